/*
 * One page of visitors: "data" becomes dataList, and "has_more" is read as a Boolean, which stays
 * null when the key is missing.
 */
package com.obtara.module.claw.personal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VisitorsModelWrapper implements Serializable {
    
    @SerializedName("data")
    private List<VisitorModel> dataList;
    @SerializedName("has_more")
    private Boolean hasMore;

    public List<VisitorModel> getDataList() {
        return dataList;
    }

    public Boolean getHasMore() {
        return hasMore;
    }
}
