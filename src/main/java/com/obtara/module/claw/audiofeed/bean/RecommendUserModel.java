/*
 * Gson-mapped recommended user: a UserBase plus a reason and a reason type string.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.UserBase;

import java.io.Serializable;

public class RecommendUserModel  implements Serializable {
    /**
     * Explicit no-argument constructor that Gson can build the object through.
     */
    public RecommendUserModel() {
    }
    @SerializedName("userBase")
    private UserBase userBase;
    @SerializedName("reason")
    private String reason;
    /**
     * Read from reason_type, a snake-case key that differs from the field name.
     */
    @SerializedName("reason_type")
    private String reasonType;

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReasonType() {
        return reasonType;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }
}
