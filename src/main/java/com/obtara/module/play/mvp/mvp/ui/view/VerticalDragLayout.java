/*
 * Frame layout that hands all touch handling to a ViewDragHelper and keeps a drag-out listener and
 * distance. Interception and touch events go to the helper, and computeScroll keeps any settle
 * animation running.
 */
package com.obtara.module.play.mvp.mvp.ui.view;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

public class VerticalDragLayout extends FrameLayout {

    /**
     * Must be set before touch events arrive, since both touch methods call it without a null
     * check.
     */
    ViewDragHelper dragHelper;
    OnDragOutListener onDragOutListener;
    int dragOutDistance;

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (null != dragHelper) {
            // continueSettling moves the captured view one step and returns true while motion
            // remains, so invalidating schedules another computeScroll and the animation continues
            // frame by frame.
            if (dragHelper.continueSettling(true)) {
                invalidate();
            }
        }
    }

    public OnDragOutListener getOnDragOutListener() {
        return onDragOutListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true consumes every event, so the rest of the gesture keeps coming to this
        // view and its drag helper.
        return true;
    }

    public void setOnDragOutListener(OnDragOutListener onDragOutListener) {
        this.onDragOutListener = onDragOutListener;
    }

    protected VerticalDragLayout() {
        super(null);
    }

    public interface OnDragOutListener {
        void onDragOut();
    }
}
