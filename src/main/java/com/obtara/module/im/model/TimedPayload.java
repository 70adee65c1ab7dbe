/*
 * Holds a label, a timestamp and a count, all final and set once by the constructor.
 */
package com.obtara.module.im.model;

import com.meituan.robust.ChangeQuickRedirect;

public class TimedPayload {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final long timestamp;
    private final int count;
    private final String label;



    /**
     * The arguments come in the order label, timestamp, count, which differs from the field order.
     */
    public TimedPayload(String label, long timestamp, int count) {
        this.label = label;
        this.timestamp = timestamp;
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
