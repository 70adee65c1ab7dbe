/*
 * Converts ready-type codes into play-mode codes and classifies a work's play type as partner or
 * solo for partner lookups.
 */
package com.obtara.common.service.publish.bean.model;

public class PlayModes {

    /**
     * Codes 0–2 pass through, 6 and 201–203 collapse to 6, 101–103 to 0, 104 yields userRole
     * unchanged, and unknown codes give -1; e.g. 203 returns 6.
     */
    public static int toPlayMode(int readyType, int userRole) {
        switch (readyType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 6:
            case 201:
            case 202:
            case 203:
                return 6;
            case 101:
            case 102:
            case 103:
                return 0;
            case 104:
                return userRole;
            default:
                return -1;
        }
    }

    /**
     * 对应
     * {@link com.obtara.common.service.claw.bean.WorkInfo#getPlayType()}
     * 此方法用来判断玩唱合唱
     *
     * @param workPlayType 模式
     * @return 是否是合唱
     */
    public static boolean isPartnerMode(int workPlayType) {
        return workPlayType == 4;
    }

    public static boolean isSoloMode(int workPlayType) {
        return workPlayType == 5;
    }


}
