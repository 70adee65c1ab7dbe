package com.obtara.module.search.bean;

import java.io.Serializable;

/**
 * Whether a new topic name may be used (topic.topic.validateTopic): status 1 = yes, otherwise the
 * message says why not.
 */
public class TopicValidateInfo implements Serializable {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
