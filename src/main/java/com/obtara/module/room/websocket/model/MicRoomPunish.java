/*
 * Holds a punishment notice for a mic seat: the message text, a punishtype code and the affected
 * user's info. The session id and type come from WsBaseInfo.
 */
package com.obtara.module.room.websocket.model;

import com.obtara.common.service.room.bean.room.RoomUserInfo;

import java.io.Serializable;

/**
 * 麦位惩罚类型
 */
public class MicRoomPunish extends WsBaseInfo implements Serializable {
    private static final long serialVersionUID = -1719004687594799303L;

    private String msg;// 提示文案
    /**
     * No range is enforced; an unset value reads as 0.
     */
    private int punishtype;
    private RoomUserInfo userinfo;

    public String getMsg() {
        return msg;
    }

    public int getPunishtype() {
        return punishtype;
    }

    public RoomUserInfo getUserinfo() {
        return userinfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPunishtype(int punishtype) {
        this.punishtype = punishtype;
    }

    public void setUserinfo(RoomUserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
