/*
 * Mutable list of message ids that ChatMessageSender posts on LegacyRxBus. getIds returns the live
 * backing list.
 */
package com.obtara.module.im.model;

import java.util.ArrayList;
import java.util.List;

public class MessageIdList {
    private List<String> ids;

    public MessageIdList() {
        ids = new ArrayList<>();
    }

    public void addId(String id) {
        ids.add(id);
    }

    public List<String> getIds() {
        return ids;
    }
}
