package com.megvii.meglive_sdk.listener;

/** Stand-in for Megvii MegLive's pre-detection callback. */
public interface PreCallback {
    void onPreStart();

    void onPreFinish(String bizToken, int resultCode, String errorMessage);
}
