/*
 * Serializable holder of big-chorus singing parameters. Its three boolean helpers turn the integer
 * codes chorus_music and complete into audio, video and sing-all checks.
 */
package com.tortavio.record.recording.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 大合唱演唱方式参数类
 */
public class BigDuetParams implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect; // patch 标志
    private static final long serialVersionUID = -4544015515620213038L;
    public String chorusid;
    public String segmentid;
    /**
     * 合唱类型：1 为音频，2 为视频
     */
    public int chorus_music;
    public int segment_start;
    public int segment_end;
    /**
     * 是否一次性演唱完毕
     */
    public int complete;

    public boolean isAudio() {
        return chorus_music == 1;
    }

    public boolean isVideo() {
        return chorus_music == 2;
    }

    /**
     * Only the value 1 counts as singing all at once; 0 or any other code returns false.
     */
    public boolean isSingAll() {
        return complete == 1;
    }
}
