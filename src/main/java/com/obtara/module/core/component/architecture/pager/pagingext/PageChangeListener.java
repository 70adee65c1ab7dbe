/*
 * Reports selection changes for one pager position once a page change settles. onPageSelected
 * marks a pending change. The next idle scroll state then compares the current item with this
 * position and fires a callback only when visibleSelected shows a different state.
 */
package com.obtara.module.core.component.architecture.pager.pagingext;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private boolean settling;

    final int position;

    final FragmentPageCallbacks callbacks;

    PageChangeListener(FragmentPageCallbacks callbacks, int position) {
        this.callbacks = callbacks;
        this.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // Example: a swipe from page 1 to page 2 makes position 2's listener report a selection
        // and position 1's listener report an unselection when scrolling goes idle.
        if (state == ViewPager.SCROLL_STATE_IDLE && settling) {
            settling = false;
            if (callbacks.viewPager.getCurrentItem() == position) {
                if (!callbacks.visibleSelected) {
                    ((PageVisibility.PageVisibilityListener) callbacks.fragment).onPageSelected(callbacks.firstInit);
                    callbacks.firstInit = false;
                    callbacks.visibleSelected = true;
                    callbacks.writeFirstInit(callbacks.fragment, callbacks.firstInit);
                }
            } else {
                if (callbacks.visibleSelected) {
                    ((PageVisibility.PageVisibilityListener) callbacks.fragment).onPageUnselected();
                    callbacks.visibleSelected = false;
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        settling = true;
        // Before the pager's first layout, no idle event is awaited, so the change is settled
        // right away.
        if (!callbacks.laidOut) {
            onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        }
    }
}
