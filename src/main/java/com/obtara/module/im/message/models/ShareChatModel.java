/*
 * Holds one share-chat entry that both Gson and Java serialization can handle. It carries a feed
 * id read from the JSON key feedid, a type string, relation and rank ints, an extra string and the
 * user's info.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.UserInfo;

import java.io.Serializable;

public class ShareChatModel implements Serializable {
    /**
     * Gson maps the JSON key feedid onto feedId. The other fields are parsed under their own
     * names.
     */
    @SerializedName("feedid")
    private String feedId;
    private String type;
    private int relation;
    private String extra;
    private int rank;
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

    /**
     * relation and userInfo are the only fields with setters. The others can only be read after
     * parsing.
     */
    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Pinned so that instances already serialized still deserialize after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = -4438072853817460276L;
}
