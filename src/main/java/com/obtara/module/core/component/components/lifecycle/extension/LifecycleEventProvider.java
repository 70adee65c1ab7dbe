/*
 * Lifecycle provider keyed on the androidx lifecycle event, adding a destroy-bound transformer and
 * a filter for events that count as inactive.
 */
package com.obtara.module.core.component.components.lifecycle.extension;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.annotations.CheckReturnValue;

public interface LifecycleEventProvider extends LifecycleProvider<Lifecycle.Event> {

    @NonNull
    @CheckReturnValue
    <T> LifecycleTransformer<T> bindToDestroy();

    /**
     * The returned filter can be passed to a bind transformer to wait for the inactive state.
     */
    @NonNull
    @CheckReturnValue
    EventArrayFilter<Lifecycle.Event> getInactiveFilter();

}
