/*
 * Serializable share card for a chat room: cover, name, owner id, entry URL, skin id and session
 * id, all plain strings that are null until set.
 */
package com.obtara.module.im.message.models;

import java.io.Serializable;

/**
 * 聊天室分享
 */
public class ChatRoomMessage implements Serializable {

    private static final long serialVersionUID = 801032928307065L;

    //cover
    private String roomCover;
    //房间名
    private String roomName;
    //房主ID
    private String roomOwner;
    //进入房间地址
    private String roomUrl;
    //主题id
    private String skinid;

    /**
     * Session id of the shared room, set separately from the room's display fields.
     */
    private String sessionId;

    /**
     * The cover accessors are named getCover and setCover but read and write the roomCover field.
     */
    public String getCover() {
        return roomCover;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomOwner() {
        return roomOwner;
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSkinid() {
        return skinid;
    }

    public void setCover(String cover) {
        this.roomCover = cover;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomOwner(String roomOwner) {
        this.roomOwner = roomOwner;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = roomUrl;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSkinid(String skinid) {
        this.skinid = skinid;
    }
}
