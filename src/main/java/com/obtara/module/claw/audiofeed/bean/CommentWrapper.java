/*
 * Extends Comment with paging state for its replies: a cursor, a reply list that starts empty
 * rather than null, and a replyState flag whose two values are the constants declared here.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.obtara.common.service.claw.bean.Comment;
import com.obtara.common.service.claw.bean.Reply;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentWrapper extends Comment implements Serializable {
    private static final long serialVersionUID = -4272030121301445075L;
    private String cursor;

    /**
     * Defaults to 0, which equals REPLAY_LOAD_ING, so a new wrapper counts as still loading until
     * it is set to REPLAY_LOAD_END.
     */
    private int replyState;
    public static final int REPLAY_LOAD_ING = 0;
    public static final int REPLAY_LOAD_END = 1;
    public List<Reply> replyList = new ArrayList<>();

    public String getCursor() {
        return cursor;
    }

    public List<Reply> getReplyList() {
        return replyList;
    }

    public int getReplyState() {
        return replyState;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setReplyList(List<Reply> replyList) {
        this.replyList = replyList;
    }

    public void setReplyState(int replyState) {
        this.replyState = replyState;
    }
}
