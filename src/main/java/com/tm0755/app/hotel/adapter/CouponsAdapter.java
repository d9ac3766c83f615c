/*
 * Binds coupons to coupons_list_item rows, showing name, amount, redemption code and a validity
 * range built from two timestamps. A coupon whose getNo() equals "1" is drawn greyed and its row
 * ignores taps. Any other value, including null, gets the normal background and colours, and row
 * taps go to onItemClick with the position from the row tag. The code icon calls showCode on every
 * row, greyed or not.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.CouponBean;
import com.tm0755.app.hotel.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.ViewHolder> implements View.OnClickListener {

    private List<CouponBean> couponBeans = new ArrayList<>();


    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public CouponsAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.coupons_list_item, viewGroup, false);
        CouponsAdapter.ViewHolder holder=new CouponsAdapter.ViewHolder(convertView);
        return holder;
    }


    @Override
    public int getItemCount() {
        return couponBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        final CouponBean couponBean=couponBeans.get(position);
        // Comparing from the literal "1" means a null no takes the normal, clickable branch rather
        // than throwing.
        if(!"1".equals(couponBean.getNo())){
            // Each branch sets or clears the row listener because holders are recycled; a greyed
            // row reused for a normal coupon would otherwise stay unclickable, and the reverse
            // would happen too.
            viewHolder.itemView.setOnClickListener(this);
            viewHolder.rl_layout.setBackgroundResource(R.color.coupon_list_bg);
            viewHolder.money.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));
            viewHolder.tv_m.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));
        }else{
            //no为"1"时置灰显示，且不响应点击
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.rl_layout.setBackgroundResource(R.drawable.coupon_list_un_bg);
            viewHolder.money.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
            viewHolder.tv_m.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
        }
        // Bound on every row regardless of no, so a greyed coupon can still open its code.
        viewHolder.code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.showCode(position);
            }
        });
        viewHolder.coupons_name.setText(couponBean.getName());
        viewHolder.money.setText(couponBean.getMoney());
        viewHolder.coupons_code.setText("兑换号:  " + couponBean.getCode());
        // Both times are parsed with Long.valueOf, which throws on null or non-numeric text.
        // Because the dates are joined with "-", the text reads as a start date in yyyy-MM-dd, a
        // hyphen, then the end date in the same pattern.
        viewHolder.coupons_time.setText(DateUtils.getDateToString(Long.valueOf(couponBean.getUse_start_time()),"yyyy-MM-dd")+"-"
                +DateUtils.getDateToString(Long.valueOf(couponBean.getUse_end_time()),"yyyy-MM-dd"));

        // Set on every row, but it is read only when a row listener exists, which holds only for
        // coupons whose no is not "1".
        viewHolder.itemView.setTag(position);

    }
    @Override
    public void onClick(View v) {
        if(mOnItemClickListener != null){
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * 设置数据
     * @param datas
     */
    public void setData(List<CouponBean> datas){
        this.couponBeans = datas;
        notifyDataSetChanged();
    }

    public class  ViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout rl_layout;
        ImageView     code;
        TextView     coupons_name;
        TextView     coupons_time;
        TextView     money;
        TextView     coupons_code;
        TextView     tv_m;

        public ViewHolder(@NonNull View view) {
            super(view);
            rl_layout = view.findViewById(R.id.rl_layout);
            code = view.findViewById(R.id.code);
            coupons_name = view.findViewById(R.id.coupons_name);
            coupons_time = view.findViewById(R.id.coupons_time);
            money = view.findViewById(R.id.money);
            coupons_code = view.findViewById(R.id.coupons_code);
            tv_m = view.findViewById(R.id.tv_m);
        }
    }

    /**
     * showCode receives presses on the code icon, while onItemClick receives taps on rows that are
     * not greyed.
     */
    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, int position);
        void showCode(int position);

    }


}
