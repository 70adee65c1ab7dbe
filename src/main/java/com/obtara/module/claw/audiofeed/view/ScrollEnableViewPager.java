/*
 * A ViewPager whose paging can be switched off with setCanScroll. When it is off, the pager
 * neither intercepts nor consumes touches, so events go to the pages' own children.
 */
package com.obtara.module.claw.audiofeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.utils.CLog;

public class ScrollEnableViewPager extends ViewPager {
    public ScrollEnableViewPager(@NonNull Context context) {
        super(context);
    }

    public ScrollEnableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean canScroll = true;
    public static final String Tag = "ScrollEnableViewPager";

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        CLog.i(Tag, canScroll + "1");
        this.canScroll = canScroll;
    }

    /**
     * Returning true tells ViewPager that a child can scroll by dx, so it leaves the drag to that
     * child. Here that happens only when paging is off. When paging is on, this returns false
     * whatever the children are.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return !isCanScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isCanScroll()) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isCanScroll()) {
            return super.onTouchEvent(ev);
        }

        return false;
    }
}
