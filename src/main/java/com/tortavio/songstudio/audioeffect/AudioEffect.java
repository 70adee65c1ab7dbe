/*
 * Holds one mutable effect setting that callers fill in and pass on. Every field starts at a
 * neutral default, so an object built with either constructor is a complete setting except for its
 * AudioInfo, which stays null until setAudioInfo is called.
 */
package com.tortavio.songstudio.audioeffect;

import java.io.Serializable;

/**
 * One vocal effect setting as the engine takes it: style and EQ preset, the volumes of voice and
 * accompaniment, output gain, denoise switch and the recording's AudioInfo.
 */
public class AudioEffect implements Serializable {
    /**
     * Declared explicitly so Java serialization uses this id instead of deriving one from the
     * class's shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored as the plain int id of an AudioEffectType, so setType accepts any int, not only an
     * enum id. It starts at the DEFAULT_EFFECT_TYPE id, 0.
     */
    private int type = AudioEffectType.DEFAULT_EFFECT_TYPE.getId();
    private AudioEffectStyleEnum songStyleEnum = AudioEffectStyleEnum.ORIGINAL;
    private AudioEffectEQEnum eqEnum = AudioEffectEQEnum.STANDARD;
    /**
     * Neither volume setter checks the range, so the values reach the engine exactly as set.
     */
    private float audioVolume = 1.0f;
    private float accompanyVolume = 1.0f;
    private boolean denoise;
    /**
     * Built once per instance by buildDefaultOutputGainParam when the object is created, and
     * replaced only through setOutputGainParam.
     */
    private OutputGainParam outputGainParam = OutputGainParam.buildDefaultOutputGainParam();
    /**
     * Null until setAudioInfo is called; toString does not print it.
     */
    private AudioInfo audioInfo;

    public AudioEffect() {
    }

    /**
     * Leaves type, the volumes, denoise and the gain at their defaults.
     * AudioEffectParamController.extractParam builds a new object for each style/EQ pair with this
     * constructor.
     */
    public AudioEffect(AudioEffectStyleEnum songStyleEnum, AudioEffectEQEnum eqEnum) {
        this.songStyleEnum = songStyleEnum;
        this.eqEnum = eqEnum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AudioEffectStyleEnum getSongStyleEnum() {
        return songStyleEnum;
    }

    public void setSongStyleEnum(AudioEffectStyleEnum songStyleEnum) {
        this.songStyleEnum = songStyleEnum;
    }

    /**
     * eqEnum has no setter, so it is either the value given to the constructor or STANDARD.
     */
    public AudioEffectEQEnum getEqEnum() {
        return eqEnum;
    }

    public float getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(float audioVolume) {
        this.audioVolume = audioVolume;
    }

    public float getAccompanyVolume() {
        return accompanyVolume;
    }

    public void setAccompanyVolume(float accompanyVolume) {
        this.accompanyVolume = accompanyVolume;
    }

    public boolean isDenoise() {
        return denoise;
    }

    public void setDenoise(boolean denoise) {
        this.denoise = denoise;
    }

    public OutputGainParam getOutputGainParam() {
        return outputGainParam;
    }

    public void setOutputGainParam(OutputGainParam outputGainParam) {
        this.outputGainParam = outputGainParam;
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    /**
     * Prints outputGainParam through its own toString, and leaves audioInfo out.
     */
    @Override
    public String toString() {
        return "AudioEffect [type=" + type + ", style=" + songStyleEnum + ", eq=" + eqEnum
                + ", audioVolume=" + audioVolume + ", accompanyVolume=" + accompanyVolume
                + ", denoise=" + denoise + ", " + outputGainParam + "]";
    }
}
