/*
 * Widens the text view of one tab in a TabLayout and attaches a BadgeView to it. createBadgeView
 * calls createTabTextView, which must run after layout because it reads the view's current width.
 * Both methods first offer the call to PatchProxy, and a patch installed through
 * changeQuickRedirect can answer in place of the body.
 */
package com.tortavio.shootvideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.badger.badger.BadgeView;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.sdk.utils.DensityUtils;

public class TabBadgeHelper {
    /**
     * Static hook read by every PatchProxy.proxy call in this class; when a patch reports
     * isSupported, its result is returned instead of running the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returns the tab's own TextView after resizing it, or null when tabPosition has no tab.
     */
    public static View createTabTextView(TabLayout tabLayout, int tabPosition) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tabLayout, new Integer(tabPosition)}, null, changeQuickRedirect, true, 3958, new Class[]{TabLayout.class, Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        TabLayout.Tab tabAt = tabLayout.getTabAt(tabPosition);
        if (tabAt == null) {
            return null;
        }
        TextView textView = tabAt.getView().getTextView();
        // The new width is built from the current one, so a view that has not been laid out yet
        // fails fast instead of getting a width of only the padding.
        if (textView.getWidth() <= 0) {
            throw new RuntimeException("You must make sure that the width is not 0");
        }
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // Adds the px value DensityUtils.dpToPx gives for 20 to the laid-out width: a 100px view
        // with a result of 40 becomes 140px wide.
        layoutParams.width = textView.getWidth() + DensityUtils.dpToPx(tabLayout.getContext(), 20.0f);
        layoutParams.height = -1;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(17);
        return textView;
    }

    @Nullable
    public static BadgeView createBadgeView(TabLayout tabLayout, int tabPosition) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tabLayout, new Integer(tabPosition)}, null, changeQuickRedirect, true, 3957, new Class[]{TabLayout.class, Integer.TYPE}, BadgeView.class);
        if (proxy.isSupported) {
            return (BadgeView) proxy.result;
        }
        // Null here means the position had no tab, and that null passes straight back to the
        // caller.
        View createTabTextView = createTabTextView(tabLayout, tabPosition);
        if (createTabTextView == null) {
            return null;
        }
        BadgeView badgeView = new BadgeView(tabLayout.getContext());
        // The badge is bound to the resized text view, so the extra width gives it room beside the
        // label.
        badgeView.setTargetView(createTabTextView);
        badgeView.setBadgeMargin(0, 10, 0, 0);
        return badgeView;
    }
}
