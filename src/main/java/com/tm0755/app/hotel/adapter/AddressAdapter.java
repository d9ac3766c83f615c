/*
 * Binds delivery addresses to rows and forwards each row's taps to one listener as positions.
 * setData sets the list and redraws; onBindViewHolder fills a row and wires its buttons. The
 * listener may be null, and then every tap is ignored.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the delivery addresses. is_default "1" marks the default address, drawn with the
 * checked icon. A row tap, delete, edit and set-default each go to the listener with the row's
 * position.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> implements View
        .OnClickListener {

    /**
     * Used to inflate rows and load the default-address icons.
     */
    private Context mContext;
    /**
     * Starts empty so getItemCount is 0 before setData.
     */
    private List<AddressBean> addressBeans = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * The host implements this; each method gets the row position captured when the row was bound.
     */
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void delete(int position);

        void edit(int position);

        void setDefalutAddress(int position);
    }

    public AddressAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.address_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return addressBeans.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        AddressBean addressBean = addressBeans.get(position);
        holder.name.setText(addressBean.getConsignee());
        holder.phone.setText(addressBean.getMobile());
        holder.address.setText(addressBean.getAddress());
        Drawable drawable;
        // Only the exact string "1" counts as default; any other value, null included, shows the
        // unchecked icon and "设为默认".
        if ("1".equals(addressBean.getIs_default())) {
            drawable = mContext.getResources().getDrawable(R.drawable.pay_gou);
            holder.default_address.setText("默认地址");
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.pay_ungou);
            holder.default_address.setText("设为默认");
        }
        // setCompoundDrawables draws nothing unless the bounds are set first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The padding between icon and text is in pixels, as setCompoundDrawablePadding takes.
        holder.default_address.setCompoundDrawablePadding(20);
        holder.default_address.setCompoundDrawables(drawable, null, null, null);

        // The position is stored as the tag, so the shared onClick can recover which row was
        // tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // The child buttons capture the bound position directly instead of reading a tag.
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
                    mOnItemClickListener.setDefalutAddress(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the boxed position set in onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Keeps the caller's list itself, with no copy: the caller indexes it by the clicked position.
     */
    public void setData(List<AddressBean> beans) {
        // The list is replaced and every row redrawn; nothing is diffed.
        this.addressBeans = beans;
        this.notifyDataSetChanged();
    }

    /**
     * Holds the six text views of a row so each bind reuses them without new lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView phone;
        TextView address;
        TextView default_address;
        TextView edit;
        TextView delete;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            phone = (TextView) view.findViewById(R.id.phone);
            address = (TextView) view.findViewById(R.id.address);
            default_address = (TextView) view.findViewById(R.id.default_address);
            edit = (TextView) view.findViewById(R.id.edit);
            delete = (TextView) view.findViewById(R.id.delete);
        }
    }
}
