package com.huawei.multimedia.audiokit.interfaces;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Huawei AudioKit (device SDK, not served). This host is no Huawei phone: the kit
 * answers VENDOR_NOT_SUPPORTED and offers no feature.
 */
public class HwAudioKit {
    public static final int VENDOR_NOT_SUPPORTED = 2;

    public enum FeatureType {
        HWAUDIO_FEATURE_KARAOKE
    }

    private final IAudioKitCallback callback;

    public HwAudioKit(Context context, IAudioKitCallback callback) {
        this.callback = callback;
    }

    public void initialize() {
        if (callback != null) {
            callback.onResult(VENDOR_NOT_SUPPORTED);
        }
    }

    public List<Integer> getSupportedFeatures() {
        return new ArrayList<>();
    }

    public HwAudioKaraokeFeatureKit createFeature(FeatureType type) {
        return new HwAudioKaraokeFeatureKit();
    }

    public void destroy() {
    }
}
