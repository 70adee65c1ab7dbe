/*
 * Holds one activity entry as Gson builds it from JSON. Every field is a String and is only read
 * through getters, so values are set by deserialization and never changed here. Only updateTime
 * maps to a different JSON key, update_time; the other fields use their own names as keys.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class Note: 唱游活动
 */

public class PlaySingActivityModel implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable after the class changes; changing
     * this number makes them fail to deserialize.
     */
    private static final long serialVersionUID = 816540320096775380L;

    private String activityid;
    private String title;
    private String description;
    private String icon;
    private String url;
    private String weight;
    private String startTime;
    private String endTime;
    private String invalid;
    @SerializedName("update_time")
    private String updateTime;

    public String getActivityid() {
        return activityid;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getInvalid() {
        return invalid;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public String getWeight() {
        return weight;
    }


    @Override
    public String toString() {
        // Labels differ from field names: title prints as name, description as subName, icon as
        // cover, and startTime and endTime as startDate and endDate; null fields print as the text
        // null.
        return "PlaySingActivity{" +
                "id='" + activityid + '\'' +
                ", name='" + title + '\'' +
                ", subName='" + description + '\'' +
                ", cover='" + icon + '\'' +
                ", url='" + url + '\'' +
                ", weight='" + weight + '\'' +
                ", startDate='" + startTime + '\'' +
                ", endDate='" + endTime + '\'' +
                ", invalid='" + invalid + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }



}
