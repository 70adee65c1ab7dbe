/*
 * Carries a ChatUserMessage's user id, nickname, uniqid, head photo and signature in a message's
 * content as a five-key JSON object. cardMessageToString builds the JSON and builderTopicMessage
 * stores it in a message in place. parseContentJson reads it back with org.json, and
 * builderMessageUserCarsModel wraps a received message and its card in a MessageProfileModel copy.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;

import org.json.JSONObject;

public class MessageProfileModel extends TopicMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String JSON_CARD_USERID = "userid";
    private static final String JSON_CARD_NICKNAME = "nickname";
    private static final String JSON_CARD_UNIQID = "uniqid";
    private static final String JSON_CARD_HEADPHOTO = "headphoto";
    private static final String JSON_CARD_SIGNATURE = "signature";

    /**
     * Card set by builderMessageUserCarsModel or by the public setter.
     */
    private ChatUserMessage chatUserMessage;

    /**
     * Private so that instances come only from builderMessageUserCarsModel.
     */
    private MessageProfileModel() {

    }

    /**
     * Returns null when either argument is null. Otherwise it returns a new model with the
     * message's base fields and the card attached.
     */
    public static MessageProfileModel builderMessageUserCarsModel(TopicMessage message, ChatUserMessage chatMessage) {
        MessageProfileModel msg = null;
        if (message != null && chatMessage != null) {
            msg = new MessageProfileModel();
            copyTopicMessageInfo(message, msg);
            msg.setChatUserMessage(chatMessage);
        }
        return msg;
    }

    /**
     * Only the message is null-checked. A null card makes cardMessageToString return null, so the
     * content is overwritten with null. Returns the same instance.
     */
    public static TopicMessage builderTopicMessage(TopicMessage message, ChatUserMessage chatMessage) {

        if (message != null) {
            message.setContent(cardMessageToString(chatMessage));
        }

        return message;
    }

    /**
     * Returns null for a null card. Otherwise it writes one JSON property per card field, each
     * under the key parseContentJson reads back.
     */
    public static String cardMessageToString(ChatUserMessage chatMessage) {
        if (chatMessage != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(JSON_CARD_USERID, chatMessage.getUserid());
            jsonObject.addProperty(JSON_CARD_NICKNAME, chatMessage.getNickname());
            jsonObject.addProperty(JSON_CARD_UNIQID, chatMessage.getUniqid());
            jsonObject.addProperty(JSON_CARD_HEADPHOTO, chatMessage.getHeadphoto());
            jsonObject.addProperty(JSON_CARD_SIGNATURE, chatMessage.getSignature());
            return jsonObject.toString();
        } else {
            return null;
        }
    }

    /**
     * Field-by-field assignment of the listed base fields. Anything not listed is not carried into
     * the model.
     */
    private static void copyTopicMessageInfo(TopicMessage message, MessageProfileModel cardModel) {
        cardModel.id = message.id;
        cardModel.content = message.content;
        cardModel.msgid = message.msgid;
        cardModel.timestamp = message.timestamp;
        cardModel.targetid = message.targetid;
        cardModel.msgtype = message.msgtype;
        cardModel.type = message.type;
        cardModel.sendStatus = message.sendStatus;
        cardModel.readStatus = message.readStatus;
        cardModel.extra = message.extra;
        cardModel.sourceid = message.sourceid;
        cardModel.lastId = message.lastId;
        cardModel.image = message.image;
        cardModel.url = message.url;
        cardModel.targetHeadPhoto = message.targetHeadPhoto;
        cardModel.targetUserName = message.targetUserName;
        cardModel.skinid = message.skinid;
    }

    /**
     * Returns null for null or empty content and for malformed JSON, so callers must null-check.
     * Keys missing from valid JSON become empty strings through optString.
     */
    public static ChatUserMessage parseContentJson(String content) {
        ChatUserMessage cardMessage;
        if (!TextUtils.isEmpty(content)) {
            cardMessage = new ChatUserMessage();
            try {
                JSONObject jsonObject = new JSONObject(content);
                cardMessage.setUserid(jsonObject.optString(JSON_CARD_USERID));
                cardMessage.setHeadphoto(jsonObject.optString(JSON_CARD_HEADPHOTO));
                cardMessage.setNickname(jsonObject.optString(JSON_CARD_NICKNAME));
                cardMessage.setUniqid(jsonObject.optString(JSON_CARD_UNIQID));
                cardMessage.setSignature(jsonObject.optString(JSON_CARD_SIGNATURE));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }

        return cardMessage;
    }

    public ChatUserMessage getChatUserMessage() {
        return chatUserMessage;
    }

    public void setChatUserMessage(ChatUserMessage chatUserMessage) {
        this.chatUserMessage = chatUserMessage;
    }
}
