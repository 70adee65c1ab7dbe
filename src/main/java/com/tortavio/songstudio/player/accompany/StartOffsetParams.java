package com.tortavio.songstudio.player.accompany;

import com.tortavio.songstudio.recording.shortvideo.PlaySpeeds;

/**
 * Where the accompaniment starts when a recording does not start at 0: the position (ms), a
 * delay before playing (ms), the play speed and, for a trimmed segment, where it stops (ms).
 */
public class StartOffsetParams {
    private long startPositionMills;
    private long startDelayMills;
    private PlaySpeeds playSpeed;
    private int trimStopTime;

    public StartOffsetParams(long startPositionMills, long startDelayMills, PlaySpeeds playSpeed) {
        this.startPositionMills = startPositionMills;
        this.startDelayMills = startDelayMills;
        this.playSpeed = playSpeed;
    }

    public StartOffsetParams(long startPositionMills, long startDelayMills, int trimStopTime) {
        this(startPositionMills, startDelayMills, (PlaySpeeds) null);
        this.trimStopTime = trimStopTime;
    }

    public long getStartPositionMills() {
        return startPositionMills;
    }

    public long getStartDelayMills() {
        return startDelayMills;
    }

    public PlaySpeeds getPlaySpeed() {
        return playSpeed;
    }

    public int getTrimStopTime() {
        return trimStopTime;
    }

    @Override
    public String toString() {
        return "StartOffsetParams [startPositionMills=" + startPositionMills + ", startDelayMills="
                + startDelayMills + ", playSpeed=" + playSpeed + ", trimStopTime=" + trimStopTime + "]";
    }
}
