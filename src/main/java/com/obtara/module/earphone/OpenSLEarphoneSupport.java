/*
 * Decides whether the OpenSL ES in-ear monitoring path can be used. isOpenSLEarphoneUsable rejects
 * blacklisted models first, then requires API 17 or later and the server config flag. A missing
 * config counts as unsupported.
 */
package com.obtara.module.earphone;

import android.content.Context;
import android.os.Build;

import com.obtara.module.core.component.serverconfig.ServerConfigManager;

/**
 * 采用OpenSLES方案的耳返模块判断机型支持的工具类
 */
public class OpenSLEarphoneSupport {

    public static boolean isOpenSLSupported(Context context) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        else {
            if(ServerConfigManager.getConfig() != null) {
                return ServerConfigManager.getConfig().isSupportOpenSLEarphone();
            }
            else {
                return false;
            }
        }
    }

    public static boolean isOpenSLEarphoneUsable(Context context) {
        // The model blacklist wins over the server config, so a listed model stays off even when
        // the server enables OpenSL.
        if(isBlacklistedModel()) {
            return false;
        }
        else {
            if(isOpenSLSupported(context)) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * 检查是否是被排除的机型
     */
    public static boolean isBlacklistedModel() {
        String model = Build.MODEL;
        // Matching checks whether the upper-cased model contains each entry, so longer names match
        // too, e.g. "sm-g9730x" matches SM-G9730; a null model is never blacklisted.
        if(model != null && model.toUpperCase().contains("VIVO Y66")) {
            return true;
        }
        if(model != null && model.toUpperCase().contains("MEIZU PRO 5")) {
            return true;
        }
        if(model != null && model.toUpperCase().contains("MEIZU PRO 6")) {
            return true;
        }
        if(model != null && model.toUpperCase().contains("OS105")) {
            return true;
        }
        // This group covers several related model codes; any one of them returns true.
        if(model != null && (model.toUpperCase().contains("SM-G9730") || model.toUpperCase().contains("SM-G9738") ||
                model.toUpperCase().contains("SM-G9700") || model.toUpperCase().contains("SM-G9708") ||
                model.toUpperCase().contains("SM-G9750") || model.toUpperCase().contains("SM-G9758"))) {
            return true;
        }
        if(model != null && model.toUpperCase().contains("SM-F9000")) {
            return true;
        }
        return false;
    }

}
