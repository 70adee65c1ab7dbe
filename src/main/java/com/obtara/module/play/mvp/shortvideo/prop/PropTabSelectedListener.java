/*
 * Implements all three TabLayout selection callbacks as empty methods, so a subclass can override
 * just the ones it needs.
 */
package com.obtara.module.play.mvp.shortvideo.prop;

import com.obtara.common.res.tablayout.TabLayout;

public class PropTabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
