package com.obtara.module.play.mvp.playsing.widget.cycleviewpager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Adapter of CycleViewPager: its real pages repeat 100 times, so the pager can start in the middle
 * and loop either way (3 real pages give 300 pages, page 152 is real page 2).
 */
public abstract class CyclePagerAdapter extends PagerAdapter {

    /** The number of distinct pages. */
    public abstract int getRealCount();

    @Override
    public int getCount() {
        // one real page (or none) is shown as it is: there is nothing to loop
        return getRealCount() <= 1 ? getRealCount() : getRealCount() * 100;
    }

    /** The real page shown at this pager position. */
    public int getRealPosition(int position) {
        return getRealCount() == 0 ? 0 : position % getRealCount();
    }
}
