/*
 * Holds a recommended work's play-and-sing data as three raw strings, one of which is itself JSON
 * that getRealPlaysingConfig turns into a PlaySingConfig on first request.
 */
package com.obtara.common.service.claw.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendWork implements Serializable {

    private static final long serialVersionUID = -559893810826934524L;

    private PlaySingExtend mPlaySingExtend;

    public String getPlaySingExtendStr() {
        return mPlaySingExtendStr;
    }

    public void setPlaySingExtendStr(String mPlaySingExtendStr) {
        this.mPlaySingExtendStr = mPlaySingExtendStr;
    }

    @SerializedName(value = "playsing_extend")
    private String mPlaySingExtendStr;

    /**
     * playsing_config
     */
    @SerializedName("playsing_config")
    private String playsingConfig;

    public String getPlaysingConfig() {
        return playsingConfig;
    }

    public void setPlaysingConfig(String playsingConfig) {
        this.playsingConfig = playsingConfig;
    }

    /**
     * playsing_record
     */
    @SerializedName("playsing_record")
    private String playsingRecord;

    public String getPlaysingRecord() {
        return playsingRecord;
    }

    public void setPlaysingRecord(String playsingRecord) {
        this.playsingRecord = playsingRecord;
    }

    // 由 playsingConfig 解析出的配置，懒加载
    private PlaySingConfig realPlaysingConfig;

    /**
     * Parses playsingConfig with a new Gson the first time it is non-empty and caches the result;
     * while the string is null or empty it returns null and tries again on the next call. Once
     * cached, a later setPlaysingConfig does not refresh it, and malformed JSON makes Gson throw
     * rather than return null.
     */
    public PlaySingConfig getRealPlaysingConfig() {
        if (realPlaysingConfig == null) {
            if (!TextUtils.isEmpty(playsingConfig)) {
                realPlaysingConfig = new Gson().fromJson(playsingConfig, PlaySingConfig.class);
            }
        }
        return realPlaysingConfig;
    }
}
