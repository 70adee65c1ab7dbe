/*
 * JNI bindings to the voiceopus native library; OpusVoicePlayer initialises a decoder, feeds it
 * length-prefixed frames from a file, then releases it.
 */
package com.obtara.module.im.message.voice;

import com.meituan.robust.ChangeQuickRedirect;

public class OpusDecoder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public native boolean nativeInitDecoder(int sampleRate, int nChannels, int bitrate, int frameSize);

    public native boolean nativeReleaseDecoder();

    public native int nativeDecodeBytes(byte[] encoded,
                                        short[] outBytes);

    static {
        System.loadLibrary("voiceopus");
    }
}
