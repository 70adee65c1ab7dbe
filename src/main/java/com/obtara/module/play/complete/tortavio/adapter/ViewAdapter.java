/*
 * Pager adapter over a fixed list of ready-made views, with their titles and optional tab icons.
 * The lists are held, not copied, and positions index the titles and icons lists directly, so
 * those must be at least as long as the view list.
 */
package com.obtara.module.play.complete.tortavio.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.obtara.common.res.tablayout.TabLayout;

import java.util.List;

public class ViewAdapter extends PagerAdapter implements TabLayout.IconPagerAdapter {
    private List<View> viewList;
    private List<String> titles;
    private List<Integer> icons;

    public ViewAdapter(List<View> views, List<String> strings) {
        viewList = views;
        titles = strings;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the page key, so comparing by identity is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is removed from the container but stays in viewList, so the same view can be
        // added again later.
        container.removeView(viewList.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    public void setIcons(List<Integer> icons) {
        this.icons = icons;
    }

    /**
     * The CharSequence argument is ignored and the icon is looked up by index. When no icons were
     * set, 0 is returned.
     */
    @Override
    public int getPageIconRes(CharSequence position, int index) {
        if (null == icons) {
            return 0;
        }
        return icons.get(index);
    }

}
