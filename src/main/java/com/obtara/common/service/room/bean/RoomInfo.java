package com.obtara.common.service.room.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A room as the server describes it: its session, owner, addresses and mode.
 */
public class RoomInfo implements Serializable {

    @SerializedName("sessionid")
    private int sessionId;
    private String title;
    /** The owner's user id. */
    private String owner;
    private String userid;
    @SerializedName("groupid")
    private String groupId;
    /** 1 open, 0 closed. */
    private int status;
    /** Where the room's page is (joined by a share or a floating window). */
    @SerializedName("roomurl")
    private String roomUrl;
    /** The room's WebSocket address. */
    @SerializedName("wsurl")
    private String wsUrl;
    /** 1 KTV, 2 PK, 3 MIC (RoomTypeEnum). */
    @SerializedName("playmode")
    private int playMode;
    /** 0 open to all, 1 by invitation or password. */
    @SerializedName("accesspermission")
    private int accessPermission;
    private String password;
    @SerializedName("isgroup")
    private boolean groupRoomInfo;
    @SerializedName("isopen")
    private boolean roomOpen;

    public int getSessionId() {
        return sessionId;
    }

    public String getTitle() {
        return title;
    }

    public String getOwner() {
        return owner;
    }

    public String getUserid() {
        return userid;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public String getWsUrl() {
        return wsUrl;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getAccessPermission() {
        return accessPermission;
    }

    public void setAccessPermission(int accessPermission) {
        this.accessPermission = accessPermission;
    }

    public String getPassword() {
        return password;
    }

    public boolean isGroupRoomInfo() {
        return groupRoomInfo;
    }

    public boolean isRoomOpen() {
        return roomOpen;
    }
}
