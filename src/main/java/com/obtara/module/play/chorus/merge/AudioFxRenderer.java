/*
 * Runs each audio buffer from the editing SDK's custom audio effect through a TcAudioProcessor
 * built from the song, both singers' chorus tracks and strategies, and the chosen effect. The SDK
 * calls onInit, then onRender once per input buffer, then onCleanup, which releases the processor
 * and sets it to null. Effect style, effect path and track position are also kept in fields, so
 * onInit can apply them again. onRender returns the processed samples to the SDK and copies them
 * into the static sharedSamples, which VideoFxRenderer.onRender hands to its video processor for
 * each frame.
 */
package com.obtara.module.play.chorus.merge;

import android.os.SystemClock;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.newplayer.MagicPlaySingPlayer;
import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.tortavio.songstudio.newplayer.TcAudioProcessor;
import com.jess.arms.utils.CLog;
import com.meicam.sdk.NvsAudioSampleBuffers;
import com.meicam.sdk.NvsCustomAudioFx;
import com.obtara.common.sdk.utils.storage.FileUtils2;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * 音频特效渲染器
 */
public class AudioFxRenderer implements NvsCustomAudioFx.Renderer {
    /**
     * Last value given to moveAudioTrack, applied again to the processor in onInit.
     */
    private float trackPosition = 0.0F;
    /**
     * Direct buffer reused across renders and reallocated only when the input byte size changes.
     */
    private ByteBuffer outputBuffer = null;
    private ByteBuffer scratchBuffer = ByteBuffer.allocate(1764000 * 4);
    /**
     * Static array that receives the processor's output on every render; it holds 192000 floats.
     */
    public static float[] processBuffer = new float[192000];
    /**
     * Copy of the samples from the latest render, resized to that render's output count and read
     * by VideoFxRenderer on every frame; it stays null until the first render.
     */
    public static float[] sharedSamples;
    private String songPath;
    private AudioEffectStyleEnum effectStyle;
    private String effectPath;
    private TcAudioProcessor audioProcessor;
    private String tmpPcmPath;

    public AudioFxRenderer(String songPath, List<PlaySingChorusTrack> person1PlaySingChorusTracks, List<PlaySingChorusTrack> person2PlaySingChorusTracks, List<StrategyPairs> person1Strategy, List<StrategyPairs> person2Strategy, AudioEffectStyleEnum effectStyleEnum, String effectPath) {
        this.tmpPcmPath = FileUtils2.getRootDir().getAbsolutePath() + File.separator + "meicamera_tmp/aaa.pcm";
        this.scratchBuffer.clear();
        this.songPath = songPath;
        this.effectStyle = effectStyleEnum;
        this.effectPath = effectPath;
        // The start position passed here is 0, and the effect id comes from
        // MagicPlaySingPlayer.getAudioEffectId for the given style.
        this.audioProcessor = new TcAudioProcessor(songPath, 0, person1PlaySingChorusTracks, person2PlaySingChorusTracks, MagicPlaySingPlayer.getAudioEffectId(effectStyleEnum), effectPath, person1Strategy, person2Strategy);
    }

    @Override
    public void onInit() {
        // Null once onCleanup has run.
        if (this.audioProcessor != null) {
            this.audioProcessor.setAudioEffect(this.effectStyle, this.effectPath);
            this.audioProcessor.moveAudioTrack(this.trackPosition);
        }

    }

    @Override
    public int querySupportedInputAudioSampleFormat() {
        return 4;
    }

