/*
 * Reads and writes sing-mode and guide flags in app preferences under fixed keys; the magic-guide
 * key is suffixed by the mode number, so each mode keeps its own flag.
 */
package com.obtara.module.play.mvp.playsing.util;

import com.obtara.common.sdk.prefs.AppPrefs;

/**
 * 唱歌模式相关偏好设置辅助类。
 */
public class PlaySingModePrefs {

    /**
     * 保存用户选择的唱歌模式
     *
     * @param mode
     */
    public static void saveSingMode(int mode) {
        AppPrefs.getPrefs().setInt("perf_play_sing_mode", mode);
    }

    /**
     * 获取上次手动指定的模式
     */
    public static int getSingMode() {
        // A value of -1 means no mode has been saved yet.
        return AppPrefs.getPrefs().getInt("perf_play_sing_mode", -1);
    }

    /**
     * 标记某种模式的新手引导已展示
     */
    public static void markMagicGuideShown(int operateMode) {
        AppPrefs.getPrefs().set("perf_magic_play_guide_" + operateMode, true);
    }

    /** 某种模式的新手引导是否已展示过 */
    public static boolean isMagicGuideShown(int operateMode) {
        return AppPrefs.getPrefs().getBoolean("perf_magic_play_guide_" + operateMode, false);
    }

    /**
     * 是否开启手动引导，未设置（-1）时也视为开启
     */
    public static boolean isManualGuideOpen() {
        AppPrefs.getPrefs().getInt("new_user_guide_num", 0);
        // Only a stored 0, written by closeManualGuide, turns the guide off. An unset value (-1),
        // 1 and any other value all read as open.
        int openMode = AppPrefs.getPrefs().getInt("manual_open_guide_mode", -1); // -1 为默认值

        if (openMode == 1) {
            return true;
        }

        return openMode != 0;
    }

    /**
     * 关闭 manual open guide
     */
    public static void closeManualGuide() {
        AppPrefs.getPrefs().setInt("manual_open_guide_mode", 0);
    }

    /**
     * 开启手动开启唱法引导
     */
    public static void openManualGuide() {
        AppPrefs.getPrefs().setInt("manual_open_guide_mode", 1);
    }
}
