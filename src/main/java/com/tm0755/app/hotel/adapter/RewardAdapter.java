/*
 * Fills a GridView with reward cells, reusing each recycled cell through a holder kept in its tag.
 * setData replaces the list and redraws; getItem hands back the bean at a position, which the
 * grid's own click listener can use. Each cell's picture is loaded by Glide off the main thread
 * and set on the cell's ImageView when ready. Until setData is called the list is empty and the
 * grid shows nothing.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.RewardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for the points shop: picture, name and points cost of each reward. Taps are
 * handled by the GridView's own listener.
 */
public class RewardAdapter extends BaseAdapter {

    private Context mContext;
    private List<RewardBean> rewardBeans = new ArrayList<>();

    public RewardAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself, with no copy: the caller indexes it by the clicked position.
     */
    public void setData(List<RewardBean> beans) {
        this.rewardBeans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rewardBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return rewardBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no cell to reuse: one is inflated and its holder stored in the
        // tag, so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.reward_grid_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RewardBean bean = rewardBeans.get(position);
        holder.title.setText(bean.getGoods_title());
        // The points cost is joined to the label as it comes, so a value of 200 shows as 200积分.
        holder.integral.setText(bean.getIntegral() + "积分");
        // Glide ties the request to the ImageView, so a recycled cell's earlier picture request is
        // replaced.
        Glide.with(mContext).load(bean.getOriginal_img()).into(holder.pic);
        return convertView;
    }

    private static class ViewHolder {
        ImageView pic;
        TextView title;
        TextView integral;

        ViewHolder(View view) {
            pic = (ImageView) view.findViewById(R.id.pic);
            title = (TextView) view.findViewById(R.id.title);
            integral = (TextView) view.findViewById(R.id.integral);
        }
    }
}
