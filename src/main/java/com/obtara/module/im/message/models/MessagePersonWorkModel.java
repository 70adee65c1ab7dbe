/*
 * Carries a ChatWorkMessage in a chat message's content as JSON. workMessageToString builds the
 * JSON and builderTopicMessage stores it into a message in place. parseContentJson reads it back,
 * and builderMessageWorkModel wraps a received message and its payload in a MessagePersonWorkModel
 * copy. The writer emits the firstNickName/firstHeadPhoto keys and the username/headphoto keys
 * with the same values, while the reader reads only the latter plus the second-partner keys.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;

import org.json.JSONObject;

public class MessagePersonWorkModel extends TopicMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String JSON_WORK_ID = "workid";
    private static final String JSON_SONG_NAME = "songname";
    private static final String JSON_USER_NAME = "username";
    private static final String JSON_WORK_TITLE = "worktitle";
    private static final String JSON_COVER = "cover";
    private static final String JSON_HEADPHOTO = "headphoto";
    private static final String JSON_FIRST_PHOTO = "firstHeadPhoto";
    private static final String JSON_SECOND_PHOTO = "secondHeadPhoto";
    private static final String JSON_SECOND_NAME = "secondNickName";
    private static final String JSON_FIRST_NAME = "firstNickName";
    public ChatWorkMessage getWorkMessage() {
        return workMessage;
    }
    void setWorkMessage(ChatWorkMessage workMessage) {
        this.workMessage = workMessage;
    }
    /**
     * Payload set through the package-private setter. It is null when the model was built from
     * null inputs.
     */
    private ChatWorkMessage workMessage;
    /**
     * Private so that instances come only from builderMessageWorkModel.
     */
    private MessagePersonWorkModel() {

    }
    /**
     * Always returns a new model. If either argument is null, no fields are copied and the payload
     * stays null.
     */
    public static MessagePersonWorkModel builderMessageWorkModel(TopicMessage message, ChatWorkMessage chatMessage) {
        MessagePersonWorkModel msg = new MessagePersonWorkModel();
        if (message != null && chatMessage != null) {
            copyTopicMessageInfo(message, msg);
            msg.setWorkMessage(chatMessage);
        }
        return msg;
    }
    /**
     * Serializes with the second argument false and overwrites the message's content. Returns the
     * same instance, unchanged when either argument is null.
     */
    public static TopicMessage builderTopicMessage(TopicMessage message, ChatWorkMessage chatMessage) {
        if (message != null && chatMessage != null) {
            message.setContent(workMessageToString(chatMessage, false));
        }
        return message;
    }
    /**
     * Copies each listed base field by plain assignment. Any TopicMessage field missing from this
     * list does not reach the model.
     */
    private static void copyTopicMessageInfo(TopicMessage message, MessagePersonWorkModel workModel) {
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
    /**
     * Never returns null: empty content and malformed JSON each yield a fresh empty
     * ChatWorkMessage. Keys missing from valid JSON come back as empty strings through optString.
     */
    public static ChatWorkMessage parseContentJson(String content) {
        ChatWorkMessage chatWorkMessage;
        if (!TextUtils.isEmpty(content)) {
            chatWorkMessage = new ChatWorkMessage();
            try {
                JSONObject jsonObject = new JSONObject(content);
                chatWorkMessage.setWorkid(jsonObject.optString(JSON_WORK_ID));
                chatWorkMessage.setCover(jsonObject.optString(JSON_COVER));
                chatWorkMessage.setSongname(jsonObject.optString(JSON_SONG_NAME));
                chatWorkMessage.setUsername(jsonObject.optString(JSON_USER_NAME));
                chatWorkMessage.setWorktitle(jsonObject.optString(JSON_WORK_TITLE));
                chatWorkMessage.setHeadphoto(jsonObject.optString(JSON_HEADPHOTO));
                // The second-partner keys fill the partner fields, matching the keys the writer
                // uses for getPartnerPhoto and getPartnerName.
                chatWorkMessage.setPartnerPhoto(jsonObject.optString(JSON_SECOND_PHOTO));
                chatWorkMessage.setPartnerName(jsonObject.optString(JSON_SECOND_NAME));
                return chatWorkMessage;
            } catch (Exception e) {
                e.printStackTrace();
                return new ChatWorkMessage();
            }
        } else {
            return new ChatWorkMessage();
        }
    }
    /**
     * Returns null for a null message. For example, username "A" and headphoto "h" produce
     * username and firstNickName both "A", and headphoto and firstHeadPhoto both "h".
     */
    public static String workMessageToString(ChatWorkMessage workMessage, boolean isStarSharing) {
        if (workMessage != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(JSON_WORK_ID, workMessage.getWorkid());
            jsonObject.addProperty(JSON_SONG_NAME, workMessage.getSongname());
            jsonObject.addProperty(JSON_USER_NAME, workMessage.getUsername());
            jsonObject.addProperty(JSON_WORK_TITLE, workMessage.getWorktitle());
            jsonObject.addProperty(JSON_COVER, workMessage.getCover());
            jsonObject.addProperty(JSON_HEADPHOTO, workMessage.getHeadphoto());
            jsonObject.addProperty(JSON_SECOND_PHOTO, workMessage.getPartnerPhoto());
            jsonObject.addProperty(JSON_SECOND_NAME, workMessage.getPartnerName());
            jsonObject.addProperty(JSON_FIRST_NAME, workMessage.getUsername());
            jsonObject.addProperty(JSON_FIRST_PHOTO, workMessage.getHeadphoto());
            return jsonObject.toString();
        } else {
            return null;
        }
    }
    public static MessagePersonWorkModel topicMessage2messagePersonWorkModel(TopicMessage baseTopicMessage) {
        return null;
    }
}
