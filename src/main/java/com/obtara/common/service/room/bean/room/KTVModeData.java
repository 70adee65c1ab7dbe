/*
 * Holds the state of a room in KTV mode: the actor, the current song, the mic seats and the length
 * of the song list. Gson can fill it from the keys named in each @SerializedName, or
 * RoomModeData.getKtvModeData can fill it by passing its own references across. In that second
 * case its list and nested objects are the same instances RoomModeData holds, so a change made
 * through one is seen through the other.
 */
package com.obtara.common.service.room.bean.room;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KTVModeData implements Serializable {
    public static final int ROOM_READY_SING_TYPE = 1;
    public static final int ROOM_IS_SINGING_TYPE = 2;
    private static final long serialVersionUID = 201611952018782704L;
    /**
     * 用户信息
     */
    @SerializedName("actor")
    private RoomUserInfo actor;
    @SerializedName("micid")
    private int micId;
    /**
     * No initializer sets this list here, so a missing or null "micseatlist" leaves it null.
     * MicModeData and RoomModeData instead start the same field with an empty ArrayList.
     */
    @SerializedName("micseatlist")
    private List<MicUserModel> micSeatList;
    @SerializedName("micstatus")
    private int micStatus;
    @SerializedName("ownerExtra")
    private RoomOwnerExtra ownerExtra;
    /**
     * 上麦权限
     */
    @SerializedName("seatPermission")
    private int seatPermission = 0;
    /**
     * 歌曲信息
     */
    @SerializedName("songinfo")
    private RoomSongBean songInfo;
    /**
     * 点歌列表长度
     */
    @SerializedName("songListNum")
    private int songListNum;

    public RoomUserInfo getActor() {
        return actor;
    }

    public int getMicId() {
        return micId;
    }

    public List<MicUserModel> getMicSeatList() {
        return micSeatList;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public RoomOwnerExtra getOwnerExtra() {
        return ownerExtra;
    }

    public int getSeatPermission() {
        return seatPermission;
    }


    public RoomSongBean getSongInfo() {
        return songInfo;
    }

    public int getSongListNum() {
        return songListNum;
    }

    public void setActor(RoomUserInfo actor) {
        this.actor = actor;
    }

    public void setMicId(int micId) {
        this.micId = micId;
    }

    public void setMicSeatList(List<MicUserModel> micSeatList) {
        this.micSeatList = micSeatList;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    public void setOwnerExtra(RoomOwnerExtra ownerExtra) {
        this.ownerExtra = ownerExtra;
    }

    public void setSeatPermission(int seatPermission) {
        this.seatPermission = seatPermission;
    }

    public void setSongInfo(RoomSongBean songInfo) {
        this.songInfo = songInfo;
    }

    public void setSongListNum(int songListNum) {
        this.songListNum = songListNum;
    }
}
