/*
 * One page of a fans or follow list, read by Gson from the data and has_more keys; has_more is
 * kept as an int, and no setters exist.
 */
package com.obtara.module.room.mvp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoomFollowModel implements Serializable{

    @SerializedName("data")
    private List<RoomFansAndFollowModel> dataList;
    @SerializedName("has_more")
    private int hasMore;

    public List<RoomFansAndFollowModel> getDataList() {
        return dataList;
    }

    public int getHasMore() {
        return hasMore;
    }

}
