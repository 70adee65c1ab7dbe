/*
 * Carries a channel key, channel name and platform code as a Java-serializable bean with plain
 * accessors. Gson reads channelKey and channelName from the JSON keys "channelkey" and
 * "channelname".
 */
package com.obtara.common.service.room.bean.room;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgoraConfig implements Serializable {
    private static final long serialVersionUID = 5896487234703992276L;

    @SerializedName("channelkey")
    private String channelKey;
    @SerializedName("channelname")
    private String channelName;
    private int platform;

    public String getChannelKey() {
        return channelKey;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getPlatform() {
        return platform;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
