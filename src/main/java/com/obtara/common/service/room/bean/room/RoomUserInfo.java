/*
 * Gson-mapped room user that adds to UserInfo a user level, an anchor level and a head photo
 * frame, read from the JSON keys userlevel, anchorlevel and headphotoframe.
 */
package com.obtara.common.service.room.bean.room;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.UserLevel;

/**
 * 用户信息
 */

public class RoomUserInfo extends UserInfo {

    private static final long serialVersionUID = 1520551512548598448L;
    /**
     * The user's level and the anchor level are both UserLevel objects; either stays null when its
     * key is missing from the JSON.
     */
    @SerializedName("userlevel")
    private UserLevel userLevel;

    @SerializedName("anchorlevel")
    private UserLevel anchorLevel;

    /**
     * Kept as the raw string from the JSON, with no parsing here.
     */
    @SerializedName("headphotoframe")
    private String headPhotoFrame; //用户头像框


    public UserLevel getAnchorLevel() {
        return anchorLevel;
    }

    public String getHeadPhotoFrame() {
        return headPhotoFrame;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void setAnchorLevel(UserLevel anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setHeadPhotoFrame(String headPhotoFrame) {
        this.headPhotoFrame = headPhotoFrame;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }
}
