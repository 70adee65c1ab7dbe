package com.tortavio.songstudio.newplayer;

/** What the engine's demuxer reads from a media file's header. duration in seconds. */
public class CbMediaInfo {
    public double duration;
    public int sampleRate;
    public int channelCount;
    public int width;
    public int height;
}
