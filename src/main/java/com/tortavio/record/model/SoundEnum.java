/*
 * Voice-change presets, each pairing an int code with a float value; getEnum maps a code back to
 * its preset.
 */
package com.tortavio.record.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 变声类型
 */
public enum SoundEnum {
    NONE(0, 1),
    CAT(1, 2),
    DOG(2, 0.75f),
    BABY(3, 1.5f);

    public static ChangeQuickRedirect changeQuickRedirect;

    private int echo;
    private float value;

    SoundEnum(int echo, float value) {
        this.echo = echo;
        this.value = value;
    }

    /**
     * Any code outside 0 to 3, for example 7 or -1, falls back to NONE instead of throwing.
     */
    public static SoundEnum getEnum(final int echo) {
        switch (echo) {
            case 0:
                return NONE;
            case 1:
                return CAT;
            case 2:
                return DOG;
            case 3:
                return BABY;
            default:
                return SoundEnum.NONE;
        }
    }

    public int getEcho() {
        return echo;
    }

    public float getValue() {
        return value;
    }
}
