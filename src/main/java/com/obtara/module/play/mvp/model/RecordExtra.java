/*
 * Serializable bundle of extra record settings that is stored as JSON, with Gson keys given by
 * SerializedName; mPlaySingMode, isPlaySingForTA and originWorkInfo have no annotation, so Gson
 * uses their field names. Record keeps one instance, reads the mode from it and serializes it in
 * toJson. A record counts as play-sing when playsingConfig is non-empty. Several setters return
 * this so calls can be chained.
 */
package com.obtara.module.play.mvp.model;

import android.text.TextUtils;

import com.tortavio.songstudio.melparser.KeyScale;
import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.WorkInfo;

import java.io.Serializable;
import java.util.List;

public class RecordExtra implements Serializable, Cloneable {
    private static final long serialVersionUID = -4277644477624254631L;

    /**
     * 标记的recordId
     */
    @SerializedName("record_id")
    private int recordId;

    @SerializedName("topic")
    private boolean topic;

    /**
     * 是否允许他人合作
     */
    @SerializedName("isAllowCooperate")
    private boolean isAllowCooperate = true;

    /**
     * 是否为歌名话题
     */
    @SerializedName("isSongNameTopic")
    private boolean isSongNameTopic = true;

    @SerializedName("playsingRecordStr")
    private String playsingRecordStr;

    /**
     * 效果配置字段
     */
    @SerializedName("playsingConfig")
    private String playsingConfig;

    @SerializedName("playsingLyric")
    private String playsingLyric;

    /**
     * Mode read by Record for the cover ratio, the file availability check and drum detection; 0
     * until set.
     */
    private int mPlaySingMode;

    @SerializedName("extHarmonic")
    private int extHarmonic;

    /**
     * 特效表情
     */
    @SerializedName("magicplaysingexpression")
    private String magicPlaysingExpression;

    /**
     * 送礼id
     */
    @SerializedName("playsinggift")
    private String playsingGiftId;

    @SerializedName("playsing_keyscales")
    private List<KeyScale> mKeyScales;

    /**
     * 是否为随机匹配的歌词
     */
    @SerializedName("randomLyric")
    private boolean randomLyric;

    /**
     * 是否对TA唱
     */
    private boolean isPlaySingForTA;

    /**
     * 原作品信息
     */
    private WorkInfo originWorkInfo;

    public boolean isSongNameTopic() {
        return isSongNameTopic;
    }

    public boolean isTopic() {
        return topic;
    }

    public boolean isAllowCooperate() {
        return isAllowCooperate;
    }

    /**
     * 是否允许他人合作
     *
     * @param allowCooperate
     */
    public void setAllowCooperate(boolean allowCooperate) {
        isAllowCooperate = allowCooperate;
    }

    /**
     * 是否为效果录制
     */
    public boolean isPlaySing() {
        // TextUtils.isEmpty treats both null and an empty string as empty, so either one means not
        // play-sing.
        return !TextUtils.isEmpty(getPlaysingConfig());
    }

    public WorkInfo getOriginWorkInfo() {
        return originWorkInfo;
    }

    public String getMagicPlaysingExpression() {
        return magicPlaysingExpression;
    }

    public RecordExtra setMagicPlaysingExpression(String magicPlaysingExpression) {
        this.magicPlaysingExpression = magicPlaysingExpression;
        return this;
    }

    public String getPlaysingGiftId() {
        return playsingGiftId;
    }

    public void setPlaysingGiftId(String playsingGiftId) {
        this.playsingGiftId = playsingGiftId;
    }

    public String getPlaysingConfig() {
        return this.playsingConfig;
    }

    public RecordExtra setPlaysingConfig(String config) {
        this.playsingConfig = config;
        return this;
    }

    public String getPlaysingLyric() {
        return this.playsingLyric;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setPlaysingLyric(String playsingLyric) {
        this.playsingLyric = playsingLyric;
    }

    public String getPlaysingRecordStr() {
        return playsingRecordStr;
    }

    public RecordExtra setPlaysingRecordStr(String playsingRecordStr) {
        this.playsingRecordStr = playsingRecordStr;
        return this;
    }

    public int getPlaySingMode() {
        return mPlaySingMode;
    }

    public void setPlaySingMode(int playSingMode) {
        mPlaySingMode = playSingMode;
    }

    public int getExtHarmonic() {
        return extHarmonic;
    }

    public RecordExtra setExtHarmonic(int ext) {
        this.extHarmonic = ext;
        return this;
    }

    /**
     * 是否对TA唱
     */
    public boolean isPlaySingForTA() {
        return isPlaySingForTA;
    }

    public void setPlaySingForTA(boolean playSingForTA) {
        isPlaySingForTA = playSingForTA;
    }

    public void setTopic(boolean topic) {
        this.topic = topic;
    }

    public void setSongNameTopic(boolean songNameTopic) {
        isSongNameTopic = songNameTopic;
    }

    public List<KeyScale> getKeyScales() {
        return mKeyScales;
    }

    public void setKeyScales(List<KeyScale> keyScales) {
        mKeyScales = keyScales;
    }

    public boolean hasRandomLyric() {
        return randomLyric;
    }

    public void setRandomLyric(boolean randomLyric) {
        this.randomLyric = randomLyric;
    }

    public void setOriginWorkInfo(WorkInfo originWorkInfo) {
        this.originWorkInfo = originWorkInfo;
    }
}
