/*
 * One page of Reply items with a cursor and a has_more string, the reply counterpart of
 * CommentListWrappter.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.obtara.common.service.claw.bean.Reply;

import java.io.Serializable;
import java.util.List;

public class ReplyListWrapper implements Serializable {
    private String cursor;
    private List<Reply> data;
    /**
     * Stored as a String, so checks on it compare text, not numbers.
     */
    private String has_more;

    public String getCursor() {
        return cursor;
    }

    public List<Reply> getData() {
        return data;
    }

    public String getHas_more() {
        return has_more;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setData(List<Reply> data) {
        this.data = data;
    }

    public void setHas_more(String has_more) {
        this.has_more = has_more;
    }
}
