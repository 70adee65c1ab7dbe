/*
 * Wraps a stored chat message whose content field holds a JSON payload describing a song or movie
 * record, and converts between that string and a ChatRecord. On the sending side,
 * builderTopicMessage and setLocalSongId serialize a ChatRecord into the message's content. On the
 * receiving side, topicMessage2messageRecordModel checks the content type, copies the header
 * fields into a new model and parses the content. parseContentJson and recordMessageToString share
 * the same six key constants, so both sides of the format must change together. The constructor is
 * private, so instances come only from the static factories.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;

import org.json.JSONObject;

public class MessageRecordModel extends TopicMessage implements Serializable {

    /**
     * JSON keys of the content payload. The writer emits all six; the reader requires nickname,
     * songname and localsongid and treats the rest as optional.
     */
    private static final String JSON_SONG_NAME = "songname";

    private static final String JSON_LOCAL_SONG_ID = "localsongid";

    private static final String JSON_IS_MOIVE = "ismovie";

    private static final String JSON_SONG_PHOTO = "songphoto";

    private static final String JSON_LOCAL_PATH = "localpath";

    private static final String JSON_NICK_NAME = "nickname";

    /**
     * Parsed payload of the content. It stays null on a model that was never given one, and the
     * instance getters then return null or false.
     */
    private ChatRecord recordMessage;

    private static final long serialVersionUID = 1L;

    private MessageRecordModel() {
    }

    public static MessageRecordModel builderMessageRecordModel(TopicMessage message, ChatRecord recordMessage) {
        if (message == null || recordMessage == null) {
            return null;
        }
        // Both inputs were checked above, so unlike the room and topic builders this factory
        // returns null rather than an empty model.
        MessageRecordModel model = new MessageRecordModel();
        // Header fields are copied by direct assignment; content is copied as the raw JSON string
        // and is not reparsed here, so it is not checked against recordMessage.
        copyTopicMessageInfo(message, model);
        model.setRecordMessage(recordMessage);
        return model;
    }

    public static TopicMessage builderTopicMessage(TopicMessage message, ChatRecord recordMessage) {
        if (message != null && recordMessage != null) {
            // Passes false for isSender, so the local path is written into the content.
            String content = recordMessageToString(recordMessage, false);
            message.setContent(content);
        }
        return message;
    }

    /**
     * Shallow, field-by-field copy of the shared message fields; only the fields listed here carry
     * over to the model.
     */
    private static void copyTopicMessageInfo(TopicMessage message, MessageRecordModel model) {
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

    public static ChatRecord parseContentJson(String recordContentJson) {
        ChatRecord chatRecord = null;
        // Null or empty content yields null without attempting to parse.
        if (!TextUtils.isEmpty(recordContentJson)) {
            chatRecord = new ChatRecord();
            try {

                JSONObject recordJsonObject = new JSONObject(recordContentJson);

                // getString throws if nickname, songname or localsongid is missing, and the catch
                // below then turns the whole result into null.
                chatRecord.setNickName(recordJsonObject.getString(JSON_NICK_NAME));

                chatRecord.setSongName(recordJsonObject.getString(JSON_SONG_NAME));
                chatRecord.setLocalSongId(recordJsonObject.getString(JSON_LOCAL_SONG_ID));
                // songphoto is optional and falls back to an empty string, while a missing ismovie
                // leaves ChatRecord's default untouched.
                chatRecord.setSongPhoto(recordJsonObject.has(JSON_SONG_PHOTO) ? recordJsonObject
                        .getString(JSON_SONG_PHOTO) : "");
                if (recordJsonObject.has(JSON_IS_MOIVE)) {
                    chatRecord.setMovieRecord(recordJsonObject.getBoolean(JSON_IS_MOIVE));
                }
                // isNull is true both for an absent key and for an explicit JSON null, which is
                // how recordMessageToString writes a null local path.
                if (!recordJsonObject.isNull(JSON_LOCAL_PATH)) {
                    chatRecord.setLocalPath(recordJsonObject.getString(JSON_LOCAL_PATH));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse error discards the partly filled record, so callers see either a
                // record with all required fields or null.
                chatRecord = null;
            }
        }
        return chatRecord;
    }

    public static String recordMessageToString(ChatRecord recordMessage, boolean isSender) {
        String result = null;
        if (recordMessage != null) {
            JsonObject json = new JsonObject();
            // With isSender false the output looks like
            // {"localsongid":"7","localpath":"/a.mp3","nickname":"n","songname":"s","songphoto":"p","ismovie":false};
            // with true the localpath key is left out.
            json.addProperty(JSON_LOCAL_SONG_ID, recordMessage.getLocalSongId());
            if (!isSender) {
                json.addProperty(JSON_LOCAL_PATH, recordMessage.getLocalPath());
            }
            json.addProperty(JSON_NICK_NAME, recordMessage.getNickName());
            json.addProperty(JSON_SONG_NAME, recordMessage.getSongName());
            json.addProperty(JSON_SONG_PHOTO, recordMessage.getSongPhoto());
            json.addProperty(JSON_IS_MOIVE, recordMessage.isMovieRecord());
            result = json.toString();
        }
        return result;
    }

    public static TopicMessage setLocalSongId(TopicMessage message, String localId) {
        if (message != null) {
            // Round-trips the content: parse it, change one field, then serialize again with
            // isSender false. If the content does not parse, the message is returned unchanged.
            ChatRecord record = MessageRecordModel.parseContentJson(message.getContent());
            if (record != null) {
                record.setLocalSongId(localId);
                String content = MessageRecordModel.recordMessageToString(record, false);
                message.setContent(content);
            }
        }
        return message;
    }

    public static MessageRecordModel topicMessage2messageRecordModel(TopicMessage topicMessage) {
        // Returns a model only when content is non-empty, its content type is TYPE_LOCAL_RECORD
        // and the JSON parses with its required keys; every other case gives null.
        if (topicMessage != null && !TextUtils.isEmpty(topicMessage.getContent()) && TopicMessage
                .getContentType(topicMessage) == TopicMessage.TYPE_LOCAL_RECORD) {
            MessageRecordModel recordModel = new MessageRecordModel();
            MessageRecordModel.copyTopicMessageInfo(topicMessage, recordModel);
            ChatRecord recordMessage = parseContentJson(topicMessage.getContent());
            if (recordMessage != null) {
                recordModel.setRecordMessage(recordMessage);
                return recordModel;
            }
        }
        return null;
    }

    public String getLocalPath() {
        String localPath = null;
        if (recordMessage != null) {
            localPath = recordMessage.getLocalPath();
        }
        return localPath;
    }

    public ChatRecord getRecordMessage() {
        return recordMessage;
    }

    /**
     * The record is identified by its local song id, or null when no payload is attached.
     */
    public String getrecordId() {
        return recordMessage == null ? null : recordMessage.getLocalSongId();
    }

    public boolean isMovieRecord() {
        return recordMessage == null ? false : recordMessage.isMovieRecord();
    }

    void setRecordMessage(ChatRecord recordMessage) {
        this.recordMessage = recordMessage;
    }
}
