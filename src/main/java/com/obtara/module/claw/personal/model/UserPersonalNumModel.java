/*
 * Counters and profile extras for a user's personal page, filled by Gson, such as fans, follows,
 * likes, visitors and works, plus relation, head photo frame and level. The keys "headphotoframe"
 * and "userlevel" are lowercase in the payload, and the rest match the field names. Setters exist
 * only for frame, moment, relation and level, so callers can patch those after loading.
 */
package com.obtara.module.claw.personal.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.UserLevel;

import java.io.Serializable;

public class UserPersonalNumModel implements Serializable {

    private static final long serialVersionUID = 4179492327090067527L;
    /**
     * A count missing from the payload stays 0, so the page cannot tell a zero count from an
     * absent one.
     */
    private int fans;
    private int follow;
    @SerializedName("headphotoframe")
    private String headPhotoFrame;
    private int like;
    private int moment;
    @SerializedName("newVisitor")
    private int newVisitor;
    private int obtainedLike;
    private int relation;
    // 用户等级
    @SerializedName("userlevel")
    private UserLevel userLevel;
    @SerializedName("visitor")
    private int visitor;
    private int work;

    public int getFans() {
        return fans;
    }

    public int getFollow() {
        return follow;
    }

    public String getHeadPhotoFrame() {
        return headPhotoFrame;
    }

    public int getLike() {
        return like;
    }

    public int getMoment() {
        return moment;
    }

    public int getNewVisitor() {
        return newVisitor;
    }

    public int getObtainedLike() {
        return obtainedLike;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * 用户等级
     */
    public UserLevel getUserLevel() {
        return userLevel;
    }

    public int getVisitor() {
        return visitor;
    }

    public int getWork() {
        return work;
    }

    public void setHeadPhotoFrame(String headPhotoFrame) {
        this.headPhotoFrame = headPhotoFrame;
    }

    public void setMoment(int moment) {
        this.moment = moment;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }
}
