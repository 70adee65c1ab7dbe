package com.tortavio.songstudio.audioeffect;

import android.content.Context;

/**
 * Hands out the effect setting of a style/EQ pair. Each call returns a fresh AudioEffect, so
 * callers may change volumes and info without touching another caller's copy.
 */
public class AudioEffectParamController {
    private static final AudioEffectParamController instance = new AudioEffectParamController();
    private Context context;

    private AudioEffectParamController() {
    }

    public static AudioEffectParamController getInstance() {
        return instance;
    }

    public void loadParamFromResource(Context context) {
        this.context = context;
    }

    public AudioEffect extractParam(AudioEffectStyleEnum styleEnum, AudioEffectEQEnum eqEnum) {
        return new AudioEffect(styleEnum, eqEnum);
    }
}
