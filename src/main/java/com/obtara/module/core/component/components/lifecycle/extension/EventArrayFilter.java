/*
 * Predicate that passes an item only when it is the very same reference as one of the items given
 * to the constructor.
 */
package com.obtara.module.core.component.components.lifecycle.extension;

import io.reactivex.functions.Predicate;

public class EventArrayFilter<T> implements Predicate<T> {
    private T[] items;

    public EventArrayFilter(T... items) {
        this.items = items;
    }

    @Override
    public boolean test(T item) throws Exception {
        for (T i : items) {
            // Uses reference identity, not equals(); for enum constants such as lifecycle events
            // the two give the same result.
            if (i == item) {
                return true;
            }
        }
        return false;
    }
}
