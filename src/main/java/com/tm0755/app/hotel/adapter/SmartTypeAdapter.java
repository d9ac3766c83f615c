/*
 * Shows quick questions as RecyclerView chips and hands the tapped question's bean to one optional
 * listener. setData swaps in the list and redraws. Each bind sets a new click listener that
 * captures that row's bean, so a tap reports the bean itself rather than a position the caller
 * must look up. Until setData is called the list is empty.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.SmartReplyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the chat's quick questions, one chip per question showing its text. A tap hands the
 * tapped question to the listener.
 */
public class SmartTypeAdapter extends RecyclerView.Adapter<SmartTypeAdapter.ViewHolder> {

    private Context mContext;
    private List<SmartReplyBean> smartReplyBeans = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, SmartReplyBean bean);
    }

    public SmartTypeAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.smart_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return smartReplyBeans.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured by the click listener below; a rebind of the same row sets a new listener with
        // the new bean.
        final SmartReplyBean bean = smartReplyBeans.get(position);
        holder.ask.setText(bean.getAsk());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are dropped.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, bean);
                }
            }
        });
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setData(List<SmartReplyBean> beans) {
        // Keeps the caller's list itself, with no copy, and redraws every chip.
        this.smartReplyBeans = beans;
        this.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView ask;

        public ViewHolder(View view) {
            super(view);
            ask = (TextView) view.findViewById(R.id.ask);
        }
    }
}
