/*
 * Holds the message for accepting a user onto a mic: the index, a joinkey, a sourcetype, a
 * targetid and the user's info. Session id and type come from WsBaseInfo, so one instance carries
 * seven values.
 */
package com.obtara.module.room.websocket.model;

import com.obtara.common.service.room.bean.room.RoomUserInfo;

import java.io.Serializable;

/**
 * 接麦
 */
public class MicRoomAcceptUser extends WsBaseInfo implements Serializable {
    private static final long serialVersionUID = -1719004687594799303L;

    /**
     * No range is enforced here; an index that was never set reads as 0.
     */
    private int index;
    private String joinkey;
    private int sourcetype;
    private int targetid;
    private RoomUserInfo userinfo;

    public int getIndex() {
        return index;
    }

    public String getJoinkey() {
        return joinkey;
    }

    public int getSourcetype() {
        return sourcetype;
    }

    public int getTargetid() {
        return targetid;
    }

    public RoomUserInfo getUserinfo() {
        return userinfo;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setJoinkey(String joinkey) {
        this.joinkey = joinkey;
    }

    public void setSourcetype(int sourcetype) {
        this.sourcetype = sourcetype;
    }

    public void setTargetid(int targetid) {
        this.targetid = targetid;
    }

    public void setUserinfo(RoomUserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
