/*
 * Maps work type codes to play modes and tests for two single-value work types.
 */
package com.obtara.common.service.publish.bean.model;

public class PlayModeMapper {

    /**
     * 将作品类型映射为播放模式，104 保留传入的 playMode，未知类型返回 -1
     */
    public static int toPlayMode(int playType, int playMode) {
        // Starts at -1, so any type without a case, including 4 and 5 tested below, yields -1. For
        // example, 201 gives 6, 103 gives 0, and 104 with playMode 2 gives 2.
        int newPlayMode = -1;
        switch (playType) {
            case 0:
            case 101:
            case 102:
            case 103:
                newPlayMode = 0;
                break;
            case 1:
                newPlayMode = 1;
                break;
            case 2:
                newPlayMode = 2;
                break;
            case 6:
            case 201:
            case 202:
            case 203:
                newPlayMode = 6;
                break;
            case 104:
                newPlayMode = playMode;
                break;
        }
        return newPlayMode;
    }

    public static boolean isChorusMode(int workType) {
        return workType == 4;
    }

    public static boolean isRelayMode(int workType) {
        return workType == 5;
    }
}
