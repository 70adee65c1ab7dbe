/*
 * Carries the lower and upper limits of a date range as strings, read through two getters.
 */
package com.obtara.module.birthdayrange;

import java.io.Serializable;

/**
 * 生日可选范围（"yyyy-MM-dd"）
 */
public class BirthdayRangeBean implements Serializable {
    private String min;
    private String max;

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }
}
