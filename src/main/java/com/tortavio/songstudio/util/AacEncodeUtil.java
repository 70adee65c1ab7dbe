/*
 * Each method hands its paths and audio parameters, with a method-name string, to the native
 * engine through NativeEngine.v, and the class itself holds no state. The static block loads the
 * engine library when the class is first initialised, so it is loaded before any instance method
 * runs.
 */
package com.tortavio.songstudio.util;

import com.tortavio.songstudio.SongstudioInitor;

/** The engine's AAC/WAV/PCM transcoder. */
public class AacEncodeUtil {
    static {
        SongstudioInitor.loadSongstudioLibrary();
    }

    /**
     * Parameters pass through unchecked, and void means no success or failure is reported back to
     * the caller.
     */
    public void encodeFileTranscodeFromWav(String wavPath, String aacPath, int channels, int bitRate, int sampleRate) { com.tortavio.songstudio.NativeEngine.v(this, "AacEncodeUtil.encodeFileTranscodeFromWav", wavPath, aacPath, channels, bitRate, sampleRate); }

    public void encodePcmFileTranscode2wav(String pcmPath, String wavPath, int channels, int bitRate, int sampleRate) { com.tortavio.songstudio.NativeEngine.v(this, "AacEncodeUtil.encodePcmFileTranscode2wav", pcmPath, wavPath, channels, bitRate, sampleRate); }

    public void encodeFileTranscode2wav(String pcmPath, String wavPath, int channels, int bitRate, int sampleRate) { com.tortavio.songstudio.NativeEngine.v(this, "AacEncodeUtil.encodeFileTranscode2wav", pcmPath, wavPath, channels, bitRate, sampleRate); }

    /**
     * Only paths go across; no channel, bit-rate or sample-rate values are passed.
     */
    public void decodeFileTranscode2pcm(String srcPath, String pcmPath) { com.tortavio.songstudio.NativeEngine.v(this, "AacEncodeUtil.decodeFileTranscode2pcm", srcPath, pcmPath); }
}
