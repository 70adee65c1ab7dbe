/*
 * Page of FeedWorkInfo cards with a cursor, a has_more marker compared against HAS_ENDED and
 * HAS_MORE, and a needRecommend int.
 */
package com.obtara.module.claw.audiofeed.bean;

import java.io.Serializable;
import java.util.List;

public class FeedWorkInfoWrapper implements Serializable {
    private String cursor;
    private List<FeedWorkInfo> data;
    /**
     * Starts at HAS_MORE, so hasEnded stays false until a 0 is set.
     */
    private Integer has_more = 1;
    private int needRecommend;

    public static final int HAS_ENDED = 0;
    public static final int HAS_MORE = 1;

    public String getCursor() {
        return cursor;
    }

    public List<FeedWorkInfo> getData() {
        return data;
    }

    public Integer getHas_more() {
        return has_more;
    }

    public int getNeedRecommend() {
        return needRecommend;
    }

    public void setData(List<FeedWorkInfo> data) {
        this.data = data;
    }

    public void setHas_more(Integer has_more) {
        this.has_more = has_more;
    }

    public void setNeedRecommend(int needRecommend) {
        this.needRecommend = needRecommend;
    }

    public boolean hasEnded() {
        // Unboxes has_more for the comparison, so it needs a non-null value; only 0 gives true.
        return has_more == HAS_ENDED;
    }
}
