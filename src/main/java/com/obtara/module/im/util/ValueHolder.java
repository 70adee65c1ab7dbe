/*
 * Generic single-value box with get, set and clear, plus a check that an Activity is present and
 * not finishing.
 */
package com.obtara.module.im.util;

import android.app.Activity;

public class ValueHolder<T> {

    private T value;

    public ValueHolder() {
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }

    public void clear() {
        this.value = null;
        // After dropping the reference, clear requests a garbage collection, which the JVM may
        // ignore.
        System.gc();
    }

    public boolean isAlive(Activity activity) {
        return ((activity) != null && !(activity).isFinishing());
    }
}
