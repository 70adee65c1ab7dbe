/*
 * Base for room websocket messages. MicRoomAcceptUser and MicRoomPunish extend it to inherit the
 * session id and type string, which it stores with plain accessors and no checks.
 */
package com.obtara.module.room.websocket.model;

import java.io.Serializable;

/**
 * 房间内所有类型内容的继承类都可以继承这个CLASS
 * 这个比较通用
 */
public class WsBaseInfo implements Serializable {

    private static final long serialVersionUID = 8387331122482540638L;
    private int sessionid;
    private String type;

    public int getSessionid() {
        return sessionid;
    }

    public String getType() {
        return type;
    }

    public void setSessionid(int sessionid) {
        this.sessionid = sessionid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
