/*
 * Holds the mic-seat view of a room: the seat list, the owner extras and the seat permission.
 * RoomModeData.getMicModeData fills it with its own references, so the list and the RoomOwnerExtra
 * are shared with that object rather than copied.
 */
package com.obtara.common.service.room.bean.room;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MicModeData implements Serializable {

    private static final long serialVersionUID = 201611952018782704L;
    /**
     * 上麦权限
     */
    @SerializedName("seatPermission")
    private int seatPermission = 0;
    /**
     * The list starts empty, so a bean built without "micseatlist" has an empty list rather than
     * null. An explicit JSON null or setMicSeatList(null) still makes it null.
     */
    @SerializedName("micseatlist")
    private List<MicUserModel> micSeatList = new ArrayList<>();
    @SerializedName("ownerExtra")
    private RoomOwnerExtra ownerExtra;

    public List<MicUserModel> getMicSeatList() {
        return micSeatList;
    }

    public RoomOwnerExtra getOwnerExtra() {
        return ownerExtra;
    }

    public int getSeatPermission() {
        return seatPermission;
    }

    public void setMicSeatList(List<MicUserModel> micSeatList) {
        this.micSeatList = micSeatList;
    }

    public void setOwnerExtra(RoomOwnerExtra ownerExtra) {
        this.ownerExtra = ownerExtra;
    }

    public void setSeatPermission(int seatPermission) {
        this.seatPermission = seatPermission;
    }

}
