/*
 * Holds a list of topic entries. The list starts empty, so getTopics returns null only after
 * setTopics(null).
 */
package com.obtara.module.search.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicInfoWrapper implements Serializable {

    private static final long serialVersionUID = 4074350244407208388L;

    private List<TopicChildrenInfo> topics = new ArrayList<>();

    public List<TopicChildrenInfo> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicChildrenInfo> topics) {
        this.topics = topics;
    }
}
