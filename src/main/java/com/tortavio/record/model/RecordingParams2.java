/*
 * Serializable holder for one recording's parameters: the song, score, video size and vocal
 * segments given to the constructor, plus chorus track, lyric chord, earphone, auto-play and
 * config-path values filled in later through setters. Fields the constructor does not set keep
 * Java defaults (null, 0 or false) until their setter is called. Getters return the stored
 * references directly, so lists obtained from it are shared with this object.
 */
package com.tortavio.record.model;

import com.tortavio.models.OfficialSrcModel;
import com.tortavio.songstudio.duet.model.VocalSegment;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.service.ktv.KtvSong;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 录音参数
 *
 * @see RecordingParams
 */
public class RecordingParams2 implements Serializable {
    /**
     * Static, so it is not written out when an instance is serialized.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed so that serialized instances stay readable while this value and the field layout
     * remain compatible; changing it breaks deserialization of data written with the old value.
     */
    private static final long serialVersionUID = -7711738602962288384L;
    private String ProjectId; // 录音项目序号

    private KtvSong song;
    private int score;//分数

    /**
     * Not set by the constructor; stays null until setVocalWave is called.
     */
    private ArrayList<Float> vocalWave; // 人声音量振幅

    private OfficialSrcModel officialSrcModel;

    private boolean isAutoPlay;//是否自动播放

    /**
     * Width and height are stored exactly as given, with no range or sign check here or in their
     * setters.
     */
    private int mRecordVideoWidth;

    private int mRecordVideoHeight;

    private ArrayList<VocalSegment> vocalSegments; // 人声片段

    private PlaySingChorusTrackInfo mChorusTrackInfo; // 合唱音轨信息

    private SavingLyricChordInfo mSavingLyricChordInfo; // 歌词和弦信息

    /**
     * Together with mEarphoneType and mUseEarphone, this defaults to false or 0 until the matching
     * setter runs; no code here gives the int values a meaning.
     */
    private boolean isInsertHeadSet;

    private int mEarphoneType;

    private int mUseEarphone;

    private String mConfigModulePath;

    /**
     * The vocalSegments list reference is stored as passed, not copied, and null is accepted.
     */
    public RecordingParams2(KtvSong song, int score, int videoWidth, int videoHeight, ArrayList<VocalSegment> vocalSegments) {
        this.song = song;
        this.score = score;
        this.mRecordVideoWidth = videoWidth;
        this.mRecordVideoHeight = videoHeight;
        this.vocalSegments = vocalSegments;
    }

    public PlaySingChorusTrackInfo getChorusTrackInfo() {
        return mChorusTrackInfo;
    }

    public int getEarphoneType() {
        return mEarphoneType;
    }

    public OfficialSrcModel getOfficialSrcModel() {
        return officialSrcModel;
    }

    public String getProjectId() {
        return this.ProjectId;
    }

    public int getRecordVideoHeight() {
        return this.mRecordVideoHeight;
    }

    public int getRecordVideoWidth() {
        return this.mRecordVideoWidth;
    }

    public SavingLyricChordInfo getSavingLyricChordInfo() {
        return mSavingLyricChordInfo;
    }

    public int getScore() {
        return score;
    }

    public KtvSong getSong() {
        return song;
    }

    public int getUseEarphone() {
        return mUseEarphone;
    }

    public ArrayList<VocalSegment> getVocalSegments() {
        return vocalSegments;
    }

    public ArrayList<Float> getVocalWave() {
        return vocalWave;
    }

    public String getmConfigModulePath() {
        return mConfigModulePath;
    }

    /**
     * False unless setAutoPlay(true) was called.
     */
    public boolean isAutoPlay() {
        return this.isAutoPlay;
    }

    public boolean isInsertHeadSet() {
        return isInsertHeadSet;
    }

    public void setAutoPlay(boolean paramBoolean) {
        this.isAutoPlay = paramBoolean;
    }

    public void setChorusTrackInfo(PlaySingChorusTrackInfo paramPlaySingChorusTrackInfo) {
        this.mChorusTrackInfo = paramPlaySingChorusTrackInfo;
    }

    public void setEarphoneType(int paramInt) {
        this.mEarphoneType = paramInt;
    }

    public void setInsertHeadSet(boolean paramBoolean) {
        this.isInsertHeadSet = paramBoolean;
    }

    public void setOfficialSrcModel(OfficialSrcModel paramOfficialSrcModel) {
        this.officialSrcModel = paramOfficialSrcModel;
    }

    public void setProjectId(String paramString) {
        this.ProjectId = paramString;
    }

    public void setRecordVideoHeight(int paramInt) {
        this.mRecordVideoHeight = paramInt;
    }

    public void setRecordVideoWidth(int paramInt) {
        this.mRecordVideoWidth = paramInt;
    }

    public void setSavingLyricChordInfo(SavingLyricChordInfo paramSavingLyricChordInfo) {
        this.mSavingLyricChordInfo = paramSavingLyricChordInfo;
    }

    public void setScore(int paramInt) {
        this.score = paramInt;
    }

    public void setSong(KtvSong paramKtvSong) {
        this.song = paramKtvSong;
    }

    public void setUseEarphone(int paramInt) {
        this.mUseEarphone = paramInt;
    }

    /**
     * Replaces the list reference; later changes the caller makes to that list are visible through
     * getVocalSegments.
     */
    public void setVocalSegments(ArrayList<VocalSegment> paramArrayList) {
        this.vocalSegments = paramArrayList;
    }

    /**
     * Stores the reference as given, so null clears the waveform.
     */
    public void setVocalWave(ArrayList<Float> paramArrayList) {
        this.vocalWave = paramArrayList;
    }

    public void setmConfigModulePath(String paramString) {
        this.mConfigModulePath = paramString;
    }
}
