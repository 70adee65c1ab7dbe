/*
 * Serializable holder for rank display data parsed by Gson. It carries a rank number, a main and a
 * bottom description, a top-right text with its link, and a work link.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareRankInfo implements Serializable {

    /**
     * Each annotation repeats the field's own name, except workLink below. So a field can be
     * renamed without changing parsing, as long as its annotation keeps the old key.
     */
    @SerializedName("bottomDesc")
    private String bottomDesc;


    @SerializedName("desc")
    private String desc;

    @SerializedName("rank")
    private int rank;

    /**
     * Gson matches keys case-sensitively, so toprightDesc and toprightLink must keep exactly this
     * casing in the annotations.
     */
    @SerializedName("toprightDesc")
    private String toprightDesc;

    @SerializedName("toprightLink")
    private String toprightLink;

    /**
     * The JSON key is the all-lower-case worklink, while the field and its accessors use workLink.
     */
    @SerializedName("worklink")
    private String workLink;


    public String getBottomDesc() {
        return bottomDesc;
    }

    public String getDesc() {
        return desc;
    }

    public int getRank() {
        return rank;
    }

    public String getToprightDesc() {
        return toprightDesc;
    }

    public String getToprightLink() {
        return toprightLink;
    }

    public String getWorkLink() {
        return workLink;
    }

    public void setBottomDesc(String bottomDesc) {
        this.bottomDesc = bottomDesc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setToprightDesc(String toprightDesc) {
        this.toprightDesc = toprightDesc;
    }

    public void setToprightLink(String toprightLink) {
        this.toprightLink = toprightLink;
    }

    public void setWorkLink(String workLink) {
        this.workLink = workLink;
    }

    /**
     * Pinned so that stored or transferred instances stay readable across compatible edits.
     */
    private static final long serialVersionUID = 726446194422501547L;
}
