/*
 * Decides whether the OpenSL earphone path may be used. The model must not be on the block list,
 * the API level must be 17 or higher, and a server config flag must allow it. isOpenSlUsable
 * requires all three, and EarphoneController uses it as the fallback when AAudio is unusable.
 */
package com.obtara.module.play.mvp.playsing.record.recording.controller;

import android.content.Context;
import android.os.Build;

import com.obtara.module.core.component.serverconfig.ServerConfigHolder;

public class OpenSlSupport {

    public static boolean isOpenSlBlocked() {
        // The model is upper-cased and matched by substring, so variants with a prefix or suffix
        // are blocked too. A null model is never blocked.
        if (Build.MODEL != null) {
            // Models on which OpenSL is not used
            if (Build.MODEL.toUpperCase().contains("MEIZU PRO 5")) {
                return true;
            }
            if (Build.MODEL.toUpperCase().contains("MEIZU PRO 6")) {
                return true;
            }
            if (Build.MODEL.toUpperCase().contains("OS105")) {
                return true;
            }
            if (Build.MODEL.toUpperCase().contains("SM-G9730") ||
                    Build.MODEL.toUpperCase().contains("SM-G9738") ||
                    Build.MODEL.toUpperCase().contains("SM-G9700") ||
                    Build.MODEL.toUpperCase().contains("SM-G9708") ||
                    Build.MODEL.toUpperCase().contains("SM-G9750") ||
                    Build.MODEL.toUpperCase().contains("SM-G9758") ||
                    Build.MODEL.toUpperCase().contains("SM-F9000")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOpenSlEnabled(Context context) {
        // API level 17 (JELLY_BEAN_MR1) or newer is required.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }

        // If no server config has loaded, OpenSL counts as off.
        if (ServerConfigHolder.getCurrentConfig() != null) {
            return ServerConfigHolder.getCurrentConfig().isSupportOpenSLEarphone();
        }

        return false;
    }

    public static boolean isOpenSlUsable(Context context) {
        // The block list is checked first, then the API level and config flag through
        // isOpenSlEnabled.
        if (isOpenSlBlocked()) {
            return false;
        }
        if (isOpenSlEnabled(context)) {
            return true;
        } else {
            return false;
        }
    }
}
