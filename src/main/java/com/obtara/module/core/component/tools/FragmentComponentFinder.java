package com.obtara.module.core.component.tools;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obtara.common.sdk.utils.ProxyStubs;
import com.obtara.common.sdk.utils.ValidationUtils;

public class FragmentComponentFinder {

    /**
     * 给一个Fragment组件寻找实例的顺序规则如下：
     * <br/>
     * 1. 查找host注入的组件
     * <br/>
     * 2. 查找parent fragment注入的组件
     * <br/>
     * 3. 使用提供的默认实现组件
     * <br/>
     * 4. 都不满足就使用service locator登记的服务
     *
     * @param fragment         Fragment
     * @param componentClass   组件类型
     * @param defaultComponent 默认实现
     * @param <T>              组件类别
     * @return 组件实现
     */
    @SafeVarargs
    public static <T> T findComponent(@NonNull Fragment fragment, @NonNull Class<T> componentClass, T... defaultComponent) {
        // The host comes in through getContext(), which is null before attach and after detach;
        // isInstance then returns false and the search moves on.
        if (componentClass.isInstance(fragment.getContext())) {
            return componentClass.cast(fragment.getContext());
        }

        if (componentClass.isInstance(fragment.getParentFragment())) {
            return componentClass.cast(fragment.getParentFragment());
        }

        // Only the first default is used; any further varargs are ignored.
        if (!ValidationUtils.isEmptyArray(defaultComponent)) {
            return defaultComponent[0];
        }

        return ProxyStubs.createStub(componentClass);
    }
}
