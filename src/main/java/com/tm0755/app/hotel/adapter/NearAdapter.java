/*
 * Shows nearby sights as RecyclerView rows and reports a row tap to one optional listener with
 * that row's position. setData swaps in the list and redraws; onBindViewHolder fills each row and
 * stores its position in the row view's tag. The adapter is the one click handler for every row,
 * so onClick reads the position back from the tag. The picture is loaded by Glide, which fetches
 * it off the main thread and sets it on the row's ImageView when ready. The list is empty until
 * setData is called.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.NearListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the nearby sights: picture, name and ticket price. A row tap goes to the listener
 * with the row's position.
 */
public class NearAdapter extends RecyclerView.Adapter<NearAdapter.ViewHolder> implements View
        .OnClickListener {

    private Context mContext;
    private List<NearListBean> nearListBeans = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public NearAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.near_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return nearListBeans.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NearListBean bean = nearListBeans.get(position);
        holder.name.setText(bean.getGoods_name());
        // A sight without a price (free to visit) shows no price text.
        if (TextUtils.isEmpty(bean.getPrice())) {
            holder.price.setText("");
        } else {
            // A price of 120 is shown as ¥120; the text is joined as it comes, without number
            // formatting.
            holder.price.setText("¥" + bean.getPrice());
        }
        // Glide ties the request to the ImageView, so binding a recycled row replaces the request
        // for the picture it showed before.
        Glide.with(mContext).load(bean.getThumb()).into(holder.pic);
        // The tag is rewritten on every bind, so a recycled row reports its current position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are dropped.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Keeps the caller's list itself, with no copy: the caller indexes it by the clicked position.
     */
    public void setData(List<NearListBean> beans) {
        this.nearListBeans = beans;
        this.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView pic;
        TextView name;
        TextView price;

        public ViewHolder(View view) {
            super(view);
            pic = (ImageView) view.findViewById(R.id.pic);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);
        }
    }
}
