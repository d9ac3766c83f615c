/*
 * Binds a list of goods to cart_list_item rows in one of two modes, fixed when the adapter is
 * built. Cart mode shows a quantity with plus and minus controls; the other mode shows a single
 * cart button instead. A selection checkbox appears in every row only while showCheckAll(true) is
 * in effect. Each row tap, button press or checkbox click is passed, with the row's position, to
 * the one listener given to setOnItemClickListener, and is dropped while no listener is set.
 * setData and showCheckAll both redraw every row.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.MiniGoodBean;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Starts empty, so getItemCount is 0 until setData runs. setData stores the caller's list
     * itself rather than a copy, so later edits to that list show up at the next redraw.
     */
    private List<MiniGoodBean> miniGoodBeans = new ArrayList<>();
    /**
     * Read on every bind; changed only through showCheckAll, which then rebinds all rows.
     */
    private boolean isShow = false;
    /**
     * Set once in the constructor, with no setter, so an adapter never switches between cart and
     * non-cart layout.
     */
    private boolean isCart = false;


    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public CartAdapter(Context context, boolean isCart) {
        this.mContext = context;
        this.isCart = isCart;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row its layout params.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_list_item, viewGroup, false);
        CartAdapter.ViewHolder holder=new CartAdapter.ViewHolder(convertView);
        return holder;
    }


    @Override
    public int getItemCount() {
        return miniGoodBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        final MiniGoodBean miniGoodBean=miniGoodBeans.get(position);
        // Both branches set visibility because holders are recycled; setting only one state would
        // leave a reused row showing the previous row's checkbox state.
        if(isShow){
            viewHolder.cb_cart.setVisibility(View.VISIBLE);
        }else {
            viewHolder.cb_cart.setVisibility(View.GONE);
        }
        // Cart mode fills the quantity and shows rl_add with ib_car hidden; otherwise the reverse,
        // so exactly one of the two controls is visible.
        if(isCart){
            viewHolder.num.setText(miniGoodBean.getNum());
            viewHolder.rl_add.setVisibility(View.VISIBLE);
            viewHolder.ib_car.setVisibility(View.GONE);
        }else {
            viewHolder.ib_car.setVisibility(View.VISIBLE);
            viewHolder.rl_add.setVisibility(View.GONE);
        }
        viewHolder.name.setText(miniGoodBean.getGoods_name());
        viewHolder.price.setText("￥"+miniGoodBean.getGoods_price());
        Glide.with(mContext).load(miniGoodBean.getGoods_img()).into(viewHolder.pic);
        // Restored from the bean on each bind so that a recycled checkbox does not carry over
        // another item's tick.
        viewHolder.cb_cart.setChecked(miniGoodBean.isChecked());
        // The tag holds the position that onClick(View) reads back, since this adapter is the
        // single click listener shared by all rows.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
        // The mapping runs as follows: ib_car calls add, the add view calls addCart, and reduce
        // calls redece. Each handler captures the position it was bound with.
        viewHolder.ib_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.add(position);
                }
            }
        });
        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.addCart(position);
                }
            }
        });
        viewHolder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.redece(position);
                }
            }
        });

        // The bean is updated before checkAll is called, so the listener already sees the new
        // isChecked value when it recounts the selection.
        viewHolder.cb_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miniGoodBean.setChecked(((CheckBox)v).isChecked());
                viewHolder.cb_cart.setChecked(((CheckBox)v).isChecked());
                if(mOnItemClickListener != null){
                    mOnItemClickListener.checkAll(position);
                }
            }
        });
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
    public void setData(List<MiniGoodBean> datas){
        this.miniGoodBeans = datas;
        notifyDataSetChanged();
    }

    /**
     * 显示或者不显示 checkall
     * @param isShow
     */
    public void showCheckAll(boolean isShow){
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    public class  ViewHolder extends RecyclerView.ViewHolder{

        TextView     name;
        TextView     num;
        TextView     price;
        ImageView     pic;
        ImageButton     ib_car;
        RelativeLayout     rl_add;
        ImageView     add;
        ImageView     reduce;
        CheckBox     cb_cart;

        public ViewHolder(@NonNull View view) {
            super(view);
            name = view.findViewById(R.id.name);
            num = view.findViewById(R.id.num);
            price = view.findViewById(R.id.price);
            pic = view.findViewById(R.id.pic);
            add = view.findViewById(R.id.add);
            reduce = view.findViewById(R.id.reduce);
            ib_car = view.findViewById(R.id.ib_car);
            cb_cart = view.findViewById(R.id.cb_cart);
            rl_add = view.findViewById(R.id.rl_add);
        }
    }

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, int position);
        void add(int position);
        void addCart(int position);
        void redece(int position);
        void checkAll(int position);

    }


}
