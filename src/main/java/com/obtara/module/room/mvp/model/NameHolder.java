/*
 * Mutable wrapper around one public name string, set at construction.
 */
package com.obtara.module.room.mvp.model;

public class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
