/*
 * Records a video while an accompaniment track plays through a player service, optionally scoring
 * the singer's voice against it. One of the initRecordingResource overloads must run before
 * startVideoRecording: it builds the player, prepares the audio recorder (metadata, optional
 * scoring, smart guide, processor) and loads the accompaniment, plus the original song when a path
 * is given. startVideoRecording starts the player, video and audio recorder, then passes the
 * encoding parameters to Videostudio. initScoringType has to be called before initialisation for
 * scoring to be set up. Pause, resume and the isStart and isPaused state all follow the player,
 * and the scoring methods delegate to the audio recorder service.
 */
package com.tortavio.songstudio.recording.video;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Size;
import android.view.TextureView;

import com.tortavio.songstudio.Videostudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.IScoreRecordingStudio;
import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.preview.CodecPolicyHelper;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.tortavio.songstudio.recording.exception.InitPlayerFailException;
import com.tortavio.songstudio.recording.exception.InitRecorderFailException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.scoring.ScoringType;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.RecorderService;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;
import com.tortavio.songstudio.recording.service.impl.ViVOAudioTrackPlayerServiceImpl;

public class VIVOCommonVideoRecordingStudio extends VIVOVideoRecordingStudio implements IScoreRecordingStudio {

    /**
     * Handed to the player service in initRecordingResource.
     */
    protected Handler mTimeHandler;
    protected PlayerService.OnCompletionListener onComletionListener;
    protected String path;
    protected String originalSongPath;
    /**
     * Last value returned by the recorder's getLatency; stays -1 until getScoringRenderTimeMills
     * first computes it.
     */
    protected int latency = -1;
    /**
     * Set by the offset-aware initialisation when playback begins past zero, and cleared again by
     * startVideoRecording once consumed.
     */
    protected boolean isVideoDependAudio = false;
    /**
     * Null means scoring is not initialised; it only takes effect if set through initScoringType
     * before initRecordingResource.
     */
    protected ScoringType scoringType = null;

    public VIVOCommonVideoRecordingStudio(Context context, TextureView displayView,
            Handler mTimeHandler, String path, String originalSongPath, PlayerService.OnCompletionListener onComletionListener,
            boolean isUseSystemCamera, String alphaFilePath) throws SurfaceViewMisMatchException {
        // Same as the other constructor, but the screen size, watermark and alpha-mask rectangles
        // are passed as null.
        super(context, displayView, isUseSystemCamera, alphaFilePath, null, null, null);
        this.onComletionListener = onComletionListener;
        this.mTimeHandler = mTimeHandler;
        this.path = path;
        this.originalSongPath = originalSongPath;
    }

    public VIVOCommonVideoRecordingStudio(Context context, TextureView mPreview,
            Handler mTimeHandler, String path, String originalSongPath, PlayerService.OnCompletionListener onComletionListener,
            boolean isUseSystemCamera, String alphaFilePath, Size screenSize, Rect watermarkSize,
            Rect alphaMaskSize) throws SurfaceViewMisMatchException {
        super(context, mPreview, isUseSystemCamera, alphaFilePath, screenSize, watermarkSize, alphaMaskSize);
        this.onComletionListener = onComletionListener;
        this.mTimeHandler = mTimeHandler;
        this.path = path;
        this.originalSongPath = originalSongPath;
    }

    @Override
    public void initRecordingResource() throws RecordingStudioException {
        // A fresh player is built on every initialisation; its completion is forwarded to the
        // listener given to the constructor, which must not be null.
        playerService = new ViVOAudioTrackPlayerServiceImpl() {

            @Override
            public void onPrepared() {
            }

            @Override
            public void onCompletion() {
                onComletionListener.onCompletion();
            }
        };
        playerService.setHandler(mTimeHandler);
        audioRecorderService.initMetaData(getRecordExtraMetaDataDefault());
        if (scoringType != null) {
            // The player is passed in along with the scoring type.
            audioRecorderService.initScoring(playerService, scoringType);
        }
        audioRecorderService.initSmartGuide();
        // A recorder that fails to initialise aborts before any accompaniment is loaded.
        if (!audioRecorderService.initAudioRecorderProcessor()) {
            throw new InitRecorderFailException();
        }
        if (null != mAVMetaDataHelper) {
            // The metadata records the recorder's actual sample rate.
            mAVMetaDataHelper.setAudioSampleRate(audioRecorderService.getSampleRate());
        }
        boolean res = false;
        // The original song is used only when its path is non-null and not blank, so a path of "
        // " loads the accompaniment alone; either way the audio is set up at the recorder's fixed
        // sample rate.
        if (null != originalSongPath && originalSongPath.trim().length() > 0)
            res = playerService.setAudioDataSource(path, originalSongPath,
                    AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ);
        else
            res = playerService.setAudioDataSource(path,
                    AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ);

        if (!res) {
            throw new InitPlayerFailException();
        }
        // Record mode and pitch correction are set up only after the audio source has loaded.
        initRecordMode();
        initializePitchCorrection();
    }

