/*
 * Serializable holder for one user's fields, filled by Gson from the JSON keys named in
 * @SerializedName and read or changed only through plain getters and setters; no method holds any
 * logic.
 */
package com.obtara.module.room.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class OperatorInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed, so Java serialization still accepts earlier serialized instances after compatible
     * field changes.
     */
    private static final long serialVersionUID = 1130546165947289522L;

    @SerializedName("role")
    private int role;

    /**
     * The JSON key is spelled reqistertime and must match exactly; renaming the Java field does
     * not change the key.
     */
    @SerializedName("reqistertime")
    private long registerTime;

    @SerializedName("nickname")
    private String nickName;

    @SerializedName("valid")
    private int valid;

    /**
     * The user id arrives as a string, not a number.
     */
    @SerializedName("userid")
    private String userId;

    @SerializedName("headphoto")
    private String headPhoto;

    private int onlineStatus;

    /**
     * Mapped from uniqid and kept separate from userId.
     */
    @SerializedName("uniqid")
    private String uniqid;

    private int gender;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }


    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }
}
