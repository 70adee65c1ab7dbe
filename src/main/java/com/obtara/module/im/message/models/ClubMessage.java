/*
 * ORMLite table class for topic messages, whose copy constructor fills a fresh row from any
 * TopicMessage. It copies eighteen properties through the setters, including isAtBySomeone, and
 * reads the read status from getReadedStatus.
 */
package com.obtara.module.im.message.models;

import com.j256.ormlite.table.DatabaseTable;
import com.obtara.common.service.im.bean.TopicMessage;

@DatabaseTable
public class ClubMessage extends TopicMessage {
    /**
     * ORMLite builds rows through a no-argument constructor, so this one must stay.
     */
    public ClubMessage() {
    }

    public ClubMessage(TopicMessage message) {
        setId(message.getId());
        setLastId(message.getLastId());
        setMsgid(message.getMsgid());
        setMsgtype(message.getMsgtype());
        setSourceid(message.getSourceid());
        setTargetid(message.getTargetid());
        setContent(message.getContent());
        setImage(message.getImage());
        setUrl(message.getUrl());
        setType(message.getType());
        setTimestamp(message.getTimestamp());
        setExtra(message.getExtra());
        setTargetHeadPhoto(message.getTargetHeadPhoto());
        setTargetUserName(message.getTargetUserName());
        setReadStatus(message.getReadedStatus());
        setSendStatus(message.getSendStatus());
        setSkinid(message.getSkinid());
        setIsAtBySomeone(message.getIsAtBySomeone());
    }

    private static final long serialVersionUID = -148638618747973549L;


}
