/*
 * A UserBase that also carries a flag saying whether the user is currently marked as a room gift
 * target. parseGiftUser copies the head photo, nickname and user id from a RoomUserInfo and leaves
 * the flag false.
 */
package com.obtara.module.room.gift.model;

import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.room.bean.room.RoomUserInfo;

import java.io.Serializable;

public class GiftUser extends UserBase implements Serializable {

    /**
     * GiftUserPopWindow shows the selected ring only when this is true.
     */
    private boolean isTargetForRoomGift;

    public boolean isTargetForRoomGift() {
        return isTargetForRoomGift;
    }

    public void setTargetForRoomGift(boolean targetForRoomGift) {
        isTargetForRoomGift = targetForRoomGift;
    }

    public static GiftUser parseGiftUser(RoomUserInfo user) {
        GiftUser giftUser = new GiftUser();
        giftUser.setHeadphoto(user.getHeadphoto());
        giftUser.setNickname(user.getNickname());
        giftUser.setUserid(user.getUserid());
        return giftUser;
    }

}
