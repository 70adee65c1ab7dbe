/*
 * Carries one sung recording to the short-video screen as a Serializable bean: audio file path,
 * song name, project id, key scales, lyric text and performance-operation text.
 * ShortVideoRecordingActivity stores it in its launch Bundle with putSerializable, so every object
 * reachable from it must serialize.
 */
package com.obtara.module.play.mvp.playsing.shootvideo;

import com.tortavio.songstudio.melparser.KeyScale;

import java.io.Serializable;
import java.util.List;

public class PlaySingRecordInfo implements Serializable {
    private String recordFilePath;      //录音文件路径
    private String songName;            //歌曲名称
    private String projectId;
    /**
     * Java serialization writes whichever list instance is stored here. That list class and each
     * KeyScale in it must be Serializable, or writing fails with NotSerializableException.
     */
    private List<KeyScale> keyScales;
    private String playSingLyric;       //歌词数据
    private String playSingOperations;  //演唱操作数据

    public List<KeyScale> getKeyScales() {
        return keyScales;
    }

    public String getPlaySingLyric() {
        return playSingLyric;
    }

    public String getPlaySingOperations() {
        return playSingOperations;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public String getSongName() {
        return songName;
    }

    public void setKeyScales(List<KeyScale> keyScales) {
        this.keyScales = keyScales;
    }

    public void setPlaySingLyric(String playSingLyric) {
        this.playSingLyric = playSingLyric;
    }

    public void setPlaySingOperations(String playSingOperations) {
        this.playSingOperations = playSingOperations;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }
}
