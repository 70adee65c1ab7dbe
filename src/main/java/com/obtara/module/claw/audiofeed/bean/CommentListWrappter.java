/*
 * Holds one page of comments as a serializable bean: a list of CommentWrapper items plus the
 * cursor and has_more strings that come with that page.
 */
package com.obtara.module.claw.audiofeed.bean;

import java.io.Serializable;
import java.util.List;

public class CommentListWrappter implements Serializable {
    private String cursor;
    private List<CommentWrapper> data;
    /**
     * Kept as a String, not a number as in FeedWorkInfoWrapper, so any check on it compares text.
     */
    private String has_more;

    public String getCursor() {
        return cursor;
    }

    public List<CommentWrapper> getData() {
        return data;
    }

    public String getHas_more() {
        return has_more;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setData(List<CommentWrapper> data) {
        this.data = data;
    }

    public void setHas_more(String has_more) {
        this.has_more = has_more;
    }
}
