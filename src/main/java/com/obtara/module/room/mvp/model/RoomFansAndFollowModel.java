/*
 * Serializable entry for a fans or follow list: user info, feed id, type, rank, extra text, a
 * relation code and an invited flag.
 */
package com.obtara.module.room.mvp.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.room.bean.room.RoomUserInfo;

import java.io.Serializable;

public class RoomFansAndFollowModel implements Serializable{

    private RoomUserInfo userInfo;
    /**
     * Only this field has a SerializedName key; Gson matches the others on their own field names.
     */
    @SerializedName("feedid")
    private String feedId;
    private String extra;
    private String type;
    private int relation;
    private int rank;
    /**
     * Defaults to false. Only this flag and relation have setters, so they are the values that can
     * change after construction.
     */
    private boolean hasInvited;

    public String getExtra() {
        return extra;
    }

    public String getFeedId() {
        return feedId;
    }

    public int getRank() {
        return rank;
    }

    public int getRelation() {
        return relation;
    }

    public String getType() {
        return type;
    }

    public RoomUserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isHasInvited() {
        return hasInvited;
    }

    public void setHasInvited(boolean hasInvited) {
        this.hasInvited = hasInvited;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }
}
