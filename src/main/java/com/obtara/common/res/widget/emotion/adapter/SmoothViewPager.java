/*
 * A ViewPager whose swipe paging and key paging can be switched off through setScrollEnable. When
 * disabled, the key, intercept and touch overrides return false without reaching ViewPager,
 * because && stops at the flag. setCurrentItem is not overridden, so it still moves pages.
 */
package com.obtara.common.res.widget.emotion.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

@Deprecated
public class SmoothViewPager extends ViewPager {

    private boolean mIsScrollEnable = true;

    public SmoothViewPager(Context context) {
        super(context);
    }

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return mIsScrollEnable && super.executeKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        return mIsScrollEnable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return mIsScrollEnable && super.onTouchEvent(event);
    }

    public void setScrollEnable(boolean mIsScrollEnable) {
        this.mIsScrollEnable = mIsScrollEnable;
    }


    /**
     * An empty alias of ViewPager's listener type, so listeners written against either type work
     * here.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public static class SimpleOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener
            implements SmoothViewPager.OnPageChangeListener {
    }
}
