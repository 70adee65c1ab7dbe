/*
 * Connects a fragment that implements PageVisibilityListener to a FragmentPageWatcher, and
 * forwards hide and show changes to the same listener calls.
 */
package com.obtara.module.core.component.architecture.pager.pagingext;

import androidx.fragment.app.Fragment;

public class PageVisibilityHelper {

    public static <F extends Fragment & PageVisibilityListener> void register(F fragment) {
        FragmentPageWatcher watcher = new FragmentPageWatcher(fragment);
        // Needs an attached fragment so that getFragmentManager is available; false limits the
        // callbacks to fragments of this manager and excludes their children.
        fragment.getFragmentManager().registerFragmentLifecycleCallbacks(watcher, false);
    }

    public static void dispatchVisibility(PageVisibilityListener listener, boolean hidden) {
        // Showing a hidden fragment always reports firstSelected as false.
        if (hidden) {
            listener.onPageUnselected();
        } else {
            listener.onPageSelected(false);
        }
    }

    /**
     * 以Fragment作为Selection的生命周期
     * onPageReload与Fragment的生命周期类似，但是必须是在{@link FragmentLifecycleCallbacks#onFragmentViewCreated(FragmentManager, Fragment, View, Bundle)} 回调之后才触发，
     * 初始化视图、绑定View、绑定Presenter 等与视图数据衔接工作都应该在此回调之前处理
     */
    public interface PageVisibilityListener {

        /**
         * 用于Fragment刚加载的时候，会在{@link FragmentPageWatcher#onFragmentViewCreated(FragmentManager, Fragment, View, Bundle)} 之后回调
         */
        void onPageReload();

        /**
         * 用于Fragment显示的时候，会在onResume之后回调
         *
         * @param firstSelected 是否第一次显示
         */
        void onPageSelected(boolean firstSelected);

        /**
         * 用于Fragment不显示的时候，会在onPause之后回调
         */
        void onPageUnselected();
    }

}
