package com.tortavio.songstudio.recording.service.impl.lenovo;

import com.tortavio.songstudio.SongstudioInitor;

/**
 * The static block loads the native library before any native method here can run.
 */
public class LenovoWetAudioEncoder {

    static {
        //load my jni
        SongstudioInitor.loadSongstudioLibrary();
    }

    public native void write(byte[] buffer, int byteCount);

    public native void init(int sampleRateInHz, int channelCount, int bitRate, String wetAudioFilePath);

    // 停止编码
    public native void close();

}
