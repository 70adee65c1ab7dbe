/*
 * A text view that scrolls its own content vertically with a Scroller animation. Drags seen by the
 * GestureDetector become smooth scrolls clamped between 0 and getMaxScrollY. A single tap calls
 * the listener's onLyricStart. Callers can also scroll to a given layout line. Every scroll
 * request starts from the Scroller's final position, so back-to-back requests add up, and
 * computeScroll applies each animation frame.
 */
package com.obtara.module.play.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

import com.jess.arms.utils.CLog;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;

/**
 * 实现歌词自动滚动
 */
public class PlaySingLyricTextView extends AppCompatTextView {

  private Scroller mScroller;
  private GestureDetector mGestureDetector;

  private int mVisibleLineNum = 5; // 默认显示5行
  private int topDistance;
  private boolean mTouchScrollEnable = true;
  private PlaySingLyricWrapper.LyricListener mLyricListener;

  private static final String TAG = "PlaySingLyricTextView";
  private static final int SCROLL_DURATION = 1000;

  public PlaySingLyricTextView(Context context) {
    this(context, null);
  }

  public PlaySingLyricTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * 计算可视行数
   */
  private void calVisibleLineNum() {
    int lineHeight = getLineHeight();
    if (getHeight() > 0 && lineHeight > 0) {
      ViewParent parent = getParent();
      if (parent != null && parent instanceof ViewGroup && ((ViewGroup) parent).getHeight() > 0) {
        // How many whole lines fit in the parent, e.g. parent height 300 and line height 60 give
        // 5; otherwise the previous value stays.
        mVisibleLineNum = ((ViewGroup) parent).getHeight() / lineHeight;
        CLog.d(TAG, "visibleLineNum" + mVisibleLineNum);
      }
    }
  }

  private int getMaxScrollY() {
    // Stops scrolling when the last two lines are at the top, e.g. 10 lines of 50px give 400; with
    // fewer than two lines this is negative.
    return (getLineCount() - 2) * getLineHeight();
  }

  private int getMinScrollY() {
    return 0;
  }

  private void init() {
    setClickable(true);
    mScroller = new Scroller(getContext());
    mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d(TAG, "onFling[ velocityX," + velocityX + " velocityY]" + velocityY);
        return super.onFling(e1, e2, velocityX, velocityY);
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        CLog.d(TAG, "height:" + (getLineCount() * getLineHeight()));
        CLog.d(TAG, "scrollX" + getScrollX() + "scrollY:" + getScrollY() + "distanceY:" + distanceY);
        // distanceY is positive when the finger moves up; targets past either bound are replaced
        // by an animation to that bound.
        if (getScrollY() + distanceY <= getMinScrollY()) {
          smoothScrollTo(0, 0);
        } else if (getScrollY() + distanceY >= getMaxScrollY()) {
          smoothScrollTo(0, getMaxScrollY());
        } else {
          smoothScrollBy(0, (int) distanceY);
        }
        // Returning true marks every drag as handled by this view.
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
      // Pins the view at the maximum and requests no further frame, so the rest of that animation
      // is not drawn.
      if (mScroller.getCurrY() > getMaxScrollY()) {
        scrollTo(mScroller.getCurrX(), getMaxScrollY());
        return;
      } else {
        scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
        postInvalidate();
      }

    }
    super.computeScroll();
  }

  @Override
  public int getMinHeight() {
    // An unset maxLines (Integer.MAX_VALUE) or a value of 0 or less keeps the normal minimum
    // height.
    if (getMaxLines() <= 0 || getMaxLines() == Integer.MAX_VALUE) {
      return super.getMinHeight();
    }
    // E.g. 3 max lines of 40px with 10px top and bottom padding give 140.
    return getLineHeight() * getMaxLines() + getPaddingTop() + getPaddingBottom();
  }

  public int getTopDistance() {
    return topDistance;
  }

  public int getVisibleLineNum() {
    return mVisibleLineNum;
  }

  public boolean isTouchScrollEnable() {
    return mTouchScrollEnable;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int minHeight = getMinHeight();
    if (minHeight > 0) {
      // Set after the parent measure has already run, so the new minimum only affects later
      // measure passes.
      setMinHeight(minHeight);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    calVisibleLineNum();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (mTouchScrollEnable) {
      mGestureDetector.onTouchEvent(event);
    }
    // Because init made the view clickable, super usually consumes the event, so the gesture
    // stream keeps arriving.
    return super.onTouchEvent(event);
  }

  public void setLyricListener(PlaySingLyricWrapper.LyricListener lyricListener) {
    mLyricListener = lyricListener;
  }

  public void setTopDistance(int topDistance) {
    this.topDistance = topDistance;
  }

  public void setTouchScrollEnable(boolean mTouchScrollEnable) {
    this.mTouchScrollEnable = mTouchScrollEnable;
  }

  public void setVisibleLineNum(int visibleLineNum) {
    this.mVisibleLineNum = visibleLineNum;
  }

  /**
   * 滚动
   */
  public void smoothScrollBy(int scrollX, int scrollY) {
    // Starting at the Scroller's final position rather than getScrollY lets a new request continue
    // where the previous one would end, even mid-animation.
    mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), scrollX, scrollY, SCROLL_DURATION);
    postInvalidate();
  }


  /**
   * 滚动到某个位置
   */
  public void smoothScrollTo(int destX, int destY) {
    // E.g. final Y 100 and destY 300 animate by +200.
    smoothScrollBy(destX - mScroller.getFinalX(), destY - mScroller.getFinalY());
  }

  /**
   * 当前视图滚动到第line行
   */
  public void smoothScrollToPosition(int line) {
    // There is no layout before the first layout pass, so the call does nothing.
    if (getLayout() == null) {
      return;
    }
    Layout layout = getLayout();
    // line行的顶部位置
    int top;
    if (line == 0) {
      top = layout.getLineTop(line);
    } else {
      // Lines after the first stop topDistance below the top edge, e.g. line top 500 with
      // topDistance 120 scrolls to 380.
      top = layout.getLineTop(line) - getTopDistance();
    }
    smoothScrollTo(0, top);
  }
}
