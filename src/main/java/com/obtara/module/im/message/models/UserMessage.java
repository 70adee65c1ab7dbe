/*
 * ORMLite-stored copy of a TopicMessage. It adds the id of the other user and an int flag set from
 * isMeSend. The copy constructor takes each listed field from the source message and derives both
 * additions from isMeSend. compareTo orders messages by their numeric id.
 */
package com.obtara.module.im.message.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obtara.common.service.im.bean.TopicMessage;

@DatabaseTable
public class UserMessage extends TopicMessage {

    private static final long serialVersionUID = 3543399830020636622L;

    @DatabaseField
    private String userid;

    @DatabaseField
    private int isReceive; //是否是由我发出的

    public UserMessage() {
        super();
    }

    /**
     * Copies fields one by one through the setters. Any TopicMessage field not set here stays at
     * its default in the copy.
     */
    public UserMessage(TopicMessage msg) {
        super();
        this.setEntry(msg.getEntry());
        this.setId(msg.getId());
        this.setLastId(msg.getLastId());
        this.setMsgid(msg.getMsgid());
        this.setMsgtype(msg.getMsgtype());
        this.setSourceid(msg.getSourceid());
        this.setTargetid(msg.getTargetid());
        this.setContent(msg.getContent());
        this.setTypeId(msg.getTypeid());
        this.setImage(msg.getImage());
        this.setUrl(msg.getUrl());
        this.setType(msg.getType());
        this.setTimestamp(msg.getTimestamp());
        this.setExtra(msg.getExtra());
        this.setTargetHeadPhoto(msg.getTargetHeadPhoto());
        this.setTargetUserName(msg.getTargetUserName());
        this.setReadStatus(msg.getReadedStatus());
        this.setSendStatus(msg.getSendStatus());
        this.setUserid(msg.isMeSend() ? msg.getTargetid() : msg.getSourceid());
        this.setIsReceive(msg.isMeSend() ? 1 : 0);
        this.setSkinid(msg.getSkinid());
    }

    /**
     * Package-private setters, so only the copy constructor and code in this package can change
     * these two fields.
     */
    void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    void setUserid(String userid) {
        this.userid = userid;
    }

    public int getIsReceive() {
        return isReceive;
    }

    public String getUserid() {
        return userid;
    }

    @Override
    public int compareTo(TopicMessage topicMessage) {
        if (topicMessage == null) {
            return 0;
        }
        return this.id > topicMessage.id ? 1 : this.id < topicMessage.id ? -1 : 0;
    }
}
