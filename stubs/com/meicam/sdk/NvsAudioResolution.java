package com.meicam.sdk;

/** Stand-in for the Meishe video SDK: a timeline's sound format. */
public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
    public int sampleFormat;
}
