/*
 * Wraps a chat message whose content holds a JSON payload describing a voice clip (id, length,
 * local file, upload URL and encoding), and converts between that string and a VoiceMessage. On
 * the sending side, builderTopicMessage writes the payload, while setVoiceId and setVoiceUrl each
 * update one field by parsing the current content, changing it and serializing it again. On the
 * receiving side, topicMessage2messageVoiceModel checks the content type, copies the header fields
 * and parses the content. Serialization always writes an encoding, defaulting to encodespeex, and
 * isOpusEncode reads that value back.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;

import org.json.JSONObject;

public class MessageVoiceModel extends TopicMessage implements Serializable {

    /**
     * Keys of the content payload, shared by parseContentJson and voiceMessageToString. Some keys
     * use underscores and some do not, so each must be copied exactly.
     */
    private static final String JSON_VOICE_ENCODE = "voiceencode";

    /** 本地路径 **/
    private static final String JSON_VOICE_LOCALFILE = "voice_local_file";

    /** 语音id **/
    private static final String JSON_VOICE_ID = "voiceid";

    /** 语音长度 **/
    private static final String JSON_VOICE_LENGTH = "voicelength";

    /** 语音上传地址 **/
    private static final String JSON_VOICE_URL = "voice_url";

    /**
     * Parsed payload; while it is null the getters below return null or zero, and isOpusEncode
     * returns false.
     */
    private VoiceMessage voiceMessage;

    private static final long serialVersionUID = 1L;

    private MessageVoiceModel() {
    }

    /**
     * 构建Model
     */
    public static MessageVoiceModel builderMessageVoiceModel(TopicMessage message, VoiceMessage voiceMessage) {
        // Unlike the room and topic builders, this one returns null when either input is missing.
        if (message == null || voiceMessage == null) {
            return null;
        }
        MessageVoiceModel model = new MessageVoiceModel();
        copyTopicMessageInfo(message, model);
        model.setVoiceMessage(voiceMessage);
        return model;
    }

    /**
     * 构建topicMessage - voice
     */
    public static TopicMessage builderTopicMessage(TopicMessage message, VoiceMessage voiceMessage) {
        if (message != null && voiceMessage != null) {
            // isSender is false, so the local file path is included in the stored content.
            String content = voiceMessageToString(voiceMessage, false);
            message.setContent(content);
        }
        return message;
    }

    /**
     * Shallow copy of the header fields; content keeps the raw JSON string and is not reparsed.
     */
    private static void copyTopicMessageInfo(TopicMessage message, MessageVoiceModel model) {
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
     * Returns null for empty or unparsable input. voiceid and voicelength are required, and
     * voicelength must read as an int. voice_local_file, voiceencode and voice_url are optional and
     * keep the VoiceMessage defaults when absent.
     */
    public static VoiceMessage parseContentJson(String voiceContentJson) {
        VoiceMessage voiceMessage = null;
        if (!TextUtils.isEmpty(voiceContentJson)) {
            // The object is created only after the emptiness check, so empty input yields null
            // without parsing.
            voiceMessage = new VoiceMessage();
            try {
                JSONObject voiceJsonObject = new JSONObject(voiceContentJson);
                voiceMessage.setVoiceId(voiceJsonObject.getString(JSON_VOICE_ID));
                voiceMessage.setVoiceLength(voiceJsonObject.getInt(JSON_VOICE_LENGTH));
                if (voiceJsonObject.has(JSON_VOICE_LOCALFILE)) {
                    voiceMessage.setLocalPath(voiceJsonObject.getString(JSON_VOICE_LOCALFILE));
                }
                if (voiceJsonObject.has(JSON_VOICE_ENCODE)) {
                    voiceMessage.setVoiceEncode(voiceJsonObject.getString(JSON_VOICE_ENCODE));
                }
                // isNull is true both for a missing key and for JSON null, which is what
                // voiceMessageToString writes for a null URL.
                if (!voiceJsonObject.isNull(JSON_VOICE_URL)) {
                    voiceMessage.setVoiceUrl(voiceJsonObject.getString(JSON_VOICE_URL));
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Drops the partly filled object so a failed parse cannot return a voice message
                // with only some fields set.
                voiceMessage = null;
            }
        }
        return voiceMessage;
    }

    public static TopicMessage setVoiceId(TopicMessage message, String voiceId) {
        if (message != null) {
            // If the content is empty or fails to parse, the message is returned with its content
            // unchanged.
            VoiceMessage voiceMessage = MessageVoiceModel.parseContentJson(message.getContent());
            if (voiceMessage != null) {
                voiceMessage.setVoiceId(voiceId);
                // Re-serializing writes the default encoding into the content when none was stored
                // before.
                String content = MessageVoiceModel.voiceMessageToString(voiceMessage, false);
                message.setContent(content);
            }
        }
        return message;
    }

    /** Stores where the clip was uploaded in the message's content; other fields stay. */
    public static TopicMessage setVoiceUrl(TopicMessage message, String voiceUrl) {
        if (message != null) {
            VoiceMessage voiceMessage = MessageVoiceModel.parseContentJson(message.getContent());
            if (voiceMessage != null) {
                voiceMessage.setVoiceUrl(voiceUrl);
                message.setContent(MessageVoiceModel.voiceMessageToString(voiceMessage, false));
            }
        }
        return message;
    }

    public static MessageVoiceModel topicMessage2messageVoiceModel(TopicMessage topicMessage) {
        // Returns a model only for non-empty content of type TYPE_VOICE that parses with voiceid
        // and voicelength present; every other case gives null.
        if (topicMessage != null && !TextUtils.isEmpty(topicMessage.getContent()) && TopicMessage
                .getContentType(topicMessage) == TopicMessage.TYPE_VOICE) {
            MessageVoiceModel voiceModel = new MessageVoiceModel();
            MessageVoiceModel.copyTopicMessageInfo(topicMessage, voiceModel);
            VoiceMessage voiceMessage = parseContentJson(topicMessage.getContent());
            if (voiceMessage != null) {
                voiceModel.setVoiceMessage(voiceMessage);
                return voiceModel;
            }
        }
        return null;
    }

    /**
     * @param isSender      true:不写入本地录音路径;false:写入本地录音路径
     */
    public static String voiceMessageToString(VoiceMessage recordMessage, boolean isSender) {
        String result = null;
        if (recordMessage != null) {
            JsonObject json = new JsonObject();
            json.addProperty(JSON_VOICE_ID, recordMessage.getVoiceId());
            // Example: id "v1", length 5, no encoding and isSender false give
            // {"voiceid":"v1","voice_local_file":...,"voicelength":5,"voice_url":...,"voiceencode":"encodespeex"}.
            // With isSender true the voice_local_file key is omitted.
            if (!isSender) {
                json.addProperty(JSON_VOICE_LOCALFILE, recordMessage.getLocalPath());
            }
            json.addProperty(JSON_VOICE_LENGTH, recordMessage.getVoiceLength());
            json.addProperty(JSON_VOICE_URL, recordMessage.getVoiceUrl());
            String encode = recordMessage.getVoiceEncode();
            // A null or empty encoding is written as encodespeex, so every serialized payload
            // carries voiceencode.
            if(TextUtils.isEmpty(encode)){
                encode = "encodespeex";
            }
            json.addProperty(JSON_VOICE_ENCODE, encode);
            result = json.toString();
        }
        return result;
    }

    void setVoiceMessage(VoiceMessage voiceMessage) {
        this.voiceMessage = voiceMessage;
    }

    public VoiceMessage getVoiceMessage() {
        return voiceMessage;
    }

    /**
     * 获取本地路径
     */
    public String getLocalPath() {
        String path = null;
        if (voiceMessage != null) {
            path = voiceMessage.getLocalPath();
        }
        return path;
    }

    /**
     * @return 语音长度
     */
    public int getVoiceLength() {
        // Zero when no payload is attached.
        int length = 0;
        if (voiceMessage != null) {
            length = voiceMessage.getVoiceLength();
        }
        return length;
    }

    /**
     * 获取音频的id
     */
    public String getVoiceId() {
        String voiceId = null;
        if (voiceMessage != null) {
            voiceId = voiceMessage.getVoiceId();
        }
        return voiceId;
    }

    /**
     * 是否是opus的音频.
     */
    public boolean isOpusEncode() {
        // True only for the exact value encodeopus; the encodespeex default and a missing payload
        // both give false.
        return voiceMessage != null && "encodeopus".equals(voiceMessage.getVoiceEncode());
    }
}
