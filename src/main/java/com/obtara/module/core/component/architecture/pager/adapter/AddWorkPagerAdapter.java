/*
 * Feeds a ViewPager from a list of PagerInfo entries, one entry per position: the entry's title is
 * the page title, and its class and arguments build the page fragment. Appending or replacing
 * entries calls notifyDataSetChanged so the pager rereads getCount. Lookups by title rely on
 * PagerInfo.equals comparing titles only, and lookups by tag scan in list order. Attached
 * fragments are found again through the FragmentManager by the tag FragmentPagerAdapter gives
 * them.
 */
package com.obtara.module.core.component.architecture.pager.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 由PagerInfo列表描述页面的FragmentPagerAdapter
 */

public class AddWorkPagerAdapter extends FragmentPagerAdapter {
    /**
     * Constructors copy entries into this owned list, but setPagerInfos swaps in the caller's list
     * object itself, so later add calls also change that list.
     */
    private List<PagerInfo<Class<? extends Fragment>>> mPagerInfos = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;

    @SafeVarargs
    public AddWorkPagerAdapter(FragmentManager fm, Context context, PagerInfo<Class<? extends Fragment>>... list) {
        this(fm, context, Arrays.asList(list));
    }

    public AddWorkPagerAdapter(FragmentManager fm, Context context, List<PagerInfo<Class<? extends Fragment>>> list) {
        super(fm);
        mFragmentManager = fm;
        mContext = context;
        mPagerInfos.addAll(list);
    }

    public void addPagerInfo(PagerInfo<Class<? extends Fragment>> pagerInfo) {
        mPagerInfos.add(pagerInfo);
        notifyDataSetChanged();
    }

    public void addPagerInfos(List<PagerInfo<Class<? extends Fragment>>> newPagers) {
        mPagerInfos.addAll(newPagers);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPagerInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new instance on every call; FragmentPagerAdapter only calls this when no
        // fragment tagged for this page is attached yet.
        return mPagerInfos.get(position).createFragment(mContext);
    }

    @Nullable
    public final Fragment findFragment(@IdRes int containerId, int position) {
        // Rebuilds the tag FragmentPagerAdapter uses when item ids equal positions, e.g. container
        // 7 and page 1 give "android:switcher:7:1". Returns null if that page was never
        // instantiated.
        return mFragmentManager.findFragmentByTag("android:switcher:" + containerId + ":" + position);
    }

    @Nullable
    public Bundle getPageBundle(int position) {
        return mPagerInfos.get(position).arguments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPagerInfos.get(position).title;
    }

    /**
     * 判断页签中是否有包含的Title
     */
    public boolean hasTabTitle(String title) {
        if (ValidationUtils.isEmptyCollection(mPagerInfos)) {
            return false;
        }
        for (PagerInfo<Class<? extends Fragment>> pagerInfo : mPagerInfos) {
            if (pagerInfo.title.equals(title)) {
                return true;
            }
        }
        return false;
    }

    public int indexOf(String title) {
        // The probe's fragment class does not matter because equality is by title, so this returns
        // the index of the first page with an equal title, or -1.
        return mPagerInfos.indexOf(new PagerInfo<>(Fragment.class, title));
    }

    public int indexOfByTag(Object tag) {
        int index = -1;
        for (int i = 0; i < ValidationUtils.getSize(mPagerInfos); i++) {
            if (ValidationUtils.isEqual(tag, mPagerInfos.get(i).tag)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public PagerInfo<Class<? extends Fragment>> getPagerInfo(int position) {
        return mPagerInfos.get(position);
    }

    public void setPagerInfos(List<PagerInfo<Class<? extends Fragment>>> list) {
        mPagerInfos = list;
        notifyDataSetChanged();
    }
}
