package com.tortavio.songstudio.model;

/** One word of a lyric line, times in milliseconds. */
public class SingleWordInfo {
    public int beginTime;
    public int endTime;
    public String content;
    public FTColor color;
}
