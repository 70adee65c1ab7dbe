/*
 * Wraps one int fixed at construction. There is no setter, so the value read through getValue
 * cannot change afterwards.
 */
package com.obtara.module.room.mvp.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 值的持有者
 */
public class ValueHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
