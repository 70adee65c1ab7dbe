/*
 * Classifies type codes into overlapping groups; for example 202 is both a KTV duet and a collab,
 * while 102 is only a duet.
 */
package com.obtara.common.service.publish.bean.model;

public class PlayTypes {

    public static boolean isKtvDuet(int type) {
        return type == 202 || type == 102;
    }

    public static boolean isPlaySingDuet(int type) {
        return type == 201 || type == 101;
    }

    public static boolean isCollab(int type) {
        return type == 6 || type == 201 || type == 202 || type == 203;
    }

    //是否是绿色通道合唱
    public static boolean isChorus(int type) {
        return type == 203 || type == 103;
    }

}
