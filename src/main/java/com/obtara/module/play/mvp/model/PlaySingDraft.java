/*
 * Holds one singing draft as a Serializable, Gson-mapped record: paths to the original vocal,
 * accompaniment and video files, scores, volumes, effects, score and config strings, and chorus,
 * drum and piano track lists. Most members are plain accessors, and many setters return this so
 * calls can be chained. A few methods derive values from the stored fields. getPlaySingConfig
 * parses the stored config JSON, getDraftState maps the stored int to a DraftState, and the two
 * track-list methods merge the stored lists into fresh lists. The effect path getters join a
 * directory with a stored file path, and the accompaniment WAV path plus mAccomVol build the
 * master track that heads the accompaniment list.
 */
package com.obtara.module.play.mvp.model;

import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.newplayer.HybridSource;
import com.google.gson.annotations.SerializedName;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.publish.bean.model.DraftBase;
import com.obtara.common.service.publish.bean.type.DraftState;
import com.obtara.module.play.effect.SoundWaveConfig;
import com.obtara.module.play.bean.SoundWaveBean;
import com.obtara.module.play.bean.VideoEffectBean;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 唱歌草稿数据.
 */
public class PlaySingDraft extends DraftBase implements Serializable {

    /**
     * Fixed so that drafts written by Java serialization still read back after the class changes;
     * changing this value makes older serialized drafts fail to deserialize.
     */
    private static final long serialVersionUID = -5565349370471684024L;

    /** 从头开始创建. */
    public static final int DRAFT_CREATE_SOURCE_NORMAL = 0;

    /** 追加音轨创建. */
    public static final int DRAFT_CREATE_SOURCE_ADD_TRACK = 1;
    /**
     * The log calls below pass the same literal text instead of this constant.
     */
    public static final String TAG = "PlaySingDraft";

    @SerializedName("orivocal_wav_path")
    private String mOriVocalWavPath;

    @SerializedName("oriaccom_wav_path")
    private String mOriAccomWavPath;

    @SerializedName("orivocal_aac_path")
    private String mOriVocalAacPath;

    @SerializedName("orimp4_wav_path")
    private String mOriMp4Path;

    @SerializedName("gif_path")
    private String gifPath;


    @SerializedName("target_file_path")
    private String targetFilePath;

    @SerializedName("target_audio_path")
    private String targetAudioPath;

    /**
     * Unlike the chorus list, the drum and piano lists below carry no annotation, so Gson reads
     * and writes them under their Java field names.
     */
    @SerializedName("playsing_chorus_track_list")
    private List<PlaySingChorusTrack> mPlaysingChorusTrackList;

    private List<PlaySingChorusTrack> mPlaysingDrumTrackList;
    private List<PlaySingChorusTrack> mPlaysingPianoTrackList;
    /** 绑定歌曲id */
    @SerializedName("record_id")
    private int mRecordId;

    @SerializedName("complete_select_tab_index")
    private int mCompleteSelectTabIndex;

    /** 人声采样率. */
    @SerializedName("vocal_sample_rate")
    private int mVocalSampleRate;

    /** 人声通道数. */
    @SerializedName("vocal_channel")
    private int mVocalChannel;

    /** 人声波形序列化路径. */
    @SerializedName("vocal_wave_serializable_path")
    private String mVocalWaveSerializablePath;

    @SerializedName("playScore")
    private int playScore;

    @SerializedName("recordScore")
    private int recordScore;

    @SerializedName("soundScore")
    private int soundScore;


    /** AllVoicePath. */
    private String mAllVoiceAacPath;

    /** AllAccomPath. */
    private String mAllAccomAacPath;

    /**
     * Raw JSON text; getPlaySingConfig parses it again on every call rather than caching the
     * result.
     */
    @SerializedName("playsing_config_str")
    private String mPlaysingConfigStr;
    /** ori解析字符串. */
    private String mOriPlaysingRecordStr;
    private int standardOffset;

    public int getStandardOffset() {
        return standardOffset;
    }

    public void setStandardOffset(int standardOffset) {
        this.standardOffset = standardOffset;
    }

    /** ori chord解析字符串. */
    private String mOriPlaySingChordStr;

