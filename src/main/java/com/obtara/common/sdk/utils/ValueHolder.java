/*
 * Mutable box for one value, which is null until setValue is called; the field is visible within
 * the package.
 */
package com.obtara.common.sdk.utils;

public class ValueHolder<T> {
    T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