    @Override
    public NvsAudioSampleBuffers onRender(NvsCustomAudioFx.RenderContext context) {
        long time = SystemClock.elapsedRealtimeNanos();
        ByteBuffer byteBuffer = context.inputAudioSample.audioBuffer;
        int size = byteBuffer.limit();
        // The float view counts whole floats from the byte buffer's position, so 4096 input bytes
        // give a limit of 1024 samples.
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.position(0);
        // Allocation happens only on the first render or when the block size changes, so a steady
        // stream keeps one buffer.
        if (this.outputBuffer == null || this.outputBuffer.limit() != size) {
            this.outputBuffer = ByteBuffer.allocateDirect(size);
            CLog.d("TcCustomAudioFx", "alloc outputBuffer byte size:" + size);
        }

        this.outputBuffer.clear();
        // The order is set on every render, and the writes below use absolute indexes (sample pos
        // at byte pos * 4), so the buffer position stays at 0.
        this.outputBuffer.order(ByteOrder.LITTLE_ENDIAN);

        //处理声音特效，processBuffer数据就是被处理过的数据
        int outSamples = this.audioProcessor.process(processBuffer, floatBuffer.limit(), context.inputAudioSample.timeStamp);
        if (sharedSamples == null || sharedSamples.length != outSamples) {
            sharedSamples = new float[outSamples];
        }

        int pos;
        for (pos = 0; pos < outSamples; ++pos) {
            float v = processBuffer[pos];
            this.outputBuffer.putFloat(pos * 4, v);
            if (sharedSamples.length > pos) {
                sharedSamples[pos] = v;
            }
        }

        this.outputBuffer.position(0);
        // pos is reused as the frame count per channel; for example 1024 samples over 2 channels
        // give 512, and integer division drops any odd remainder.
        pos = outSamples / context.inputAudioSample.channelCount;
        NvsAudioSampleBuffers nvsAudioSampleBuffers = new NvsAudioSampleBuffers();
        nvsAudioSampleBuffers.audioBuffer = this.outputBuffer;
        nvsAudioSampleBuffers.sampleRate = context.inputAudioSample.sampleRate;
        nvsAudioSampleBuffers.channelCount = context.inputAudioSample.channelCount;
        nvsAudioSampleBuffers.sampleformat = context.inputAudioSample.sampleformat;
        nvsAudioSampleBuffers.actualSampleCount = pos;
        // The input timestamp is passed through unchanged, so output lines up with the input
        // buffer.
        nvsAudioSampleBuffers.timeStamp = context.inputAudioSample.timeStamp;
        return nvsAudioSampleBuffers;
    }

    @Override
    public void onCleanup() {
        // Every forwarding method checks for null, so calls made after cleanup do nothing.
        if (this.audioProcessor != null) {
            this.audioProcessor.release();
            this.audioProcessor = null;
        }

    }

    @Override
    public NvsAudioSampleBuffers onFlush() {
        // Returns null, so no extra samples are emitted when the stream is flushed.
        return null;
    }

    /**
     * Stores the effect before forwarding it, so a later onInit applies the same effect.
     */
    public void setAudioEffect(AudioEffectStyleEnum effectStyle, String fxPath) {
        this.effectStyle = effectStyle;
        this.effectPath = fxPath;
        if (this.audioProcessor != null) {
            this.audioProcessor.setAudioEffect(effectStyle, fxPath);
        }

    }

    public void setVolume(float volumeL, float volumeR) {
        if (this.audioProcessor != null) {
            this.audioProcessor.setVolumn(volumeL, volumeR);
        }

    }

    /**
     * Returns -1 when there is no processor.
     */
    public float getMasterUserChangedVolumeGainScale() {
        return this.audioProcessor != null ? this.audioProcessor.getMasterUserChangedVolumeGainScale() : -1.0F;
    }

    /**
     * Stored even when there is no processor, so onInit can move to this position.
     */
    public void moveAudioTrack(float time) {
        this.trackPosition = time;
        if (this.audioProcessor != null) {
            CLog.d("TcCustomAudioFx", "moveAudioTrack:" + time);
            this.audioProcessor.moveAudioTrack(time);
        }

    }

    /**
     * The seek is only forwarded and not stored, so onInit does not repeat it.
     */
    public void seek(long currentDuration) {
        if (this.audioProcessor != null) {
            this.audioProcessor.seek(currentDuration);
        }

    }

    public void setStreamSolo(List<String> mergeCodes, boolean isSolo) {
        if (this.audioProcessor != null) {
            this.audioProcessor.setStreamSolo(mergeCodes, isSolo);
        }

    }

    public void setVoiceOutFile(String outFilePath) {
        this.audioProcessor.setVoiceOutFile(outFilePath);
    }

    public void setAccompanyOutFile(String outFilePath) {
        this.audioProcessor.setAccompanyOutFile(outFilePath);
    }

    public void removePlaySingAccompanyTrack(PlaySingChorusTrack track) {
        if (this.audioProcessor != null) {
            this.audioProcessor.removePlaySingAccompanyTrack(track);
        }

    }

    public void removePlaySingChorusTrack(PlaySingChorusTrack track) {
        if (this.audioProcessor != null) {
            this.audioProcessor.removePlaySingChorusTrack(track);
        }

    }

    public void updatePlaySingAccompanyTrack(PlaySingChorusTrack track) {
        if (this.audioProcessor != null) {
            this.audioProcessor.updatePlaySingAccompanyTrack(track);
        }

    }

    public void updatePlaySingChorusTrack(PlaySingChorusTrack track) {
        if (this.audioProcessor != null) {
            this.audioProcessor.updatePlaySingChorusTrack(track);
        }

    }
}
