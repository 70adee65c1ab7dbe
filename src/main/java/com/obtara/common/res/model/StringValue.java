/*
 * Mutable wrapper around a single string, which is null until setValue is called.
 */
package com.obtara.common.res.model;

public class StringValue {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
