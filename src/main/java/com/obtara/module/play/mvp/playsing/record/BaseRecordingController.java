/*
 * Defines the contract shared by the audio and video recording controllers: lifecycle (init,
 * start, stop, release), merge progress, vocal segments and wave data, and earphone monitoring
 * settings. Static helpers derive preview and display geometry from the activity's top and bottom
 * cover heights and the current screen size. Their return types match the parameters of
 * VideoRecordingController.setPreviewLayout.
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

public abstract class BaseRecordingController {

    public abstract void init() throws RecordingStudioException;

    public abstract void release();

    public abstract void startAudioRecording(String heardfile,
                                             String resourcePath,
                                             String videoOutputPath,
                                             AudioEffect audioEffect) throws RecordingStudioException;

    public abstract void startVideoRecording(String heardfile,
                                             String resourcePath,
                                             int videoBitRate,
                                             AudioEffect audioEffect,
                                             boolean recordVideo) throws RecordingStudioException;

    public abstract int getSampleRate();

    public abstract void stopRecording();

    public abstract ArrayList<VocalSegment> getVocalSegments();

    public abstract ArrayList<Float> getVocalWave();


    public abstract int getMergeProgress();

    public abstract boolean isFinishedMerge();

    public abstract void openEarphoneEcho(boolean openEffect);

    public abstract int getRecordDuration();

    public abstract void setEarphoneVolume(float volume);

    public abstract void stopSongstudioRecord();

    public abstract void setHeadset(boolean isHeadset);

    /**
     * Default for subclasses that do not track a start state; both controllers in this package
     * override it.
     */
    public boolean isStart() {
        return false;
    }

    /**
     * 录制视频相关的界面参数
     */
    public static Size getPreviewSize() {
        // Fixed 720 by 900 frame, independent of the device screen.
        return new Size(720, 900);
    }

    public static Rect getPreviewRect() {
        // Scales the top cover height from screen pixels to a 1280-tall frame. For example, a 200
        // px cover on a 2560 px screen gives 200 / 2560 * 1280 = 100, so the rect spans rows 100
        // to 1000.
        int pixelTop = (int) (PlaySingRecordActivity.sTopCoverHeight * 1.0f / ArmsUtils.getScreenHeidth(ArmsUtils.getContext()) * 1280);
        return new Rect(0, pixelTop, 720, pixelTop + 900);
    }

    public static Rect getDisplayRect() {
        // Full screen width and the band between the two covers, in screen pixels. For example,
        // covers of 200 and 300 on a 2560 px screen give top 200 and bottom 2260.
        return new Rect(0, PlaySingRecordActivity.sTopCoverHeight, ArmsUtils.getScreenWidth(ArmsUtils.getContext()),
                ArmsUtils.getScreenHeidth(ArmsUtils.getContext()) - PlaySingRecordActivity.sBottomCoverHeight);
    }
}
