package com.obtara.module.core.component.searchbar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obtara.common.sdk.utils.ValidationUtils;

/**
 * 实现对搜索栏的FragmentManager的FragmentTransaction的封装
 */
public class SearchBarFragmentHelper {

    /**
     * Show the fragment 搜索内容
     *
     * @param fragmentManager     used by current host Activity
     * @param fragment            target
     * @param containerViewId     the container the fragment is added to
     * @param usingFragmentTagKey the fragment's tag在fragmentManager中的Tag以标识当前的Fragment
     * @see SearchBarHost#setControlSource(Object, int, String)
     */
    public static void showFragment(@NonNull FragmentManager fragmentManager,
                                    @NonNull Fragment fragment,
                                    @IdRes int containerViewId,
                                    @NonNull String usingFragmentTagKey) {
        // fragment is checked for null but is only used when no fragment is registered under
        // usingFragmentTagKey yet.
        ValidationUtils.checkNotNull(fragmentManager);
        ValidationUtils.checkNotNull(fragment);
        // The tag lookup decides between adding and showing. If a fragment with this tag is
        // already added, that fragment is shown and the passed one is ignored.
        Fragment accompanyFragment = fragmentManager.findFragmentByTag(usingFragmentTagKey);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (accompanyFragment == null) {
            transaction.add(containerViewId, fragment, usingFragmentTagKey);
        } else {
            transaction.show(accompanyFragment);
        }
        // Runs the transaction synchronously, so the fragment is added or shown when this returns.
        // No exception is thrown if the host state is already saved.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * hide the fragment
     */
    public static void hideFragment(@NonNull FragmentManager fragmentManager,
                                    @NonNull Fragment fragment) {
        // Only hides the fragment and keeps it added, so a later showFragment with the same tag
        // finds it and shows it again.
        fragmentManager.beginTransaction().hide(fragment).commitNowAllowingStateLoss();
    }

}
