/*
 * Lets the user drag a LinearLayout around inside its RelativeLayout parent by changing its left
 * and top margins. The margins are clamped so the view stays within the parent. The parent's size
 * is captured on the first global layout after the view is attached. Touch moves use screen
 * coordinates, so the view's own movement does not distort them.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SingDescView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = SingDescView.class.getSimpleName();
    /**
     * The system touch slop in pixels, read when the view is attached.
     */
    private int touchSlop;

    /**
     * Captured once, and 0 until the first layout.
     */
    private int parentWidth;
    private int parentHeight;

    /**
     * Measured size cached on the first clamp.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Raw screen coordinates, which do not shift as the view itself moves.
     */
    private float lastRawX;
    private float lastRawY;

    /**
     * The cast requires a RelativeLayout parent. Any other parent throws ClassCastException.
     */
    private RelativeLayout.LayoutParams layoutParams;

    protected SingDescView() {
        super(null);
    }

    /**
     * The lower bounds are clamped first, then the upper ones. For a 1080 px parent and a 300 px
     * view, leftMargin 900 becomes 780. A view larger than its parent ends up with a negative
     * margin.
     */
    private void clampToParent() {
        if (viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            Log.d(TAG, "layout() viewWidth:" + viewWidth + ",viewHeight:" + viewHeight);
        }
        if (layoutParams.leftMargin <= 0) {
            layoutParams.leftMargin = 0;
        }
        if (layoutParams.topMargin <= 0) {
            layoutParams.topMargin = 0;
        }
        if (layoutParams.leftMargin + viewWidth >= parentWidth) {
            Log.d(TAG, "beyond x");
            layoutParams.leftMargin = parentWidth - viewWidth;
        }
        if (layoutParams.topMargin + viewHeight >= parentHeight) {
            Log.d(TAG, "beyond y");
            layoutParams.topMargin = parentHeight - viewHeight;
        }
        this.setLayoutParams(layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // The parameters and parent size are captured only once. The listener then removes itself,
        // so later resizes of the parent are not tracked.
        if (parentWidth == 0) {
            layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

            parentWidth = ((View) getParent()).getWidth();
            parentHeight = ((View) getParent()).getHeight();
        }
        Log.d(TAG, "parentWidth:" + parentWidth + ",parentHeight:" + parentHeight);
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fetched lazily in case a touch arrives before the first layout.
        if (layoutParams == null) {
            layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                clampToParent();
                break;
            case MotionEvent.ACTION_MOVE:

                float deltaY = event.getRawY() - lastRawY;
                float deltaX = event.getRawX() - lastRawX;

                // The last position is updated before the slop check, so a skipped jump does not
                // carry over into the next step.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                // A step counts only if its length is within the slop. With a 24 px slop, a step
                // of (20, 20) squares to 800, which is over 576, so it is skipped. A step of (10,
                // 10) squares to 200 and is applied.
                if (deltaX * deltaX + deltaY * deltaY > touchSlop * touchSlop) {
                    return true;
                }
                // Each int += float truncates toward zero, so fractional pixels are dropped on
                // every step.
                layoutParams.topMargin += deltaY;
                layoutParams.leftMargin += deltaX;

                clampToParent();
                return true;
            default:
                return true;
        }

        return true;
    }
}
