/*
 * Holds a snapshot of a recording session: playback speed, which shooting pass it belongs to,
 * recorded duration, and a map from the KEY_* constants to file paths. Instances come only from
 * ofRecordProgress, which passes everything to the private constructor, and are then read through
 * the getters. Only shootType stays publicly writable after creation.
 */
package com.obtara.module.play.mvp.shortvideo;

import com.tortavio.songstudio.recording.shortvideo.PlaySpeeds;

import java.io.Serializable;
import java.util.Map;

/**
 * 录制进度
 */
public class RecordProgress implements Serializable {

    private static final long serialVersionUID = 6750108040962770228L;

    /**
     * 当前速率
     */
    private PlaySpeeds speed = PlaySpeeds.NORMAL;

    /**
     * 第一次拍还是第二次拍
     */
    public int shootType = 0;
    /**
     * These are the values meant for shootType; the only constructor always assigns shootType from
     * its argument, so the initial 0 lasts only until then.
     */
    public static final int SHOOT_FIRST = 1;
    public static final int SHOOT_SECOND = 2;
    public static final int SHOOT_ALL = 3;
    /**
     * 已录制的时长
     */
    private long recordDurationMs = 0;
    /**
     * 录制的文件对应的Key
     */
    private Map<String, String> recordPathMap;

    /**
     * 已经录制的视频文件
     */
    public static final String KEY_RECORD_MP4 = "key_record_mp4";

    /**
     * 已经录制的音频文件
     */
    public static final String KEY_RECORD_WAV = "key_record_wav";

    /**
     * 伴奏
     */
    public static final String KEY_ACCOMPANY_WAV = "key_accompany_wav";

    private RecordProgress(Map<String, String> recordPathMap, PlaySpeeds speed, long recordDurationMs, int shootType) {
        // The map is stored by reference, so later changes the caller makes to it show through
        // getPath.
        this.recordPathMap = recordPathMap;
        this.speed = speed;
        this.shootType = shootType;
        this.recordDurationMs = recordDurationMs;
    }

    public static RecordProgress ofRecordProgress(Map<String, String> recordPathMap, PlaySpeeds speed, long recordDurationMs, int shootType) {
        return new RecordProgress(recordPathMap, speed, recordDurationMs, shootType);
    }

    /**
     * 获取已录制视频的时长
     */
    public long getDuration() {
        return recordDurationMs;
    }


    /**
     * 获取已录制的文件路径
     */
    public Map<String, String> getPath() {

        return recordPathMap;
    }

    /**
     * 获取播放速率
     */
    public PlaySpeeds getPlaySpeed() {
        return speed;
    }
}
