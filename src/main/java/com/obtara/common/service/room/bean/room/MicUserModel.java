/*
 * Describes one mic seat: the seated user, mute and vote counters, a selection flag, a singing
 * flag, the room role and who muted the seat. isPlaceHolderUser treats the seat as empty when it
 * finds no user or a user id of "" or "0". newAudioGuest builds such an empty seat from scratch,
 * and resetToEmptyAudioGuest turns an occupied seat back into one in place.
 */
package com.obtara.common.service.room.bean.room;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.io.Serializable;

public class MicUserModel implements Serializable {
    private static final long serialVersionUID = 8638538851866903094L;
    private int index;
    private int mute;
    private boolean isSelected;
    @SerializedName("userinfo")
    public RoomUserInfo userInfo;
    @SerializedName("issing")
    public int isSinging;
    private int vote;
    /** The user's role in the room (RoomRoleEnum values). */
    @SerializedName("roomrole")
    private int roomRole;
    /** Who muted this seat (a user id; 0 when not muted). */
    private long muteby;

    public MicUserModel() {
    }

    public MicUserModel(RoomUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getIndex() {
        return index;
    }

    public int getMute() {
        return mute;
    }

    public RoomUserInfo getUserInfo() {
        return userInfo;
    }

    public int getVote() {
        return vote;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes the current RoomUserInfo in place, so every holder of that object sees the cleared
     * fields, and it throws a NullPointerException when userInfo is null. It leaves index,
     * isSinging, roomRole and muteby unchanged. For example, resetToEmptyAudioGuest(2) names the
     * seat "3麦".
     */
    public void resetToEmptyAudioGuest(int index) {
        userInfo.setUserid("");
        userInfo.setOnlineStatus("0");
        mute = 0;
        userInfo.setHeadphoto("");
        isSelected = false;
        vote = 0;
        String seat = (index + 1) + "麦";
        userInfo.setNickname(seat);
        userInfo.setHeadPhotoFrame("");
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUserInfo(RoomUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    /**
     * Takes a zero-based position and stores index + 1 both in index and in the nickname:
     * newAudioGuest(0) gives index 1 and nickname "1麦".
     */
    public static MicUserModel newAudioGuest(int index) {
        MicUserModel userModel = new MicUserModel();
        RoomUserInfo guest = new RoomUserInfo();
        guest.setUserid("");
        guest.setOnlineStatus("0");
        guest.setHeadphoto("");
        guest.setHeadPhotoFrame("");
        userModel.mute = 0;
        String seat = (index + 1) + "麦";
        guest.setNickname(seat);
        userModel.userInfo = guest;
        userModel.setIndex(index + 1);
        return userModel;
    }

    /**
     * The checks run left to right and stop at the first true one. TextUtils.isEmpty counts both
     * null and "" as empty, and a user id of exactly "0" also counts as no user.
     */
    public static boolean isPlaceHolderUser(MicUserModel micUserModel) {
        return ValidationUtils.isNull(micUserModel) ||
                ValidationUtils.isNull(micUserModel.userInfo) ||
                TextUtils.isEmpty(micUserModel.userInfo.getUserid()) ||
                TextUtils.equals("0", micUserModel.userInfo.getUserid());
    }

    public int getRoomRole() {
        return roomRole;
    }

    public long getMuteby() {
        return muteby;
    }
}
