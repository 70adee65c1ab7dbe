/*
 * Gson-mapped extension block of a feed card, holding a nested list of FeedWorkInfo plus groupType
 * and hideText strings; FeedWorkInfo points back to this type through its extend field, so cards
 * can nest.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeedExtend implements Serializable {
    /**
     * Left null when the JSON has no data key, since no empty default is set.
     */
    @SerializedName("data")
    private List<FeedWorkInfo> data;
    @SerializedName("groupType")
    private String groupType;
    @SerializedName("hideText")
    private String hideText;


    public List<FeedWorkInfo> getData() {
        return data;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getHideText() {
        return hideText;
    }

    public void setData(List<FeedWorkInfo> data) {
        this.data = data;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setHideText(String hideText) {
        this.hideText = hideText;
    }
}
