/*
 * Makes room for a badge beside a tab's label and attaches a BadgeView to it. createTabBadge first
 * widens the label through adjustTabWidth and then targets the badge at that label, so it has to
 * run after the tab has been laid out.
 */
package com.obtara.module.play.mvp.shortvideo.prop.helper;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obtara.common.res.badger.badger.BadgeView;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.sdk.utils.DensityUtils;

public class TabBadgeUtils {

    /**
     * 调整Tab的宽度, 以适应Badge的宽度
     */
    public static View adjustTabWidth(TabLayout box, int tabIndex) {
        TabLayout.Tab tab = box.getTabAt(tabIndex);
        if (tab != null) {
            // The tab view holds the label in its TextView child.
            TextView view = null;
            for (int i = 0; i < tab.view.getChildCount(); i++) {
                if (tab.view.getChildAt(i) instanceof TextView) {
                    view = (TextView) tab.view.getChildAt(i);
                }
            }
            if (view.getWidth() <= 0) {
                throw new RuntimeException("You must make sure that the width is not 0");
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = view.getWidth() + DensityUtils.dpToPx(box.getContext(), 20.0F);
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);
            view.setGravity(Gravity.CENTER);
            return view;
        }
        return null;
    }

    /**
     * 添加Badge小红点
     */
    @Nullable
    public static BadgeView createTabBadge(TabLayout box, int tabIndex) {
        BadgeView badge = null;
        View view = adjustTabWidth(box, tabIndex);
        if (view != null) {
            badge = new BadgeView(box.getContext());
            badge.setTargetView(view);
            badge.setBadgeMargin(0, 10, 0, 0);
        }
        return badge;
    }
}
