/*
 * Static helpers that show or hide a fragment in one transaction committed at once and tolerant of
 * state loss. A fragment is added under a tag only when no fragment with that tag exists yet.
 */
package com.obtara.module.core.component.searchbar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.CommonUtils;

public class FragmentSwitcher {
    public static void addOrShow(@NonNull FragmentManager manager, @NonNull Fragment fragment,
                                 @IdRes int containerId, @NonNull String tag) {
        // When an installed patch supports this method, the patch has done the work and the
        // original body is skipped. The same early return guards every patched method here.
        if (PatchProxy.proxy(new Object[]{manager, fragment, containerId, tag}, null, changeQuickRedirect, true,
                15398, new Class[]{FragmentManager.class, Fragment.class, int.class, String.class},
                void.class).isSupported) {
            return;
        }
        CommonUtils.identity(manager);
        CommonUtils.identity(fragment);
        Fragment lastFragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // A fragment already registered under the tag is shown again instead of adding the passed
        // one, so repeated calls never stack duplicates, and the passed fragment is then left
        // unused.
        if (null == lastFragment) {
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.show(lastFragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    public static void hide(@NonNull FragmentManager manager, @NonNull Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{manager, fragment}, null, changeQuickRedirect, true, 15399,
                new Class[]{FragmentManager.class, Fragment.class}, void.class).isSupported) {
            return;
        }
        manager.beginTransaction().hide(fragment).commitNowAllowingStateLoss();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
