/*
 * Drives a ViewPager with FragmentStatePagerAdapter from a list of PagerInfo entries, and stamps
 * each created fragment with its position so it can be found later. instantiateItem records the
 * pager's container id before the base class calls getItem. getItem writes the position into the
 * entry's arguments under a key built from that id. findFragment then searches the
 * FragmentManager's fragments for that key and value, since this base class adds its fragments
 * without a tag. getItemPosition makes the pager rebuild every page on each notifyDataSetChanged.
 */
package com.obtara.module.core.component.architecture.pager.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 由PagerInfo列表描述页面的FragmentStatePagerAdapter
 */

public class CommonStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<PagerInfo<Class<? extends Fragment>>> mPagerInfos = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    /**
     * Id of the last container seen by instantiateItem. It is 0 until the first call, and getItem
     * reads it to form the argument key.
     */
    @IdRes
    private int mContainerId;

    @SafeVarargs
    public CommonStatePagerAdapter(FragmentManager fm, Context context, PagerInfo<Class<? extends Fragment>>... list) {
        this(fm, context, Arrays.asList(list));
    }

    public CommonStatePagerAdapter(FragmentManager fm, Context context, List<PagerInfo<Class<? extends Fragment>>> list) {
        super(fm);
        mFragmentManager = fm;
        mContext = context;
        mPagerInfos.addAll(list);
    }

    public static String makeFragmentPositionName(int position) {
        // Argument key built from a container id. Container 100 gives
        // "android:tortavio_switcher:100".
        return "android:tortavio_switcher:" + position;
    }

    public void addPagerInfo(PagerInfo<Class<? extends Fragment>> pagerInfo) {
        mPagerInfos.add(pagerInfo);
        notifyDataSetChanged();
    }

    public void addPagerInfoList(List<PagerInfo<Class<? extends Fragment>>> newPagers) {
        mPagerInfos.addAll(newPagers);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPagerInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        PagerInfo<Class<? extends Fragment>> pager = mPagerInfos.get(position);
        if (pager.arguments == null) {
            // The position is stored in the entry's own Bundle, and that same Bundle goes to
            // createFragment, so the new fragment's arguments carry its page index, e.g. 2 for the
            // third page.
            pager.arguments = BundleUtils.buildBundle(makeFragmentPositionName(mContainerId), position);
        } else {
            pager.arguments.putInt(makeFragmentPositionName(mContainerId), position);
        }
        return mPagerInfos.get(position).createFragment(mContext);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 设置containerId
        mContainerId = container.getId();
        // Must run after the id is stored, because the base class may call getItem from here.
        return super.instantiateItem(container, position);
    }

    @Nullable
    public final Fragment findFragment(@IdRes int containerId, int position) {
        List<Fragment> fragments = mFragmentManager.getFragments();
        if(!ValidationUtils.isEmptyCollection(fragments)) {
            for(Fragment fragment : fragments) {
                if (fragment == null || fragment.getArguments()==null){
                    continue;
                }
                // Fragments without the key read as -1 and so never match a valid position; the
                // first fragment in FragmentManager order that has the value is returned.
                if(fragment.getArguments().getInt(makeFragmentPositionName(containerId), -1) == position ){
                    return fragment;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page after
        // notifyDataSetChanged, so replaced or reordered entries show up at once instead of
        // keeping old fragments.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Fragment state and references are saved so restored pages are reused.
        return super.saveState();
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
        // Adopts the given list object, not a copy; with POSITION_NONE all current pages are then
        // rebuilt from it.
        mPagerInfos = list;
        notifyDataSetChanged();
    }
}
