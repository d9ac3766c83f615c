// Stand-in for com.tb.emoji's FaceFragment (the emoji library is not served here): a grid of the
// emoji set from EmojiUtil with a delete key at the end; a tap is reported to the host activity,
// which implements OnEmojiClickListener.
package com.tb.emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FaceFragment extends Fragment {

    public interface OnEmojiClickListener {
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);
    }

    private OnEmojiClickListener listener;

    public static FaceFragment Instance() {
        return new FaceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEmojiClickListener) {
            listener = (OnEmojiClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The emoji, then the delete key.
                return EmojiUtil.EMOJIS.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < EmojiUtil.EMOJIS.size() ? EmojiUtil.EMOJIS.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(24);
                cell.setPadding(0, 16, 0, 16);
                cell.setText(position < EmojiUtil.EMOJIS.size() ? EmojiUtil.EMOJIS.get(position).getSymbol() : "⌫");
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                if (position < EmojiUtil.EMOJIS.size()) {
                    listener.onEmojiClick(EmojiUtil.EMOJIS.get(position));
                } else {
                    listener.onEmojiDelete();
                }
            }
        });
        return grid;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
