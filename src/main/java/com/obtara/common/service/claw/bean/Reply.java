/*
 * Holds one reply under a comment as Gson reads it, with a sender and a receiver user, a like
 * count and the raw and formatted times as strings. It uses the same "commentid" key as Comment,
 * so the same id string appears on both; getters and setters only store and return values.
 */
package com.obtara.common.service.claw.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.UserBase;

import java.io.Serializable;

public class Reply implements Serializable {

    /**
     * replyId
     */
    @SerializedName("replyid")
    private String replyId;
    /**
     * commentId
     */
    @SerializedName("commentid")
    private String commentId;
    /**
     * addTime
     */
    @SerializedName("addTime")
    private String addTime;
    /**
     * formatTime
     */
    @SerializedName("formatTime")
    private String formatTime;
    /**
     * content
     */
    @SerializedName("content")
    private String content;
    /**
     * likeNum
     */
    @SerializedName("likeNum")
    private int likeNum;
    /**
     * fromUser
     */
    @SerializedName("fromUser")
    private UserBase fromUser;
    /**
     * toUser
     */
    @SerializedName("toUser")
    private UserBase toUser;

    /**
     * addTime and formatTime are both kept as received; nothing here converts one into the other.
     */
    public String getAddTime() {
        return addTime;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getFormatTime() {
        return formatTime;
    }

    /**
     * fromUser and toUser are separate UserBase objects; either is null when its key was missing
     * from the JSON.
     */
    public UserBase getFromUser() {
        return fromUser;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getReplyId() {
        return replyId;
    }

    public UserBase getToUser() {
        return toUser;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public void setFromUser(UserBase fromUser) {
        this.fromUser = fromUser;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setToUser(UserBase toUser) {
        this.toUser = toUser;
    }
}
