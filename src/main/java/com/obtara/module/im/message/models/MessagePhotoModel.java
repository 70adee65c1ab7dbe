/*
 * Encodes a chat photo's id, URL, size, upload key and token, and optionally its local path, as
 * JSON in a message's content, and wraps received messages as MessagePhotoModel.
 * photoMessageToString and builderTopicMessage produce the content. parseContentJson accepts
 * either that JSON or a bare id string, and builderMessagePhotoModel copies a message and attaches
 * its Photo. photo2BaseModel builds a model for a local photo from the user returned by an
 * ARouter-looked-up LoginService.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.jess.arms.utils.CLog;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;

import java.io.Serializable;

import org.json.JSONObject;

public class MessagePhotoModel extends TopicMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String JSON_IMAGE_ID = "imageID";
    private static final String JSON_IMAGE_URL = "imageUrl";
    private static final String JSON_IMAGE_WIDTH = "width";
    private static final String JSON_IMAGE_HEIGHT = "height";
    private static final String JSON_IMAGE_UPLOAD_KEY = "key";
    private static final String JSON_IMAGE_UPLOAD_TOKEN = "token";
    private static final String JSON_PHOTO_LOCALFILE = "photo_path";

    /**
     * The attached Photo. getPhotoId and getLocalPath return null while it is unset.
     */
    private Photo photoMessage;

    private MessagePhotoModel() {
    }

    /**
     * Returns null, not an empty model, when either argument is null. Otherwise it returns a copy
     * of the message carrying the photo.
     */
    public static MessagePhotoModel builderMessagePhotoModel(TopicMessage topicMessage, Photo photo) {
        MessagePhotoModel msg = null;

        if (topicMessage != null && photo != null) {
            msg = new MessagePhotoModel();
            copyTopicMessageInfo(topicMessage, msg);
            msg.setPhotoMessage(photo);
        }

        return msg;
    }

    /**
     * Overwrites the content in place and returns the same message. With forceFullContent true,
     * the local path is left out of the JSON.
     */
    public static TopicMessage builderTopicMessage(TopicMessage message, Photo photoMessage, boolean forceFullContent) {
        if (message != null && photoMessage != null) {
            message.setContent(photoMessageToString(photoMessage, forceFullContent));
        }

        return message;
    }

    public static TopicMessage setChatPhotoid(TopicMessage message, String chatPhotoId) {
        return message;
    }

    /**
     * Plain field-by-field assignment. A base field not listed here is not carried into the model.
     */
    private static void copyTopicMessageInfo(TopicMessage message, MessagePhotoModel photoModel) {
        photoModel.id = message.id;
        photoModel.content = message.content;
        photoModel.msgid = message.msgid;
        photoModel.timestamp = message.timestamp;
        photoModel.targetid = message.targetid;
        photoModel.msgtype = message.msgtype;
        photoModel.type = message.type;
        photoModel.sendStatus = message.sendStatus;
        photoModel.readStatus = message.readStatus;
        photoModel.extra = message.extra;
        photoModel.sourceid = message.sourceid;
        photoModel.lastId = message.lastId;
        photoModel.image = message.image;
        photoModel.url = message.url;
        photoModel.targetHeadPhoto = message.targetHeadPhoto;
        photoModel.targetUserName = message.targetUserName;
        photoModel.skinid = message.skinid;
    }

    void setPhotoMessage(Photo photoMessage) {
        this.photoMessage = photoMessage;
    }

    public Photo getPhotoMessage() {
        return this.photoMessage;
    }

    /**
     * Returns null for empty content or any parse error. Content containing the text imageID is
     * parsed as JSON, reading each key only when present. Other content is taken whole as the chat
     * photo id, so "abc" yields a Photo whose chat photo id is "abc".
     */
    public static Photo parseContentJson(String content) {
        Photo photo;
        if (!TextUtils.isEmpty(content)) {
            photo = new Photo();
            try {
                CLog.v("leown", "photo---" + content);
                // A substring test picks the format before parsing. It is case-sensitive, so only
                // the exact key spelling selects the JSON path.
                if (content.contains(JSON_IMAGE_ID)) {
                    JSONObject jsonObject = new JSONObject(content);

                    if (jsonObject.has(JSON_IMAGE_ID)) {
                        photo.setChatPhotoid(jsonObject.getString(JSON_IMAGE_ID));
                    }

                    if (jsonObject.has(JSON_PHOTO_LOCALFILE)) {
                        photo.setPath(jsonObject.getString(JSON_PHOTO_LOCALFILE));
                    }

                    if (jsonObject.has(JSON_IMAGE_URL)) {
                        photo.setUrl(jsonObject.getString(JSON_IMAGE_URL));
                    }

                    if (jsonObject.has(JSON_IMAGE_WIDTH)) {
                        // getInt throws if the value is not numeric, and the catch below turns
                        // that into a null result for the whole photo.
                        photo.setWidth(jsonObject.getInt(JSON_IMAGE_WIDTH));
                    }

                    if (jsonObject.has(JSON_IMAGE_HEIGHT)) {
                        photo.setHeight(jsonObject.getInt(JSON_IMAGE_HEIGHT));
                    }

                    if (jsonObject.has(JSON_IMAGE_UPLOAD_KEY)) {
                        photo.setKey(jsonObject.getString(JSON_IMAGE_UPLOAD_KEY));
                    }

                    if (jsonObject.has(JSON_IMAGE_UPLOAD_TOKEN)) {
                        photo.setToken(jsonObject.getString(JSON_IMAGE_UPLOAD_TOKEN));
                    }
                } else {
                    photo.setChatPhotoid(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }

        return photo;
    }

    /**
     * Returns null for a null photo. forceFullContent true omits photo_path, while false adds it
     * after the six other keys.
     */
    public static String photoMessageToString(Photo photoMessage, boolean forceFullContent) {
        if (photoMessage != null) {
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty(JSON_IMAGE_ID, photoMessage.getChatPhotoid());
            jsonObject.addProperty(JSON_IMAGE_URL, photoMessage.getUrl());
            jsonObject.addProperty(JSON_IMAGE_WIDTH, photoMessage.getWidth());
            jsonObject.addProperty(JSON_IMAGE_HEIGHT, photoMessage.getHeight());
            jsonObject.addProperty(JSON_IMAGE_UPLOAD_KEY, photoMessage.getKey());
            jsonObject.addProperty(JSON_IMAGE_UPLOAD_TOKEN, photoMessage.getToken());

            if (!forceFullContent) {
                jsonObject.addProperty(JSON_PHOTO_LOCALFILE, photoMessage.getPath());
            }

            return jsonObject.toString();
        } else {
            return null;
        }
    }

    public static MessagePhotoModel topicMessage2messagePhotoModel(TopicMessage baseTopicMessage) {
        return null;
    }

    public String getPhotoId() {
        if (photoMessage != null) {
            return photoMessage.getChatPhotoid();
        }

        return null;
    }

    /**
     * The login result and its user must be non-null, or the chained getters throw. The method
     * marks the model as an image message stamped with the current time, writes a content string
     * holding the local path, and sets sourceid from the photo's id.
     */
    public static MessagePhotoModel photo2BaseModel(Photo photo) {
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        MessagePhotoModel photoModel = new MessagePhotoModel();
        photoModel.setTargetUserName(loginService.getLoginResult().getUser().getNickname());
        photoModel.setTargetHeadPhoto(loginService.getLoginResult().getUser().getHeadphoto());
        photoModel.setTargetid(loginService.getUserId());
        photoModel.setMsgtype("image");
        photoModel.setPhotoMessage(photo);
        // Concatenating with the empty string turns the millisecond long into its decimal text.
        photoModel.setTimestamp("" + System.currentTimeMillis());
        photoModel.setContent(
                "{\"imageid\":\"" + null + "\",\"photo_path\":\"" + photo.getPath() + "\"}");
        photoModel.setSourceid(photo.getPhotoId());

        return photoModel;
    }
    public String getLocalPath() {
        if (photoMessage != null) {
            return photoMessage.getPath();
        }

        return null;
    }
}
