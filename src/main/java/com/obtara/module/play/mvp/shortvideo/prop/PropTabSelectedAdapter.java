/*
 * Implements the three tab-selection callbacks as empty methods, so a subclass can override just
 * the callbacks it needs.
 */
package com.obtara.module.play.mvp.shortvideo.prop;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.res.tablayout.TabLayout;

public class PropTabSelectedAdapter implements TabLayout.OnTabSelectedListener {

    public static ChangeQuickRedirect changeQuickRedirect;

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
