/*
 * Holds one report option: a name, a count and a selected flag. There are no setters, so the
 * values are fixed by the constructor used, and the one-argument form leaves name null and count
 * zero.
 */
package com.obtara.module.claw.report.model;

@SuppressWarnings("unused")
public class ReportItem {
    private String name;
    private int count;
    private boolean selected;

    public ReportItem(boolean selected) {
        this.selected = selected;
    }

    public ReportItem(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public ReportItem(boolean selected, String name, int count) {
        this.selected = selected;
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

}
