/*
 * Shows a list of DeliveryData entries as timeline rows, each with a time and a status text.
 * getView inflates listview_delivery_item only when no recycled row is passed in, and keeps the
 * row's child views in a Holder stored as the view's tag. It then shows or hides the head, divider
 * and bottom connector views by position, so the line starts at the first row and stops at the
 * last. The list given to the constructor is used directly, so later changes to it appear when
 * rows are redrawn.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.DeliveryData;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAdapter extends BaseAdapter {
    Context mContext;
    private List<DeliveryData> deliveryData = new ArrayList<DeliveryData>();
    /**
     * Holds the list size from the latest getView call and is used only to recognise the last row.
     */
    private int num;

    public DeliveryAdapter(Context context, List<DeliveryData> deliveryData) {
        this.mContext = context;
        this.deliveryData = deliveryData;

    }

    public int getCount() {

        return deliveryData.size();
    }

    public Object getItem(int position) {

        return 0;
    }

    public long getItemId(int position) {

        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Holder holder = null;
        // Read again on each call so the last-row test uses the current size; with 3 entries,
        // position 2 is the last.
        num = deliveryData.size();
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.listview_delivery_item, null);
            holder = new Holder(view);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        // The first row hides the head connector and divider so the timeline has no line above its
        // first entry; every other row sets both back to VISIBLE because recycled rows may carry
        // the hidden state.
        if (position == 0) {
            holder.view_head.setVisibility(View.INVISIBLE);
            holder.view_divider.setVisibility(View.INVISIBLE);
            holder.wuliu_pic.setImageResource(R.drawable.icon_wuliu_n);
        } else {
            holder.view_head.setVisibility(View.VISIBLE);
            holder.view_divider.setVisibility(View.VISIBLE);
            holder.wuliu_pic.setImageResource(R.drawable.icon_wuliu_n);
        }
        // The last row hides its bottom connector so the line ends at the final entry. With a
        // single entry, position 0 is both first and last, so head, divider and bottom are all
        // hidden.
        if (position == num - 1) {
            holder.view_bottom.setVisibility(View.INVISIBLE);
        } else {
            holder.view_bottom.setVisibility(View.VISIBLE);

        }
        holder.time.setText(deliveryData.get(position).getTime());
        holder.status.setText(deliveryData.get(position).getContext());
        return view;
    }

    class Holder {
        View view_head;
        View view_bottom;
        View view_divider;
        ImageView wuliu_pic;
        TextView time, status;

        /**
         * Each child is looked up once per inflated row, and the Holder is stored as the tag so
         * recycled rows skip the lookups.
         */
        public Holder(View v) {
            view_head = v.findViewById(R.id.view_head);
            view_bottom = v.findViewById(R.id.view_bottom);
            view_divider = v.findViewById(R.id.view);
            wuliu_pic = (ImageView) v.findViewById(R.id.wuliu_pic);
            status = (TextView) v.findViewById(R.id.status);
            time = (TextView) v.findViewById(R.id.time);
            v.setTag(this);
        }

    }

}
