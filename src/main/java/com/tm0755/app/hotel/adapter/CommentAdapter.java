package com.tm0755.app.hotel.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.CommentBean;
import com.tm0755.app.hotel.utils.DateUtils;
import com.tm0755.app.hotel.widget.RatingBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> implements View.OnClickListener {

    private List<CommentBean> commentBeans = new ArrayList<>();
    /**
     * Shared by all binds rather than kept per holder; it is valid only for the row currently
     * being bound.
     */
    private List<TextView> tags = new ArrayList<>();

    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public CommentAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, viewGroup, false);
        return new CommentAdapter.ViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return commentBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        CommentBean commentBean=commentBeans.get(position);
        //只保留当前条目的标签控件
        tags.clear();
        // The order of these adds sets the mapping: the first tag string goes to comment_tedian,
        // the second to comment_tedian1, and so on.
        tags.add(viewHolder.comment_tedian);
        tags.add(viewHolder.comment_tedian1);
        tags.add(viewHolder.comment_tedian2);
        tags.add(viewHolder.comment_tedian3);
        Glide.with(mContext).load(commentBean.getHead_pic()).into(viewHolder.head);
        viewHolder.name.setText(commentBean.getNickname());
        viewHolder.comment_descript.setText(commentBean.getContent());
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
        // getStar_level must be numeric text such as "4.5"; Float.valueOf throws on null or on
        // non-numeric text, and the bind fails.
        viewHolder.comment_rating.setStar(Float.valueOf(commentBean.getStar_level()));
        // addtime is parsed as a long and handed to DateUtils. The pattern gives year, month and
        // day with Chinese unit characters and no zero padding on month or day.
        viewHolder.time.setText(DateUtils.getDateToString(Long.valueOf(commentBean.getAddtime()),"yyyy年M月d日"));
        // The tag string is comma-separated. At most four entries are shown, one per tag view, and
        // any extras are dropped. For example, "a,b,c,d,e" fills four views and ignores "e". The
        // views are hidden first, so an empty or null string shows none of a recycled row's tags.
        for (TextView tag : tags) {
            tag.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(commentBean.getTag())){
            // String.split drops trailing empty entries but keeps inner ones. "a,b," gives two
            // visible tags, while "a,,b" gives three, the middle one visible but blank.
            List<String> tagList= Arrays.asList(commentBean.getTag().split(","));
            for (int j=0;j<tagList.size() && j<tags.size();j++){
                tags.get(j).setText(tagList.get(j));
                tags.get(j).setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Receives taps on any row; the position comes from the tag set in onBindViewHolder, not from
     * the holder.
     */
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
    public void setData(List<CommentBean> datas){
        this.commentBeans = datas;
        notifyDataSetChanged();
    }

    public class  ViewHolder extends RecyclerView.ViewHolder{

        ImageView head;
        TextView     name;
        TextView     time;
        TextView     comment_tedian;
        TextView     comment_tedian1;
        TextView     comment_tedian2;
        TextView     comment_tedian3;
        RatingBar comment_rating;
        TextView     comment_descript;


        public ViewHolder(@NonNull View view) {
            super(view);
            head = view.findViewById(R.id.head);
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
            comment_tedian = view.findViewById(R.id.comment_tedian);
            comment_tedian1 = view.findViewById(R.id.comment_tedian1);
            comment_tedian2 = view.findViewById(R.id.comment_tedian2);
            comment_tedian3 = view.findViewById(R.id.comment_tedian3);
            comment_rating = view.findViewById(R.id.comment_rating);
            comment_descript = view.findViewById(R.id.comment_descript);
        }
    }

    /**
     * Row taps are the only event this adapter reports.
     */
    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, int position);

    }


}
