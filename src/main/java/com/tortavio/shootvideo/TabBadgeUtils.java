/*
 * Adds badges to TabLayout tabs. It first widens and centres the tab's text view so the badge has
 * room, then attaches a BadgeView to that text view.
 */
package com.tortavio.shootvideo;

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
     * Returns null when no tab exists at position. Otherwise it widens the tab's TextView by 20dp;
     * for example, 60px of text at density 2 gives 60 + 40 = 100px. It also sets the height to
     * match the parent and centres the text.
     */
    public static View prepareTabTextView(TabLayout tabLayout, int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab == null) {
            return null;
        }
        TextView textView = tab.getTabView().getTextView();
        // The new width is based on the measured width, so this must run after the tab has been
        // laid out; before that, this throws.
        if (textView.getWidth() <= 0) {
            throw new RuntimeException("You must make sure that the width is not 0");
        }
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = textView.getWidth() + DensityUtils.dpToPx(tabLayout.getContext(), 20.0F);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Nullable
    public static BadgeView addBadge(TabLayout tabLayout, int position) {
        View targetView = prepareTabTextView(tabLayout, position);
        if (targetView != null) {
            BadgeView badge = new BadgeView(tabLayout.getContext());
            badge.setTargetView(targetView);
            badge.setBadgeMargin(0, 10, 0, 0);
            return badge;
        } else {
            return null;
        }
    }
}