    /**
     * Both volume factors start at 1; mAccomVol later becomes the volume of the master track built
     * in getPlaysingAccompanyTrackList.
     */
    @SerializedName("vocal_vol_percent")
    private float mVocalVolPercent = 1;
    @SerializedName("vocal_accom_percent")
    private float mAccomVol = 1;

    @SerializedName("playsing_record_str")
    private String mPlaysingRecordStr;

    /**
     * Still serialized and still reachable through its getter and setter, so old drafts keep their
     * value.
     */
    @SerializedName("magic_playsing_expression")
    @Deprecated
    private String mMagicPlaysingExpression;

    @SerializedName("magic_playsing_saving_lyric_chord_info")
    private SavingLyricChordInfo mMagicSavingLyricChordInfo;

    @SerializedName("merge_video_path")
    private String recordingMergeVideoPath;

    @SerializedName("recordOriginSource")
    private String recordOriginSource;

    @SerializedName("playing_pic_resource_lists")
    private List<ImageBean> picResourceList;

    @SerializedName("gif_model")
    private OfficialSrcModel gifModel;

    @SerializedName("audio_movie_time_ms")
    private int audioMoveTimeMills;

    @SerializedName("playsing_keyscale_list")
    private List<KeyScale> mKeyScales;

    @SerializedName("earphone_type")
    private int mEarphoneType;

    /**
     * Package-private field without a getter restriction, so classes in this package can replace
     * the effect directly.
     */
    @SerializedName("playsing_audio_effect")
    ReverbPitchItem audioEffect;

    public ReverbPitchItem getAudioEffect() {
        return audioEffect;
    }

    public void setAudioEffect(ReverbPitchItem audioEffect) {
        this.audioEffect = audioEffect;
    }

    /**
     * The directory's absolute path and the item's file path are joined with no separator. With
     * directory /a/effect and file path /rev.wav the result is /a/effect/rev.wav, but rev.wav
     * alone would give /a/effectrev.wav. Returns "" when no effect is set.
     */
    public String getAudioEffectPath() {
        if (null != audioEffect) {
            return AppFileUtils.getAudioEffectDir().getAbsolutePath() + audioEffect.getFilePath();
        }
        return "";
    }
    /**
     * Same joining as the method above, but for a caller-supplied item instead of this draft's
     * effect; a null item gives "".
     */
    public String getAudioEffectPath(ReverbPitchItem item) {
        if (null != item) {
            return AppFileUtils.getAudioEffectDir().getAbsolutePath() + item.getFilePath();
        }
        return "";
    }

    public void setRecordingMergeVideoPath(String recordingMergeVideoPath) {
        this.recordingMergeVideoPath = recordingMergeVideoPath;
    }

    public int getAudioMoveTimeMills() {
        return audioMoveTimeMills;
    }

    /**
     * Returns this so the setter can be chained with the other fluent setters.
     */
    public PlaySingDraft setAudioMoveTimeMills(int audioMoveTimeMills) {
        this.audioMoveTimeMills = audioMoveTimeMills;
        return this;
    }

    public void setRecordOriginSource(String recordOriginSource) {
        this.recordOriginSource = recordOriginSource;
    }

    public void setOriPlaySingChordStr(String mOriPlaySingChordStr) {
        this.mOriPlaySingChordStr = mOriPlaySingChordStr;
    }

    @SerializedName("playsing_default_gif_path")
    private String playSingDefaultGifPath;

    @SerializedName("use_earphone")
    private int mUseEarphone;

    public int getUseEarphone() {
        return mUseEarphone;
    }

    public void setUseEarphone(int mUseEarphone) {
        this.mUseEarphone = mUseEarphone;
    }

    public String getPlaySingDefaultGifPath() {
        return playSingDefaultGifPath;
    }

    public void setPlaySingDefaultGifPath(String playSingDefaultGifPath) {
        this.playSingDefaultGifPath = playSingDefaultGifPath;
    }

    public int getPlaySingDefaultGifDuration() {
        return playSingDefaultGifDuration;
    }

    public void setPlaySingDefaultGifDuration(int playSingDefaultGifDuration) {
        this.playSingDefaultGifDuration = playSingDefaultGifDuration;
    }

