/*
 * Shows mode names with checkboxes that act as a single choice. A tap unchecks every bean, sets
 * the tapped bean to the box's new state, and redraws the list. Checked state lives on each
 * ModelBean rather than in the views, so getView restores recycled rows from the bean.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.ModelBean;

import java.util.ArrayList;
import java.util.List;

public class WorkModeAdapter extends BaseAdapter {

    private Context mContext;
    private int remove_position = -1;
    private List<ModelBean> modelBeans = new ArrayList<>();

    public WorkModeAdapter(Context context,List<ModelBean> modeBeans) {
        mContext = context;
        this.modelBeans = modeBeans;
    }

    @Override
    public int getCount() {
        return modelBeans.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_mode, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ModelBean bean = modelBeans.get(position);
        holder.name.setText(bean.getName());

        // The bean's state is restored before the listener is replaced, so a reused checkbox does
        // not show another row's state.
        holder.cb_cart.setChecked(bean.isChecked());
        final ViewHolder finalHolder = holder;
        holder.cb_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first and then setting leaves at most one bean checked. Tapping an
                // already checked box unchecks it and leaves none checked. The redraw requested by
                // clearAllChecked then reads the bean state set on the next line.
                clearAllChecked();
                bean.setChecked(((CheckBox)v).isChecked());
                finalHolder.cb_cart.setChecked(((CheckBox)v).isChecked());
            }
        });
        return  convertView;
    }

    class ViewHolder {
        TextView name;
        CheckBox cb_cart;
        RelativeLayout rl_layout;
        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            cb_cart = (CheckBox) view.findViewById(R.id.cb_cart);
            rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
            view.setTag(this);
        }
    }

    /**
     * Resets every bean and asks the list to rebind all rows.
     */
    private void clearAllChecked() {
        for (ModelBean bean : modelBeans){
            bean.setChecked(false);
        }
        notifyDataSetChanged();
    }
}
