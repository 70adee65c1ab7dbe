/*
 * Bundles the extra settings of one recorded take as a Serializable bean: the audio effect and its
 * EQ index, the vocal and accompaniment paths, a move time in ms, vocal wave data, trim indices,
 * and optional PK and origin-record links. The record ID it reports comes from the origin record
 * when one is set, and from the value given at construction otherwise. isFromLocalRecord derives
 * its answer from whether the effect and wave data are both absent.
 */
package com.obtara.module.play.mvp.playsing.record.model;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.module.play.mvp.model.Record;

import java.io.Serializable;
import java.util.ArrayList;

public class AdditionParams implements Serializable {

    private AudioEffect audioEffect;
    private String audioPath;
    private String accompanyPath;
    private int audioMoveTimeMillsParam;  // 录音文件的编辑信息
    /**
     * The list is stored and returned by reference, so changes the caller makes to it show up
     * here.
     */
    private ArrayList<Float> vocalWave;     // 人声波起伏数据
    private boolean isClearSong;
    /**
     * A fixed UID keeps older serialized instances readable when fields are added, but changing a
     * field's type still breaks them.
     */
    private static final long serialVersionUID = -1L;

    private AudioPKParams mAudioPKParams;

    private int audioEffectEQIndex;
    private Record mOriginRecord;

    private int trimStartIndex;
    private int trimEndIndex;

    private int audioRecordID;

    public AdditionParams(AudioEffect audioEffect, String audioPath, String accompanyPath, int audioMoveTimeMillsParam, ArrayList<Float> vocalWave, boolean isClearSong, int audioEffectEQIndex) {
        // Defaults trimStartIndex and trimEndIndex to 0 and audioRecordID to -1, so
        // getAudioRecordID returns -1 unless an origin record is set.
        this(audioEffect, audioPath, accompanyPath, audioMoveTimeMillsParam, vocalWave, isClearSong, audioEffectEQIndex, 0, 0, -1);
    }

    public AdditionParams(AudioEffect audioEffect, String audioPath, String accompanyPath,
                          int audioMoveTimeMillsParam, ArrayList<Float> vocalWave,
                          boolean isClearSong, int audioEffectEQIndex, int trimStartIndex, int trimEndIndex, int audioRecordID) {
        this.audioEffect = audioEffect;
        this.audioPath = audioPath;
        this.accompanyPath = accompanyPath;
        this.audioMoveTimeMillsParam = audioMoveTimeMillsParam;
        this.vocalWave = vocalWave;
        this.isClearSong = isClearSong;
        this.audioEffectEQIndex = audioEffectEQIndex;
        this.trimStartIndex = trimStartIndex;
        this.trimEndIndex = trimEndIndex;
        this.audioRecordID = audioRecordID;
    }

    public AudioEffect getAudioEffect() {
        return audioEffect;
    }


    public String getAccompanyPath() {
        return accompanyPath;
    }


    public int getAudioMoveTimeMillsParam() {
        return audioMoveTimeMillsParam;
    }

    public ArrayList<Float> getVocalWave() {
        return vocalWave;
    }

    public void setVocalWave(ArrayList<Float> vocalWave) {
        this.vocalWave = vocalWave;
    }

    public String getAudioPath() {
        return audioPath;
    }

    /**
     * True only while both vocalWave and audioEffect are null. Setting either one through its
     * setter turns it false, and clearing only one of them does not turn it back to true.
     */
    public boolean isFromLocalRecord() {
        return this.vocalWave == null && this.audioEffect == null;
    }

    public boolean isClearSong() {
        return isClearSong;
    }


    public void setClearSong(boolean isClearSong) {
        this.isClearSong = isClearSong;
    }

    public void setAudioEffectEQIndex(int audioEffectEQIndex) {
        this.audioEffectEQIndex = audioEffectEQIndex;
    }

    public int getAudioEffectEQIndex() {
        return this.audioEffectEQIndex;
    }


    public void setAudioPKParams(AudioPKParams audioPKParams) {
        this.mAudioPKParams = audioPKParams;
    }

    public AudioPKParams getAudioPKParams() {
        return mAudioPKParams;
    }


    public void setAudioEffect(AudioEffect audioEffect) {
        this.audioEffect = audioEffect;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setAccompanyPath(String accompanyPath) {
        this.accompanyPath = accompanyPath;
    }

    public void setAudioMoveTimeMillsParam(int audioMoveTimeMillsParam) {
        this.audioMoveTimeMillsParam = audioMoveTimeMillsParam;
    }

    public void setOriginRecord(Record originRecord) {
        this.mOriginRecord = originRecord;
    }

    public Record getOriginRecord() {
        return this.mOriginRecord;
    }


    public int getTrimStartIndex() {
        return trimStartIndex;
    }

    public void setTrimStartIndex(int trimStartIndex) {
        this.trimStartIndex = trimStartIndex;
    }

    public int getTrimEndIndex() {
        return trimEndIndex;
    }

    public void setTrimEndIndex(int trimEndIndex) {
        this.trimEndIndex = trimEndIndex;
    }

    // 有原始录音时优先使用其录音ID
    public int getAudioRecordID() {
        // The origin record's ID overrides the stored one, which has no setter. For example, built
        // with -1 and given an origin record whose ID is 42, this returns 42.
        RecordBase originRecord = mOriginRecord;
        if (originRecord == null) {
            return audioRecordID;
        }
        return originRecord.getRecordId();
    }
}
