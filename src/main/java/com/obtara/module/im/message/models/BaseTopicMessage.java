/*
 * Copies seventeen topic-message fields from source to sink by direct assignment, so any
 * object-typed field is shared by both messages afterwards. Fields not assigned here keep the
 * sink's values. Both arguments must be non-null.
 */
package com.obtara.module.im.message.models;

import com.obtara.common.service.im.bean.TopicMessage;

public class BaseTopicMessage extends TopicMessage {
    public static void copyTopicMessageInfo(TopicMessage source, TopicMessage sink) {
        sink.id = source.id;
        sink.content = source.content;
        sink.msgid = source.msgid;
        sink.timestamp = source.timestamp;
        sink.targetid = source.targetid;
        sink.msgtype = source.msgtype;
        sink.type = source.type;
        sink.sendStatus = source.sendStatus;
        sink.readStatus = source.readStatus;
        sink.extra = source.extra;
        sink.sourceid = source.sourceid;
        sink.lastId = source.lastId;
        sink.image = source.image;
        sink.url = source.url;
        sink.targetHeadPhoto = source.targetHeadPhoto;
        sink.targetUserName = source.targetUserName;
        sink.skinid = source.skinid;
    }
}
