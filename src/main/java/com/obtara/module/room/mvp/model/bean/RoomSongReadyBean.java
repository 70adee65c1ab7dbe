/*
 * Plain data holder that Gson fills from JSON for one song on a mic: the mic id, the singer's user
 * info and user id, the song and an int segment. Each field is bound to its JSON key by
 * @SerializedName, and the getters and setters only read and write fields, with nothing checked or
 * derived.
 */
package com.obtara.module.room.mvp.model.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.common.service.room.bean.room.RoomUserInfo;

import java.io.Serializable;

public class RoomSongReadyBean implements Serializable {

    @SerializedName("micid")
    private String micid;

    @SerializedName("userinfo")
    private RoomUserInfo userinfo;

    @SerializedName("singsong")
    private RoomSongBean singsong;

    @SerializedName("segment")
    private int segment;

    @SerializedName("userid")
    private String userid;

    /** 1 while this song is being sung. */
    private int issinging;

    public int getIssinging() {
        return issinging;
    }

    public String getMicid() {
        return micid;
    }

    public int getSegment() {
        return segment;
    }

    public RoomSongBean getSingsong() {
        return singsong;
    }

    public String getUserid() {
        return userid;
    }

    public RoomUserInfo getUserinfo() {
        return userinfo;
    }

    public void setMicid(String micid) {
        this.micid = micid;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }

    public void setSingsong(RoomSongBean singsong) {
        this.singsong = singsong;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserinfo(RoomUserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
