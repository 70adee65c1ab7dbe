/*
 * Six echo modes, each holding two equal ints, echo and value, plus a lookup from an int back to
 * its mode.
 */
package com.dradevia;

public enum EchoEnum {
    NONE(0, 0),
    KTV(1, 1),
    LOW(2, 2),
    HIGH(3, 3),
    RECORD(4, 4),
    VALLEY(5, 5);

    private int echo;
    private int value;

    /**
     * Returns the mode for 0 to 5. Any other number falls back to NONE, so for example -1 or 6
     * yields NONE, the same as 0.
     */
    public static EchoEnum getEnum(int value) {
        if (value == 0) {
            return NONE;
        }
        if (value == 1) {
            return KTV;
        }
        if (value == 2) {
            return LOW;
        }
        if (value == 3) {
            return HIGH;
        }
        if (value == 4) {
            return RECORD;
        }
        if (value != 5) {
            return NONE;
        }
        return VALLEY;
    }

    EchoEnum(int echo, int value) {
        this.echo = echo;
        this.value = value;
    }

    public int getEcho() {
        return this.echo;
    }

    public int getValue() {
        return this.value;
    }
}
