package com.unicom.xiaowo.login.util;

/** Stand-in (China Unicom's one-tap SDK, closed): the network timeouts the app sets, in ms. */
public class SdkConfig {
    private static int connectTimeout;
    private static int readTimeout;
    private static int writeTimeout;

    public static void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }

    public static void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    public static void setWriteTimeout(int timeout) {
        writeTimeout = timeout;
    }
}
