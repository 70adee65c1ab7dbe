/*
 * Eagerly created singleton that reports whether the device's Build.MODEL, upper-cased, equals one
 * fixed model string.
 */
package com.obtara.module.play.mvp.playsing.record.device;

import android.os.Build;

public class DeviceChecker {
    private static DeviceChecker instance = new DeviceChecker();
    private DeviceChecker () {
    }

    public static DeviceChecker getInstance() {
        return instance;
    }

    public boolean isVivoX3T() {
        String model = Build.MODEL;
        return model != null && model.toUpperCase().contentEquals("VIVO X3T");
    }
}
