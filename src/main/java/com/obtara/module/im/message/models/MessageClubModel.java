/*
 * Stores a FamilyWorkSetInfo in a TopicMessage's content as Gson JSON and reads it back.
 * builderTopicMessage writes the serialized object into the given message in place, and
 * parseContentJson reverses it. Both must keep using Gson's default field mapping for the class.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;

public class MessageClubModel extends TopicMessage implements Serializable {
    private static final long serialVersionUID = -748610684796898530L;

    /**
     * 设置ClubMessage
     */
    public static TopicMessage builderTopicMessage(TopicMessage message, FamilyWorkSetInfo familyWorkSetInfo) {
        if (message != null && familyWorkSetInfo != null) {
            message.setContent(new Gson().toJson(familyWorkSetInfo));
        }
        return message;
    }

    private static void copyTopicMessageInfo(TopicMessage message, MessageClubModel familyWorkSetModel) {
        familyWorkSetModel.id = message.id;
        familyWorkSetModel.content = message.content;
        familyWorkSetModel.msgid = message.msgid;
        familyWorkSetModel.timestamp = message.timestamp;
        familyWorkSetModel.targetid = message.targetid;
        familyWorkSetModel.msgtype = message.msgtype;
        familyWorkSetModel.type = message.type;
        familyWorkSetModel.sendStatus = message.sendStatus;
        familyWorkSetModel.readStatus = message.readStatus;
        familyWorkSetModel.extra = message.extra;
        familyWorkSetModel.sourceid = message.sourceid;
        familyWorkSetModel.lastId = message.lastId;
        familyWorkSetModel.image = message.image;
        familyWorkSetModel.url = message.url;
        familyWorkSetModel.targetHeadPhoto = message.targetHeadPhoto;
        familyWorkSetModel.targetUserName = message.targetUserName;
        familyWorkSetModel.skinid = message.skinid;
    }

    /**
     * Returns null for null or empty content. Malformed JSON is not caught here, so Gson's parse
     * exception reaches the caller.
     */
    public static FamilyWorkSetInfo parseContentJson(String content) {
        if (!TextUtils.isEmpty(content)) {
            return new Gson().fromJson(content, FamilyWorkSetInfo.class);
        } else {
            return null;
        }
    }
}
