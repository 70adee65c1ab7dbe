/*
 * Gson-mapped page response holding has_more and data. Through the no-arg constructor, hasMore
 * defaults to HAS_MORE when the field is missing.
 */
package com.obtara.module.core.component.architecture.paging;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PagingProtocol<T> implements Serializable {

    public static final int HAS_MORE = 1;
    public static final int HAS_ENDED = 0;

    /*
     * 是否还有更多
     */
    @SerializedName("has_more")
    private int hasMore = HAS_MORE;

    @SerializedName("data")
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    /**
     * Only an exact 0 counts as ended; any other has_more value means more pages.
     */
    public boolean hasEnded() {
        return hasMore == HAS_ENDED;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public PagingProtocol() {
    }

    public PagingProtocol(int hasMore, List<T> data) {
        this.hasMore = hasMore;
        this.data = data;
    }
}
