/*
 * Feeds a staggered grid of images from a list of URLs, with each cell half the screen wide and
 * given a randomly padded height. onBindViewHolder picks a height the first time a position is
 * bound and reuses it from imageHeightMap afterwards, so a cell keeps its size when it scrolls
 * back into view. Each item view carries its position as a tag, and the adapter's own onClick
 * reads that tag to call the listener set through setOnRecyclerViewItemClickListener.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements View.OnClickListener{

    private Context context;
    private ArrayList<String> image;
    /**
     * Cell height for each adapter position. Entries are added on first bind and never removed, so
     * they follow the position, not the image shown there.
     */
    private Map<Integer, Integer> imageHeightMap = new HashMap<Integer, Integer>();

    public RecyclerViewAdapter(Context context, ArrayList<String> image) {
        this.context = context;
        this.image = image;
    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.waterfall_item, null);
        RecyclerViewAdapter.ViewHolder viewHolder = new RecyclerViewAdapter.ViewHolder(view);
        // The listener is attached once per created view. The tag set in each bind tells onClick
        // which position was tapped.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewAdapter.ViewHolder holder, final int position) {

        ImageView view = holder.mImageView;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // With a 1080-pixel screen the width is 540, and a new height is 540 plus a random 0 to
        // 99, so 540 to 639 after the int cast.
        if (!imageHeightMap.containsKey(position)){
            params.width = DensityUtil.getScreenWidth(context)/2;
            params.height = (int)(DensityUtil.getScreenWidth(context)/2+Math.random()*100);
            view.setLayoutParams(params);
            imageHeightMap.put(position, params.height);
        }else {
            Integer savedHeight = imageHeightMap.get(position);
            params.width = DensityUtil.getScreenWidth(context)/2;
            params.height = savedHeight;
            view.setLayoutParams(params);
        }
        Glide.with(context).load(image.get(position)).into(holder.mImageView);

        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return image.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnRecyclerViewItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnRecyclerViewItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private RecyclerViewAdapter.onRecyclerViewItemClickListener mOnRecyclerViewItemClickListener = null;

    //对外提供自定义的点击事件的点击方法
    public void setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener listener) {
        this.mOnRecyclerViewItemClickListener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.show_img);
        }



    }
}
