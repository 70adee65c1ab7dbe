package com.meicam.sdk;

/** Stand-in for the Meishe video SDK: a block of audio samples handed to a custom audio effect. */
public class NvsAudioSampleBuffers {
    public java.nio.ByteBuffer audioBuffer;
    public int sampleformat;
    public int channelCount;
    public int sampleRate;
    public int actualSampleCount;
    public long timeStamp;
}
