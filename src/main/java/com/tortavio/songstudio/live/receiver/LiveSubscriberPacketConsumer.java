/*
 * Wraps a native packet queue that the player drains: every method passes this object, a
 * method-name key and any argument to NativeEngine and returns its result, and the class keeps no
 * Java fields of its own.
 */
package com.tortavio.songstudio.live.receiver;

import com.tortavio.songstudio.SongstudioInitor;

public class LiveSubscriberPacketConsumer {

    static{
        SongstudioInitor.loadSongstudioLibrary();
    }

    /**
     * The player passes 176 here, and its buffering wait later compares getQueueSize against half
     * of that.
     */
    public int init(int packetThreshold) { return com.tortavio.songstudio.NativeEngine.i(this, "LiveSubscriberPacketConsumer.init", packetThreshold); }

    /**
     * LiveSubscriberPlayer reads the result this way: -2 means the queue has run dry, -1 means the
     * stream has ended, and anything else is a sample count written into dstBuffer.
     */
    public int consume(short[] dstBuffer) { return com.tortavio.songstudio.NativeEngine.i(this, "LiveSubscriberPacketConsumer.consume", dstBuffer); }

    public float getLastConsumePosition() { return com.tortavio.songstudio.NativeEngine.f(this, "LiveSubscriberPacketConsumer.getLastConsumePosition"); }

    public int getQueueSize() { return com.tortavio.songstudio.NativeEngine.i(this, "LiveSubscriberPacketConsumer.getQueueSize"); }

    public void stop() { com.tortavio.songstudio.NativeEngine.v(this, "LiveSubscriberPacketConsumer.stop"); }

    public long getDiscardSampleSize() { return com.tortavio.songstudio.NativeEngine.j(this, "LiveSubscriberPacketConsumer.getDiscardSampleSize"); }

}
