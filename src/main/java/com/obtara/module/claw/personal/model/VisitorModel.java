/*
 * One visitor record read by Gson, with every field bound to a JSON key of the same spelling,
 * including the lowercase feedid. Unlike the other list models, it has setters for all fields, so
 * it can also be built or edited by hand.
 */
package com.obtara.module.claw.personal.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.UserBase;

import java.io.Serializable;

public class VisitorModel implements Serializable{

    @SerializedName("extra")
    private String extra;
    @SerializedName("feedid")
    private String feedid;
    @SerializedName("rank")
    private int rank;
    @SerializedName("type")
    private String type;

    @SerializedName("userBase")
    private UserBase userBase;
    /**
     * Plain int, so an absent visitCount reads as 0.
     */
    @SerializedName("visitCount")
    private int visitCount;
    /**
     * Boxed as Long, so a record without visitTime leaves it null rather than 0, and callers must
     * check it before unboxing.
     */
    @SerializedName("visitTime")
    private Long visitTime;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public Long getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(Long visitTime) {
        this.visitTime = visitTime;
    }
}
