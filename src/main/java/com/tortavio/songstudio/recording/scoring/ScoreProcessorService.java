package com.tortavio.songstudio.recording.scoring;

import com.tortavio.songstudio.SongstudioInitor;
import com.meituan.robust.ChangeQuickRedirect;

import java.nio.ByteBuffer;

/**
 * 歌曲评分处理
 */
public class ScoreProcessorService {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // The native library is loaded when this class is loaded, so it is in place before any
        // native method here can be called.
        SongstudioInitor.loadSongstudioLibrary();
    }

    // 初始化方法
    public native int init(int audioSession, int pcmCacheSizeMs, int channelNb, int channelLayout, int sampleRate);

    // 进行实时评分推音频,short格式
    public native void pushScoringAudioBuffer(short[] audio, int size, long ts);

    // 进行实时评分推音频,byte格式
    public native void pushScoringAudioByteBuffer(ByteBuffer dataBuffer, int size, long ts);

    // 设置标位
    public native void setDestroyScoreProcessorFlag(boolean aBoolean);

    // 获取实时评分
    public native void getRenderData(long ts, float[] score);

    // 获取时延
    public native int getLatency(long aLong);

    // 销毁
    public native void destroy();

    // 重置
    public native void reset();
}
