/*
 * Ignores tab-unselected and tab-reselected events by giving both of these TabLayout callbacks
 * empty bodies.
 */
package com.tortavio.shootvideo.listener;

import com.obtara.common.res.tablayout.TabLayout;

public class EmptyTabSelectionListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
