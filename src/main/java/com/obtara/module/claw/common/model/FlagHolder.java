/*
 * Wraps one boolean in an object so callers can share and change it.
 */
package com.obtara.module.claw.common.model;

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
