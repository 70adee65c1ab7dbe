/*
 * Gives callers one type for driving either the audio or the video recorder, with the same start,
 * stop, headset, volume and progress calls. Two static helpers give the fixed preview geometry.
 */
package com.obtara.module.play.mvp.playsing.record;

import android.graphics.Rect;
import android.util.Size;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.service.IRecorderListener;

import java.util.ArrayList;

public abstract class  RecorderBase {
    public abstract void setRecorderListener(IRecorderListener listener);

    public abstract void startVideoRecording(String input, String output, int previewVolume, AudioEffect audioEffect, boolean useMediaCodec) throws RecordingStudioException;

    public abstract void startRecording(String instrumental, String offset, String audioDelay, AudioEffect audioEffect) throws RecordingStudioException;

    public abstract void setHeadset(boolean connected);

    public abstract void destroyResource();

    public abstract void setEarphoneVolume(float earphoneVolume);

    public abstract int getRecordDuration();

    public abstract int getMergeProgress();

    public abstract int getSampleRate();

    public abstract ArrayList<Float> getVocalWave();

    public abstract void initResource() throws RecordingStudioException;

    public abstract boolean isMergeFinished();

    public abstract boolean isStarted();

    public abstract void stopRecording();

    public abstract void stopSongstudio();

    public static Rect getPreviewRect() {
        // Spans the full 720 width from y 190 down to 190 + 900 = 1090, so its 720 x 900 area
        // matches getPreviewSize. Each call returns a new Rect, so changing one never affects
        // later calls.
        return new Rect(0, 190, 720, 190+900);
    }

    public static Size getPreviewSize() {
        return new Size(720, 900);
    }

}
