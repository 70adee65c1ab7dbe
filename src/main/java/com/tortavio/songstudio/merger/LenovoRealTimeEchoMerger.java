package com.tortavio.songstudio.merger;

/** The echo merger of Lenovo phones, which adds the phone's own wet effect and reverb. */
public class LenovoRealTimeEchoMerger extends NativeRealTimeEchoMerger {
    private int wetAudioEffect;
    private String reverberance;

    public void initWetAudioParm(int wetAudioEffect, String reverberance) {
        this.wetAudioEffect = wetAudioEffect;
        this.reverberance = reverberance;
    }

    public int getWetAudioEffect() {
        return wetAudioEffect;
    }

    public String getReverberance() {
        return reverberance;
    }
}
