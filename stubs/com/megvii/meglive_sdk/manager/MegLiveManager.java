package com.megvii.meglive_sdk.manager;

import android.content.Context;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

/**
 * Stand-in for Megvii MegLive, the face liveness SDK (a vendor AAR bound to the device's camera and
 * its native model; not to be had here). It checks what the app hands it and then answers, as the
 * SDK does on a device it cannot run on, that liveness detection is not available: the app's
 * failure path (report the failed try, show the message) runs; no face check ever passes.
 */
public class MegLiveManager {
    /** The SDK's code for a finished pre-detection / detection. */
    public static final int SUCCESS = 1000;
    /** The SDK's code when the device cannot run liveness detection. */
    public static final int DEVICE_NOT_SUPPORT = 4200;
    private static final MegLiveManager INSTANCE = new MegLiveManager();
    private String packageName;
    private int detectionType;

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void setManifestPack(Context context, String packageName) {
        this.packageName = packageName;
    }

    public void setVerticalDetectionType(int type) {
        this.detectionType = type;
    }

    public void preDetect(Context context, String bizToken, String language, String host, String modelPath, PreCallback callback) {
        callback.onPreStart();
        if (bizToken == null || bizToken.isEmpty()) {
            callback.onPreFinish(bizToken, 1003, "ILLEGAL_PARAMETER");
            return;
        }
        callback.onPreFinish(bizToken, DEVICE_NOT_SUPPORT, "DEVICE_NOT_SUPPORT");
    }

    public void startDetect(DetectCallback callback) {
        callback.onDetectFinish(null, DEVICE_NOT_SUPPORT, "DEVICE_NOT_SUPPORT", null);
    }
}
