/*
 * Holds two strings in one eagerly created shared instance, read and written through plain getters
 * and setters; both stay null until set.
 */
package com.obtara.module.claw.audiofeed.utils;

public class CachedStrings {


    private static CachedStrings instance = new CachedStrings();

    private String primaryValue;
    private String secondaryValue;

    /**
     *
     * @return CachedStrings实例
     */
    public static CachedStrings getInstance() {
        return instance;
    }

    public String getPrimaryValue() {
        return primaryValue;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }

    public void setPrimaryValue(String primaryValue) {
        this.primaryValue = primaryValue;
    }

    public void setSecondaryValue(String secondaryValue) {
        this.secondaryValue = secondaryValue;
    }
}
