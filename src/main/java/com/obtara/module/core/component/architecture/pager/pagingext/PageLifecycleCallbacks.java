/*
 * Follows one fragment through its FragmentManager's lifecycle callbacks and turns resume, pause
 * and ViewPager selection into PageLazyLoadListener calls. When the fragment's view is created, it
 * looks for an enclosing ViewPager, works out the page position from the tag or arguments, and
 * hooks a PageChangeListener; with no pager it calls onPageReload at once. Resume and pause report
 * selected or unselected only while the user-visible hint is set. The first-load flag is mirrored
 * into the fragment's arguments so it outlives recreation. Each callback ignores fragments other
 * than targetFragment, and destroying it unregisters this object.
 */
package com.obtara.module.core.component.architecture.pager.pagingext;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.utils.SearchViewTreeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.module.core.component.architecture.pager.adapter.CommonStatePagerAdapter;
import com.obtara.module.core.component.architecture.pager.pagingext.PageFragmentLazyLoadHelper.PageLazyLoadListener;

final class PageLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    /**
     * 记录Fragment 是否为首次加载的 key
     */
    private static final String SAVE_INSTANCE_FIRST_INIT = "save_instance_first_init";
    public static ChangeQuickRedirect changeQuickRedirect;
    final Fragment targetFragment;
    ViewPager mViewPager;
    /**
     * Cleared on each new view and set once onPageReload runs, so reload happens at most once per
     * view.
     */
    boolean mHasReload;
    /**
     * Becomes true after the pager's first layout change following view creation.
     */
    boolean mIsLayout;
    boolean mIsShow;
    /**
     * Starts true and is cleared by the first resumed selection; it may be overwritten from the
     * fragment's arguments.
     */
    boolean mIsInitLoad = true;
    private ViewPager.SimpleOnPageChangeListener mOnPageChangeListener;

    PageLifecycleCallbacks(Fragment fragment) {
        targetFragment = fragment;
    }

    private boolean getFragmentIsFirstLoad(Fragment f, boolean defaultVal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{f, new Byte(defaultVal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15163,
            new Class[]{Fragment.class, boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // With null arguments this returns false, not defaultVal.
        return f.getArguments() != null && f.getArguments().getBoolean(SAVE_INSTANCE_FIRST_INIT, defaultVal);
    }

    /**
     * 获取Fragment 对应的 position
     *
     * @param f fragment
     * @return position
     */
    private int getFragmentPosition(Fragment f) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{f}, this, changeQuickRedirect, false, 15164,
            new Class[]{Fragment.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // -1 means no position could be found.
        int pos = -1;
        final String tag = f.getTag();
        if (!TextUtils.isEmpty(tag)) {
            try {
                // The text after the last colon is parsed, so a tag ending in ":3" gives 3. A tag
                // with no colon is parsed whole, because lastIndexOf returns -1 and substring(0)
                // keeps everything.
                pos = Integer.parseInt(tag.substring(tag.lastIndexOf(":") + 1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            if (f.getArguments() != null) {
                // Precondition: mViewPager must be set, because its id builds the argument key.
                pos = f.getArguments().getInt(CommonStatePagerAdapter.makeFragmentPositionName(
                    mViewPager.getId()), -1);
                // Side effect: refreshes mIsInitLoad from the arguments and keeps the current
                // value as the default.
                mIsInitLoad = getFragmentIsFirstLoad(f, mIsInitLoad);
            }
        }
        return pos;
    }

    /**
     * 通过fragment.getArguments() 获取bundle对象将需要保存的值 设置进入
     */
    final void putSaveStateIntoFragment(Fragment f, boolean value) {
        if (PatchProxy.proxy(new Object[]{f, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15162,
            new Class[]{Fragment.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // If setArguments throws, the exception is printed and the flag is not stored.
        if (f.getArguments() == null) {
            try {
                f.setArguments(BundleUtils.buildBundle(SAVE_INSTANCE_FIRST_INIT, value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            f.getArguments().putBoolean(SAVE_INSTANCE_FIRST_INIT, value);
        }
    }

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        if (PatchProxy.proxy(new Object[]{fm, f}, this, changeQuickRedirect, false, 15161,
            new Class[]{FragmentManager.class, Fragment.class}, void.class).isSupported) {
            return;
        }
        if (f != targetFragment) {
            return;
        }
        // Unregistering on its own destruction drops this callback, and its fragment reference,
        // from the manager.
        targetFragment.getFragmentManager().unregisterFragmentLifecycleCallbacks(this);
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        if (PatchProxy.proxy(new Object[]{fm, f}, this, changeQuickRedirect, false, 15159,
            new Class[]{FragmentManager.class, Fragment.class}, void.class).isSupported) {
            return;
        }
        if (f != targetFragment) {
            return;
        }
        // Only a page the user could see reports unselected, and mIsShow follows.
        if (f.getUserVisibleHint()) {
            ((PageLazyLoadListener) targetFragment).onPageUnselected();
            mIsShow = false;
        }
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        if (PatchProxy.proxy(new Object[]{fm, f}, this, changeQuickRedirect, false, 15158,
            new Class[]{FragmentManager.class, Fragment.class}, void.class).isSupported) {
            return;
        }
        if (f != targetFragment) {
            return;
        }
        if (f.getUserVisibleHint()) {
            // onPageReload always comes before the first onPageSelected after a view is created.
            if (!mHasReload) {
                ((PageLazyLoadListener) targetFragment).onPageReload();
                mHasReload = true;
            }
            ((PageLazyLoadListener) targetFragment).onPageSelected(mIsInitLoad);
            mIsInitLoad = false;
            mIsShow = true;
            // Stores false in the arguments so a recreated fragment does not read itself as a
            // first load.
            putSaveStateIntoFragment(targetFragment, false);
        }
    }

    @Override
    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{fm, f, v, savedInstanceState}, this, changeQuickRedirect, false, 15157,
            new Class[]{FragmentManager.class, Fragment.class, View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        if (f != targetFragment) {
            return;
        }
        if (f.getView() == null) {
            return;
        }
        // Reset so the new view reloads once again.
        mHasReload = false;
        mViewPager = SearchViewTreeUtil.findNestedParentView(f.getView(), ViewPager.class);
        if (mViewPager != null) {
            int pos = -1;
            final String tag = f.getTag();
            if (!TextUtils.isEmpty(tag)) {
                try {
                    pos = Integer.parseInt(tag.substring(tag.lastIndexOf(":") + 1));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (f.getArguments() != null) {
                pos = f.getArguments().getInt(CommonStatePagerAdapter.makeFragmentPositionName(
                    mViewPager.getId()), -1);
                // Mirrors getFragmentPosition: the arguments path also restores mIsInitLoad.
                mIsInitLoad = getFragmentIsFirstLoad(f, mIsInitLoad);
            }
            // With no position, nothing is hooked and onPageReload is not called either, because
            // this returns before the pagerless reload below.
            if (pos == -1) {
                return;
            }
            // For example, current item 2 and pos 2 make mIsShow true.
            mIsShow = mViewPager.getCurrentItem() == pos;
            mOnPageChangeListener = new PageChangeListener(this, pos);
            // One-shot listener: it removes itself on the first layout and records it in
            // mIsLayout.
            mViewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                           int oldTop, int oldRight, int oldBottom) {
                    if (PatchProxy.proxy(new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}, this, changeQuickRedirect, false, 15168,
                        new Class[]{View.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class}, void.class).isSupported) {
                        return;
                    }
                    if (mViewPager != null) {
                        mViewPager.removeOnLayoutChangeListener(this);
                    }
                    mIsLayout = true;
                }
            });
            mViewPager.addOnPageChangeListener(mOnPageChangeListener);
            //首次加载 或者 当前Fragment所在的位置为选中位置
            if (mIsInitLoad || mIsShow) {
                // Calls the listener as if scrolling had settled, so the page is handled without
                // waiting for the user to swipe.
                mOnPageChangeListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            }
            // This return keeps pager-hosted fragments out of the immediate reload below.
            return;
        }

        ((PageLazyLoadListener) targetFragment).onPageReload();
        mHasReload = true;
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        if (PatchProxy.proxy(new Object[]{fm, f}, this, changeQuickRedirect, false, 15160,
            new Class[]{FragmentManager.class, Fragment.class}, void.class).isSupported) {
            return;
        }
        if (f != targetFragment) {
            return;
        }
        // Only a view that hooked a pager has a listener to detach; clearing both fields lets the
        // next view creation start fresh.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
            mOnPageChangeListener = null;
            mViewPager = null;
        }
    }

}
