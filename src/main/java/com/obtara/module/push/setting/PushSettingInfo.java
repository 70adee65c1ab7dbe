/*
 * Carries the push settings returned by the server, parsed by Gson; each int is one notification
 * type, read by the settings screen as a switch state where 1 means on. Fields without
 * SerializedName use their own names as JSON keys.
 */
package com.obtara.module.push.setting;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushSettingInfo implements Serializable {

    /**
     * 'com_like',
     */
    @SerializedName("com_like")
    private int commentLike;

    /**
     *        'work_like',
     *     */
    @SerializedName("work_like")
    private int workLike;

    /**
     *        'newFans',
     *     */
    private int newFans;

    /**
     *        'com_reply',
     *     */
    @SerializedName("com_reply")
    private int commentReply;

    /**
     *        'at',
     *     */
    private int at;

    /**
     *        'follow_create_work',
     *     */
    @SerializedName("follow_create_work")
    private int followCreateWork;

    /**
     * Defaults to 1, which the chat item shows as everybody, when the response lacks a DM key.
     */
    @SerializedName("DM")
    private int dm = 1;

    public int getCommentLike() {
        return commentLike;
    }

    public int getWorkLike() {
        return workLike;
    }

    public int getNewFans() {
        return newFans;
    }

    public int getCommentReply() {
        return commentReply;
    }

    public int getAt() {
        return at;
    }

    public int getFollowCreateWork() {
        return followCreateWork;
    }

    public int getDm() {
        return dm;
    }

    public void setAt(int at) {
        this.at = at;
    }
}
