package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for ByteDance's Hume channel reader (not served). It reads the channel that the
 * Douyin channel tool writes into a release APK; the APKs of this build carry none, so there is
 * no channel ("").
 */
public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
