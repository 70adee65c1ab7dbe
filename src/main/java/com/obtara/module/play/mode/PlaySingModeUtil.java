/*
 * Maps a raw play-sing model value to a sing mode, and a sing mode to a role code; isSolo and
 * isDuet test for 1 and 2.
 */
package com.obtara.module.play.mode;

import com.obtara.common.service.publish.bean.model.PlayTypeChecks;

/**
 * Description: 演唱类型工具类
 */
public class PlaySingModeUtil {
    public static int toSingMode(int mode) {
        // For example, 1 becomes 101, 2 becomes 201, a partner type becomes 301 and anything else
        // becomes 0; the solo and duet checks run before the partner test.
        if (isSolo(mode)) {
            return 101;
        } else if (isDuet(mode)) {
            return 201;
        } else if (PlayTypeChecks.isPartnerType(mode)) {
            return 301;
        }
        return 0;
    }

    public static boolean isSolo(int playSingModel){
        return playSingModel == 1;
    }

    public static boolean isDuet(int playSingModel){
        return playSingModel == 2;
    }


    public static int toRoleCode(int model) {
        switch (model) {
            case 1:
            case 2:
            case 203:
                return 3;
            case 0:
            case 101:
            case 201:
                return 1;
            case 102:
            case 202:
                return 2;
            case 6:
                return 1;
            case 103:
                return 3;
            // Unlisted modes, including 104 and the 301 produced by toSingMode, map to -1.
            default:
                return -1;
        }
    }
}
