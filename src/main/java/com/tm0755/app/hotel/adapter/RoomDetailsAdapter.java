/*
 * Shows a list of room features, where each row is an image loaded by Glide from
 * getSpecial_thumb() plus the text from getSpecial_desc(). getView reuses a recycled row when the
 * list passes one in, and finds that row's ViewHolder in the view's tag instead of looking up its
 * child views again.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.SpecialBean;

import java.util.ArrayList;

public class RoomDetailsAdapter extends BaseAdapter {


    private Context mContext;
    private ArrayList<SpecialBean> specialBeans = new ArrayList<>();
    public RoomDetailsAdapter(Context context, ArrayList<SpecialBean> beans) {
        this.mContext = context;
        // The given list is held by reference and replaces the empty default.
        this.specialBeans = beans;
    }

    @Override
    public int getCount() {
        return specialBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // When no recycled row is passed in, one is inflated. The ViewHolder constructor stores
        // itself as the row's tag, which the else branch reads back.
        if(convertView == null) {
            convertView = View.inflate(mContext, R.layout.detail_list_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpecialBean bean = specialBeans.get(position);
        Glide.with(mContext).load(bean.getSpecial_thumb()).into(holder.pic);
        holder.content.setText(bean.getSpecial_desc());
        return  convertView;
    }
    class ViewHolder {

        ImageView pic;
        TextView content;

        public ViewHolder(View view) {
            pic = (ImageView) view.findViewById(R.id.pic);
            content = (TextView) view.findViewById(R.id.content);
            view.setTag(this);
        }
    }
}
