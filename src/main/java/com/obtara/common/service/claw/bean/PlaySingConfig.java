/*
 * Holds a play-and-sing configuration that Gson builds from JSON, such as the string
 * RecommendWork.getRealPlaysingConfig parses, with each field bound to the key in its
 * @SerializedName. Most fields fall back to Java defaults (0, 0.0, null) when a key is missing,
 * except instrumentId, which starts as "0", and playType, which starts as -1. The custom KeyInfo
 * list under key "info" is a public field with no accessor, so callers read and write keyInfos
 * directly. Getters and setters only store and return values; nothing checks ranges or keeps
 * fields consistent.
 */
package com.obtara.common.service.claw.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlaySingConfig implements Serializable {

    private static final long serialVersionUID = -6111760696945085930L;

    /**
     * rhythmid
     */
    @SerializedName("rhythmid")
    private String rhythmId;
    /**
     * instrumentid
     */
    @SerializedName("instrumentid")
    private String instrumentId = "0";
    /**
     * instrumentName
     */
    @SerializedName("instrumentName")
    private String instrumentName;
    /**
     * pitchLevel
     */
    @SerializedName("pitchLevel")
    private int pitchLevel;
    /**
     * speed
     */
    @SerializedName("speed")
    private int speed;
    /**
     * speedOffset
     */
    @SerializedName("speedOffset")
    private int speedOffset;
    /**
     * musicGain
     */
    @SerializedName("musicGain")
    private double musicGain;
    /**
     * voiceGain
     */
    @SerializedName("voiceGain")
    private double voiceGain;
    /**
     * difficultyLevel
     */
    @SerializedName("difficultyLevel")
    private int level;
    /**
     * autoStatus
     */
    @SerializedName("autoStatus")
    private int autoStatus;
    /**
     * rhythmName
     */
    @SerializedName("rhythmName")
    private String rhythmName;
    /**
     * rhythmType
     */
    @SerializedName("rhythmType")
    private int rhythmType;
    /**
     * drumStandard
     */
    @SerializedName("drumStandard")
    private String drumStandard;
    /**
     * keyNames
     */
    @SerializedName("keyNames")
    private List<String> keyNames;
    /**
     * playType
     */
    @SerializedName("playType")
    private int playType = -1;
    /**
     * specialCount
     */
    @SerializedName("specialCount")
    private int specialCount;
    /**
     * The one key in snake case: createId is read from "create_id", so renaming the annotation,
     * not the field, changes what is parsed.
     */
    @SerializedName("create_id")
    private String createId;
    /**
     * 自定义乐器
     */
    @SerializedName("info")
    public List<KeyInfo> keyInfos;

    public int getAutoStatus() {
        return autoStatus;
    }

    public String getCreateId() {
        return createId;
    }

    public String getDrumStandard() {
        return drumStandard;
    }

    /**
     * Returns "0" when neither the JSON nor setInstrumentId supplied a value, since the field
     * starts at "0" rather than null.
     */
    public String getInstrumentId() {
        return instrumentId;
    }

    public String getInstrumentName() {
        return instrumentName;
    }

    /**
     * Returns the received list itself, or null if "keyNames" was missing.
     */
    public List<String> getKeyNames() {
        return keyNames;
    }

    /**
     * level is read from the JSON key "difficultyLevel", so a search for "level" in payloads will
     * not find it.
     */
    public int getLevel() {
        return level;
    }

    /**
     * Gains are doubles and default to 0.0 when the key is absent; no range is enforced here.
     */
    public double getMusicGain() {
        return musicGain;
    }

    public int getPitchLevel() {
        return pitchLevel;
    }

    /**
     * Returns -1 when playType was absent, which keeps "not given" apart from a real 0.
     */
    public int getPlayType() {
        return playType;
    }

    public String getRhythmId() {
        return rhythmId;
    }

    public String getRhythmName() {
        return rhythmName;
    }

    public int getRhythmType() {
        return rhythmType;
    }

    public int getSpecialCount() {
        return specialCount;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * speed and speedOffset are stored independently; nothing here combines them into one value.
     */
    public int getSpeedOffset() {
        return speedOffset;
    }

    public double getVoiceGain() {
        return voiceGain;
    }

    public void setAutoStatus(int autoStatus) {
        this.autoStatus = autoStatus;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public void setDrumStandard(String drumStandard) {
        this.drumStandard = drumStandard;
    }

    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public void setKeyNames(List<String> keyNames) {
        this.keyNames = keyNames;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMusicGain(double musicGain) {
        this.musicGain = musicGain;
    }

    public void setPitchLevel(int pitchLevel) {
        this.pitchLevel = pitchLevel;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setRhythmId(String rhythmId) {
        this.rhythmId = rhythmId;
    }

    public void setRhythmName(String rhythmName) {
        this.rhythmName = rhythmName;
    }

    public void setRhythmType(int rhythmType) {
        this.rhythmType = rhythmType;
    }

    public void setSpecialCount(int specialCount) {
        this.specialCount = specialCount;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setSpeedOffset(int speedOffset) {
        this.speedOffset = speedOffset;
    }

    public void setVoiceGain(double voiceGain) {
        this.voiceGain = voiceGain;
    }
}
