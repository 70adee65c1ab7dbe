/*
 * A FrameLayout that sees every touch before its children do. It tells a ViewPagerScrollListener
 * to stop paging when a finger goes down and to allow it again on release or cancel, then always
 * passes the event on unchanged.
 */
package com.obtara.module.claw.audiofeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.jess.arms.utils.CLog;
import com.obtara.module.claw.audiofeed.abs.ViewPagerScrollListener;

public class HelpView extends FrameLayout {

    public HelpView(Context context) {
        super(context);
    }

    public HelpView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ViewPagerScrollListener listener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The listener gets false only on ACTION_DOWN and true on ACTION_UP or ACTION_CANCEL, so
        // paging is blocked only while a gesture is in progress. Multi-pointer actions fall to
        // default and send nothing.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.viewPagerScroll(false);
                }
                CLog.i("HelpView","ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                CLog.i("HelpView","ACTION_MOVE");
                break;
            case MotionEvent.ACTION_CANCEL:
                CLog.i("HelpView","ACTION_CANCEL");
                if (listener != null) {
                    listener.viewPagerScroll(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                CLog.i("HelpView","ACTION_UP");
                if (listener != null) {
                    listener.viewPagerScroll(true);
                }
                break;
            default:
                break;
        }
        // Calling super after notifying means children still receive every event, and the dispatch
        // result is not altered.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * Passing null detaches the listener, since every notification first checks for null.
     */
    public void setiViewPagerCanScroll(ViewPagerScrollListener listener) {
        this.listener = listener;
    }

}
