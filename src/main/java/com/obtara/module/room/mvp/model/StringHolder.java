/*
 * Mutable wrapper, so a shared reference can have its String replaced.
 */
package com.obtara.module.room.mvp.model;

public class StringHolder {

    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
