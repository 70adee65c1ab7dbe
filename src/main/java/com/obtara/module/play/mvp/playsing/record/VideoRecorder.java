/*
 * Video recorder that passes recording, headset, volume and progress calls to a camera-preview
 * studio set through setStudio. It also adds layout, filter, face detection, focus and
 * preview-rendering controls that only forward to the studio. Here startRecording is the empty
 * override, and startVideoRecording is the real start. getStudio exposes the studio to callers,
 * and the static releaseVideoService frees the studio class's shared video service without needing
 * an instance.
 */
package com.obtara.module.play.mvp.playsing.record;

import android.graphics.Rect;
import android.util.Size;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.preview.IFaceDetectResult;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.service.IRecorderListener;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.play.mvp.playsing.record.recording.external.KaraokeHelperFactory;

import java.util.ArrayList;

/**
 * Video recorder backed by TortavioVideoRecordingStudio. Setters and stop calls do nothing while no
 * studio is set. getRecordDuration, getMergeProgress, getSampleRate, getVocalWave and
 * isMergeFinished require a studio.
 */
public class VideoRecorder extends RecorderBase {
    /**
     * Protected, so subclasses can reach it directly. It stays null until setStudio is called.
     */
    protected TortavioVideoRecordingStudio studio;


    public void setLayout(Size previewSize, Rect recorderViewport, Rect resultViewport) {
        // The preview size and both viewports are dropped without notice if no studio is set yet,
        // so callers must call setStudio first.
        if (studio == null) {
            return;
        }
        studio.setSize(previewSize, recorderViewport, resultViewport);
    }

    public void onResume(TortavioVideoRecordingStudio.CameraExceptionCallback callback) {
        if (studio != null) {
            // Any exception thrown while resuming the camera is printed and not passed on to the
            // caller.
            try {
                studio.onResume(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setStudio(TortavioVideoRecordingStudio studio) {
        // Unlike AudioRecorder, this only gets the initializer instance and does not call check()
        // on it.
        SongstudioInitor.getInstance(ArmsUtils.getContext());
        this.studio = studio;
    }

    public void setFaceDetectResultListener(IFaceDetectResult iFaceDetectResult) {
        if (studio == null) {
            return;
        }
        studio.setFaceDetectResultListener(iFaceDetectResult);
    }

    @Override
    public void setRecorderListener(IRecorderListener listener) {
        if (studio == null) {
            return;
        }
        studio.setRecorderListener(listener);
    }

    public void switchPreviewFilter(VideoFilterParam param, boolean reopen) {
        if (studio != null) {
            studio.switchPreviewFilter(param, reopen);
        }
    }

    @Override
    public void startVideoRecording(String input, String output, int previewVolume, AudioEffect audioEffect, boolean useMediaCodec) throws RecordingStudioException {
        if (studio != null) {
            studio.startVideoRecording(input, output, previewVolume, audioEffect, useMediaCodec);
        }
    }

    @Override
    public void startRecording(String instrumental, String offset, String audioDelay, AudioEffect audioEffect) throws RecordingStudioException {

    }

    @Override
    public void setHeadset(boolean connected) {
        if (studio != null) {
            // Same rule as AudioRecorder: for this one external model the studio is always told
            // that no headset is connected.
            if (KaraokeHelperFactory.getExternalModel() == KaraokeHelperFactory.ExternalModel.HUAWEI) {
                connected = false;
            }
            studio.headset(connected);
        }
    }


    @Override
    public void destroyResource() {
        try {
            // Any exception, including one raised when no studio was set, is swallowed, so
            // teardown never throws.
            studio.destroyRecordingResource();
        } catch (Exception e) {
        }
    }

    public void setPreviewRenderEnabled(boolean render) {
        if (studio != null) {
            studio.setNeedPreviewRender(render);
        }
    }

    @Override
    public void setEarphoneVolume(float earphoneVolume) {
        if (studio != null){
            studio.setEarphoneVolume(earphoneVolume);
        }
    }

    @Override
    public int getRecordDuration() {
        return studio.calRecordDuration();
    }

    @Override
    public int getMergeProgress() {
        return studio.getMergeProgressInRecording();
    }

    @Override
    public int getSampleRate() {
        return studio.getRecordSampleRate();
    }

    @Override
    public ArrayList<Float> getVocalWave() {
        return studio.getVocalWave();
    }

    @Override
    public void initResource() throws RecordingStudioException {
        if (studio != null) {
            studio.initRecordingResource();

            // After init, one external model also turns on the studio's hardware flag, as
            // AudioRecorder does.
            if (KaraokeHelperFactory.ExternalModel.VIVO_NEW == KaraokeHelperFactory.getExternalModel()) {
                studio.setVivoHardware(true);
            }
        }
    }

    @Override
    public boolean isMergeFinished() {
        return studio.isFinishedMergeInRecording();
    }

    @Override
    public boolean isStarted() {
        // Returns false instead of failing when no studio is set, so callers can poll it before
        // setup.
        return studio != null ? studio.isStart() : false;
    }

    @Override
    public void stopRecording() {
        if (studio != null) {
            studio.stopRecording();
        }
    }

    @Override
    public void stopSongstudio() {
        if (studio != null) {
            studio.stopSongstudioRecord();
        }
    }

    public TortavioVideoRecordingStudio getStudio() {
        return studio;
    }

    /**
     * Static and tied to no instance: it releases the studio class's shared video service, not
     * this recorder's own studio.
     */
    public static void releaseVideoService() {
        TortavioVideoRecordingStudio.releaseVideoServiceSingleton();
    }


    public void turnOnFocus() {
        if (studio == null) {
            return;
        }
        studio.turnOnFocus();
    }


}
