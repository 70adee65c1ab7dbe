/*
 * Stateless singleton combiner for the zipWith in NetworkRetryTransformer: whatever the lifecycle
 * event, it returns the Integer from the other stream, which serves as the retry trigger.
 */
package com.obtara.module.core.component.components.lifecycle.extension;

import androidx.lifecycle.Lifecycle;

import io.reactivex.functions.BiFunction;

/**
 * Drops the lifecycle event and passes the retry signal on.
 */
public final class LifecycleZipper implements BiFunction<Lifecycle.Event, Integer, Integer> {
    public static final LifecycleZipper INSTANCE = new LifecycleZipper();

    private LifecycleZipper() {
    }

    @Override
    public final Integer apply(Lifecycle.Event event, Integer integer) throws Exception {
        return integer;
    }
}
