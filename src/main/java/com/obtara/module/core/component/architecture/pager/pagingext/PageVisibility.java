/*
 * Registers a fragment for page visibility callbacks and maps a hidden flag onto the same listener
 * interface.
 */
package com.obtara.module.core.component.architecture.pager.pagingext;

import androidx.fragment.app.Fragment;

public class PageVisibility {

    /**
     * The fragment must already have a FragmentManager; the generic bound makes the listener casts
     * in the callbacks hold.
     */
    public static <F extends Fragment & PageVisibilityListener> void registerFragment(F fragment) {
        fragment.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentPageCallbacks(fragment), false);
    }

    /**
     * A shown page is reported with firstInit false.
     */
    public static void dispatchPageVisibility(PageVisibilityListener listener, boolean hidden) {
        if (hidden) {
            listener.onPageUnselected();
        } else {
            listener.onPageSelected(false);
        }
    }

    public interface PageVisibilityListener {
        void onPageSelected(boolean firstInit);

        void onPageUnselected();
    }
}
