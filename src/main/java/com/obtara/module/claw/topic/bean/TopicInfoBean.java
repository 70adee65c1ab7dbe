/*
 * Topic statistics: an association value, counts of moments, threads and works, and the topic id.
 * The int fields default to 0 when unset, which a caller cannot tell apart from a real zero count.
 */
package com.obtara.module.claw.topic.bean;

import java.io.Serializable;

public class TopicInfoBean implements Serializable {
    private int association;
    private int momentNum;
    private int threadNum;
    /**
     * Declared long rather than int, unlike the other fields, so topic ids beyond the int range
     * still fit.
     */
    private long topicid;
    private int workNum;

    public int getAssociation() {
        return association;
    }

    public int getMomentNum() {
        return momentNum;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public long getTopicid() {
        return topicid;
    }

    public int getWorkNum() {
        return workNum;
    }

    public void setAssociation(int association) {
        this.association = association;
    }

    public void setMomentNum(int momentNum) {
        this.momentNum = momentNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }

    public void setTopicid(long topicid) {
        this.topicid = topicid;
    }

    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }
}
