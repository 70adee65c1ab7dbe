/*
 * Coordinates short-video recording: a camera preview and recording service, the shared
 * short-video audio recorder, and an accompaniment player that exists only when a music path is
 * given. Callers construct it, call initRecordingResource, then startVideoRecording, and finally
 * stopRecording, which nulls the services. The audio recorder's actual sample rate is read back
 * and used for the metadata helper, the player and the final Videostudio call. The constructor,
 * startVideoRecording and the stop methods synchronize on one static lock shared across instances.
 * Camera, filter, flash and focus calls are ignored once the preview service is gone.
 */
package com.tortavio.songstudio.recording.shortvideo;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Size;
import android.view.TextureView;
import android.view.View;

import com.tortavio.songstudio.Videostudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.RecordingImplType;
import com.tortavio.songstudio.recording.camera.preview.AVMetaDataHelperDefaultImp;
import com.tortavio.songstudio.recording.camera.preview.CameraConfigInfo;
import com.tortavio.songstudio.recording.camera.preview.TortavioVideoCamera;
import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.preview.IFaceDetectResult;
import com.tortavio.songstudio.recording.camera.preview.VideoRecordingPreviewService2;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.tortavio.songstudio.recording.exception.CameraParamSettingException;
import com.tortavio.songstudio.recording.exception.InitPlayerFailException;
import com.tortavio.songstudio.recording.exception.InitRecorderFailException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.RecorderService;
import com.tortavio.songstudio.recording.service.factory.PlayerServiceFactory;
import com.tortavio.songstudio.recording.service.impl.ShortVideoAudioRecordRecorderServiceImpl;
import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.tortavio.songstudio.video.player.ApplyFaceDetectionCallback;

public class TortavioShortViedoRecorder {
    /**
     * Static, so construction, start and stop are serialized across all instances, not just within
     * one.
     */
    private static final Object lock = new Object();
    private static final int AUDIO_SAMPLERATE = 48000;
    /**
     * Static and overwritten at each startVideoRecording, so getCameraConfigInfo returns the
     * configuration of the most recent recording on any instance.
     */
    private static CameraConfigInfo cameraConfigInfo = null;
    private Context context;
    private String musicPath;
    private RecordingImplType recordingImplType;
    private PlayerService.OnCompletionListener onComletionListener;
    private Handler mTimeHandler;
    private PlayerService playerService = null;
    private ShortVideoAudioRecordRecorderServiceImpl audioRecorderService = null;
    private VideoRecordingPreviewService2 videoRecordingPreviewService = null;
    private String outPutPath;
    private AVMetaDataHelperDefaultImp mAVMetaDataHelper = null;
    private VideoFilterParam mfilterParam = new VideoFilterParam(PreviewFilterType.PREVIEW_ORIGIN);

    public static CameraConfigInfo getCameraConfigInfo() {
        return cameraConfigInfo;
    }

    private TortavioShortViedoRecorder() {

    }

    /**
     * The preview service comes from a getInstance factory and the audio recorder is a singleton;
     * the player is not created here but in initRecordingResource.
     */
    public TortavioShortViedoRecorder(Context context, String musicFile, Size cameraSize, Rect cropRect, Rect previewRect, TextureView textureView, Handler timeHandler, PlayerService.OnCompletionListener onComletionListener) throws SurfaceViewMisMatchException {
        synchronized (lock) {
            TortavioVideoCamera.forcePreview1280_720();

            this.context = context;
            this.musicPath = musicFile;
            // AUDIO_SAMPLERATE is only a starting value; initRecordingResource replaces it with
            // the recorder's actual rate.
            mAVMetaDataHelper = new AVMetaDataHelperDefaultImp(20, 540, 960, 4000 * 1000, AUDIO_SAMPLERATE, 1, 16, 128000);
            textureView.setVisibility(View.VISIBLE);
            this.recordingImplType = RecordingImplType.ANDROID_PLATFORM_SHORTVIDEO;
            this.onComletionListener = onComletionListener;
            this.mTimeHandler = timeHandler;
            audioRecorderService = ShortVideoAudioRecordRecorderServiceImpl.getInstance();
            videoRecordingPreviewService = VideoRecordingPreviewService2.getInstance(textureView, "", context, mAVMetaDataHelper, cameraSize, cropRect, previewRect, true, false);
            videoRecordingPreviewService.setIsShortVideo(true);
        }
    }

