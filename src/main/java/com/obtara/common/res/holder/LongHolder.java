/*
 * Holds one long, set in the constructor and only read afterwards.
 */
package com.obtara.common.res.holder;

public class LongHolder {

    private long value;

    public long getValue() {
        return value;
    }

    public LongHolder(long value) {
        this.value = value;
    }
}
