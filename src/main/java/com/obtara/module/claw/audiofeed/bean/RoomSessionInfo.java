/*
 * Session state of a room: a RoomInfo and a RoomFeedModeData, which holds the song info.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.obtara.common.service.room.bean.RoomInfo;

import java.io.Serializable;

public class RoomSessionInfo implements Serializable {
    private static final long serialVersionUID = -4575721581255846281L;
    /**
     * Field casing differs from the accessor names: roominfo is read by getRoomInfo, and modeData
     * by getModeData.
     */
    private RoomInfo roominfo;
    private RoomFeedModeData modeData;

    public RoomFeedModeData getModeData() {
        return modeData;
    }

    public RoomInfo getRoomInfo() {
        return roominfo;
    }

    public void setModeData(RoomFeedModeData modedata) {
        this.modeData = modedata;
    }

    public void setRoomInfo(RoomInfo roominfo) {
        this.roominfo = roominfo;
    }
}
