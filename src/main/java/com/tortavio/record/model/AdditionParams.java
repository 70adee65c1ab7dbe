/*
 * Serializable bundle of audio settings: effect, EQ index, vocal and accompaniment paths, time
 * shift, vocal wave, clear-song flag, trim range and record id, plus an optional origin Record and
 * PK parameters. isFromLocalRecord infers the source from which fields are null, and
 * getAudioRecordID prefers the origin record's id over the stored one. Most members are plain
 * getters and setters with no checks.
 */
package com.tortavio.record.model;

import com.tortavio.models.Record;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;

public class AdditionParams implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at -1 so that serialized instances stay readable as long as the class keeps this
     * value.
     */
    private static final long serialVersionUID = -1;
    private String accompanyPath;
    private AudioEffect audioEffect;
    private int audioEffectEQIndex;
    private int audioMoveTimeMillsParam;
    private AudioPKParams mAudioPKParams;
    private Record mOriginRecord;
    private String audioPath;
    private ArrayList<Float> vocalWave;
    private boolean isClearSong;
    private int trimStartIndex;
    private int trimEndIndex;
    private int audioRecordID;

    public AdditionParams(AudioEffect audioEffect, String audioPath, String accompanyPath, int audioMoveTimeMillsParam, ArrayList<Float> vocalWave, boolean isClearSong, int audioEffectEQIndex) {
        // Short form: trim start and end default to 0 and the record id defaults to -1.
        this(audioEffect, audioPath, accompanyPath, audioMoveTimeMillsParam, vocalWave, isClearSong, audioEffectEQIndex, 0, 0, -1);
    }

    /**
     * Values are stored as given with no checks; the vocalWave list is kept by reference, so later
     * changes to the caller's list show here too.
     */
    public AdditionParams(AudioEffect audioEffect, String audioPath, String accompanyPath, int audioMoveTimeMillsParam, ArrayList<Float> vocalWave, boolean isClearSong, int audioEffectEQIndex, int trimStartIndex, int trimEndIndex, int audioRecordID) {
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

    /**
     * True only when both vocalWave and audioEffect are null; if either one is set, the result is
     * false.
     */
    public boolean isFromLocalRecord() {
        return this.vocalWave == null && this.audioEffect == null;
    }

    public AudioPKParams getAudioPKParams() {
        return this.mAudioPKParams;
    }

    public void setAudioPKParams(AudioPKParams audioPKParams) {
        this.mAudioPKParams = audioPKParams;
    }

    public String getAudioPath() {
        return this.audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getAccompanyPath() {
        return this.accompanyPath;
    }

    public void setAccompanyPath(String accompanyPath) {
        this.accompanyPath = accompanyPath;
    }

    public int getAudioMoveTimeMillsParam() {
        return this.audioMoveTimeMillsParam;
    }

    public void setAudioMoveTimeMillsParam(int audioMoveTimeMillsParam) {
        this.audioMoveTimeMillsParam = audioMoveTimeMillsParam;
    }

    public boolean isClearSong() {
        return this.isClearSong;
    }

    public int getAudioEffectEQIndex() {
        return this.audioEffectEQIndex;
    }

    public void setAudioEffectEQIndex(int audioEffectEQIndex) {
        this.audioEffectEQIndex = audioEffectEQIndex;
    }

    public int getTrimStartIndex() {
        return this.trimStartIndex;
    }

    public void setTrimStartIndex(int trimStartIndex) {
        this.trimStartIndex = trimStartIndex;
    }

    public int getTrimEndIndex() {
        return this.trimEndIndex;
    }

    public void setTrimEndIndex(int trimEndIndex) {
        this.trimEndIndex = trimEndIndex;
    }

    /**
     * An attached origin Record wins: its getRecordId is returned and the stored audioRecordID is
     * ignored. Example: built with the short constructor and with no origin record set, this
     * returns -1.
     */
    public int getAudioRecordID() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2877, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        Record record = this.mOriginRecord;
        return record == null ? this.audioRecordID : record.getRecordId();
    }

    public void setClearSong(boolean isClearSong) {
        this.isClearSong = isClearSong;
    }

    public ArrayList<Float> getVocalWave() {
        return this.vocalWave;
    }

    public void setVocalWave(ArrayList<Float> vocalWave) {
        this.vocalWave = vocalWave;
    }

    public AudioEffect getAudioEffect() {
        return this.audioEffect;
    }

    public void setAudioEffect(AudioEffect audioEffect) {
        this.audioEffect = audioEffect;
    }

    public Record getOriginRecord() {
        return this.mOriginRecord;
    }

    /**
     * Setting a record here changes what getAudioRecordID returns; setting null makes it fall back
     * to the stored id.
     */
    public void setOriginRecord(Record record) {
        this.mOriginRecord = record;
    }
}
