/*
 * Starts an unaccompanied duet video recording on top of VIVOUnAccomVideoRecordingStudio, which
 * supplies pause, resume and the other behaviour. Only the start sequence is overridden: it
 * refreshes the shared cameraConfigInfo, sizes the encoder metadata, and starts video then audio
 * capture. It then hands the metadata values to Videostudio's unaccompanied duet start. The
 * constructors only forward to the parent, the first with no preview size or rectangles.
 */
package com.tortavio.songstudio.recording.video.duet;

import android.content.Context;
import android.graphics.Rect;
import android.util.Size;
import android.view.TextureView;

import com.tortavio.songstudio.Videostudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.video.VIVOUnAccomVideoRecordingStudio;

public class DuetVIVOUnAccomVideoRecordingStudio extends VIVOUnAccomVideoRecordingStudio{
    public DuetVIVOUnAccomVideoRecordingStudio(Context context, TextureView previewDiaplay,  boolean isEncode, String outPutPath) throws SurfaceViewMisMatchException {
        // The three nulls stand for the preview size and the encode and crop rectangles taken by
        // the second constructor.
        super(context, previewDiaplay, isEncode, outPutPath,null,null,null);
    }

    public DuetVIVOUnAccomVideoRecordingStudio(Context context, TextureView previewDisplay,  boolean isEncode, String outputPath, Size previewSize, Rect videoEncodeRect, Rect videoCropRect) throws SurfaceViewMisMatchException {
        super(context, previewDisplay, isEncode, outputPath,previewSize, videoEncodeRect, videoCropRect);
    }

    @Override
    public void startVideoRecording(String outPutPath, int rotation, AudioEffect audioEffect, boolean isEncode) throws RecordingStudioException {
        this.outPutPath = outPutPath;
        /** 设置音视频metadata到codec，并启动播放 **/
        TortavioVideoRecordingStudio.cameraConfigInfo = videoRecordingPreviewService.getCameraConfigInfo();
        // Must come before the metadata getters below so the native start sees sizes from the
        // current camera configuration.
        mAVMetaDataHelper.setEncodeVideoSize(cameraConfigInfo);
        try {
            videoRecordingPreviewService.startRecord();
            audioRecorderService.start();
        } catch (Exception e) {
            // The cause is dropped without being printed, so only the StartRecordingException type
            // reaches the caller.
            throw new StartRecordingException();
        }

        // Reached only when both services started without throwing.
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
