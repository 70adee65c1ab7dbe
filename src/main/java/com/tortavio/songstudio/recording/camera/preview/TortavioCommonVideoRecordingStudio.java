/*
 * Records camera video together with the singer's audio over a track that is played back, with
 * optional scoring and pitch correction. initRecordingResource, or its StartOffsetParams variant,
 * creates the player, prepares the audio recorder and its scoring, loads the vocal and optional
 * accompaniment sources, and sets the record mode. startVideoRecording then starts the player, the
 * video path and the recorder, and passes the encoding metadata to Videostudio. The player acts as
 * the overall state: isStart and isPaused read it, and pause and resume do nothing unless it is
 * playing.
 */
package com.tortavio.songstudio.recording.camera.preview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Size;
import android.view.TextureView;

import com.tortavio.songstudio.Videostudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.IScoreRecordingStudio;
import com.tortavio.songstudio.recording.RecordingImplType;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.tortavio.songstudio.recording.exception.InitPlayerFailException;
import com.tortavio.songstudio.recording.exception.InitRecorderFailException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.scoring.ScoringType;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.RecorderService;
import com.tortavio.songstudio.recording.service.factory.PlayerServiceFactory;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;

public class TortavioCommonVideoRecordingStudio extends
		TortavioVideoRecordingStudio implements IScoreRecordingStudio {

	/**
	 * Last latency read from the recorder in getScoringRenderTimeMills; stays -1 until a scoring
	 * query succeeds.
	 */
	protected int latency = -1;
	protected String path;
	protected String originalSongPath;
	protected Handler mTimeHandler;
	protected PlayerService.OnCompletionListener onComletionListener;
	/**
	 * Set through initScoringType; if it is still null when initialization runs, the recorder gets
	 * no scoring, so it must be set before initRecordingResource.
	 */
	protected ScoringType scoringType = null;
	/**
	 * 若true则在开始录制时由播放器驱动视频录制
	 */
	protected boolean isVideoDependAudio = false;

	public TortavioCommonVideoRecordingStudio(Context context,
			TextureView textureView, RecordingImplType recordingImplType,
			Handler timeHandler, String vocalPath, String accomFilePath,
			PlayerService.OnCompletionListener listener, String videoPath)
			throws SurfaceViewMisMatchException {
		// This variant passes null for the preview size and the crop and view rectangles.
		super(context, textureView, recordingImplType, videoPath, null, null,
				null);
		this.onComletionListener = listener;
		this.mTimeHandler = timeHandler;
		this.path = vocalPath;
		this.originalSongPath = accomFilePath;
	}

	public TortavioCommonVideoRecordingStudio(Context context,
			TextureView textureView, RecordingImplType recordingImplType,
			Handler timeHandler, String vocalPath, String accomFilePath,
			PlayerService.OnCompletionListener listener, String videoPath, Size previewSize,
			Rect cameraCropRect, Rect previewViewRect)
			throws SurfaceViewMisMatchException {
		super(context, textureView, recordingImplType, videoPath, previewSize,
				cameraCropRect, previewViewRect);
		this.onComletionListener = listener;
		this.mTimeHandler = timeHandler;
		this.path = vocalPath;
		this.originalSongPath = accomFilePath;
	}

	@Override
	public void destroyRecordingResource() {
		// Raises the scoring thread's cancel flag first, then lets the parent release its
		// resources before the player is stopped and cleared.
		setDestroyScoreProcessorFlag(true);
		super.destroyRecordingResource();
		if (playerService != null) {
			playerService.stop();
			playerService = null;
		}
	}

	@Override
	protected RecorderService.RecordMode getRecordMode() {
		return RecorderService.RecordMode.COMMON_VIDEO;
	}

	@Override
	public void getRenderData(long currentTimeAudioMills, float[] scoringInfo) {
		if (audioRecorderService != null) {
			audioRecorderService
					.getRenderData(currentTimeAudioMills, scoringInfo);
		}
	}

	@Override
	public long getScoringRenderTimeMills() {
		try {
			if (audioRecorderService == null || playerService == null) {
				return -1;
			} else {
				// Render time is the player position minus the recorder's latency at that
				// position; for example, a position of 5000 ms with a latency of 120 returns 4880.
				// It returns -1 when either service is missing, when scoring is not allowed, or
				// when any exception is thrown.
				if (audioRecorderService.isAllowScoreProcess()) {
					int currentPostion = playerService
							.getPlayerCurrentTimeMills();
					latency = audioRecorderService.getLatency(currentPostion);
					return currentPostion - latency;
				} else {
					return -1;
				}
			}
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public void initRecordingResource() throws RecordingStudioException {
		// The player is created first because initScoring receives it.
		playerService = PlayerServiceFactory.getInstance().getPlayerService(
				onComletionListener, recordingImplType, mTimeHandler);
		audioRecorderService.initMetaData(getRecordExtraMetaDataDefault());
		if (scoringType != null) {
			audioRecorderService.initScoring(playerService, scoringType);
		}
		audioRecorderService.initSmartGuide();

		if (!audioRecorderService.initAudioRecorderProcessor()) {
			throw new InitRecorderFailException();
		}

		// Copies the recorder's actual sample rate into the encoding metadata so the encoder uses
		// the rate that was captured.
		if (mAVMetaDataHelper != null) {
			mAVMetaDataHelper.setAudioSampleRate(audioRecorderService
					.getSampleRate());
		}
		// A null, empty or whitespace-only accompaniment path selects the single-source overload;
		// otherwise vocal and accompaniment are loaded together. Either failure throws
		// InitPlayerFailException.
		if (originalSongPath != null && originalSongPath.trim().length() > 0) {
			if (!playerService.setAudioDataSource(path, originalSongPath,
					AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ)) {
				throw new InitPlayerFailException();
			}
		} else {
			if (!playerService.setAudioDataSource(path,
					AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ)) {
				throw new InitPlayerFailException();
			}
		}

		initRecordMode();
		initializePitchCorrection();

	}

	/**
	 * 初始化 不同的前置条件：StartOffsetParams参数的配置
	 */
	@Override
	public void initRecordingResource(StartOffsetParams startOffsetParams)
			throws RecordingStudioException {
		playerService = PlayerServiceFactory.getInstance().getPlayerService(
				onComletionListener, recordingImplType, mTimeHandler);
		audioRecorderService.initMetaData(getRecordExtraMetaDataDefault());
		if (scoringType != null) {
			audioRecorderService.initScoring(playerService, scoringType);
		}
		audioRecorderService.initSmartGuide();

		if (!audioRecorderService.initAudioRecorderProcessor()) {
			throw new InitRecorderFailException();
		}
		if (mAVMetaDataHelper != null) {
			mAVMetaDataHelper.setAudioSampleRate(audioRecorderService
					.getSampleRate());
		}
		if (originalSongPath != null && originalSongPath.trim().length() > 0) {
			if (!playerService.setAudioDataSourceFromPosition(path,
					originalSongPath, AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ,
					startOffsetParams)) {
				throw new InitPlayerFailException();
			}
		} else {
			if (!playerService.setAudioDataSourceFromPosition(path,
					AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ, startOffsetParams)) {
				throw new InitPlayerFailException();
			}
		}

		initRecordMode();

		// A positive start offset makes the player drive video rendering when recording starts,
		// instead of starting the video recorder directly; a null offset or an offset of zero
		// keeps the default path.
		if (startOffsetParams != null
				&& startOffsetParams.getStartPositionMills() > 0) {
			isVideoDependAudio = true;
		}

		initializePitchCorrection();

	}

	@Override
	public void initScoringType(ScoringType scoringType) {
		this.scoringType = scoringType;
	}

	@Override
	public boolean isPaused() {
		return playerService != null ? playerService.isPaused() : false; // 对于audioRecorder的camera使用场景，播放器即为各种资源的总状态
	}

	@Override
	public boolean isStart() {
		return playerService != null ? playerService.isPlaying() : false;
	}

	@Override
	public void pause() {
		// Returns at once when the player is not playing, so a second pause has no effect.
		if (!isStart()) {
			return;
		}
		if (playerService != null) {
			playerService.pause();
		}
		// The video encoder is paused explicitly only when CodecPolicyHelper reports that
		// MediaCodec is unsupported.
		if (videoRecordingPreviewService != null
				&& !CodecPolicyHelper.getInstance().IsSupportMediaCodec()) {
			videoRecordingPreviewService.pauseMediaRecorderEncodeVideo();
		}
	}

	@Override
	public void resetScoreProcessor() {
		if (audioRecorderService != null) {
			audioRecorderService.resetScoreProcessor();
		}
	}

	@Override
	public void resume(float originalDurationTime, float originalSeekPercent) {

		if (!isStart()) {
			return;
		}
		if (videoRecordingPreviewService != null
				&& !CodecPolicyHelper.getInstance().IsSupportMediaCodec()) {
			videoRecordingPreviewService.continueMediaRecorderEncodeVideo();
		}
		if (playerService != null) {
			playerService.seekPosition(originalDurationTime,
					originalDurationTime, originalSeekPercent);
		}
	}

	/**
	 * 用于销毁评分算法线程的取消标志
	 */
	@Override
	public void setDestroyScoreProcessorFlag(boolean isDestroyed) {
		if (audioRecorderService != null) {
			audioRecorderService.setDestroyScoreProcessorFlag(isDestroyed);
		}
	}

	@Override
	public void startVideoRecording(String accompanyPath, String videopath,
			int averageBps, AudioEffect audioEffect, boolean useRingVolume)
			throws RecordingStudioException {
		// Requires initRecordingResource first: the player, the recorder and mAVMetaDataHelper are
		// used here without null checks.
		this.outPutPath = videopath;

		cameraConfigInfo = videoRecordingPreviewService.getCameraConfigInfo();
		mAVMetaDataHelper.setEncodeVideoSize(cameraConfigInfo);
		try {
			playerService.start();
			// The flag is cleared on use, so only the first start after an offset initialization
			// hands video to the player callback.
			if (isVideoDependAudio) {
				playerService.setVideoServiceCallback(videoRecordingPreviewService);// 更改渲染在不同条件下所依赖的服务
				isVideoDependAudio = false;
			} else {
				videoRecordingPreviewService.startRecord();
			}
			audioRecorderService.start();
		} catch (Exception e) {
			e.printStackTrace();
			throw new StartRecordingException();
		}

		Videostudio.getInstance().startCommonVideoRecord(
				videopath,
				mAVMetaDataHelper.getVideoWidth(),
				mAVMetaDataHelper.getVideoHeight(),
				mAVMetaDataHelper.getVideoFrameRate(),
				mAVMetaDataHelper.getVideoBitRate(),
				averageBps,
				mAVMetaDataHelper.getAudioChannels(),
				mAVMetaDataHelper.getAudioBitRate(),
				accompanyPath,
				playerService.getAccompanySampleRate(),
				audioEffect,
				0, // decibelFix
				0, // lagFixMills
				useRingVolume);
	}

}
