/*
 * Wraps one long timestamp that same-package code may set directly and others read through
 * getValue.
 */
package com.obtara.module.im.message.voice;

import com.meituan.robust.ChangeQuickRedirect;

public class TimestampHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    long value;

    public TimestampHolder(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
