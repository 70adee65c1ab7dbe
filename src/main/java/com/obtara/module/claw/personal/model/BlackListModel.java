/*
 * Holds one blocked-user entry as Gson fills it, exposed only through getters. The "feedid" JSON
 * key maps onto feedId, and the other keys match the field names.
 */
package com.obtara.module.claw.personal.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.UserBase;

import java.io.Serializable;

public class BlackListModel implements Serializable{

    private static final long serialVersionUID = 3940833701075486426L;
    private String extra;
    @SerializedName("feedid")
    private String feedId;
    private int rank;
    private String type;
    /**
     * Profile of the blocked user; Gson leaves it null when the payload has no userBase key.
     */
    private UserBase userBase;

    public String getExtra() {
        return extra;
    }

    public String getFeedId() {
        return feedId;
    }

    public int getRank() {
        return rank;
    }

    public String getType() {
        return type;
    }

    public UserBase getUserBase() {
        return userBase;
    }
}
