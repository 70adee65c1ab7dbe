/*
 * Reports page changes of one ViewPager page to that page's watcher. onPageSelected only marks a
 * change as pending, and it is settled when the scroll becomes idle, or at once before the pager's
 * first layout. Settling selects the target page if it is now current and not yet visible, or
 * unselects it if it was visible and is no longer current. Every instance receives each
 * onPageSelected, whatever the new position, so each page decides for itself by comparing the
 * current item with targetPosition.
 */
package com.obtara.module.core.component.architecture.pager.pagingext;

import androidx.viewpager.widget.ViewPager;

class ViewPagerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private boolean selectedPending;
    final int targetPosition;
    final FragmentPageWatcher watcher;

    ViewPagerPageChangeListener(FragmentPageWatcher watcher, int targetPosition) {
        this.watcher = watcher;
        this.targetPosition = targetPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // For a swipe from page 0 to page 2, both pages' listeners get here once the scroll is
        // idle: page 2's listener selects its fragment and page 0's unselects its own.
        if (state == ViewPager.SCROLL_STATE_IDLE && selectedPending) {
            selectedPending = false;
            if (watcher.viewPager.getCurrentItem() == targetPosition) {
                if (!watcher.visible) {
                    if (!watcher.reloaded) {
                        ((PageVisibilityHelper.PageVisibilityListener)watcher.target).onPageReload();
                        watcher.reloaded = true;
                    }
                    ((PageVisibilityHelper.PageVisibilityListener)watcher.target).onPageSelected(watcher.firstSelection);
                    watcher.firstSelection = false;
                    watcher.visible = true;
                    // firstSelection is already false here, so the arguments record that the first
                    // selection has happened.
                    watcher.saveFirstInit(watcher.target, watcher.firstSelection);
                }
            } else {
                if (watcher.visible) {
                    ((PageVisibilityHelper.PageVisibilityListener)watcher.target).onPageUnselected();
                    watcher.visible = false;
                } else {
                    // A page that was neither visible nor reloaded, such as a neighbouring page
                    // the pager keeps, is reloaded without being selected.
                    if (!watcher.reloaded) {
                        ((PageVisibilityHelper.PageVisibilityListener)watcher.target).onPageReload();
                        watcher.reloaded = true;
                    }
                }
            }
        } else if (state == ViewPager.SCROLL_STATE_IDLE && !watcher.reloaded) {
            ((PageVisibilityHelper.PageVisibilityListener)watcher.target).onPageReload();
            watcher.reloaded = true;
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedPending = true;
        // Before the pager's first layout the change is settled right away instead of waiting for
        // an idle scroll state.
        if (!watcher.layoutChanged) {
            onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        }
    }
}
