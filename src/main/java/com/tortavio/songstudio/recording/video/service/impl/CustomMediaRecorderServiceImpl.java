/*
 * Combines an audio recorder service and an optional video preview scheduler so they can be driven
 * as one recording session. Start and stop act on the audio first and then on the preview's
 * recording. Pause and continue switch the preview state first and then pause or resume the audio.
 * Scoring, metadata, buffer-size, sample-rate, render-data and latency queries all go only to the
 * audio service. Several audio calls have no null check, so audioRecorderService must be non-null
 * for those calls.
 */
package com.tortavio.songstudio.recording.video.service.impl;

import android.content.res.AssetManager;

import com.tortavio.songstudio.recording.camera.preview.VideoRecordingPreviewService;
import com.tortavio.songstudio.recording.exception.AudioConfigurationException;
import com.tortavio.songstudio.recording.exception.CameraParamSettingException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.scoring.ScoringType;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.RecorderService;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.tortavio.songstudio.recording.video.service.CustomMediaRecorderService;

public class CustomMediaRecorderServiceImpl implements CustomMediaRecorderService {
	private RecorderService audioRecorderService;
	/**
	 * May be null; most preview calls are then skipped, but switchCamera is not.
	 */
	private VideoRecordingPreviewService previewScheduler;

	public CustomMediaRecorderServiceImpl(
			RecorderService audioRecorderService,
			VideoRecordingPreviewService previewScheduler) {
		this.audioRecorderService = audioRecorderService;
		this.previewScheduler = previewScheduler;
	}

	/**
	 * If audioRecorderService.start throws StartRecordingException, the preview's recording is
	 * never started.
	 */
	@Override
	public void start() throws StartRecordingException {
		// 先启动音频录制
		audioRecorderService.start();
		if (previewScheduler != null) {
			previewScheduler.startRecord();
		}
	}

	/**
	 * Uses the same order as start, and likewise dereferences audioRecorderService without a
	 * check.
	 */
	@Override
	public void stop() {
		audioRecorderService.stop();
		if (previewScheduler != null) {
			previewScheduler.stopRecord();
		}
	}

	/**
	 * The preview switches to its pause state before the audio pauses; each part is skipped
	 * independently when null.
	 */
	@Override
	public void pauseRecording() {
		if (previewScheduler != null)
			previewScheduler.switchPauseRecordingPreviewState();
		if (audioRecorderService != null) {
			audioRecorderService.pause();
		}

	}

	@Override
	public void continueRecording() {
		if (previewScheduler != null)
			previewScheduler.switchCommonPreviewState();
		if (audioRecorderService != null)
			audioRecorderService.continueRecord();
	}

	/**
	 * Needs a non-null previewScheduler; CameraParamSettingException from the camera switch
	 * propagates to the caller.
	 */
	@Override
	public void switchCamera() throws CameraParamSettingException {
		previewScheduler.switchCameraFacing();
	}


	@Override
	public void enableUnAccom() {
	}

	/**
	 * Reflects only the audio recorder's pause state; false when there is none.
	 */
	@Override
	public boolean isPaused() {
		if (audioRecorderService != null) {
			return audioRecorderService.isPaused();
		}
		return false;
	}

	@Override
	public int getNumberOfCameras() {
		if (previewScheduler != null) {
			return previewScheduler.getNumberOfCameras();
		}
		// -1 means no preview scheduler, which keeps it apart from any real camera count of zero
		// or more.
		return -1;
	}

	@Override
	public void switchPreviewFilter(AssetManager assetManager,
			VideoFilterParam vfParam, boolean isFrontalCam) {
		if (previewScheduler != null) {
			previewScheduler.switchPreviewFilter(vfParam, isFrontalCam);
		}
	}

	@Override
	public boolean initMediaRecorderProcessor() {
		return audioRecorderService.initAudioRecorderProcessor();
	}

	@Override
	public void destoryMediaRecorderProcessor() {
		audioRecorderService.destoryAudioRecorderProcessor();
	}

	@Override
	public void setDestroyScoreProcessorFlag(boolean destroyScoreProcessorFlag) {
		if (audioRecorderService != null) {
			audioRecorderService
					.setDestroyScoreProcessorFlag(destroyScoreProcessorFlag);
		}
	}

	@Override
	public void initScoring(PlayerService accompPlayer, ScoringType type) {
		if (audioRecorderService != null) {
			audioRecorderService.initScoring(accompPlayer, type);
		}
	}

	/**
	 * Passes null as the metadata argument; AudioConfigurationException propagates.
	 */
	@Override
	public void initMetaData() throws AudioConfigurationException {
		audioRecorderService.initMetaData(null);
	}

	@Override
	public int getAudioBufferSize() {
		return audioRecorderService.getAudioBufferSize();
	}

	@Override
	public int getSampleRate() {
		return audioRecorderService.getSampleRate();
	}

	/**
	 * The audio service fills the caller's result array; with no audio service the array is left
	 * untouched.
	 */
	@Override
	public void getRenderData(long currentTime, float[] result) {
		if (audioRecorderService != null) {
			audioRecorderService.getRenderData(currentTime, result);
		}
	}

	@Override
	public int getLatency(long currentTime) {
		if (audioRecorderService != null) {
			return audioRecorderService.getLatency(currentTime);
		} else {
			// With no audio service, latency is reported as zero.
			return 0;
		}
	}

}
