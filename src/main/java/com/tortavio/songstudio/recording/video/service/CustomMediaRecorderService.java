/*
 * Declares the lifecycle of a combined camera and microphone recorder: configuration, processor
 * set-up and release, start and stop with pause and continue, and camera and preview-filter
 * switching. Its scoring methods (initScoring, getLatency, getRenderData,
 * setDestroyScoreProcessorFlag, getSampleRate, getAudioBufferSize) have the same names and shapes
 * as those of RecorderService, so a studio can drive scoring the same way for video.
 */
package com.tortavio.songstudio.recording.video.service;

import android.content.res.AssetManager;

import com.tortavio.songstudio.recording.exception.AudioConfigurationException;
import com.tortavio.songstudio.recording.exception.CameraParamSettingException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.scoring.ScoringType;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.video.VideoFilterParam;

/** Camera plus microphone recorder of the video recording studios. */
public interface CustomMediaRecorderService {
    /**
     * Takes no metadata argument, unlike RecorderService.initMetaData, yet throws the same
     * AudioConfigurationException.
     */
    void initMetaData() throws AudioConfigurationException;

    boolean initMediaRecorderProcessor();

    void destoryMediaRecorderProcessor();

    void start() throws StartRecordingException;

    void stop();

    void pauseRecording();

    void continueRecording();

    boolean isPaused();

    void switchCamera() throws CameraParamSettingException;

    int getNumberOfCameras();

    void enableUnAccom();

    void switchPreviewFilter(AssetManager assetManager, VideoFilterParam vfParam, boolean isFrontalCam);

    void setDestroyScoreProcessorFlag(boolean destroyScoreProcessorFlag);

    void initScoring(PlayerService accompPlayer, ScoringType type);

    int getAudioBufferSize();

    int getSampleRate();

    void getRenderData(long currentTime, float[] result);

    int getLatency(long currentTime);
}
