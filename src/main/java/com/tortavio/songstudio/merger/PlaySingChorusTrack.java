/*
 * Serializable data holder for one audio track's mix settings. The two constructors set a WAV
 * path, offset, volume, sound image, gain and optionally an index. Wave data, colour, duration,
 * instrument, master PCM path and peak gain are filled through setters. Gain is kept as text and
 * parsed back when read, and only the creation timestamp has a Gson name that differs from its
 * field.
 */
package com.tortavio.songstudio.merger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlaySingChorusTrack implements Serializable {
    private String wavPath;
    private int offset;
    private float volume;
    private int soundImage;
    private int index;
    private List<Float> waveData; //声波
    private int waveColor; //声波颜色
    /**
     * Stored as text so that getAgcGain can fall back to 1 when the value is null or does not
     * parse.
     */
    private String agcGain;
    private int durationMs; //时长

    /**
     * Neither constructor sets these fields, so "0" and "" stand until the setters run.
     */
    private String instrumentId = "0"; //乐器对应ID(默认0)
    private String instrumentName = ""; //乐器对应名称
    private String masterAudioPcmPath;
    private float agcPeakGain;

    /**
     * Gson reads and writes this field under the JSON key create_time_stamp instead of the field
     * name.
     */
    @SerializedName("create_time_stamp")
    private String createTimeStamp;

    /**
     *
     * @param wavPath 文件路径
     */
    public PlaySingChorusTrack(String wavPath, int offset, float volume, int soundImage, float gain) {
        this.wavPath = wavPath;
        this.offset = offset;
        this.volume = volume;
        this.soundImage = soundImage;
        // Concatenation turns the float into text, so a gain of 0.8f is stored as "0.8" and
        // getAgcGain parses it back to 0.8f.
        this.agcGain = "" + gain;
    }

    /**
     * Same as the first constructor, but it also sets index, which the first one leaves at 0.
     */
    public PlaySingChorusTrack(String wavPath, int offset, float volume, int soundImage, int index, float gain) {
        this.wavPath = wavPath;
        this.offset = offset;
        this.volume = volume;
        this.soundImage = soundImage;
        this.index = index;
        this.agcGain = "" + gain;
    }

    /**
     * A null value yields 1. Text that Float.parseFloat rejects, such as "abc", prints a stack
     * trace and also yields 1, so callers always receive a number.
     */
    public float getAgcGain() {
        if (agcGain != null) {
            float result = 1;
            try {
                result = Float.parseFloat(agcGain);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        else {
            return 1;
        }
    }

    public float getAgcPeakGain() {
        return agcPeakGain;
    }

    public String getCreateTimeStamp() {
        return createTimeStamp;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public int getIndex() {
        return index;
    }

    public String getInstrumentId() {
        return instrumentId;
    }

    public String getInstrumentName() {
        return instrumentName;
    }

    public String getMasterAudioPcmPath() {
        return this.masterAudioPcmPath;
    }

    public int getOffset() {
        return offset;
    }

    public int getSoundImage() {
        return soundImage;
    }

    public float getVolume() {
        return volume;
    }


    public String getWavPath() {
        return wavPath;
    }

    public int getWaveColor() {
        return waveColor;
    }

    public List<Float> getWaveData() {
        return waveData;
    }

    public void setAgcPeakGain(float agcPeakGain) {
        this.agcPeakGain = agcPeakGain;
    }

    public void setCreateTimeStamp(String createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    /**
     * The setters for these fields return this so calls can chain, e.g.
     * setDurationMs(3000).setWaveColor(c); the index, instrument, timestamp and peak-gain setters
     * return nothing.
     */
    public PlaySingChorusTrack setDurationMs(int durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public PlaySingChorusTrack setMasterAudioPcmPath(String masterPcmPath) {
        this.masterAudioPcmPath = masterPcmPath;
        return this;
    }

    public PlaySingChorusTrack setOffset(int offSet) {
        this.offset = offSet;
        return this;
    }

    public PlaySingChorusTrack setSoundImage(int soundImage) {
        this.soundImage = soundImage;
        return this;
    }

    public PlaySingChorusTrack setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public PlaySingChorusTrack setWavPath(String wavPath) {
        this.wavPath = wavPath;
        return this;
    }

    public PlaySingChorusTrack setWaveColor(int waveColor) {
        this.waveColor = waveColor;
        return this;
    }

    public PlaySingChorusTrack setWaveData(List<Float> waveData) {
        this.waveData = waveData;
        return this;
    }
}
