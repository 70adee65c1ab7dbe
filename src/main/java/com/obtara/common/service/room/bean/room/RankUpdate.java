/*
 * Carries one ranking-update push: a type string, owner and session ids, and the list of
 * RankContent entries. Gson reads ownerId and sessionId from "ownerid" and "sessionid", and reads
 * type and content from keys spelled like the fields.
 */
package com.obtara.common.service.room.bean.room;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 榜单更新推送
 */
public class RankUpdate implements Serializable {
    private static final long serialVersionUID = -3308400209966351710L;

    /**
     * 类型
     */
    private String type;
    @SerializedName("ownerid")
    private int ownerId;
    @SerializedName("sessionid")
    private int sessionId;
    /**
     * 榜单内容
     */
    private List<RankContent> content;

    public List<RankContent> getContent() {
        return content;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getType() {
        return type;
    }

    public void setContent(List<RankContent> content) {
        this.content = content;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
