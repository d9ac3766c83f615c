/*
 * Shows a list of room offers in a RecyclerView, one row per HomeHotelBean given to setData. Each
 * bind reads the member level stored under the "level" key of SharedPreferencesUtils and uses it
 * three times: to pick the row's badge background, to choose the member price shown, and to choose
 * the price passed on when the reservation button is pressed. Row taps and reservation taps reach
 * the caller only through the one listener set with setOnItemClickListener, and with none set both
 * are ignored. The row bean is stored in the row layout's tag, so the shared onClick can hand it
 * back without knowing the position.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.AttributeBean;
import com.tm0755.app.hotel.bean.HomeHotelBean;
import com.tm0755.app.hotel.bean.LevelBean;
import com.tm0755.app.hotel.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeTuijianAdapter extends RecyclerView.Adapter<HomeTuijianAdapter.ViewHolder> implements View
        .OnClickListener {

    /**
     * Empty until setData replaces it; the adapter keeps the caller's list itself, so later
     * changes to it show only after another setData or notify call.
     */
    private List<HomeHotelBean> hotelBeans = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context mContext;
    /**
     * Source of the stored member level, read again on every bind and on every reservation click.
     */
    private SharedPreferencesUtils sp;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        /**
         * Receives the bean itself, taken from the clicked view's tag, not a position.
         */
        void onItemClick(View view, HomeHotelBean data);

        /**
         * Called with the row position and the member price whose level id equals the stored
         * level.
         */
        void reservation(int position, String money);
    }

    public HomeTuijianAdapter(Context context) {
        this.mContext = context;
        sp = new SharedPreferencesUtils(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_tuijian_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return hotelBeans.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HomeHotelBean hotelBean = hotelBeans.get(position);
        holder.title.setText(hotelBean.getRoomname());
        // Stock is shown inside a remaining-rooms hint; for example, stock 3 gives "(剩余3间房)".
        holder.letter.setText("(剩余" + hotelBean.getStock() + "间房)");
        StringBuffer sb = new StringBuffer();
        // Attribute names are joined with two spaces after each one, including the last; for
        // example, names A and B give "A  B  ".
        List<AttributeBean> attributeBeans = hotelBean.getAttribute();
        for (AttributeBean bean : attributeBeans) {
            sb.append(bean.getAttribute_name() + "  ");
        }
        // Levels "1", "2" and "3" each select their own badge background; any other stored value,
        // including the empty default, sets no background here.
        if (sp.getString("level", "").equals("1")) {
            holder.rl_vip.setBackgroundResource(R.drawable.my_yk1);
        } else if (sp.getString("level", "").equals("2")) {
            holder.rl_vip.setBackgroundResource(R.drawable.my_jk1);
        } else if (sp.getString("level", "").equals("3")) {
            holder.rl_vip.setBackgroundResource(R.drawable.my_zs1);
        }
        holder.content.setText(sb.toString());
        // The shown price is the entry whose level id equals the stored level. With no match, the
        // money text stays empty rather than keeping whatever a recycled row left there.
        holder.money.setText("");
        // When more than one level entry matches, each match overwrites the text, so the last
        // match is the one shown.
        for (LevelBean levelBean : hotelBean.getLevel()) {
            if (levelBean.getLevel_id().equals(sp.getString("level", ""))) {
                holder.money.setText(levelBean.getMember_level_price());
            }
        }
        holder.old_money.setText("¥" + hotelBean.getOriginal_price());
        holder.old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.old_money.getPaint().setAntiAlias(true);//抗锯齿

        // Up to three thumbnails are loaded from the first three images in order; further images
        // are ignored, and a slot with no image gets no load request.
        if (hotelBean.getImages().size() > 0) {
            Glide.with(mContext).load(hotelBean.getImages().get(0).getImage_url())
                    .into(holder.detail1);
        }
        if (hotelBean.getImages().size() > 1) {
            Glide.with(mContext).load(hotelBean.getImages().get(1).getImage_url())
                    .into(holder.detail2);
        }
        if (hotelBean.getImages().size() > 2) {
            Glide.with(mContext).load(hotelBean.getImages().get(2).getImage_url())
                    .into(holder.detail3);
        }

        // Only the last row shows the footer view; for example, with 5 beans only position 4 shows
        // it.
        if (position == hotelBeans.size() - 1) {
            holder.foot.setVisibility(View.VISIBLE);
        } else {
            holder.foot.setVisibility(View.GONE);
        }

        // The price is looked up when the button is clicked, reading the stored level again, so a
        // level change after binding affects the price sent. The position sent is the one captured
        // at this bind, and each matching level entry triggers its own reservation call.
        holder.bt_reservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    for (LevelBean levelBean : hotelBean.getLevel()) {
                        if (levelBean.getLevel_id().equals(sp.getString("level", ""))) {
                            mOnItemClickListener.reservation(position, levelBean.getMember_level_price());
                        }
                    }
                }
            }
        });

        //将bean保存在rl_layout的Tag中，以便点击时进行获取
        holder.rl_layout.setOnClickListener(this);
        // onClick below casts this tag back to HomeHotelBean, so it must stay a bean.
        holder.rl_layout.setTag(hotelBean);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (HomeHotelBean) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Replaces the whole list and redraws every row, with no per-item change notification.
     */
    public void setData(List<HomeHotelBean> beans) {
        this.hotelBeans = beans;
        this.notifyDataSetChanged();
    }

    /**
     * Looks up each child view once when a row is inflated, so binding only has to set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView detail1;
        ImageView detail2;
        ImageView detail3;
        TextView title;
        TextView letter;
        TextView content;
        TextView money;
        TextView old_money;
        Button bt_reservation;
        RelativeLayout rl_layout;
        RelativeLayout rl_vip;
        View foot;

        public ViewHolder(View view) {
            super(view);
            detail1 = (ImageView) view.findViewById(R.id.detail1);
            detail2 = (ImageView) view.findViewById(R.id.detail2);
            detail3 = (ImageView) view.findViewById(R.id.detail3);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
            letter = (TextView) view.findViewById(R.id.letter);
            money = (TextView) view.findViewById(R.id.money);
            old_money = (TextView) view.findViewById(R.id.old_money);
            bt_reservation = (Button) view.findViewById(R.id.bt_reservation);
            rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
            rl_vip = (RelativeLayout) view.findViewById(R.id.rl_vip);
            foot = view.findViewById(R.id.foot);
        }
    }
}
