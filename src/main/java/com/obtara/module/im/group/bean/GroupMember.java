/*
 * Describes one group member as Gson maps it from JSON: ids, role and status codes, timestamps, a
 * message-close flag, a speaking permission time and the user's profile. Each field is bound to an
 * explicit JSON key, so Java names can change without altering the wire format. Apart from plain
 * accessors, two setAllowSpeakTime overloads both write the same long field.
 */
package com.obtara.module.im.group.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.UserBase;

import java.io.Serializable;

public class GroupMember implements Serializable {

    @SerializedName("activemsg")
    private int activemsg;
    /**
     * Stored as a long so it can hold values beyond int range; this class does not interpret it.
     */
    @SerializedName("allow_speak_time")
    private long allowSpeakTime;
    /**
     * ctime and mtime stay as raw strings, and no date parsing happens here.
     */
    @SerializedName("ctime")
    private String ctime;
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("id")
    private int id;
    @SerializedName("is_close_message")
    private int isCloseMessage;
    @SerializedName("mtime")
    private String mtime;
    @SerializedName("role")
    private int role;
    /**
     * Unlike ctime and mtime, role_mtime is read as an int, so JSON for this key must be a whole
     * number.
     */
    @SerializedName("role_mtime")
    private int roleMtime;
    @SerializedName("status")
    private int status;
    /**
     * Profile of the member; null if the JSON has no user object.
     */
    @SerializedName("user")
    private UserBase user;


    public int getActivemsg() {
        return activemsg;
    }

    public long getAllowSpeakTime() {
        return allowSpeakTime;
    }

    public String getCtime() {
        return ctime;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public int getIsCloseMessage() {
        return isCloseMessage;
    }

    public String getMtime() {
        return mtime;
    }

    public int getRole() {
        return role;
    }

    public int getRoleMtime() {
        return roleMtime;
    }

    public int getStatus() {
        return status;
    }

    public UserBase getUser() {
        return user;
    }


    public void setActivemsg(int activemsg) {
        this.activemsg = activemsg;
    }

    public void setAllowSpeakTime(long allowSpeakTime) {
        this.allowSpeakTime = allowSpeakTime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCloseMessage(int isCloseMessage) {
        this.isCloseMessage = isCloseMessage;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoleMtime(int roleMtime) {
        this.roleMtime = roleMtime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser(UserBase user) {
        this.user = user;
    }

    /**
     * An int argument widens to long and is stored unchanged, so an int of 5 becomes 5L; Java
     * picks this overload for int arguments and the long one for long arguments.
     */
    public void setAllowSpeakTime(int speakTime) {
        this.allowSpeakTime = speakTime;
    }

}
