package com.tortavio.songstudio.newplayer;

/** A time span (ms) of a chorus in which one singer's track is used. */
public class StrategyPairs {
    private int startTime;
    private int endTime;

    public StrategyPairs(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
