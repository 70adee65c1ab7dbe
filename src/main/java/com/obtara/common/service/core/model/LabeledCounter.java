/*
 * Pairs a fixed label with a count that starts at 0 and is set later through setCount.
 */
package com.obtara.common.service.core.model;

public class LabeledCounter {
    private String label;

    private int count;

    public LabeledCounter(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }
}
