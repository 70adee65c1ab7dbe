/*
 * Serves a fixed list of prebuilt views as pager pages, with titles and optional tab icon
 * resources. Each page's view is its own key object, so instantiateItem adds and returns it and
 * isViewFromObject compares by identity.
 */
package com.tortavio.record.complete.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.obtara.common.res.tablayout.TabLayout;

import java.util.List;

public class ViewAdapter extends PagerAdapter implements TabLayout.IconTabProvider {
    /**
     * viewList, titles and icons are read at the same position, so titles, and icons once set,
     * need at least viewList.size() entries.
     */
    private List<View> viewList;
    private List<String> titles;
    private List<Integer> icons;

    public ViewAdapter(List<View> viewList, List<String> titles) {
        this.viewList = viewList;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view but keeps it in viewList, so instantiateItem can add it again.
        container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getPageIconRes(CharSequence tabTitle, int index) {
        // Until setIcons is called, every tab gets 0.
        if (icons == null) {
            return 0;
        }
        return icons.get(index);
    }

    public void setIcons(List<Integer> icons) {
        this.icons = icons;
    }

    public String getPageIconResString(int index) {
        return null;
    }
}
