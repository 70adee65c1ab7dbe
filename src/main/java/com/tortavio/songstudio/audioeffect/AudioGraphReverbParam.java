/*
 * Holds four float mix settings, two path strings and an int id in a mutable object that Java can
 * serialize. Instances come from the three-float constructor, the copy constructor or the default
 * factory, and the remaining fields are filled through setters.
 */
package com.tortavio.songstudio.audioeffect;

import java.io.Serializable;

public class AudioGraphReverbParam implements Serializable {
    /**
     * Java serialization checks this id on reading, so changing it makes data written with the old
     * value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private float vocalOffset = 0.0f;
    private float autoMixProcessLevel = 0.5f;
    private float accVocalRatio = 0.5f;
    private float cutOffset = 0.0f;
    private String irsFilePath;
    private String seriEffectConfigPath;
    private int id;


    /**
     * cutOffset is not an argument and keeps its 0.0f initializer. The paths start as empty
     * strings and id as 0, so getters return no null until a setter stores one.
     */
    public AudioGraphReverbParam(float vocalOffset, float autoMixProcessLevel, float accVocalRatio) {
        this.vocalOffset = vocalOffset;
        this.autoMixProcessLevel = autoMixProcessLevel;
        this.accVocalRatio = accVocalRatio;

        irsFilePath = "";
        seriEffectConfigPath = "";
        id = 0;
    }

    /**
     * Copies only the three mix floats: cutOffset, both paths and id come out as 0.0f, empty and 0
     * whatever the source held. A null param throws NullPointerException.
     */
    public AudioGraphReverbParam(AudioGraphReverbParam param) {
        this(param.getVocalOffset(),
            param.getAutoMixProcessLevel(),
            param.getAccVocalRatio());
        
    }

    public static AudioGraphReverbParam buildDefaultAudioGraphReverbParam() {
        return new AudioGraphReverbParam(0.0f, 0.5f, 0.5f);
    }

    public float getAccVocalRatio() {
        return accVocalRatio;
    }

    public float getAutoMixProcessLevel() {
        return autoMixProcessLevel;
    }


    public float getCutOffset() {
        return cutOffset;
    }


    public int getId() {
        return id;
    }


    public String getIrsFilePath() {
        return irsFilePath;
    }


    public String getSeriEffectConfigPath() {
        return seriEffectConfigPath;
    }


    public float getVocalOffset() {
        return vocalOffset;
    }


    public void setAccVocalRatio(float accVocalRatio) {
        this.accVocalRatio = accVocalRatio;
    }


    public void setAutoMixProcessLevel(float autoMixProcessLevel) {
        this.autoMixProcessLevel = autoMixProcessLevel;
    }


    public void setCutOffset(float cutOffset) {
        this.cutOffset = cutOffset;
    }


    public void setId(int id) {
        this.id = id;
    }


    public void setIrsFilePath(String irsFilePath) {
        this.irsFilePath = irsFilePath;
    }


    public void setSeriEffectConfigPath(String seriEffectConfigPath) {
        this.seriEffectConfigPath = seriEffectConfigPath;
    }


    public void setVocalOffset(float vocalOffset) {
        this.vocalOffset = vocalOffset;
    }


    @Override
    public String toString() {
        // Prints the four floats only, with paths and id left out; the default gives
        // "AudioGraphReverbParam | vocalOffset = 0.0 | autoMixProcessLevel = 0.5 | accVocalRatio =
        // 0.5 | cutOffset = 0.0".
        return "AudioGraphReverbParam | "
                + "vocalOffset = " + vocalOffset
                + " | autoMixProcessLevel = " + autoMixProcessLevel
                + " | accVocalRatio = " + accVocalRatio
                + " | cutOffset = " + cutOffset;
    }
    

}
