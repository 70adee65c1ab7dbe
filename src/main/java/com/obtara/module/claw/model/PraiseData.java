/*
 * Carries one praise entry: a name, a count and a selected flag. They are set only through the
 * constructors and read through the getters.
 */
package com.obtara.module.claw.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 获赞
 *
 */
public class PraiseData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean selected;
    private String name;
    private int count;

    /**
     * Leaves name null and count at 0.
     */
    public PraiseData(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public PraiseData(boolean selected, String name, int count) {
        this.selected = selected;
        this.name = name;
        this.count = count;
    }

    /**
     * selected keeps its default of false.
     */
    public PraiseData(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
