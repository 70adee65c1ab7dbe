/*
 * Registers a PageLifecycleCallbacks on the fragment's FragmentManager, which turns that
 * fragment's lifecycle and pager selection into PageLazyLoadListener calls. Callers can also push
 * a selected or unselected change to a listener directly.
 */
package com.obtara.module.core.component.architecture.pager.pagingext;

import androidx.fragment.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * 1.fragment 作为 pager的item 添加到界面上
 * 2.fragment 作为 普通的fragment 进行处理
 */
public class PageFragmentLazyLoadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The bound requires a Fragment that is also a listener, so the callbacks' casts to
     * PageLazyLoadListener hold. Call while the target is attached so getFragmentManager returns
     * its manager; false keeps registration to that manager's own fragments.
     */
    public static <F extends Fragment & PageLazyLoadListener> void bindLazyLoad(F target) {
        if (PatchProxy.proxy(new Object[]{target}, null, changeQuickRedirect, true, 15155,
            new Class[]{Fragment.class}, void.class).isSupported) {
            return;
        }
        target.getFragmentManager().registerFragmentLifecycleCallbacks(new PageLifecycleCallbacks(target), false);
    }

    /**
     * A false flag reports selection as not an initial load, since onPageSelected always gets
     * false here.
     */
    public static void dispatchVisibility(PageLazyLoadListener target, boolean unselected) {
        if (PatchProxy.proxy(new Object[]{target, new Byte(unselected ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15156,
            new Class[]{PageLazyLoadListener.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if (unselected) {
            target.onPageUnselected();
        } else {
            target.onPageSelected(false);
        }
    }

    public interface PageLazyLoadListener {
        void onPageReload();

        void onPageSelected(boolean isInitLoad);

        void onPageUnselected();
    }
}
