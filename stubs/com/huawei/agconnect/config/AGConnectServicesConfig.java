package com.huawei.agconnect.config;

import android.content.Context;

/**
 * Stand-in for Huawei AppGallery Connect's config, which reads agconnect-services.json. The app
 * ships no such file, so every key reads as null.
 */
public class AGConnectServicesConfig {
    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return null;
    }
}
