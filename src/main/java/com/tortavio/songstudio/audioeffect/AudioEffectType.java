package com.tortavio.songstudio.audioeffect;

/** Which effect chain the engine applies: its own or the Lenovo hardware one. */
public enum AudioEffectType {
    DEFAULT_EFFECT_TYPE(0),
    LENOVO_EFFECT_TYPE(1);

    private final int id;

    AudioEffectType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
