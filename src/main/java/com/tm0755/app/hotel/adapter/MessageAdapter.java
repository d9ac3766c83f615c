/*
 * Shows a chat thread where each MessageBean becomes a left or right bubble, chosen by
 * getItemViewType from msg_type ("0" is left, anything else right) and inflated with the matching
 * layout in onCreateViewHolder. Binding loads the avatar with Picasso, falling back to a default
 * drawable, then shows either an image or emoji-rendered text. Received and sent messages keep
 * their image in different fields. The message time is formatted when present. Tapping a picture
 * opens ImagepagerActivity with a one-element URL list, and a whole-item tap is passed to the
 * listener using the position stored in the view's tag.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.tb.emoji.EmojiUtil;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.activity.ImagepagerActivity;
import com.tm0755.app.hotel.bean.MessageBean;
import com.tm0755.app.hotel.utils.DateUtils;
import com.tm0755.app.hotel.widget.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<MessageBean> messageBeans = new ArrayList<>();

    public MessageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The ordinals (LEFT 0, RIGHT 1) serve as the int view types, so getItemViewType and
     * onCreateViewHolder must both compare against them.
     */
    public enum ITEM_TYPE {
        LEFT,
        RIGHT
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView content;
        TextView time;
        CircleImageView head;
        ImageView picture;

        public ViewHolder(View view) {
            super(view);
            content = (TextView) view.findViewById(R.id.content);
            time = (TextView) view.findViewById(R.id.time);
            head = (CircleImageView) view.findViewById(R.id.head);
            picture = (ImageView) view.findViewById(R.id.iv_picture);
        }
    }

    public static interface OnRecyclerViewItemClickListener {
        public void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = null;
        // Any type other than LEFT's ordinal gets the right-side layout.
        if (viewType == ITEM_TYPE.LEFT.ordinal()) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_left, viewGroup, false);
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_right, viewGroup, false);
        }
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return messageBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        return "0".equals(messageBeans.get(position).getMsg_type()) ? ITEM_TYPE.LEFT.ordinal() : ITEM_TYPE.RIGHT.ordinal();
    }

    @Override
    public void onBindViewHolder(final MessageAdapter.ViewHolder viewHolder, int position) {
        final MessageBean bean = messageBeans.get(position);
        // An empty avatar URL loads the bundled default head; a URL that fails to load also falls
        // back to it.
        if(TextUtils.isEmpty(bean.getHead_pic())){
            Picasso.with(mContext).load(R.drawable.head).into(viewHolder.head);
        }else {
            Picasso.with(mContext).load(bean.getHead_pic()).error(R.drawable.head).into(viewHolder.head);
        }
        if ("0".equals(bean.getMsg_type())) {
            // For received messages the data field holds either an image URL, recognised by
            // being one URL alone that contains "https", or text (which may hold a link).
            if(!TextUtils.isEmpty(bean.getData())){
                if(bean.getData().contains("https") && Patterns.WEB_URL.matcher(bean.getData()).matches()){
                    viewHolder.picture.setVisibility(View.VISIBLE);
                    viewHolder.content.setVisibility(View.GONE);
                    Glide.with(mContext).load(bean.getData()).into(viewHolder.picture);
                }
                else {
                    viewHolder.picture.setVisibility(View.GONE);
                    viewHolder.content.setVisibility(View.VISIBLE);
                    displayTextView(viewHolder.content,bean.getData());
                }
            }else {
                // An empty body hides both the image and the text, leaving only the avatar and
                // time.
                viewHolder.picture.setVisibility(View.GONE);
                viewHolder.content.setVisibility(View.GONE);
            }
        } else {
            // Sent messages keep the image in pic and the text in data; when both are filled, the
            // text block below runs second and hides the picture, so the text is what shows.
            if(!TextUtils.isEmpty(bean.getPic())){
                viewHolder.picture.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);
                Glide.with(mContext).load(bean.getPic()).into(viewHolder.picture);
            }else {
                viewHolder.picture.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(bean.getData())){
                viewHolder.picture.setVisibility(View.GONE);
                viewHolder.content.setVisibility(View.VISIBLE);
                displayTextView(viewHolder.content, bean.getData());
            }else {
                viewHolder.content.setVisibility(View.GONE);
            }
        }
        // The time must be a numeric string, or Long.valueOf throws; both sides use the same
        // pattern but different DateUtils methods.
        if (!TextUtils.isEmpty(bean.getTime())) {
            viewHolder.time.setVisibility(View.VISIBLE);
            if ("0".equals(bean.getMsg_type())) {
                viewHolder.time.setText(DateUtils.getDateToString(Long.valueOf(bean.getTime()), "MM月dd日 HH:mm"));
            } else {
                viewHolder.time.setText(DateUtils.getDate(Long.valueOf(bean.getTime()), "MM月dd日 HH:mm"));
            }
        }else {
            viewHolder.time.setVisibility(View.GONE);
        }
        viewHolder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the image URL from the same field the bind step showed: data for received
                // messages, pic for sent ones.
                ArrayList<String> urls = new ArrayList<String>();
                if("0".equals(bean.getMsg_type())){
                    urls.add(bean.getData());
                }else {
                    urls.add(bean.getPic());
                }
                imageBrower(urls);
            }
        });

        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
    }

    /**
     * Opens the pager at index 0 with the given URL list under the "image_urls" and "image_index"
     * extras.
     */
    protected void imageBrower(ArrayList<String> urls) {
        Intent intent = new Intent(mContext,
                ImagepagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", 0);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag holds the boxed position set during binding.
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
     * Swaps in the caller's list and rebinds every row.
     */
    public void setData(List<MessageBean> beans) {
        messageBeans = beans;
        notifyDataSetChanged();
    }

    /**
     * Renders the text through EmojiUtil; an IOException is caught and printed, so one bad message
     * does not stop the bind.
     */
    private void displayTextView(TextView textView, String text){
        try {
            EmojiUtil.handlerEmojiText(textView, text, mContext);
        }catch (IOException e) {
            e.printStackTrace();
        }

    }
}
