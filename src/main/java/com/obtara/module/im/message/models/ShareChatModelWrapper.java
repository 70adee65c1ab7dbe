/*
 * Holds one parsed page of share-chat models. Gson fills dataList from the JSON key data and
 * hasMore from has_more; both are read-only here.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShareChatModelWrapper implements Serializable {
    /**
     * Kept as the raw int from has_more; this class does not turn it into a boolean.
     */
    @SerializedName("has_more")
    private int hasMore;
    @SerializedName("data")
    private List<ShareChatModel> dataList;

    public List<ShareChatModel> getDataList() {
        return dataList;
    }

    public int getHasMore() {
        return hasMore;
    }
}
