/*
 * Runs each block of timeline audio through a TcAudioProcessor and hands the result back to the
 * Meishe custom audio fx chain. The constructor builds the processor from the source path,
 * accompaniment and chorus tracks, effect and strategy pairs. The public setters forward to the
 * processor while it exists, and the effect and offset are also stored so onInit can apply them
 * again. onRender calls process with the shared static inputSamples array, then copies the
 * returned floats into a direct little-endian output buffer and into the static renderSamples
 * array, which VideoFxRenderer reads while drawing frames. onCleanup releases the processor, after
 * which the null-checked setters do nothing.
 */
package com.obtara.module.play.audio.processor;

import android.os.SystemClock;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.newplayer.MagicPlaySingPlayer;
import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.tortavio.songstudio.newplayer.TcAudioProcessor;
import com.jess.arms.utils.CLog;
import com.meicam.sdk.NvsAudioSampleBuffers;
import com.meicam.sdk.NvsCustomAudioFx;
import com.obtara.common.sdk.utils.file.FileUtil2;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

public class AudioFxRenderer implements NvsCustomAudioFx.Renderer {
    /**
     * Static, so one 192000-float scratch array is shared by every instance; it is handed to
     * process on each render and read back up to the returned count.
     */
    public static float[] inputSamples = new float[192000];
    /**
     * Last rendered block, also static: VideoFxRenderer.onRender passes it to its video processor,
     * so frames are drawn from the most recent audio. It is reallocated only when the returned
     * count changes, and stays null until the first render.
     */
    public static float[] renderSamples;

    private String sourcePath;
    /**
     * Kept so that onInit can apply the last moveAudioTrack offset to the processor again.
     */
    private float trackOffset = 0;

    private ByteBuffer outputBuffer = null;
    private ByteBuffer pcmBuffer = ByteBuffer.allocate(7056000);
    private TcAudioProcessor processor;
    private AudioEffectStyleEnum effectStyle;
    private String effectId;


    private String tmpPath = FileUtil2.getExternalStorageDirectory().getAbsolutePath() + File.separator + "meicamera_tmp/aaa.pcm";

    public AudioFxRenderer(String audioPath, List<PlaySingChorusTrack> accompanyTracks, List<PlaySingChorusTrack> chorusTracks, List<StrategyPairs> strategyPairs4First, List<StrategyPairs> strategyPairs4Second, AudioEffectStyleEnum effectStyle, String effectId) {

        pcmBuffer.clear();
        this.sourcePath = audioPath;
        this.effectStyle = effectStyle;
        this.effectId = effectId;

        processor = new TcAudioProcessor(audioPath, 0, accompanyTracks, chorusTracks, MagicPlaySingPlayer.getAudioEffectId(effectStyle), effectId, strategyPairs4First, strategyPairs4Second);
    }

    public void setAudioEffect(AudioEffectStyleEnum effectStyle, String effectId) {
        this.effectStyle = effectStyle;
        this.effectId = effectId;
        if (processor != null) {
            processor.setAudioEffect(effectStyle, effectId);
        }
    }

    public void removeChorusTrack(PlaySingChorusTrack chorusTrack) {
        if (processor != null) {
            processor.removePlaySingChorusTrack(chorusTrack);
        }
    }

    public void updateAccompanyTrack(PlaySingChorusTrack accompanyTrack) {
        if (processor != null) {
            processor.updatePlaySingAccompanyTrack(accompanyTrack);
        }
    }

    public void updateChorusTrack(PlaySingChorusTrack chorusTrack) {
        if (processor != null) {
            processor.updatePlaySingChorusTrack(chorusTrack);
        }
    }

