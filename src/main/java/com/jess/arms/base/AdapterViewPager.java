/*
 * Serves a fixed list of fragments to a pager through the state-saving fragment adapter, with
 * optional tab titles. The page count and each page come straight from the list passed to the
 * constructor, so the list holds one fragment per page in display order.
 */
package com.jess.arms.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class AdapterViewPager extends FragmentStatePagerAdapter {

    private List<Fragment> mList;
    private CharSequence[] mTitles;


    public AdapterViewPager(FragmentManager fm, List<Fragment> list) {
        super(fm);

        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    //重写这个方法，将设置每个Tab的标题
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be missing or shorter than the fragment list; those pages fall back to the
        // base title. For example, with 3 fragments and 2 titles, position 2 gets the base title.
        if (mTitles != null && position < mTitles.length) {
            return mTitles[position];
        } else {
            return super.getPageTitle(position);
        }
    }

    public AdapterViewPager(FragmentManager fm, List<Fragment> list, CharSequence[] titles) {
        super(fm);

        this.mList = list;
        mTitles = titles;
    }
}
