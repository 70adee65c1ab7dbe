/*
 * Gson bean for the reminder data returned by RemindApi: a feed cursor string and three counters.
 * It implements Serializable with a fixed version id.
 */
package com.obtara.module.core.component.tools;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Function : 系统提醒相关信息bean.
 */

public class RemindInfo implements Serializable{

    /**
     * The fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 5287243833752932192L;

    /**
     * SerializedName ties each field to its JSON key. A missing key leaves the field at its
     * default: null for feedCursor and 0 for the counts.
     */
    @SerializedName("feedCursor")
    private String feedCursor;
    @SerializedName("newFeedNum")
    private int newFeedNum = 0;
    @SerializedName("newMomentFeedNum")
    private int newMomentFeedNum = 0;

    @SerializedName("noticeNum")
    private int noticeNum = 0;

    public String getFeedCursor() {
        return feedCursor;
    }

    public int getNewFeedNum() {
        return newFeedNum;
    }

    public int getNewMomentFeedNum() {
        return newMomentFeedNum;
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

    public void setNewMomentFeedNum(int newMomentFeedNum) {
        this.newMomentFeedNum = newMomentFeedNum;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }

    @Override
    public String toString() {
        return "RemindInfo{" +
                "feedCursor='" + feedCursor + '\'' +
                ", newFeedNum=" + newFeedNum +
                ", noticeNum=" + noticeNum +
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