    /**
     * A null or empty music path both mean no accompaniment, so no player is created or started.
     */
    private boolean hasMusic() {
        return !TextUtils.isEmpty(musicPath);
    }

    public void configCamera(TortavioVideoCamera camera) {
    }

    /**
     * Applied after both services are set up, so the mode reaches the player only when one was
     * created.
     */
    private void initRecordMode() {
        if (audioRecorderService != null) {
            audioRecorderService.setRecordMode(RecorderService.RecordMode.COMMON_VIDEO);
        }
        if (playerService != null) {
            playerService.setRecordMode(RecorderService.RecordMode.COMMON_VIDEO);
        }
    }

    /**
     * Returns -1 when no output path is set or the path is blank, for example before the first
     * startVideoRecording.
     */
    public int calRecordDuration() {
        return outPutPath != null && outPutPath.trim().length() > 0 ? Videostudio.getInstance().getVideoDuration(outPutPath) : -1;
    }

    /**
     * Stops audio, then video, then the player, and nulls each. The services are assigned only in
     * the constructor and initRecordingResource, so a stopped instance cannot record again.
     */
    public synchronized void destroyRecordingResource() {
        if (audioRecorderService != null) {
            audioRecorderService.stop();
            audioRecorderService.destoryAudioRecorderProcessor();
            audioRecorderService = null;
        }
        if (videoRecordingPreviewService != null) {
            videoRecordingPreviewService.stopRecord();
            videoRecordingPreviewService = null;
        }
        if (playerService != null) {
            playerService.stop();
            playerService = null;
        }
    }

    /**
     * Returns -1 once resources are destroyed or if the preview service was never obtained.
     */
    public int getCameraFacingId() {
        if (videoRecordingPreviewService != null)
            return videoRecordingPreviewService.getCameraFacingId();
        else
            return -1;
    }

    public TortavioVideoCamera getCamera() {
        return null;
    }

    public int getMergeProgressInRecording() {
        return Videostudio.getInstance().getMergeProgressInRecording();
    }

    public int getNumberOfCameras() {
        if (videoRecordingPreviewService != null)
            return videoRecordingPreviewService.getNumberOfCameras();
        else
            return -1;
    }

    /**
     * Returns 0 when there is no player, meaning there is no music or the resources were
     * destroyed.
     */
    public int getPlayerCurrentTimeMills() {
        if (playerService != null) {
            return playerService.getPlayerCurrentTimeMills();
        }
        return 0;
    }

    public VideoFilterParam getPreviewFilterParam() {
        return mfilterParam;
    }

    /**
     * Must run before startVideoRecording. With music, it creates the player first so that it can
     * be opened below at the recorder's sample rate. Then it configures the audio recorder with
     * null metadata and throws InitRecorderFailException if the processor cannot start. After that
     * it copies the recorder's real sample rate into the metadata helper. InitPlayerFailException
     * means the music file could not be opened.
     */
    public void initRecordingResource(StartOffsetParams startOffsetParams) throws RecordingStudioException {
        if (hasMusic()) {
            playerService = PlayerServiceFactory.getInstance().getPlayerService(onComletionListener, recordingImplType, mTimeHandler);
        }
        if (audioRecorderService != null) {
            audioRecorderService.initMetaData(null);
            boolean canRecord = audioRecorderService.initAudioRecorderProcessor();
            if (!canRecord) {
                throw new InitRecorderFailException();
            }
        }
        if (mAVMetaDataHelper != null) {
            // Uses the recorder's real rate, which can differ from AUDIO_SAMPLERATE.
            mAVMetaDataHelper.setAudioSampleRate(audioRecorderService.getSampleRate());
        }

        if (hasMusic() && playerService != null) {
            boolean isOpened = playerService.setAudioDataSourceFromPosition(musicPath, audioRecorderService.getSampleRate(), startOffsetParams);
            if (!isOpened) {

                throw new InitPlayerFailException();
            }
        }
        initRecordMode();
    }

    public boolean isFinishedMergeInRecording() {
        return Videostudio.getInstance().isFinishedMergeInRecording();
    }

    public void onResume(TortavioVideoRecordingStudio.CameraExceptionCallback cameraExceptionCallback) {
        if (videoRecordingPreviewService != null)
            videoRecordingPreviewService.onResume(cameraExceptionCallback, false);
    }

    public void presetCameraFacingId(int cameraFacingId) {
        if (videoRecordingPreviewService != null) {
            videoRecordingPreviewService.setPresetCameraFacingId(cameraFacingId);
        }
    }

