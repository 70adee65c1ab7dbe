/*
 * Declares a lifecycle provider for AndroidX Lifecycle.Event. It adds an active-state callback,
 * filters for active and inactive events, and a transformer that ends streams at destruction.
 */
package com.obtara.module.core.component.components.lifecycle.extension;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.annotations.CheckReturnValue;

public interface ComponentLifecycleProvider extends LifecycleProvider<Lifecycle.Event> {

    /**
     * 当activity处于Active时的回调
     */
    void onActive();

    /**
     * Returns an IdentityFilter, so events are matched by reference.
     */
    @NonNull
    @CheckReturnValue
    IdentityFilter<Lifecycle.Event> getActiveFilter();

    @NonNull
    @CheckReturnValue
    IdentityFilter<Lifecycle.Event> getInactiveFilter();

    /**
     * 绑定到组件销毁
     */
    @NonNull
    @CheckReturnValue
    <T> LifecycleTransformer<T> bindToDestroy();
}
