/*
 * Extends TopicBase with four int counters for comments, association, works and threads. None has
 * @SerializedName, so with Gson's default naming each JSON key is the field name, and a missing
 * key leaves the counter at 0. A TopicInfo can be passed wherever a TopicBase is expected, with
 * id, status and text coming from the parent.
 */
package com.obtara.common.service.claw.bean;

import java.io.Serializable;

public class TopicInfo extends TopicBase implements Serializable {

    private static final long serialVersionUID = -523591526145652369L;

    /**
     * commentNum
     */
    private int commentNum;
    /**
     * association
     */
    private int association;
    /**
     * workNum
     */
    private int workNum;
    /**
     * threadNum
     */
    private int threadNum;

    public int getAssociation() {
        return association;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public int getWorkNum() {
        return workNum;
    }

    public void setAssociation(int association) {
        this.association = association;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }

    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }
}
