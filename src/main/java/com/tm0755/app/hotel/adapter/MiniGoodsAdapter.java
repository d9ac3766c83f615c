/*
 * Feeds a list of MiniGoodsBean items to a classic ListView-style BaseAdapter, one row per item
 * with name, price, quantity and a Glide-loaded image. getView inflates a row only when no
 * recycled view is offered and reuses the ViewHolder stored in the row's tag.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.MiniGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class MiniGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<MiniGoodsBean> miniGoodsBeans = new ArrayList<>();

    public MiniGoodsAdapter(Context context, List<MiniGoodsBean> list) {
        mContext = context;
        // The constructor's list is used directly and there is no setter, so its size sets
        // getCount.
        miniGoodsBeans = list;
    }

    @Override
    public int getCount() {
        return miniGoodsBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A holder is created only for a newly inflated row, so any reused convertView must carry
        // a ViewHolder tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_mini_goods_detail, null);
            // the holder stores itself as the view's tag
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        MiniGoodsBean goodsBean = miniGoodsBeans.get(i);
        holder.title.setText(goodsBean.getGoods_name());
        holder.money.setText(goodsBean.getGoods_price());
        // The quantity is shown as "x" followed by the stored count, with no default for an empty
        // value.
        holder.good_count.setText("x"+goodsBean.getGoods_num());
        Glide.with(mContext).load(goodsBean.getGoods_img()).into(holder.pic);
        return convertView;
    }

    /**
     * Each holder caches the row's child views once and stores itself as the row's tag so getView
     * can recover it.
     */
    class ViewHolder {
        TextView title;
        TextView money;
        TextView good_count;
        ImageView pic;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            money = (TextView) view.findViewById(R.id.money);
            good_count = (TextView) view.findViewById(R.id.good_count);
            pic = (ImageView) view.findViewById(R.id.pic);
            view.setTag(this);
        }
    }
}
