package com.sensorsdata.analytics.android.sdk.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for Sensors Analytics' device helpers (SDK not served).
 */
public class SensorsDataUtils {
    /**
     * The device's ANDROID_ID, or "" when it cannot be read.
     */
    public static String getAndroidID(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
