/*
 * A ViewPager that can hand multi-touch gestures to its parents and offers setAdapter with a
 * starting page.
 */
package com.obtara.module.im.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ScrollViewPager  extends ViewPager {

    private boolean mIsEnable = true;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Jumps to index without a scroll animation right after the adapter is set.
     */
    public void setAdapter(PagerAdapter adapter, int index) {
        super.setAdapter(adapter);
        this.setCurrentItem(index, false);
    }


    /**
     * 多点触摸时，分发期间允许上级view拦截
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With two or more pointers and the flag set, ancestors may intercept while this event is
        // dispatched, and are then blocked again. Both calls also rewrite mIsEnable through the
        // override below, leaving it true.
        if (ev.getPointerCount() > 1 && mIsEnable) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setEnableTouchScroll(boolean isEnable) {
        mIsEnable = isEnable;
    }


    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Every request, whether from this class or from a child, also stores its value as the
        // flag. A request passing false therefore turns the multi-touch branch off until a later
        // true or setEnableTouchScroll.
        mIsEnable = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
