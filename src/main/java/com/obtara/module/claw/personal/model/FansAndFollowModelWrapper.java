/*
 * One page of the fans or follow list as Gson reads it: the "data" array becomes dataList and the
 * "has_more" number becomes hasMore.
 */
package com.obtara.module.claw.personal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FansAndFollowModelWrapper implements Serializable {

    private static final long serialVersionUID = 197629249667252670L;
    @SerializedName("data")
    private List<FansAndFollowModel> dataList;
    @SerializedName("has_more")
    private int hasMore;

    public List<FansAndFollowModel> getDataList() {
        return dataList;
    }

    public int getHasMore() {
        return hasMore;
    }
}
