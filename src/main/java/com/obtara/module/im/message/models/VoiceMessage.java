/*
 * ORMLite entity for table voice_message describing one voice clip. It holds the local file path,
 * server-side voice id, length in an unspecified unit, encoding and upload URL, plus a
 * database-generated int id. Each constructor sets a different subset of fields: a path only, a
 * path with length and URL, or a path with voice id and length. Fields a constructor skips stay
 * null or 0 until their setters run.
 */
package com.obtara.module.im.message.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "voice_message")
public class VoiceMessage implements Serializable {

    /**
     * 本地录音生成的路径
     */
    @DatabaseField
    private String localPath;
    /**
     * 网络拿到的语音的id
     */
    @DatabaseField
    private String voiceId;
    /**
     * 语音的时长
     */
    @DatabaseField
    private int voiceLength;
    /**
     * 表的id
     */
    @DatabaseField(generatedId = true, uniqueCombo = true, index = true, canBeNull = false)
    private int id;
    /**
     * 语音的编码格式
     */
    @DatabaseField
    private String voiceEncode;
    /** Where the clip was uploaded; a received clip is downloaded from here. */
    @DatabaseField
    private String voiceUrl;

    public VoiceMessage() {
        super();
    }

    public VoiceMessage(String localPath) {
        super();
        this.localPath = localPath;
    }

    /**
     * Both three-argument constructors start with the path. They differ only in the order of the
     * int and the String, and that order decides whether the String is stored as voiceUrl or as
     * voiceId.
     */
    public VoiceMessage(String localPath, int voiceLength, String voiceUrl) {
        this.localPath = localPath;
        this.voiceLength = voiceLength;
        this.voiceUrl = voiceUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public VoiceMessage(String localPath, String voiceId, int voiceLength) {
        super();
        this.localPath = localPath;
        this.voiceId = voiceId;
        this.voiceLength = voiceLength;
    }

    public int getId() {
        return id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getVoiceEncode() {
        return voiceEncode;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    /**
     * The database assigns id when a row is created, so this setter matters for rows that already
     * exist.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setVoiceEncode(String voiceEncode) {
        this.voiceEncode = voiceEncode;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    private static final long serialVersionUID = -4211426474846607589L;

    /**
     * Expected values for voiceEncode. The field is a free string and the setter does not check it
     * against these constants.
     */
    public static final String ENCODE_TYPE_SPEEX = "encodespeex";

    public static final String ENCODE_TYPE_OPUS = "encodeopus";
}
