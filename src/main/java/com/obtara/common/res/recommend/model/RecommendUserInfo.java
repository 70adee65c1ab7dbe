/*
 * Serializable Gson model of a recommended user, read from the JSON keys reason, reason_type and
 * userInfo.
 */
package com.obtara.common.res.recommend.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.UserInfo;

import java.io.Serializable;

public class RecommendUserInfo implements Serializable {

    @SerializedName("reason")
    private String reason;
    @SerializedName("reason_type")
    private String reasonType;
    @SerializedName("userInfo")
    private UserInfo userInfo;
    /**
     * Has no SerializedName, so Gson maps it by the field name isOnline. Callers can also set it
     * through setOnline.
     */
    private boolean isOnline;

    public String getReason() {
        return reason;
    }

    public String getReasonType() {
        return reasonType;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
