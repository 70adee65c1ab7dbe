/*
 * Lets a RecyclerView inside a scrolling parent keep the vertical drags it can still scroll
 * itself. dispatchTouchEvent records where the finger went down, then on every move compares the
 * total horizontal and vertical travel from that point. When the drag is mostly vertical and
 * isCanScroll finds room to scroll in that direction, it asks the parent not to intercept;
 * otherwise it lets the parent intercept again. Up and cancel always clear the request. In every
 * case the event then goes on to the normal dispatch.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Class Note: 拦截recycleView事件
 */

public class InterceptRecycleView extends RecyclerView {

    private static final String TAG = "InterceptRecycleView";

    public InterceptRecycleView(@NonNull Context context) {
        super(context);
    }



    public InterceptRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Down position in this view's coordinates; move distances are measured from here, not from
     * the previous move.
     */
    private float donwnX;
    private float donwnY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.donwnX = ev.getX();
                this.donwnY = ev.getY();
                Log.d(TAG, "onInterceptTouchEvent: ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float dx = Math.abs(moveX - donwnX);
                float dy = Math.abs(moveY - donwnY);
                // The decision is made again on each move, so control can switch mid-gesture.
                // Example: down at y=500, move to y=440 with x changing by 10 gives dy 60 > dx 10
                // and a raw delta of -60, so isCanScroll checks whether this list can still scroll
                // toward its end.
                if ((dy > dx) && isCanScroll(ev.getY() - donwnY)) {     //判断是否为y轴上的滑动 并且判断是否需要拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                    Log.d(TAG, "onInterceptTouchEvent: ACTION_MOVE: 拦截");
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    Log.d(TAG, "onInterceptTouchEvent: ACTION_MOVE: 不拦截");
                }
                Log.d(TAG, "onInterceptTouchEvent: ACTION_MOVE: y = " + ev.getY());
                break;

            case MotionEvent.ACTION_UP:
                // Clearing the request on up and cancel lets the parent intercept the next gesture
                // normally.
                getParent().requestDisallowInterceptTouchEvent(false);
                Log.d(TAG, "onInterceptTouchEvent: ACTION_UP");
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                Log.d(TAG, "onInterceptTouchEvent: ACTION_CANCEL");
                break;

        }
        // Always returns the superclass result; the request only changes whether the parent may
        // intercept later events, not how this one is handled.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 判断是否可以滑动
     */
    private boolean isCanScroll(float dy) {
        // A negative delta means the finger moved up, which scrolls content toward its end, so
        // direction 1 is checked; a delta of zero falls to the else branch and checks direction
        // -1, toward the top.
        if (dy < 0) {
            return canScrollVertically(1);
        } else {
            return canScrollVertically(-1);
        }
    }

}
