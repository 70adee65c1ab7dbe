package com.tortavio.songstudio.live.receiver;

import com.tortavio.songstudio.SongstudioInitor;

/** The engine's RTMP receiver of a live stream's audio. */
public class LiveReceiver {
    static {
        SongstudioInitor.loadSongstudioLibrary();
    }

    /** Opens the stream; audioParam gets the sample rate [0] and the channel count [1]. */
    public int initReceiver(String path, int[] audioParam) { return com.tortavio.songstudio.NativeEngine.i(this, "LiveReceiver.initReceiver", path, audioParam); }

    /** Receives until stopped or destroyed. */
    public void receiveData() { com.tortavio.songstudio.NativeEngine.v(this, "LiveReceiver.receiveData"); }

    public void stopReceiveData() { com.tortavio.songstudio.NativeEngine.v(this, "LiveReceiver.stopReceiveData"); }

    public void destroyReceiver() { com.tortavio.songstudio.NativeEngine.v(this, "LiveReceiver.destroyReceiver"); }

    public boolean isReceiveTimeout() { return com.tortavio.songstudio.NativeEngine.z(this, "LiveReceiver.isReceiveTimeout"); }

    public long getReceiveDataSize() { return com.tortavio.songstudio.NativeEngine.j(this, "LiveReceiver.getReceiveDataSize"); }

    public String getRoomState() { return com.tortavio.songstudio.NativeEngine.o(String.class, this, "LiveReceiver.getRoomState"); }

    public boolean hasSeiData() { return com.tortavio.songstudio.NativeEngine.z(this, "LiveReceiver.hasSeiData"); }
}