    /**
     * Declared after its accessors; field order has no effect on Gson or Java serialization.
     */
    @SerializedName("playsing_default_gif_duration")
    private int playSingDefaultGifDuration;


    @SerializedName("playsing_is_mv")
    private boolean mIsPlaySingMV = false;

    /**
     * true, 魔音唱聊
     */
    @SerializedName("playsing_is_magic")
    private boolean mIsPlaySingMagic = false;
    @SerializedName("playsing_hybrid_source")
    private HybridSource mPlaysingHybridSource;

    /**
     * Meant to hold DRAFT_CREATE_SOURCE_NORMAL or DRAFT_CREATE_SOURCE_ADD_TRACK; a new draft
     * starts as NORMAL.
     */
    @SerializedName("draft_create_source_type")
    private int draftCreateSourceType = DRAFT_CREATE_SOURCE_NORMAL;

    @SerializedName("playsing_record_str_config_path")
    private String mPlaysingRecordStrConfigPath;
    private int draftState = DraftState.DISABLE.getValue();

    public void setPlaysingVideoEffect(VideoEffectBean playsingVideoEffect) {
        this.playsingVideoEffect = playsingVideoEffect;
    }

    public VideoEffectBean getPlaysingVideoEffect() {
        return playsingVideoEffect;
    }

    @SerializedName("playsing_effect")
    private VideoEffectBean playsingVideoEffect   ;

    @SerializedName("playsing_sound_wave")
    private SoundWaveBean soundWaveBean;

    public List<ImageBean> getPicResourceList() {
        return picResourceList;
    }

    public void setPicResourceList(List<ImageBean> picResourceList) {
        this.picResourceList = picResourceList;
    }

    public String getTargetAudioPath() {
        return targetAudioPath;
    }

    public void setTargetAudioPath(String targetAudioPath) {
        this.targetAudioPath = targetAudioPath;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }

    public void setTargetFilePath(String targetFilePath) {
        this.targetFilePath = targetFilePath;
    }

    public int getPlayScore() {
        return playScore;
    }

    public void setPlayScore(int score) {
        this.playScore = score;
    }

    public int getRecordScore() {
        return recordScore;
    }

    public void setRecordScore(int score) {
        this.recordScore = score;
    }

    public int getSoundScore() {
        return soundScore;
    }

    public void setSoundScore(int score) {
        this.soundScore = score;
    }

    /**
     * Lazy default. The first read of a null wave stores SoundWaveConfig.NO_WAVE into the field,
     * so later serialization writes NO_WAVE rather than leaving the value absent.
     */
    public SoundWaveBean getSoundWaveBean() {
        if (soundWaveBean == null) {
            soundWaveBean  = SoundWaveConfig.NO_WAVE;
        }
        return soundWaveBean;
    }

    public void setSoundWaveBean(SoundWaveBean soundWaveBean) {
        this.soundWaveBean = soundWaveBean;
    }

    public OfficialSrcModel getGifModel() {
        return gifModel;
    }

    public void setGifModel(OfficialSrcModel gifModel) {
        this.gifModel = gifModel;
    }

    public int getDraftCreateSourceType() {
        return draftCreateSourceType;
    }

    public void setDraftCreateSourceType(int draftCreateSourceType) {
        this.draftCreateSourceType = draftCreateSourceType;
    }

    /**
     * Parses a new PlaySingConfig on each call, so callers get separate objects that do not write
     * back to the draft. Returns null when no config string is stored. A parse failure is also
     * caught, logged with its message and turned into a null result, so callers must check for
     * null.
     */
    public PlaySingConfig getPlaySingConfig() {
        PlaySingConfig obtainedObj = null;
        if (mPlaysingConfigStr != null) {
            try {
                obtainedObj = GlobalConfig.getGson().fromJson(mPlaysingConfigStr, PlaySingConfig.class);
            } catch (Exception e) {
                CLog.e("PlaySingDraft", "getPlaySingConfig: %s", e.getMessage());
            }
        }
        return obtainedObj;
    }

    public String getGifPath() {
        return gifPath;
    }

    public void setGifPath(String gifPath) {
        this.gifPath = gifPath;
    }

