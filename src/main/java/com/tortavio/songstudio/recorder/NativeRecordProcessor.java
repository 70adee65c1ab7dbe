/*
 * Forwards each RecordProcessor call to NativeEngine.v with this instance, a name string and the
 * call's arguments. No buffer is read, copied or queued in Java here.
 */
package com.tortavio.songstudio.recorder;

import com.tortavio.songstudio.SongstudioInitor;

import java.nio.ByteBuffer;

/** Hands recorded buffers to the engine's recording session, which writes and mixes them. */
public class NativeRecordProcessor implements RecordProcessor {
    static {
        // Runs once when the class is initialised, so the library is loaded before any method here
        // forwards a call.
        SongstudioInitor.loadSongstudioLibrary();
    }

    @Override
    public void destroy() { com.tortavio.songstudio.NativeEngine.v(this, "NativeRecordProcessor.destroy"); }

    @Override
    public void initAudioBufferSize(int size) { com.tortavio.songstudio.NativeEngine.v(this, "NativeRecordProcessor.initAudioBufferSize", size); }

    @Override
    public void pushAudioByteBufferToQueue(ByteBuffer src, int len) { com.tortavio.songstudio.NativeEngine.v(this, "NativeRecordProcessor.pushAudioByteBufferToQueue", src, len); }

    @Override
    public void pushAudioBufferToQueue(short[] src, int len) { com.tortavio.songstudio.NativeEngine.v(this, "NativeRecordProcessor.pushAudioBufferToQueue", src, len); }

    /**
     * Paused buffers, whether short[] or ByteBuffer, are forwarded under names of their own, apart
     * from the plain pushes above.
     */
    @Override
    public void pushPausedAudioBufferToQueue(short[] src, int len) { com.tortavio.songstudio.NativeEngine.v(this, "NativeRecordProcessor.pushPausedAudioBufferToQueue", src, len); }

    @Override
    public void pushPausedAudioByteBufferToQueue(ByteBuffer src, int len) { com.tortavio.songstudio.NativeEngine.v(this, "NativeRecordProcessor.pushPausedAudioByteBufferToQueue", src, len); }

    /**
     * The two flushes carry no data; each forwards only its own name.
     */
    @Override
    public void flushAudioBufferToQueue() { com.tortavio.songstudio.NativeEngine.v(this, "NativeRecordProcessor.flushAudioBufferToQueue"); }

    @Override
    public void flushPausedAudioBufferToQueue() { com.tortavio.songstudio.NativeEngine.v(this, "NativeRecordProcessor.flushPausedAudioBufferToQueue"); }
}
