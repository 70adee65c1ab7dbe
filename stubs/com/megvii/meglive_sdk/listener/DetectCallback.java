package com.megvii.meglive_sdk.listener;

/** Stand-in for Megvii MegLive's detection callback. */
public interface DetectCallback {
    void onDetectFinish(String bizToken, int errorCode, String errorMessage, String data);
}
