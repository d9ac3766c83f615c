/*
 * RelativeLayout that owns one SeekBar and forwards touches anywhere on itself to that bar, so the
 * whole row is the drag area. When the layout is inflated, the bar is found or added in
 * onFinishInflate, so the public methods, which all act on it, must wait until then. The code-only
 * constructor adds the bar at once.
 */
package com.tm0755.app.hotel.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.tm0755.app.hotel.R;

/**
 * 包着一个 SeekBar(id 为 seek_bar_relative_layout_seek_bar)的 RelativeLayout;
 * 在整个布局上按下拖动都交给 SeekBar, 扩大拖动范围.
 * 布局里没有写这个 SeekBar 时, 在这里加上一个.
 */
public class SeekBarRelativeLayout extends RelativeLayout {

    private SeekBar seekBar;
    private Rect seekRect = new Rect();

    public SeekBarRelativeLayout(Context context) {
        super(context);
        // Without inflation onFinishInflate never runs, so the bar is added here.
        addSeekBar();
    }

    public SeekBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        seekBar = (SeekBar) findViewById(R.id.seek_bar_relative_layout_seek_bar);
        if (seekBar == null) {
            addSeekBar();
        }
    }

    private void addSeekBar() {
        seekBar = new SeekBar(getContext());
        // This is the same id the lookup uses, so findViewById finds this bar too.
        seekBar.setId(R.id.seek_bar_relative_layout_seek_bar);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        addView(seekBar, params);
    }

    /**
     * 复用条目前重置: 去掉上一个条目的监听, 进度归零
     */
    public void initSeekBar() {
        // The listener is cleared first so that resetting to 0 is not reported to the previous
        // item's listener.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(0);
    }

    /**
     * 进度 0 - 100
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * 同时启用或禁用里面的 SeekBar
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!seekBar.isEnabled()) {
            return super.onTouchEvent(event);
        }
        // 把布局上的触摸点移到 SeekBar 的中线上再交给它
        seekBar.getHitRect(seekRect);
        // Example: with the bar's left edge at 16 px, a touch at x 116 becomes x 100 inside the
        // bar. y is always the bar's middle, so touches above or below it still land on it.
        float x = event.getX() - seekRect.left;
        float y = seekRect.height() / 2f;
        // The original times and action are kept so the bar tracks the DOWN, MOVE, UP sequence as
        // one drag.
        MotionEvent seekEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                event.getAction(), x, y, event.getMetaState());
        boolean handled = seekBar.onTouchEvent(seekEvent);
        seekEvent.recycle();
        return handled;
    }
}
