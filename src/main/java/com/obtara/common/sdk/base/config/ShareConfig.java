package com.obtara.common.sdk.base.config;

/**
 * Share settings: when web share is forced, every WeChat share goes out as a web page link.
 */
public final class ShareConfig {

    private static volatile boolean webShareForced;

    private ShareConfig() {
    }

    public static boolean isWebShareForced() {
        return webShareForced;
    }

    public static void setWebShareForced(boolean forced) {
        webShareForced = forced;
    }
}
