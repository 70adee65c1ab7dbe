/*
 * Predicate that passes a value only if it is the very same reference as one of the given items.
 */
package com.obtara.module.core.component.components.lifecycle.extension;

import io.reactivex.functions.Predicate;

public class IdentityFilter<T> implements Predicate<T> {
    private T[] items;

    public IdentityFilter(T... items) {
        this.items = items;
    }

    @Override
    public boolean test(T t) {
        for (T element : items) {
            // Uses == rather than equals; with no items, nothing passes.
            if (element == t)
                return true;
        }
        return false;
    }
}
