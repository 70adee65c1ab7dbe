/*
 * Runs one K-song take, from the song lookup to the complete screen. onCreate reads the song id,
 * the optional line range and, in mode 1, the chorus partner. The song is then fetched and its
 * files downloaded through SongDownloader, whose listener calls back into the three download
 * methods. The lyric is loaded before startRecording begins. The main-thread handler receives
 * playback progress, drives the lyric and the scoring, and stops a part at its end time.
 * finishRecording then converts the take on a worker thread and posts the result back.
 * RecordingManager carries the song and the part's start and end times between these steps.
 */
package com.tortavio.record.recording.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.tortavio.models.Song;
import com.tortavio.record.AbstractRecording;
import com.tortavio.record.RecordingController;
import com.tortavio.record.download.SongDownloader;
import com.tortavio.record.download2.RecordDownloadListener;
import com.tortavio.record.f.RecordCache;
import com.tortavio.record.recording.controller.FeedbackManager;
import com.tortavio.record.recording.controller.RecordingManager;
import com.tortavio.record.recording.view.StandardRecordPromptView;
import com.tortavio.record.util.FeedbackDialogs;
import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioInfo;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.CommonRecordingStudio;
import com.tortavio.songstudio.recording.scoring.ScoringType;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.util.AacEncodeUtil;
import com.tortavio.songstudio.video.ShortVideo;
import com.obtara.common.res.model.ChorusModel;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.ktv.R;
import com.obtara.module.ktv.api.KtvApi;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.record.model.PlaySingChorusTrackInfo;
import com.obtara.module.play.mvp.playsing.record.model.RecordingParams;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.util.RecordingImplTypeHolder;
import com.obtara.module.room.song.model.LrcSentence;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * K歌录制页（/ktv/record）：下载歌曲的伴奏、歌词（合唱时还有对方的声音），跟着伴奏逐句唱，
 * 每句打分；唱完（或点完成）后进入录制完成页。startIndex/endIndex 只唱其中几句。
 */
@Route(path = "/ktv/record")
public class StandardRecordActivity extends CommonRecordFragmentActivity {
    /**
     * 片段的最后一句唱完后再录的时长
     */
    private static final int PART_TAIL_MILLIS = 2000;
    /**
     * FeedbackManager 的消息：反馈已提交，obj 是给用户看的文字
     */
    private static final int MSG_REPORT_SENT = 630;

    /**
     * Comes from the songid extra; an empty id closes the page before anything is loaded.
     */
    private String songId;
    private int startIndex;
    /**
     * The default of -1, or any value past the final line, means up to the last line, because
     * startRecording clamps it.
     */
    private int endIndex;
    /**
     * Set only when the mode extra is 1. A non-null value changes the title, downloads the
     * partner's voice and sets play mode 6.
     */
    private ChorusModel chorus;
    private String recordOriginSource;
    private Song song;
    /**
     * Stays null for a solo take; it is passed to CommonRecordingStudio alongside the
     * accompaniment.
     */
    private String chorusCafPath;
    /**
     * Made from songId and the current milliseconds on each startRecording, so a retake gets new
     * RecordStorage paths rather than the previous take's files.
     */
    private String projectId;
    /**
     * Null until startRecording succeeds, and null again after a failed start; finishRecording and
     * the progress handling do nothing while it is null.
     */
    private AbstractRecording recording;
    private StandardRecordPromptView promptView;
    private TextView progressText;
    private Subscription songSubscription;
    private SongDownloader songDownloader;
    /**
     * Once set, the flag blocks further progress handling, a second finishRecording and the stop
     * in onDestroy, because the worker thread then owns the take.
     */
    private boolean finishing;

