/*
 * Serializable holder for one sing-along recording: the project id, song name, record file path,
 * lyric and operations strings, key scales and trim parameters. Each field is set and read through
 * plain accessors, with no checks or defaults.
 */
package com.tortavio.shootvideo.bean;

import com.tortavio.songstudio.melparser.KeyScale;
import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.service.ktv.TrimParams;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every instance field, so the objects placed in keyScales and
 * trimParams must be serializable too, or writing this object throws NotSerializableException.
 */
public class PlaySingRecordInfo implements Serializable {
    /**
     * Static, so serialization leaves it out; it is only the patch hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<KeyScale> keyScales;
    private String playSingLyric;
    private String playSingOperations;
    private String projectId;
    private String recordFilePath;
    private String songName;
    private TrimParams trimParams;

    public List<KeyScale> getKeyScales() {
        return this.keyScales;
    }

    public String getPlaySingLyric() {
        return this.playSingLyric;
    }

    public String getPlaySingOperations() {
        return this.playSingOperations;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public String getRecordFilePath() {
        return this.recordFilePath;
    }

    public String getSongName() {
        return this.songName;
    }

    public TrimParams getTrimParams() {
        return this.trimParams;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * through getKeyScales.
     */
    public void setKeyScales(List<KeyScale> list) {
        this.keyScales = list;
    }

    public void setPlaySingLyric(String str) {
        this.playSingLyric = str;
    }

    public void setPlaySingOperations(String str) {
        this.playSingOperations = str;
    }

    public void setProjectId(String str) {
        this.projectId = str;
    }

    public void setRecordFilePath(String str) {
        this.recordFilePath = str;
    }

    public void setSongName(String str) {
        this.songName = str;
    }

    /**
     * May be null; nothing in this class checks it.
     */
    public void setTrimParams(TrimParams trimParams) {
        this.trimParams = trimParams;
    }
}
