/*
 * Serializable holder of one recording session's data: the song, scoring results, accompaniment
 * paths and pitch shift, duet and PK data, trim range, video filter, lyric chords and mode flags.
 * Most members are plain accessors. isMovieModel and isClearSong instead read RecordingManager and
 * AudioRouteState on each call, so they report current app state rather than anything serialized
 * with the object. The trim getters return defaults when no TrimParams has been set.
 */
package com.tortavio.record.model;

import com.tortavio.models.OfficialSrcModel;
import com.tortavio.models.Song;
import com.tortavio.record.recording.controller.RecordingManager;
import com.tortavio.record.recording.model.BigDuetParams;
import com.tortavio.record.state.AudioRouteState;
import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.obtara.common.service.ktv.TrimParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordingParams implements Serializable {
    /**
     * Kept fixed so that serialized instances still deserialize; changing it makes stored objects
     * unreadable.
     */
    private static final long serialVersionUID = -7711738602962288384L;
    private String mDeviceName;
    private boolean isInsertHeadSet;
    private boolean mBluetoothRecord;
    private boolean isAudioEffectParamsChangedInRecord;
    private Song song;
    private int score;
    /**
     * Start as empty strings, and no method in this class assigns them afterwards.
     */
    private String accompanyWavPath = "";
    private String accompanyAACPath = "";
    private int hasSingSentence;
    private int fullscore;
    private int scoreVersion;
    private BigDuetParams mBigDuetParams;
    private AudioPKParams mAudioPKParams;
    private int[] mScoreArray;
    private TrimParams mTrimParams;
    private int mRecordLatency = 0;
    /**
     * Starts with the PREVIEW_ORIGIN filter, so getVideoFilterParam is non-null until a setter
     * replaces it.
     */
    private VideoFilterParam mVideoFilterParam = new VideoFilterParam(PreviewFilterType.PREVIEW_ORIGIN);

    private List<KeyScale> keyScales;
    private int avgscore;
    private ArrayList<Float> vocalWave;
    private SavingLyricChordInfo mSavingLyricChordInfo;
    private String marketOrderId = "";
    private int fitsentence;
    private int fitline;
    private int ktvMode;
    /**
     * These two flags have getters only, so within this class they stay false.
     */
    private boolean mIsPlaySingMV = false;
    private boolean mIsPlaySingMagic = false;
    private PlaySingChorusTrackInfo mPlaySingChorusTrackInfo;
    private int mAccompanyPitchShiftLevel;// 伴奏降调参数
    private OfficialSrcModel officialSrcModel;
    private String sourceFrom = "";
    private int accompanyType;
    private int singLrcEndIndex;
    private float vocalPercent;
    private String ProjectId;

    /**
     * Only the scoring fields and the effect-change flag come from the constructor; all other
     * fields keep their defaults until setters run.
     */
    public RecordingParams(boolean isAudioEffectParamsChangedInRecord, Song song, int score, int avgscore,
                           int hasSingSentence, int fullscore, int scoreVersion) {
        this.isAudioEffectParamsChangedInRecord = isAudioEffectParamsChangedInRecord;
        this.song = song;
        this.score = score;
        this.avgscore = avgscore;
        this.hasSingSentence = hasSingSentence;
        this.fullscore = fullscore;
        this.scoreVersion = scoreVersion;

    }

    public boolean isMovieModel() {
        // Not stored; it is computed on every call, so a deserialized object reflects the current
        // RecordingManager state.
        return !RecordingManager.getInstance().isAudioOnly();
    }

    public boolean isClearSong() {
        // Reads a static field, so every instance returns the same value.
        return AudioRouteState.clearSong;
    }

    public int getSingLrcEndIndex() {
        return singLrcEndIndex;
    }

    /**
     * The parameter is named lineCount, but it is stored as the end index.
     */
    public void setSingLrcEndIndex(int lineCount) {
        this.singLrcEndIndex = lineCount;
    }

    public boolean isInsertHeadSet() {
        return isInsertHeadSet;
    }

    public void setInsertHeadSet(boolean insertHeadSet) {
        isInsertHeadSet = insertHeadSet;
    }

    public void setFullscore(int fullscore) {
        this.fullscore = fullscore;
    }

    public void setBigDuetParams(BigDuetParams bigDuetParams) {
        this.mBigDuetParams = bigDuetParams;
    }

    public BigDuetParams getBigDuetParams() {
        return mBigDuetParams;
    }

    public void setFitline(int fitline) {
        this.fitline = fitline;
    }

    public int getFitline() {
        return this.fitline;
    }

    public void setFitsentence(int fitsentence) {
        this.fitsentence = fitsentence;
    }

    public int getFitsentence() {
        return this.fitsentence;
    }

    public void setAudioPKParams(AudioPKParams audioPKParams) {
        this.mAudioPKParams = audioPKParams;
    }

    public AudioPKParams getAudioPKParams() {
        return mAudioPKParams;
    }

    public void setScoreArray(int[] scoreArray) {
        this.mScoreArray = scoreArray;
    }

    public int[] getScoreArray() {
        return mScoreArray;
    }

    public void setTrimParams(TrimParams trimParams) {
        this.mTrimParams = trimParams;
    }

    public TrimParams getTrimParams() {
        return mTrimParams;
    }

    public void setRecordLatency(int latency) {
        this.mRecordLatency = latency;
    }

    public int getRecordLatency() {
        return this.mRecordLatency;
    }

    public boolean isAudioPK() {
        // PK mode is signalled only by mAudioPKParams being non-null.
        return mAudioPKParams != null;
    }

    public int getAudioPKResult() {
        // Precondition: isAudioPK must be true, or this call throws a NullPointerException.
        // Returns 0 on a tie, -1 when this score is lower and 1 when it is higher. Example: a
        // score of 80 against a PK score of 85 gives -1.
        int pkScore = mAudioPKParams.getScore();
        if (score == pkScore) {
            return 0;
        } else {
            return score < pkScore ? -1 : 1;
        }
    }

    public String getPartType() {
        // Without TrimParams the part type is "all", and setPartType does nothing, so a value set
        // before setTrimParams is lost.
        if (mTrimParams != null) {
            return mTrimParams.getParttype();
        }
        return "all";
    }

    public void setPartType(String s) {
        if (mTrimParams != null) {
            mTrimParams.setParttype(s);
        }
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public float getVocalPercent() {
        return vocalPercent;
    }

    public void setVocalPercent(float vocalPercent) {
        this.vocalPercent = vocalPercent;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public Song getSong() {
        return song;
    }

    public int getScore() {
        return score;
    }

    public String getAccompanyWavPath() {
        return accompanyWavPath;
    }

    public String getAccompanyAACPath() {
        return accompanyAACPath;
    }

    public int getHasSingSentence() {
        return hasSingSentence;
    }

    public int getFullscore() {
        return fullscore;
    }

    public int getScoreVersion() {
        return scoreVersion;
    }

    public List<KeyScale> getKeyScales() {
        return keyScales;
    }

    public void setKeyScales(List<KeyScale> keyScales) {
        this.keyScales = keyScales;
    }

    public int getAvgscore() {
        return avgscore;
    }

    public VideoFilterParam getVideoFilterParam() {
        return mVideoFilterParam;
    }

    public void setVideoFilterParam(VideoFilterParam videoFilterParam) {
        this.mVideoFilterParam = videoFilterParam;
    }

    public ArrayList<Float> getVocalWave() {
        return vocalWave;
    }

    public void setVocalWave(ArrayList<Float> vocalWave) {
        this.vocalWave = vocalWave;
    }

    public SavingLyricChordInfo getSavingLyricChordInfo() {
        return mSavingLyricChordInfo;
    }

    public void setSavingLyricChordInfo(SavingLyricChordInfo savingLyricChordInfo) {
        mSavingLyricChordInfo = savingLyricChordInfo;
    }

    public long getTrimStartTime() {
        return mTrimParams != null ? mTrimParams.getTrimStartTime() : 0;
    }

    public long getTrimEndTime() {
        return mTrimParams != null ? mTrimParams.getTrimEndTime() : 0;
    }

    public int getTrimStartLineIndex() {
        return mTrimParams != null ? mTrimParams.getTrimStartLineIndex() : -1;
    }

    public int getTrimEndLineIndex() {
        return mTrimParams != null ? mTrimParams.getTrimEndLineIndex() : -1;
    }

    /**
     * Returns this, so the call can be chained.
     */
    public RecordingParams setMarketOrderId(String marketOrderId) {
        this.marketOrderId = marketOrderId;
        return this;
    }

    public String getMarketOrderId() {
        return this.marketOrderId;
    }

    public int getKtvMode() {
        return ktvMode;
    }

    public void setKtvMode(int ktvMode) {
        this.ktvMode = ktvMode;
    }

    public boolean isPlaySingMV() {
        return mIsPlaySingMV;
    }

    public void setPlaySingChorusTrackInfo(PlaySingChorusTrackInfo playSingChorusTrackInfo) {
        this.mPlaySingChorusTrackInfo = playSingChorusTrackInfo;
    }

    public PlaySingChorusTrackInfo getPlaySingChorusTrackInfo() {
        return mPlaySingChorusTrackInfo;
    }

    public boolean isPlaySingMagic() {
        return mIsPlaySingMagic;
    }

    public boolean isAudioEffectParamsChangedInRecord() {
        return isAudioEffectParamsChangedInRecord;
    }

    public boolean isBluetoothRecord() {
        return mBluetoothRecord;
    }

    public void setBluetoothRecord(boolean mBluetoothRecord) {
        this.mBluetoothRecord = mBluetoothRecord;
    }

    public int getAccompanyPitchShiftLevel() {
        return mAccompanyPitchShiftLevel;
    }

    public void setAccompanyPitchShiftLevel(int accompanyPitchShiftLevel) {
        mAccompanyPitchShiftLevel = accompanyPitchShiftLevel;
    }

    public void setOfficialSrcModel(OfficialSrcModel officialSrcModel) {
        this.officialSrcModel = officialSrcModel;
    }

    public OfficialSrcModel getOfficialSrcModel() {
        return officialSrcModel;
    }

    public String getSourceFrom() {
        // A null set through setSourceFrom comes back as "".
        return sourceFrom == null ? "" : sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public int getAccompanyType() {
        return accompanyType;
    }

    public void setAccompanyType(int accompanyType) {
        this.accompanyType = accompanyType;
    }
}