    /**
     * Runs on the main looper, so player progress and the feedback result both reach the views on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PlayerService.UPDATE_PLAY_VOICE_PROGRESS && recording != null && !finishing) {
                promptView.updateTime(msg.arg1, recording);
                int endTime = RecordingManager.getInstance().getEndTime();
                // For a part, endTime is the last line's stop plus 2000 ms. For example, a last
                // line ending at 45000 stops the take when progress reaches 47000. A whole song
                // keeps endTime 0 and ends through the player's completion instead.
                if (endTime > 0 && msg.arg1 >= endTime) {
                    finishRecording();
                }
            } else if (msg.what == MSG_REPORT_SENT) {
                SnackbarUtils.showSuccess((String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ktv_standard_record_activity);
        songId = getIntent().getStringExtra("songid");
        startIndex = getIntent().getIntExtra("startIndex", 0);
        endIndex = getIntent().getIntExtra("endIndex", -1);
        recordOriginSource = getIntent().getStringExtra("extra_statistic_record_origin_source");
        // Only mode 1 reads the chorus extra; any other mode records solo.
        if (getIntent().getIntExtra("mode", 0) == 1) {
            chorus = (ChorusModel) getIntent().getSerializableExtra("chorus");
        }
        progressText = findViewById(R.id.record_download_progress);
        promptView = new StandardRecordPromptView(this, handler);
        findViewById(R.id.record_finish).setOnClickListener(v -> finishRecording());
        findViewById(R.id.record_back).setOnClickListener(v -> finish());
        findViewById(R.id.record_feedback).setOnClickListener(v -> {
            // Feedback is offered only once the song is known, because the dialog reports on that
            // song.
            if (song != null) {
                FeedbackDialogs.showFeedbackDialog(this, getString(R.string.record_feedback_title), handler, song,
                        FeedbackManager.REPORT_TYPE_SONG, FeedbackManager.REPORT_TYPE_SONG);
            }
        });
        if (TextUtils.isEmpty(songId)) {
            SnackbarUtils.showFailure("参数错误");
            finish();
            return;
        }
        // The song's details are fetched on an io thread; a failed lookup shows the download
        // failure text with code 0.
        songSubscription = new KtvApi().getKtvSongById(songId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::downloadSong, e -> displayDownloadFail(0));
    }

    private void downloadSong(Song song) {
        this.song = song;
        RecordingManager.getInstance().setCurrentSong(song);
        ((TextView) findViewById(R.id.record_song_name)).setText(chorus != null ? getString(R.string.record_chorus_title, song.getName()) : song.getName());
        songDownloader = new SongDownloader(new RecordDownloadListener(this, song.getLocalMusicFile().getAbsolutePath(), handler));
        // A chorus with no voice URL downloads like a solo song, and chorusCafPath stays null.
        if (chorus != null && !TextUtils.isEmpty(chorus.getCafUrl())) {
            chorusCafPath = RecordCache.getInstance().getChorusCafPath(chorus.getCafUrl());
            songDownloader.prepareSongWithUrl(song, chorus.getCafUrl());
        } else {
            songDownloader.prepareSong(song, null);
        }
    }

    @Override
    public void displayDownloadFail(int errorCode) {
        progressText.setText(R.string.record_download_fail);
    }

    @Override
    public void displayDownloadProgress(int progress, String savePath) {
        progressText.setText(getString(R.string.record_download_progress, progress));
    }

    @Override
    public void processDownloadSuccess(String savePath) {
        progressText.setText(R.string.record_download_done);
        // The duration is scaled by 1000 for the lyric view. startRecording runs only after the
        // lyric is parsed, because it needs the sentence times.
        promptView.loadLyric(song.getLocalZrcFile(), song.getName(), song.getDuration() * 1000, startIndex, endIndex, this::startRecording);
    }

    /**
     * 从片段的第一句开始录（整首从头），片段录到最后一句唱完后 2 秒
     */
    private void startRecording() {
        // The lyric callback can arrive while the page is closing; no take is started then.
        if (isFinishing()) {
            return;
        }
        List<LrcSentence> sentences = promptView.getLrcView().getVerbatimSentences();
        int lastLine = sentences.size() - 1;
        // Example: with 30 lines, an endIndex of -1 or 40 both become 29.
        int last = endIndex < 0 || endIndex > lastLine ? lastLine : endIndex;
        RecordingManager manager = RecordingManager.getInstance();
        if (startIndex == 0 && last == lastLine) {
            manager.setPartType(0);
            manager.setStartTime(0);
            manager.setEndTime(0);
        } else {
            manager.setPartType(1);
            manager.setStartTime(sentences.get(startIndex).start);
            manager.setEndTime(sentences.get(last).stop + PART_TAIL_MILLIS);
        }
        projectId = songId + "_" + System.currentTimeMillis();
        // Completion is posted to the handler, so finishRecording always runs on the main thread,
        // as it does when the progress handling calls it.
        PlayerService.OnCompletionListener onCompletion = () -> handler.post(this::finishRecording);
        CommonRecordingStudio studio = new CommonRecordingStudio(onCompletion, RecordingImplTypeHolder.defaultImplType, handler,
                song.getLocalMusicFile().getAbsolutePath(), chorusCafPath);
        recording = new RecordingController();
        recording.setRecordingStudio(studio);
        recording.initScoringType(ScoringType.RHYTHM_SCORING);
        try {
            // The player starts at the part's start and stops at its end; a whole song passes 0
            // and 0.
            recording.prepareRecording(new StartOffsetParams(manager.getStartTime(), 0, manager.getEndTime()));
            // The voice PCM goes to this take's project path, and finishRecording reads it back
            // from the same path.
            recording.applyEffect("", RecordStorage.getInstance().getRecordPcmPath(projectId),
                    RecordStorage.getInstance().getSongAacPath(projectId), null);
        } catch (Exception e) {
            SnackbarUtils.showFailure(getString(R.string.record_start_fail));
            recording.releaseRecording(false);
            recording = null;
        }
    }

