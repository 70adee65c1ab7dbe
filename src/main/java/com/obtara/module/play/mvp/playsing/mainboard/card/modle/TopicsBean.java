/*
 * Holds one topic as a data bean: its id and text plus two int fields for status and association.
 * Getters and setters read and replace the fields directly, with no checks.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

public class TopicsBean {

    /**
     * Both ints stay 0 unless set, so a default-built bean is not told apart from one whose values
     * really are 0.
     */
    private int status;
    private String topic;
    private String topicid;
    private int association;

    public int getStatus() {
        return status;
    }

    public String getTopic() {
        return topic;
    }

    public String getTopicid() {
        return topicid;
    }

    public int getAssociation() {
        return association;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public void setAssociation(int association) {
        this.association = association;
    }
}
