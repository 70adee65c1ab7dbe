/*
 * Tracks the state of one recording through finishing, saving and uploading: the source and target
 * paths, the cover and thumbnail URLs, the Record, a description and three status flags. Every
 * field is set and read through plain accessors that perform no checks and do not depend on one
 * another, so callers decide the order in which state changes.
 */
package com.obtara.module.play.mvp.model;

/**
 * 录制的状态实体类
 */

public class RecordState2 {

    private String sourcePath;
    private String targetPath;
    //封面地址
    private String coverUrl;
    //录音封面图
    private String thumbUrl;
    private Record record;
    //作品的描述
    private String remark;
    /**
     * All three flags start false and change only through their setters; nothing here keeps them
     * mutually exclusive, so more than one can be true at once.
     */
    private boolean isFinished = false;
    private boolean isSaved = false;
    private boolean isUploading = false;

    /**
     * Cover and thumbnail start null, and the remark starts as an empty string, so getRemark
     * returns non-null until setRemark is given null.
     */
    public RecordState2(){
        this.coverUrl = null;
        this.thumbUrl = null;
        this.remark = "";
    }

    public void setRecord(Record record) {
        this.record = record;
    }    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String imgUrl) {
        this.coverUrl = imgUrl;
    }

    public Record getRecord() {
        return record;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getRemark() {
        return remark;
    }
    public String getThumbUrl() {
        return thumbUrl;
    }
}
