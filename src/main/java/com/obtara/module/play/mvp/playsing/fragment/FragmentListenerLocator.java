/*
 * Resolves a listener of type T for a fragment by checking, in order, the host context, then the
 * parent fragment, then the first supplied default, and otherwise returns a stub from
 * ProxyStubs.createStub for tClass.
 */
package com.obtara.module.play.mvp.playsing.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obtara.common.sdk.utils.ProxyStubs;
import com.obtara.common.sdk.utils.ValidationUtils;

public class FragmentListenerLocator {
    @SafeVarargs
    public static <T> T findListener(@NonNull Fragment fragment, @NonNull Class<T> tClass, T... defaults) {
        if (tClass.isInstance(fragment.getContext())) {
            return tClass.cast(fragment.getContext());
        }

        if (tClass.isInstance(fragment.getParentFragment())) {
            return tClass.cast(fragment.getParentFragment());
        }

        if (!ValidationUtils.isEmptyArray(defaults)) {
            return defaults[0];
        }

        return ProxyStubs.createStub(tClass);
    }
}
