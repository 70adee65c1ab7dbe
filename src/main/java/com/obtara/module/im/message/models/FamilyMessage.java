/*
 * Stores group chat messages as a TopicMessage subtype in an ORMLite table; @DatabaseTable gives
 * no name, so ORMLite derives it from the class name.
 */
package com.obtara.module.im.message.models;

import com.j256.ormlite.table.DatabaseTable;
import com.obtara.common.service.im.bean.TopicMessage;

@DatabaseTable
public class FamilyMessage extends TopicMessage {
    private static final long serialVersionUID = 7594750262883144534L;

    public FamilyMessage() {
        super();
    }

    /**
     * Copies eighteen values one by one through the TopicMessage getters and setters; any field
     * not listed here keeps its default in the new object, so a new TopicMessage field must be
     * added here to survive the conversion.
     */
    public FamilyMessage(TopicMessage topicMessage) {
        setId(topicMessage.getId());
        setLastId(topicMessage.getLastId());
        setMsgid(topicMessage.getMsgid());
        setMsgtype(topicMessage.getMsgtype());
        setSourceid(topicMessage.getSourceid());
        setTargetid(topicMessage.getTargetid());
        setContent(topicMessage.getContent());
        setImage(topicMessage.getImage());
        setUrl(topicMessage.getUrl());
        setType(topicMessage.getType());
        setTimestamp(topicMessage.getTimestamp());
        setExtra(topicMessage.getExtra());
        setTargetHeadPhoto(topicMessage.getTargetHeadPhoto());
        setTargetUserName(topicMessage.getTargetUserName());
        setReadStatus(topicMessage.getReadedStatus());
        setSendStatus(topicMessage.getSendStatus());
        setSkinid(topicMessage.getSkinid());
        setIsAtBySomeone(topicMessage.getIsAtBySomeone());
    }
}
