/*
 * Fills a ListView with track rows, reusing each recycled row through a holder kept in its tag.
 * getView reads the constructor's list directly, so it sees the list as it is at that call. The
 * hosting activity does two jobs here: it is the context used for inflating and resources, and its
 * decode turns the stored titles into display text.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.activity.MusicActivity;
import com.tm0755.app.hotel.bean.MusicBean;

import java.util.List;

/**
 * Rows of the room player's track list. Titles come from the player as unicode escapes and are
 * shown through MusicActivity.decode; the track whose status is "playing" is marked. Taps are
 * handled by MusicActivity's list listener.
 */
public class MusicAdapter extends BaseAdapter {

    private Context mContext;
    private List<MusicBean> musicBeans;

    public MusicAdapter(Context context, List<MusicBean> list) {
        this.mContext = context;
        this.musicBeans = list;
    }

    @Override
    public int getCount() {
        return musicBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return musicBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row to reuse: one is inflated and its holder stored in the
        // tag, so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.music_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MusicBean bean = musicBeans.get(position);
        // The cast requires the adapter to be built with a MusicActivity as its context; any other
        // context throws ClassCastException on the first row.
        holder.title.setText(((MusicActivity) mContext).decode(bean.getTitle()));
        // Both branches set colour and visibility, because a recycled row may still carry the
        // playing style of another track.
        if ("playing".equals(bean.getStatus())) {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.screens_accent));
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.screens_text));
            // INVISIBLE rather than GONE keeps the label's space, so the title sits in the same
            // place whether or not the track plays.
            holder.status.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        TextView status;

        ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            status = (TextView) view.findViewById(R.id.status);
        }
    }
}
