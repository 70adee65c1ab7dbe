/*
 * Wraps a TortavioVideoRecordingStudio behind the BaseRecordingController contract and adds camera
 * controls: resume, close, focus, preview filters, preview layout and face detection callbacks.
 * The studio arrives through setVideoStudio and is exposed again by getVideoStudio. Most
 * forwarding methods become silent no-ops while it is null. getMergeProgress, getSampleRate,
 * getVocalSegments, getVocalWave, isFinishedMerge and getRecordDuration dereference it directly.
 * init has effect only after the studio is set. The static releaseVideoService acts on the SDK's
 * shared video service rather than on this instance.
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

/**
 * 录制video时，使用
 */
public class VideoRecordingController extends BaseRecordingController {
    /**
     * Protected so subclasses can reach the studio directly; null until setVideoStudio runs.
     */
    protected TortavioVideoRecordingStudio videoStudio;

    public void setVideoStudio(TortavioVideoRecordingStudio videoStudio) {
        // Only obtains the initializer instance, whereas AudioRecordingController also calls check
        // on it.
        SongstudioInitor.getInstance(ArmsUtils.getContext());
        this.videoStudio = videoStudio;
    }

    @Override
    public void release() {
        try {
            // Takes no argument, unlike the audio variant. Exceptions, including one from an unset
            // studio, are discarded.
            videoStudio.destroyRecordingResource();
        } catch (Exception e) {
        }
    }

    @Override
    public void stopSongstudioRecord() {
        if (videoStudio != null)
            videoStudio.stopSongstudioRecord();
    }

    @Override
    public int getMergeProgress() {
        return videoStudio.getMergeProgressInRecording();
    }

    @Override
    public int getSampleRate() {
        return videoStudio.getRecordSampleRate();
    }

    @Override
    public ArrayList<VocalSegment> getVocalSegments() {
        return videoStudio.getVocalSegments();
    }

    @Override
    public ArrayList<Float> getVocalWave() {
        return videoStudio.getVocalWave();
    }

    @Override
    public void init() throws RecordingStudioException {
        if (videoStudio != null) {
            videoStudio.initRecordingResource();
            // As in the audio controller, the vivo flag follows a successful initRecordingResource
            // and is skipped if that throws.
            if (KaraokeHelperFactory.ExternalModel.VIVO_NEW == KaraokeHelperFactory.detectExternalModel()) {
                videoStudio.setVivoHardware(true);
            }
        }
    }

    @Override
    public boolean isFinishedMerge() {
        return videoStudio.isFinishedMergeInRecording();
    }

    @Override
    public boolean isStart() {
        // Reports false rather than failing when no studio is set.
        return videoStudio != null ? videoStudio.isStart() : false;
    }

    @Override
    public void stopRecording() {
        if (videoStudio != null)
            videoStudio.stopRecording();
    }

    @Override
    public void startAudioRecording(String heardfile,
                                    String resourcePath,
                                    String videoOutputPath,
                                    AudioEffect audioEffect) throws RecordingStudioException {

    }

    @Override
    public void startVideoRecording(String heardfile,
                                    String resourcePath,
                                    int videoBitRate,
                                    AudioEffect audioEffect,
                                    boolean recordVideo) throws RecordingStudioException {
        // Without a studio this returns quietly and throws nothing.
        if (videoStudio != null) {
            videoStudio.startVideoRecording(heardfile, resourcePath, videoBitRate, audioEffect, recordVideo);
        }
    }

    public void closeCamera() {
        if (videoStudio != null) {
            videoStudio.closeCamera();
        }
    }

    public void resumeCamera(TortavioVideoRecordingStudio.CameraExceptionCallback cameraExceptionCallback) {
        if (videoStudio != null) {
            try {
                // Exceptions from onResume are printed and not rethrown, so the caller continues
                // as if the resume returned.
                videoStudio.onResume(cameraExceptionCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void releaseVideoService() {
        // Static, so it can run without any controller instance or studio.
        TortavioVideoRecordingStudio.releaseVideoServiceSingleton();
    }

    /**
     * Ignores the call entirely when no studio is set. The static base-class helpers
     * getPreviewSize, getPreviewRect and getDisplayRect supply values of exactly these types.
     */
    public void setPreviewLayout(Size size, Rect previewRect, Rect displayRect) {
        if (videoStudio == null)
            return;
        videoStudio.setSize(size, previewRect, displayRect);
    }

    public void switchPreviewFilter(VideoFilterParam videoFilterParam, boolean isFrontCamera) {
        if (videoStudio != null) {
            // The front-camera flag is passed through with the filter for the studio to use when
            // applying it.
            videoStudio.switchPreviewFilter(videoFilterParam, isFrontCamera);
        }
    }

    public void enableFocus() {
        if (videoStudio == null) {
            return;
        }
        videoStudio.turnOnFocus();
    }

    public void setFaceDetectResultListener(IFaceDetectResult iFaceDetectResult) {
        if (videoStudio == null) {
            return;
        }
        videoStudio.setFaceDetectResultListener(iFaceDetectResult);
    }

    @Override
    public void openEarphoneEcho(boolean openEffect) {
        if (videoStudio != null) {
            videoStudio.openEarphoneEchoEffect(openEffect);
        }
    }

    public void setNeedPreviewRender(boolean needPreviewRender) {
        if (videoStudio != null) {
            videoStudio.setNeedPreviewRender(needPreviewRender);
        }
    }

    /**
     * May return null if setVideoStudio was never called.
     */
    public TortavioVideoRecordingStudio getVideoStudio() {
        return this.videoStudio;
    }

    @Override
    public int getRecordDuration() {
        return videoStudio.calRecordDuration();
    }

    @Override
    public void setEarphoneVolume(float volume) {
        if (videoStudio != null) {
            videoStudio.setEarphoneVolume(volume);
        }
    }

    @Override
    public void setHeadset(boolean isHeadset) {
        if (videoStudio != null) {
            // On the HUAWEI external model, the headset flag is forced to false before it reaches
            // the studio, so setHeadset(true) still sends false. The audio controller has no such
            // override.
            if (KaraokeHelperFactory.detectExternalModel() == KaraokeHelperFactory.ExternalModel.HUAWEI) {
                isHeadset = false;
            }
            videoStudio.headset(isHeadset);
        }
    }
}
