/*
 * Draws two translucent sine waves filled down to the bottom edge and animates them by shifting
 * each wave's phase by its own step per frame. Each onDraw paints one frame, advances the offsets
 * and schedules the next, so the loop runs while the view keeps being drawn.
 */
package com.tm0755.app.hotel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tm0755.app.hotel.R;

/**
 * 音乐页底部的动态水波纹: 两条正弦波以不同速度横向移动.
 */
public class DynamicWave extends View {

    private static final int FRAME_DELAY = 30;//每帧间隔 ms

    private Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float waveHeight;//振幅
    private int offsetOne;//第一条波的偏移
    private int offsetTwo;//第二条波的偏移
    private int speedOne;
    private int speedTwo;

    public DynamicWave(Context context) {
        this(context, null);
    }

    public DynamicWave(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DynamicWave);
        wavePaint.setColor(a.getColor(R.styleable.DynamicWave_waveColor, 0x55FFFFFF));
        waveHeight = a.getDimension(R.styleable.DynamicWave_waveHeight, 10 * density);
        a.recycle();
        wavePaint.setStyle(Paint.Style.FILL);
        // Speeds are in pixels per frame, at least 1 so the waves still move on low-density
        // screens; density 3 gives 12 and 6.
        speedOne = Math.max(1, (int) (4 * density));
        speedTwo = Math.max(1, (int) (2 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        double omega = 2 * Math.PI / width;
        // With height 100 and amplitude 10, base is 80, so crests reach 70 and troughs 90, staying
        // inside the view.
        float base = height - waveHeight * 2;
        for (int x = 0; x < width; x++) {
            float y1 = (float) (base + waveHeight * Math.sin(omega * (x + offsetOne)));
            float y2 = (float) (base + waveHeight * Math.sin(omega * (x + offsetTwo) + Math.PI / 3));
            canvas.drawLine(x, y1, x, height, wavePaint);
            canvas.drawLine(x, y2, x, height, wavePaint);
        }
        // A shift by the full width repeats the same curve, so wrapping the offsets keeps them
        // small without a visible jump.
        offsetOne = (offsetOne + speedOne) % width;
        offsetTwo = (offsetTwo + speedTwo) % width;
        postInvalidateDelayed(FRAME_DELAY);
    }
}
