/*
 * Declares the microphone lifecycle that the studios drive: configure it with initMetaData, attach
 * the engine processor, optionally set up scoring and the smart guide, then start, pause or
 * continueRecord, stop, and release the processors. The scoring queries getLatency, getRenderData
 * and resetScoreProcessor work on whatever initScoring set up. In the implementation shown,
 * getLatency returns 0 and getRenderData leaves data untouched when scoring was never initialised.
 */
package com.tortavio.songstudio.recording.service;

import com.tortavio.songstudio.recording.RecordExtraMetaData;
import com.tortavio.songstudio.recording.exception.AudioConfigurationException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.scoring.ScoringType;

/** The microphone side of a recording: captures the voice and hands it to the engine. */
public interface RecorderService {

    enum RecordMode {
        COMMON_AUDIO, UNACCOM_AUDIO, COMMON_VIDEO, UNACCOM_VIDEO
    }

    void initMetaData(RecordExtraMetaData metaData) throws AudioConfigurationException;

    boolean initAudioRecorderProcessor();

    void destoryAudioRecorderProcessor();

    void initScoring(PlayerService playerService, ScoringType scoringType);

    void initSmartGuide();

    void start() throws StartRecordingException;

    void stop();

    void pause();

    void continueRecord();

    boolean isStart();

    boolean isPaused();

    int getSampleRate();

    int getAudioBufferSize();

    void setRecordMode(RecordMode recordMode);

    void setRecorderListener(IRecorderListener recorderListener);

    void headset(boolean headset);

    void openEarphoneEchoEffect(boolean open);

    void setEarphoneVolume(float volume0to1);

    int getLatency(long playerTimeMills);

    void getRenderData(long timeInMills, float[] data);

    void resetScoreProcessor();

    /**
     * In AudioRecordRecorderServiceImpl this flag decides whether destoryAudioRecorderProcessor
     * also destroys the score processor, and the flag is forwarded to that processor.
     */
    void setDestroyScoreProcessorFlag(boolean isDestroyInRunnable);

    boolean isAllowScoreProcess();

    void setHasVocal(boolean hasVocal);
}