    public void presetFilter(VideoFilterParam presetFilterParam) {
        if (videoRecordingPreviewService != null) {
            videoRecordingPreviewService.setPresetFilter(presetFilterParam);
        }
    }

    public void resetCamera() {
        if (videoRecordingPreviewService != null)
            videoRecordingPreviewService.resetCamera();
    }

    public void setApplyFaceDetectionCallback(ApplyFaceDetectionCallback faceDetectionCallback) {
        if (videoRecordingPreviewService != null)
            videoRecordingPreviewService.setApplyFaceDetectionCallback(faceDetectionCallback);
    }

    public void setFaceDetectResultListener(IFaceDetectResult faceDetectResult) {
        if (videoRecordingPreviewService != null)
            videoRecordingPreviewService.setFaceDetectResultListener(faceDetectResult);
    }

    /**
     * Starts the player (if there is music), then the video recording, then the audio recorder.
     * Any exception from these is replaced by StartRecordingException, which drops the original
     * cause. Videostudio is started last, outside the try, with the recorder's sample rate and the
     * helper's video and audio settings.
     */
    public void startVideoRecording(String userName, String outPutPath, AudioEffect audioEffectInRecord, boolean hasVocal) throws RecordingStudioException {
        synchronized (lock) {
            this.outPutPath = outPutPath;
            // Read before the try, so a destroyed preview service fails here rather than becoming
            // a StartRecordingException.
            cameraConfigInfo = videoRecordingPreviewService.getCameraConfigInfo();
            try {
                if (hasMusic()) {

                    playerService.start();
                }
                videoRecordingPreviewService.setOutPutPath(outPutPath);
                videoRecordingPreviewService.startRecord();
                audioRecorderService.setHasVocal(hasVocal);
                audioRecorderService.start();
            } catch (Exception e) {
                throw new StartRecordingException();
            }
            Videostudio videostudio = Videostudio.getInstance();
            videostudio.startUnAccomVideoRecord(this.outPutPath, mAVMetaDataHelper.getVideoWidth(), mAVMetaDataHelper.getVideoHeight(),
                    mAVMetaDataHelper.getVideoFrameRate(), mAVMetaDataHelper.getVideoBitRate(), audioRecorderService.getSampleRate(),
                    mAVMetaDataHelper.getAudioChannels(), mAVMetaDataHelper.getAudioBitRate(), audioEffectInRecord, 0, 0, true);

        }
    }

    /**
     * Releases the services and then stops Videostudio, holding the static lock throughout;
     * destroyRecordingResource additionally locks this instance.
     */
    public void stopRecording() {
        synchronized (lock) {
            destroyRecordingResource();

            Videostudio vs = Videostudio.getInstance();
            vs.stopRecord();
        }
    }

    /**
     * this method will call Videostudio stopRecord
     */
    public void stopSongstudioRecord() {
        // Unlike stopRecording, this leaves the audio, video and player services running.
        synchronized (lock) {
            Videostudio vs = Videostudio.getInstance();
            vs.stopRecord();
        }
    }

    public void switchCamera() throws CameraParamSettingException {
        if (videoRecordingPreviewService != null)
            videoRecordingPreviewService.switchCameraFacing();
    }

    /**
     * The stored filter changes only when the preview service exists, so getPreviewFilterParam
     * returns the last filter actually applied, or PREVIEW_ORIGIN if none was.
     */
    public void switchPreviewFilter(VideoFilterParam filterParam, boolean isAnimationFilter) {
        if (videoRecordingPreviewService != null) {
            videoRecordingPreviewService.switchPreviewFilter(filterParam, isAnimationFilter);
            this.mfilterParam = filterParam;
        }
    }

    /**
     * Returns false when there is no preview service; otherwise returns whatever the service
     * reports.
     */
    public boolean turnFlash() {
        return videoRecordingPreviewService != null && videoRecordingPreviewService.turnFlash();
    }

    public void turnOffFlash() {
        if (videoRecordingPreviewService != null)
            videoRecordingPreviewService.turnOffFlash();
    }

    public void turnOffFocus() {
        if (videoRecordingPreviewService != null)
            videoRecordingPreviewService.turnOffFocus();
    }

    public void turnOnFocus() {
        if (videoRecordingPreviewService != null)
            videoRecordingPreviewService.turnOnFocus();
    }

}
