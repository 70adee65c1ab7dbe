/*
 * Wraps a chat message whose content holds a one-key JSON payload naming a topic, and converts
 * between that string and a ChatTopicMessage. builderTopicMessage writes the name as
 * {"topicname":...} into a message's content, and parseContentJson reads the same key back. The
 * model factory and the parser return non-null objects even for null or bad input, leaving those
 * objects empty.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 话题消息
 */
public class MessageTopicModel extends TopicMessage implements Serializable {

    /**
     * The single key shared by the writer and the parser.
     */
    private static final String JSON_TOPIC_NAME = "topicname";

    private ChatTopicMessage topicMessage;

    private static final long serialVersionUID = 1L;

    private MessageTopicModel() {
    }

    /**
     * 消息Model组装相关的方法
     *
     * @param message         数据库和UI通用的消息基础数据结构
     * @param chatTopicMessage 一条消息的真实内部数据
     */
    public static MessageTopicModel builderMessageTopicModel(TopicMessage message, ChatTopicMessage
            chatTopicMessage) {
        // Created before the null check, so null arguments give a blank model whose topicMessage
        // is null.
        MessageTopicModel topicModel = new MessageTopicModel();
        if (message != null && chatTopicMessage != null) {
            copyTopicMessageInfo(message, topicModel);
            topicModel.setTopicMessage(chatTopicMessage);
        }
        return topicModel;
    }

    /**
     * 消息json组装方法提供的方法
     */
    public static TopicMessage builderTopicMessage(TopicMessage message, ChatTopicMessage
            chatTopicMessage) {
        if (message != null && chatTopicMessage != null) {
            // Overwrites the message's content in place and returns the same instance; when either
            // input is null the argument comes back untouched.
            String content = topicMessageToString(chatTopicMessage, false);
            message.setContent(content);
        }
        return message;
    }

    /**
     * Shallow copy of the shared header fields; content is copied as raw JSON and not reparsed
     * here.
     */
    private static void copyTopicMessageInfo(TopicMessage message, MessageTopicModel model) {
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
    public static ChatTopicMessage parseContentJson(String topicContentJson) {
        // Built up front so that empty input returns an empty ChatTopicMessage instead of null.
        ChatTopicMessage topicMessage = new ChatTopicMessage();
        if (!TextUtils.isEmpty(topicContentJson)) {
            try {
                JSONObject jsonObject = new JSONObject(topicContentJson);
                // optString gives an empty string when topicname is absent, so only text that is
                // not a JSON object fails.
                topicMessage.setTopicName(jsonObject.optString(JSON_TOPIC_NAME));
            } catch (Exception e) {
                e.printStackTrace();
                // A fresh object on failure keeps the result non-null.
                topicMessage = new ChatTopicMessage();
            }
        }
        return topicMessage;
    }

    public static String topicMessageToString(ChatTopicMessage topicMessage, boolean isSender) {
        String result = null;
        if (topicMessage != null) {
            JsonObject json = new JsonObject();
            // For a topic name of "music" the result is {"topicname":"music"}.
            json.addProperty(JSON_TOPIC_NAME, topicMessage.getTopicName());
            result = json.toString();
        }
        return result;
    }

    public ChatTopicMessage getTopicMessage() {
        return topicMessage;
    }

    void setTopicMessage(ChatTopicMessage topicMessage) {
        this.topicMessage = topicMessage;
    }

    public static MessageTopicModel topicMessage2messagePersonWorkModel(TopicMessage topicMessage) {
        return null;
    }
}
