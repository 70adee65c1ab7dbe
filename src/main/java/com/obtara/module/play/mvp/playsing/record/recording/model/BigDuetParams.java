/*
 * Serializable set of parameters for one duet recording: the segment's start and end, a
 * completeness flag, segment and chorus ids, and the accompaniment version. The helper methods
 * turn chorus_music 1 or 2 into audio or video, and complete == 1 into a whole-song take.
 */
package com.obtara.module.play.mvp.playsing.record.recording.model;

import java.io.Serializable;

public class BigDuetParams implements Serializable {
    private static final long serialVersionUID = -4544015515620213038L;
    /**
     * 开始时间
     */
    public int segment_start;
    /**
     * 结束时间
     */
    public int segment_end;
    /**
     * 完整度 ：分段和完整
     */
    public int complete;
    public String segmentid;
    public String chorusid;
    /**
     * 伴奏版本 1:音频，2：视频
     */
    public int chorus_music;

    /**
     * 是否是音频版
     */
    public boolean isAudio() {
        return chorus_music == 1;
    }

    /**
     * 是否是视频版
     */
    public boolean isVideo() {
        return chorus_music == 2;
    }

    /**
     * True only when complete is exactly 1; any other value, including the default 0, gives false.
     */
    public boolean isSingAll() {
        return complete == 1;
    }
}