    /**
     * 停止录音，把人声转成 WAV、伴奏放到作品目录，交给录制完成页
     */
    private void finishRecording() {
        if (recording == null || finishing) {
            return;
        }
        // The flag is set on the main thread before the worker starts, so a second tap or a
        // completion callback returns at once.
        finishing = true;
        final AbstractRecording take = recording;
        final int score = promptView.getTotalScore();
        new Thread(() -> {
            take.stopRecording();
            // Waits until the recorder's merge has ended or reports 100 before the recorded audio
            // is read.
            while (!take.isMergeFinished() && take.getMergeProgress() < 100) {
                Thread.yield();
            }
            take.stopSongstudioRecord();
            // The sample rate and duration are read before the release; both are reused for the
            // WAV, the accompaniment cut and the AudioInfo.
            int sampleRate = take.getRecordSampleRate();
            int duration = take.getRecordDuration();
            take.releaseRecording(false);
            RecordStorage storage = RecordStorage.getInstance();
            String vocalWavPath = storage.getVideoRecordingWavPath(projectId);
            new AacEncodeUtil().encodePcmFileTranscode2wav(storage.getRecordPcmPath(projectId), vocalWavPath, 1, 320000, sampleRate);
            // the accompaniment of the stretch that was sung (a part: its start to its end), so the voice lines up with it
            RecordingManager manager = RecordingManager.getInstance();
            // For a whole song the end time is 0, so the length is Long.MAX_VALUE and the
            // accompaniment runs to its end. A part from 20000 to 47000 gives a length of 27000.
            ShortVideo.processBGM(song.getLocalMusicFile().getAbsolutePath(), storage.getAccompanyWavPath(projectId), manager.getStartTime(),
                    manager.getEndTime() > 0 ? manager.getEndTime() - manager.getStartTime() : Long.MAX_VALUE, sampleRate, true);
            float vocalGain = Songstudio.getInstance().getVocalStatGain();
            // a K歌 take: no instrument, so its play config is the default one
            PlaySingConfig config = new PlaySingConfig();
            // A Gson round trip copies the song into PlaySingSongInfo, so only fields with
            // matching names carry over.
            RecordingParams params = new RecordingParams(new Gson().fromJson(new Gson().toJson(song), PlaySingSongInfo.class),
                    -1, -1, null, new Gson().toJson(config), false, false);
            params.setConfigModulePath(PlaySingFileUtils.saveConfigToDir(songId, ConfigModel.createSimpleConfigModule(config, false, null)));
            params.setProjectId(projectId);
            // sung alone (0) or with a partner (6); the complete screen gives the take its video (102 / 202)
            params.setPlaySingMode(chorus != null ? 6 : 0);
            // The sum of the line scores from the prompt view, read on the main thread as
            // finishing began.
            params.setRecordScore(score);
            PlaySingChorusTrackInfo trackInfo = new PlaySingChorusTrackInfo();
            trackInfo.setMasterTrack(new PlaySingChorusTrack(vocalWavPath, 0, 1.0f, 0, vocalGain));
            params.setPlaySingChorusTrackInfo(trackInfo);
            AudioInfo info = new AudioInfo(1, sampleRate, duration, duration, 1.0f, vocalGain, 1.0f, "", 0,
                    manager.getStartTime(), manager.getEndTime());
            handler.post(() -> {
                // A duration of 0 or less means nothing was recorded, so the page shows the
                // failure and closes instead of opening the complete screen.
                if (duration > 0) {
                    CompleteMVRecordActivity.showActivityFromRecording(this, params, info, 0);
                } else {
                    SnackbarUtils.showFailure(getString(R.string.record_failed));
                    finish();
                }
            });
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending progress messages and posted work, so nothing updates the views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (songSubscription != null) {
            songSubscription.unsubscribe();
        }
        // Only a take that was never handed to finishRecording is stopped here; a finishing take
        // is stopped and released by its worker thread.
        if (recording != null && !finishing) {
            recording.stopRecording();
            recording.releaseRecording(false);
        }
    }
}
