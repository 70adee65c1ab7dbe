/*
 * Extends TopicMessage with a private constructor and a private helper that copies TopicMessage
 * fields into an instance, so instances can only be created inside this class. The JSON key
 * constants name the chorus details carried in such a message.
 */
package com.obtara.module.im.message.models;

import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;

public class MessageChorusWorkModel extends TopicMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String JSON_SINGER_NAME = "singername";
    private static final String JSON_WORK_TITLE = "duettitle";
    private static final String JSON_WORK_DATA = "workdata";
    private static final String JSON_DUET_PATH = "duetPath";
    private static final String JSON_SONG_PHOTO = "songphoto";
    private static final String JSON_SONG_NAME = "songname";
    private static final String JSON_IS_VIDEO = "isvideo";
    private static final String JSON_DUET_ID = "duetid";

    private MessageChorusWorkModel() {
        super();
    }

	/** 复制TopicMessage成员变量 */
	private static void copyTopicMessageInfo(TopicMessage src, MessageChorusWorkModel dst) {
		// Assigns seventeen fields straight across, so for object-typed fields dst and src hold
		// the same references; any TopicMessage field not listed keeps its default in dst.
		dst.id = src.id;
		dst.content = src.content;
		dst.msgid = src.msgid;
		dst.timestamp = src.timestamp;
		dst.targetid = src.targetid;
		dst.msgtype = src.msgtype;
		dst.type = src.type;
		dst.sendStatus = src.sendStatus;
		dst.readStatus = src.readStatus;
		dst.extra = src.extra;
		dst.sourceid = src.sourceid;
		dst.lastId = src.lastId;

		dst.image = src.image;
		dst.url = src.url;
		dst.targetHeadPhoto = src.targetHeadPhoto;
		dst.targetUserName = src.targetUserName;
		dst.skinid = src.skinid;
	}
}
