/*
 * Drives a recording session through a native audio engine: the constructor fills one
 * AudioGraphProcessorParam from the chosen tracks and the device's output sample rate and buffer
 * size, and startRecording passes it to nativeInit to get the native handle that every
 * handle-based call checks first. Setters for volume, headset, effect, source and scoring write
 * into that same parameter object. Once a handle exists, they resend the whole object with
 * nativeSetupParam, so values set before startRecording take effect when it starts. While playing,
 * a 50 ms Timer polls the player position and posts it to mTimeHandler; pause, seek and stop halt
 * or restart it. initRecordingResource(StartOffsetParams) must run before startRecording for a
 * trimmed start to seek, and stopSongstudioRecord closes the session and resets the handle to
 * zero.
 */
package com.tortavio.songstudio.recording;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvatix.AudioSdkCallBack;
import com.telvatix.AudioSdkEngine;
import com.telvatix.analysis.AnalysisTypes;
import com.telvatix.param.AudioGraphProcessorParam;
import com.telvatix.param.ChorusTrackInfo;
import com.telvatix.result.BaseBandResult;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.scoring.ScoringType;
import com.tortavio.songstudio.recording.service.IRecorderListener;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.RecorderService;
import com.tortavio.songstudio.util.StudioLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class AudioSDKCommonRecordingStudio extends RecordingStudio implements IScoreRecordingStudio {
    /**
     * Runs on the Timer's own thread every 50 ms once timerStart schedules it. It reads the native
     * player position and posts UPDATE_PLAY_VOICE_PROGRESS with arg1 the position in milliseconds
     * and arg2 set to 1 when isStart() holds (playing or paused), else 0.
     */
    class MusicTimerTask extends TimerTask {
        MusicTimerTask() {
        }

        @Override
        public void run() {
            int curMills;
            if (mNativeHandle != 0) {
                curMills = mAudioSdkEngine.nativeGetPlayerPosition(mNativeHandle);
                // A position of 0 is never posted, and nothing is sent when the handle is already
                // 0.
                if (curMills != 0) {
                    mTimeHandler.sendMessage(mTimeHandler.obtainMessage(PlayerService.UPDATE_PLAY_VOICE_PROGRESS, curMills, isStart()?1:0));
                }
            }
        }
    }


    private static final String TAG = "AudioSDK";

    /**
     * Single-bit values kept in mPlayState; isStart counts both START and PAUSE as started, while
     * IDLE and STOP are not.
     */
    @IntDef({STATE_IDLE, STATE_START, STATE_PAUSE, STATE_STOP})
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

    private static final int STATE_IDLE = 1;

    private static final int STATE_START = 2;

    private static final int STATE_PAUSE = 4;

    private static final int STATE_STOP = 8;

    protected Handler mTimeHandler;
    private AudioSdkEngine mAudioSdkEngine;
    /**
     * Zero means no native session; nativeInit in startRecording sets it, and stopSongstudioRecord
     * resets it to 0.
     */
    private long mNativeHandle;
    /**
     * The single settings object sent to the engine; setters change it in place and
     * nativeSetupParam resends it whole.
     */
    private AudioGraphProcessorParam mAudioGraphProcessorParam;
    protected int mPlayState = STATE_IDLE;
    /**
     * Largest score latency seen so far; it only grows and is never reset, see
     * getScoringRenderTimeMills.
     */
    private int mScoreLatency;
    /**
     * Non-null only while the progress timer runs, which is how timerStart avoids scheduling a
     * second task.
     */
    private Timer mTimer;
    private TimerTask myTimerTask = null;
    protected PlayerService.OnCompletionListener onCompletionListener;
    private int mVocalWaveWidthPixels;
    private StartOffsetParams mStartOffsetParams;

    public AudioSDKCommonRecordingStudio(Context context, @NonNull PlayerService.OnCompletionListener onCompletionListener,
                                         Handler mTimeHandler,
                                         String accompanyPath, String vocalPath,
                                         @Nullable ChorusTrackInfo chorusTrackInfo, int earphoneOn) {
        super(RecordingImplType.ANDROID_PLATFORM);
        this.onCompletionListener = onCompletionListener;
        this.mTimeHandler = mTimeHandler;
        mAudioSdkEngine = new AudioSdkEngine();
        // The param type passed to AudioGraphProcessorParam is 0 without chorus info and 2 with
        // it.
        int type = 0;
        if (null != chorusTrackInfo) {
            type = 2;
        }
        mAudioGraphProcessorParam = new AudioGraphProcessorParam(type);
        mAudioGraphProcessorParam.accPath = accompanyPath;
        mAudioGraphProcessorParam.guideAudioPath = vocalPath;
        mAudioGraphProcessorParam.chorusTrackInfo = chorusTrackInfo;
        mAudioGraphProcessorParam.earLoopbackType = earphoneOn;
        AudioManager myAudioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // getProperty returns text, so Integer.parseInt throws NumberFormatException if the
        // property comes back null or non-numeric.
        int nativeSampleRate = Integer.parseInt(myAudioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
        int nativeSampleBufSize = Integer.parseInt(myAudioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));
        mAudioGraphProcessorParam.sampleRate = nativeSampleRate;
        mAudioGraphProcessorParam.framesPerBuffer = nativeSampleBufSize;
        mAudioGraphProcessorParam.channels = 1;
        // The device rate is also stored in SAMPLE_RATE_IN_HZ, which the accompany and record
        // sample-rate getters return.
        SAMPLE_RATE_IN_HZ = nativeSampleRate;
    }

    @Override
    public void destroyRecordingResource(boolean callNativeStop) {
        StudioLog.e(TAG, "destroyRecordingResource");
        if (mNativeHandle != 0) {
            timerStop();
            if (callNativeStop) {
                int res = mAudioSdkEngine.nativeStop(mNativeHandle);
                mPlayState = STATE_STOP;
                StudioLog.e(TAG, "destroyRecordingResource nativeStop = " + res);
            } else {
                StudioLog.e(TAG, "destroyRecordingResource stopSongstudioRecord");
                stopSongstudioRecord();
            }
        }
    }

    @Override
    public int getAccompanySampleRate() {
        return SAMPLE_RATE_IN_HZ;
    }

    @Override
    public
    @IntRange(from = -1000L, to = 1000L)
    int getAlignDelayMs() {
        StudioLog.e(TAG, "getAlignDelayMs");
        int alignDelayMs = 0;
        // Without a session the base class value is used instead of the engine's.
        if (mNativeHandle != 0) {
            alignDelayMs = mAudioSdkEngine.nativeGetAlignDelayMs(mNativeHandle);
            StudioLog.e(TAG, "getAlignDelayMs alignDelayMs = " + alignDelayMs);
        } else {
            return super.getAlignDelayMs();
        }
        return alignDelayMs;
    }

    @Override
    public int getAudioBufferSize() {
        return SAMPLE_RATE_IN_HZ;
    }

    @Override
    public ArrayList<Float> getFrequenceData() {
        StudioLog.e(TAG, "getFrequenceData");
        return new ArrayList<>();
    }

    @Override
    public int getMergeProgressInRecording() {
        StudioLog.e(TAG, "getMergeProgressInRecording");
        // Scales the engine's fractional progress to a percentage, truncating: 0.456 becomes 45.
        // Without a session it reports 100.
        if (mNativeHandle != 0) {
            float progress = mAudioSdkEngine.nativeGetProgress(mNativeHandle);
            int mergeProgressInRecording = (int) (progress * 100);
            StudioLog.e(TAG, "getMergeProgressInRecording processProgress = " + mergeProgressInRecording);
            return mergeProgressInRecording;
        }
        return 100;
    }

    @Override
    protected RecorderService.RecordMode getRecordMode() {
        return RecorderService.RecordMode.COMMON_AUDIO;
    }

    @Override
    public int getRecordSampleRate() {
        return SAMPLE_RATE_IN_HZ;
    }

    @Override
    public int getRecordVolume() {
        // The engine level is truncated toward zero, so -12.7 becomes -12; without a session the
        // fixed value -30 is returned.
        if (mNativeHandle != 0) {
            return (int) mAudioSdkEngine.nativeGetCurDb(mNativeHandle);
        }
        return -30;
    }

    @Override
    public void getRenderData(long sampleTimeMills, float[] buffer) {
        // The caller's buffer is cleared first, so it reads all zeros unless pitch data arrives.
        // Only when analysis slot 0 holds the vocal type, which initScoringType sets for pitch
        // scoring, are currentLevel written to buffer[0] and conf to buffer[1]. The buffer
        // therefore needs at least two elements. sampleTimeMills is not used.
        Arrays.fill(buffer, 0);
        if (mNativeHandle != 0) {
            if (mAudioGraphProcessorParam.audioAnalysisType[0] == AnalysisTypes.vocalAnalysisType) {
                BaseBandResult baseBandResult = mAudioSdkEngine.nativeBaseBandResult(mNativeHandle);
                if (null == baseBandResult) {
                    return;
                } else {
                    buffer[0] = baseBandResult.currentLevel;
                    buffer[1] = baseBandResult.conf;
                }
            }
        }
    }

    @Override
    public long getScoringRenderTimeMills() {
        long scoringRenderTimeMills = 0;
        if (mNativeHandle != 0) {
            int scoreLatency = mAudioSdkEngine.nativeGetScoreLatency(mNativeHandle);
            // Keeps the larger latency: with latencies 120 then 90 and the player at 5000 ms, both
            // calls give 4880 because 90 does not replace 120.
            if (scoreLatency > mScoreLatency) {
                mScoreLatency = scoreLatency;
                StudioLog.d(TAG, "getScoringRenderTimeMills mScoreLatency = " + mScoreLatency);
            }
            int playerPosition = mAudioSdkEngine.nativeGetPlayerPosition(mNativeHandle);
            // The result can be negative early on: position 50 ms minus latency 120 gives -70.
            scoringRenderTimeMills = playerPosition - mScoreLatency;
        }
        return scoringRenderTimeMills;
    }

    @Override
    public float getVocalGain() {
        StudioLog.e(TAG, "getVocalGain");
        if (mNativeHandle != 0) {
            double vocalGain = mAudioSdkEngine.nativeGetVocalGain(mNativeHandle);
            StudioLog.e(TAG, "getVocalGain vocalGain = " + vocalGain);
            return (float) vocalGain;
        }
        return 0.f;
    }

    @Override
    public float getVocalPeakGain() {
        StudioLog.e(TAG, "getVocalPeakGain");
        // Without a session the peak defaults to 1, while getVocalGain defaults to 0.
        if (mNativeHandle != 0) {
            double vocalPeakGain = mAudioSdkEngine.nativeGetVocalWavePeak(mNativeHandle);
            StudioLog.e(TAG, "getVocalPeakGain vocalPeakGain = " + vocalPeakGain);
            return (float) vocalPeakGain;
        }
        return 1.f;
    }

    @Override
    public ArrayList<Float> getVocalWave() {
        ArrayList<Float> voiceData = new ArrayList<>();
        if (mNativeHandle != 0) {
            // Passes the width from setVocalWaveWidthPixels, which is 0 until set. A null array or
            // no session yields an empty list.
            double[] nativeGetWaves = mAudioSdkEngine.nativeGetWaves(mNativeHandle, mVocalWaveWidthPixels);
            if (null != nativeGetWaves) {
                for (double wave : nativeGetWaves) {
                    voiceData.add((float) wave);
                }
            }
        }
        return voiceData;
    }

    @Override
    public boolean hasPlayBreak() {
        StudioLog.e(TAG, "hasPlayBreak");
        return false;
    }

    @Override
    public void headset(boolean on) {
        StudioLog.e(TAG, "headset on = " + on);
        // Only earLoopbackOpened changes; the earLoopbackType given to the constructor stays as it
        // was.
        mAudioGraphProcessorParam.earLoopbackOpened = on;
        StudioLog.e(TAG, "earLoopbackOpened: " + mAudioGraphProcessorParam.earLoopbackOpened);
        if (mNativeHandle != 0) {
            int res = mAudioSdkEngine.nativeSetupParam(mAudioGraphProcessorParam, mNativeHandle);
            StudioLog.e(TAG, "sam: headset nativeSetupParam = " + res);
        }
    }

    @Override
    public void initRecordingResource() throws RecordingStudioException {
        StudioLog.e(TAG, "initRecordingResource()");
        // Delegates with null, so no cut-off values are written and startRecording starts the
        // timer right away instead of seeking.
        initRecordingResource(null);
    }

    @Override
    public void initScoringType(ScoringType scoringType) {
        StudioLog.e(TAG, "initScoringType scoringType = " + scoringType);
        mAudioGraphProcessorParam.scoreType = scoringType.getValue();
        // Pitch scoring puts the vocal analysis type in slot 0, which getRenderData checks; any
        // other scoring type selects onset analysis. startRecording fills slot 1 with pitch
        // analysis.
        if (scoringType.getValue() == ScoringType.PITCH_SCORING.getValue()) {
            mAudioGraphProcessorParam.audioAnalysisType[0] = AnalysisTypes.vocalAnalysisType;
        } else {
            mAudioGraphProcessorParam.audioAnalysisType[0] = AnalysisTypes.onsetAnalysisType;
        }
        if (mNativeHandle != 0) {
            int res = mAudioSdkEngine.nativeSetupParam(mAudioGraphProcessorParam, mNativeHandle);
            StudioLog.e(TAG, "initScoringType nativeSetupParam = " + res);
        }
    }

    @Override
    protected void initRecordMode() {
    }

    @Override
    protected void initializePitchCorrection() {
        StudioLog.e(TAG, "initializePitchCorrection");
    }

    @Override
    public boolean isFinishedMergeInRecording() {
        StudioLog.e(TAG, "isFinishedMergeInRecording");
        return false;
    }

    @Override
    public boolean isPaused() {
        return mPlayState == STATE_PAUSE;
    }

    @Override
    public boolean isStart() {
        return mPlayState == STATE_START || mPlayState == STATE_PAUSE;
    }

    @Override
    public boolean isStartOffset() {
        StudioLog.e(TAG, "isStartOffset");
        return false;
    }

    @Override
    public void openEarphoneEchoEffect(boolean on) {
        StudioLog.e(TAG, "openEarphoneEchoEffect on = " + on);
    }

    @Override
    public void pause() {
        StudioLog.e(TAG, "pause mNativeHandle = " + mNativeHandle);
        if (mNativeHandle != 0) {
            // The progress timer stops along with the engine, so no positions are posted while
            // paused.
            int res = mAudioSdkEngine.nativePause(mNativeHandle);
            StudioLog.e(TAG, "nativePause = " + res);
            mPlayState = STATE_PAUSE;
            timerStop();
        }
    }

    @Override
    public void resetScoreProcessor() {
        StudioLog.e(TAG, "resetScoreProcessor");
    }

    @Override
    public void seekPosition(float startMills, @Deprecated float endMills, float chorusTrackInfoMills) {
        StudioLog.e(TAG, "seekPosition seekToSentenceStarTimeMills = " + startMills + " delayTimeMills  = " + chorusTrackInfoMills);
        if (mNativeHandle != 0) {
            if (!isPaused()) {
                pause();
            }

            int res = mAudioSdkEngine.nativeSeek(mNativeHandle, (int) startMills, (int) chorusTrackInfoMills);
            StudioLog.e(TAG, "nativeSeek = " + res);
            res = mAudioSdkEngine.nativeResume(mNativeHandle);
            StudioLog.e(TAG, "nativeResume = " + res);
            mPlayState = STATE_START;
            timerStart();
        }
    }

    @Override
    public void setAccompanyVolume(float volume, float max) {
        StudioLog.e(TAG, "setAccompanyVolume volume = " + volume + " accompanyMax = " + max);
        // Stores a ratio of volume to max, e.g. 30 over 100 becomes 0.3. This is float division,
        // so a max of 0 gives Infinity or NaN rather than an exception.
        mAudioGraphProcessorParam.accompanyVolume = volume / max;
        StudioLog.e(TAG, "setAccompanyVolume mAudioGraphProcessorParam.vocalVolume = " + mAudioGraphProcessorParam.vocalVolume +
                " mAudioGraphProcessorParam.accompanyVolume = " + mAudioGraphProcessorParam.accompanyVolume);
        if (mNativeHandle != 0) {
            int res = mAudioSdkEngine.nativeSetupParam(mAudioGraphProcessorParam, mNativeHandle);
            StudioLog.e(TAG, "setAccompanyVolume nativeSetupParam = " + res);
        }
    }

    @Override
    public void setAudioEffect(AudioEffect audioEffect) {
        // Only the pitch shift level is taken from the effect; startRecording also applies it when
        // the effect and its info are present.
        mAudioGraphProcessorParam.accPitchShiftLevel = audioEffect.getAudioInfo().getPitchShiftLevel();
        StudioLog.e(TAG, "setAudioEffect mAudioGraphProcessorParam.accPitchShiftLevel = " + mAudioGraphProcessorParam.accPitchShiftLevel);
        if (mNativeHandle != 0) {
            int res = mAudioSdkEngine.nativeSetupParam(mAudioGraphProcessorParam, mNativeHandle);
            StudioLog.e(TAG, "setAudioEffect nativeSetupParam = " + res);
        }
    }

    @Override
    public void setDestroyScoreProcessorFlag(boolean shouldDestroyScoring) {
        StudioLog.e(TAG, "setDestroyScoreProcessorFlag");
    }

    @Override
    public void setEarphoneVolume(float vel) {
        // Divides by 100, so 80 becomes 0.8 and is stored as vocalVolume.
        float volume = vel / 100;
        StudioLog.e(TAG, "setEarphoneVolume volume " + volume);
        mAudioGraphProcessorParam.vocalVolume = volume;

        if (mNativeHandle != 0) {
            int res = mAudioSdkEngine.nativeSetupParam(mAudioGraphProcessorParam, mNativeHandle);
            StudioLog.e(TAG, "setEarphoneVolume nativeSetupParam = " + res);
        }
    }

    @Override
    public void setMusicSourceFlag(MusicSourceFlag musicSourceFlag) {
        // The enum's ordinal is what the engine receives, so reordering MusicSourceFlag constants
        // changes the mode sent.
        mAudioGraphProcessorParam.accPlayMode = musicSourceFlag.ordinal();
        StudioLog.e(TAG, "setMusicSourceFlag mAudioGraphProcessorParam.accPlayMode = " + mAudioGraphProcessorParam.accPlayMode);
        if (mNativeHandle != 0) {
            int res = mAudioSdkEngine.nativeSetupParam(mAudioGraphProcessorParam, mNativeHandle);
            StudioLog.e(TAG, "setMusicSourceFlag nativeSetupParam = " + res);
        }
    }

    @Override
    public void setRecorderListener(IRecorderListener recorderListener) {
        StudioLog.e(TAG, "setRecorderListener listener = " + recorderListener);
    }

    @Override
    public void setResourcePath(String zrp, String melpPath, String melcorPath) {
        // The paths are kept in the base class as well as in the parameter object.
        super.setResourcePath(zrp, melpPath, melcorPath);
        mAudioGraphProcessorParam.zrcePath = zrp;
        mAudioGraphProcessorParam.melpPath = melpPath;
        mAudioGraphProcessorParam.melcorPath = melcorPath;
        StudioLog.e(TAG, "setMelpPath mAudioGraphProcessorParam.melpPath = " + melpPath);
        if (mNativeHandle != 0) {
            int res = mAudioSdkEngine.nativeSetupParam(mAudioGraphProcessorParam, mNativeHandle);
            StudioLog.e(TAG, "setMelpPath nativeSetupParam = " + res);
        }
    }

    @Override
    public void setVivoHardware(boolean vivoHardware) {
        StudioLog.e(TAG, "isNewSdk");
    }

    @Override
    public void setVocalWaveWidthPixels(int vocalWaveWidthPixels) {
        this.mVocalWaveWidthPixels = vocalWaveWidthPixels;
    }

    @Override
    public void startRecording(String accOutPath, String vocalPath, @Deprecated String rawAccPath, AudioEffect audioEffect) {
        this.recordRawPath = vocalPath;
        mAudioGraphProcessorParam.outAccPath = accOutPath;
        mAudioGraphProcessorParam.outVocalPath = vocalPath;
        if (null != audioEffect) {
            if (null != audioEffect.getAudioInfo()) {
                mAudioGraphProcessorParam.accPitchShiftLevel = audioEffect.getAudioInfo().getPitchShiftLevel();
            }
        }
        mAudioGraphProcessorParam.audioAnalysisType[1] =  AnalysisTypes.pitchAnalysisType;
        StudioLog.e(TAG, "startRecording mAudioGraphProcessorParam = " + mAudioGraphProcessorParam);
        mNativeHandle = mAudioSdkEngine.nativeInit(mAudioGraphProcessorParam);
        // The callback sets mPlayState to STOP on both completion and error, but only completion
        // notifies onCompletionListener; the error code is only logged as an event.
        mAudioSdkEngine.registerSdkCallback(new AudioSdkCallBack() {
            @Override
            public void onCompleted() {
                onCompletionListener.onCompletion();
                mPlayState = STATE_STOP;
                StudioLog.e(TAG, "AudioSdkCallBack onCompleted");
            }

            @Override
            public void onError(int errorCode) {
                mPlayState = STATE_STOP;
                StudioLog.e(TAG, "AudioSdkCallBack onError");
            }
        });
        StudioLog.e(TAG, "nativeInit mNativeHandle = " + mNativeHandle);
        if (mNativeHandle != 0) {
            int res = mAudioSdkEngine.nativeStart(mNativeHandle);
            StudioLog.e(TAG, "nativeStart = " + res);
            res = mAudioSdkEngine.nativeSetupParam(mAudioGraphProcessorParam, mNativeHandle);
            StudioLog.e(TAG, "startRecording nativeSetupParam = " + res);
            mPlayState = STATE_START;
            // A trimmed start happens only when offsets were given, their start delay is positive
            // and cutOffStartMs is at least that delay. Example: cutOffStartMs 30000 with delay
            // 2000 seeks to 30000 ms with 2000 as the third argument, and seekPosition then
            // resumes and starts the timer.
            if (mStartOffsetParams != null
                    && mAudioGraphProcessorParam.cutOffStartMs >= mStartOffsetParams.getStartDelayMills()
                    && mStartOffsetParams.getStartDelayMills() > 0) {//需要截取片段点击开始
                StudioLog.e(TAG, "------------截取片段点击开始 start------------");
                // Setting STATE_PAUSE here makes seekPosition skip its own pause call.
                pause();
                int startMills = mAudioGraphProcessorParam.cutOffStartMs;
                seekPosition(startMills, startMills, mStartOffsetParams.getStartDelayMills());
                StudioLog.e(TAG, "------------截取片段点击开始 end------------");

            } else {//无截取片段,边播边录，
                timerStart();
            }
        }
    }

    @Override
    public void stopRecording() {
        StudioLog.e(TAG, "stopRecording");
        stopSongstudioRecord();
    }

    @Override
    public void stopSongstudioRecord() {
        // Stops the timer before closing the session, then zeroes the handle so every guarded call
        // does nothing afterwards. storeData runs whether or not a session existed.
        timerStop();
        StudioLog.e(TAG, "stopSongstudioRecord");
        if (mNativeHandle != 0) {
            int res = mAudioSdkEngine.nativeClose(mNativeHandle);
            StudioLog.e(TAG, "stopSongstudioRecord nativeClose = " + res);
            mPlayState = STATE_IDLE;
            mNativeHandle = 0;
        }
        storeData();

    }

    protected void timerStart() {
        // Schedules MusicTimerTask with no delay and a 50 ms period. A new Timer is made on each
        // start because a cancelled java.util.Timer cannot schedule again, and a call while one is
        // running is ignored.
        if (mTimer == null) {
            mTimer = new Timer();
            myTimerTask = new MusicTimerTask();
            mTimer.schedule(myTimerTask, 0, 50);
        }
    }

    protected void timerStop() {
        // Both the Timer and the task are cancelled and nulled so timerStart can create fresh
        // ones; calling this again when both are null does nothing.
        if (mTimer != null) {
            StudioLog.e(TAG, "timer cancel!");
            mTimer.cancel();
            mTimer = null;
        }
        if (myTimerTask != null) {
            StudioLog.e(TAG, "myTimerTask cancel!");
            myTimerTask.cancel();
            myTimerTask = null;
        }
    }

    @Override
    public void initRecordingResource(StartOffsetParams startOffsetParams) throws RecordingStudioException {
        StudioLog.e(TAG, "initRecordingResource(StartOffsetParams) params = " + startOffsetParams);
        mStartOffsetParams = startOffsetParams;
        if (null != startOffsetParams) {
            mAudioGraphProcessorParam.cutOffStartMs = (int) startOffsetParams.getStartPositionMills();
            mAudioGraphProcessorParam.cutOffEndMs = startOffsetParams.getTrimStopTime();
        }
    }
}
