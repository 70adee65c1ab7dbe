/*
 * Implements tab reselection and unselection as empty methods, so neither event has any effect
 * through this listener.
 */
package com.obtara.module.play.mvp.shortvideo.prop;

import com.obtara.common.res.tablayout.TabLayout;

public class NoOpTabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabReselected(TabLayout.Tab tabItem) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tabItem) {
    }
}
