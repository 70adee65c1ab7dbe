package com.bytedance.sdk.open.douyin;

/** Stand-in (Douyin open SDK): the app's client key at the Douyin open platform. */
public class DouYinOpenConfig {
    public final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
