/*
 * Wraps native encoding of wet audio: each method passes this instance, a label naming the method
 * and its arguments to NativeEngine.v, after the static block has loaded the native library.
 */
package com.tortavio.songstudio.recording.service.impl.lenovo;

import com.tortavio.songstudio.SongstudioInitor;

/**
 * The library load runs when the class initializes, before any method can be called.
 */
public class LenovoWetAudioEncoder {

    static {
        //load my jni
        SongstudioInitor.loadSongstudioLibrary();
    }

    public void write(byte[] buffer, int byteCount) { com.tortavio.songstudio.NativeEngine.v(this, "LenovoWetAudioEncoder.write", buffer, byteCount); }

    public void init(int sampleRateInHz, int channelCount, int bitRate, String wetAudioFilePath) { com.tortavio.songstudio.NativeEngine.v(this, "LenovoWetAudioEncoder.init", sampleRateInHz, channelCount, bitRate, wetAudioFilePath); }

    // 停止编码
    public void close() { com.tortavio.songstudio.NativeEngine.v(this, "LenovoWetAudioEncoder.close"); }

}
