/*
 * Top-level topic activity record that pairs an activity string and numeric id with the nested
 * TopicActivityDataBean that holds the display details.
 */
package com.obtara.module.claw.topic.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 话题活动信息
 *
 */
public class TopicActivityInfoBean implements Serializable {
    private static final long serialVersionUID = -7012645004318108173L;

    private String activity;
    /**
     * The JSON key is the lowercase activityid, while the Java field is activityId; the annotation
     * keeps the two linked if the field is renamed.
     */
    @SerializedName("activityid")
    private int activityId;
    @SerializedName("data")
    private TopicActivityDataBean data;

    public String getActivity() {
        return activity;
    }

    public int getActivityId() {
        return activityId;
    }

    public TopicActivityDataBean getData() {
        return data;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setData(TopicActivityDataBean data) {
        this.data = data;
    }
}