    /**
     * Maps 0 to AVAILABLE, 1 to DISABLE and 2 to NEED_UPDATE. Any other stored value, for example
     * 7 or -1, also reads as DISABLE.
     */
    public DraftState getDraftState() {
        switch (draftState) {
            case 0:
                return DraftState.AVAILABLE;
            case 1:
                return DraftState.DISABLE;
            case 2:
                return DraftState.NEED_UPDATE;
            default:
                return DraftState.DISABLE;
        }
    }

    /**
     * Accepts any int without checking it; values outside 0 to 2 read back as DISABLE.
     */
    public void setDraftState(int draftState) {
        this.draftState = draftState;
    }

    /**
     * 获取伴奏音轨集合, 首位为主音轨.
     *
     * @return 主音轨、鼓和钢琴音轨
     */
    public List<PlaySingChorusTrack> getPlaysingAccompanyTrackList() {
        // A new list on each call, so adding or removing entries does not touch the draft's lists,
        // although the track objects inside are shared with them. Null drum or piano lists are
        // skipped.
        List<PlaySingChorusTrack> chorusTrackList = new ArrayList<>();

        if (mPlaysingDrumTrackList != null) {
            chorusTrackList.addAll(mPlaysingDrumTrackList);
        }
        if (mPlaysingPianoTrackList != null) {
            chorusTrackList.addAll(mPlaysingPianoTrackList);
        }
        if (ValidationUtils.getSize(chorusTrackList) >= 0) {
            // Inserting at index 0 after the drum and piano tracks shifts them right. With two
            // drum tracks and one piano track, the list reads master, drum, drum, piano, and the
            // master track's volume comes from mAccomVol.
            chorusTrackList.add(0, getMasterAudioTrack(getmAccomVol()));
        }
        return chorusTrackList;
    }

    /**
     * 获取全部音轨.
     *
     * @return 合唱、鼓和钢琴音轨
     */
    public List<PlaySingChorusTrack> getPlaysingAllTrackList() {
        // Concatenates the chorus, drum and piano lists in that order into a new list. No master
        // track is added, unlike getPlaysingAccompanyTrackList, and the result is empty when all
        // three lists are null.
        List<PlaySingChorusTrack> allTrackList = new ArrayList<>();
        if (this.mPlaysingChorusTrackList != null) {
            allTrackList.addAll(this.mPlaysingChorusTrackList);
        }
        if (mPlaysingDrumTrackList != null) {
            allTrackList.addAll(mPlaysingDrumTrackList);
        }
        if (mPlaysingPianoTrackList != null) {
            allTrackList.addAll(mPlaysingPianoTrackList);
        }
        return allTrackList;
    }


    public float getmVocalVolPercent() {
        return mVocalVolPercent;
    }

    public PlaySingDraft setmVocalVolPercent(float mVocalVolPercent) {
        this.mVocalVolPercent = mVocalVolPercent;
        return this;
    }

    public float getmAccomVol() {
        return mAccomVol;
    }

    public PlaySingDraft setmAccomVol(float mAccomVol) {
        this.mAccomVol = mAccomVol;
        return this;
    }

    public String getmVocalWaveSerializablePath() {
        return mVocalWaveSerializablePath;
    }

    public PlaySingDraft setmVocalWaveSerializablePath(String mVocalWaveSerializablePath) {
        this.mVocalWaveSerializablePath = mVocalWaveSerializablePath;
        return this;
    }

    public int getmVocalChannel() {
        return mVocalChannel;
    }

    public PlaySingDraft setmVocalChannel(int mVocalChannel) {
        this.mVocalChannel = mVocalChannel;
        return this;
    }

    public int getmVocalSampleRate() {
        return mVocalSampleRate;
    }

    public PlaySingDraft setmVocalSampleRate(int mVocalSampleRate) {
        this.mVocalSampleRate = mVocalSampleRate;
        return this;
    }

    public String getmOriVocalWavPath() {
        return mOriVocalWavPath;
    }

    public PlaySingDraft setmOriVocalWavPath(String mOriVocalWavPath) {
        this.mOriVocalWavPath = mOriVocalWavPath;
        return this;
    }

    public String getmOriAccomWavPath() {
        return mOriAccomWavPath;
    }

