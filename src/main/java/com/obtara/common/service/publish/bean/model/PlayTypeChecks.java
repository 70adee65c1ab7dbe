/*
 * Static predicates on work type codes whose sets overlap: 203 is both a partner and a solo type,
 * and 201 is both a partner and a play-partner type.
 */
package com.obtara.common.service.publish.bean.model;

/**
 * 作品类型判定的工具类
 */
public class PlayTypeChecks {

    public static boolean isKtvType(int workType) {
        return workType == 202 || workType == 102;
    }

    public static boolean isPlayPartnerType(int workType) {
        return workType == 201 || workType == 101;
    }

    public static boolean isPartnerType(int workType) {
        return workType == 6
                || workType == 201
                || workType == 202
                || workType == 203;
    }

    public static boolean isSoloType(int workType) {
        return workType == 203 || workType == 103;
    }
}
