/*
 * Voice effects, each carrying an int echo code and a float value, looked up from an int code.
 */
package com.obtara.module.play.mvp.playsing.record.model;

public enum SoundEnum {

    // 小黄鸭，唱片
    NONE(0, 1F),
    // 小猫，花生
    CAT(1, 2F),
    // 小狗
    DOG(2, 0.75F),
    // 小宝宝
    BABY(3, 1.5F);


    private int echo;
    private float value;

    SoundEnum(int echo, float value) {
        this.echo = echo;
        this.value = value;
    }

    /**
     * Codes 1 to 3 map to CAT, DOG and BABY; any other input, including 0, negatives or 7, falls
     * back to NONE, so getEnum(n).getEcho() equals n only for n from 0 to 3.
     */
    public static SoundEnum getEnum(int soundEnum) {
        switch (soundEnum) {
            case 1:
                return CAT;
            case 2:
                return DOG;
            case 3:
                return BABY;
            default:
                return NONE;
        }
    }

    public int getEcho() {
        return echo;
    }

    public float getValue() {
        return value;
    }
}
