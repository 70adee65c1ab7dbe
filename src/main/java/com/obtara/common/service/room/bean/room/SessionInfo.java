/*
 * Room session data, Gson-mapped and Serializable, that extends SessionInfoBase with the "extra"
 * block, room mode data and group info. The KTV, mic and PK getters each read through modeData.
 */
package com.obtara.common.service.room.bean.room;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.room.bean.SessionInfoBase;

import java.io.Serializable;

public class SessionInfo extends SessionInfoBase implements Serializable{
    private static final long serialVersionUID = -7111823854814415658L;

    @SerializedName(value = "extra")
    private SessionInfoExtra sessionInfoExtra;

    private RoomModeData modeData;

    /** The group the room belongs to (group rooms only). */
    @SerializedName("groupinfo")
    private RoomGroupInfo groupInfo;

    public KTVModeData getKtvModeData() {
        return modeData.getKtvModeData();
    }
    public MicModeData getMicModeData() {
        return modeData.getMicModeData();
    }
    public RoomModeData getModeData() {
        return modeData;
    }

    public PKModeData getPkModeData() {
        return modeData.getPkModeData();
    }

    public SessionInfoExtra getSessionInfoExtra() {
        return sessionInfoExtra;
    }

    public void setModeData(RoomModeData modeData) {
        this.modeData = modeData;
    }

    public void setSessionInfoExtra(SessionInfoExtra sessionInfoExtra) {
        this.sessionInfoExtra = sessionInfoExtra;
    }

    /**
     * Has no setter, so groupInfo is filled only when Gson reads "groupinfo".
     */
    public RoomGroupInfo getGroupInfo() {
        return groupInfo;
    }
}
