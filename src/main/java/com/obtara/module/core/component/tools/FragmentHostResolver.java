/*
 * Finds a host of the requested type for a fragment, checking its context first, then its parent
 * fragment, then the first passed fallback, and otherwise returning a stub that ProxyStubs builds
 * for that type.
 */
package com.obtara.module.core.component.tools;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ProxyStubs;

public class FragmentHostResolver {
    @SafeVarargs
    public static <T> T resolve(@NonNull Fragment fragment, @NonNull Class<T> hostClass, T... hosts) {
        // isInstance is false for null, so a missing context or parent falls through to the next
        // check.
        if (hostClass.isInstance(fragment.getContext())) {
            return hostClass.cast(fragment.getContext());
        }
        if (hostClass.isInstance(fragment.getParentFragment())) {
            return  hostClass.cast(fragment.getParentFragment());
        }
        if (!CommonUtils.isEmptyArray(hosts)) {
            return hosts[0];
        }
        return ProxyStubs.createStub(hostClass);
    }
}
