/*
 * Records video with the voice only and no accompaniment player, so pause, resume and the isStart
 * and isPaused state all follow the audio recorder service, and the accompaniment sample rate is
 * reported as 0.
 */
package com.tortavio.songstudio.recording.video;

import android.content.Context;
import android.graphics.Rect;
import android.util.Size;
import android.view.TextureView;

import com.tortavio.songstudio.recording.camera.preview.CodecPolicyHelper;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.tortavio.songstudio.recording.service.RecorderService;

public class VIVOUnAccomVideoRecordingStudio extends VIVOVideoRecordingStudio {

    public VIVOUnAccomVideoRecordingStudio(Context context, TextureView displayView,
            boolean isUseSystemCamera, String alphaFilePath) throws SurfaceViewMisMatchException {
        // Same as the other constructor, but the screen size, watermark and alpha-mask rectangles
        // are passed as null.
        super(context, displayView, isUseSystemCamera, alphaFilePath, null, null, null);
    }

    public VIVOUnAccomVideoRecordingStudio(Context context, TextureView mPreview,
            boolean isUseSystemCamera, String alphaFilePath, Size screenSize, Rect watermarkSize,
            Rect alphaMaskSize) throws SurfaceViewMisMatchException {
        super(context, mPreview, isUseSystemCamera, alphaFilePath, screenSize, watermarkSize, alphaMaskSize);
    }

    @Override
    public RecorderService.RecordMode getRecordMode() {
        return RecorderService.RecordMode.UNACCOM_VIDEO;
    }

    @Override
    public int getAccompanySampleRate() {
        // Always 0, since no accompaniment is played in this mode.
        return 0;
    }

    /**
     * Unlike the accompanied studio there is no isStart guard here, and startPos and
     * currentConfidence are ignored.
     */
    @Override
    public void resume(float startPos, float currentConfidence) {
        // MediaRecorder video encoding is resumed only when the codec policy reports no MediaCodec
        // support; video resumes before audio, the reverse of pause.
        if (null != videoRecordingPreviewService && !CodecPolicyHelper.getInstance().IsSupportMediaCodec()) {
            videoRecordingPreviewService.continueMediaRecorderEncodeVideo();
        }
        if (null != audioRecorderService) {
            audioRecorderService.continueRecord();
        }
    }

    @Override
    public void pause() {
        // Audio pauses first, then the MediaRecorder video when MediaCodec is unsupported.
        if (null != audioRecorderService) {
            audioRecorderService.pause();
        }
        if (null != videoRecordingPreviewService && !CodecPolicyHelper.getInstance().IsSupportMediaCodec()) {
            videoRecordingPreviewService.pauseMediaRecorderEncodeVideo();
        }
    }

    @Override
    public boolean isStart() {
        if (audioRecorderService != null) {
            return audioRecorderService.isStart();
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        if (audioRecorderService != null) {
            return audioRecorderService.isPaused();
        }
        return false;
    }
}
