/*
 * Runs one sing-along recording session: it builds and starts the audio recorder, optionally plays
 * and records a chord instrument track alongside it, and on completion packages the results for
 * the completion screen. The usual order is initRecordingStudio to create or reinitialise the
 * recorder, then startRecordingByMode to begin writing files under RecordStorage paths keyed by
 * projectId, then completeRecord to read the sample rate and release the recorder, and finally
 * forwardToCompletePage with that rate. Chord support exists only when the constructor gets
 * supportChord true. Otherwise audioTrackProvider and chordPlayer stay null and every chord step
 * returns early or is skipped. setProjectId must run before any path is resolved.
 */
package com.obtara.module.play.mvp.playsing.controller;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioInfo;
import com.tortavio.songstudio.duet.model.VocalSegment;
import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.player.pcm.AudioTrackConfig;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.util.AacEncodeUtil;
import com.google.gson.Gson;
import com.jess.arms.utils.ArmsUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.common.service.publish.bean.type.RecordModel;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.model.OfficialSrcModel;
import com.obtara.module.play.mvp.playsing.activity.PlaySingRecordActivity;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaysingGift;
import com.obtara.module.play.mvp.playsing.record.AudioRecordController;
import com.obtara.module.play.mvp.playsing.record.RecordController;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.record.video.VideoMetadataReader;
import com.obtara.module.play.mvp.playsing.record.model.PlaySingChorusTrackInfo;
import com.obtara.module.play.mvp.playsing.record.model.RecordingParams;
import com.obtara.module.play.mvp.playsing.record.recording.controller.EarphoneAudioController;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.util.ScoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaySingRecordController {

    private static final String TAG = PlaySingRecordActivity.class.getSimpleName();
    /**
     * Single track key under which chord files, loop stretch info, volume and the output WAV are
     * registered with chordPlayer.
     */
    private static final String CHORD_LOOP_TRACK = "chord";
    private Activity activity = null;

    private PlaySingSongInfo songInfo;
    private String projectId;
    private File instrumentFile;
    private File chordFile;
    private String chordStr;

    /**
     * Stays true unless completeRecord runs with a chord player, which replaces it with the
     * result of chordPlayer.stopRecording().
     */
    private boolean recordCompleted = true;
    /**
     * Handles side tone and earphone state; it is wired to each new recorder, and its state is
     * copied into RecordingParams at the end.
     */
    private EarphoneAudioController recordingController;

    /**
     * 播放和合成和弦音轨
     */
    @Nullable
    private ChorusTrackManager audioTrackProvider;
    /**
     * Plays and records the chord tracks; it is non-null exactly when supportChord was true,
     * together with audioTrackProvider.
     */
    @Nullable
    private InstrumentFlipRecorder chordPlayer;

    private OfficialSrcModel officialSrcModel;

    public OfficialSrcModel getOfficialSrcModel() {
        return officialSrcModel;
    }

    /**
     * Sums end minus start over the recorder's vocal segments. For example, segments 1000–3500 and
     * 5000–6000 give 2500 + 1000 = 3500 ms, and an empty or null list gives 0. recorder must
     * already be set.
     */
    public long getVocalDuration() {
        ArrayList<VocalSegment> vocalSegments = recorder.getVocalSegments();
        long durationMs = 0;
        if (!ValidationUtils.isEmptyCollection(vocalSegments)) {
            for (VocalSegment item : vocalSegments) {
                durationMs += (item.getEndTimeMills() - item.getStartTimeMills());
            }
        }
        return durationMs;
    }

    public boolean isRecordCompleted() {
        return recordCompleted;
    }

    /**
     * Null until startRecorder or setRecorder runs, and set to null when starting a recording
     * fails; forwardToCompletePage returns early on null.
     */
    private RecordController recorder;

    /**
     * Always creates the earphone controller, but creates the chord objects only when supportChord
     * is true; the recorder itself is built later by initRecordingStudio.
     */
    public PlaySingRecordController(Activity activity, Handler handler, boolean supportChord) {
        this.activity = activity;
        recordingController = new EarphoneAudioController();
        if (supportChord) {
            audioTrackProvider = new ChorusTrackManager();
            chordPlayer = new InstrumentFlipRecorder();
        }
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public EarphoneAudioController getRecordingController() {
        return recordingController;
    }

    public RecordController getRecorder() {
        return recorder;
    }

    /**
     * Stops recording first, so the chord recording is reset before the chord player is released.
     */
    public void stopAll() {
        stopRecord();
        if (chordPlayer != null) {
            chordPlayer.release();
        }
    }

    public void resumeChord() {
        if (chordPlayer != null) {
            chordPlayer.stopInstrumentFlip(CHORD_LOOP_TRACK);
        }
    }

    /**
     * The recorder and chord steps are skipped when their objects are absent, but the side tone is
     * always closed because recordingController is always present.
     */
    public void stopRecord() {
        Log.d(TAG, "stopRecord() enter.....");
        if (recorder != null) {
            recorder.stopRecording();
        }

        if (chordPlayer != null) {
            chordPlayer.resetRecording();
        }
        recordingController.closeSideTone();
        Log.d(TAG, "stopRecord() enter.....1");
        Log.d(TAG, "stopRecord() enter.....2");
    }

    public void setOfficialSrcModel(OfficialSrcModel officialSrcModel) {
        this.officialSrcModel = officialSrcModel;
    }

    public int getEarphoneType() {
        return recordingController.getEarphoneType();
    }

    public void setSongInfo(PlaySingSongInfo songInfo) {
        this.songInfo = songInfo;
    }

    /**
     * Returns false when the recorder failed to start; it is then released.
     */
    public boolean startRecordingByMode(boolean isVideoDirection) {
        // Audio mode writes accompany PCM, vocal PCM and song AAC, while video mode records into
        // the AVI path instead.
        if (!isVideoDirection) {
            return startRecording();
        } else {
            return startDirectRecording();
        }
    }

    /**
     * false builds a new recorder; true reinitialises the existing one and fails when none exists.
     */
    public boolean initRecordingStudio(boolean isResume) {
        Log.d(TAG, "initRecordingStudio() enter...");
        if (!isResume) {
            return startRecorder();
        } else {
            return resumeRecorder();
        }
    }

    /**
     * The new recorder is attached to the earphone controller before initRecording, and earphone
     * state is applied after it. On any exception the recorder is released, recorder still takes
     * its value (null if construction threw), and false is returned.
     */
    private boolean startRecorder() {
        RecordController tmpRecorder = null;
        try {
            tmpRecorder = new AudioRecordController();
            recordingController.createAudioStudio((AudioRecordController) tmpRecorder);
            tmpRecorder.initRecording();
            recordingController.applyEarphoneState(tmpRecorder);
            recorder = tmpRecorder;
            return true;
        } catch (Exception e) {
            if (tmpRecorder != null) {
                tmpRecorder.release();
            }
            if (e instanceof StartRecordingException) {
            }
            recorder = tmpRecorder;
        }
        return false;
    }

    /**
     * Reruns initRecording and earphone state on the existing recorder; any exception only prints
     * its stack trace and yields false.
     */
    private boolean resumeRecorder() {
        if (recorder == null) {
            return false;
        }
        try {
            recorder.initRecording();
            recordingController.applyEarphoneState(recorder);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * After the recorder starts, the vocal wave width is set to the screen width less 122 dp (e.g.
     * 1080 px on a 3x screen: 1080 − 366 = 714 px) and the side tone opens. With chord support,
     * the chord player also starts recording and, when chordStr is non-empty, receives it as loop
     * time-stretch info.
     */
    private boolean startRecording() {
        try {
            Log.d(TAG, "startRecording() enter...RecordDBManager.getInstance().getOutputAccompanyPath()="
                    + RecordStorage.getInstance().getAccompanyPcmPath(projectId) + " RecordDBManager.getInstance().getMergeSongFilePath()="
                    + RecordStorage.getInstance().getSongAacPath(projectId));
            recorder.startRecording(RecordStorage.getInstance().getAccompanyPcmPath(projectId),
                    RecordStorage.getInstance().getRecordPcmPath(projectId),
                    RecordStorage.getInstance().getSongAacPath(projectId), null);
            Songstudio.getInstance().setVocalWaveWidthPixels(ArmsUtils.getScreenWidth(activity) - UiUtils.dpToPx(ArmsUtils.getContext(), 122.0F));
            recordingController.openSideTone();
            if (chordPlayer != null) {
                chordPlayer.startRecording();
                if (!TextUtils.isEmpty(this.chordStr)) {
                    chordPlayer.setAudioLoopTimeStretchInfo(CHORD_LOOP_TRACK, this.chordStr);
                }
            }
        } catch (RecordingStudioException e) {
            // Only RecordingStudioException is caught here; the recorder is released and cleared,
            // so a later forwardToCompletePage returns early.
            Log.e(TAG, "startRecording() failed", e);
            CrashReport.postCatchedException(e);
            recorder.release();
            recorder = null;
            if (e instanceof StartRecordingException) {
            }
            return false;
        }
        return true;
    }

    /**
     * Records video into the AVI path at the recorder's own sample rate; unlike startRecording,
     * the chord player gets no time-stretch info here.
     */
    private boolean startDirectRecording() {
        try {
            recorder.startVideoRecording("", RecordStorage.getInstance().getVideoRecordingAviPath(projectId), recorder.getRecordSampleRate(), null, true);
            Songstudio.getInstance().setVocalWaveWidthPixels(ArmsUtils.getScreenWidth(activity) - UiUtils.dpToPx(ArmsUtils.getContext(), 122.0F));
            recordingController.openSideTone();
            if (chordPlayer != null) {
                chordPlayer.startRecording();
            }
        } catch (RecordingStudioException e) {
            Log.e(TAG, "startDirectRecording() failed", e);
            CrashReport.postCatchedException(e);
            recorder.release();
            recorder = null;
            if (e instanceof StartRecordingException) {

            }
            return false;
        } catch (Exception e) {
            // Any other exception, including a null recorder on the first line, also reports,
            // releases where possible, clears the recorder and returns false.
            Log.e(TAG, "startDirectRecording() failed", e);
            CrashReport.postCatchedException(e);
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
            return false;
        }
        return true;
    }

    /**
     * Installs a recorder built elsewhere, without the earphone wiring that startRecorder
     * performs.
     */
    public void setRecorder(RecordController recorder) {
        this.recorder = recorder;
    }

    /**
     * 初始化电音和和弦音轨数据 -> ChorusTrackManager.loadChorusTracks
     */
    public void prepareChordTracks(InstrumentConfig2 config,
                                   File instrumentFile,
                                   List<InstrumentConfig2.RhythmConfig> rhythmConfigs,
                                   File chordFile,
                                   int startTimeMs,
                                   int endTimeMs,
                                   List<KeyScale> keyScales,
                                   String chordStr, SoundPool.OnLoadCompleteListener listener) {
        // The two files are kept even without chord support. The listener fires only when tracks
        // were loaded, and then with a null pool and zeros.
        this.instrumentFile = instrumentFile;
        this.chordFile = chordFile;
        if (audioTrackProvider == null || chordPlayer == null) {
            return;
        }

        // The provider turns the instrument config, the start and end window in ms, key scales,
        // rhythm configs and chord string into track configs; an empty result ends here without
        // calling the listener.
        List<AudioTrackConfig> trackConfigs = audioTrackProvider.loadChorusTracks(config, startTimeMs, endTimeMs, keyScales, instrumentFile, rhythmConfigs, chordStr, chordFile);
        if (ValidationUtils.isEmptyCollection(trackConfigs)) {
            return;
        }
        chordPlayer.setAudioTrackFiles(CHORD_LOOP_TRACK, trackConfigs);
        // The output WAV target is set only while the chord player is idle, so a reload during
        // playback keeps the earlier target. The target is the accompany WAV path that
        // forwardToCompletePage later checks.
        if (!chordPlayer.isPlaying()) {
            String outputFile = RecordStorage.getInstance().getAccompanyWavPath(projectId);
            chordPlayer.setOutputWavFile(Collections.singletonList(CHORD_LOOP_TRACK), outputFile);
        }
        listener.onLoadComplete(null, 0, 0);
    }

    /**
     * Forwards the value as the chord track's stream volume.
     */
    public void setChordSpeed(float streamVolume) {
        if (chordPlayer != null) {
            chordPlayer.setStreamVolume(CHORD_LOOP_TRACK, streamVolume);
        }
    }

    /**
     * Looks up the track for the chord name. When none exists, a report with user id, chord name
     * and speed goes to crash reporting, and the lookup result is still passed to
     * playInstrumentFlip. speed is used only in that report.
     */
    public void playChordAtSpeed(String chordName, float speed) {
        if (audioTrackProvider == null || chordPlayer == null) {
            return;
        }
        AudioTrackConfig audioTrackConfig = audioTrackProvider.getChordTrack(chordName);
        if (audioTrackConfig == null) {
            String userId = ((LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation()).getUserId();
            RuntimeException runtimeException = new RuntimeException("userid: " + userId + ", play chordName:" + chordName + ", speed:" + speed + ", audioTrackConfig == null--error!!!");
            CrashReport.postCatchedException(runtimeException);
        }
        chordPlayer.playInstrumentFlip(audioTrackConfig);
    }

    /**
     * index is not used; the track comes from the provider's special tracks by id.
     */
    public void playChordTrackById(int index, String id) {
        if (audioTrackProvider == null || chordPlayer == null) {
            return;
        }
        AudioTrackConfig audioTrackConfig = audioTrackProvider.getSpecialTrack(id);
        chordPlayer.playInstrumentFlip(audioTrackConfig);
    }

    /**
     * Plays the provider's end track for the given chord.
     */
    public void playChordTrack(String chordName) {
        if (audioTrackProvider == null || chordPlayer == null) {
            return;
        }
        AudioTrackConfig audioTrackConfig = audioTrackProvider.getEndTrack(chordName);
        chordPlayer.playInstrumentFlip(audioTrackConfig);
    }

    /**
     * Reads the sample rate before releasing the recorder, and returns 44100 when no recorder
     * exists. With a chord player, recordCompleted takes the result of stopping its recording.
     */
    public int completeRecord() {
        if (recorder == null) {
            return 44100;
        }
        int samplerate = recorder.getRecordSampleRate();
        Log.d(TAG, "completeRecord() enter.....samplerate=" + samplerate);
        recorder.release();
        if (chordPlayer != null) {
            recordCompleted = chordPlayer.stopRecording();
        }
        Log.d(TAG, "completeRecord() enter.....leave");

        return samplerate;
    }

    /**
     * samplerate drives the vocal PCM-to-WAV encode and the AudioInfo. The recorder is still
     * queried here for merge state, duration and vocal wave, and the screen launch is posted to
     * the main thread.
     */
    public void forwardToCompletePage(boolean enableMagic,
                                       int playSingMode,
                                       String screenFilePath,
                                       String recordOperation,
                                       PlaySingConfig config,
                                       PlaysingGift playsingGift,
                                       List<KeyScale> keyScales,
                                       SavingLyricChordInfo savingLyricChordInfo,
                                       int samplerate, boolean useEarphone,
                                       boolean autoPlay,
                                       int playScore,
                                       int recordScore,
                                       int standardOffset) {
        int duration;

        Log.d(TAG, "forwardToCompletePage() enter........screenFilePath=" + screenFilePath + " recordOperation=" + recordOperation + "  configJson=" + config);

        Log.d(TAG, "forwardToCompletePage() enter sampleRate=" + samplerate);
        // A recorder that failed to start was released and cleared.
        if (recorder == null) {
            return;
        }
        // 等待合成结束或进度到达100
        if (!recorder.isMergeFinished()) {
            // Spins on the calling thread until the merge reports finished or its progress reaches
            // 100.
            while (!recorder.isMergeFinished()) {
                if (recorder.getMergeProgress() >= 100) {
                    break;
                }
            }
        }
        Log.d(TAG, "forwardToCompletePage() enter 1");

        recorder.stopSongstudioRecord();
        // The summed vocal milliseconds are compared with the song duration scaled by 1000, and
        // the result becomes the sound score.
        int progress = ScoreUtils.toPercentLongFloat(getVocalDuration(), songInfo.getDuration() * 1000);
        Log.d(TAG, "forwardToCompletePage() enter 2");

        float audioAGCVolume = Songstudio.getInstance().getVocalStatGain();
        Log.d(TAG, "forwardToCompletePage() enter audioAGCVolume=" + audioAGCVolume);
        // Video is inferred from an existing screen file, not from the recording mode used.
        boolean isVideo = !TextUtils.isEmpty(screenFilePath) && AppFileUtil.fileExists(screenFilePath);
        Log.d(TAG, "forwardToCompletePage() enter 4 isVideo=" + isVideo);
        String vocalPcmPath = RecordStorage.getInstance().getRecordPcmPath(projectId);
        String vocalWavPath = RecordStorage.getInstance().getVideoRecordingWavPath(projectId);
        PlaySingChorusTrack playSingChorusTrack;
        // With magic, the master track uses the video-recording WAV as it stands. Otherwise the
        // vocal PCM is first encoded into that same WAV path, and a missing accompany or vocal WAV
        // is only reported, not treated as a failure.
        if (enableMagic) {
            Log.d(TAG, "forwardToCompletePage() enter 5 isMagic=" + enableMagic);
            Log.d(TAG, "forwardToCompletePage() enter 6");
            playSingChorusTrack = new PlaySingChorusTrack(RecordStorage.getInstance().getVideoRecordingWavPath(projectId), 0, 1.0f, 0, audioAGCVolume);
            playSingChorusTrack.setInstrumentId(config.getInstrumentId());
            playSingChorusTrack.setInstrumentName(config.getInstrumentName());
            Log.d(TAG, "forwardToCompletePage() enter 7");
            playSingChorusTrack.setDurationMs(PlaySingFileUtils.getAudioDuration(vocalWavPath));
            Log.d(TAG, "forwardToCompletePage() enter 8");
        } else {
            Log.d(TAG, "forwardToCompletePage() enter 17");
            AacEncodeUtil aacEncodeUtil = new AacEncodeUtil();

            String recordPcmPath = RecordStorage.getInstance().getAccompanyWavPath(projectId);
            if (!AppFileUtil.fileExists(recordPcmPath)) {
                CrashReport.postCatchedException(new RuntimeException(recordPcmPath + " is not exist"));
            }
            aacEncodeUtil.encodePcmFileTranscode2wav(vocalPcmPath, vocalWavPath, 1, 320000, samplerate);
            if (!AppFileUtil.fileExists(vocalWavPath)) {
                CrashReport.postCatchedException(new RuntimeException(vocalWavPath + " is not exist. and vocalPcm is " + AppFileUtil.fileExists(vocalPcmPath)));
            }
            Log.d(TAG, "forwardToCompletePage() enter 18");

            playSingChorusTrack = new PlaySingChorusTrack(vocalWavPath, 0, 1.0f, 0, audioAGCVolume);
            playSingChorusTrack.setInstrumentId(config.getInstrumentId());
            playSingChorusTrack.setInstrumentName(config.getInstrumentName());
            playSingChorusTrack.setDurationMs(PlaySingFileUtils.getAudioDuration(vocalWavPath));
            Log.d(TAG, "forwardToCompletePage() enter 19");
        }

        // The recording duration is also stored as RecordStorage.uploadProgress and read back for
        // AudioInfo; errorCount and isUploading are reset alongside it.
        duration = recorder.getRecordDuration();
        RecordStorage.uploadProgress = duration;
        // COMMON only when neither video nor magic applies, otherwise MOVIE.
        RecordStorage.recordModel = (!isVideo && !enableMagic) ? RecordModel.COMMON_RECORD_MODEL : RecordModel.MOVIE_RECORD_MODEL;
        int screenShotWidth = -1;
        int screenShotHeight = -1;
        RecordStorage.errorCount = 0;
        // Magic uses a fixed 540x960. Video reads the MP4 size, with each side falling back to 720
        // when not positive, so {0, 1280} gives 720x1280. Plain audio keeps -1.
        if (enableMagic) {
            screenShotWidth = 540;
            screenShotHeight = 960;
        } else if (isVideo) {

            String mp4Path = RecordStorage.getInstance().getVideoRecordingMp4Path(projectId);
            int[] dimensions = VideoMetadataReader.getVideoDimensions(mp4Path);
            screenShotWidth = dimensions[0] > 0 ? dimensions[0] : 720;
            screenShotHeight = dimensions[1] > 0 ? dimensions[1] : 720;
        }
        Log.d(TAG, "forwardToCompletePage() enter 20 screenShotWidth=" + screenShotWidth + " screenShotHeight=" + screenShotHeight);
        String configModulePath = null;

        String configJson = ArmsUtils.getGson().toJson(config);
        int finalDuration = duration;
        int finalScreenShotWidth = screenShotWidth;
        int finalScreenShotHeight = screenShotHeight;
        // Gathers song, screen size, config JSON, modes and scores; earphone fields come from
        // recordingController, and the official source is added only when magic is off.
        final RecordingParams recordingParams = new RecordingParams(songInfo, finalScreenShotWidth, finalScreenShotHeight, recordOperation, configJson, isVideo, enableMagic);
        recordingParams.setInsetHeadset(useEarphone);
        recordingParams.setAutoPlay(autoPlay);
        recordingParams.setProjectId(projectId);
        recordingParams.setPlaySingMode(playSingMode);
        recordingParams.setKeyScales(keyScales);
        recordingParams.setSoundScore(progress);
        recordingParams.setPlayScore(playScore);
        recordingParams.setRecordScore(recordScore);
        recordingParams.setStandardOffset(standardOffset);
        PlaySingChorusTrackInfo chorusTrackInfo = new PlaySingChorusTrackInfo();
        chorusTrackInfo.setMasterTrack(playSingChorusTrack);
        recordingParams.setPlaySingChorusTrackInfo(chorusTrackInfo);
        if (recordingController != null) {
            recordingParams.setUseEarphone(recordingController.isEarphoneOpen() ? 1 : 0);
            recordingParams.setEarphoneType(getEarphoneType());
        }

        if (!enableMagic && getOfficialSrcModel() != null) {
            recordingParams.setOfficialSrcModel(getOfficialSrcModel());
        }
        recordingParams.setSavingLyricChordInfo(savingLyricChordInfo);
        // The config is saved under a directory keyed by song id, and only the resulting path is
        // passed on.
        ConfigModel configModel = ConfigModel.createSimpleConfigModule(config, enableMagic, recordOperation);
        configModulePath = PlaySingFileUtils.saveConfigToDir(String.valueOf(songInfo.getSongid()), configModel);

        recordingParams.setConfigModulePath(configModulePath);
        recordingParams.setOriPlaySingChordStr(songInfo.getChord());
        int uploadProgress = RecordStorage.uploadProgress;
        // AudioInfo takes samplerate, duration, the same duration again as upload progress, the
        // config's music gain and the AGC volume.
        AudioInfo info = new AudioInfo(1, samplerate, duration, uploadProgress, (float) config.getMusicGain(), audioAGCVolume, 1.0f, "", 0, 0, 0);
        RecordStorage.isUploading = false;
        info.setClearFlag(false);

        recordingParams.setVocalWave(recorder.getVocalWave());
        // Opens the completion screen only for a positive duration; otherwise it reports the
        // AudioInfo and shows an error toast. The activity finishes in both cases.
        CommonUtils.postToMainThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (finalDuration > 0) {
                        CompleteMVRecordActivity.showActivityFromRecording(activity, recordingParams, info, 0);
                    } else {
                        CrashReport.postCatchedException(new RuntimeException(new Gson().toJson(info)));
                        Toast.makeText(activity, "录制内容出错", Toast.LENGTH_SHORT).show();
                    }
                    activity.finish();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }


}
