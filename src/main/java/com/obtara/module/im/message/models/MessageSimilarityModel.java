/*
 * Wraps a chat message whose content holds a list of strings, and converts between that content
 * and a ChatSimilarityMessage. topicMessageToString stores the list as JSON-encoded text under the
 * single key content, so the payload is JSON nested inside a JSON string. parseContentJson accepts
 * both that wrapped form and a bare array. Both conversions go through the Gson instance from
 * ArmsUtils.getGson, and the parser does not return null.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class MessageSimilarityModel extends TopicMessage implements Serializable {

    /**
     * The only key of the wrapped payload; its value is a string holding the array text, not an
     * array itself.
     */
    private static final String JSON_CONTENT = "content";
    /**
     * Assigned only through setChatSimilarityMessage.
     */
    private ChatSimilarityMessage chatSimilarityMessage;
    private static final long serialVersionUID = 1L;


    /**
     * 消息Model组装相关的方法
     *
     * @param message       数据库和UI通用的消息基础数据结构
     * @param wishCardMessage 消息的数据
     */
    public static MessageSimilarityModel builderMessageTopicModel(TopicMessage message, ChatSimilarityMessage
            wishCardMessage) {
        // The result is non-null even for null inputs; the header copy runs only when both
        // arguments are present.
        MessageSimilarityModel model = new MessageSimilarityModel();
        if (message != null && wishCardMessage != null) {
            copyTopicMessageInfo(message, model);
        }
        return model;
    }

    /**
     * 消息json组装方法提供的方法
     */
    public static TopicMessage builderTopicMessage(TopicMessage message, ChatSimilarityMessage
            wishCardMessage) {
        // Replaces the message's content in place and returns the same object, or the untouched
        // argument when either input is null.
        if (message != null && wishCardMessage != null) {
            String content = topicMessageToString(wishCardMessage, false);
            message.setContent(content);
        }
        return message;
    }

    private static void copyTopicMessageInfo(TopicMessage message, MessageSimilarityModel model) {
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
    public static ChatSimilarityMessage parseContentJson(String talentAppliciationJson) {
        // Reads the content either as written by topicMessageToString ({"content":"[...]"}) or as
        // a bare JSON array of strings, e.g. ["a","b"]. Never returns null:
        // empty or unparsable input gives an empty message.
        ChatSimilarityMessage tAppliciation = new ChatSimilarityMessage();
        if (!TextUtils.isEmpty(talentAppliciationJson)) {
            try {
                // An anonymous TypeToken subclass keeps the List<String> element type, which
                // erasure would otherwise lose when Gson builds the list.
                Type t = new TypeToken<List<String>>() {
                }.getType();
                // Trimming lets text with leading whitespace before a brace still take the
                // wrapped-form branch.
                String json = talentAppliciationJson.trim();
                if (json.startsWith("{")) {
                    // Unwraps {"content":"[\"a\",\"b\"]"} to the inner text ["a","b"], which the
                    // next line parses as an array. A missing content key makes get return null,
                    // and the resulting exception falls to the catch.
                    json = ArmsUtils.getGson().fromJson(json, JsonObject.class).get(JSON_CONTENT).getAsString();
                }
                List<String> result = ArmsUtils.getGson().fromJson(json, t);
                tAppliciation.setContent(result);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including an inner value that is not a string array, yields a fresh
                // empty message rather than a partly filled one.
                tAppliciation = new ChatSimilarityMessage();
            }
        }
        return tAppliciation;
    }

    public static String topicMessageToString(ChatSimilarityMessage talentAppliciationMessage, boolean isSender) {
        String result = null;
        if (talentAppliciationMessage != null) {
            JsonObject json = new JsonObject();
            // toJson turns the list into text first, so ["a","b"] is stored as
            // {"content":"[\"a\",\"b\"]"}, the shape the parser unwraps.
            json.addProperty(JSON_CONTENT, ArmsUtils.getGson().toJson(talentAppliciationMessage.getContent()));
            result = json.toString();
        }
        return result;
    }

    public ChatSimilarityMessage getChatSimilarityMessage() {
        return chatSimilarityMessage;
    }

    public void setChatSimilarityMessage(ChatSimilarityMessage chatSimilarityMessage) {
        this.chatSimilarityMessage = chatSimilarityMessage;
    }

    public static MessageSimilarityModel topicMessage2messagePersonWorkModel(TopicMessage topicMessage) {
        return null;
    }
}
