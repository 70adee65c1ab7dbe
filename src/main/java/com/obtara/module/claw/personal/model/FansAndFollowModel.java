/*
 * One row of a fans or follow list, filled by Gson with "feedid" mapped onto feedId. Only relation
 * has a setter, so a caller can change the follow state shown for a row without reloading the
 * list.
 */
package com.obtara.module.claw.personal.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.UserInfo;

import java.io.Serializable;

public class FansAndFollowModel implements Serializable {

    private static final long serialVersionUID = 2019680961175438772L;
    private String extra;
    @SerializedName("feedid")
    private String feedId;
    private int rank;
    private int relation;
    private String type;
    /**
     * Null when the payload has no userInfo key.
     */
    private UserInfo userInfo;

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

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }
}
