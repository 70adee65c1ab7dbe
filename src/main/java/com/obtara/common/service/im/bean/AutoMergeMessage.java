/*
 * Gson-serializable record of a merge between the user's own work and a partner's work, extending
 * RecordBase with file paths, both sides' names and photos, song data and upload progress flags.
 * fromJson and transToJson round-trip it through JSON. getKey joins the two work ids into one
 * lookup key. The RecordBase overrides report the message id as the project id and a fixed play
 * mode.
 */
package com.obtara.common.service.im.bean;

import com.google.gson.Gson;
import com.obtara.common.service.publish.bean.model.RecordBase;

import java.io.Serializable;

public class AutoMergeMessage extends RecordBase implements Serializable {

    private int startIndex;
    private int endIndex;
    private String coverFilePath;
    private String videoFilePath;
    private String audioFilePath;
    private String messageId;
    private String partnerName;
    private String partnerHeadPhoto;
    private String ownUserId;
    private String ownName;
    private String ownHeadPhoto;
    private String ownWorkId;
    private String partnerWorkId;
    private String workName;
    private String workTitle;
    private String songId;
    private String songUrl;
    private int syntheticType;
    private String partnerUserId;
    /**
     * Kept as an opaque string; nothing in this class parses it.
     */
    private String segmentInfoString;
    // 是否上传过混音文件
    private boolean isMixUploaded;
    // 是否上传过私信消息
    private boolean isUploadedInMessage;
    private String senderId;
    private boolean isPublished;

    /**
     * Builds a new Gson on each call and maps JSON keys straight onto field names, since no field
     * is annotated; renaming a field therefore stops older stored JSON from filling it. Malformed
     * input throws Gson's JsonSyntaxException.
     */
    public static AutoMergeMessage fromJson(String data) {
        Gson gson = new Gson();
        return gson.fromJson(data, AutoMergeMessage.class);
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getPartnerHeadPhoto() {
        return partnerHeadPhoto;
    }

    public String getOwnUserId() {
        return ownUserId;
    }

    public String getOwnName() {
        return ownName;
    }

    public String getOwnHeadPhoto() {
        return ownHeadPhoto;
    }

    public String getOwnWorkId() {
        return ownWorkId;
    }

    public String getPartnerWorkId() {
        return partnerWorkId;
    }

    public String getWorkName() {
        return workName;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    /**
     * Reads the field songId, so the JSON key is songId even though the accessor spells ID.
     */
    public String getSongID() {
        return songId;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public int getSyntheticType() {
        return syntheticType;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public String getSegmentInfoString() {
        return segmentInfoString;
    }

    /**
     * Joins the two work ids with an underscore, e.g. ownWorkId 12 and partnerWorkId 34 give
     * 12_34; an unset id appears as the text null, as in 12_null.
     */
    public String getKey() {
        return ownWorkId + "_" + partnerWorkId;
    }

    public String getCoverFilePath() {
        return coverFilePath;
    }

    /**
     * The JSON key for this flag is the field name isMixUploaded, not mixUploaded.
     */
    public boolean isMixUploaded() {
        return isMixUploaded;
    }

    public boolean isUploadedInMessage() {
        return isUploadedInMessage;
    }

    public boolean isPublished() {
        return isPublished;
    }

    public String getSenderId() {
        return senderId;
    }


    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setCoverFilePath(String path) {
        this.coverFilePath = path;
    }

    public void setVideoFilePath(String path) {
        this.videoFilePath = path;
    }

    public void setAudioFilePath(String path) {
        this.audioFilePath = path;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPartnerName(String name) {
        this.partnerName = name;
    }

    public void setPartnerHeadPhoto(String url) {
        this.partnerHeadPhoto = url;
    }

    public void setOwnUserId(String ownUserId) {
        this.ownUserId = ownUserId;
    }

    public void setOwnName(String ownName) {
        this.ownName = ownName;
    }

    public void setOwnHeadPhoto(String url) {
        this.ownHeadPhoto = url;
    }

    public void setOwnWorkId(String ownWordId) {
        this.ownWorkId = ownWordId;
    }

    public void setPartnerWorkId(String partnerWordId) {
        this.partnerWorkId = partnerWordId;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public void setWorkTitle(String workName) {
        this.workTitle = workName;
    }

    public void setSongID(String songID) {
        this.songId = songID;
    }

    public void setSongUrl(String url) {
        this.songUrl = url;
    }

    public void setSegmentInfoString(String segmentInfoString) {
        this.segmentInfoString = segmentInfoString;
    }

    public void setSyntheticType(int syntheticType) {
        this.syntheticType = syntheticType;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    /**
     * Writes isMixUploaded; the parameter name differs from the field, but the value is stored
     * unchanged.
     */
    public void setMixUploaded(boolean isVideoUploaded) {
        this.isMixUploaded = isVideoUploaded;
    }

    public void setUploadedInMessage(boolean isPostComplete) {
        this.isUploadedInMessage = isPostComplete;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }


    /**
     * Together with isMixUploaded and isUploadedInMessage, this makes up the three progress flags,
     * all false until set or parsed.
     */
    public void setPublished(boolean publish) {
        isPublished = publish;
    }
    /**
     * Uses the message id as the project id, so a record without a messageId reports null.
     */
    @Override
    public String getProjectId() {
        return this.getMessageId();
    }

    /**
     * Writes every non-transient field of this class and of its RecordBase superclass; fields
     * holding null are left out under Gson's default settings.
     */
    public String transToJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
    /**
     * Always 202, whatever the state of this record.
     */
    @Override
    public int getPlaySingMode() {
        return 202;
    }
}
