/*
 * Shows a list of story images loaded from each StoryBean's original image URL, with a footer view
 * revealed only under the last row. setData swaps the list and redraws all rows. A row tap reaches
 * the registered listener through the position tag that each bind stores on the item view.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.StoryBean;

import java.util.ArrayList;
import java.util.List;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.ViewHolder> implements View.OnClickListener {


    private Context mContext;
    /**
     * Empty until setData is called, so the list shows no rows before then.
     */
    private List<StoryBean> storyBeans = new ArrayList<>();
    public StoryAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.story_list_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return storyBeans.size();
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        StoryBean storyBean = storyBeans.get(position);
        Glide.with(mContext).load(storyBean.getOriginal_img()).into(viewHolder.pic);
        // With five stories only position 4 shows the footer. The else branch resets it, because a
        // recycled holder may have been the last row before.
        if (position == storyBeans.size()-1){
            viewHolder.foot.setVisibility(View.VISIBLE);
        }else {
            viewHolder.foot.setVisibility(View.GONE);
        }
        viewHolder.itemView.setTag(position);
        // The same adapter instance is the listener on every row, and onClick tells rows apart by
        // their tag.
        viewHolder.itemView.setOnClickListener(this);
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

    }

    /**
     * While this is null, taps are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //对外提供自定义的点击事件的点击方法
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setData(List<StoryBean> storyBeans) {
        this.storyBeans = storyBeans;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        View foot;
        public ViewHolder(View view) {
            super(view);
            pic = view.findViewById(R.id.pic);
            foot = view.findViewById(R.id.foot);
        }
    }
}
