/*
 * Defines the operations a recording screen needs from either audio or video recording, so callers
 * can switch implementations behind one type. It also provides static geometry helpers. These
 * describe a 720-wide, 4:5 preview and the on-screen surface that lies between the activity's top
 * and bottom covers.
 */
package com.obtara.module.play.mvp.playsing.record;

import android.graphics.Rect;
import android.util.Size;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.duet.model.VocalSegment;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.play.mvp.playsing.activity.PlaySingRecordActivity;

import java.util.ArrayList;

public abstract class RecordController {

    public abstract void initRecording() throws RecordingStudioException;

    public abstract void setEarphoneEchoEffect(boolean value);

    public abstract void setEarphoneVolume(float value);

    public abstract int getRecordDuration();

    public abstract void setHeadset(boolean headset);

    /**
     * The audio-style start takes the original tail as a String buffer. The video variant below
     * takes it as an int.
     */
    public abstract void startRecording(String recordingConfigJson, String originalTailConfigJson,
                                        String originalTailBuff, AudioEffect runtimeAudioEffect) throws RecordingStudioException;

    public abstract void startVideoRecording(String recordingConfigJson, String originalTailConfigJson,
                                             int originalTail, AudioEffect runtimeAudioEffect, boolean withVideo) throws RecordingStudioException;

    public abstract void stopRecording();

    public abstract void stopSongstudioRecord();

    public abstract boolean isMergeFinished();

    public abstract int getMergeProgress();

    public abstract boolean isRecording();

    public abstract int getRecordSampleRate();

    public abstract ArrayList<VocalSegment> getVocalSegments();

    public abstract ArrayList<Float> getVocalWave();

    public abstract void release();


    /**
     * 录音/录制 预览尺寸
     */
    public static Size getPreviewSize() {
        // The width is fixed at 720 and the height is derived from it.
        int recordEdge = 720;
        // 5 / 4F is float division, giving 1.25. Integer 5 / 4 would give 1. So the result is 720
        // × 900.
        return new Size(recordEdge, (int) (recordEdge * (5 / 4F)));
    }

    /**
     * 获取录音/录制 预览区域
     */
    public static Rect getPreviewRect() {
        // Converts the top cover height from screen pixels into a 1280-high coordinate space. For
        // example, a 200 px cover on a 1920 px screen gives 200 / 1920 × 1280 ≈ 133.3, truncated
        // to 133.
        int marginTop = (int) (PlaySingRecordActivity.sTopCoverHeight * 1.0f / ArmsUtils.getScreenHeidth
                (ArmsUtils.getContext()) * 1280);
        int recordEdge = 720;
        // Uses the same 720 × 900 block as getPreviewSize, shifted down by marginTop. With
        // marginTop 133 this gives Rect(0, 133, 720, 1033).
        return new Rect(0, marginTop, recordEdge, (int) (marginTop + recordEdge * (5 / 4F)));
    }

    /**
     * 获取录音/录制显示Surface区域
     */
    public static Rect getSurfaceRect() {
        // Unlike getPreviewRect, this stays in real screen pixels. The rect spans the full screen
        // width and runs from below the top cover to above the bottom cover.
        int topMargin = PlaySingRecordActivity.sTopCoverHeight;
        int bottomMargin = PlaySingRecordActivity.sBottomCoverHeight;
        int width = ArmsUtils.getScreenWidth(ArmsUtils.getContext());
        int height = ArmsUtils.getScreenHeidth(ArmsUtils.getContext());
        return new Rect(0, topMargin, width, height - bottomMargin);
    }
}
