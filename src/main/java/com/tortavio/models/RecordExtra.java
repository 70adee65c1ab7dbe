/*
 * A plain mutable holder of extra record data that Java serialization can save and restore, and
 * that can be copied with clone. Every field is private and is read only through its accessor.
 * Only some fields have setters: cover, the competition ID, the import-video fields,
 * manfixRecordid and videoBitrate. The others only have getters, so here they are filled only by
 * deserialization, which restores field values directly.
 */
package com.tortavio.models;

import java.io.Serializable;

/**
 * The extra facts of a local record that have no column of their own: imported-video details,
 * chorus partner and segments, competition, cover, score, upload setting and the effects used.
 */
public class RecordExtra implements Serializable, Cloneable {
    /**
     * Fixed at 1L so serialized instances keep matching this class when it changes compatibly;
     * changing it makes reading earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Has a getter but no setter, so it stays null until deserialization fills it.
     */
    private String chorussingerheadphoto;
    private String mCompetitionID;
    private Cover cover;
    /**
     * These four import-video fields start at -1, while importVideoFrom and the other int fields
     * start at 0; their setters store any int unchecked, including -1.
     */
    private int importVideoCoverwidth = -1;
    private int importVideoCoverheight = -1;
    private String importVideoContent;
    private int importVideoFrom;
    private String importVideoHeadcontent;
    private int importVideoNeedrecommend = -1;
    private String importVideoSongname;
    private int importVideotype = -1;
    private String manfixRecordid;
    private int score;
    private int videoBitrate;
    private int isUseVideoProps;
    private String autoRapAccomID;
    private boolean composeMv;
    private boolean localImportVideo;
    private String invalid;
    private int uploadSetting;
    private boolean playSing;
    private boolean recommend;
    /**
     * segments, like the other fields from score onward apart from videoBitrate, has no setter
     * here.
     */
    private String segments;
    private int shortVideo;
    private int totalduration;
    private String yaochangId;

    /**
     * The copy is shallow because Object.clone copies field values as they are. The copy and the
     * original share one Cover instance: calling setCover on the copy leaves the original alone,
     * but changing that Cover object affects both. The String fields are immutable, so sharing
     * them has no such effect.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Because the class implements Cloneable, Object.clone will not throw
        // CloneNotSupportedException here, despite the throws clause.
        return super.clone();
    }

    public String getChorussingerheadphoto() {
        return chorussingerheadphoto;
    }

    public String getmCompetitionID() {
        return mCompetitionID;
    }

    public void setmCompetitionID(String mCompetitionID) {
        this.mCompetitionID = mCompetitionID;
    }

    public Cover getCover() {
        return cover;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    public int getImportVideoCoverwidth() {
        return importVideoCoverwidth;
    }

    public void setImportVideoCoverwidth(int importVideoCoverwidth) {
        this.importVideoCoverwidth = importVideoCoverwidth;
    }

    public int getImportVideoCoverheight() {
        return importVideoCoverheight;
    }

    public void setImportVideoCoverheight(int importVideoCoverheight) {
        this.importVideoCoverheight = importVideoCoverheight;
    }

    public String getImportVideoContent() {
        return importVideoContent;
    }

    public void setImportVideoContent(String importVideoContent) {
        this.importVideoContent = importVideoContent;
    }

    public int getImportVideoFrom() {
        return importVideoFrom;
    }

    public void setImportVideoFrom(int importVideoFrom) {
        this.importVideoFrom = importVideoFrom;
    }

    public String getImportVideoHeadcontent() {
        return importVideoHeadcontent;
    }

    public void setImportVideoHeadcontent(String importVideoHeadcontent) {
        this.importVideoHeadcontent = importVideoHeadcontent;
    }

    public int getImportVideoNeedrecommend() {
        return importVideoNeedrecommend;
    }

    public void setImportVideoNeedrecommend(int importVideoNeedrecommend) {
        this.importVideoNeedrecommend = importVideoNeedrecommend;
    }

    public String getImportVideoSongname() {
        return importVideoSongname;
    }

    public void setImportVideoSongname(String importVideoSongname) {
        this.importVideoSongname = importVideoSongname;
    }

    public int getImportVideotype() {
        return importVideotype;
    }

    public void setImportVideotype(int importVideotype) {
        this.importVideotype = importVideotype;
    }

    public String getManfixRecordid() {
        return manfixRecordid;
    }

    public void setManfixRecordid(String manfixRecordid) {
        this.manfixRecordid = manfixRecordid;
    }

    /**
     * Read-only here: no setter exists, so a new instance reports 0 until deserialization sets it.
     */
    public int getScore() {
        return score;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    /**
     * Holds an int rather than a boolean; any value may come back, not only 0 or 1.
     */
    public int getIsUseVideoProps() {
        return isUseVideoProps;
    }

    public String getAutoRapAccomID() {
        return autoRapAccomID;
    }

    public boolean isComposeMv() {
        return composeMv;
    }

    public boolean isLocalImportVideo() {
        return localImportVideo;
    }

    public String getInvalid() {
        return invalid;
    }

    public int getUploadSetting() {
        return uploadSetting;
    }

    public boolean isPlaySing() {
        return playSing;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public String getSegments() {
        return segments;
    }

    public int getShortVideo() {
        return shortVideo;
    }

    public int getTotalduration() {
        return totalduration;
    }

    /**
     * Like the other getter-only fields, this returns null on a newly built instance.
     */
    public String getYaochangId() {
        return yaochangId;
    }
}
