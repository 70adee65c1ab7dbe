/*
 * Puts a BadgeView on a tab's label. The text view is widened by 20dp, stretched to full height
 * and centred, then used as the badge target with a top margin of 10. Both methods return null
 * when the position has no tab.
 */
package com.obtara.module.play.mvp.shortvideo.prop.download;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obtara.common.res.badger.badger.BadgeView;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.sdk.utils.DensityUtils;

public class TabBadgeHelper {


    /**
     * Widens the tab's text view to make room for a badge and returns it.
     */
    public static View getTabTextView(TabLayout tabLayout, int position) {

        TabLayout.Tab tabAt = tabLayout.getTabAt(position);
        if (tabAt == null) {
            return null;
        }

        TextView tabTextView = tabAt.getHolder().getTextView();
        // A width of 0 means the tab has not been laid out yet, so these calls must come after
        // layout or they throw.
        if (tabTextView.getWidth() <= 0) {
            throw new RuntimeException("You must make sure that the width is not 0");
        }

        ViewGroup.LayoutParams lp = tabTextView.getLayoutParams();
        // Each call adds 20dp to the current width, so repeated calls keep widening the label. At
        // density 2, a 100px label becomes 140px.
        lp.width = tabTextView.getWidth() + DensityUtils.dp2px(tabLayout.getContext(), 20);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        tabTextView.setLayoutParams(lp);
        tabTextView.setGravity(Gravity.CENTER);
        return tabTextView;
    }

    @Nullable
    public static BadgeView createBadge(TabLayout tabLayout, int position) {
        BadgeView badgeView = null;
        View target = getTabTextView(tabLayout, position);
        if (target != null) {
            badgeView = new BadgeView(tabLayout.getContext());
            badgeView.setTargetView(target);
            badgeView.setBadgeMargin(0, 10, 0, 0);
        }

        return badgeView;
    }

}
