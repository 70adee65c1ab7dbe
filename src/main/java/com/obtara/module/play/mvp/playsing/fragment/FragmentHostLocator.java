package com.obtara.module.play.mvp.playsing.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ProxyStubs;

/**
 * Resolves a callback host for a fragment.
 */
public class FragmentHostLocator {
    /**
     * Looks up the host implementing the given type: first the context, then the parent fragment,
     * then the first default, otherwise a stub.
     */
    @SafeVarargs
    public static <T> T findHost(@NonNull Fragment fragment, @NonNull Class<T> interfaceClass, T... defaultHost) {
        // The context is checked before the parent fragment. Only the first default is used, and
        // the stub covers the case where no host is found.
        if (interfaceClass.isInstance(fragment.getContext())) {
            return interfaceClass.cast(fragment.getContext());
        } else if (interfaceClass.isInstance(fragment.getParentFragment())) {
            return interfaceClass.cast(fragment.getParentFragment());
        } else {
            if (!CommonUtils.isEmptyArray(defaultHost)) {
                return defaultHost[0];
            }
            return ProxyStubs.createStub(interfaceClass);
        }
    }
}
