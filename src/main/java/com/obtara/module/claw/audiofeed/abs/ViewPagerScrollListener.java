/*
 * Callback telling a listener whether a ViewPager may currently scroll.
 */
package com.obtara.module.claw.audiofeed.abs;

/**
 * viewPager是否可以滚动
 */
public interface ViewPagerScrollListener {
    void viewPagerScroll(boolean scrollable);
}
