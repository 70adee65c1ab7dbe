/*
 * Holds a user's public profile as Gson reads it from JSON: names, photos, role, gender, ids,
 * online status, latest moment and verification state. Several fields are protected, so subclasses
 * can assign them directly. role has no setter but is protected. authentication is private with no
 * setter, so within this code only Gson's field reflection assigns it.
 */
package com.obtara.common.service.base;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.DynamicInfo;

import java.io.Serializable;

/**
 * 用户基本信息类
 */

public class UserBase implements Serializable {
    private static final long serialVersionUID = 6783234824578033828L;
    @SerializedName("nickname")
    protected String nickname;
    @SerializedName("headphoto")
    protected String headphoto;
    @SerializedName("constellation")
    private String constellation;
    @SerializedName("background")
    private String background;
    @SerializedName("role")
    protected int role;
    @SerializedName("gender")
    protected int gender;
    @SerializedName("uniqid")
    protected String uniqid;
    @SerializedName("userid")
    protected String userid;
    private int relation;
    @SerializedName("onlineStatus")
    private String onlineStatus;
    /**
     * Holds a DynamicInfo nested under the "userMoment" key, and stays null when the payload omits
     * that key.
     */
    @SerializedName("userMoment")
    protected DynamicInfo userMoment;
    /** Real-name verification: 0 not verified (creating a group asks for it first). */
    @SerializedName("authentication")
    private int authentication;

    public int getAuthentication() {
        return authentication;
    }

    public String getBackground() {
        return background;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public int getRelation() {
        return relation;
    }

    public int getRole() {
        return role;
    }

    public String getUniqid() {
        return uniqid;
    }

    public DynamicInfo getUserMoment() {
        return userMoment;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Returns true only for gender code 2. Any other value returns false, including the default 0
     * when the key is missing.
     */
    public boolean noGender() {
        return getGender() == 2;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public void setUserMoment(DynamicInfo userMoment) {
        this.userMoment = userMoment;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
