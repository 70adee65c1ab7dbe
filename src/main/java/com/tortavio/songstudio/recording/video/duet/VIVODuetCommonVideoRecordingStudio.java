/*
 * Starts an accompanied duet video recording on top of VIVOCommonVideoRecordingStudio. Unlike the
 * other accompanied duet class, it forwards isJoinDuet to its parent and also keeps its own
 * mIsJoin. Recording start refreshes cameraConfigInfo and sizes the encoder metadata. It then
 * starts the player, optionally flags a join duet, and starts video and audio capture in that
 * order. The accompaniment file and the player's sample rate go to Videostudio's accompanied duet
 * start.
 */
package com.tortavio.songstudio.recording.video.duet;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Size;
import android.view.TextureView;

import com.tortavio.songstudio.Videostudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.video.VIVOCommonVideoRecordingStudio;

public class VIVODuetCommonVideoRecordingStudio extends VIVOCommonVideoRecordingStudio {
    /**
     * Separate from the isJoinDuet value passed to the parent; only this field decides whether
     * setIsJoinDuetRecord is called.
     */
    protected boolean mIsJoin = false;
    public VIVODuetCommonVideoRecordingStudio(Context context, TextureView previewDisplay, Handler handler, String accompanyFile, String midiFile, PlayerService.OnCompletionListener listener, boolean isJoinDuet, String cachePath, boolean IsJoin) throws SurfaceViewMisMatchException {
        // The nulls leave the preview size and the encode and crop rectangles unset, unlike the
        // second constructor.
        super(context, previewDisplay, handler, accompanyFile, midiFile, listener, isJoinDuet, cachePath, null, null, null);
        mIsJoin = IsJoin;
    }

    public VIVODuetCommonVideoRecordingStudio(Context context, TextureView previewDisplay,  Handler handler, String accompanyFile, String midiFile, PlayerService.OnCompletionListener listener, boolean isJoinDuet, String cachePath, boolean IsJoin, Size previewSize, Rect videoEncodeRect, Rect videoCropRect) throws SurfaceViewMisMatchException {
        super(context, previewDisplay,  handler, accompanyFile, midiFile, listener, isJoinDuet, cachePath, previewSize, videoEncodeRect, videoCropRect);
        mIsJoin = IsJoin;
    }

    @Override
    public void startVideoRecording(String accompanyFile, String outputPath, int rotation, AudioEffect audioEffect, boolean isEncode) throws RecordingStudioException {
        this.outPutPath = outputPath;
        /** 设置音视频metadata到codec，并启动播放 **/
        TortavioVideoRecordingStudio.cameraConfigInfo = videoRecordingPreviewService.getCameraConfigInfo();
        mAVMetaDataHelper.setEncodeVideoSize(cameraConfigInfo);
        try {
            // The player starts first so it is running when getAccompanySampleRate is read in the
            // final call.
            playerService.start();
            if(mIsJoin){
                // Set before startRecord so capture starts already knowing it is a join duet.
                videoRecordingPreviewService.setIsJoinDuetRecord(true);
            }
            videoRecordingPreviewService.startRecord();
            audioRecorderService.start();
        } catch (Exception e) {
            // The cause is dropped without a stack trace; the caller sees only
            // StartRecordingException.
            throw new StartRecordingException();
        }

        // Reached only when the player, video capture and audio capture all started without
        // throwing.
        Videostudio.getInstance().startDuetCommonVideoRecord(outputPath, mAVMetaDataHelper.getVideoWidth(), mAVMetaDataHelper.getVideoHeight(), mAVMetaDataHelper.getVideoFrameRate(), mAVMetaDataHelper.getVideoBitRate(),
                rotation, mAVMetaDataHelper.getAudioChannels(), mAVMetaDataHelper.getAudioBitRate(), accompanyFile,playerService.getAccompanySampleRate(),audioEffect,0,0,isEncode);
    }
}
