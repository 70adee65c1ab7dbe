/*
 * Data behind one room-user card: the UserInfo, a user_type int, a list of RoomUserLabelInfo
 * labels, a room URL and the RoomSessionInfo. FeedRoomOnlineWorkInfo holds one of these, and the
 * current song is reached through sessioninfo, then its mode data, then its song info, and each of
 * those steps can be null.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.obtara.common.service.claw.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class RoomUsersInfo implements Serializable {
    private static final long serialVersionUID = -4575721581255846281L;
    private UserInfo userinfo;
    /**
     * Snake-case field kept with matching getUser_type and setUser_type accessors.
     */
    private int user_type;
    private List<RoomUserLabelInfo> labels;
    private String roomUrl;
    private RoomSessionInfo sessioninfo;

    public List<RoomUserLabelInfo> getLabels() {
        return labels;
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public RoomSessionInfo getSessioninfo() {
        return sessioninfo;
    }

    public int getUser_type() {
        return user_type;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setLabels(List<RoomUserLabelInfo> labels) {
        this.labels = labels;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = roomUrl;
    }

    public void setSessioninfo(RoomSessionInfo sessioninfo) {
        this.sessioninfo = sessioninfo;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

}
