/*
 * Lyric text view that scrolls its own content with a Scroller rather than sitting in a scroll
 * container. When touch scrolling is enabled, drags go through a GestureDetector whose onScroll
 * moves the scroller's target between 0 and the maximum scroll. computeScroll copies the
 * scroller's position into the view on each frame, and smoothScrollToPosition drives the same path
 * from code. onMeasure sets a minimum height covering up to maxLines lines plus padding and
 * topDistance, and caps the width at the screen width less 60 dp. A single tap calls the
 * listener's onLyricStart.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.UiUtils;

public class ClawPlaySingLrcView extends AppCompatTextView {

    private static final int SCROLL_DURATION = 1000;
    private static final String TAG = "ClawPlaySingLrcView";
    private GestureDetector mGestureDetector;
    private PlaySingLyricWrapper.LyricListener mLyricListener;
    private Scroller mScroller;
    /**
     * When false, gestures are ignored but TextView's own touch handling still runs.
     */
    private boolean mTouchScrollEnable = true;
    private int maxWidth;
    /**
     * Pixel gap that is added to the minimum height and subtracted from a target line's top, so a
     * scrolled-to line sits this far below the top edge.
     */
    private int topDistance;

    public ClawPlaySingLrcView(Context context) {
        this(context, null);
    }

    public ClawPlaySingLrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 计算UI的最小高度
     */
    private int calMinHeight() {
        int paddingY = getPaddingTop() + getPaddingBottom();
        if (getLayout() != null) {
            // getLineTop(n) is the combined height of the first n lines. With 5 lines and maxLines
            // 3, it is the height of 3 lines.
            int height = getLayout().getLineTop(Math.min(getMaxLines(), getLineCount()));
            CLog.d(TAG, "height:" + height);
            return height + paddingY + getTopDistance();
        } else {
            // Before the text is laid out, the existing minimum height is kept.
            return super.getMinHeight();
        }
    }

    private int getMaxScrollY() {
        // Keeps the last two lines visible at the bottom limit; for example, 10 lines of 40 px
        // give 320.
        return (getLineCount() - 2) * getLineHeight();
    }

    private int getMinScrollY() {
        return 0;
    }

    private void initView() {
        setClickable(true);
        // The screen width is read once at construction, and onMeasure applies it.
        maxWidth = ArmsUtils.getScreenWidth(ArmsUtils.getContext()) - UiUtils.dpToPx(60);
        post(new Runnable() {
            @Override
            public void run()
            {
            }
        });
        mScroller = new Scroller(getContext());
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.d(TAG, "onFling[ velocityX," + velocityX + " velocityY]" + velocityY);
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                CLog.d(TAG, "height:" + getLineCount() * getLineHeight());
                CLog.d(TAG, "scrollX" + getScrollX() + "scrollY:" + getScrollY() + "distanceY:" + distanceY);
                // Limits are tested against the scroller's final Y, the pending target, rather
                // than getScrollY, so quick successive drags add onto that target. distanceY is
                // positive when the finger moves up, which raises scrollY.
                if (mScroller.getFinalY() + distanceY <= getMinScrollY()) {
                    smoothScrollTo(0, 0);
                    return true;
                }
                if (mScroller.getFinalY() + distanceY >= getMaxScrollY()) {
                    smoothScrollTo(0, getMaxScrollY());
                } else {
                    smoothScrollBy(0, (int) distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                CLog.d(TAG, "onSingleTapUp");
                if (mLyricListener != null) {
                    mLyricListener.onLyricStart();
                }
                return super.onSingleTapUp(e);
            }
        });
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Past the bottom limit, the position is pinned to the limit and super.computeScroll
            // is skipped for that frame.
            if (mScroller.getCurrY() > getMaxScrollY()) {
                scrollTo(mScroller.getCurrX(), getMaxScrollY());
                return;
            }
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public int getTopDistance() {
        return topDistance;
    }

    public boolean isTouchScrollEnable() {
        return mTouchScrollEnable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure, so getLayout() reflects the current text when one exists.
        setMinHeight(calMinHeight());
        setMaxWidth(maxWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchScrollEnable) {
            this.mGestureDetector.onTouchEvent(event);
        }
        // The detector only observes events; the return value and click handling still come from
        // TextView.
        return super.onTouchEvent(event);
    }


    public void setLyricListener(PlaySingLyricWrapper.LyricListener lyricListener) {
        this.mLyricListener = lyricListener;
    }

    public void setTopDistance(int topDistance) {
        this.topDistance = topDistance;
    }

    public void setTouchScrollEnable(boolean touchScrollEnable) {
        this.mTouchScrollEnable = touchScrollEnable;
    }

    /**
     * 在当前滚动终点的基础上平滑滚动
     */
    public void smoothScrollBy(int dx, int dy) {
        // Starts from the scroller's end point rather than the current position. A call made
        // mid-animation therefore retargets and restarts the 1000 ms run.
        int curX = mScroller.getFinalX();
        int curY = mScroller.getFinalY();
        mScroller.startScroll(curX, curY, dx, dy, SCROLL_DURATION);
        postInvalidate();
    }

    /**
     * 平滑滚动到某一个指定位置
     */
    public void smoothScrollTo(int x, int y) {
        int deltaX = x - mScroller.getFinalX();
        int deltay = y - mScroller.getFinalY();
        smoothScrollBy(deltaX, deltay);
    }

    /**
     * 滚动到某一行
     */
    public void smoothScrollToPosition(int position) {
        if (getLayout() == null) {
            return;
        }
        int y = 0;
        if (position == 0) {
            y = getLayout().getLineTop(position);
        } else {
            y = getLayout().getLineTop(position) - getTopDistance();
        }

        smoothScrollTo(0, y);
    }

}
