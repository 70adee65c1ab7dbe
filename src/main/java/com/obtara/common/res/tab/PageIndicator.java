package com.obtara.common.res.tab;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows which page of a ViewPager is on screen.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void notifyDataSetChanged();
}
