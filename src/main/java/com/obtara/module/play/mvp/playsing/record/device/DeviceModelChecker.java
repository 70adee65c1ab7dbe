/*
 * Singleton that tells whether the current device's Build.MODEL names one specific phone model.
 */
package com.obtara.module.play.mvp.playsing.record.device;

import android.os.Build;

public class DeviceModelChecker {
    private static DeviceModelChecker instance = new DeviceModelChecker();

    private DeviceModelChecker() {
    }

    public static DeviceModelChecker getInstance() {
        return instance;
    }

    /**
     * 检查是否为vivo x3t
     */
    public boolean isVivoX3T() {
        // Uppercasing makes the match case-insensitive but exact, so "vivo x3t" matches while
        // "VIVO X3T L" does not.
        if (Build.MODEL != null && Build.MODEL.toUpperCase().contentEquals("VIVO X3T")) {
            return true;
        }
        return false;
    }

}
