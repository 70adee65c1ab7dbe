/*
 * JSON-mapped notice carrying a block message text and a target id. fromJson and transToJson
 * convert it with a fresh Gson instance, keyed by the field names blockMessage and targetId; keys
 * absent from the input leave those fields null.
 */
package com.obtara.common.service.im.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class BlockNoticeMessage implements Serializable {

    private String blockMessage;


    private String targetId;

    public static BlockNoticeMessage fromJson(String data) {
        Gson gson = new Gson();
        return gson.fromJson(data, BlockNoticeMessage.class);
    }

    public String getBlockMessage() {
        return blockMessage;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setBlockMessage(String blockMessage) {
        this.blockMessage = blockMessage;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String transToJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
