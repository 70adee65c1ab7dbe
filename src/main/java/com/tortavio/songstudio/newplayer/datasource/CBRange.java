package com.tortavio.songstudio.newplayer.datasource;

/** A byte range [start, end] of a cached media file; both ends inclusive. */
public class CBRange {
    protected int start;
    protected int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
