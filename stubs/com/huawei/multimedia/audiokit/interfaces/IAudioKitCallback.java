package com.huawei.multimedia.audiokit.interfaces;

/** Stand-in for Huawei AudioKit (device SDK, not served): the kit's result callback. */
public interface IAudioKitCallback {
    void onResult(int resultCode);
}
