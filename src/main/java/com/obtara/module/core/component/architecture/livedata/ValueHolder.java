/*
 * Mutable single-value box whose getter and setter read and write one field, with no null checks
 * or synchronization.
 */
package com.obtara.module.core.component.architecture.livedata;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 数据包装
 *
 */

public class ValueHolder<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
