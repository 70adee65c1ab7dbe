/*
 * Six echo presets, each holding an echo number and a value number that are equal for every
 * constant; getEnum turns a stored int back into a preset.
 */
package com.tortavio.record.model;

import com.meituan.robust.ChangeQuickRedirect;

public enum EchoEnum {
    NONE(0, 0),
    KTV(1, 1),
    LOW(2, 2),
    HIGH(3, 3),
    RECORD(4, 4),
    VALLEY(5, 5);
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private int echo;
    private int value;

    EchoEnum(int echo, int value) {
        this.echo = echo;
        this.value = value;
    }

    /**
     * The ints 1 to 5 map to their constants; 0, negatives and any other int return NONE.
     */
    public static EchoEnum getEnum(int i) {
        if (i == 1) {
            return KTV;
        }
        if (i != 3) {
            if (i == 5) {
                return VALLEY;
            }
            if (i != 2) {
                if (i == 4) {
                    return RECORD;
                }
                return NONE;
            }
            return LOW;
        }
        return HIGH;
    }

    public int getValue() {
        return this.value;
    }

    public int getEcho() {
        return this.echo;
    }
}
