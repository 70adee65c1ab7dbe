package com.tortavio.songstudio.newplayer;

/** One visual material of a HybridSource: a video (fileType 101) or a picture (102). */
public class HybridSourceEntity {
    public int fileType;
    public String url;
    /** Microseconds. */
    public long duration;
    public long ts_start;
    public long ts_end;
    public int width;
    public int height;
}
