/*
 * Implements RecordController for camera-based recording by forwarding calls to a
 * TortavioVideoRecordingStudio. It also exposes camera, focus, filter, face-detect and
 * preview-layout controls. setStudio supplies the studio. Most methods do nothing without it, but
 * getMergeProgress, getRecordSampleRate, getVocalSegments, getVocalWave, isMergeFinished and
 * getRecordDuration dereference it directly. Recording starts only through startVideoRecording,
 * because the audio-style startRecording is empty. The static releaseVideoService acts on the
 * studio's singleton rather than on this instance.
 */
package com.obtara.module.play.mvp.playsing.record;

import android.graphics.Rect;
import android.util.Size;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.duet.model.VocalSegment;
import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.preview.IFaceDetectResult;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.earphone.KaraokeHelperFactory;

import java.util.ArrayList;

public class VideoRecordController extends RecordController {

    /**
     * Protected so subclasses can drive the studio directly. It is also exposed through getStudio.
     */
    protected TortavioVideoRecordingStudio studio;
    /**
     * Releases the studio class's singleton video service. It needs no controller instance and
     * does not touch this controller's studio field.
     */
    public static void releaseVideoService() {
        TortavioVideoRecordingStudio.releaseVideoServiceSingleton();
    }

    public void setStudio(TortavioVideoRecordingStudio studio) {
        // Only obtains the SongstudioInitor instance. Unlike the audio controller, it does not
        // call check() before storing the studio.
        SongstudioInitor.getInstance(ArmsUtils.getContext());
        this.studio = studio;
    }

    @Override
    public void release() {
        try {
            // Uses the no-argument teardown. Exceptions, including a missing studio, are caught
            // and discarded.
            studio.destroyRecordingResource();
        } catch (Exception e) {

        }
    }

    @Override
    public int getMergeProgress() {
        return studio.getMergeProgressInRecording();
    }

    @Override
    public int getRecordSampleRate() {
        // Unlike the audio controller, there is no 0 fallback here, so a null studio throws.
        return studio.getRecordSampleRate();
    }

    @Override
    public ArrayList<VocalSegment> getVocalSegments() {
        return studio.getVocalSegments();
    }

    @Override
    public ArrayList<Float> getVocalWave() {
        return studio.getVocalWave();
    }

    @Override
    public void initRecording() throws RecordingStudioException {
        if (studio != null) {
            studio.initRecordingResource();
            if (KaraokeHelperFactory.ExternalModel.VIVO_NEW == KaraokeHelperFactory.getExternalModel()) {   //vivo 机型启用底层硬件模式
                studio.setVivoHardware(true);
            }
        }
    }

    @Override
    public boolean isMergeFinished() {
        return studio.isFinishedMergeInRecording();
    }

    @Override
    public boolean isRecording() {
        // Returns false instead of throwing when no studio has been set.
        return studio != null ? studio.isStart() : false;
    }

    @Override
    public void stopRecording() {
        if (studio != null) {
            studio.stopRecording();
        }
    }

    @Override
    public void stopSongstudioRecord() {
        if (studio != null) {
            studio.stopSongstudioRecord();
        }
    }

    public void closeCamera() {
        if (studio != null) {
            studio.closeCamera();
        }
    }

    /**
     * May return null before setStudio is called. Callers using it bypass this controller's null
     * guards.
     */
    public TortavioVideoRecordingStudio getStudio() {
        return studio;
    }

    public void enableFocus() {
        if (studio == null) {
            return;
        }
        studio.turnOnFocus();
    }

    @Override
    public void setEarphoneEchoEffect(boolean value) {
        if (studio != null) {
            studio.openEarphoneEchoEffect(value);
        }
    }

    public void setPreviewRenderEnabled(boolean value) {
        if (studio != null) {
            studio.setNeedPreviewRender(value);
        }
    }

    @Override
    public int getRecordDuration() {
        return studio.calRecordDuration();
    }


    @Override
    public void setEarphoneVolume(float value) {
        if (studio != null) {
            studio.setEarphoneVolume(value);
        }
    }

    @Override
    public void setHeadset(boolean headset) {
        if (studio != null) {
            // 华为机型始终按非耳机模式设置
            boolean headSet = KaraokeHelperFactory.getExternalModel() == KaraokeHelperFactory.ExternalModel.HUAWEI ? false : headset;
            studio.headset(headSet);
        }
    }

    /**
     * Intentionally empty. Video recording must begin through startVideoRecording.
     */
    @Override
    public void startRecording(String recordingConfigJson, String originalTailConfigJson, String
            originalTailBuff, AudioEffect runtimeAudioEffect) throws RecordingStudioException {

    }

    @Override
    public void startVideoRecording(String recordingConfigJson, String originalTailConfigJson,
                                    int originalTail, AudioEffect runtimeAudioEffect,
                                    boolean withVideo) throws RecordingStudioException {
        // Without a studio the call silently does nothing and throws no RecordingStudioException.
        if (studio != null) {
            studio.startVideoRecording(recordingConfigJson, originalTailConfigJson,
                    originalTail, runtimeAudioEffect, withVideo);
        }
    }

    /**
     * The callback is passed to the studio's onResume. Any exception is printed and not rethrown,
     * so resuming never fails to the caller.
     */
    public void resumeCamera(TortavioVideoRecordingStudio.CameraExceptionCallback callback) {
        if (studio != null) {
            try {
                studio.onResume(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The filter and fade-in flag are handed to the studio unchanged.
     */
    public void switchPreviewFilter(VideoFilterParam filterParam, boolean fadein) {
        if (studio != null) {
            studio.switchPreviewFilter(filterParam, fadein);
        }
    }

    public void setFaceDetectListener(IFaceDetectResult faceDetectListener) {
        if (studio == null) {
            return;
        }
        studio.setFaceDetectResultListener(faceDetectListener);
    }

    /**
     * Takes the same Size and Rect types that RecordController's static preview helpers return.
     * Without a studio it is ignored.
     */
    public void setPreviewLayout(Size size, Rect SurfaceRect, Rect PreviewRect) {
        if (studio == null) {
            return;
        }
        studio.setSize(size, SurfaceRect, PreviewRect);
    }
}
