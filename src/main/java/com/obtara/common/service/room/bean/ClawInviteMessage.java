/*
 * Holds an invite text that Gson reads from the JSON key shareCopyText, not from a key named
 * inviteMsg.
 */
package com.obtara.common.service.room.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClawInviteMessage implements Serializable {
    @SerializedName(value = "shareCopyText")
    private String inviteMsg;

    public String getInviteMsg() {
        return inviteMsg;
    }

    public void setInviteMsg(String inviteMsg) {
        this.inviteMsg = inviteMsg;
    }
}
