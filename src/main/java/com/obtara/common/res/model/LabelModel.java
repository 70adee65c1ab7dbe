/*
 * A mutable holder for one string value, which is read and replaced through its getter and setter.
 */
package com.obtara.common.res.model;

import com.meituan.robust.ChangeQuickRedirect;

public class LabelModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
