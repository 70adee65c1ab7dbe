/*
 * Draws each video frame through a TcVideoProcessor, which is given the frame textures, the effect
 * time and the latest audio samples published by AudioFxRenderer. Settings are stored in fields
 * first. onInit creates the processor unless initSkipped is set, then applies the output size and
 * every stored setting. setWav, setVideoEffect and setLyricChordInfo also forward at once while a
 * processor exists. setSongName and setKeyBoardPath only store, so they take effect at the next
 * onInit. onCleanup releases the processor, and onRender then does nothing.
 */
package com.obtara.module.play.chorus.merge;

import android.os.SystemClock;

import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.newplayer.TcVideoProcessor;
import com.jess.arms.utils.CLog;
import com.meicam.sdk.NvsCustomVideoFx;

/**
 * 视频特效及合成渲染器
 */
public class VideoFxRenderer implements NvsCustomVideoFx.Renderer {
    private TcVideoProcessor videoProcessor;
    /**
     * When true, onInit creates no processor, so onRender leaves frames untouched.
     */
    private boolean initSkipped;
    private String songName;
    private String keyBoardPath;
    private SavingLyricChordInfo lyricInfo;
    /**
     * Default size of 960 by 720, replaced by the constructor arguments.
     */
    private int outputWidth = 960;
    private int outputHeight = 720;
    /**
     * Index -1 and an empty path are what onInit passes if setWav was never called.
     */
    private int wavIndex = -1;
    private String wavPath = "";
    private String videoEffectName = "";

    public VideoFxRenderer(int outputWidth, int outputHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    public void setWav(int index, String wavPath) {
        this.wavIndex = index;
        this.wavPath = wavPath;
        if (this.videoProcessor != null) {
            this.videoProcessor.setWav(index, wavPath);
        }

    }

    /**
     * Only stored, so it has no effect until the next onInit.
     */
    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setVideoEffect(String effectName) {
        this.videoEffectName = effectName;
        if (this.videoProcessor != null) {
            this.videoProcessor.setVideoEffect(effectName);
        }

    }

    @Override
    public void onInit() {
        if (!this.initSkipped) {
            this.videoProcessor = new TcVideoProcessor();
            // Besides the output size, the fixed values 48000 and 2 are passed.
            this.videoProcessor.setConfigs(this.outputWidth, this.outputHeight, 48000, 2);
            this.videoProcessor.setSongName(this.songName);
            this.videoProcessor.setkeyBoardPath(this.keyBoardPath);
            if (this.lyricInfo != null) {
                this.videoProcessor.setLyricChordInfo(this.lyricInfo);
            }

            // The wav is applied after the lyric info, in the same order setLyricChordInfo uses.
            this.videoProcessor.setWav(this.wavIndex, this.wavPath);
            this.videoProcessor.setVideoEffect(this.videoEffectName);
        }

    }

    @Override
    public void onCleanup() {
        CLog.d("TcCustomVideoFx", "onCleanup()-------------");
        if (this.videoProcessor != null) {
            this.videoProcessor.release();
            this.videoProcessor = null;
        }

    }

    @Override
    public void onPreloadResources() {
    }

    @Override
    public void onRender(NvsCustomVideoFx.RenderContext context) {
        long time = SystemClock.elapsedRealtimeNanos();
        // The processor is null before onInit, after onCleanup, or when init was skipped.
        // sharedSamples may still be null before the first audio render and is passed as it is.
        if (this.videoProcessor != null) {
            this.videoProcessor.process(context.inputVideoFrame.texId, context.outputVideoFrame.texId, context.inputVideoFrame.width, context.inputVideoFrame.height, context.effectTime, AudioFxRenderer.sharedSamples);
        }

    }

    public void setLyricChordInfo(SavingLyricChordInfo info) {
        this.lyricInfo = info;
        if (this.videoProcessor != null) {
            this.videoProcessor.setLyricChordInfo(info);
            // The stored wav is sent again right after new lyric info.
            this.videoProcessor.setWav(this.wavIndex, this.wavPath);
        }

    }

    /**
     * Only stored, so it is applied at the next onInit.
     */
    public void setKeyBoardPath(String keyboardPath) {
        this.keyBoardPath = keyboardPath;
    }

    public void setInitSkipped(boolean initSkipped) {
        this.initSkipped = initSkipped;
    }
}
