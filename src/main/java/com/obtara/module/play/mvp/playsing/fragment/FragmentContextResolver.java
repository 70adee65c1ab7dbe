/*
 * Resolves an implementation of resolveClass for a fragment by checking, in order, the fragment's
 * context, then its parent fragment, then the first default passed in, and finally an instance
 * built by DefaultInstanceUtils.
 */
package com.obtara.module.play.mvp.playsing.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obtara.common.sdk.utils.DefaultInstanceUtils;
import com.obtara.common.sdk.utils.ObjectUtils;

public class FragmentContextResolver {

    @SafeVarargs
    public static <T> T resolve(@NonNull Fragment fragment, @NonNull Class<T> resolveClass,
            T... defaultList) {

        // 首先尝试查找activity实现的接口
        if (resolveClass.isInstance(fragment.getContext())) {
            return resolveClass.cast(fragment.getContext());
        }

        // 然后尝试查找外部fragment实现的接口
        if (resolveClass.isInstance(fragment.getParentFragment())) {
            return resolveClass.cast(fragment.getParentFragment());
        }

        // 如果传入的默认实现数目大于0 则提取其中位第一个元素作为默认实现
        if (!ObjectUtils.isEmptyArray(defaultList)) {
            return defaultList[0];
        }

        // 提供一个默认的实现
        return DefaultInstanceUtils.createDefault(resolveClass);
    }
}
