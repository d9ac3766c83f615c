/*
 * Shows shop orders as cards, one MallOrderBean per row. onBindViewHolder fills in the order
 * number, quantity, title and a Glide-loaded thumbnail. The price area switches between a
 * points-exchange layout and a cash layout, and a status label is chosen from the order status
 * code. A whole-card tap goes to the adapter's own onClick, which reads the position stored in the
 * view's tag, while the close button reports delete with the position captured at bind time.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.MallOrderBean;

import java.util.ArrayList;
import java.util.List;

public class MallAdapter extends RecyclerView.Adapter<MallAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Empty until setData swaps in the caller's list, so getItemCount is 0 before then.
     */
    private List<MallOrderBean> mallOrderBeans = new ArrayList<>();

    public MallAdapter(Context context) {
        this.mContext = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView number;
        TextView title;
        ImageView pic;
        TextView good_count;
        TextView pay_money;
        TextView money;
        TextView stuate;
        TextView tv_money;
        TextView tv_money1;
        TextView tv_count;
        Button close;
        Button pay;

        public ViewHolder(View view) {
            super(view);
            number = (TextView) view.findViewById(R.id.number);
            title = (TextView) view.findViewById(R.id.title);
            pic = (ImageView) view.findViewById(R.id.pic);
            good_count = (TextView) view.findViewById(R.id.good_count);
            pay_money = (TextView) view.findViewById(R.id.pay_money);
            money = (TextView) view.findViewById(R.id.money);
            stuate = (TextView) view.findViewById(R.id.stuate);
            close = (Button) view.findViewById(R.id.close);
            pay = (Button) view.findViewById(R.id.pay);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_money1 = (TextView) view.findViewById(R.id.tv_money1);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
        }
    }

    public static interface OnRecyclerViewItemClickListener {
        public void onItemClick(View view, int position);

        public void delete(int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public MallAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_list_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mallOrderBeans.size();
    }

    @Override
    public void onBindViewHolder(final MallAdapter.ViewHolder viewHolder, final int position) {
        MallOrderBean mallOrderBean = mallOrderBeans.get(position);
        viewHolder.number.setText("订单号: " + mallOrderBean.getGoods_sn());
        // An empty or null goods count is shown as "x1".
        if (TextUtils.isEmpty(mallOrderBean.getGoods_num())) {
            viewHolder.good_count.setText("x1");
        } else {
            viewHolder.good_count.setText("x" + mallOrderBean.getGoods_num());
        }
        viewHolder.title.setText(mallOrderBean.getTitle());
        Glide.with(mContext).load(mallOrderBean.getThumb()).into(viewHolder.pic);

        // Points orders ("1") show the unit points cost and a total of unit points times quantity;
        // for example, integral "50" with goods_num "3" shows 150. Both values must be integer
        // strings, or Integer.valueOf throws.
        if ("1".equals(mallOrderBean.getIs_integral())) {
            viewHolder.tv_money.setText("积分");
            viewHolder.tv_count.setText("兑换积分总额:");
            viewHolder.tv_money1.setVisibility(View.GONE);
            viewHolder.money.setText(mallOrderBean.getIntegral());
            // an empty goods count is shown as one item
            int goodsNum = TextUtils.isEmpty(mallOrderBean.getGoods_num()) ? 1 : Integer.valueOf(mallOrderBean.getGoods_num());
            int total_integral = Integer.valueOf(mallOrderBean.getIntegral()) * goodsNum;
            viewHolder.pay_money.setText(String.valueOf(total_integral));
        } else {
            // Cash orders show the unit price and the pay price as sent, with no multiplication by
            // quantity here.
            viewHolder.tv_money.setText("¥");
            viewHolder.tv_count.setText("合计:");
            viewHolder.tv_money1.setVisibility(View.VISIBLE);
            viewHolder.money.setText(mallOrderBean.getGoods_price());
            viewHolder.pay_money.setText(mallOrderBean.getPay_price());
        }

        // Status codes map to labels: "0" unpaid, "1" and "2" paid, "4" invalid, "5" received; any
        // other value, including null, falls to the expired label.
        if ("0".equals(mallOrderBean.getOrder_status())) {
            viewHolder.stuate.setText("未支付");
        } else if ("1".equals(mallOrderBean.getOrder_status()) || "2".equals(mallOrderBean.getOrder_status())) {
            viewHolder.stuate.setText("已支付");
        } else if ("4".equals(mallOrderBean.getOrder_status())) {
            viewHolder.stuate.setText("已失效");
        } else if ("5".equals(mallOrderBean.getOrder_status())) {
            viewHolder.stuate.setText("已收货");
        } else {
            viewHolder.stuate.setText("已过期");
        }
        // Runs after the status mapping so that for type "1" with is_virtual "0" it overrides
        // whichever label was set, leaving it blank.
        if("1".equals(mallOrderBean.getType())&&"0".equals(mallOrderBean.getIs_virtual())){
            viewHolder.stuate.setText("");
        }

        // The position is stored in the tag because the one shared listener, this adapter, has no
        // other way to tell which row was tapped.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);

        // A new listener on every bind captures this row's bind-time position for delete.
        viewHolder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.delete(position);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag was set to a boxed int in onBindViewHolder, so the cast holds for any item
            // view bound here.
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    /**
     * 设置item的监听事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Rebinds every row and refreshes every stored tag and captured position.
     */
    public void setData(List<MallOrderBean> mallOrderBeanList) {
        mallOrderBeans = mallOrderBeanList;
        notifyDataSetChanged();
    }
}