    public PlaySingDraft setmOriAccomWavPath(String mOriAccomWavPath) {
        this.mOriAccomWavPath = mOriAccomWavPath;
        return this;
    }


    public String getmOriVocalAacPath() {
        return mOriVocalAacPath;
    }

    public void setmOriVocalAacPath(String mOriVocalAacPath) {
        this.mOriVocalAacPath = mOriVocalAacPath;
    }

    public String getHybridSourceJsonStr() {
        // Uses the ArmsUtils Gson instance, not the GlobalConfig one used by getPlaySingConfig. A
        // null hybrid source serializes to the text null, and every call logs the JSON at debug
        // level.
        String json = ArmsUtils.getGson().toJson(mPlaysingHybridSource, HybridSource.class);
        CLog.d("PlaySingDraft", json);
        return json;
    }

    /**
     * 获取主音轨信息. 主音轨的音量由伴奏音量来决定.
     * @param accompVolPercent 伴奏音量大小.
     * @return PlaySingChorusTrack.
     */
    public PlaySingChorusTrack getMasterAudioTrack(float accompVolPercent) {
        // Builds a new track on each call from the accompaniment WAV path and the given volume,
        // and returns what setMasterAudioPcmPath returns after that same path is set as the master
        // PCM path.
        PlaySingChorusTrack masterAudioTrack = new PlaySingChorusTrack(mOriAccomWavPath,
                0, accompVolPercent,
                0, 0, 1.0f);

        return masterAudioTrack.setMasterAudioPcmPath(mOriAccomWavPath);
    }

    /**
     * Returns the stored list itself, so changes made by the caller change the draft; the same
     * holds for the drum and chorus list getters.
     */
    public List<PlaySingChorusTrack> getPlaysingPianoTrackList() {
        return mPlaysingPianoTrackList;
    }

    public void setPlaysingPianoTrackList(List<PlaySingChorusTrack> mPlaysingPianoTrackList) {
        this.mPlaysingPianoTrackList = mPlaysingPianoTrackList;
    }

    public List<PlaySingChorusTrack> getPlaysingDrumTrackList() {
        return mPlaysingDrumTrackList;
    }

    public void setPlaysingDrumTrackList(List<PlaySingChorusTrack> mPlaysingDrumTrackList) {
        this.mPlaysingDrumTrackList = mPlaysingDrumTrackList;
    }

