/*
 * Serializable wrapper for the session's "extra" JSON object that holds only the AgoraConfig read
 * from its "agoraConfig" key.
 */
package com.obtara.common.service.room.bean.room;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SessionInfoExtra implements Serializable {
    private static final long serialVersionUID = -4575721581255846281L;

    @SerializedName(value = "agoraConfig")
    private AgoraConfig agoraConfig;

    public AgoraConfig getAgoraConfig() {
        return agoraConfig;
    }

    public void setAgoraConfig(AgoraConfig agoraConfig) {
        this.agoraConfig = agoraConfig;
    }
}
