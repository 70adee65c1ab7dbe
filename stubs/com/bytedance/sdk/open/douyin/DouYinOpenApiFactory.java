package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/**
 * Stand-in for the Douyin open SDK (closed, not served). Sign-in and share run through the Douyin
 * app, which this phone lacks; what remains is reading the result intents the app would send back.
 */
public class DouYinOpenApiFactory {
    private static DouYinOpenConfig config;

    /** Keeps the app's client key; false for none. */
    public static boolean init(DouYinOpenConfig openConfig) {
        if (openConfig == null || openConfig.clientKey == null || openConfig.clientKey.isEmpty()) {
            return false;
        }
        config = openConfig;
        return true;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi(activity);
    }
}
