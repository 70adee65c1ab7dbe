/*
 * Serializable, Gson-mapped introduction of an official account. The JSON keys icon, isfollow and
 * canfollow map to iconUrl, isSubscribe and allowSubscribe. Both follow values are kept as raw
 * ints, and this class does not interpret them.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonReportIntroModel implements Serializable {
    private static final long serialVersionUID = -8581947943553753852L;

    @SerializedName("icon")
    private String iconUrl;

    @SerializedName("name")
    private String name;

    @SerializedName("intro")
    private String intro;

    @SerializedName("isfollow")
    private int isSubscribe;

    @SerializedName("canfollow")
    private int allowSubscribe;

    public int getAllowSubscribe() {
        return allowSubscribe;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public String getName() {
        return name;
    }

    public void setAllowSubscribe(int allowSubscribe) {
        this.allowSubscribe = allowSubscribe;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setName(String name) {
        this.name = name;
    }
}
