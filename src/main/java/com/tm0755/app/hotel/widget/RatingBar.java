/*
 * Draws a row of five-point stars, painting each in the empty colour and then covering the share
 * the score reaches with the fill colour. Count, size, spacing, colours and touch rating come from
 * XML attributes. setStar clamps the score and redraws. Touch turns the x position into a
 * whole-star score through setStar, and getStars rounds the stored score.
 */
package com.tm0755.app.hotel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tm0755.app.hotel.R;

/**
 * 星级评分条. setStar 显示分数(可以是小数); starClickable 为 true 时可以点击或滑动打分(整颗星).
 */
public class RatingBar extends View {

    private int starCount;//星星个数
    private float starSize;//每颗星的大小
    private float starSpacing;//星星间距
    private boolean starClickable;//是否可以打分
    private float star;//当前分数

    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path starPath = new Path();

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        starCount = a.getInt(R.styleable.RatingBar_starCount, 5);
        starSize = a.getDimension(R.styleable.RatingBar_starSize, 20 * density);
        starSpacing = a.getDimension(R.styleable.RatingBar_starSpacing, 4 * density);
        starClickable = a.getBoolean(R.styleable.RatingBar_starClickable, true);
        fillPaint.setColor(a.getColor(R.styleable.RatingBar_starFillColor, 0xFFF5A623));
        emptyPaint.setColor(a.getColor(R.styleable.RatingBar_starEmptyColor, 0xFFDDDDDD));
        a.recycle();
    }

    /**
     * 设置分数, 范围 0 到星星个数
     */
    public void setStar(float star) {
        // starCount is read once in the constructor; with 5 stars, 7 becomes 5 and -1 becomes 0.
        this.star = Math.max(0, Math.min(starCount, star));
        invalidate();
    }

    /**
     * 当前分数(四舍五入为整颗星)
     */
    public int getStars() {
        // Rounds half up: 3.5 gives 4 and 2.4 gives 2.
        return Math.round(star);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 stars of 20 px with 4 px spacing and no padding want 116 x 20; resolveSize
        // then fits that to the parent's spec.
        int width = (int) (starSize * starCount + starSpacing * (starCount - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < starCount; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            float top = getPaddingTop();
            buildStar(left, top);
            canvas.drawPath(starPath, emptyPaint);
            // A score of 3.5 fills stars 0 to 2 fully and star 3 halfway, and leaves star 4 empty.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                // The clip must be undone before the next star is drawn, hence the save and
                // restore around it.
                canvas.save();
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top) {
        float cx = left + starSize / 2;
        float cy = top + starSize / 2;
        float outer = starSize / 2;
        float inner = outer * 0.4f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart, starting straight up, alternating outer tips and
            // inner notches at 0.4 of the radius.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!starClickable || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // Each slot is a star plus the spacing after it. With 20 px stars and 4 px
                // spacing, x = 30 gives ceil(1.25) = 2, and a touch in the gap after star 1 still
                // counts as 1.
                int count = (int) Math.ceil(x / (starSize + starSpacing));
                // Clamped to at least one star, so a touch left of the first star or in the
                // padding rates 1, and a touch past the end rates starCount.
                setStar(Math.max(1, Math.min(starCount, count)));
                // performClick runs once per gesture, on UP, so click listeners and accessibility
                // see a single click.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
