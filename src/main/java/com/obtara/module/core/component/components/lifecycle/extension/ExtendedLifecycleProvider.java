/*
 * Extends the RxLifecycle provider of Android lifecycle events with a destroy-bound transformer,
 * two event filters for active and inactive states, and an onActive callback;
 * NetworkRetryTransformer reads the active filter and calls onActive once connectivity returns.
 */
package com.obtara.module.core.component.components.lifecycle.extension;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.annotations.CheckReturnValue;

public interface ExtendedLifecycleProvider extends LifecycleProvider<Lifecycle.Event> {

    /**
     * 销毁标识
     */
    @CheckReturnValue
    @NonNull
    <T> LifecycleTransformer<T> bindToDestroy();

    /**
     * 可见过滤
     */
    @CheckReturnValue
    @NonNull
    LifecycleEventFilter<Lifecycle.Event> getActiveFilter();

    /**
     * 不可见过滤
     */
    @CheckReturnValue
    @NonNull
    LifecycleEventFilter<Lifecycle.Event> getInactiveFilter();


    /**
     * 激活
     * 等待网络连接完成之后的激活
     */
    void onActive();

}
