/*
 * Holds the two package lists that Gson fills from a response's "emopa" and "recommend" keys.
 * Either list stays null when its key is absent. The store screen passes the whole object to its
 * adapter.
 */
package com.obtara.module.claw.emoji.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.res.emoji.module.EmotionPackage;

import java.io.Serializable;
import java.util.ArrayList;

public class EmotionPackageList implements Serializable{
    private static final long serialVersionUID = -6560687850865257374L;

    @SerializedName("emopa")
    private ArrayList<EmotionPackage> emopa;

    @SerializedName("recommend")
    private ArrayList<EmotionPackage> recommend;

    public ArrayList<EmotionPackage> getEmopa() {
        return emopa;
    }

    public ArrayList<EmotionPackage> getRecommend() {
        return recommend;
    }

    public void setEmopa(ArrayList<EmotionPackage> emopa) {
        this.emopa = emopa;
    }

    public void setRecommend(ArrayList<EmotionPackage> recommend) {
        this.recommend = recommend;
    }
}
