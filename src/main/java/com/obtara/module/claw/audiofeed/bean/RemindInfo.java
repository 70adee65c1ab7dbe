/*
 * Serializable holder mapped by Gson from JSON keys "feedCursor", "newFeedNum" and "noticeNum":
 * one cursor string and two int counts, read and written through plain getters and setters.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @描述 提示信息bean
 */
public class RemindInfo implements Serializable {
    /**
     * Fixed serialization id, so serialized instances stay readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 5287243833752932192L;

    /** 动态游标 */
    @SerializedName("feedCursor")
    private String feedCursor;
    /** 新动态数量 */
    @SerializedName("newFeedNum")
    private int newFeedNum;
    /** 新通知数量 */
    @SerializedName("noticeNum")
    private int noticeNum;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
    public String getFeedCursor() {
        return feedCursor;
    }
    public int getNewFeedNum() {
        return newFeedNum;
    }
    public int getNoticeNum() {
        return noticeNum;
    }
    public void setFeedCursor(String feedCursor) {
        this.feedCursor = feedCursor;
    }
    public void setNewFeedNum(int newFeedNum) {
        this.newFeedNum = newFeedNum;
    }
    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }
    @Override
    public String toString() {
        // The cursor is wrapped in single quotes, so a null cursor prints as 'null'.
        return "RemindInfo{" +
                "feedCursor='" + feedCursor + '\'' +
                ", newFeedNum=" + newFeedNum +
                ", noticeNum=" + noticeNum +
                '}';
    }
}
