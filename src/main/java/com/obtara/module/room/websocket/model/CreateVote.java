/*
 * Holds the data of a vote created in a room as a serializable bean: session id, type string,
 * duration, votets, vote type, the mic user list and one user's info. It declares sessionid and
 * type itself instead of extending WsBaseInfo. Every field is set and read through plain accessors
 * with no checks.
 */
package com.obtara.module.room.websocket.model;

import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.RoomUserInfo;

import java.io.Serializable;
import java.util.List;

public class CreateVote implements Serializable {
    private static final long serialVersionUID = 8387331122482540638L;

    private int sessionid;
    private String type;
    private int duration;
    private long votets;
    private int votetype;
    private List<MicUserModel> userlist;
    private RoomUserInfo userinfo;

    public int getDuration() {
        return duration;
    }

    public int getSessionid() {
        return sessionid;
    }

    public String getType() {
        return type;
    }

    public RoomUserInfo getUserinfo() {
        return userinfo;
    }

    public List<MicUserModel> getUserlist() {
        return userlist;
    }

    public long getVotets() {
        return votets;
    }

    public int getVotetype() {
        return votetype;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSessionid(int sessionid) {
        this.sessionid = sessionid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserinfo(RoomUserInfo userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * show up here, and null is accepted.
     */
    public void setUserlist(List<MicUserModel> userlist) {
        this.userlist = userlist;
    }

    public void setVotets(long votets) {
        this.votets = votets;
    }

    public void setVotetype(int votetype) {
        this.votetype = votetype;
    }

}
