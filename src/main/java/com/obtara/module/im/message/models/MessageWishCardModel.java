/*
 * Wraps a chat message whose content is a Gson serialization of a WishCardMessage.
 * builderTopicMessage writes the object with Gson's reflective field mapping, and parseContentJson
 * reads it back the same way, so the JSON keys follow WishCardMessage's field names.
 * builderMessageModel pairs the copied header fields with a card that has already been parsed.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;

public class MessageWishCardModel extends TopicMessage implements Serializable {

    private WishCardMessage wishCardMessage;

    private static final long serialVersionUID = 1L;

    /**
     * 消息Model组装相关的方法
     *
     * @param message          数据库和UI通用的消息基础数据结构
     * @param wishCardMessage     一条消息的真实内部数据
     */
    public static MessageWishCardModel builderMessageModel(TopicMessage message, WishCardMessage wishCardMessage) {
        // Returns null when either input is missing, rather than an empty model.
        if (message == null || wishCardMessage == null) {
            return null;
        }
        MessageWishCardModel model = new MessageWishCardModel();
        copyTopicMessageInfo(message, model);
        model.wishCardMessage = wishCardMessage;
        return model;
    }
    /**
     * 消息json组装方法提供的方法
     */
    public static TopicMessage builderTopicMessage(TopicMessage message, WishCardMessage wishCardMessage) {
        if (message != null && wishCardMessage != null) {
            // Uses a new Gson with default settings, which leaves null fields out of the output.
            String content = new Gson().toJson(wishCardMessage);
            message.setContent(content);
        }
        return message;
    }

    /**
     * Shallow copy of the shared header fields; content is the raw JSON and is not reparsed here.
     */
    private static void copyTopicMessageInfo(TopicMessage message, MessageWishCardModel model) {
        model.id = message.id;
        model.content = message.content;
        model.msgid = message.msgid;
        model.timestamp = message.timestamp;
        model.targetid = message.targetid;
        model.msgtype = message.msgtype;
        model.type = message.type;
        model.sendStatus = message.sendStatus;
        model.readStatus = message.readStatus;
        model.extra = message.extra;
        model.sourceid = message.sourceid;
        model.lastId = message.lastId;

        model.image = message.image;
        model.url = message.url;

        model.targetHeadPhoto = message.targetHeadPhoto;
        model.targetUserName = message.targetUserName;
        model.skinid = message.skinid;
    }

    /**
     * 消息解析方法
     */
    public static WishCardMessage parseContentJson(String lrcJson) {
        WishCardMessage lrcMessage = null;
        // Null or empty text yields null. Malformed JSON is not caught here, so Gson's parse
        // exception propagates to the caller.
        if (!TextUtils.isEmpty(lrcJson)) {
            lrcMessage = new Gson().fromJson(lrcJson, WishCardMessage.class);
        }
        return lrcMessage;
    }

    /**
     * The card assigned by builderMessageModel or setWishCardMessage, otherwise null.
     */
    public WishCardMessage getWishCardMessage() {
        return wishCardMessage;
    }

    public void setWishCardMessage(WishCardMessage wishCardMessage) {
        this.wishCardMessage = wishCardMessage;
    }
}
