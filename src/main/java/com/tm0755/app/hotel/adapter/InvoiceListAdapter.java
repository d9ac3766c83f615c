/*
 * Shows saved invoice headers in a RecyclerView, one row per InvoiceListBean from setData, with
 * edit, delete and set-default actions on each row. Binding uses the open type to choose the
 * invoice type label and to decide whether the taxpayer row is visible. It also draws a checked or
 * unchecked mark beside the default toggle. Every action goes to the one listener from
 * setOnItemClickListener with the position captured when the row was bound, while the row tap
 * reads the position stored in the item view's tag.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.InvoiceListBean;

import java.util.ArrayList;
import java.util.List;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.ViewHolder> implements View
        .OnClickListener {

    private Context mContext;
    private List<InvoiceListBean> invoiceListBeans = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void edit(int position);

        void delete(int position);

        /**
         * Called from a row's default toggle. The adapter changes no state itself, so the caller
         * must update the data and call setData before the new mark shows.
         */
        void setDefaultInvoice(int position);
    }

    public InvoiceListAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_invoice, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return invoiceListBeans.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final InvoiceListBean invoiceListBean = invoiceListBeans.get(position);
        if (!TextUtils.isEmpty(invoiceListBean.getOpen_type())) {
            // Open type "2" is handled as a company invoice: the taxpayer row is shown, invoice
            // type "1" gives the ordinary VAT label and any other value gives the special VAT
            // label. Any other non-empty open type gives the personal ordinary label and hides the
            // taxpayer row.
            if ("2".equals(invoiceListBean.getOpen_type())) {
                holder.rl_code.setVisibility(View.VISIBLE);
                holder.et_code.setText(invoiceListBean.getTaxpayer());
                if ("1".equals(invoiceListBean.getInvoice_type())) {
                    holder.invoice_type.setText("企业/增值税普通发票");
                } else {
                    holder.invoice_type.setText("企业/增值税专用发票");
                }
            } else {
                holder.invoice_type.setText("个人/增值税普通发票");
                holder.rl_code.setVisibility(View.GONE);
            }
        }
        // Only is_default "1" gets the checked mark; null, empty or any other value gets the
        // unchecked one.
        if (!TextUtils.isEmpty(invoiceListBean.getIs_default()) && invoiceListBean.getIs_default().equals("1")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.pay_gou);
            // setCompoundDrawables draws nothing without explicit bounds, so the drawable is sized
            // to its minimum width and height and placed left of the text with 20 px padding.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.default_address.setCompoundDrawablePadding(20);
            holder.default_address.setCompoundDrawables(drawable, null, null, null);

        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.pay_ungou);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.default_address.setCompoundDrawablePadding(20);
            holder.default_address.setCompoundDrawables(drawable, null, null, null);
        }

        holder.et_invoice.setText(invoiceListBean.getInvoice_title());

        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        // The delete, edit and default handlers are replaced on every bind and each captures the
        // position from this bind.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.delete(position);
                }
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.edit(position);
                }
            }
        });


        holder.default_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setDefaultInvoice(position);
                }
            }
        });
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

    /**
     * Keeps the caller's list itself and redraws all rows, which also refreshes the default marks
     * after a change.
     */
    public void setData(List<InvoiceListBean> beans) {
        this.invoiceListBeans = beans;
        this.notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row so binding only sets values and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView et_invoice;
        TextView invoice_type;
        TextView et_code;
        TextView edit;
        TextView delete;
        TextView default_address;
        RelativeLayout rl_code;

        public ViewHolder(View view) {
            super(view);
            et_invoice = (TextView) view.findViewById(R.id.et_invoice);
            invoice_type = (TextView) view.findViewById(R.id.invoice_type);
            et_code = (TextView) view.findViewById(R.id.et_code);
            edit = (TextView) view.findViewById(R.id.edit);
            delete = (TextView) view.findViewById(R.id.delete);
            default_address = (TextView) view.findViewById(R.id.default_address);
            rl_code = (RelativeLayout) view.findViewById(R.id.rl_code);
        }
    }
}
