package com.obtara.module.claw.audiofeed.utils;

import com.obtara.common.sdk.prefs.AppPrefs;

import java.util.Calendar;

/**
 * Des:记录点赞的天数
 */
public class LikeDayUtils {

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断今天是否点过赞
     */
    public static boolean isLikedToday() {
        // Only the day of the month (1 to 31) is stored; -1 means it was never marked.
        int likeDayTime = AppPrefs.getPrefs().getInt("sp_key_like_day_time", -1);
        return likeDayTime == getDayOfMonth();
    }

    /**
     * 做上点过赞的标记
     */
    public static void markLikedToday() {
        AppPrefs.getPrefs().putInt("sp_key_like_day_time", getDayOfMonth());
    }

}
