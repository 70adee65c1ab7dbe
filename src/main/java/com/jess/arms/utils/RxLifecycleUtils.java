/*
 * Wraps RxLifecycle so that streams stop at the provider's destroy event.
 */
package com.jess.arms.utils;

import androidx.lifecycle.Lifecycle;

import com.jess.arms.integration.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

public final class RxLifecycleUtils {
    private RxLifecycleUtils() {
    }

    /**
     * Ends the stream when the owner is destroyed.
     */
    public static <T> LifecycleTransformer<T> bindToDestroy(LifecycleProvider<Lifecycle.Event> provider) {
        // Emissions stop once the lifecycle emits ON_DESTROY; earlier events leave the stream
        // untouched.
        return RxLifecycle.bindUntilEvent(provider.provideLifecycleProvider().lifecycle(), Lifecycle.Event.ON_DESTROY);
    }
}
