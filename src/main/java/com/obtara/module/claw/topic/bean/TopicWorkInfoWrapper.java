/*
 * Serializable page of topic works: a list of FeedWorkInfo plus a lastThread string.
 */
package com.obtara.module.claw.topic.bean;

import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;

import java.io.Serializable;
import java.util.List;

public class TopicWorkInfoWrapper implements Serializable {
    private List<FeedWorkInfo> data;
    private String lastThread;


    public List<FeedWorkInfo> getData() {
        return data;
    }

    /**
     * Returns lastThread; no code here assigns that field, so it holds a value only when filled by
     * deserialization and is null otherwise.
     */
    public String getLastThead() {
        return lastThread;
    }

    public void setData(List<FeedWorkInfo> data) {
        this.data = data;
    }

}
