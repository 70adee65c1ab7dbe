/*
 * Reads and writes play-sing preferences through PrefsHelper's default store. setPlaySingMode and
 * getPlaySingMode share the key "perf_play_sing_mode", where -1 means nothing has been saved.
 * enableManualOpenGuide and disableManualOpenGuide write 1 or 0 to "manual_open_guide_mode", and
 * isManualOpenGuide reads that value back. markMagicPlayGuideShown keeps a separate boolean for
 * each sub-mode.
 */
package com.obtara.module.play.mvp.playsing.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.prefs.PrefsHelper;

public class PlaySingModeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * desc:保存放唱模式
     * @param playSingMode 放唱模式
     */
    public static void setPlaySingMode(int playSingMode) {
        if (PatchProxy.proxy(new Object[]{new Integer(playSingMode)}, null, changeQuickRedirect, true, 23262, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PrefsHelper.getDefault().setInt("perf_play_sing_mode", playSingMode);
    }

    /**
     * desc: 是否手动开启引导
     * @return bool
     */
    public static boolean isManualOpenGuide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23255, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int showTimes = PrefsHelper.getDefault().getInt("new_user_guide_num", 0);
        int mode = PrefsHelper.getDefault().getInt("manual_open_guide_mode", -1);
        // The default of -1 covers the case where the flag was never written.
        if (mode == 1) {
            return true;
        }
        if (mode == 0) {
            return false;
        }
        // Any value other than 0 reaches true, including the unset -1. Only disableManualOpenGuide
        // can make this method return false.
        return true;
    }

    /**
     * desc: 关闭手动开启引导
     */
    public static void disableManualOpenGuide() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23257, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PrefsHelper.getDefault().setInt("manual_open_guide_mode", 0);
    }

    /**
     * desc: 打开手动开启引导
     */
    public static void enableManualOpenGuide() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PrefsHelper.getDefault().setInt("manual_open_guide_mode", 1);
    }

    /**
     * desc:获取放唱模式
     * @return int
     */
    public static int getPlaySingMode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23263, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Returns -1 until setPlaySingMode has been called once, so callers must handle that
        // value.
        return PrefsHelper.getDefault().getInt("perf_play_sing_mode", -1);
    }

    public static void markMagicPlayGuideShown(int subMode) {
        if (PatchProxy.proxy(new Object[]{new Integer(subMode)}, null, changeQuickRedirect, true, 23264, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each sub-mode gets its own key; for example, subMode 2 writes "perf_magic_play_guide_2".
        // This method only ever sets the flag to true.
        PrefsHelper.getDefault().setBoolean("perf_magic_play_guide_" + subMode, true);
    }
}
