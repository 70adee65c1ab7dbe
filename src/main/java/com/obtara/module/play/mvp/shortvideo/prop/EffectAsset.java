package com.obtara.module.play.mvp.shortvideo.prop;

import com.google.gson.t.c;

import java.io.Serializable;

public class EffectAsset implements Serializable {
    private static final long serialVersionUID = 6257221528171469728L;
    @c("id")
    public int id;
    @c("icon")
    public String icon;
    @c("title")
    public String title;
    @c("url")
    public String downloadUrl;
    @c("andrversion")
    public String androidVersion;
    @c("remind")
    private int remind;
    @c("needaudioeffect")
    public int needaudioeffect;
    @c("needmarsversion")
    public String needmarsversion;
    @c("tips")
    private String tips;

    /**
     * Starts at -1 on every new instance, below any real progress value.
     */
    public int downloadProgress = -1;

    /**
     * Builds the "none" entry used to clear the current effect. Id -1 marks it, and equality
     * compares only id.
     */
    public static EffectAsset createOriginalEffectAsset() {
        EffectAsset effectAsset = new EffectAsset();
        effectAsset.title = "无";
        effectAsset.id = -1;
        return effectAsset;
    }

    /**
     * Equality and hash use id alone, so two assets with the same id but different urls count as
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || EffectAsset.class != obj.getClass()) {
            return false;
        }
        EffectAsset testClass = (EffectAsset) obj;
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
     * These JSON flags are ints, and only the exact value 1 counts as true.
     */
    public boolean isNeedAudioEffect() {
        return needaudioeffect == 1;
    }

    public boolean isRemind() {
        return remind == 1;
    }
}
