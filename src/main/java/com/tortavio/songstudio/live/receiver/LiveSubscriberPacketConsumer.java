package com.tortavio.songstudio.live.receiver;

import com.tortavio.songstudio.SongstudioInitor;

/**
 * Wrapper over native packet-queue methods; the static block loads the library before any of them
 * can run.
 */
public class LiveSubscriberPacketConsumer {

    static{
        SongstudioInitor.loadSongstudioLibrary();
    }

    public native int init(int packetThreshold);

    public native int consume(short[] dstBuffer);

    public native float getLastConsumePosition();

    public native int getQueueSize();

    public native void stop();

    public native long getDiscardSampleSize();

}
