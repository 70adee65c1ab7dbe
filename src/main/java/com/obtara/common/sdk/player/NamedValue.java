/*
 * Holds a name, fixed at construction, with a value; only the name can be read back.
 */
package com.obtara.common.sdk.player;

public class NamedValue {
    private final String name;
    private Object value;

    public NamedValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }
}
