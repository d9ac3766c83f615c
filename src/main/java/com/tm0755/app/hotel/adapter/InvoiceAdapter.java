/*
 * Renders invoice records in a RecyclerView, one row per InvoiceBean from setData, with timestamps
 * formatted through DateUtils. Two separate listeners receive clicks. A row click gets the
 * position stored in the item view's tag at bind time, while a delete tap reads the holder's
 * current layout position. The delete handler is attached once per holder and reused across
 * rebinds, whereas the row handler is reattached on each bind.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.AttributeBean;
import com.tm0755.app.hotel.bean.InvoiceBean;
import com.tm0755.app.hotel.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> implements View
        .OnClickListener {

    private List<InvoiceBean> invoiceBeans = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Optional, like the row listener; a delete tap with this unset is ignored.
     */
    private OnDeleteClickLister mDeleteClickListener = null;
    private Context mContext;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public static interface OnDeleteClickLister {
        void onDeleteClick(View view, int position);
    }

    public InvoiceAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.invoice_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return invoiceBeans.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final InvoiceBean bean = invoiceBeans.get(position);
        // Creation time is shown with an unpadded month and day and a 24-hour clock with seconds;
        // a null or empty value leaves the text as it was.
        if (!TextUtils.isEmpty(bean.getAtime())) {
            holder.time.setText(DateUtils.getDateToString(Long.valueOf(bean
                    .getAtime()), "yyyy-M-d HH:mm:ss"));
        }

        holder.title.setText(bean.getRoomname());
        holder.money.setText(bean.getInvoice_money());
        // The stay range appears only when the start time is non-empty. The end time is then
        // parsed as well, and both dates are joined with a hyphen in Chinese year-month-day form.
        if (!TextUtils.isEmpty(bean.getStart_time())) {
            holder.date.setText(DateUtils.getDateToString(Long.valueOf(bean
                    .getStart_time()), "yyyy年M月d日") + "-" + DateUtils
                    .getDateToString(Long.valueOf(bean
                            .getEnd_time()), "yyyy年M月d日"));
        }

        // Attribute names are joined with two spaces after each one, including the last.
        StringBuffer sb = new StringBuffer();
        List<AttributeBean> attributeBeans = bean.getAttribute();
        for (AttributeBean attribute : attributeBeans) {
            sb.append(attribute.getAttribute_name() + "  ");
        }
        holder.content.setText(sb.toString());

        // Status text is set only for shipping "1": status "0" shows as not yet sent and any other
        // status as sent. Both getShipping and getStatus are dereferenced, so a null value there
        // throws.
        if (bean.getShipping().equals("1")) {
            if (bean.getStatus().equals("0")) {
                holder.statue.setText("待发出");
            } else {
                holder.statue.setText("已发出");
            }
        }

        // hasOnClickListeners keeps a recycled holder from getting a new listener object on every
        // rebind.
        if (!holder.tv_delete.hasOnClickListeners()) {
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the listener is only set once per holder, so read the holder's current position
                    int position = holder.getLayoutPosition();
                    if (mDeleteClickListener != null) {
                        mDeleteClickListener.onDeleteClick(v, position);
                    }
                }
            });
        }

        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
        // The adapter itself is the one click handler shared by every row.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Unboxes the Integer tag stored at bind time.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        this.mDeleteClickListener = listener;
    }

    /**
     * Keeps the caller's list itself and redraws all rows.
     */
    public void setData(List<InvoiceBean> beans) {
        this.invoiceBeans = beans;
        this.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView time;
        TextView statue;
        TextView title;
        TextView content;
        TextView money;
        TextView date;
        TextView tv_delete;

        public ViewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            statue = (TextView) view.findViewById(R.id.statue);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
            money = (TextView) view.findViewById(R.id.money);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }
}
