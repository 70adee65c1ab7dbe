/*
 * Holds one String, set in the constructor, possibly null, and only read afterwards.
 */
package com.obtara.common.res.holder;

/**
 * Desc: String 封装类
 *
 */
public class StringHolder {
    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