    @Override
    public void onCleanup() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }

    @Override
    public NvsAudioSampleBuffers onFlush() {
        return null;
    }

    @Override
    public int querySupportedInputAudioSampleFormat() {
        return 4;
    }

    /**
     * The stored effect and offset are pushed again here, so values set through the setters before
     * init still reach the processor.
     */
    @Override
    public void onInit() {
        if (processor != null) {
            processor.setAudioEffect(effectStyle, effectId);
            processor.moveAudioTrack(trackOffset);
        }
    }

    @Override
    public NvsAudioSampleBuffers onRender(NvsCustomAudioFx.RenderContext renderContext) {
        SystemClock.elapsedRealtimeNanos();
        NvsAudioSampleBuffers inAudioBuffers = renderContext.inputAudioSample;

        ByteBuffer audioBuffer = inAudioBuffers.audioBuffer;
        // Size of the input block in bytes, which the output buffer is matched to; e.g. 1024
        // stereo float frames give 8192 bytes.
        int byteSize = audioBuffer.limit();
        FloatBuffer inFloatBuffer = audioBuffer.asFloatBuffer();
        inFloatBuffer.position(0);
        // Reallocated only when the block size changes, so steady playback reuses one direct
        // buffer.
        if (outputBuffer == null || outputBuffer.limit() != byteSize) {
            outputBuffer = ByteBuffer.allocateDirect(byteSize);
            CLog.d("TcCustomAudioFx", "alloc outputBuffer byte size:" + byteSize);
        }
        outputBuffer.clear();
        // Set on every call because a newly allocated direct buffer starts out big-endian.
        outputBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The processor gets the shared array, the float count of the input block and the block
        // timestamp. Its return value is treated as the number of interleaved floats now held in
        // inputSamples.
        int samples = processor.process(inputSamples, inFloatBuffer.limit() , renderContext.inputAudioSample.timeStamp);
        if (renderSamples == null || (renderSamples != null && renderSamples.length != samples)) {
            renderSamples = new float[samples];
        }

        // Absolute putFloat at byte offset i*4 does not move the buffer position, so float i lands
        // at bytes 4i to 4i+3.
        for (int i = 0; i < samples; i++) {
            float sample = inputSamples[i];
            outputBuffer.putFloat(i * 4, sample);
            if (renderSamples.length > i) {
                renderSamples[i] = sample;
            }
        }

        outputBuffer.position(0);
        NvsAudioSampleBuffers outAudioBuffers = new NvsAudioSampleBuffers();
        outAudioBuffers.audioBuffer = outputBuffer;
        outAudioBuffers.sampleRate = inAudioBuffers.sampleRate;
        outAudioBuffers.channelCount = inAudioBuffers.channelCount;
        outAudioBuffers.sampleformat = inAudioBuffers.sampleformat;
        // Frames per channel; e.g. 2048 returned floats in stereo give 1024.
        outAudioBuffers.actualSampleCount = samples / inAudioBuffers.channelCount;
        outAudioBuffers.timeStamp = inAudioBuffers.timeStamp;
        return outAudioBuffers;
    }

    /**
     * No null check: this must run before onCleanup releases the processor. The same holds for
     * setAccompanyOutFile.
     */
    public void setVoiceOutFile(String voicePath) {
        processor.setVoiceOutFile(voicePath);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (processor != null) {
            processor.setVolumn(leftVolume, rightVolume);
        }
    }

    public float getVolumeGain() {
        if(processor != null) {
            return processor.getMasterUserChangedVolumeGainScale();
        }
        // -1 marks that no processor exists.
        return -1;
    }

    public void moveAudioTrack(float offset) {
        this.trackOffset = offset;
        if (processor != null) {
            CLog.d("TcCustomAudioFx", "moveAudioTrack:" + offset);
            processor.moveAudioTrack(offset);
        }
    }

    public void seekTo(long ms) {
        if (processor != null) {
            processor.seek(ms);
        }
    }

    public void setStreamSolo(List<String> streams, boolean playMyTrack) {
        if (processor != null) {
            processor.setStreamSolo(streams, playMyTrack);
        }
    }

    public void removeAccompanyTrack(PlaySingChorusTrack accompanyTrack) {
        if (processor != null) {
            processor.removePlaySingAccompanyTrack(accompanyTrack);
        }
    }

    public void setAccompanyOutFile(String accompanyPath) {
        processor.setAccompanyOutFile(accompanyPath);
    }
}
