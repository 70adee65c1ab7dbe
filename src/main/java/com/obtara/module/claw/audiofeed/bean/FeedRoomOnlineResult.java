/*
 * Gson-mapped page of FeedRoomOnlineWorkInfo cards with an int has_more flag, laid out like
 * FeedOnlineResult but for the room-user card type.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeedRoomOnlineResult implements Serializable {
    private static final long serialVersionUID = -122484547004162009L;
    @SerializedName("data")
    private List<FeedRoomOnlineWorkInfo> data;
    /**
     * A missing has_more key leaves hasMore at 0.
     */
    @SerializedName("has_more")
    private int hasMore;

    public List<FeedRoomOnlineWorkInfo> getData() {
        return data;
    }

    public int getHasMore() {
        return hasMore;
    }


    public void setData(List<FeedRoomOnlineWorkInfo> data) {
        this.data = data;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