    @Override
    public void initRecordingResource(StartOffsetParams startOffsetParams) throws RecordingStudioException {
        playerService = new ViVOAudioTrackPlayerServiceImpl() {

            @Override
            public void onPrepared() {
            }

            @Override
            public void onCompletion() {
                onComletionListener.onCompletion();
            }
        };
        playerService.setHandler(mTimeHandler);
        audioRecorderService.initMetaData(getRecordExtraMetaDataDefault());
        if (scoringType != null) {
            audioRecorderService.initScoring(playerService, scoringType);
        }
        audioRecorderService.initSmartGuide();
        if (!audioRecorderService.initAudioRecorderProcessor()) {
            throw new InitRecorderFailException();
        }
        if (null != mAVMetaDataHelper) {
            mAVMetaDataHelper.setAudioSampleRate(audioRecorderService.getSampleRate());
        }
        boolean res = false;
        if (null != originalSongPath && originalSongPath.trim().length() > 0)
            res = playerService.setAudioDataSourceFromPosition(path, originalSongPath,
                    AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ, startOffsetParams);
        else
            res = playerService.setAudioDataSourceFromPosition(path,
                    AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ, startOffsetParams);

        if (!res) {
            throw new InitPlayerFailException();
        }
        initRecordMode();

        // With a start position of 1500 ms the flag becomes true; null params or a position of 0
        // leave it unchanged.
        if (null != startOffsetParams) {
            if (startOffsetParams.getStartPositionMills() > 0) {
                isVideoDependAudio = true;
            }
        }
        initializePitchCorrection();
    }

    @Override
    public void startVideoRecording(String sentenceAudio, String videoName, int sentenceOutSampleRate,
                                    AudioEffect audioEffect, boolean isAudioPreEffect) throws RecordingStudioException {
        outPutPath = videoName;
        // The camera configuration is stored in a static field of TortavioVideoRecordingStudio and
        // also sets the encode size, so the encoder matches the camera.
        TortavioVideoRecordingStudio.cameraConfigInfo = videoRecordingPreviewService.getCameraConfigInfo();
        mAVMetaDataHelper.setEncodeVideoSize(TortavioVideoRecordingStudio.cameraConfigInfo);
        try {
            // The player starts first, then video (directly or through the player callback), then
            // the audio recorder.
            playerService.start();
            // When playback starts at an offset, the player starts the video recording itself
            if (isVideoDependAudio) {
                playerService.setVideoServiceCallback(videoRecordingPreviewService);
                // Cleared so that a later start without an offset starts the video directly.
                isVideoDependAudio = false;
            } else {
                videoRecordingPreviewService.startRecord();
            }
            audioRecorderService.start();
        } catch (Exception e) {
            StartRecordingException exception = new StartRecordingException();
            throw exception;
        }

        // Video size, frame rate and bit rates come from the metadata helper, the sentence sample
        // rate from the caller, and the accompaniment rate from the player.
        Videostudio.getInstance().startCommonVideoRecord(videoName, mAVMetaDataHelper.getVideoWidth(), mAVMetaDataHelper.getVideoHeight(),
                mAVMetaDataHelper.getVideoFrameRate(), mAVMetaDataHelper.getVideoBitRate(),
                sentenceOutSampleRate, mAVMetaDataHelper.getAudioChannels(), mAVMetaDataHelper.getAudioBitRate(),
                sentenceAudio, playerService.getAccompanySampleRate(),
                audioEffect, 0, 0, isAudioPreEffect);
    }

    @Override
    public void destroyRecordingResource() {
        // The score-processor flag is set before the superclass tears down; the player is then
        // stopped and nulled, so isStart and isPaused return false afterwards.
        setDestroyScoreProcessorFlag(true);
        super.destroyRecordingResource();
        if (playerService != null) {
            playerService.stop();
            playerService = null;
        }
    }

    @Override
    public void resume(float startPos, float currentConfidence) {
        // Does nothing unless the player reports that it is playing.
        if (!isStart()) {
            return;
        }
        // Video encoding is paused and resumed here only when the codec policy reports no
        // MediaCodec support.
        if (null != videoRecordingPreviewService && !CodecPolicyHelper.getInstance().IsSupportMediaCodec()) {
            videoRecordingPreviewService.continueMediaRecorderEncodeVideo();
        }
        if (null != playerService) {
            // startPos is passed as both seek positions.
            playerService.seekPosition(startPos, startPos, currentConfidence);
        }
    }

    @Override
    public void pause() {
        if (!isStart()) {
            return;
        }
        if (null != playerService) {
            playerService.pause();
        }
        if (null != videoRecordingPreviewService && !CodecPolicyHelper.getInstance().IsSupportMediaCodec()) {
            videoRecordingPreviewService.pauseMediaRecorderEncodeVideo();
        }
    }

    @Override
    public RecorderService.RecordMode getRecordMode() {
        return RecorderService.RecordMode.COMMON_VIDEO;
    }

    @Override
    public long getScoringRenderTimeMills() {
        // Returns player time minus latency, for example 5000 ms minus 120 ms gives 4880 ms; the
        // result is -1 when a service is missing, scoring is not allowed, or any call throws
        // before the subtraction.
        long retTime = -1;
        try {
            if (audioRecorderService != null && playerService != null) {
                if (!audioRecorderService.isAllowScoreProcess()) {
                    return -1;
                }
                int playerTime = playerService.getPlayerCurrentTimeMills();
                latency = audioRecorderService.getLatency(playerTime);
                retTime = playerTime - latency;
            }
        } catch (Exception ex) {
            return retTime;
        }
        return retTime;
    }

    @Override
    public void initScoringType(ScoringType scoringType) {
        this.scoringType = scoringType;
    }

    @Override
    public void getRenderData(long renderTimeMills, float[] scoreArray) {
        if (audioRecorderService != null) {
            audioRecorderService.getRenderData(renderTimeMills, scoreArray);
        }
    }

    @Override
    public void setDestroyScoreProcessorFlag(boolean isDestroy) {
        if (audioRecorderService != null) {
            audioRecorderService.setDestroyScoreProcessorFlag(isDestroy);
        }
    }

    @Override
    public void resetScoreProcessor() {
        if (audioRecorderService != null) {
            audioRecorderService.resetScoreProcessor();
        }
    }

    @Override
    public boolean isStart() {
        if (playerService != null) {
            return playerService.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        if (playerService != null) {
            return playerService.isPaused();
        }
        return false;
    }
}
