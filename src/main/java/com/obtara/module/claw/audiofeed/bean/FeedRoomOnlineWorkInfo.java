/*
 * Card bean holding a RoomUsersInfo and an int mMatchRoomType, whose feed type is computed from
 * the inherited string type through stringTypeToInt.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.obtara.module.claw.audiofeed.abs.AbsCardBean;

import java.io.Serializable;

public class FeedRoomOnlineWorkInfo extends AbsCardBean implements Serializable {
    private RoomUsersInfo roomUsersInfo;
    private int mMatchRoomType;

    @Override
    public int getFeedType() {
        return stringTypeToInt(getType());
    }

    public RoomUsersInfo getRoomUsersInfo() {
        return roomUsersInfo;
    }

    public void setRoomUsersInfo(RoomUsersInfo roomUsersInfo) {
        this.roomUsersInfo = roomUsersInfo;
    }

    /**
     * Accessor names keep the field's m prefix, so bean tools see a property named mMatchRoomType.
     */
    public int getmMatchRoomType() {
        return mMatchRoomType;
    }

    public void setmMatchRoomType(int mMatchRoomType) {
        this.mMatchRoomType = mMatchRoomType;
    }
}
