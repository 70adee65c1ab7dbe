/*
 * Remembers the pager given to setupWithViewPager and gives tabs icons from its adapter when that
 * adapter implements IconTabProvider. Icons are set in two places: after setup, over every tab
 * then present, and in addTab for tabs added later at a position the adapter covers that have no
 * icon yet. A provider result of 0 leaves the tab unchanged.
 */
package com.obtara.common.res.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The app's tab bar: material's TabLayout, whose tabs also take an icon from a pager adapter that
 * provides one per page.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    /** A pager adapter that gives each page's tab an icon (0 for none). */
    public interface IconTabProvider {
        /**
         * title is the adapter's page title for index.
         */
        int getPageIconRes(CharSequence title, int index);
    }

    public interface IconPagerAdapter extends IconTabProvider {
    }

    private ViewPager iconPager;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        // Saved before super so that addTab, which reads this field, already sees the pager for
        // any tabs added during setup.
        iconPager = viewPager;
        super.setupWithViewPager(viewPager, autoRefresh);
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter instanceof IconTabProvider) {
            IconTabProvider icons = (IconTabProvider) adapter;
            // Covers every tab present after setup, whichever way it was added.
            for (int i = 0; i < getTabCount(); i++) {
                Tab tab = getTabAt(i);
                int res = icons.getPageIconRes(adapter.getPageTitle(i), i);
                if (tab != null && res != 0) {
                    tab.setIcon(res);
                }
            }
        }
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        PagerAdapter adapter = iconPager == null ? null : iconPager.getAdapter();
        // The count check skips tabs beyond the pager's pages; e.g. a fourth tab added to a
        // three-page pager gets no icon, and a tab that already has its own icon keeps it.
        if (adapter instanceof IconTabProvider && tab.getIcon() == null
                && position < adapter.getCount()) {
            int res = ((IconTabProvider) adapter).getPageIconRes(adapter.getPageTitle(position), position);
            if (res != 0) {
                tab.setIcon(res);
            }
        }
    }
}
