/*
 * Declares a TopicMessage subclass that adds no state of its own. It holds only a private helper
 * for copying base fields into an instance.
 */
package com.obtara.module.im.message.models;

import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;

public class MessagePlayListModel extends TopicMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Copies the listed base fields from the source message by plain assignment. Fields not listed
     * here keep their defaults in the target.
     */
    private static void copyTopicMessageInfo(TopicMessage message, MessagePlayListModel workModel) {
        workModel.id = message.id;
        workModel.content = message.content;
        workModel.msgid = message.msgid;
        workModel.timestamp = message.timestamp;
        workModel.targetid = message.targetid;
        workModel.msgtype = message.msgtype;
        workModel.type = message.type;
        workModel.sendStatus = message.sendStatus;
        workModel.readStatus = message.readStatus;
        workModel.extra = message.extra;
        workModel.sourceid = message.sourceid;
        workModel.lastId = message.lastId;
        workModel.image = message.image;
        workModel.url = message.url;
        workModel.targetHeadPhoto = message.targetHeadPhoto;
        workModel.targetUserName = message.targetUserName;
        workModel.skinid = message.skinid;
    }
}
