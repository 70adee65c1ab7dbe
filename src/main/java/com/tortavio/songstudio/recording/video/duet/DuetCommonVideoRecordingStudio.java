/*
 * Starts a duet video recording that plays an accompaniment alongside the camera and microphone.
 * Both constructors only forward to the parent and store mIsJoin. startVideoRecording reads the
 * camera configuration into the shared static cameraConfigInfo and sizes the encoder metadata from
 * it. It then starts the player, video capture and audio capture in that order, and finally passes
 * the metadata values, the accompaniment file and its sample rate to the Videostudio singleton. If
 * any service fails to start, the native start call is never reached.
 */
package com.tortavio.songstudio.recording.video.duet;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Size;
import android.view.TextureView;

import com.tortavio.songstudio.Videostudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.RecordingImplType;
import com.tortavio.songstudio.recording.camera.preview.TortavioCommonVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.service.CameraPreviewMode;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.service.PlayerService;

public class DuetCommonVideoRecordingStudio extends TortavioCommonVideoRecordingStudio {
    /**
     * Set only from the IsJoin constructor argument. When true, startVideoRecording flags the
     * preview service as a join duet before capture starts.
     */
    protected boolean mIsJoin = false;
    public DuetCommonVideoRecordingStudio(Context context, TextureView previewDisplay, RecordingImplType type, CameraPreviewMode mode, Handler handler, String accompanyFile, String midiFile, PlayerService.OnCompletionListener listener, boolean isJoinDuet, String cachePath, boolean IsJoin) throws SurfaceViewMisMatchException {
        super(context, previewDisplay, type, handler, accompanyFile, midiFile, listener, cachePath);
        mIsJoin = IsJoin;
    }

    /**
     * Same as the first constructor, but also hands the preview size and the encode and crop
     * rectangles to the parent.
     */
    public DuetCommonVideoRecordingStudio(Context context, TextureView previewDisplay, RecordingImplType type, CameraPreviewMode mode, Handler handler, String accompanyFile, String midiFile, PlayerService.OnCompletionListener listener, boolean isJoinDuet, String cachePath, boolean IsJoin, Size previewSize, Rect videoEncodeRect, Rect videoCropRect) throws SurfaceViewMisMatchException {
        super(context, previewDisplay, type, handler, accompanyFile, midiFile, listener, cachePath, previewSize, videoEncodeRect, videoCropRect);
        mIsJoin = IsJoin;
    }

    @Override
    public void startVideoRecording(String accompanyFile, String outputPath, int rotation, AudioEffect audioEffect, boolean isEncode) throws RecordingStudioException {
        this.outPutPath = outputPath;
        /** 设置音视频metadata到codec，并启动播放 **/
        TortavioVideoRecordingStudio.cameraConfigInfo = videoRecordingPreviewService.getCameraConfigInfo();
        // Sizing happens before any service starts, so the width and height read from
        // mAVMetaDataHelper at the end reflect the camera configuration just fetched.
        mAVMetaDataHelper.setEncodeVideoSize(cameraConfigInfo);
        try {
            playerService.start();
            if(mIsJoin){
                // The flag must be set before startRecord so it is already in place when capture
                // begins; nothing here ever sets it back to false.
                videoRecordingPreviewService.setIsJoinDuetRecord(true);
            }
            videoRecordingPreviewService.startRecord();
            audioRecorderService.start();
        } catch (Exception e) {
            e.printStackTrace();
            // The original exception is printed and replaced by StartRecordingException, so
            // callers lose its type but the Videostudio call below is skipped.
            throw new StartRecordingException();
        }

        // Runs only after all three services started without throwing; the accompaniment sample
        // rate is read from the player after it has been started.
        Videostudio.getInstance().startDuetCommonVideoRecord(outputPath, mAVMetaDataHelper.getVideoWidth(), mAVMetaDataHelper.getVideoHeight(), mAVMetaDataHelper.getVideoFrameRate(), mAVMetaDataHelper.getVideoBitRate(),
                rotation, mAVMetaDataHelper.getAudioChannels(), mAVMetaDataHelper.getAudioBitRate(), accompanyFile,playerService.getAccompanySampleRate(),audioEffect,0,0,isEncode);
    }
}
