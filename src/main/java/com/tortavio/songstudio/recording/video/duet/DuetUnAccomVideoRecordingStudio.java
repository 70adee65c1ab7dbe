/*
 * Records a duet video with no accompaniment: only camera and microphone run, and the record mode
 * is reported as UNACCOM_VIDEO. Paused and started state come from the audio recorder alone, and
 * report false while it is null. Pause and resume act on the audio recorder. The video side is
 * paused or continued only when CodecPolicyHelper reports MediaCodec unsupported.
 * startVideoRecording repeats the duet start sequence without a player and hands the metadata
 * values to Videostudio's unaccompanied duet entry point.
 */
package com.tortavio.songstudio.recording.video.duet;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.util.Size;
import android.view.TextureView;

import com.tortavio.songstudio.Videostudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.RecordingImplType;
import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.preview.CodecPolicyHelper;
import com.tortavio.songstudio.recording.camera.service.CameraPreviewMode;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.service.RecorderService;

public class DuetUnAccomVideoRecordingStudio extends TortavioVideoRecordingStudio {

    /**
     * Passes null for the preview size and both rectangles, leaving the parent to handle them.
     */
    public DuetUnAccomVideoRecordingStudio(Context context, TextureView previewDiaplay, RecordingImplType type, CameraPreviewMode mode, boolean isEncode, String outPutPath) throws SurfaceViewMisMatchException {
        super(context, previewDiaplay, type, outPutPath, null, null, null);
    }

    public DuetUnAccomVideoRecordingStudio(Context context, TextureView previewDisplay, RecordingImplType type, CameraPreviewMode mode, boolean isEncode, String outputPath, Size previewSize, Rect videoEncodeRect, Rect videoCropRect) throws SurfaceViewMisMatchException {
        super(context, previewDisplay, type, outputPath, previewSize, videoEncodeRect, videoCropRect);
    }

    @Override
    protected RecorderService.RecordMode getRecordMode() {
        // Replaces the parent's record mode with the unaccompanied video mode.
        return RecorderService.RecordMode.UNACCOM_VIDEO;
    }

    @Override
    public boolean isPaused() {
        // A null audio recorder counts as not paused, so callers never need their own null check.
        if (audioRecorderService != null) {
            return audioRecorderService.isPaused();
        }
        return false;
    }

    @Override
    public boolean isStart() {
        if (audioRecorderService != null) {
            return audioRecorderService.isStart();
        }
        return false;
    }

    @Override
    public void pause() {
        // Audio stops before video here, and resume reverses the order, so the audio is never
        // running while the video is held.
        if (audioRecorderService != null) {
            audioRecorderService.pause();
        }
        if(videoRecordingPreviewService != null){
            // With MediaCodec support the video encoder is not paused explicitly here; only the
            // MediaRecorder path is paused through the preview service.
            if(!CodecPolicyHelper.getInstance().IsSupportMediaCodec()){
                videoRecordingPreviewService.pauseMediaRecorderEncodeVideo();
            }
        }
    }

    @Override
    public void resume(float startPosition, float endPosition) {
        // Video continues before audio, mirroring pause.
        if(videoRecordingPreviewService != null){
            if(!CodecPolicyHelper.getInstance().IsSupportMediaCodec()){
                videoRecordingPreviewService.continueMediaRecorderEncodeVideo();
            }
        }

        if (audioRecorderService != null) {
            audioRecorderService.continueRecord();
        }
    }

    @Override
    public void startVideoRecording(String outPutPath, int rotation, AudioEffect audioEffect, boolean isEncode) throws RecordingStudioException {
        this.outPutPath = outPutPath;
        TortavioVideoRecordingStudio.cameraConfigInfo = videoRecordingPreviewService.getCameraConfigInfo();
        mAVMetaDataHelper.setEncodeVideoSize(cameraConfigInfo);
        try {
            // There is no player to start, so video capture starts first and audio capture second;
            // a failure in either skips the Videostudio call.
            videoRecordingPreviewService.startRecord();
            audioRecorderService.start();

        } catch (Exception e) {
            e.printStackTrace();
            throw new StartRecordingException();
        }
        // Logs the target path before the native start call.
        Log.i("problem", "outputPath:" + outPutPath);
        // The same metadata values as the accompanied duet, minus the accompaniment file and
        // sample rate.
        Videostudio.getInstance().startDuetUnAccomVideoRecord(outPutPath,
                mAVMetaDataHelper.getVideoWidth(),
                mAVMetaDataHelper.getVideoHeight(),
                mAVMetaDataHelper.getVideoFrameRate(),
                mAVMetaDataHelper.getVideoBitRate(),
                rotation,
                mAVMetaDataHelper.getAudioChannels(),
                mAVMetaDataHelper.getAudioBitRate(), audioEffect, 0, 0, isEncode);
    }

}
