package com.tortavio.songstudio.audioeffect;

/** Equalizer presets handed to the engine together with a style. */
public enum AudioEffectEQEnum {
    STANDARD(0);

    private final int id;

    AudioEffectEQEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
