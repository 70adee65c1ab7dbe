/*
 * Gson-mapped page of FeedOnlineWorkInfo cards, with has_more read as an int.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeedOnlineResult implements Serializable {
    private static final long serialVersionUID = -122484547004162009L;
    @SerializedName("data")
    private List<FeedOnlineWorkInfo> data;
    /**
     * Stays 0 when the JSON has no has_more key, because Gson leaves the int at its default.
     */
    @SerializedName("has_more")
    private int hasMore;

    public List<FeedOnlineWorkInfo> getData() {
        return data;
    }

    public int getHasMore() {
        return hasMore;
    }


    public void setData(List<FeedOnlineWorkInfo> data) {
        this.data = data;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
