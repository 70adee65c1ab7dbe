/*
 * Serializable Gson model holding type, sessionid, playmode and switchtoken from JSON, exposed
 * both as public fields and through getters and setters.
 */
package com.obtara.module.room.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class SwitchRoomModule implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Has no annotation, so Gson reads it from the key type.
     */
    public String type;
    @SerializedName("sessionid")
    public int sessionId;
    /**
     * Writing value = is the same as the plain form used on the other fields.
     */
    @SerializedName(value = "playmode")
    public int playMode;
    @SerializedName("switchtoken")
    public String switchToken;

    public int getPlayMode() {
        return playMode;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getSwitchToken() {
        return switchToken;
    }

    public String getType() {
        return type;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setSwitchToken(String switchToken) {
        this.switchToken = switchToken;
    }

    public void setType(String type) {
        this.type = type;
    }
}
