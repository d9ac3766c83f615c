/*
 * Lists hotel room orders and maps each order's status fields to a status label, its color, and
 * the text and visibility of two buttons, pay and close. Data arrives through setData, which swaps
 * the list and redraws every row. The click handlers made during each bind repeat the same status
 * checks, so each button calls the OnRecyclerViewItemClickListener method that matches the state
 * it was labelled for. A tap on the row itself goes through onClick, using the position tag.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.AttributeBean;
import com.tm0755.app.hotel.bean.RoomOrderBean;
import com.tm0755.app.hotel.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.ViewHolder> implements View.OnClickListener {


    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    private List<RoomOrderBean> roomOrderBeans = new ArrayList<>();
    public RoomAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.room_list_item, viewGroup, false);
        return new ViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return roomOrderBeans.size();
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final RoomOrderBean roomOrderBean = roomOrderBeans.get(position);
        viewHolder.title.setText(roomOrderBean.getRoomname());
        viewHolder.money.setText(roomOrderBean.getPayment());
        // Each attribute name is followed by two spaces, so names "A" and "B" give "A  B  " with a
        // trailing gap.
        StringBuffer stringBuffer = new StringBuffer();
        for (AttributeBean attributeBean : roomOrderBean.getAttribute()) {
            stringBuffer.append(attributeBean.getAttribute_name()+"  ");
        }
        viewHolder.content.setText(stringBuffer.toString());
        // Start and end times are joined with a hyphen exactly as given, with no formatting.
        viewHolder.time.setText(roomOrderBean.getStart_time()+"-"+roomOrderBean.getEnd_time());
        // getOrder_status() and, under status "2", getIs_check_in() call equals on the value
        // itself, so both must be non-null here and in the click handlers. Status "1" (awaiting
        // payment) shows both the pay and cancel buttons.
        if (roomOrderBean.getOrder_status().equals("1")){
            viewHolder.stuate.setText("待支付");

            viewHolder.pay.setText("支付");
            viewHolder.close.setText("取消");
            viewHolder.pay.setVisibility(View.VISIBLE);
            viewHolder.close.setVisibility(View.VISIBLE);
            viewHolder.stuate.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));
        }else if (roomOrderBean.getOrder_status().equals("2")){
            if (roomOrderBean.getIs_check_in().equals("0")){
                viewHolder.stuate.setText("已支付");

                viewHolder.pay.setText("办理入住");
                // The pay button is labelled but set GONE, so only cancel shows in this state.
                viewHolder.pay.setVisibility(View.GONE);
                viewHolder.close.setText("取消");
                viewHolder.close.setVisibility(View.VISIBLE);
            }else if (roomOrderBean.getIs_check_in().equals("1")){
                viewHolder.stuate.setText("使用中");

                viewHolder.pay.setText("退房");
                viewHolder.pay.setVisibility(View.GONE);
                viewHolder.close.setText("开发票");
                // The invoice button shows only while getStatus() is empty. Otherwise INVISIBLE
                // hides it but keeps its space in the row.
                if (TextUtils.isEmpty(roomOrderBean.getStatus())){
                    viewHolder.close.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.close.setVisibility(View.INVISIBLE);
                }
            }else if (roomOrderBean.getIs_check_in().equals("2")){
                viewHolder.stuate.setText("已完成");

                viewHolder.pay.setText("删除订单");

                if (TextUtils.isEmpty(roomOrderBean.getStatus())){
                    viewHolder.close.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.close.setVisibility(View.INVISIBLE);
                }

                viewHolder.close.setText("开发票");
                viewHolder.pay.setVisibility(View.VISIBLE);
            }

            // All sub-states of "2" share the highlight color, while statuses "3", "7" and all
            // others use unSelectedColor.
            viewHolder.stuate.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));
        }else if (roomOrderBean.getOrder_status().equals("3")){
            viewHolder.stuate.setText("已失效");

            viewHolder.pay.setText("删除订单");

            viewHolder.close.setVisibility(View.INVISIBLE);
            viewHolder.pay.setVisibility(View.VISIBLE);
            viewHolder.stuate.setTextColor(mContext.getResources().getColor(R.color.unSelectedColor));
        }else if (roomOrderBean.getOrder_status().equals("7")){
            viewHolder.stuate.setText("取消中");

            viewHolder.pay.setText("删除订单");
            viewHolder.close.setVisibility(View.INVISIBLE);
            viewHolder.pay.setVisibility(View.INVISIBLE);
            viewHolder.stuate.setTextColor(mContext.getResources().getColor(R.color.unSelectedColor));
        }else {
            // Any other status, such as "4", is a cancelled order that can be deleted.
            viewHolder.stuate.setText("已取消");

            viewHolder.pay.setText("删除订单");
            viewHolder.close.setVisibility(View.INVISIBLE);
            viewHolder.pay.setVisibility(View.VISIBLE);
            viewHolder.stuate.setTextColor(mContext.getResources().getColor(R.color.unSelectedColor));
        }

        // 积分显示
        if ("1".equals(roomOrderBean.getIs_integral())){
            viewHolder.tv_money.setVisibility(View.GONE);
            viewHolder.money.setText(roomOrderBean.getIntegral());
        }else {
            viewHolder.tv_money.setVisibility(View.VISIBLE);
            viewHolder.money.setText(roomOrderBean.getPayment());
        }
        // The order serial passes through ToolsUtil.decrypt before it is shown.
        viewHolder.order_time.setText("订单号:  "+ToolsUtil.decrypt(roomOrderBean.getOrder_sn()));
        viewHolder.itemView.setTag(position);
        // The row listener is the adapter itself, and its onClick passes on the position tag set
        // just above.
        viewHolder.itemView.setOnClickListener(this);

        // The handler captures this bind's bean and position and is replaced on every rebind.
        // Status "1", or status "2" with check-in "0", cancels the order. Any other "2" sub-state
        // asks for an invoice, and other statuses do nothing.
        viewHolder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    if (roomOrderBean.getOrder_status().equals("1")){
                        mOnItemClickListener.cancel(position);
                    }else if (roomOrderBean.getOrder_status().equals("2")){
                        if (roomOrderBean.getIs_check_in().equals("0")){
                            mOnItemClickListener.cancel(position);
                        }else{
                            mOnItemClickListener.invoice(position);
                        }
                    }
                }
            }
        });

        // Status "1" pays. Under "2", check-in "0" confirms, "1" checks out and "2" deletes, and
        // every other status deletes. The bind sets this button GONE for check-in "0" and "1".
        viewHolder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    if (roomOrderBean.getOrder_status().equals("1")){
                        mOnItemClickListener.pay(position);
                    }else if (roomOrderBean.getOrder_status().equals("2")){
                        if (roomOrderBean.getIs_check_in().equals("0")){
                            mOnItemClickListener.confirm(position);
                        }else if (roomOrderBean.getIs_check_in().equals("1")){
                            mOnItemClickListener.checkOut(position);
                        }else if (roomOrderBean.getIs_check_in().equals("2")){
                            mOnItemClickListener.delete(position);
                        }
                    }else if (roomOrderBean.getOrder_status().equals("4")){
                        mOnItemClickListener.delete(position);
                    }else{
                       mOnItemClickListener.delete(position);
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
        void delete(int position);
        void cancel(int position);
        void pay(int position);
        void checkOut(int position);
        void confirm(int position);
        void invoice(int position);
    }

    /**
     * Null until setOnItemClickListener is called. Every click path checks it, so clicks before
     * then are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //对外提供自定义的点击事件的点击方法
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The list is held, not copied. Calling this again replaces the list and rebinds all rows.
     */
    public void setData(List<RoomOrderBean> roomOrderBeans) {
        this.roomOrderBeans = roomOrderBeans;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title,content,money,time,stuate,order_time,tv_money;
        Button pay,close;
        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
            time = (TextView) view.findViewById(R.id.time);
            order_time = (TextView) view.findViewById(R.id.order_time);
            money = (TextView) view.findViewById(R.id.money);
            stuate = (TextView) view.findViewById(R.id.stuate);
            pay = (Button) view.findViewById(R.id.pay);
            close = (Button) view.findViewById(R.id.close);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
        }
    }
}
