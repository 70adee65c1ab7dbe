/*
 * JNI bindings to the voiceopus native library for encoding PCM samples into Opus bytes;
 * OpusDecoder loads the same library.
 */
package com.obtara.module.im.message.voice;

import com.meituan.robust.ChangeQuickRedirect;

public class OpusEncoder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public native boolean nativeInitEncoder(int sampleRate, int nChannels, int bitrate, int complexity, int frameSize);

    public native boolean nativeReleaseEncoder();

    public native int nativeEncodeBytes(short[] encoded,
                                        byte[] outBytes);

    static {
        System.loadLibrary("voiceopus");
    }
}
