/*
 * A pager that tracks whether a finger is on it and reports a tap when a gesture ends less than 20
 * px from where it began on both axes. Every event still goes to the superclass, so swiping works
 * as usual; CommonViewPager reads isOnToch to hold off auto-advance during a touch.
 */
package com.obtara.common.res.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obtara.common.res.widget.emotion.adapter.SmoothViewPager;

public class ChildViewPager extends SmoothViewPager {



    public boolean isOnToch() {
        return isOnToch;
    }

    PointF downP = new PointF();
    PointF curP = new PointF();
    OnSingleTouchListener onSingleTouchListener;
    private boolean isOnToch=false;
    private int mTouchSlop = 20;

    public void onSingleTouch() {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch2();   //回调
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        curP.x = event.getX();
        curP.y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isOnToch=true;
            downP.x = event.getX();
            downP.y = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            isOnToch=true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 抬起时位移小于阈值视为单击
            isOnToch=false;
            float dx = curP.x - downP.x;
            float dy = curP.y - downP.y;
            float distance = Math.abs(dx);
            float distance2 = Math.abs(dy);
            // Down at (100, 50) and up at (112, 60) is a tap; up at (130, 50) moves 30 px and is
            // not.
            if (distance < mTouchSlop && distance2 < mTouchSlop) {

                onSingleTouch();
            }
        }
        return super.onTouchEvent(event);
    }

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops tap reports.
     */
    public void setOnItemClickListener(final OnSingleTouchListener onSingleTouchListener2) {
        this.onSingleTouchListener = onSingleTouchListener2;

    }

    /**
     * 监听单击触摸
     */

    public interface OnSingleTouchListener {
        public void onSingleTouch2();
    }
}