    /**
     * Returns "" when there is no video effect or its path is blank. Otherwise the stored path is
     * resolved through RecordStorage.getRecordDir and returned as an absolute path.
     */
    public String getVideoEffectPath() {
        if (playsingVideoEffect == null || ValidationUtils.isBlank(playsingVideoEffect.path)) {
            return "";
        }
        return RecordStorage.getRecordDir(playsingVideoEffect.path).getAbsolutePath();
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public boolean isInsetHeadset() {
        return isInsetHeadset;
    }

    public void setInsetHeadset(boolean insetHeadset) {
        isInsetHeadset = insetHeadset;
    }

    private boolean isAutoPlay;

    private boolean isInsetHeadset;
    public String getRecordOriginSource() {
        return recordOriginSource;
    }


    public String getOriPlaySingChordStr() {
        return mOriPlaySingChordStr;
    }

    public String getRecordingMergeVideoPath() {
        return recordingMergeVideoPath;
    }

    public String getmPlaysingConfigStr() {
        return mPlaysingConfigStr;
    }

    public PlaySingDraft setmPlaysingConfigStr(String mPlaysingConfigStr) {
        this.mPlaysingConfigStr = mPlaysingConfigStr;
        return this;
    }

    public String getmOriMp4Path() {
        return this.mOriMp4Path;
    }

    public PlaySingDraft setmOriMp4Path(String mOriMp4Path) {
        this.mOriMp4Path = mOriMp4Path;
        return this;
    }

    public String getmOriPlaysingRecordStr() {
        return mOriPlaysingRecordStr;
    }

    public void setmOriPlaysingRecordStr(String mOriPlaysingRecordStr) {
        this.mOriPlaysingRecordStr = mOriPlaysingRecordStr;
    }

    public boolean ismIsPlaySingMV() {
        return mIsPlaySingMV;
    }

    public PlaySingDraft setmIsPlaySingMV(boolean mIsPlaySingMV) {
        this.mIsPlaySingMV = mIsPlaySingMV;
        return this;
    }

    public boolean ismIsPlaySingMagic() {
        return mIsPlaySingMagic;
    }

    public PlaySingDraft setmIsPlaySingMagic(boolean mIsPlaySingMagic) {
        this.mIsPlaySingMagic = mIsPlaySingMagic;
        return this;
    }

    public String getAllVoiceAacPath() {
        return mAllVoiceAacPath;
    }

    public void setAllVoiceAacPath(String mAllVoiceAacPath) {
        this.mAllVoiceAacPath = mAllVoiceAacPath;
    }

    public String getAllAccomAacPath() {
        return mAllAccomAacPath;
    }

    public void setAllAccomAacPath(String mAllAccomAacPath) {
        this.mAllAccomAacPath = mAllAccomAacPath;
    }

    public String getmPlaysingRecordStr() {
        return mPlaysingRecordStr;
    }

    public PlaySingDraft setmPlaysingRecordStr(String mPlaysingRecordStr) {
        this.mPlaysingRecordStr = mPlaysingRecordStr;
        return this;
    }


    /**
     * Unlike most setters here, this one returns void, so it cannot be chained.
     */
    public void setmPlaysingRecordStrConfigPath(String mPlaysingRecordStrConfigPath) {
        this.mPlaysingRecordStrConfigPath = mPlaysingRecordStrConfigPath;
    }

    public PlaySingDraft setmMagicSavingLyricChordInfo(SavingLyricChordInfo mMagicSavingLyricChordInfo) {
        this.mMagicSavingLyricChordInfo = mMagicSavingLyricChordInfo;
        return this;
    }

    public PlaySingDraft setmMagicPlaysingExpression(String mMagicPlaysingExpression) {
        this.mMagicPlaysingExpression = mMagicPlaysingExpression;
        return this;
    }

    public SavingLyricChordInfo getmMagicSavingLyricChordInfo() {
        return mMagicSavingLyricChordInfo;
    }

    public String getmMagicPlaysingExpression() {
        return mMagicPlaysingExpression;
    }

    /**
     * Returns the live chorus list; getPlaysingAllTrackList is the way to get a copy merged with
     * the drum and piano tracks.
     */
    public List<PlaySingChorusTrack> getmPlaysingChorusTrackList() {
        return mPlaysingChorusTrackList;
    }

    public PlaySingDraft setmPlaysingChorusTrackList(List<PlaySingChorusTrack> mPlaysingChorusTrackList) {
        this.mPlaysingChorusTrackList = mPlaysingChorusTrackList;
        return this;
    }

    public int getmRecordId() {
        return mRecordId;
    }

    public PlaySingDraft setmRecordId(int mRecordId) {
        this.mRecordId = mRecordId;
        return this;
    }

    public String getmPlaysingRecordStrConfigPath() {
        return mPlaysingRecordStrConfigPath;
    }

    public HybridSource getmPlaysingHybridSource() {
        return mPlaysingHybridSource;
    }

    /**
     * Chainable; getHybridSourceJsonStr serializes whatever value is set here, including null.
     */
    public PlaySingDraft setmPlaysingHybridSource(HybridSource mPlaysingHybridSource) {
        this.mPlaysingHybridSource = mPlaysingHybridSource;
        return this;
    }

    public int getmCompleteSelectTabIndex() {
        return mCompleteSelectTabIndex;
    }

    public PlaySingDraft setmCompleteSelectTabIndex(int mCompleteSelectTabIndex) {
        this.mCompleteSelectTabIndex = mCompleteSelectTabIndex;
        return this;
    }

    public List<KeyScale> getmKeyScales() {
        return mKeyScales;
    }

    public PlaySingDraft setmKeyScales(List<KeyScale> scales) {
        this.mKeyScales = scales;
        return this;
    }

    public int getmEarphoneType() {
        return mEarphoneType;
    }

    public PlaySingDraft setmEarphoneType(int mEarphoneType) {
        this.mEarphoneType = mEarphoneType;
        return this;
    }

}
