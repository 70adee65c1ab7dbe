/*
 * Holds a topic's id, status code and text, the base that TopicInfo extends. Only topicId has
 * @SerializedName, mapping it to lowercase "topicid"; status and topic use Gson's default naming,
 * so their keys are the field names, and renaming those fields changes what is parsed.
 */
package com.obtara.common.service.claw.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicBase implements Serializable {

    private static final long serialVersionUID = -8526583421948582382L;

    /**
     * topicId
     */
    @SerializedName("topicid")
    private String topicId;
    /**
     * status
     */
    private int status;
    /**
     * topic
     */
    private String topic;

    public int getStatus() {
        return status;
    }

    public String getTopic() {
        return topic;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
