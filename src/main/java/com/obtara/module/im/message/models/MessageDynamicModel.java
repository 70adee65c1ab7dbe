/*
 * Packs a ChatDynamicMessage into a message's content as JSON and unpacks it again.
 * dynamicMessageToString writes the flat string fields plus the image list, and
 * builderDynamicMessage stores the result in the message in place. parseContentJson reads the same
 * keys back, and builderMessageDynamicModel pairs a received message with its payload. The image
 * list travels as a JSON string nested inside the outer object, so both sides must encode and
 * decode it with Gson.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.service.claw.bean.MomentPhoto;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class MessageDynamicModel extends BaseTopicMessage implements Serializable {


    public ChatDynamicMessage getChatDynamicMessage() {
        return chatDynamicMessage;
    }

    public void setChatDynamicMessage(ChatDynamicMessage chatDynamicMessage) {
        this.chatDynamicMessage = chatDynamicMessage;
    }

    /**
     * Payload attached by builderMessageDynamicModel. It stays null on a model built from null
     * inputs.
     */
    private ChatDynamicMessage chatDynamicMessage;

    private static final String JSON_WORK_ID = "workid";
    private static final String JSON_NICKNAME = "nickname";
    private static final String JSON_HEADPHOTO = "headphoto";
    private static final String JSON_TEXT = "text";
    private static final String JSON_PHOTOS = "images";
    private static final String JSON_REFERWORKID = "referworkId";
    private static final String JSON_WORKCOVER = "workcover";
    private static final String JSON_WORKNAME= "workname";
    private static final String JSON_AUTHORNAME= "authorname";
    private static final String JSON_ISPRICATE = "ispricate";
    private static final String JSON_USERID = "userid";

    /**
     * Always returns a new model. With a null argument nothing is copied and the payload stays
     * null.
     */
    public static MessageDynamicModel builderMessageDynamicModel(TopicMessage message, ChatDynamicMessage chatMessage) {
        MessageDynamicModel msg = new MessageDynamicModel();
        if (message != null && chatMessage != null) {
            copyTopicMessageInfo(message, msg);
            msg.setChatDynamicMessage(chatMessage);
        }
        return msg;
    }

    /**
     * Writes into the given message and returns it. Null arguments leave the message unchanged.
     */
    public static TopicMessage builderDynamicMessage(TopicMessage message, ChatDynamicMessage chatMessage) {
        if (message != null && chatMessage != null) {
            message.setContent(dynamicMessageToString(chatMessage));
        }
        return message;
    }

    public static String dynamicMessageToString(ChatDynamicMessage chatMessage) {
        if (chatMessage != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(JSON_WORK_ID, chatMessage.getWorkId());
            jsonObject.addProperty(JSON_NICKNAME, chatMessage.getNickname());
            jsonObject.addProperty(JSON_HEADPHOTO, chatMessage.getHeadphoto());
            jsonObject.addProperty(JSON_TEXT, chatMessage.getText());
            // The list is Gson-encoded to text and stored as a string property, so its value is a
            // quoted JSON array rather than a nested array. parseContentJson decodes it with a
            // TypeToken.
            jsonObject.addProperty(JSON_PHOTOS, GlobalConfig.getGson().toJson(chatMessage.getImages()));
            jsonObject.addProperty(JSON_REFERWORKID, chatMessage.getReferworkId());
            jsonObject.addProperty(JSON_WORKCOVER, chatMessage.getWorkcover());
            jsonObject.addProperty(JSON_WORKNAME, chatMessage.getWorkname());
            jsonObject.addProperty(JSON_AUTHORNAME, chatMessage.getAuthorname());
            jsonObject.addProperty(JSON_AUTHORNAME, chatMessage.getAuthorname());
            jsonObject.addProperty(JSON_ISPRICATE, chatMessage.getIsPrivate());
            jsonObject.addProperty(JSON_USERID,chatMessage.getUserid());

            return jsonObject.toString();
        } else {
            return null;
        }

    }


    /**
     * Never returns null: empty input and any parse failure both give a fresh empty
     * ChatDynamicMessage. Missing string keys become empty strings, and a missing ispricate key
     * becomes 0 through optInt.
     */
    public static ChatDynamicMessage parseContentJson(String content) {
        ChatDynamicMessage chatMessage;
        if (!TextUtils.isEmpty(content)) {
            chatMessage = new ChatDynamicMessage();
            try {
                JSONObject jsonObject = new JSONObject(content);
                chatMessage.setWorkId(jsonObject.optString(JSON_WORK_ID));
                chatMessage.setNickname(jsonObject.optString(JSON_NICKNAME));
                chatMessage.setHeadphoto(jsonObject.optString(JSON_HEADPHOTO));
                chatMessage.setText(jsonObject.optString(JSON_TEXT));
                // The TypeToken keeps the List<MomentPhoto> element type, which a plain class
                // literal would lose to erasure, so Gson builds MomentPhoto objects instead of
                // maps.
                Type type = new TypeToken<List<MomentPhoto>>(){}.getType();
                // An absent images key gives an empty string, and Gson's fromJson returns null for
                // empty input, so the images list can end up null.
                chatMessage.setImages((List<MomentPhoto>) GlobalConfig.getGson().fromJson(jsonObject.optString(JSON_PHOTOS), type));
                chatMessage.setReferworkId(jsonObject.optString(JSON_REFERWORKID));
                chatMessage.setWorkcover(jsonObject.optString(JSON_WORKCOVER));
                chatMessage.setWorkname(jsonObject.optString(JSON_WORKNAME));
                chatMessage.setAuthorname(jsonObject.optString(JSON_AUTHORNAME));
                chatMessage.setIsPrivate(jsonObject.optInt(JSON_ISPRICATE));

            } catch (Exception e) {
                e.printStackTrace();
                return new ChatDynamicMessage();
            }
            return chatMessage;
        } else {
            return new ChatDynamicMessage();
        }
    }
}
