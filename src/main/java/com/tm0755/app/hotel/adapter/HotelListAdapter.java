/*
 * Shows hotel names as RecyclerView rows and turns a row tap into a call on one optional listener,
 * with the row's position. setData swaps in the list and redraws all rows. onBindViewHolder stores
 * each row's position in the row view's tag and makes the adapter itself the click handler, so one
 * onClick serves every row by reading that tag back. Until setData is called the list is empty and
 * no rows show.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.HotelListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the hotels the app can switch to, one name per row.
 */
public class HotelListAdapter extends RecyclerView.Adapter<HotelListAdapter.ViewHolder> implements View
        .OnClickListener {

    private Context mContext;
    private List<HotelListBean> hotelListBeans = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public HotelListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hotel_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return hotelListBeans.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(hotelListBeans.get(position).getHotel_name());
        // The tag is rewritten on every bind, so a recycled row reports the position it shows now,
        // not the one it was first bound to.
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
    public void setData(List<HotelListBean> beans) {
        this.hotelListBeans = beans;
        // The whole list is redrawn, since the new list may differ in size and order.
        this.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
