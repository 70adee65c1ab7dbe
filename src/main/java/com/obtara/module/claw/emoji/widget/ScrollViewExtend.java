/*
 * A ScrollView that reports gestures and scroll offsets to optional listeners and leaves mostly
 * horizontal drags to its children. onInterceptTouchEvent sums absolute x and y movement since the
 * last down and declines to intercept while horizontal movement leads. dispatchTouchEvent forwards
 * the last y and a horizontal delta to the fling listener after every event, and onScrollChanged
 * passes the new vertical offset on. lastX and lastY are shared by both touch methods.
 */
package com.obtara.module.claw.emoji.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {

    private float lastX;
    private float lastY;
    private float deltaX;
    private float sumDy; //y坐标的累积值.
    private float sumDx; //x坐标的累积值.
    private OnScrollListener scrollListener;
    private OnBottomListener bottomListener;
    private OnDispatchFlingListener flingListener;
    private View child;

    /**
     * Calls the bottom listener on a message whose what is 1, so that listener has to be set
     * before such a message arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                bottomListener.onBottom();
            }
        }
    };

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first and may call onInterceptTouchEvent for the same event, which can
        // already have moved lastX to this event's x, so deltaX is measured from that value.
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        if (null != flingListener) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    break;

                case MotionEvent.ACTION_MOVE:
                    deltaX = ev.getX() - lastX;
                    lastY = ev.getY();
                    break;
            }
            // Called for every action, including up and cancel, with whatever values were stored
            // last.
            flingListener.onDispatchFling(this, lastY, deltaX);
        }
        return dispatchTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //重置.
                sumDx = 0;
                sumDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float nowX = ev.getX();
                float nowY = ev.getY();
                // Example: a down at (100, 100) then a move to (130, 110) gives sumDx 30 and sumDy
                // 10, so false is returned and the child keeps the gesture; once sumDy reaches
                // sumDx, ScrollView's own interception logic decides.
                float deltaX = Math.abs(nowX - lastX);
                float deltaY = Math.abs(nowY - lastY);
                sumDx += deltaX;
                sumDy += deltaY;
                lastX = nowX;
                lastY = nowY;
                //如果 x轴方向滑动的距离大于y轴方向，那么禁止父控件拦截，交由子控件自行处理.
                if (sumDx > sumDy) {
                    return false;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);

        if (scrollListener != null) {
            scrollListener.onScroll(y);
        }
    }

    private OnTouchListener onTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                // When child or the bottom listener is null, execution falls through into the
                // cancel case, which just breaks.
                case MotionEvent.ACTION_UP:
                    if (child != null && null != bottomListener) {
                        int scrollY = getScrollY();
                        if (scrollY >= 0) {
                            bottomListener.onBottom();
                        }
                        break;
                    }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    break;
            }
            // Returning false never consumes the event, so normal touch handling continues.
            return false;
        }
    };

    public void setOnBottomListener(OnBottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    public void setOnDispatchFlingListener(OnDispatchFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnDispatchFlingListener {
        void onDispatchFling(ScrollViewExtend view, float lastY, float deltaX);
    }

    public interface OnBottomListener {
        void onBottom();
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
