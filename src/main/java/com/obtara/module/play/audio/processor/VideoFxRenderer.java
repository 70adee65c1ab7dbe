/*
 * Draws each video frame through a TcVideoProcessor, feeding it the latest audio block from
 * AudioFxRenderer.renderSamples. Setters store their values and forward them to the processor when
 * one exists. onInit builds the processor from the stored values, so anything set before init is
 * applied then, and onCleanup releases it. With processing disabled, no processor is made and
 * onRender does nothing.
 */
package com.obtara.module.play.audio.processor;

import android.os.SystemClock;

import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.newplayer.TcVideoProcessor;
import com.jess.arms.utils.CLog;
import com.meicam.sdk.NvsCustomVideoFx;

public class VideoFxRenderer implements NvsCustomVideoFx.Renderer {
    private int width = 960;
    private int height = 720;
    private int wavId = -1;
    private String wavPath = "";
    private String videoEffect = "";
    private SavingLyricChordInfo lyricChordInfo;
    private boolean processingDisabled;
    private TcVideoProcessor processor;
    private String songName;
    private String keyBoardPath;

    public VideoFxRenderer(int videoWidth, int videoHeight) {
        this.width = videoWidth;
        this.height = videoHeight;
    }

    public void setWavSource(int wavId, String wavPath) {
        this.wavId = wavId;
        this.wavPath = wavPath;
        if (processor != null) {
            processor.setWav(wavId, wavPath);
        }
    }

    /**
     * Only stored: the song name and the keyboard path reach the processor at the next onInit.
     */
    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setVideoEffect(String videoEffect) {
        this.videoEffect = videoEffect;
        if (processor != null) {
            processor.setVideoEffect(videoEffect);
        }
    }

    @Override
    public void onCleanup() {
        CLog.d("TcCustomVideoFx", "onCleanup()-------------");
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }

    @Override
    public void onInit() {
        if (!processingDisabled) {
            processor = new TcVideoProcessor();
            // 48000 and 2 match the sample rate and channel count of the timelines that
            // BaseChatPresenter creates.
            processor.setConfigs(this.width, this.height, 48000, 2);
            processor.setSongName(songName);
            processor.setkeyBoardPath(keyBoardPath);
            if (lyricChordInfo != null) {
                processor.setLyricChordInfo(lyricChordInfo);
            }
            processor.setWav(wavId, wavPath);
            processor.setVideoEffect(videoEffect);
        }
    }

    @Override
    public void onPreloadResources() {
    }

    @Override
    public void onRender(NvsCustomVideoFx.RenderContext renderContext) {
        SystemClock.elapsedRealtimeNanos();
        if (processor != null) {
            NvsCustomVideoFx.VideoFrame inputFrame = renderContext.inputVideoFrame;
            NvsCustomVideoFx.VideoFrame outputFrame = renderContext.outputVideoFrame;
            // renderSamples is the static array last written by AudioFxRenderer.onRender, so each
            // frame is drawn with whichever audio block was processed most recently. It is null
            // until the first audio render.
            processor.process(inputFrame.texId, outputFrame.texId, inputFrame.width, inputFrame.height, renderContext.effectTime, AudioFxRenderer.renderSamples);
        }
    }

    public void setLyricChordInfo(SavingLyricChordInfo lyricChordInfo) {
        this.lyricChordInfo = lyricChordInfo;
        if (processor != null) {
            processor.setLyricChordInfo(lyricChordInfo);
            // The wav source is sent again after new lyric data, so both reach the processor
            // together.
            processor.setWav(wavId, wavPath);
        }
    }

    public void setKeyBoardPath(String keyBoardPath) {
        this.keyBoardPath = keyBoardPath;
    }

    public void setProcessingDisabled(boolean processingDisabled) {
        this.processingDisabled = processingDisabled;
    }

}
