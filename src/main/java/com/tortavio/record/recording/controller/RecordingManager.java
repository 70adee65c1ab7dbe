/*
 * Holds one process-wide record of the song being sung and the stretch of it being recorded.
 * StandardRecordActivity writes the song, part type and times when a take starts. It reads them
 * back for playback, for the stop at the end of a part and for the accompaniment cut.
 */
package com.tortavio.record.recording.controller;

import com.tortavio.models.Song;
import com.tortavio.record.complete.vipeffect.model.VipEffect;

import java.util.List;

/**
 * 录制页的全局状态：当前演唱的歌曲与演唱片段（起止时间，0 表示整首），及可选的 VIP 音效（树中无人加载列表）
 */
public class RecordingManager {
    private static final RecordingManager INSTANCE = new RecordingManager();

    private Song currentSong;
    /**
     * 0 唱整首，其余为片段
     */
    private int partType;
    private int startTime;
    /**
     * Both times are in milliseconds; an end of 0 means there is no end time, so the take runs to
     * the song's end.
     */
    private int endTime;
    private List<VipEffect> vipEffects;

    private RecordingManager() {
    }

    public static RecordingManager getInstance() {
        return INSTANCE;
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    public void setCurrentSong(Song currentSong) {
        this.currentSong = currentSong;
    }

    public boolean isSingAll() {
        return partType == 0;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public List<VipEffect> getVipEffects() {
        return vipEffects;
    }
}
