/*
 * Turns pager lifecycle and page-change events into onPageSelected and onPageUnselected calls on
 * one fragment that implements PageVisibility.PageVisibilityListener. Resume and pause report the
 * page while its user-visible hint is set. When the fragment's view is created, the callbacks work
 * out the page position and attach a PageChangeListener that reports swipes. Both paths share
 * firstInit, visibleSelected and laidOut. firstInit is also kept in the fragment arguments.
 */
package com.obtara.module.core.component.architecture.pager.pagingext;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.utils.SearchViewTreeUtil;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.module.core.component.architecture.pager.adapter.CommonStatePagerAdapter;

final class FragmentPageCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    final Fragment fragment;
    ViewPager viewPager;
    private ViewPager.SimpleOnPageChangeListener pageListener;

    /**
     * True until the first selection is reported; view creation can reload it from the arguments.
     */
    boolean firstInit = true;

    /**
     * Set when a selection is reported and cleared only by PageChangeListener's unselect path; it
     * keeps repeat reports from firing.
     */
    boolean visibleSelected;

    /**
     * Becomes true after the pager's first layout; until then page selections are settled at once
     * instead of waiting for an idle scroll state.
     */
    boolean laidOut;

    FragmentPageCallbacks(Fragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Only called when arguments exist, so defaultValue applies when the key was never written.
     */
    private boolean readFirstInit(Fragment fragment, boolean defaultValue) {
        return fragment.getArguments() != null
                && fragment.getArguments().getBoolean("save_instance_first_init", defaultValue);
    }

    /**
     * Keeps the flag in the fragment arguments, creating them when absent, so it outlives this
     * callbacks instance.
     */
    final void writeFirstInit(Fragment fragment, boolean value) {
        if (fragment.getArguments() == null) {
            try {
                fragment.setArguments(BundleUtils.buildBundle("save_instance_first_init", value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fragment.getArguments().putBoolean("save_instance_first_init", value);
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fragmentManager, Fragment fragment) {
        // Callbacks registered on a FragmentManager fire for the fragments in that manager, so
        // each handler ignores all but its own fragment.
        if (fragment != this.fragment) {
            return;
        }
        // Unregisters so the manager stops holding this object once its fragment is destroyed.
        this.fragment.getFragmentManager().unregisterFragmentLifecycleCallbacks(this);
    }

    @Override
    public void onFragmentPaused(FragmentManager fragmentManager, Fragment fragment) {
        if (fragment != this.fragment) {
            return;
        }
        // Reports only while the user-visible hint marks this fragment as the shown page.
        if (fragment.getUserVisibleHint()) {
            ((PageVisibility.PageVisibilityListener) this.fragment).onPageUnselected();
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fragmentManager, Fragment fragment) {
        if (fragment != this.fragment) {
            return;
        }
        // After the first report, firstInit is cleared both in memory and in the arguments.
        if (fragment.getUserVisibleHint()) {
            ((PageVisibility.PageVisibilityListener) this.fragment).onPageSelected(firstInit);
            firstInit = false;
            visibleSelected = true;
            writeFirstInit(this.fragment, false);
        }
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fragmentManager, Fragment fragment, View fragmentView, Bundle savedInstanceState) {
        if (fragment != this.fragment) {
            return;
        }
        View view = fragment.getView();
        // A null result leaves the fragment without page tracking.
        viewPager = SearchViewTreeUtil.findNestedParentView(view, ViewPager.class);
        if (viewPager == null) {
            return;
        }
        int position = -1;

        String tag = fragment.getTag();
        if (!TextUtils.isEmpty(tag)) {
            // Pager adapter tags end in ":position", e.g. "android:switcher:42:3" gives 3. A
            // tail that is not numeric leaves position at -1.
            String posStr = tag.substring(tag.lastIndexOf(":") + 1);
            try {
                position = Integer.valueOf(posStr);
            } catch (NumberFormatException e) {
                position = -1;
            }
        } else if (fragment.getArguments() != null) {
            // Without a tag, the position comes from an argument key built from the pager id, and
            // the stored firstInit is restored alongside it.
            position = fragment.getArguments().getInt(CommonStatePagerAdapter.makeFragmentPositionName(viewPager.getId()), -1);
            firstInit = readFirstInit(fragment, firstInit);
        }

        // Without a known position, the page cannot be matched against the pager's current item.
        if (position == -1) {
            return;
        }

        // Seeds the state so the first idle event reports only a real change.
        visibleSelected = (viewPager.getCurrentItem() == position);
        pageListener = new PageChangeListener(this, position);
        // One-shot listener: after the first layout, it removes itself and sets laidOut.
        viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (viewPager != null) {
                    viewPager.removeOnLayoutChangeListener(this);
                }
                laidOut = true;
            }
        });
        viewPager.addOnPageChangeListener(pageListener);
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fragmentManager, Fragment fragment) {
        if (fragment != this.fragment) {
            return;
        }
        if (viewPager == null) {
            return;
        }
        // Drops the page listener and pager reference along with the view; the next view creation
        // attaches them again.
        viewPager.removeOnPageChangeListener(pageListener);
        pageListener = null;
        viewPager = null;
    }
}
