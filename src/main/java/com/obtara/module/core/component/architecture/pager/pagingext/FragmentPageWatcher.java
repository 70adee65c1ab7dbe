/*
 * Watches one fragment's lifecycle through its FragmentManager and turns it into page-visibility
 * calls on that fragment. After each view creation it looks for an enclosing ViewPager: without
 * one, the fragment reloads at once and is selected on resume; with one, the watcher works out the
 * fragment's page position and passes selection changes to a ViewPagerPageChangeListener, which
 * reads and writes this object's flags. The shared reloaded flag keeps onPageReload to one call
 * per created view. firstSelection is also stored in the fragment's arguments, so a recreated
 * fragment can avoid reporting a first selection again.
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
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.module.core.component.architecture.pager.adapter.CommonStatePagerAdapter;

final class FragmentPageWatcher extends FragmentManager.FragmentLifecycleCallbacks {

    /**
     * The only fragment whose callbacks are acted on; the manager reports every fragment it holds.
     */
    final Fragment target;

    /**
     * if the fragment is selected
     */
    boolean visible;

    ViewPager viewPager;
    /**
     * Reset on each view creation and set after the first onPageReload for that view.
     */
    boolean reloaded;
    /**
     * Stays false until the ViewPager's first layout after view creation; until then, page
     * selections are settled at once instead of waiting for the scroll to become idle.
     */
    boolean layoutChanged;
    boolean firstSelection = true;

    private ViewPager.SimpleOnPageChangeListener pageChangeListener;


    FragmentPageWatcher(Fragment fragment) {
        this.target = fragment;
    }


    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        if (f != target) {
            return;
        }
        // The watcher unregisters itself when its fragment is destroyed, since each registration
        // creates a new watcher.
        target.getFragmentManager().unregisterFragmentLifecycleCallbacks(this);
    }


    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        if (f != target) {
            return;
        }
        // Only a page the user could see reports being unselected.
        if (f.getUserVisibleHint()) {
            ((PageVisibilityHelper.PageVisibilityListener)target).onPageUnselected();
            visible = false;
        }
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        if (f != target) {
            return;
        }
        // On a visible resume the fragment reloads if it has not yet done so for this view and is
        // then selected, with firstSelection true only the first time. Writing false into the
        // arguments lets the arguments path in onFragmentViewCreated read it back after
        // recreation.
        if (f.getUserVisibleHint()) {
            if (!reloaded) {
                ((PageVisibilityHelper.PageVisibilityListener)target).onPageReload();
                reloaded = true;
            }
            ((PageVisibilityHelper.PageVisibilityListener)target).onPageSelected(firstSelection);
            firstSelection = false;
            visible = true;
            saveFirstInit(target, false);
        }
    }

    @Override
    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
        if (f != target || f.getView() == null) {
            return;
        }
        // A new view needs its own onPageReload, so the flag starts over.
        reloaded = false;
        viewPager = SearchViewTreeUtil.findNestedParentView(f.getView(), ViewPager.class);
        if (viewPager == null) {
            ((PageVisibilityHelper.PageVisibilityListener)target).onPageReload();
            reloaded = true;
        } else {
            String tag = f.getTag();
            int targetPosition = -1;
            if (!TextUtils.isEmpty(tag)) {
                try {
                    // Takes the digits after the last ':' of the tag: a tag ending in ":3" gives
                    // position 3, a tag without ':' is parsed whole, and a non-numeric suffix
                    // gives -1.
                    targetPosition = Integer.parseInt(tag.substring(tag.lastIndexOf(":") + 1));
                } catch (NumberFormatException e) {
                    targetPosition = -1;
                }
            } else if (f.getArguments() != null) {
                // A fragment without a tag finds its position in its arguments, under a name
                // derived from the ViewPager's id, and the stored first-selection flag is read
                // from the same arguments.
                targetPosition = f.getArguments().getInt(CommonStatePagerAdapter.makeFragmentPositionName(viewPager.getId()), -1);
                firstSelection = readFirstInit(f, firstSelection);
            }
            if (targetPosition == -1) {
                // Without a position no page listener is added, so only resume and pause report
                // visibility.
                return;
            }
            visible = viewPager.getCurrentItem() == targetPosition;
            pageChangeListener = new ViewPagerPageChangeListener(this, targetPosition);
            viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (viewPager != null) {
                        viewPager.removeOnLayoutChangeListener(this);
                    }
                    // Once the pager has laid out, selections wait for the scroll to become idle.
                    layoutChanged = true;
                }
            });
            viewPager.addOnPageChangeListener(pageChangeListener);
            // selectedPending is still false, so this call only performs onPageReload for the
            // current page or a first selection; the selection itself comes from onFragmentResumed
            // or the listener.
            if (firstSelection || visible) {
                pageChangeListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            }
        }
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        if (f != target) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
            viewPager = null;
        }
    }


    /**
     * A fragment with no arguments gets a new Bundle; otherwise the flag is added to its existing
     * arguments, where readFirstInit reads it back.
     */
    final void saveFirstInit(Fragment fragment, boolean firstInit) {
        if (fragment.getArguments() == null) {
            try {
                fragment.setArguments(BundleUtils.buildBundle("save_instance_first_init", firstInit));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fragment.getArguments().putBoolean("save_instance_first_init", firstInit);
        }
    }

    /**
     * Returns false when there are no arguments, whatever the default.
     */
    private boolean readFirstInit(Fragment fragment, boolean defaultValue) {
        return fragment.getArguments() != null && fragment.getArguments().getBoolean("save_instance_first_init", defaultValue);
    }
}
