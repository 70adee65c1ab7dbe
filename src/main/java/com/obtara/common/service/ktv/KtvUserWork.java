/*
 * KtvUserWork is a work record that Gson fills from JSON, holding playsing config, extend and
 * record data as raw JSON strings. Two getters parse a string into an object on first use and
 * cache the result. It always reports itself as video.
 */
package com.obtara.common.service.ktv;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.claw.bean.PlaySingExtend;
import com.obtara.common.service.claw.bean.WorkInfo;

public class KtvUserWork extends WorkInfo {

    @SerializedName("playsing_config")
    private String playsingConfig;
    @SerializedName("playsing_extend")
    private String mPlaySingExtendStr;
    private PlaySingExtend mPlaySingExtend;
    @SerializedName("playsing_record")
    private String playsingRecord;

    private PlaySingConfig realPlaysingConfig;

    @Override
    public boolean isVideo() {
        // Fixed true, overriding WorkInfo for every instance.
        return true;
    }

    public PlaySingExtend getPlaySingExtend() {
        // Parses only when nothing is cached and the string is non-empty, so a null or empty
        // string returns null. Malformed JSON makes Gson throw JsonSyntaxException. Once a value
        // is cached, a later setmPlaySingExtend does not replace it.
        if(mPlaySingExtend == null && !TextUtils.isEmpty(mPlaySingExtendStr)) {
            mPlaySingExtend = new Gson().fromJson(mPlaySingExtendStr,PlaySingExtend.class);
        }
        return mPlaySingExtend;
    }

    public String getPlaysingConfig() {
        return playsingConfig;
    }

    public String getPlaysingRecord() {
        return playsingRecord;
    }

    public PlaySingConfig getRealPlaysingConfig() {
        // Same lazy parse and cache as getPlaySingExtend. A value set through
        // setRealPlaysingConfig is returned as is and stops any parse of playsingConfig.
        if (realPlaysingConfig == null && !TextUtils.isEmpty(playsingConfig)) {
            realPlaysingConfig = new Gson().fromJson(playsingConfig, PlaySingConfig.class);
        }
        return realPlaysingConfig;
    }

    public void setPlaysingConfig(String playsingConfig) {
        this.playsingConfig = playsingConfig;
    }

    public void setPlaysingRecord(String playsingRecord) {
        this.playsingRecord = playsingRecord;
    }

    public void setRealPlaysingConfig(PlaySingConfig realPlaysingConfig) {
        this.realPlaysingConfig = realPlaysingConfig;
    }

    public void setmPlaySingExtend(String mPlaySingExtend) {
        this.mPlaySingExtendStr = mPlaySingExtend;
    }
}
