/*
 * Shows lyric text that scrolls vertically under a Scroller, moved either by finger drags or by
 * smoothScrollToPosition to a given line. Touches go to a GestureDetector only while touch
 * scrolling is enabled, and its onScroll turns drag distance into smoothScrollBy or smoothScrollTo
 * calls. Those calls are clamped between 0 and getMaxScrollY. Every new scroll starts from the
 * Scroller's final target rather than the view's current offset, so successive requests chain from
 * where the previous animation would end. computeScroll applies the Scroller's offset each frame,
 * and onMeasure sets a minimum height from the laid-out lines plus padding and topDistance.
 */
package com.tortavio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortavio.utils.ScreenUtils;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.UiUtils;

/**
 * 点唱歌词View
 */
public class ClawPlaySingLrcView extends AppCompatTextView {
    private static final String TAG = "ClawPlaySingLrcView";
    /**
     * Pixel gap left above a target line by smoothScrollToPosition, also added to the minimum
     * height in calMinHeight.
     */
    private int topDistance;
    private int maxWidth;
    private Scroller mScroller;
    private static final int SCROLL_DURATION = 1000;
    private GestureDetector mGestureDetector;
    private GiftUserPopWindow.LyricListener mLyricListener;
    private boolean mTouchScrollEnable=true;

    public ClawPlaySingLrcView(Context context) {
        this(context, null);

    }

    public ClawPlaySingLrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setClickable(true);
        // Screen width less 60dp, applied as the maximum width on every onMeasure.
        maxWidth = ScreenUtils.getScreenWidth(ArmsUtils.getContext()) - UiUtils.dpToPx(60);
        post(new Runnable() {
            @Override
            public void run() {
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
                // Tests the projected target, not the current offset: with a final Y of 100 and
                // distanceY of -150 the sum is -50, so it scrolls to 0 instead of above the text.
                if (mScroller.getFinalY() + distanceY <= getMinScrollY()) {
                    smoothScrollTo(0, 0);
                } else if (mScroller.getFinalY() + distanceY >= getMaxScrollY()) {
                    smoothScrollTo(0, getMaxScrollY());
                }else{
                    smoothScrollBy(0, (int) distanceY);
                }
                // Returning true marks the drag as handled by the detector.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                CLog.d(TAG, "onSingleTapUp");
                return super.onSingleTapUp(e);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Height of the first min(maxLines, lineCount) lines taken from the layout, plus vertical
     * padding and topDistance. With maxLines 2 and five lines, getLineTop(2) is the bottom of the
     * second line. Before a layout exists it keeps the current minimum height.
     */
    private int calMinHeight() {
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        if (getLayout() != null) {
            int height = getLayout().getLineTop(Math.min(getMaxLines(), getLineCount()));
            CLog.d(TAG, "height:" + height);
            return height + paddingHeight + getTopDistance();
        }
        return super.getMinHeight();
    }

    private int getMinScrollY() {
        return 0;
    }

    private int getMaxScrollY() {
        // Largest offset keeps the last two lines in view: ten lines of 40px give 320. With fewer
        // than two lines the value is zero or negative.
        return (getLineCount() - 2) * getLineHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so getLayout reflects the text just measured.
        setMinHeight(calMinHeight());
        setMaxWidth(maxWidth);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // An overshoot past the maximum is pinned there, and this branch posts no further
            // invalidate.
            if (mScroller.getCurrY() > getMaxScrollY()) {
                scrollTo(mScroller.getCurrX(), getMaxScrollY());
            } else {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                // Requests another frame so computeScroll runs again until computeScrollOffset
                // reports the animation finished.
                postInvalidate();
            }
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mTouchScrollEnable){
            mGestureDetector.onTouchEvent(event);
        }
        // TextView's own handling still runs, and the detector's return value is ignored.
        return super.onTouchEvent(event);
    }

    /**
     * Both arguments are deltas. The animation restarts from the previous final target: with final
     * Y 200 and destY 30 the view goes from 200 to 230 over SCROLL_DURATION, even if it was midway
     * at 150.
     */
    public void smoothScrollBy(int destX, int destY) {
        int startX = mScroller.getFinalX();
        int startY = mScroller.getFinalY();
        int dx = destX;
        int dy = destY;
        mScroller.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
        postInvalidate();
    }

    /**
     * Converts an absolute target to a delta against the current final target: final 100 and dest
     * 300 give dy 200.
     */
    public void smoothScrollTo(int destX, int destY) {
        int startX = mScroller.getFinalX();
        int startY = mScroller.getFinalY();
        int dx = destX - startX;
        int dy = destY - startY;
        smoothScrollBy(dx, dy);
    }

    public void smoothScrollToPosition(int index) {
        if(getLayout() == null){
            return;
        }
        final int destY;
        if(index == 0){
            destY = getLayout().getLineTop(index);
        }else{
            destY = getLayout().getLineTop(index) - getTopDistance();
        }
        smoothScrollTo(0, destY);
    }

    public boolean isTouchScrollEnable() {
        return mTouchScrollEnable;
    }

    /**
     * When false, drags are not fed to the detector, so only programmatic scrolls move the text.
     */
    public void setTouchScrollEnable(boolean mTouchScrollEnable) {
        this.mTouchScrollEnable = mTouchScrollEnable;
    }

    public int getTopDistance() {
        return topDistance;
    }

    public void setTopDistance(int topDistance) {
        this.topDistance = topDistance;
    }

    public void setLyricListener(GiftUserPopWindow.LyricListener lyricListener) {
        mLyricListener = lyricListener;
    }
}
