/*
 * Lists points records in a RecyclerView, one row per IntegralBean from setData. Each row shows a
 * signed amount with a matching icon, the record name and, when present, a formatted date. The row
 * position is kept in the item view's tag for the shared onClick, which forwards it to the
 * listener set with setOnItemClickListener.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.IntegralBean;
import com.tm0755.app.hotel.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.ViewHolder> implements View
        .OnClickListener {

    private Context mContext;
    private List<IntegralBean> integralBeans = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public IntegralAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.integal_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return integralBeans.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final IntegralBean integralBean = integralBeans.get(position);
        // Status "1" marks points gained and is shown with a plus sign. Any other status,
        // including null, is shown as a deduction; for example, integral 50 gives "-50".
        if ("1".equals(integralBean.getStatus())) {
            holder.count.setText("+" + integralBean.getIntegral());
            holder.iv_logo.setImageResource(R.drawable.jiafen);
        } else {
            holder.count.setText("-" + integralBean.getIntegral());
            holder.iv_logo.setImageResource(R.drawable.xiajiang);
        }

        holder.type.setText(integralBean.getName());
        // The time string is parsed with Long.valueOf and formatted by DateUtils as
        // year-month-day. A null or empty time leaves the date text as it was, and a non-numeric
        // one throws NumberFormatException.
        if (!TextUtils.isEmpty(integralBean.getTime())) {
            holder.time.setText(DateUtils.getDateToString(Long.valueOf(integralBean
                    .getTime()), "yyyy-MM-dd"));
        }

        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Unboxes the Integer tag set during bind, so the position is the one from the last
            // bind rather than read from the holder.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Keeps the caller's list itself and redraws all rows.
     */
    public void setData(List<IntegralBean> beans) {
        this.integralBeans = beans;
        this.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView count;
        TextView time;
        TextView type;
        ImageView iv_logo;

        public ViewHolder(View view) {
            super(view);
            iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            time = (TextView) view.findViewById(R.id.time);
            type = (TextView) view.findViewById(R.id.type);
            count = (TextView) view.findViewById(R.id.count);
        }
    }
}
