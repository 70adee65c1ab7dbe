/*
 * A user work extended with play-and-sing data that arrives as JSON strings. The config and extend
 * strings are parsed with Gson the first time they are asked for, and the result is cached, so
 * later calls return the same object. isVideo always reports true. The subwork type inherited from
 * WorkInfo is mapped to a play mode number.
 */
package com.obtara.module.play.mvp.playsing.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.claw.bean.PlaySingExtend;
import com.obtara.common.service.claw.bean.WorkInfo;

public class PlaySingUserWork extends WorkInfo {

    @SerializedName("playsing_config")
    private String playsingConfig;

    @SerializedName("playsing_extend")
    private String mPlaySingExtendStr;

    @SerializedName("playsing_record")
    private String playsingRecord;

    private PlaySingExtend mPlaySingExtend;

    private PlaySingConfig realPlaysingConfig;

    @Override
    public boolean isVideo() {
        return true;
    }

    /**
     * Parses only while no cached value exists and the raw string is non-empty; with an empty
     * string it returns null and tries again on the next call.
     */
    public PlaySingExtend getPlaySingExtend() {
        if (null == mPlaySingExtend && !TextUtils.isEmpty(mPlaySingExtendStr)) {
            mPlaySingExtend = new Gson().fromJson(mPlaySingExtendStr, PlaySingExtend.class);
        }
        return mPlaySingExtend;
    }

    /**
     * Type 602 maps to 2, 601 maps to 1, and every other value, 0 included, maps to 6.
     */
    public int getPlaySingModeBySubworkType() {
        switch (this.type) {
            case 602: {
                return 2;
            }
            case 601: {
                return 1;
            }
            default: {
                return 6;
            }
        }
    }

    public String getPlaysingConfig() {
        return this.playsingConfig;
    }

    public String getPlaysingRecord() {
        return this.playsingRecord;
    }

    public PlaySingConfig getRealPlaysingConfig() {
        if (null == realPlaysingConfig && !TextUtils.isEmpty(playsingConfig)) {
            realPlaysingConfig = new Gson().fromJson(playsingConfig, PlaySingConfig.class);
        }
        return realPlaysingConfig;
    }

    /**
     * Replacing the raw string does not clear realPlaysingConfig, so a config that was already
     * parsed keeps being returned.
     */
    public void setPlaysingConfig(String playsingConfig) {
        this.playsingConfig = playsingConfig;
    }

    public void setPlaysingRecord(String playsingRecord) {
        this.playsingRecord = playsingRecord;
    }

    public void setRealPlaysingConfig(PlaySingConfig realPlaysingConfig) {
        this.realPlaysingConfig = realPlaysingConfig;
    }

    public void setmPlaySingExtend(String mPlaySingExtendStr) {
        this.mPlaySingExtendStr = mPlaySingExtendStr;
    }
}
