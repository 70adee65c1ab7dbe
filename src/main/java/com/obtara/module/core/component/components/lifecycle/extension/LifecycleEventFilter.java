/*
 * Predicate that lets a value through only when it is one of the items given to the constructor.
 */
package com.obtara.module.core.component.components.lifecycle.extension;

import io.reactivex.functions.Predicate;

/**
 * 生命周期过滤,仅仅是满足要求的生命周期事件才能透传
 */
public class LifecycleEventFilter<T> implements Predicate<T> {
    private T[] items;

    public LifecycleEventFilter(T... items) {
        this.items = items;
    }

    @Override
    public boolean test(T t) {
        for (T item : items) {
            // Compares by identity, which works for enum constants such as lifecycle events; with
            // no items every value is rejected.
            if (item == t) return true;
        }
        return false;
    }
}
