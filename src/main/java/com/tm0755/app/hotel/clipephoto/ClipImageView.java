/*
 * Keeps one Matrix that maps bitmap pixels to view coordinates. fit() sets it, pan and pinch
 * post-multiply onto it, and keepCovering() corrects it after each gesture. clip() reuses it to
 * render the result. The square frame is derived in onSizeChanged. setBitmap may run before or
 * after that, because fit() returns until both a bitmap and a positive frame exist, so whichever
 * call comes second does the fit. Touches are consumed but ignored until a bitmap is set.
 */
package com.tm0755.app.hotel.clipephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture under a square clip frame, for ClipActivity. One finger pans it, two fingers zoom
 * it; it always covers the frame. clip() returns what lies inside the frame.
 */
public class ClipImageView extends ImageView {

    /** Space left between the frame and the view's shorter edge, in px. */
    private static final int FRAME_MARGIN = 40;

    /**
     * Shared by the screen and clip(): clip() draws with this same matrix, shifted by the frame's
     * top-left, so the saved pixels match what the user sees in the frame.
     */
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * The previous pointer position; each one-finger move pans by the difference from it, then
     * overwrites it.
     */
    private float lastX;
    private float lastY;

    public ClipImageView(Context context) {
        super(context);
        init(context);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // MATRIX is required for setImageMatrix to take effect; with other scale types ImageView
        // lays out the picture itself.
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(Color.argb(150, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so successive calls
                // compound. Scaling about the focus point keeps the spot between the fingers in
                // place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepCovering();
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1080x1920 view gives side 1080-80 = 1000 and frame (40, 460, 1040, 1460). If
        // the shorter side is 80 px or less, side is zero or negative and fit() returns without
        // doing anything.
        float side = Math.min(w, h) - 2 * FRAME_MARGIN;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fit();
    }

    /** Scales the picture to just cover the frame, centred on it. */
    private void fit() {
        if (bitmap == null || frame.width() <= 0) {
            return;
        }
        // Taking the larger ratio makes both sides cover the frame. Example: a 2000x1000 bitmap
        // and a 1000 px frame give ratios 0.5 and 1.0, so the scale is 1.0. With frame centre
        // (540, 960), the translation is (540-1000, 960-500) = (-460, 460), so the picture
        // overflows only sideways.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
                frame.centerY() - bitmap.getHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    /** Undoes any zoom-out or pan that would leave part of the frame uncovered. */
    private void keepCovering() {
        RectF shown = shownRect();
        if (shown.width() < frame.width() || shown.height() < frame.height()) {
            // Example: a shown picture 800 px wide in a 1000 px frame gives up = 1.25. Scaling
            // about the frame centre brings the narrow side back to the frame's size, and the rect
            // is then re-mapped for the edge checks.
            float up = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
            matrix.postScale(up, up, frame.centerX(), frame.centerY());
            shown = shownRect();
        }
        float dx = 0;
        float dy = 0;
        // Once the picture is at least as wide as the frame, its left and right edges cannot both
        // lie inside it, so else-if is enough. Example: shown.left 60 and frame.left 40 give dx =
        // -20.
        if (shown.left > frame.left) {
            dx = frame.left - shown.left;
        } else if (shown.right < frame.right) {
            dx = frame.right - shown.right;
        }
        if (shown.top > frame.top) {
            dy = frame.top - shown.top;
        } else if (shown.bottom < frame.bottom) {
            dy = frame.bottom - shown.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private RectF shownRect() {
        // Maps the bitmap's full bounds through the current matrix to get where it sits on screen.
        // It needs a non-null bitmap, which holds here because the gesture paths run only after
        // onTouchEvent's null check.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true even with no bitmap keeps receiving the gesture instead of passing it to
        // parent views.
        if (bitmap == null) {
            return true;
        }
        // The detector sees every event before the switch, so it can track the second finger and
        // report isInProgress accurately.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped while a pinch is running, so one finger movement is not
                // applied both as a pan and inside the scale.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepCovering();
                }
                // Updated even while scaling, so a pan that resumes afterwards starts from the
                // current spot instead of jumping by the distance moved during the pinch.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on panning from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is drawn by super first, and the mask goes on top. The side strips span only
        // from frame.top to frame.bottom, so the four dark areas never overlap and the corners are
        // not darkened twice.
        super.onDraw(canvas);
        // Dims everything outside the frame.
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
        // Drawn last so the white outline sits above the mask; the stroke is centred on the
        // frame's edges.
        canvas.drawRect(frame, framePaint);
    }

    /** The part of the picture inside the frame, at the size the frame has on screen. */
    public Bitmap clip() {
        // The output has the frame's on-screen size, for example 1000x1000, not the bitmap's own
        // resolution. The int cast drops any fraction of a pixel.
        Bitmap out = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Shifts the canvas so the frame's top-left corner lands at (0,0) of the output;
        // everything outside the frame falls off the bitmap.
        canvas.translate(-frame.left, -frame.top);
        // Bitmap filtering smooths the picture when the matrix scales it.
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
