/*
 * Base draft data that RecordBase converts to and from JSON with Gson. It holds the vocal
 * duration, song name, work title, cover and cover ratio, plus a flag for the incomplete-draft
 * toast.
 */
package com.obtara.common.service.publish.bean.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 草稿基类
 */
public class DraftBase implements Serializable {

    /**
     * Pins the Java serialization version, so serialized drafts stay readable across compatible
     * class changes; change it only for incompatible ones.
     */
    private static final long serialVersionUID = -1625062071148418033L;
    /**
     * The JSON key vocal_duration differs from the field name; the field can be renamed, but the
     * key must stay for drafts already stored as JSON.
     */
    @SerializedName("vocal_duration")
    private float mVocalDuration;
    @SerializedName("songName")
    private String songName;
    @SerializedName("workTitle")
    private String workTitle;
    @SerializedName("coverRatio")
    private float coverRatio;
    @SerializedName("cover")
    private String cover;

    //草稿箱列表展示不完整提示
    @SerializedName("draft_uncomplete_toast")
    private boolean needShowUnCompleteToast = true;

    public String getCover() {
        return cover;
    }

    public float getCoverRatio() {
        return coverRatio;
    }

    public String getSongName() {
        return songName;
    }

    /**
     * Never returns null: a missing title comes back as an empty string.
     */
    public String getWorkTitle() {
        if (workTitle == null) {
            return "";
        }
        return workTitle;
    }

    public float getmVocalDuration() {
        return mVocalDuration;
    }

    public boolean isNeedShowUnCompleteToast() {
        return needShowUnCompleteToast;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }


    public void setCoverRatio(float coverRatio) {
        this.coverRatio = coverRatio;
    }

    public void setNeedShowUnCompleteToast(boolean needShowUnCompleteToast) {
        this.needShowUnCompleteToast = needShowUnCompleteToast;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public void setmVocalDuration(float mVocalDuration) {
        this.mVocalDuration = mVocalDuration;
    }

}
