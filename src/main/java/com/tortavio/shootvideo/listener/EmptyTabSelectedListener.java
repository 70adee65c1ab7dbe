/*
 * Leaves onTabUnselected and onTabReselected empty, so users of this class implement only the
 * remaining TabLayout.OnTabSelectedListener callbacks.
 */
package com.tortavio.shootvideo.listener;

import com.obtara.common.res.tablayout.TabLayout;

public class EmptyTabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
