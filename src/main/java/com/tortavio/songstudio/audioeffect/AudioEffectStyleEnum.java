package com.tortavio.songstudio.audioeffect;

/**
 * Vocal effect styles of the engine. The id is what the effect lists, preferences and the server
 * store; the name is the label shown on the effect buttons.
 */
public enum AudioEffectStyleEnum {
    ORIGINAL(0, "原声"),
    POPULAR(1, "流行"),
    RNB(2, "R&B"),
    ROCK(3, "摇滚"),
    DANCE(4, "舞曲"),
    NEW_CENT(5, "空灵"),
    SURROUND(6, "3D环绕"),
    GRAMOPHONE(7, "留声机"),
    DOUBLEYOU(8, "Double U"),
    AUTO_TUNE(9, "电音"),
    HARMONIC(10, "和声"),
    DOUBLER(11, "叠声"),
    FOLK(12, "民谣"),
    BELCANTO(13, "美声"),
    AUTOMIX(14, "智能混音"),
    CUSTOM(15, "自定义"),
    MORE_BTN(16, "更多"),
    AGORA_POPULAR(17, "流行"),
    AGORA_RNB(18, "R&B"),
    AGORA_KTV(19, "KTV"),
    AGORA_HIPHOP(20, "嘻哈"),
    AGORA_FX_STUDIO(21, "录音棚"),
    AGORA_FX_SISTER(22, "小姐姐");

    private final int id;
    private final String name;

    AudioEffectStyleEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The style with this id, or ORIGINAL when no style has it. */
    public static AudioEffectStyleEnum getEnum(int id) {
        for (AudioEffectStyleEnum e : values()) {
            if (e.id == id) {
                return e;
            }
        }
        return ORIGINAL;
    }

    /** Styles whose sound changes with the voice over time (pitch-driven effects). */
    public static boolean isDynamicEffect(AudioEffectStyleEnum style) {
        return style == AUTO_TUNE || style == HARMONIC || style == DOUBLER;
    }
}
