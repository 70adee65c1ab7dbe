package com.dradevia.vivo;

import android.content.Context;
import android.media.AudioManager;

/**
 * Probe of vivo's in-ear monitoring (KTV mode) support: vivo devices answer the audio parameter
 * "vivo_ktv_mode_support" with "vivo_ktv_mode_support=true"; other devices answer nothing.
 */
public final class VivoAudioEffect {
    private static final String KEY_SUPPORT = "vivo_ktv_mode_support";
    private static VivoAudioEffect instance;

    private final AudioManager audioManager;

    private VivoAudioEffect(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized VivoAudioEffect getInstance(Context context) {
        if (instance == null) {
            instance = new VivoAudioEffect(context);
        }
        return instance;
    }

    public boolean isSupported() {
        String value = audioManager == null ? null : audioManager.getParameters(KEY_SUPPORT);
        return value != null && value.contains(KEY_SUPPORT + "=true");
    }

    // The KTV effect controls below are vivo's audio-effect service, reached only when isSupported():
    // this stand-in (no vivo device here) keeps no state for them.

    public void setEffectMode(int mode) {
    }

    public void setLoopbackState(int state) {
    }

    public void setPreMode(int mode) {
    }

    public void setMicVolume(int volume) {
    }

    public void startEffect() {
    }

    public void stopEffect() {
    }
}
