/*
 * Records unaccompanied video, with audio handled by the inherited audio recorder service and
 * video by the preview service. Pause and resume always act on audio. They act on video only when
 * the codec policy reports that MediaCodec is unsupported, in which case the preview service's
 * MediaRecorder encoding is paused or continued. isPaused and isStart read only the audio service,
 * so the audio side is the source of recording state. Each service may be null and is checked
 * before use.
 */
package com.tortavio.songstudio.recording.camera.preview;

import android.content.Context;
import android.graphics.Rect;
import android.util.Size;
import android.view.TextureView;

import com.tortavio.songstudio.recording.RecordingImplType;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.tortavio.songstudio.recording.service.RecorderService;

public class TortavioUnAccomVideoRecordingStudio extends TortavioVideoRecordingStudio{

    public TortavioUnAccomVideoRecordingStudio(final Context context, TextureView textureView, RecordingImplType recordingImplType, String targetFile)
            throws SurfaceViewMisMatchException {
        super(context, textureView, recordingImplType, targetFile, null, null, null);
    }


    public TortavioUnAccomVideoRecordingStudio(final Context context, TextureView textureView, RecordingImplType recordingImplType, String targetFile,
                                              Size previewSize,
                                              Rect cameraBound,
                                              Rect previewBound)
            throws SurfaceViewMisMatchException {
        super(context, textureView, recordingImplType, targetFile, previewSize, cameraBound, previewBound);
    }

    @Override
    protected RecorderService.RecordMode getRecordMode() {
        return RecorderService.RecordMode.UNACCOM_VIDEO;
    }

    /**
     * 当前录制是否暂停
     */
    @Override
    public boolean isPaused() {
        // Without an audio recorder service, recording counts as not paused.
        if(audioRecorderService!=null){
            return audioRecorderService.isPaused();
        }else{
            return false;
        }
    }

    /**
     * 当前的声音录制是否开始录制
     */
    @Override
    public boolean isStart() {
        // Start state comes only from the audio recorder, not from the video side.
        if(audioRecorderService!=null){
            return audioRecorderService.isStart();
        }else{
            return false;
        }
    }

    /**
     * 暂停录制
     */
    @Override
    public void pause() {
        // Audio is paused first, then video, so that no audio is captured while the video encoder
        // is still stopping.
        if (audioRecorderService != null) {
            audioRecorderService.pause();
        }

        // When MediaCodec is supported, nothing is done to video here, and only the audio pause
        // takes effect.
        if (videoRecordingPreviewService != null && !CodecPolicyHelper.getInstance().IsSupportMediaCodec()) {
            videoRecordingPreviewService.pauseMediaRecorderEncodeVideo();
        }
    }

    /**
     * 继续开始录制
     */
    @Override
    public void resume(float audioLeftVolume, float audioRightVolume) {
        // Resume reverses the pause order: video encoding continues before audio, so audio does
        // not run ahead of the video.
        if (videoRecordingPreviewService != null && !CodecPolicyHelper.getInstance().IsSupportMediaCodec()) {
            videoRecordingPreviewService.continueMediaRecorderEncodeVideo();
        }
        if(audioRecorderService!=null){
            // The left and right volume arguments are not passed to the audio service.
            audioRecorderService.continueRecord();
        }
    }


}
