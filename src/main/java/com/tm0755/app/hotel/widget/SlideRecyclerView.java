/*
 * Lets a list row slide left to uncover a menu view at its right end, then settle fully open or
 * fully closed. On each press, onInterceptTouchEvent records the pressed row, its root ViewGroup
 * and the width of that group's last child. It takes over the gesture once the finger moves mainly
 * sideways. onTouchEvent then scrolls that row with the finger, and on release starts a Scroller
 * that computeScroll plays out frame by frame. A press on another row snaps the previously slid
 * row shut, and a non-sliding event reaching onTouchEvent closes it through closeMenu.
 */
package com.tm0755.app.hotel.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目可以左滑露出删除按钮的 RecyclerView.
 * 条目的根布局是横向排列的 ViewGroup: 内容宽度占满, 最后一个子 View 是删除按钮, 放在屏幕外, 左滑时露出.
 */
public class SlideRecyclerView extends RecyclerView {

    private static final int INVALID_POSITION = -1;
    /**
     * In pixels per second, because velocities are computed over 1000 ms. A sideways fling faster
     * than this decides open or closed, however far the row has moved.
     */
    private static final int SNAP_VELOCITY = 600;//打开或关闭菜单的最小速度

    /**
     * Shared by both touch handlers for one gesture. It is created lazily by obtainVelocity and
     * dropped by releaseVelocity.
     */
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private Rect mTouchFrame;
    private Scroller mScroller;
    /**
     * Finger x of the previous event, so each move scrolls by the step since then rather than
     * since the press.
     */
    private float mLastX;
    private float mFirstX, mFirstY;
    private boolean mIsSlide;//是否正在左右滑动条目
    private ViewGroup mFlingView;//被滑动的条目
    /**
     * Adapter position of the pressed row. It is -1 when the press hit no row or the slide has
     * ended, and onTouchEvent ignores slides while it is -1.
     */
    private int mPosition;
    /**
     * How far the row may scroll. It stays 0 when the row has fewer than two children, which turns
     * sliding off for that row.
     */
    private int mMenuViewWidth;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        obtainVelocity(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press stops a running animation where it is, so computeScroll does not
                // keep moving a row after mFlingView changes.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mIsSlide = false;
                mFirstX = mLastX = x;
                mFirstY = y;
                mPosition = pointToPosition(x, y);
                if (mPosition != INVALID_POSITION) {
                    // Keeps the previously slid row so it can be closed if this press lands on a
                    // different one.
                    View view = mFlingView;
                    ViewHolder holder = findViewHolderForAdapterPosition(mPosition);
                    mFlingView = holder != null && holder.itemView instanceof ViewGroup ? (ViewGroup) holder.itemView : null;
                    // 按到的不是已经打开的条目, 先把打开的条目关上
                    if (view != null && mFlingView != view && view.getScrollX() != 0) {
                        view.scrollTo(0, 0);
                    }
                    // Reset before measuring, so a row without a menu child cannot inherit the
                    // last row's width.
                    mMenuViewWidth = 0;
                    if (mFlingView != null && mFlingView.getChildCount() >= 2) {
                        mMenuViewWidth = mFlingView.getChildAt(mFlingView.getChildCount() - 1).getWidth();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mVelocityTracker.computeCurrentVelocity(1000);
                float xVelocity = mVelocityTracker.getXVelocity();
                float yVelocity = mVelocityTracker.getYVelocity();
                // && binds before ||. The gesture is taken either as a fling faster than
                // SNAP_VELOCITY that is more sideways than vertical, or once it has moved at least
                // the touch slop and more in x than in y. Returning true routes the rest of the
                // gesture to onTouchEvent.
                if (Math.abs(xVelocity) > SNAP_VELOCITY && Math.abs(xVelocity) > Math.abs(yVelocity)
                        || Math.abs(x - mFirstX) >= mTouchSlop && Math.abs(x - mFirstX) > Math.abs(y - mFirstY)) {
                    mIsSlide = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                releaseVelocity();
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // All four must hold. A vertical scroll, a press outside any row or a row without a menu
        // falls through to normal list handling below.
        if (mIsSlide && mPosition != INVALID_POSITION && mFlingView != null && mMenuViewWidth > 0) {
            float x = e.getX();
            obtainVelocity(e);
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // 只在 0 到菜单宽度之间滑动
                    float dx = mLastX - x;
                    // A step that would pass either end is dropped whole, not clamped. With a 200
                    // px menu at scrollX 150, a 60 px step to 210 leaves the row at 150.
                    if (mFlingView.getScrollX() + dx <= mMenuViewWidth && mFlingView.getScrollX() + dx > 0) {
                        mFlingView.scrollBy((int) dx, 0);
                    }
                    // Updated even when the step was dropped, so the next move measures from here.
                    mLastX = x;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int scrollX = mFlingView.getScrollX();
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // A negative x velocity means the finger moved left. The duration equals the
                    // distance in milliseconds.
                    if (mVelocityTracker.getXVelocity() < -SNAP_VELOCITY) {
                        // 快速左滑, 打开
                        mScroller.startScroll(scrollX, 0, mMenuViewWidth - scrollX, 0, Math.abs(mMenuViewWidth - scrollX));
                    } else if (mVelocityTracker.getXVelocity() >= SNAP_VELOCITY) {
                        // 快速右滑, 关闭
                        mScroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    } else if (scrollX >= mMenuViewWidth / 2) {
                        // A slow release past half the menu opens it. With a 200 px menu, scrollX
                        // 120 passes 100, so the row scrolls 80 px more over 80 ms.
                        mScroller.startScroll(scrollX, 0, mMenuViewWidth - scrollX, 0, Math.abs(mMenuViewWidth - scrollX));
                    } else {
                        mScroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    }
                    // Requests a redraw so computeScroll starts playing the animation.
                    invalidate();
                    mIsSlide = false;
                    mPosition = INVALID_POSITION;
                    releaseVelocity();
                    break;
            }
            return true;
        }
        // 不是左右滑动: 关掉打开的菜单, 交给 RecyclerView 处理
        closeMenu();
        releaseVelocity();
        return super.onTouchEvent(e);
    }

    private void releaseVelocity() {
        if (mVelocityTracker != null) {
            // The field is nulled after recycling, so obtainVelocity fetches a fresh tracker for
            // the next gesture.
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void obtainVelocity(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 按下的点所在条目的位置, 不在任何条目上时为 -1
     */
    private int pointToPosition(int x, int y) {
        if (mTouchFrame == null) {
            mTouchFrame = new Rect();
        }
        // Walks from the last child, the one drawn on top. Hit rects are in this view's
        // coordinates, the same as the event's.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(mTouchFrame);
                if (mTouchFrame.contains(x, y)) {
                    return getChildAdapterPosition(child);
                }
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the row to the scroller's current x and asks for another frame until
        // the animation ends.
        if (mScroller.computeScrollOffset()) {
            if (mFlingView != null) {
                mFlingView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            }
            invalidate();
        }
    }

    /**
     * 关闭打开的菜单
     */
    public void closeMenu() {
        // Aborting first keeps computeScroll from moving the row away from 0 after the jump.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        if (mFlingView != null && mFlingView.getScrollX() != 0) {
            mFlingView.scrollTo(0, 0);
        }
    }
}
