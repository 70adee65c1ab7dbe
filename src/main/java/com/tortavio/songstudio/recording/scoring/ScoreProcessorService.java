/*
 * Scoring front end for song recordings. It covers setup, pushing audio as short arrays or as a
 * ByteBuffer with a timestamp, reading scores into a caller-supplied float array, latency, a
 * destroy flag, destroy and reset. Each method only passes this, a
 * "ScoreProcessorService.<method>" string and its own arguments to NativeEngine.i or
 * NativeEngine.v. The methods that return int hand back the result of NativeEngine.i. The class
 * declares no instance fields.
 */
package com.tortavio.songstudio.recording.scoring;

import com.tortavio.songstudio.SongstudioInitor;
import com.meituan.robust.ChangeQuickRedirect;

import java.nio.ByteBuffer;

/**
 * 歌曲评分处理
 */
public class ScoreProcessorService {
    /**
     * Public and static, so one value is shared by every instance and can be set from outside the
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is initialized, so SongstudioInitor.loadSongstudioLibrary has
        // been called before any instance exists or any method can run.
        SongstudioInitor.loadSongstudioLibrary();
    }

    // 初始化方法
    public int init(int audioSession, int pcmCacheSizeMs, int channelNb, int channelLayout, int sampleRate) { return com.tortavio.songstudio.NativeEngine.i(this, "ScoreProcessorService.init", audioSession, pcmCacheSizeMs, channelNb, channelLayout, sampleRate); }

    // 进行实时评分推音频,short格式
    public void pushScoringAudioBuffer(short[] audio, int size, long ts) { com.tortavio.songstudio.NativeEngine.v(this, "ScoreProcessorService.pushScoringAudioBuffer", audio, size, ts); }

    // 进行实时评分推音频,byte格式
    public void pushScoringAudioByteBuffer(ByteBuffer dataBuffer, int size, long ts) { com.tortavio.songstudio.NativeEngine.v(this, "ScoreProcessorService.pushScoringAudioByteBuffer", dataBuffer, size, ts); }

    // 设置标位
    public void setDestroyScoreProcessorFlag(boolean aBoolean) { com.tortavio.songstudio.NativeEngine.v(this, "ScoreProcessorService.setDestroyScoreProcessorFlag", aBoolean); }

    // 获取实时评分
    public void getRenderData(long ts, float[] score) { com.tortavio.songstudio.NativeEngine.v(this, "ScoreProcessorService.getRenderData", ts, score); }

    // 获取时延
    public int getLatency(long aLong) { return com.tortavio.songstudio.NativeEngine.i(this, "ScoreProcessorService.getLatency", aLong); }

    // 销毁
    public void destroy() { com.tortavio.songstudio.NativeEngine.v(this, "ScoreProcessorService.destroy"); }

    // 重置
    public void reset() { com.tortavio.songstudio.NativeEngine.v(this, "ScoreProcessorService.reset"); }
}
