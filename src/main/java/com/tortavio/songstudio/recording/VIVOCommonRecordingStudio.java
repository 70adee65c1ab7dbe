/*
 * Works like the common recording studio, but swaps in vendor-specific services for accompaniment
 * playback and vocal capture before the shared init steps run. Both init variants build the same
 * player, attach the time handler, take the recorder singleton and then run recorder, player,
 * record-mode and pitch-correction setup in that order. They differ only in whether the player is
 * given start-offset parameters. startRecording starts the player and then the recorder, and
 * passes the accompaniment path and both sample rates to the Songstudio engine. When the
 * pitch-correction flag is on, it also gives the raw vocal path to the pitch-correction processor.
 */
package com.tortavio.songstudio.recording;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.pitchcorrection.PitchCorrectionProcessor;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.impl.VIVOAudioRecordRecorderServiceImpl;
import com.tortavio.songstudio.recording.service.impl.ViVOAudioTrackPlayerServiceImpl;
import com.tortavio.songstudio.video.encoder.HWEncoderServerBlackListHelper;

/**
 * VIVO机型的公共录音棚
 */
public class VIVOCommonRecordingStudio extends CommonRecordingStudio {

    /**
     * At 25 characters, the tag is longer than the 23-character limit that lint checks for log
     * tags, which is why the init method suppresses LongLogTag.
     */
    private static final String TAG = "VIVOCommonRecordingStudio";

    public VIVOCommonRecordingStudio(PlayerService.OnCompletionListener onComletionListener,
                                     RecordingImplType recordingImplType,
                                     Handler mTimeHandler,
                                     String accompanyPath,
                                     String originalSongPath) {
        super(onComletionListener, recordingImplType, mTimeHandler, accompanyPath, originalSongPath);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void initRecordingResource() throws RecordingStudioException {
        /**
         * 替换VIVO的音频播放
         */
        playerService = new ViVOAudioTrackPlayerServiceImpl() {

            @Override
            public void onCompletion() {
                VIVOCommonRecordingStudio.this.onComletionListener.onCompletion();
            }

            @Override
            public void onPrepared() {

            }

        };
        playerService.setHandler(mTimeHandler);
        /**
         * 替换VIVO的音频采集
         */
        recorderService = VIVOAudioRecordRecorderServiceImpl.getInstance();
        initializeRecorder();
        initializePlayer();
        initRecordMode();

        Log.i(TAG, "vivo initRecordingResource: null");

        initializePitchCorrection();
    }

    /**
     * Same sequence as the other overload, except that the player is set up with the given start
     * offset and nothing is logged.
     */
    @Override
    public void initRecordingResource(StartOffsetParams startOffsetParams) throws RecordingStudioException {
        /**
         * 替换VIVO的音频播放
         */
        playerService = new ViVOAudioTrackPlayerServiceImpl() {

            @Override
            public void onCompletion() {
                VIVOCommonRecordingStudio.this.onComletionListener.onCompletion();
            }

            @Override
            public void onPrepared() {
            }

        };
        playerService.setHandler(mTimeHandler);
        /**
         * 替换VIVO的音频采集
         */
        recorderService = VIVOAudioRecordRecorderServiceImpl.getInstance();

        initializeRecorder();
        initializePlayer(startOffsetParams);
        initRecordMode();

        initializePitchCorrection();

    }

    @Override
    public void startRecording(String songName, String recordRawPath, String outputPath, AudioEffect audioEffect) throws RecordingStudioException {
        this.recordRawPath = recordRawPath;
        try {
            // The player starts before the recorder; if either call throws, the engine is never
            // told to record.
            playerService.start();
            recorderService.start();
        } catch (Exception e) {
            throw new StartRecordingException();
        }
        // Unlike the unaccompanied studio, this call passes the accompaniment path field, false,
        // and the player's accompaniment sample rate next to the recorder's rate.
        Songstudio.getInstance().startRecording(isNeedVocalDetect,
                path,
                songName,
                recordRawPath,
                outputPath,
                false,
                playerService.getAccompanySampleRate(),
                recorderService.getSampleRate(),
                audioEffect);
        // This is a static flag on the encoder blacklist helper, checked only after the engine has
        // started.
        if (HWEncoderServerBlackListHelper.isUsePitchCorrection) {
            PitchCorrectionProcessor.getInstatnce().setVocalPcmPath(recordRawPath);
        }
    }
}
