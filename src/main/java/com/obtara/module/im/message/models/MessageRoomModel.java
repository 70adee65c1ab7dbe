/*
 * Wraps a chat message whose content holds a JSON payload describing a room (session id, owner,
 * name, link and cover), and converts between that string and a ChatRoomMessage.
 * builderTopicMessage writes a ChatRoomMessage into a message's content through
 * roomMessageToString, and parseContentJson reads it back using the same five keys. Unlike the
 * record and voice models, the builder and the parser here do not return null.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;

import org.json.JSONObject;

public class MessageRoomModel extends TopicMessage implements Serializable {

    private static final String JSON_SESSION_ID = "sessionid";

    private static final String JSON_ROOM_OWNER = "ownername";

    private static final String JSON_ROOM_NAME = "roomname";

    /**
     * The cover and the room link are stored under the keys image and url inside the content JSON.
     * These are separate from the message's own image and url fields.
     */
    private static final String JSON_ROOM_COVER = "image";

    private static final String JSON_ROOM_URL = "url";

    private ChatRoomMessage roomMessage;

    private static final long serialVersionUID = 1L;

    private MessageRoomModel() {
    }

    public static MessageRoomModel builderMessageRoomModel(TopicMessage message, ChatRoomMessage
            roomMessage) {
        // The model is created before the null check, so null inputs give an empty model with no
        // header fields and a null room message, rather than null.
        MessageRoomModel model = new MessageRoomModel();
        if (message != null && roomMessage != null) {
            copyTopicMessageInfo(message, model);
            model.setRoomMessage(roomMessage);
        }
        return model;
    }

    public static TopicMessage builderTopicMessage(TopicMessage message, ChatRoomMessage roomMessage) {
        if (message != null && roomMessage != null) {
            String content = roomMessageToString(roomMessage, false);
            message.setContent(content);
        }
        return message;
    }

    /**
     * Shallow copy of the shared header fields, as in the other message models; content keeps the
     * raw JSON text.
     */
    private static void copyTopicMessageInfo(TopicMessage message, MessageRoomModel model) {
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

    public static ChatRoomMessage parseContentJson(String content) {
        // Starts from an empty message so that empty content or a parse failure still returns a
        // non-null, blank ChatRoomMessage.
        ChatRoomMessage roomMessage = new ChatRoomMessage();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // optString returns an empty string for a missing key, so partial payloads parse
                // without error; only text that is not a JSON object reaches the catch.
                roomMessage.setSessionId(jsonObject.optString(JSON_SESSION_ID));
                roomMessage.setRoomName(jsonObject.optString(JSON_ROOM_NAME));
                roomMessage.setRoomOwner(jsonObject.optString(JSON_ROOM_OWNER));
                roomMessage.setRoomUrl(jsonObject.optString(JSON_ROOM_URL));
                roomMessage.setCover(jsonObject.optString(JSON_ROOM_COVER));
            } catch (Exception e) {
                e.printStackTrace();
                // Replaces the object because some setters may already have run, so a failure
                // never returns a half-filled message.
                roomMessage = new ChatRoomMessage();
            }
        }
        return roomMessage;
    }

    public static String roomMessageToString(ChatRoomMessage recordMessage, boolean isSender) {
        String result = null;
        if (recordMessage != null) {
            JsonObject json = new JsonObject();
            // Returns null only for a null message; otherwise all five keys are written, and a
            // null getter value becomes a JSON null.
            json.addProperty(JSON_SESSION_ID, recordMessage.getSessionId());
            json.addProperty(JSON_ROOM_OWNER, recordMessage.getRoomOwner());
            json.addProperty(JSON_ROOM_NAME, recordMessage.getRoomName());
            json.addProperty(JSON_ROOM_URL, recordMessage.getRoomUrl());
            json.addProperty(JSON_ROOM_COVER, recordMessage.getCover());
            result = json.toString();
        }
        return result;
    }

    public ChatRoomMessage getRoomMessage() {
        return roomMessage;
    }

    void setRoomMessage(ChatRoomMessage roomMessage) {
        this.roomMessage = roomMessage;
    }

    public static MessageRoomModel topicMessage2messagePersonWorkModel(TopicMessage topicMessage) {
        return null;
    }
}
