/*
 * Describes one downloadable effect as Gson maps it from JSON keys such as "url" and
 * "andrversion". It also carries a downloadProgress field that starts at -1. Identity rests on id
 * alone, through both equals and hashCode.
 */
package com.obtara.module.play.mvp.shortvideo.prop;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EffectAsset implements Serializable {
    private static final long serialVersionUID = 6257221528171469728L;
    @SerializedName("id")
    public int id;
    @SerializedName("icon")
    public String icon;
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String downloadUrl;
    @SerializedName("andrversion")
    public String androidVersion;
    @SerializedName("remind")
    private int remind;
    @SerializedName("needaudioeffect")
    public int needaudioeffect;
    @SerializedName("needmarsversion")
    public String needmarsversion;
    @SerializedName("tips")
    private String tips;

    public int downloadProgress = -1;

    /**
     * Builds the "no effect" entry: title 无, id -1 and no download URL, so it equals any other
     * asset whose id is -1.
     */
    public static EffectAsset createOriginalEffectAsset() {
        EffectAsset effectAsset = new EffectAsset();
        effectAsset.title = "无";
        effectAsset.id = -1;
        return effectAsset;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || EffectAsset.class != obj.getClass()) {
            return false;
        }
        EffectAsset testClass = (EffectAsset) obj;
        // Only id is compared; title, URL and every other field are ignored.
        return testClass.id == id;
    }

    public String getTips() {
        return tips;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Both flags arrive as ints and only the value 1 counts as true, so 0, 2 or any other number
     * reads as false.
     */
    public boolean isNeedAudioEffect() {
        return needaudioeffect == 1;
    }

    public boolean isRemind() {
        return remind == 1;
    }
}
