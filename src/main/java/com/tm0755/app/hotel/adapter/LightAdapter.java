/*
 * Binds a list of LampBean rows to lamp-control cards, each with an on/off switch, a dimming
 * slider and three timer buttons. onBindViewHolder reads each bean's numeric status string, where
 * above zero means lit, and its dim flag to set the icons, the slider position and whether the
 * slider is enabled. It then attaches listeners that write back into that same bean and report to
 * the one OnRecyclerViewItemClickListener set through setOnItemClickListener. The lampBeans list,
 * replaced by setData, is shared by binding and checkLight, so every callback can also say whether
 * any lamp in the list is still lit.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.LampBean;
import com.tm0755.app.hotel.widget.SeekBarRelativeLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class LightAdapter extends RecyclerView.Adapter<LightAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 before setData; setData swaps in the caller's list
     * itself, so the status changes made by the listeners land in the caller's beans.
     */
    private List<LampBean> lampBeans = new ArrayList<>();

    public LightAdapter(Context context) {
        this.mContext = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        SeekBarRelativeLayout seekBarRelativeLayout;
        TextView light_name;
        ImageView two_hour;
        ImageView four_hour;
        ImageView eight_hour;
        ImageView iv_light;
        ImageView switch_light;
        ImageView moon;
        ImageView sun;
        SeekBar seekBar;

        public ViewHolder(View view) {
            super(view);
            seekBarRelativeLayout = (SeekBarRelativeLayout) view.findViewById(R.id.seekbar);
            light_name = (TextView) view.findViewById(R.id.light_name);
            two_hour = (ImageView) view.findViewById(R.id.two_hour);
            four_hour = (ImageView) view.findViewById(R.id.four_hour);
            eight_hour = (ImageView) view.findViewById(R.id.eight_hour);
            iv_light = (ImageView) view.findViewById(R.id.iv_light);
            switch_light = (ImageView) view.findViewById(R.id.switch_light);
            moon = (ImageView) view.findViewById(R.id.moon);
            sun = (ImageView) view.findViewById(R.id.sun);
            seekBar = (SeekBar)view.findViewById(R.id.seek_bar_relative_layout_seek_bar);
        }
    }

    /**
     * Positions passed here are the adapter positions captured at bind time; the extra boolean
     * flags come from checkLight, meaning whether any lamp in the list is lit.
     */
    public static interface OnRecyclerViewItemClickListener {
        public void onProgressChanged(int position, int value, boolean isLight);

        public void switchLight(int position, boolean isLight, boolean checkAllLight, boolean send);

        public void setTwoHour(int position);

        public void setFourHour(int position);

        public void setEightHour(int position);
    }

    private LightAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public LightAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_light, viewGroup, false);
        LightAdapter.ViewHolder holder = new LightAdapter.ViewHolder(convertView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return lampBeans.size();
    }

    @Override
    public void onBindViewHolder(final LightAdapter.ViewHolder viewHolder, final int position) {
        // Final because the listeners created below capture it and update its status in place.
        final LampBean bean = lampBeans.get(position);
        // One-element array so the anonymous listeners of this binding can share and flip the
        // lamp's on state; the switch and all three timer buttons read and write the same slot.
        final boolean[] isLight = new boolean[1];
        viewHolder.seekBarRelativeLayout.initSeekBar();
        // Status must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException; any value above 0 counts as on.
        if (Integer.valueOf(bean.getStatus()) > 0) {
            isLight[0] = true;
            viewHolder.switch_light.setImageResource(R.drawable.switch_on);

            // A dimmable lamp ("1") shows its stored level, for example status "40" gives progress
            // 40, while a lit non-dimmable lamp always shows full progress 100.
            if (bean.getDim().equals("1")) {
                viewHolder.seekBarRelativeLayout.setProgress(Integer.valueOf(bean.getStatus()));
            } else {
                viewHolder.seekBarRelativeLayout.setProgress(100);
            }
            viewHolder.seekBar.setThumb(mContext.getResources().getDrawable(R.drawable.seekbar_selected));
            viewHolder.moon.setImageResource(R.drawable.moon_on);
            viewHolder.sun.setImageResource(R.drawable.sun_on);
            viewHolder.iv_light.setImageResource(R.drawable.light_on);
        } else {
            isLight[0] = false;
            viewHolder.switch_light.setImageResource(R.drawable.switch_off);
            viewHolder.seekBarRelativeLayout.setProgress(0);
        }
        // The slider is enabled only when both hold: the lamp is dimmable and currently on.
        if (bean.getDim().equals("1") && isLight[0]) {
            viewHolder.seekBarRelativeLayout.setEnabled(true);
        } else {
            viewHolder.seekBarRelativeLayout.setEnabled(false);
        }
        // Unknown types give an empty label, as getLampName falls through its switch.
        viewHolder.light_name.setText(getLampName(bean.getType()));

        viewHolder.seekBarRelativeLayout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress above 0 shows the "on" thumb and icons; 0 shows the "off" set, and
                // the new level is written into the bean as a string so checkLight sees it.
                viewHolder.seekBar.setThumb(mContext.getResources().getDrawable(progress > 0 ? R.drawable.seekbar_selected : R.drawable.seekbar_unselected));
                viewHolder.moon.setImageResource(progress > 0 ? R.drawable.moon_on : R.drawable.moon_off);
                viewHolder.sun.setImageResource(progress > 0 ? R.drawable.sun_on : R.drawable.sun_off);
                viewHolder.iv_light.setImageResource(progress > 0 ? R.drawable.light_on : R.drawable.light_off);
                bean.setStatus(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports only once the drag ends, with the final progress; because
                // onProgressChanged has already stored that value in the bean, checkLight already
                // reflects this lamp's new level.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onProgressChanged(position, seekBar.getProgress(), checkLight());
                }
            }
        });

        viewHolder.switch_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is updated before the callback so that checkLight includes this lamp's
                // new state; for example, switching off the only lit lamp reports checkAllLight as
                // false.
                isLight[0] = !isLight[0];
                bean.setStatus(isLight[0] ? "100" : "0");

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.switchLight(position, isLight[0], checkLight(), true);
                }
                // The visible switch and slider are updated after the listener call: full progress
                // 100 when on and 0 when off.
                if (isLight[0]) {
                    viewHolder.switch_light.setImageResource(R.drawable.switch_on);
                    viewHolder.seekBarRelativeLayout.setProgress(100);
                } else {
                    viewHolder.switch_light.setImageResource(R.drawable.switch_off);
                    viewHolder.seekBarRelativeLayout.setProgress(0);
                }
                // Here enabling depends only on the dim flag, whatever state the toggle just
                // produced.
                viewHolder.seekBarRelativeLayout.setEnabled(bean.getDim().equals("1") ? true : false);
            }
        });

        viewHolder.two_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A timer on an unlit lamp first shows it as on at full progress and marks it lit,
                // then asks the listener to start the two-hour timer; an already-lit lamp keeps
                // its current level.
                if (!isLight[0]) {
                    viewHolder.switch_light.setImageResource(R.drawable.switch_on);
                    viewHolder.seekBarRelativeLayout.setEnabled(true);
                    viewHolder.seekBarRelativeLayout.setProgress(100);
                    isLight[0] = true;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setTwoHour(position);
                }
            }
        });

        viewHolder.four_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the two-hour button, ending in setFourHour.
                if (!isLight[0]) {
                    viewHolder.switch_light.setImageResource(R.drawable.switch_on);
                    viewHolder.seekBarRelativeLayout.setEnabled(true);
                    viewHolder.seekBarRelativeLayout.setProgress(100);
                    isLight[0] = true;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setFourHour(position);
                }
            }
        });

        viewHolder.eight_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the two-hour button, ending in setEightHour.
                if (!isLight[0]) {
                    viewHolder.switch_light.setImageResource(R.drawable.switch_on);
                    viewHolder.seekBarRelativeLayout.setEnabled(true);
                    viewHolder.seekBarRelativeLayout.setProgress(100);
                    isLight[0] = true;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setEightHour(position);
                }
            }
        });
    }

    /**
     * Required by View.OnClickListener; this adapter never registers itself on any view, so
     * nothing calls it.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * 设置item的监听事件
     *
     * @param listener
     */
    public void setOnItemClickListener(LightAdapter.OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Rebinds every row, which also re-attaches every listener with fresh positions.
     */
    public void setData(List<LampBean> mlampBeans) {
        lampBeans = mlampBeans;
        notifyDataSetChanged();
    }

    /**
     * Maps a lamp type key to its Chinese display label; an unmatched key returns the empty
     * string, and a null key makes the string switch throw NullPointerException.
     */
    private String getLampName(String lampType) {
        String lightName = "";
        switch (lampType) {
            case "main":
                lightName = "主灯";
                break;
            case "night":
                lightName = "夜灯";
                break;
            case "porch":
                lightName = "廊灯";
                break;
            case "wall":
                lightName = "壁灯";
                break;
            case "belt":
                lightName = "灯带";
                break;
            case "bathroom":
                lightName = "卫生间灯";
                break;
            case "mirror":
                lightName = "镜前灯";
                break;
            case "fan":
                lightName = "排风扇";
                break;
            case "shower":
                lightName = "淋浴间灯";
                break;
            case "bar":
                lightName = "吧台灯";
                break;
            case "balcony":
                lightName = "阳台灯";
                break;
            case "common":
                lightName = "一般灯光";
                break;
        }
        return lightName;
    }

    /**
     * Stops at the first bean whose status parses above 0; an empty list gives false.
     */
    private boolean checkLight() {
        boolean isLight = false;
        for (LampBean bean : lampBeans) {
            if (Integer.valueOf(bean.getStatus()) > 0) {
                isLight = true;
                break;
            }
        }
        return isLight;
    }
}
