/*
 * Carries the numbers of one finished recording into the mix. Most fields are set only by the
 * constructors; pitchShiftLevel, clearFlag and isAutoRap are the only ones that can change
 * afterwards. A recording whose length or volumes change therefore needs a new AudioInfo. All
 * times are int milliseconds.
 */
package com.tortavio.songstudio.audioeffect;

import java.io.Serializable;

/**
 * What the engine needs to know of a finished recording when it mixes: channels, sample rate,
 * the recorded and the accompaniment length, the AGC volumes found while recording and the pitch
 * shift of the accompaniment.
 */
public class AudioInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int channels;
    private int sampleRate;
    private int recordedTimeMills;
    private int totalTimeMills;
    private float accompanyAGCVolume;
    private float audioAGCVolume;
    private float accompanyPitch;
    private String vocalPath;
    private int pitchShiftLevel;
    private int startTimeMills;
    private int endTimeMills;
    /**
     * clearFlag and isAutoRap are not constructor parameters, so both start false and are set
     * through their setters.
     */
    private boolean clearFlag;
    private boolean isAutoRap;

    /**
     * Short form for a recording with no trimmed range. It delegates with startTimeMills and
     * endTimeMills both 0.
     */
    public AudioInfo(int channels, int sampleRate, int recordedTimeMills, int totalTimeMills,
                     float accompanyAGCVolume, float audioAGCVolume, float accompanyPitch,
                     String vocalPath, int pitchShiftLevel) {
        this(channels, sampleRate, recordedTimeMills, totalTimeMills, accompanyAGCVolume,
                audioAGCVolume, accompanyPitch, vocalPath, pitchShiftLevel, 0, 0);
    }

    /**
     * Stores every argument as given. It does not check that startTimeMills comes before
     * endTimeMills or that recordedTimeMills fits within totalTimeMills, so callers must keep
     * these consistent.
     */
    public AudioInfo(int channels, int sampleRate, int recordedTimeMills, int totalTimeMills,
                     float accompanyAGCVolume, float audioAGCVolume, float accompanyPitch,
                     String vocalPath, int pitchShiftLevel, int startTimeMills, int endTimeMills) {
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.recordedTimeMills = recordedTimeMills;
        this.totalTimeMills = totalTimeMills;
        this.accompanyAGCVolume = accompanyAGCVolume;
        this.audioAGCVolume = audioAGCVolume;
        this.accompanyPitch = accompanyPitch;
        this.vocalPath = vocalPath;
        this.pitchShiftLevel = pitchShiftLevel;
        this.startTimeMills = startTimeMills;
        this.endTimeMills = endTimeMills;
    }

    public int getChannels() {
        return channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getRecordedTimeMills() {
        return recordedTimeMills;
    }

    public int getTotalTimeMills() {
        return totalTimeMills;
    }

    public float getAccompanyAGCVolume() {
        return accompanyAGCVolume;
    }

    public float getAudioAGCVolume() {
        return audioAGCVolume;
    }

    public float getAccompanyPitch() {
        return accompanyPitch;
    }

    public String getVocalPath() {
        return vocalPath;
    }

    public int getPitchShiftLevel() {
        return pitchShiftLevel;
    }

    /**
     * Pitch shift is the one mixing value that can be changed without rebuilding the object.
     */
    public void setPitchShiftLevel(int pitchShiftLevel) {
        this.pitchShiftLevel = pitchShiftLevel;
    }

    public int getStartTimeMills() {
        return startTimeMills;
    }

    public int getEndTimeMills() {
        return endTimeMills;
    }

    public boolean isClearFlag() {
        return clearFlag;
    }

    public void setClearFlag(boolean clearFlag) {
        this.clearFlag = clearFlag;
    }

    /**
     * Named getIsAutoRap rather than isAutoRap, so bean-style introspection sees a boolean
     * property called isAutoRap.
     */
    public boolean getIsAutoRap() {
        return isAutoRap;
    }

    public void setIsAutoRap(boolean isAutoRap) {
        this.isAutoRap = isAutoRap;
    }
}
