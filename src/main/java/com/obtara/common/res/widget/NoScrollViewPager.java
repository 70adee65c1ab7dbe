/*
 * ViewPager whose swipe paging can be switched off. noScroll starts true, so touch paging is off
 * until setNoScroll(false) is called.
 */
package com.obtara.common.res.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        // Page changes made in code still go through whatever noScroll is, since only touch
        // handling checks the flag.
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * noScroll 为 true 时不拦截触摸事件，禁止滑动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // When the pager does not intercept, the gesture goes on to the child views.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * noScroll 为 true 时不处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Returning false consumes nothing, so the pager never drags between pages.
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

}
