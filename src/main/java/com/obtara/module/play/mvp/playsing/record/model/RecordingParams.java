/*
 * Serializable bundle of settings and results for one recording session: song info, video size,
 * operation and config strings, flags, scores, earphone data, key scales, a vocal wave and chorus
 * track info. The constructor fills only a fixed core set. Everything else stays at Java defaults
 * (0, false, null) until its setter is called. Two queries are computed rather than stored:
 * isPlaySing tests whether song info is present, and isMagicPlaysing reads the mode number. The
 * boolean magic flag from the constructor and the mode from setPlaySingMode are stored separately,
 * and nothing here keeps them in step.
 */
package com.obtara.module.play.mvp.playsing.record.model;

import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.obtara.module.play.mvp.model.OfficialSrcModel;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordingParams implements Serializable {
    /**
     * Fixed serial version id, so serialized instances stay readable while the field layout stays
     * compatible; changing it makes previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = -7711738602962288384L;
    /**
     * A null value here is what makes isPlaySing return false.
     */
    private PlaySingSongInfo mPlaySingSongInfo;
    private int mRecordVideoWidth;
    private int mRecordVideoHeight;
    /**
     * The constructor fills only one of this field and mMagicPlaysingExpression, chosen by
     * isPlaySingMagic; the other stays null unless its setter is called.
     */
    private String mPlaySingRecordOperation;
    private String mMagicPlaysingExpression;
    private String mPlaySingConfig;
    /**
     * Both flags start false here, but the constructor always overwrites them with its arguments,
     * and neither has a setter.
     */
    private boolean mIsPlaySingMV = false;
    private boolean mIsPlaySingMagic = false;
    private int mUseEarphone;
    private SavingLyricChordInfo mSavingLyricChordInfo;
    private String mOriPlaySingChordStr;
    private boolean isAutoPlay;
    private int recordScore;
    private OfficialSrcModel officialSrcModel;
    private List<KeyScale> keyScales;
    /**
     * Declared as a concrete ArrayList; the setter and getter pass the same list reference through
     * without copying, so callers share it.
     */
    private ArrayList<Float> vocalWave;
    private PlaySingChorusTrackInfo mPlaySingChorusTrackInfo;
    private String mConfigModulePath;
    private boolean isInsertHeadSet;
    private String ProjectId;
    private int soundScore;
    private int standardOffset;
    private int playScore;
    private int mEarphoneType;
    private int mPlaySingMode;// 全唱模式 0 普通，1、2 奇怪声音模式
    /**
     * Stores the core session values. With isPlaySingMagic true and an operation string "x",
     * getMagicPlaysingExpression returns "x" while getPlaySingRecordOperation returns null; with
     * it false, the reverse. Scores, mode and earphone values all stay 0 until set.
     */
    public RecordingParams(PlaySingSongInfo playSingSongInfo, int recordVideoWidth, int recordVideoHeight, String playSingRecordOperation, String playSingConfig,
                           boolean isPlaySingMV,boolean isPlaySingMagic) {
        this.mPlaySingSongInfo = playSingSongInfo;
        this.mRecordVideoWidth = recordVideoWidth;
        this.mRecordVideoHeight = recordVideoHeight;
        // Routes the one operation argument into whichever field matches the magic flag, so
        // readers must pick the getter that matches isPlaySingMagic.
        if(!isPlaySingMagic) {
            this.mPlaySingRecordOperation = playSingRecordOperation;
        }else{
            this.mMagicPlaysingExpression = playSingRecordOperation;
        }
        this.mPlaySingConfig = playSingConfig;
        this.mIsPlaySingMV = isPlaySingMV;
        this.mIsPlaySingMagic = isPlaySingMagic;
    }

    public String getConfigModulePath() {
        return mConfigModulePath;
    }

    public int getEarphoneType() {
        return this.mEarphoneType;
    }

    public List<KeyScale> getKeyScales() {
        return this.keyScales;
    }

    public String getMagicPlaysingExpression() {
        return mMagicPlaysingExpression;
    }

    public OfficialSrcModel getOfficialSrcModel() {
        return officialSrcModel;
    }

    public String getOriPlaySingChordStr() {
        return this.mOriPlaySingChordStr;
    }

    public int getPlayScore() {
        return this.playScore;
    }

    public PlaySingChorusTrackInfo getPlaySingChorusTrackInfo() {
        return this.mPlaySingChorusTrackInfo;
    }

    public String getPlaySingConfig() {
        return this.mPlaySingConfig;
    }

    public int getPlaySingMode() {
        return this.mPlaySingMode;
    }

    public String getPlaySingRecordOperation() {
        return this.mPlaySingRecordOperation;
    }

    public PlaySingSongInfo getPlaySingSongInfo() {
        return this.mPlaySingSongInfo;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public int getRecordScore() {
        return this.recordScore;
    }

    public int getRecordVideoHeight() {
        return this.mRecordVideoHeight;
    }

    public int getRecordVideoWidth() {
        return this.mRecordVideoWidth;
    }

    public SavingLyricChordInfo getSavingLyricChordInfo() {
        return this.mSavingLyricChordInfo;
    }

    public int getSoundScore() {
        return soundScore;
    }

    public int getStandardOffset() {
        return this.standardOffset;
    }

    public int getUseEarphone() {
        return mUseEarphone;
    }

    public ArrayList<Float> getVocalWave() {
        return vocalWave;
    }

    public boolean isAutoPlay() {
        return this.isAutoPlay;
    }

    public boolean isInsertHeadSet() {
        return this.isInsertHeadSet;
    }

    /**
     * Decided only by the mode field, not by mIsPlaySingMagic: mode 1 or 2 gives true, while mode
     * 0, 3 or the default 0 gives false.
     */
    public boolean isMagicPlaysing() {
        if(this.mPlaySingMode == 1
                || this.mPlaySingMode == 2) {
            return true;
        }
        return false;
    }

    /**
     * True whenever song info was supplied to the constructor, whatever the other fields hold.
     */
    public boolean isPlaySing() {
        return this.mPlaySingSongInfo != null;
    }

    public boolean isPlaySingMV() {
        return this.mIsPlaySingMV;
    }

    /**
     * Returns the constructor flag, which is fixed for the object's lifetime.
     */
    public boolean isPlaySingMagic() {
        return this.mIsPlaySingMagic;
    }

    public void setAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
    }

    public void setConfigModulePath(String modulePath) {
        this.mConfigModulePath = modulePath;
    }

    public void setEarphoneType(int earphoneType) {
        this.mEarphoneType = earphoneType;
    }

    /**
     * Writes the value read back by isInsertHeadSet; the setter and getter names differ, but they
     * share one field.
     */
    public void setInsetHeadset(boolean insertHeadset) {
        this.isInsertHeadSet = insertHeadset;
    }

    public void setKeyScales(List<KeyScale> keyScales) {
        this.keyScales = keyScales;
    }

    /**
     * Can overwrite or fill in the expression even when the constructor routed the operation
     * string to mPlaySingRecordOperation instead.
     */
    public void setMagicPlaysingExpression(String magicPlaysingExpression) {
        this.mMagicPlaysingExpression = magicPlaysingExpression;
    }

    public void setOfficialSrcModel(OfficialSrcModel officialSrcModel) {
        this.officialSrcModel = officialSrcModel;
    }

    public void setOriPlaySingChordStr(String oriPlaySingChordStr) {
        this.mOriPlaySingChordStr = oriPlaySingChordStr;
    }

    public void setPlayScore(int score) {
        this.playScore = score;
    }

    public void setPlaySingChorusTrackInfo(PlaySingChorusTrackInfo playSingChorusTrackInfo) {
        this.mPlaySingChorusTrackInfo = playSingChorusTrackInfo;
    }

    /**
     * Changing the mode alters isMagicPlaysing immediately, because that method reads this field
     * on each call.
     */
    public void setPlaySingMode(int mode) {
        this.mPlaySingMode = mode;
    }

    public void setProjectId(String projectId) {
        this.ProjectId = projectId;
    }

    public void setRecordScore(int recordScore) {
        this.recordScore = recordScore;
    }

    public void setRecordVideoHeight(int recordVideoHeight) {
        this.mRecordVideoHeight = recordVideoHeight;
    }

    public void setRecordVideoWidth(int recordVideoWidth) {
        this.mRecordVideoWidth = recordVideoWidth;
    }

    public void setSavingLyricChordInfo(SavingLyricChordInfo savingLyricChordInfo) {
        this.mSavingLyricChordInfo = savingLyricChordInfo;
    }

    public void setSoundScore(int soundScore) {
        this.soundScore = soundScore;
    }

    public void setStandardOffset(int standardYinHeightsTimeOffset) {
        this.standardOffset = standardYinHeightsTimeOffset;
    }

    public void setUseEarphone(int useEarphone) {
        this.mUseEarphone = useEarphone;
    }

    /**
     * Keeps the caller's list itself, so later changes made through either reference are visible
     * to both.
     */
    public void setVocalWave(ArrayList<Float> vocalWave) {
        this.vocalWave = vocalWave;
    }
}
