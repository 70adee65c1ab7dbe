package com.huawei.multimedia.audiokit.interfaces;

/** Stand-in for Huawei AudioKit's karaoke (ear-return) feature: not supported on this host. */
public class HwAudioKaraokeFeatureKit {

    public enum ParameName {
        CMD_SET_VOCAL_VOLUME_BASE
    }

    public boolean isKaraokeFeatureSupport() {
        return false;
    }

    /** Returns the kit's error code for an unsupported feature. */
    public int enableKaraokeFeature(boolean enable) {
        return HwAudioKit.VENDOR_NOT_SUPPORTED;
    }

    public int setParameter(ParameName name, int value) {
        return HwAudioKit.VENDOR_NOT_SUPPORTED;
    }

    public void destroy() {
    }
}
