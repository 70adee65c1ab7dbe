/*
 * Decides whether the AAudio earphone path may be used. The server config must turn it on, and the
 * device must pass brand, model and API-level checks. isAAudioUsable requires both, and
 * EarphoneController tries it before OpenSL.
 */
package com.obtara.module.play.mvp.playsing.record.recording.controller;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obtara.module.core.component.serverconfig.ServerConfigHolder;

import java.util.HashSet;
import java.util.Set;

public class AAudioSupport {

    /**
     * Models listed here are matched against Build.MODEL by exact, case-sensitive string equality.
     */
    public static final Set<String> blacklistedModels = new HashSet<>();

    static {
        // Models excluded from AAudio
        blacklistedModels.add("DUB-AL00");
    }

    public static boolean isAAudioSupported() {
        // The brand is compared in lower case; a null or empty brand skips this check.
        if (!TextUtils.isEmpty(Build.BRAND) && "samsung".equals(Build.BRAND.toLowerCase())) {
            return false;
        }
        if (blacklistedModels.contains(Build.MODEL)) {
            return false;
        }
        // API level 27 (O_MR1) or newer is required.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            return false;
        }
        return true;
    }

    public static boolean isAAudioEnabled(Context context) {
        // If no server config has loaded yet, the feature counts as off.
        if (ServerConfigHolder.getCurrentConfig() != null) {
            return ServerConfigHolder.getCurrentConfig().isSupportAaudioEarphone();
        }
        return false;
    }

    public static boolean isAAudioUsable(Context context) {
        // The config flag is checked before the device checks.
        if (!isAAudioEnabled(context)) {
            return false;
        }
        if (!isAAudioSupported()) {
            return false;
        }
        return true;
    }
}
