/*
 * Describes a forced exit from a room as a plain serializable bean, with no validation. It holds a
 * flag and a minimum version string for each of Android and iOS, plus a message, a session id and
 * a type.
 */
package com.obtara.module.room.websocket.model;

import java.io.Serializable;

/**
 * 强制退出房间类型
 */
public class ForceExitRoom implements Serializable {
    private static final long serialVersionUID = 8387331122482540638L;

    /**
     * Read only through isShowAndroid, which treats 1 as true; there is no getter for the raw
     * value.
     */
    private int android;
    private String androidminver;
    private int  ios;
    private String iosminver;
    private String msg;
    private int sessionid;
    private String type;

    public String getAndroidminver() {
        return androidminver;
    }

    public int getIos() {
        return ios;
    }

    public String getIosminver() {
        return iosminver;
    }

    public String getMsg() {
        return msg;
    }

    public int getSessionid() {
        return sessionid;
    }

    public String getType() {
        return type;
    }

    /**
     * Any value other than exactly 1, including 0, 2 or a negative number, gives false.
     */
    public boolean isShowAndroid() {
        return android == 1;
    }

    public void setAndroid(int android) {
        this.android = android;
    }

    public void setAndroidminver(String androidminver) {
        this.androidminver = androidminver;
    }

    public void setIos(int ios) {
        this.ios = ios;
    }

    public void setIosminver(String iosminver) {
        this.iosminver = iosminver;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSessionid(int sessionid) {
        this.sessionid = sessionid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
