/*
 * Static helpers that hide a fragment, or show one by tag inside a container, each committing its
 * transaction synchronously so the change is done when the call returns.
 */
package com.obtara.module.core.component.searchbar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obtara.common.sdk.utils.ObjectUtils;

public class FragmentUtils {

    public static void hideFragment(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
        // Commits at once even after state is saved, so the hide may not survive a restore.
        fm.beginTransaction().hide(fragment).commitNowAllowingStateLoss();
    }

    public static void showFragment(@NonNull FragmentManager fm, @NonNull Fragment fragment, @IdRes int containerViewId, @NonNull String tag) {
        ObjectUtils.identity(fm);
        ObjectUtils.identity(fragment);
        Fragment shownFragment = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // A fragment already holding this tag is shown instead, and the passed fragment is then
        // not added.
        if (shownFragment == null) {
            ft.add(containerViewId, fragment, tag);

        } else {
            ft.show(shownFragment);
        }
        ft.commitNowAllowingStateLoss();
    }

}
