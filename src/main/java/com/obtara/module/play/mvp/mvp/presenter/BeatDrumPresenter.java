package com.obtara.module.play.mvp.mvp.presenter;

import com.obtara.common.sdk.utils.Md5Utils;
import com.jess.arms.mvp.IModel;
import android.app.Activity;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.player.pcm.AudioTrackConfig;
import com.tortavio.songstudio.video.ShortVideo;
import com.tortavio.songstudio.video.VideoRemuxer;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MD5Util;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.Base64Utils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.R;
import com.obtara.module.play.contract2.PlaySingCompatView;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.model.PlaySingDraft;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.model.RecordState2;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.controller.InstrumentFlipRecorder;
import com.obtara.module.play.mvp.playsing.controller.InstrumentManager;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.controller.RhythmDownloader;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequestManager;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSettings;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.play.mvp.playsing.util.InstrumentConfigUtils;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.util.SdCardSizeUtils;
import com.obtara.module.record.db.RecordOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import com.obtara.module.play.mvp.playsing.effect.asset.PlaySingDownloadTask;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

/**
 * 混音伴奏录制。
 *
 */
public class BeatDrumPresenter extends BasePresenter<IModel, PlaySingCompatView> {
    /** The view, for this package's download callbacks (mRootView is protected in the framework's presenter). */
    PlaySingCompatView getRootView() {
        return mRootView;
    }



    /**
     * The track for the take made by the last successful completeRecord; it is null before any
     * take and after resetRecording. When set, playAllAccompany plays it along with the
     * accompaniment.
     */
    private AudioTrackConfig mNewAudioTrackConfig;
    /**
     * Accompaniment streams registered with the recorder, each under its own track name.
     * loadAllTrackAudio replaces the whole list, and reloadSoundResource re-applies each entry's
     * volume after it registers the instrument sounds.
     */
    private List<AudioTrackConfig> accompanyList = new ArrayList<>();

    /**
     * Last chord id passed to playChord while the current rhythm type is 5. It holds the raw
     * "special" id, not the resolved special_<n> key.
     */
    private String mLastPlayChord;
    /**
     * Copied from state.isUploading() in loadData and only handed on to the complete page.
     */
    private boolean fromDraft;
    /**
     * Set to state.isFinished() in loadData. When true, the config comes from the saved record's
     * file and forwardToCompletePage extends mRecord instead of creating a new Record.
     */
    private boolean mFromLocalData;
    /**
     * Copied from state.isSaved() and only passed on to the complete page.
     */
    private boolean mOriFromLocalData;
    /**
     * The saved Record being extended on the local path; it is only set when mFromLocalData is
     * true.
     */
    private Record mRecord;
    /**
     * Must be set through setWorkInfo before loadData on the network path, because the loaded
     * config model is written onto it. A new Record stores it as its origin work info.
     */
    private WorkInfo mWorkInfo;
    /**
     * Config model loaded from the network. forwardToCompletePage appends the new play info to it
     * and saves it for a new Record.
     */
    private ConfigModel mWorkConfigModel;


    public BeatDrumPresenter(PlaySingCompatView rootView) {
        super(rootView);
    }

    /**
     * Log tag shared with the package's listener classes, and also the tag under which
     * DownloadFileOnSubscribe queues its download request. Its value is the simple name of
     * AddPianoTrackStandardPresenter.
     */
    static final String TAG = AddPianoTrackStandardPresenter.class.getSimpleName();

    /**
     * Base names of the chord files loaded for a solo rhythm. Each becomes "<name>.mp3" in the
     * rhythm's directory and the same key in audioTrackConfigMap, so playChord ids "0" to "3"
     * resolve.
     */
    public static final String[] LIST_SOLO = new String[]{"0", "1", "2", "3"};

    /**
     * A loop rhythm loads only the single file "0.mp3", stored under key "0".
     */
    public static final String[] LIST_LOOP = new String[]{"0"};

    /**
     * Instrument playback, accompaniment playback, stream volumes and recording all go through
     * this one recorder; onDestroy resets and releases it.
     */
    private InstrumentFlipRecorder mInstrumentFlipRecorder = new InstrumentFlipRecorder();

    /**
     * Name of the app-private file that holds the serialized mInstrumentSetting map, written by
     * saveInstrumentSettings and read by readInstrumentSettings.
     */
    private static final String INSTRUMENT_SETTINGS_FILE_NAME = "CLAW_INSTRUMENT_DRUM_SETTINGS_1";

    /**
     * Built by processMelpInfo from the song and its chord. Its key offset and key scales are read
     * without a null check by initSetting, isDownloadedInstrument, reloadSoundResource and the
     * new-record path of forwardToCompletePage.
     */
    private KeyScaleConfig mMelpInfo;
    /**
     * Cached instrument list; while it is non-empty, getInstrumentData returns it instead of
     * calling the API.
     */
    private List<InstrumentConfig2> mInstrumentConfig2s;
    private String mSongId;
    private PlaySingSongInfo mSong;

    /**
     * Maps play keys to the loaded sound tracks of the current instrument: chord names from
     * LIST_SOLO or LIST_LOOP, special_<i> for effect sounds, and finishEnd for the ending.
     * reloadSoundResource clears and refills it.
     */
    private Map<String, AudioTrackConfig> audioTrackConfigMap = new HashMap<>(4);

    /**
     * Source of songs, config models and instrument lists.
     */
    PlaySingAPI mPlaySingAPI = ServiceLocator.getInstance().getService(PlaySingAPI.class);

    // 记录乐器的设置信息
    // 第一层key为乐器的id
    private Map<String, PlaySingSetting> mInstrumentSetting;

    /**
     * Names the project directory that holds the cover, accompaniment, video and take files; it is
     * also reported with instrument download events.
     */
    String mPlaySingProjectId = null;
    // 正在下载效果的乐器id
    String mDownloadingInstrumentId;
    /**
     * The play-sing config of the loaded config model. It drives initSetting and is saved as JSON
     * into a new draft.
     */
    PlaySingConfig mUsePlaySingConfigObj;
    /**
     * When non-empty, startRecord applies it to the "chord" stream after recording begins.
     */
    private String mTimeStetchInfo;
    // 新录制的鼓音轨wav文件路径
    private String mAddTrackRecordWav = "";

    /**
     * Kept apart from mSubscriptions so rhythm downloads can be cancelled on their own; each new
     * instrument or fingering download unsubscribes the previous ones first.
     */
    protected CompositeSubscription mDownloadSubscriptions = new CompositeSubscription();


    /**
     * Emits whether loadData may proceed. A null state gives false; a finished state needs a
     * Record; an unfinished one needs both a source path, used as the song id, and a target path,
     * used as the config URL. For example, an unfinished state with source "123" and an empty
     * target gives false, and loadData ends with an argument error.
     */
    private Observable<Boolean> checkParams(RecordState2 state) {
        if (state == null) {
            return Observable.just(false);
        }

        boolean isFinished = state.isFinished();
        Record record = state.getRecord();
        String sourcePath = state.getSourcePath();
        String targetPath = state.getTargetPath();

        if (isFinished) {
            return Observable.just(record != null);
        } else {
            return Observable.just(!TextUtils.isEmpty(sourcePath) && !TextUtils.isEmpty(targetPath));
        }
    }

    /**
     * 取消所有下载
     */
    public void cancelAllDownload() {
        // Only unsubscribes; mDownloadingInstrumentId keeps its value, so downloadInstrument still
        // ignores a repeat request for that id until cancelInstrumentDownLoad clears it.
        RhythmDownloader.unsubscribeAll(mDownloadSubscriptions);
    }

    public void cancelInstrumentDownLoad() {
        // Clearing the id first lets the same instrument be requested again after the cancel.
        mDownloadingInstrumentId = null;
        RhythmDownloader.cancelTask("playsing_downloader");
    }

    /**
     * Observable.just evaluates its argument at once, so the free-space check runs on the calling
     * thread and only its result is delivered on the main thread. Errors are ignored, and nothing
     * is shown when there is enough space.
     */
    public void checkStorage() {
        Subscription subscription =
                Observable.just(SdCardSizeUtils.hasEnoughSpace(300))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Boolean b) {
                                if (!b) {
                                    SnackbarUtils.showMessage("你的存储空间不足，请先清理你的SD卡内容");
                                }
                            }
                        });
        mSubscriptions.add(subscription);
    }

    public void completeRecord() {
        // stopRecording reports whether a take was captured. Only then is the wav at
        // mAddTrackRecordWav wrapped as a file track named after its file name, using the current
        // instrument volume, with 1 and 0 in the positions that createLocalAccompanyList fills
        // with AGC gain and offset.
        if (mInstrumentFlipRecorder.stopRecording()) {
            String trackName = new File(this.mAddTrackRecordWav).getName();
            mNewAudioTrackConfig = new AudioTrackConfig(
                    AudioTrackConfig.clawAudioStreamIOType.clawIOTypeInAudioFile,
                    trackName, trackName, this.mAddTrackRecordWav, mInstrumentVolume, 1.f, 0.f);
            // Registering the take as its own stream lets playAllAccompany and stopNewAccompany
            // address it by that name.
            mInstrumentFlipRecorder.setAudioTrackFiles(trackName, Collections.singletonList(mNewAudioTrackConfig));
            mInstrumentFlipRecorder.setStreamVolume(trackName, mInstrumentVolume);
        } else {
            SnackbarUtils.showFailure(R.string.play_recording_fail_tips);
        }
    }

    // 都需要加载原来的节奏及手型音频
    public void downloadFingeringDetail(String instrumentId, List<InstrumentConfig2.RhythmConfig> rhythmFingeringList, DownloadCallback callback) {
        // An unknown instrument returns without any call to the callback, so the caller then hears
        // nothing back.
        final InstrumentConfig2 instrument = InstrumentManager.getInstance().findInstrumentById(instrumentId);
        if (instrument == null) {
            return;
        }

        // Any earlier rhythm download is unsubscribed, so only this batch reports to the new
        // listener.
        RhythmDownloader.unsubscribeAll(mDownloadSubscriptions);

        RhythmDownloader downloader = new RhythmDownloader(mDownloadSubscriptions, new FingeringDownloadListener(this, callback, instrumentId));
        // Fetches the instrument's special and ending rhythms plus the requested fingering
        // rhythms; when they arrive, FingeringDownloadListener reloads the sounds and then reports
        // success on the main thread.
        List<InstrumentConfig2.RhythmConfig> rhythmList = new ArrayList<>();
        rhythmList.addAll(instrument.getRhythmSpecialList());
        rhythmList.addAll(instrument.getRhythmEndList());
        rhythmList.addAll(rhythmFingeringList);
        downloader.downloadRhythms(rhythmList, null);
    }

    public void downloadInstrument(final String instrumentId) {
        final InstrumentConfig2 instrument = InstrumentManager.getInstance().findInstrumentById(instrumentId);
        // Skipped for an unknown instrument or when the same id is already downloading, so
        // repeated requests do not restart the download.
        if (instrument != null && !TextUtils.equals(mDownloadingInstrumentId, instrumentId)) {
            DownloadRequestManager.getInstance().cancelByTag("playsing_downloader");
            mDownloadingInstrumentId = instrumentId;
            // Needs a setting for the id, which initSetting creates for each instrument known to
            // InstrumentManager. The current rhythm is fetched together with the instrument's show
            // and ending rhythms.
            InstrumentConfig2.RhythmConfig rhythmConfig = mInstrumentSetting.get(instrumentId).getCurRhythmConfig();
            List<InstrumentConfig2.RhythmConfig> curRhythmList = new ArrayList<>();
            curRhythmList.add(rhythmConfig);

            ActionNodeReport.reportClick("创作流程_创作准备页", "乐器下载开始", MapUtil.toMultiMap(MapUtil.KV.of("instruments", mDownloadingInstrumentId), MapUtil.KV.of("procid", mPlaySingProjectId)));
            RhythmDownloader.unsubscribeAll(mDownloadSubscriptions);

            RhythmDownloader downloader = new RhythmDownloader(mDownloadSubscriptions, new InstrumentDownloadListener(this, instrumentId));
            List<InstrumentConfig2.RhythmConfig> rhythmList = new ArrayList<>();
            rhythmList.addAll(instrument.getRhythmShowList());
            rhythmList.addAll(instrument.getRhythmEndList());
            rhythmList.addAll(curRhythmList);
            downloader.downloadRhythms(rhythmList, null);

            CLog.d(TAG, "下载乐器 id：" + instrumentId);
        }
    }

    /**
     * Runs the config request and the instrument request together and emits one PlaySingSettings
     * once both have emitted; an error from either ends the stream.
     */
    private Observable<PlaySingSettings> getAllDataObservable(final String cdnUrl, Record record) {
        return Observable.zip(getPlaySingConfigData(cdnUrl, record),
                getInstrumentData(mSong),
                (playSingConfig, instrumentConfig2List) -> {
                    CLog.d(TAG, "the cdn url: " + cdnUrl + ", pull configModel " + cdnUrl);
                    PlaySingSettings settings = new PlaySingSettings();
                    settings.setConfigModel(playSingConfig);
                    settings.setInstrumentConfigs(instrumentConfig2List);
                    return settings;
                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * The download is written under the joined path-segment name and moved by DownloadFileListener
     * to saveFileName; a file already at that cache path is reused without downloading. The buffer
     * holds progress values until the map step in loadAllTrackAudio takes them.
     */
    private Observable<Integer> getDownloadFileObservable(String url, String hashcode, String saveFileName) {
        CLog.d(TAG, "开始下载视频地址：" + url + ", 保存本地路径：" + hashcode);
        String tempFilePath = StorageDirs.getWorkTmpDir() + File.separator + hashcode;
        String cacheFilePath = StorageDirs.getWorkTmpDir() + File.separator + saveFileName;
        return Observable.create(new DownloadFileOnSubscribe(this, cacheFilePath, url, tempFilePath)).onBackpressureBuffer();
    }

    /**
     * Chooses the index of the new drum track as the smallest index from 1 to size-1 not used by
     * the tracks after the first, or the list size when all are taken; with at most one track it
     * stays 1. For example, tracks at positions 1 and 2 with indices 1 and 2 give index 3, while
     * indices 2 and 5 give 1.
     */
    private PlaySingChorusTrack getDrumTrack(Record record, String addTrackRecordWav, float defVol) {
        List<PlaySingChorusTrack> drumTrackList = record.getPlaySingDraft().getPlaysingDrumTrackList();
        //默认使用当前乐器对应的音量。
        int exsitIndex = 1;
        Map<Integer, Boolean> maps = new HashMap<>();
        if (ValidationUtils.getSize(drumTrackList) > 1) {
            for (int index = 1; index < drumTrackList.size(); index++) {
                PlaySingChorusTrack track = drumTrackList.get(index);
                maps.put(track.getIndex(), true);
            }
            boolean found = false;
            for (int index = 1; index < drumTrackList.size(); index++) {
                if (null != maps.get(index) && maps.get(index)) {
                    continue;
                }
                found = true;
                exsitIndex = index;
                break;
            }

            if (!found) {
                exsitIndex = ValidationUtils.getSize(drumTrackList);
            }

        }
        // The new track takes mInstrumentVolume, and defVol is passed as the last argument.
        return new PlaySingChorusTrack(addTrackRecordWav, 0, mInstrumentVolume, 0, exsitIndex, defVol);
    }

    /**
     * Set by loadAllTrackAudio and stored as the duration of a new Record; it is 0 until the
     * accompaniment is prepared.
     */
    public float getAudioDuration() {
        return mAudioDuration;
    }

    private Observable<List<InstrumentConfig2>> getInstrumentData(final PlaySingSongInfo song) {
        // An empty cache is treated like a missing one and fetched again.
        if (mInstrumentConfig2s == null || mInstrumentConfig2s.size() == 0) {
            // Asks for percussion instruments that match the song's speed and beat. Each result
            // gets its rhythm lists generated, and an instrument that needs unlocking is locked
            // unless PlaySingFileUtils reports it enabled.
            return mPlaySingAPI.getInstruments(
                    "percussion",
                    String.valueOf(mSong.getSpeed()),
                    song.getBeat()).map(new Func1<List<InstrumentConfig2>, List<InstrumentConfig2>>() {
                @Override
                public List<InstrumentConfig2> call(List<InstrumentConfig2> instrumentConfig2s) {
                    InstrumentConfig2 instrument = null;
                    for (int i = 0; i < instrumentConfig2s.size(); i++) {
                        instrument = instrumentConfig2s.get(i);
                        instrument.generateAllRhythmList();
                        if (instrument.getNeedUnlock() == 1) {
                            instrument.setLock(!PlaySingFileUtils.isInstrumentEnabled(instrument.getId()));
                        }
                    }
                    return instrumentConfig2s;
                }
            });
        } else {
            return Observable.just(mInstrumentConfig2s);
        }
    }

    private Observable<ConfigModel> getPlaySingConfigData(String paramURL, Record record) {
        // The network branch records the model in mWorkConfigModel and on mWorkInfo; the local
        // branch reads it from the config path stored in the draft.
        if (!mFromLocalData) {
            return mPlaySingAPI.loadConfig(paramURL).map(new Func1<ConfigModel, ConfigModel>() {
                @Override
                public ConfigModel call(ConfigModel configModel) {
                    mWorkConfigModel = configModel;
                    mWorkInfo.setConfigModel(configModel);
                    return configModel;
                }
            });
        } else {
            String configPath = record.getPlaySingDraft().getmPlaysingRecordStrConfigPath();
            return Observable.just(PlaySingFileUtils.readConfigModel(configPath));
        }
    }

    private Observable<PlaySingSongInfo> getPlaySingSongById(String songId) {
        // Song ids are compared as strings, so the cached song is reused only for exactly the same
        // id text; any other id is fetched from the API.
        if (mSong != null && TextUtils.equals(songId, String.valueOf(mSong.getSongid()))) {
            return Observable.just(mSong);
        } else {
            return mPlaySingAPI.getSong(songId);
        }

    }

    public PlaySingSetting getSetting(String instrumentId) {
        // Returns null until initSetting has run, and for ids it has not seen.
        return mInstrumentSetting == null ? null : mInstrumentSetting.get(instrumentId);
    }

    /**
     * Returns the rhythm whose id equals id, or the first rhythm when id is -1 or no rhythm
     * matches. The list must be non-empty, because its first element is read before anything else.
     */
    private InstrumentConfig2.RhythmConfig getRhythmConfigById(List<InstrumentConfig2.RhythmConfig> rhythmLoopList, int id) {
        InstrumentConfig2.RhythmConfig rc = rhythmLoopList.get(0);
        if (id == -1) return rc;
        for (InstrumentConfig2.RhythmConfig config : rhythmLoopList) {
            if (id == config.getRhythmId()) {
                rc = config;
                break;
            }
        }
        return rc;
    }

    /**
     * 是否已经下载了该乐器
     */
    public boolean isDownloadedInstrument(String instrumentId) {
        // An id unknown to InstrumentManager counts as not downloaded. Otherwise the check uses
        // the instrument's setting and the song's key offset, so initSetting and processMelpInfo
        // must have run.
        InstrumentConfig2 instrument = InstrumentManager.getInstance().findInstrumentById(instrumentId);
        if (instrument == null) {
            return false;
        }
        return InstrumentConfigUtils.isInstrumentConfigValid(instrument, mInstrumentSetting.get(instrumentId), mMelpInfo.getKeyOffset());
    }

    public void loadData(RecordState2 state) {
        // Resolves the song, then the config and instruments on the io thread, builds the
        // settings, and hands the result to the view on the main thread; a failed step reaches the
        // ErrorToastSubscriber.
        Subscription subscription = checkParams(state)
                .flatMap(new Func1<Boolean, Observable<PlaySingSongInfo>>() {
                    @Override
                    public Observable<PlaySingSongInfo> call(Boolean isFinished) {
                        // The value is checkParams' verdict, not the finished flag; the flag is
                        // read from state below.
                        if (isFinished) {
                            fromDraft = state.isUploading();
                            mOriFromLocalData = state.isSaved();
                            String songId;
                            // The assignment fixes mFromLocalData for the rest of the session. A
                            // finished state takes the song from its Record; otherwise the source
                            // path is the song id.
                            if ((mFromLocalData = state.isFinished())) {
                                Record record = state.getRecord();
                                mRecord = record;
                                mSong = record.getSong();
                                songId = String.valueOf(record.getSong().getSongid());
                            } else {
                                songId = state.getSourcePath();
                            }
                            return getPlaySingSongById(songId);
                        } else {
                            return Observable.error(new IllegalArgumentException("参数错误"));
                        }
                    }
                })
                .flatMap(new Func1<PlaySingSongInfo, Observable<PlaySingSettings>>() {
                    @Override
                    public Observable<PlaySingSettings> call(PlaySingSongInfo playSingSongInfo) {
                        mSong = playSingSongInfo;
                        String targetPath = null;
                        Record record = null;
                        // The local path passes the Record and no URL; the network path passes the
                        // target path as the config URL.
                        if (mFromLocalData) {
                            record = state.getRecord();
                        } else {
                            targetPath = state.getTargetPath();
                        }
                        return getAllDataObservable(targetPath, record);
                    }
                })
                .map(new Func1<PlaySingSettings, PlaySingSettings>() {
                    @Override
                    public PlaySingSettings call(PlaySingSettings settings) {
                        ConfigModel configModel = settings.getConfigModel();
                        PlaySingConfig psc = configModel.getPlayInfo().getPlaySingConfig();
                        mUsePlaySingConfigObj = psc;

                        configModel.getPlayInfo().getEvents();

                        mInstrumentConfig2s = settings.getInstrumentConfigs();

                        // Skipped when no instruments arrive, which leaves mMelpInfo and
                        // mInstrumentSetting unset. processMelpInfo must come before initSetting,
                        // which reads key scales, and both must come before isDownloadedInstrument
                        // marks each instrument's download progress as 100 or 0.
                        if (!ValidationUtils.isEmptyCollection(mInstrumentConfig2s)) {
                            InstrumentManager.getInstance().setInstruments(mInstrumentConfig2s);
                            processMelpInfo();
                            initSetting(mUsePlaySingConfigObj);
                            for (int i = 0; i < mInstrumentConfig2s.size(); i++) {
                                InstrumentConfig2 instr = mInstrumentConfig2s.get(i);
                                instr.setDownloadProcess(isDownloadedInstrument(instr.getId()) ? 100 : 0);
                            }
                        }

                        return settings;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<PlaySingSettings>() {
                    @Override
                    public void onNext(PlaySingSettings settings) {
                        super.onNext(settings);
                        // Runs on the main thread: the view gets the song, the config model and
                        // the key/scale info.
                        dispatchMelpInfo(settings.getConfigModel(), mInstrumentConfig2s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
        mSubscriptions.add(subscription);
        // Runs right away, alongside the pipeline above, and only acts on the network path.
        downloadWorkCover(state);
    }

    private void dispatchMelpInfo(ConfigModel configModel, List<InstrumentConfig2> instrumentConfig2s) {
        mRootView.setSong(mSong);
        mRootView.setConfigModel(configModel);
        mRootView.dispatchMelpInfo(mMelpInfo);
    }

    private void downloadWorkCover(RecordState2 state) {
        // Only an unfinished state with a non-blank remark downloads an image. The remark is used
        // as the image source, and the image is saved to the project's cover path, which a new
        // draft later uses as its cover; mPlaySingProjectId must already be set.
        if (state.isFinished()) return;
        String remark = state.getRemark();
        if (ValidationUtils.isBlank(remark)) return;
        String coverFilePath = RecordStorage.getInstance().getCoverPath(mPlaySingProjectId);

        CLog.d(TAG, "coverFilePath:" + coverFilePath);
        ImageManager.downloadImage(ArmsUtils.getContext(), remark, coverFilePath, null);
    }

    @Override
    public void onDestroy() {
        // Settings are saved on an io thread before the framework teardown and before the recorder
        // is released.
        saveInstrumentSettings(mInstrumentSetting);
        super.onDestroy();
        mInstrumentFlipRecorder.resetRecording();
        mInstrumentFlipRecorder.release();
    }

    public void pauseSoundPool() {
        // Stops the instrument stream, the accompaniment and the recorded take together.
        mInstrumentFlipRecorder.stopInstrumentFlip("chord");
        stopAccompany();
        stopNewAccompany();
    }

    public void playAllAccompany() {
        // A copy is used, so adding the take never changes accompanyList itself.
        List<AudioTrackConfig> atkList = new ArrayList<>(accompanyList);
        if (mNewAudioTrackConfig != null) {
            atkList.add(mNewAudioTrackConfig);
        }
        mInstrumentFlipRecorder.playMultiTrackAction(atkList);
    }

    public void playChord(String id, InstrumentConfig2 instrument) {
        // The current rhythm of the instrument's setting decides whether fade handling applies.
        int type = mInstrumentSetting.get(instrument.getId()).getCurRhythmConfig().getType();

        boolean fade = false;

        // For type 5, fade stays off only when the previous chord was "special" and this one is
        // not; every other pair fades. Other types never fade and leave mLastPlayChord untouched.
        if (type == 5) {
            if (!TextUtils.equals(mLastPlayChord, "special") || TextUtils.equals(id, "special")) {
                fade = true;
            }
            mLastPlayChord = id;
        }

        // "special" becomes special_<n>, with n the uptime modulo specialCount; with specialCount
        // 3 and an uptime of 1000004 ms, n is 2. A count of 0 or less plays nothing.
        if (TextUtils.equals("special", id)) {
            int count = instrument.specialCount;
            if (count <= 0) {
                return;
            }
            id = "special_" + (int) (SystemClock.elapsedRealtime() % count);
        }
        AudioTrackConfig instrumentAtk = audioTrackConfigMap.get(id);
        // A key absent from audioTrackConfigMap, such as a chord requested before
        // reloadSoundResource ran, is only logged.
        if (instrumentAtk != null) {
            instrumentAtk.fadeOutOnPress = fade;
            mInstrumentFlipRecorder.playInstrumentFlip(instrumentAtk);
        } else {
            CLog.e(TAG, "弹奏的和弦找不到对应的AudioTrackConfig -- playChord: chordName = " + id);
        }
        CLog.d(TAG, "play chord:" + id);
    }

    public void playEndSpecial(String id) {
        // There is no lookup check here: a missing key, such as finishEnd before loading, passes
        // null to the recorder.
        AudioTrackConfig instrumentAtk = audioTrackConfigMap.get(id);
        mInstrumentFlipRecorder.playInstrumentFlip(instrumentAtk);
    }

    public void playSpecial(String id) {
        // Same direct lookup as playEndSpecial, keyed by a special_<i> id.
        AudioTrackConfig instrumentAtk = audioTrackConfigMap.get(id);
        mInstrumentFlipRecorder.playInstrumentFlip(instrumentAtk);
    }

    /**
     * 加载乐器的和弦、特效和结尾音频到录制器。
     */
    public void reloadSoundResource(final String instrumentId, boolean changeSpeedAndPitch, SoundPool.OnLoadCompleteListener listener) {
        // Runs the whole load, including any speed conversion, on the calling thread, and calls
        // the listener synchronously at the end.
        Log.d(TAG, "reloadSoundResource().......... thread=" + Thread.currentThread().getName());
        final InstrumentConfig2 instrumentConfig2 = InstrumentManager.getInstance().findInstrumentById(instrumentId);
        // Rhythm lists are regenerated before the show and ending lists are read.
        instrumentConfig2.generateAllRhythmList();

        // Clearing drops the keys of a previously loaded instrument so they can no longer be
        // played.
        audioTrackConfigMap.clear();
        // 待加入混音列表的trackName
        List<AudioTrackConfig> configs = new ArrayList<>();
        // Needs the instrument's setting; the URL of its current rhythm gives the chord file
        // directory.
        PlaySingSetting playSingSetting = mInstrumentSetting.get(instrumentId);
        InstrumentConfig2.RhythmConfig current = playSingSetting.getCurRhythmConfig();
        File dir = PlaySingFileUtils.getSongDir(current.getUrl());// 新模式的乐器资源目录
        // The ending directory comes from the first ending rhythm, and it is read without a check
        // further down.
        File endDir = instrumentConfig2.getRhythmEndList().size() > 0 ? PlaySingFileUtils.getSongDir(instrumentConfig2.getRhythmEndList().get(0).getUrl()) : null;// 新模式的乐器资源目录


        // The special sounds come from the directory of the first show rhythm; get(0) needs a
        // non-empty show list.
        InstrumentConfig2.RhythmConfig specialRhythmCfg = instrumentConfig2.getRhythmShowList().get(0);
        File specialDir = specialRhythmCfg != null ? PlaySingFileUtils.getSongDir(specialRhythmCfg.getUrl()) : null;// 新模式的乐器资源目录
        // Only the solo and loop rhythm types select a chord list.
        String[] chordList = null;
        if (current.getType() == InstrumentConfig2.RHYTHM_TYPE_SOLO) {
            chordList = LIST_SOLO;
        } else if (current.getType() == InstrumentConfig2.RHYTHM_TYPE_LOOP) {
            chordList = LIST_LOOP;
        }
        // Speed-adjusted chord files are produced only when requested and when the adjust speed is
        // non-zero; each existing chord file that lacks an adjusted copy is converted.
        if (changeSpeedAndPitch && playSingSetting.getAdjustSpeed() != 0) {//播放的变速调调音曲
            for (int i = 0; i < chordList.length; i++) {
                final String s = chordList[i];
                File originBgmFile = new File(dir, s + ".mp3");
                if (FileUtil2.fileExists(originBgmFile) && playSingSetting.getAdjustSpeed() != 0) {
                    String targetPath = PlaySingFileUtils.getSpeedChordMp3Name2(s, mMelpInfo.getKeyOffset(), playSingSetting.getAdjustSpeed());
                    String tempPath = PlaySingFileUtils.getSpeedChordTmpName(s, mMelpInfo.getKeyOffset(), playSingSetting.getAdjustSpeed());
                    File adjChordFile = new File(dir, targetPath);
                    File adjChordTmpFile = new File(dir, tempPath);
                    // The adjusted file acts as the marker that a conversion is done, so the
                    // conversion writes to a temporary name and renames it only when output
                    // exists. An interrupted run never leaves a file under the final name, and its
                    // leftover temporary file is deleted on the next attempt.
                    if (!FileUtil2.fileExists(adjChordFile)) {
                        FileUtil2.deleteFile(adjChordTmpFile);
                        int cSpeed = mMelpInfo.getKeyOffset();
                        float adjtSpeed = playSingSetting.getAdjustSpeed();
                        // The tempo ratio is (adjust speed + key offset) / key offset; with a key
                        // offset of 120 and an adjust speed of -10, it is 110/120, about 0.917.
                        float tempOffSet = (adjtSpeed + (float) cSpeed) / (float) cSpeed;
                        ShortVideo.processBGMSpeed(originBgmFile.getAbsolutePath(), adjChordTmpFile.getAbsolutePath(),
                                0, Integer.MAX_VALUE, 44100, false, tempOffSet);
                        Log.d(TAG, "reloadSoundResource() .... adjChordFile path=" + adjChordFile.getAbsolutePath());
                        if (FileUtil2.fileExists(adjChordTmpFile)) {
                            adjChordTmpFile.renameTo(adjChordFile);
                        }
                    }
                }
            }
        }

        current.getType();

        // 混音的和弦离线声音
        for (int i = 0; i < chordList.length; i++) {
            String s = chordList[i];
            String fileName = playSingSetting.getAdjustSpeed() == 0 ? s + ".mp3" : PlaySingFileUtils.getSpeedChordMp3Name2(s, mMelpInfo.getKeyOffset(), playSingSetting.getAdjustSpeed());
            File adjChordFile = new File(dir, fileName);
            AudioTrackConfig atk =
                    new AudioTrackConfig(AudioTrackConfig.clawAudioStreamIOType.clawIOTypeInAudioLoop,
                            "chord",
                            adjChordFile.getAbsolutePath(),
                            adjChordFile.getAbsolutePath());
            configs.add(atk);
            audioTrackConfigMap.put(s, atk);
        }

        // special
        if (specialDir != null && specialDir.exists()) {
            File[] specialRhythms = specialDir.listFiles();
            int size = specialRhythms.length - 1;
            instrumentConfig2.specialCount = size;
            for (int i = 0; i <= size; i++) {
                AudioTrackConfig atk =
                        new AudioTrackConfig(AudioTrackConfig.clawAudioStreamIOType.clawIOTypeInAudioLoop,
                                "chord",
                                specialRhythms[i].getAbsolutePath(),
                                specialRhythms[i].getAbsolutePath());
                configs.add(atk);
                audioTrackConfigMap.put("special_" + i, atk);
            }
        }
        // One ending file is picked by the uptime modulo one less than the file count and stored
        // as finishEnd; with three files, index 0 or 1 is chosen.
        File[] endSet = endDir.listFiles();
        int endIndex = endSet.length - 1;
        int next = (int) (SystemClock.elapsedRealtime() % endIndex);
        File endFile = endSet[next];
        AudioTrackConfig endTrack = new AudioTrackConfig(AudioTrackConfig.clawAudioStreamIOType.clawIOTypeInAudioLoop, "chord",
                endFile.getAbsolutePath(), endFile.getAbsolutePath());
        configs.add(endTrack);
        audioTrackConfigMap.put("finishEnd", endTrack);

        {
            // All sounds go on the "chord" stream, and only that stream is written to
            // mAddTrackRecordWav, so the take holds the instrument alone, without the
            // accompaniment.
            mInstrumentFlipRecorder.setAudioTrackFiles("chord", configs);
            mInstrumentFlipRecorder.setOutputWavFile(Collections.singletonList("chord"), this.mAddTrackRecordWav);
            // Volumes are applied after registration: the instrument volume for "chord", and each
            // accompaniment's own volume.
            setInstrumentVolume(mInstrumentVolume);
            for (AudioTrackConfig accompanyAtk : accompanyList) {
                mInstrumentFlipRecorder.setStreamVolume(accompanyAtk.trackName, accompanyAtk.getVolume());
            }
        }

        // The listener receives a null pool and zeros; callers use the call only as a signal that
        // loading has finished.
        listener.onLoadComplete(null, 0, 0);
    }

    public void resetRecording() {
        // Removes the take's stream from the recorder before dropping the reference, so
        // playAllAccompany no longer includes it.
        if (mNewAudioTrackConfig != null) {
            mInstrumentFlipRecorder.deleteAudioTrackStream(mNewAudioTrackConfig.getTrackName());
            mNewAudioTrackConfig = null;
        }
        mInstrumentFlipRecorder.resetRecording();
    }

    public void saveInstrumentSettings(final Map<String, PlaySingSetting> settings) {
        // Writes the map with Java serialization into the private file on an io thread, replacing
        // the earlier contents.
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // A null map returns before any write or onCompleted.
                if (ValidationUtils.isNull(settings)) return;
                FileOutputStream fos = null;
                ObjectOutputStream os = null;
                try {
                    fos = ArmsUtils.getContext().openFileOutput(INSTRUMENT_SETTINGS_FILE_NAME, Activity.MODE_PRIVATE);
                    os = new ObjectOutputStream(fos);
                    os.writeObject(settings);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Write errors are only printed; the stream completes either way and never
                    // emits a value.
                    FileUtil2.closeQuietly(os);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ErrorToastSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean b) {
                super.onNext(b);
            }
        }));
    }

    public void setInstrumentVolume(float instrumentVolume) {
        // The stored volume is also used for the next take and for the drum track saved by
        // forwardToCompletePage.
        this.mInstrumentVolume = instrumentVolume;
        mInstrumentFlipRecorder.setStreamVolume("chord", instrumentVolume);
    }

    /**
     * Sets the project and derives a fresh take path under its directory from the uptime.
     * reloadSoundResource makes this path the recorder's output, so this must run before sounds
     * are loaded or a take is made, and a later call switches to a new file.
     */
    public void setPlaySingProjectId(String projectId) {
        this.mPlaySingProjectId = projectId;
        //有项目工程
        this.mAddTrackRecordWav = AppFileUtils.getProjectDir(projectId) + "/add_drum_track_" + SystemClock.elapsedRealtime() + ".wav";
    }

    public void setTimeStetchInfo(String timeStetchInfo) {
        mTimeStetchInfo = timeStetchInfo;
    }

    public void setWorkInfo(WorkInfo workInfo) {
        this.mWorkInfo = workInfo;
    }


    public void startRecord() {
        // Playback starts before recording, so the accompaniment and any earlier take are heard
        // while the new take is captured.
        playAllAccompany();
        mInstrumentFlipRecorder.startRecording();
        // The time-stretch info is applied only after recording has started.
        if (!TextUtils.isEmpty(mTimeStetchInfo)) {
            mInstrumentFlipRecorder.setAudioLoopTimeStretchInfo("chord", mTimeStetchInfo);
        }
    }

    public void stopAccompany() {
        mInstrumentFlipRecorder.stopMultiTrackAction(accompanyList);
    }

    public void stopNewAccompany() {
        if (mNewAudioTrackConfig != null) {
            mInstrumentFlipRecorder.stopMultiTrackAction(Collections.singletonList(mNewAudioTrackConfig));
        }
    }

    private void processMelpInfo() {
        // Without a song, mMelpInfo keeps its previous value.
        if (mSong == null) return;
        mMelpInfo = InstrumentConfigUtils.buildPlayController(mSong, mSong.getChord());
    }

    // 初始化每个乐器记录的节奏和速度信息
    private void initSetting(PlaySingConfig psc) {
        // Starts from the persisted map, or from an empty one when the file is missing or
        // unreadable.
        mInstrumentSetting = readInstrumentSettings();
        if (mInstrumentSetting == null) {
            mInstrumentSetting = new HashMap<>();
        }
        List<InstrumentConfig2> instrumentList = InstrumentManager.getInstance().getInstruments();
        if (instrumentList == null) return;
        // Each known instrument gets a setting. A saved current rhythm is resolved again by id
        // against the loop list, so it refers to the current config objects, falling back to the
        // first loop rhythm, and the chord list is rebuilt from the song's key scales.
        for (int i = 0; i < instrumentList.size(); i++) {
            InstrumentConfig2 instrument = instrumentList.get(i);
            PlaySingSetting playSingSetting = getSetting(instrument.getId());
            if (playSingSetting == null) {
                playSingSetting = new PlaySingSetting();
            }
            List<InstrumentConfig2.RhythmConfig> rhythmList = instrument.getRhythmLoopList();
            if (playSingSetting.getCurRhythmConfig() != null) {
                playSingSetting.setCurRhythmConfig(getRhythmConfigById(rhythmList, playSingSetting.getCurRhythmConfig().getRhythmId()));
            } else {
                playSingSetting.setCurRhythmConfig(getRhythmConfigById(rhythmList, -1));
            }
            playSingSetting.generateChordList(mMelpInfo.getKeyScales());
            mInstrumentSetting.put(instrument.getId(), playSingSetting);
        }

        // A play-sing config from the work overrides the speed and pitch of every instrument: the
        // adjust speed is the speed offset times 5, so an offset of 2 gives 10. The chord lists
        // are then rebuilt.
        if (psc != null) {
            for (InstrumentConfig2 instrumentConfig2 : InstrumentManager.getInstance().getInstruments()) {
                mInstrumentSetting.get(instrumentConfig2.getId()).setAdjustSpeed(psc.getSpeedOffset() * 5);
                mInstrumentSetting.get(instrumentConfig2.getId()).setAdjustPitch(psc.getPitchLevel());
                mInstrumentSetting.get(instrumentConfig2.getId()).generateChordList(mMelpInfo.getKeyScales());
            }
            // Next, if the config names an instrument present in the list, that instrument's
            // current rhythm becomes the fingering rhythm whose id, compared as text, matches the
            // config's rhythm id; with no match, the loop rhythm chosen above stays.
            String instrumentId = psc.getInstrumentId();
            if (TextUtils.isEmpty(instrumentId)) {
                return;
            }
            InstrumentConfig2 instr = null;
            for (int i = 0; i < instrumentList.size(); i++) {
                InstrumentConfig2 instrumentConfig2 = instrumentList.get(i);
                if (TextUtils.equals(instrumentId, instrumentConfig2.getId())) {
                    instr = instrumentConfig2;
                    break;
                }
            }
            if (instr == null) {
                return;
            }
            List<InstrumentConfig2.RhythmConfig> rhythmList = instr.getRhythmFingeringList();
            PlaySingSetting playSingSetting = mInstrumentSetting.get(instrumentId);
            if (playSingSetting == null) {
                return;
            }
            String rhythmId = psc.getRhythmId();
            for (int i = 0; i < rhythmList.size(); i++) {
                InstrumentConfig2.RhythmConfig rhythmConfig = rhythmList.get(i);
                if (TextUtils.equals(String.valueOf(rhythmConfig.getRhythmId()), rhythmId)) {
                    playSingSetting.setCurRhythmConfig(rhythmConfig);
                    return;
                }
            }
        }
    }

    public Observable<Boolean> reloadSoundResourceObservable(final String instrumentId, boolean changeSpeedAndPitched) {
        // Emits true and completes once reloadSoundResource has finished; the load runs on
        // whichever thread subscribes.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                reloadSoundResource(instrumentId, changeSpeedAndPitched, new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                });

            }
        });
    }

    /**
     * Returns null when the file is missing or cannot be read or deserialized. The cast is
     * unchecked, so the file must hold a map of setting objects.
     */
    private Map<String, PlaySingSetting> readInstrumentSettings() {
        FileInputStream fis = null;
        ObjectInputStream is = null;
        Map<String, PlaySingSetting> settings = null;
        try {
            fis = ArmsUtils.getContext().openFileInput(INSTRUMENT_SETTINGS_FILE_NAME);
            is = new ObjectInputStream(fis);
            settings = (Map<String, PlaySingSetting>) is.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            FileUtil2.closeQuietly(is);
        }
        return settings;
    }

    /**
     * Default instrument volume, used until setInstrumentVolume is called.
     */
    private float mInstrumentVolume = 1.f;

    // 伴奏音频的时长
    private float mAudioDuration = 0.f;

    public KeyScaleConfig getMelpInfo() {
        return mMelpInfo;
    }

    public float getInstrumentVolume() {
        return mInstrumentVolume;
    }

    /**
     * Creates the draft's drum track list when it is absent, then appends the track.
     */
    private void addTrack(Record rd, PlaySingChorusTrack findTrackByPath) {
        if (rd.getPlaySingDraft().getPlaysingDrumTrackList() == null) {
            rd.getPlaySingDraft().setPlaysingDrumTrackList(new ArrayList<>());
        }
        rd.getPlaySingDraft().getPlaysingDrumTrackList().add(findTrackByPath);
    }

    /**
     * Matches by wav path, so a take already stored on the record is found again instead of being
     * added twice; returns null when the list is missing or nothing matches.
     */
    private PlaySingChorusTrack findTrack(Record record, String addTrackRecordWav) {
        List<PlaySingChorusTrack> drumTrackList = record.getPlaySingDraft().getPlaysingDrumTrackList();
        if (drumTrackList != null) {
            for (PlaySingChorusTrack playSingChorusTrack : drumTrackList) {
                if (playSingChorusTrack != null && playSingChorusTrack.getWavPath().equals(addTrackRecordWav)) {
                    return playSingChorusTrack;
                }
            }
        }
        return null;
    }

    /**
     * 加载伴奏音轨
     *
     * @param recordStateWrapper 状态
     */
    public void loadAllTrackAudio(RecordState2 recordStateWrapper) {

        // A finished state builds its streams from the saved draft; otherwise the accompaniment is
        // first downloaded, decoded and remuxed.
        boolean isFinished = recordStateWrapper.isFinished();
        final Record record = recordStateWrapper.getRecord();

        Observable<Integer> subscribe = null;
        if (isFinished) {
            subscribe = Observable.just(true).map(new Func1<Boolean, Integer>() {
                @Override
                public Integer call(Boolean isOk) {
                    // Each track becomes its own stream, named by its track name. Volumes are set
                    // here only when the recorder already has an output file, which
                    // reloadSoundResource sets; otherwise they are applied there.
                    accompanyList.clear();
                    accompanyList = createLocalAccompanyList(record);

                    for (AudioTrackConfig audioTrackConfig : accompanyList) {
                        mInstrumentFlipRecorder.setAudioTrackFiles(audioTrackConfig.trackName, Collections.singletonList(audioTrackConfig));
                        if (mInstrumentFlipRecorder.isOutputFileSet()) {
                            mInstrumentFlipRecorder.setStreamVolume(audioTrackConfig.trackName, audioTrackConfig.getVolume());
                        }
                    }
                    // Emits 100 once, since local files need no download.
                    mAudioDuration = record.getDuration();
                    return 100;
                }
            });

        } else {//下载伴奏文件

            // The view starts at 0; an empty URL returns here with no further progress update.
            mRootView.loadMediaProgress(0, null);

            String downloadUrl = recordStateWrapper.getCoverUrl();

            if (TextUtils.isEmpty(downloadUrl)) {
                return;
            }


            // The cache name is the URL's path segments joined without separators, hashed with MD5
            // and Base64-encoded; a URL whose path is /a/b/c.mp4 gives abc.mp4 before hashing.
            // Separator characters are removed from the Base64 text so the name cannot form
            // subdirectories.
            HttpUrl url = HttpUrl.parse(downloadUrl);
            List<String> pathSegments = url.pathSegments();
            StringBuilder downloadFileNameSb = new StringBuilder();
            for (int i = 0; i < pathSegments.size(); i++) {
                downloadFileNameSb.append(pathSegments.get(i));
            }
            String downloadFileName = downloadFileNameSb.toString();

            byte[] md5 = Md5Utils.md5Bytes(downloadFileName);
            final String saveFileName = Base64Utils.encode(md5).replace(File.separator, "");


            String cacheDirPath = StorageDirs.getWorkTmpDir().getAbsolutePath();
            final String cacheFilePath = cacheDirPath + File.separator + saveFileName;
            CLog.d(TAG, "downloadFileName:" + downloadFileName + ", saveFileName:" + saveFileName);

            subscribe = getDownloadFileObservable(downloadUrl, downloadFileName, saveFileName).map(new Func1<Integer, Integer>() {
                @Override
                public Integer call(Integer progress) {

                    // Progress below 100 passes straight through; only 100 triggers the decode.
                    if (progress == 100) {
                        String accompanyWavPath = RecordStorage.getInstance().getAccompanyWavPath(mPlaySingProjectId);
                        CLog.d(TAG, "accPath:" + accompanyWavPath);
                        // Decodes the cached download into the project's accompaniment wav.
                        ShortVideo.processBGM(cacheFilePath, accompanyWavPath, 0, Long.MAX_VALUE,
                                48000, true);
                        File srcFile = new File(cacheFilePath);//aac.cache

                        File dstFile = new File(RecordStorage.getInstance().getVideoRecordingMp4Path(mPlaySingProjectId));//视频的路径
                        // A missing wav means decoding failed: the cached download is deleted so
                        // the next attempt fetches it again, and the exception ends the stream and
                        // reaches the view as an error message.
                        if (!new File(accompanyWavPath).exists()) {
                            FileUtil2.deleteFile(srcFile);
                            throw new IllegalStateException("文件解码失败，请重试");
                        } else {
                            final String mOutAacTemp = RecordStorage.getInstance().getWorkAacPath(mPlaySingProjectId);
                            // The cached download is remuxed into the project's video path, with
                            // an AAC file written to the work AAC path.
                            VideoRemuxer replacer = new VideoRemuxer();
                            replacer.remux(cacheFilePath, dstFile.getAbsolutePath(), mOutAacTemp);
                        }
                        CLog.d(TAG, "srcFile:" + srcFile + "\ndstFile:" + dstFile);
                        mAudioDuration = PlaySingFileUtils.getAudioDuration(accompanyWavPath);// 获取伴奏的时长
                        accompanyList.clear();
                        // The decoded wav becomes the only accompaniment stream, named by its
                        // path.
                        accompanyList = createSingleAccompanyList(accompanyWavPath);
                        for (AudioTrackConfig audioTrackConfig : accompanyList) {
                            mInstrumentFlipRecorder.setAudioTrackFiles(audioTrackConfig.trackName, Collections.singletonList(audioTrackConfig));
                            if (mInstrumentFlipRecorder.isOutputFileSet()) {
                                mInstrumentFlipRecorder.setStreamVolume(audioTrackConfig.trackName, audioTrackConfig.getVolume());
                            }
                        }
                    }
                    return progress;

                }
            });
        }
        // The view gets each progress value, 100 on completion, and 0 with the error message on
        // failure.
        Subscription subscription = subscribe.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorToastSubscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                super.onNext(integer);

                CLog.d(TAG, "下载work - loadAllTrackAudio: onNext()");
                mRootView.loadMediaProgress(integer, null);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

                CLog.d(TAG, "下载work - loadAllTrackAudio: onCompleted()");
                mRootView.loadMediaProgress(100, null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                CLog.d(TAG, "下载work - loadAllTrackAudio: onError()");
                mRootView.loadMediaProgress(0, e.getMessage());
            }
        });


        mSubscriptions.add(subscription);
    }

    private List<AudioTrackConfig> createSingleAccompanyList(String accompanyWavPath) {
        List<AudioTrackConfig> atkList = new ArrayList<>();


        // The path serves as the track name and fills both file fields.
        String trackName = accompanyWavPath;
        AudioTrackConfig atk =
                new AudioTrackConfig(AudioTrackConfig.clawAudioStreamIOType.clawIOTypeInAudioFile, trackName, trackName, trackName);
        atkList.add(atk);

        return atkList;
    }

    /**
     * 创建本地伴奏音轨列表
     *
     * @param record
     * @return
     */
    private List<AudioTrackConfig> createLocalAccompanyList(Record record) {
        // The original accompaniment goes first, named by its file name and played at the draft's
        // accompaniment volume.
        List<AudioTrackConfig> atkList = new ArrayList<>();

        //添加伴奏的原声
        String mOriAccomWavPath = record.getPlaySingDraft().getmOriAccomWavPath();

        String trackName = new File(mOriAccomWavPath).getName();
        AudioTrackConfig acmf = new AudioTrackConfig(AudioTrackConfig.clawAudioStreamIOType.clawIOTypeInAudioFile,
                trackName, trackName, mOriAccomWavPath, record.getPlaySingDraft().getmAccomVol(), 1.f, 0.f);
        atkList.add(acmf);


        List<PlaySingChorusTrack> playsingChorusTracks = record.getPlaySingDraft().getmPlaysingChorusTrackList();
        PlaySingChorusTrack first = null;
        // The first chorus track, if there is one, is the only track not marked as a sub-track.
        if (ValidationUtils.getSize(playsingChorusTracks) > 0) {
            first = playsingChorusTracks.get(0);
        }
        List<PlaySingChorusTrack> validPlaysingChorusTrack = record.getPlaySingDraft().getPlaysingAllTrackList();

        // Every track in the draft's full list is added with its path as its name and with its own
        // volume, gain and offset.
        for (PlaySingChorusTrack track : validPlaysingChorusTrack) {

            // 添加音轨文件到混音
            AudioTrackConfig atkM =
                    new AudioTrackConfig(AudioTrackConfig.clawAudioStreamIOType.clawIOTypeInAudioFile,
                            track.getWavPath(),
                            track.getWavPath(),
                            track.getWavPath(),
                            track.getVolume(),
                            track.getAgcGain(),
                            track.getOffset()
                    );
            atkList.add(atkM);

            // The comparison is by identity, so only the very object at the head of the chorus
            // list counts as the main track. Other tracks get sub-track type 2 if they are in the
            // chorus list, and 1 otherwise; chorus [A, B] and all tracks [A, B, D] give A main, B
            // type 2 and D type 1.
            atkM.isSubTrack = first != track;

            if (atkM.isSubTrack) {
                atkM.subTrackType = playsingChorusTracks != null &&
                        playsingChorusTracks.contains(track) ? 2 : 1;
            }


        }

        return atkList;
    }

    public void forwardToCompletePage(Activity activity, String recordFullpath,
                                      ConfigModel.PlayInfo playInfo, Bundle bundle, String recordOriginSource) {
        // Shows loading on the calling thread; the Record is built on an io thread, and the
        // complete page opens on the main thread.
        mRootView.showLoading();

        boolean isFileInDB = mFromLocalData;
        Observable.just(isFileInDB).map(new Func1<Boolean, Record>() {
            @Override
            public Record call(Boolean isDraft) {
                Record rd = null;
                // Local path: the take is added to mRecord only if its wav is not already there,
                // together with the play info appended to the saved config file; if the take is
                // already present, mRecord is passed on unchanged.
                if (mFromLocalData) {
                    PlaySingChorusTrack findTrackByPath = findTrack(mRecord, mAddTrackRecordWav);
                    if (findTrackByPath == null) {
                        findTrackByPath = getDrumTrack(mRecord, mAddTrackRecordWav, 1.f);
                        // The track's duration is measured from the recorded wav, and its
                        // instrument id, name and create id come from the play info's config.
                        findTrackByPath.setDurationMs(PlaySingFileUtils.getAudioDuration(mAddTrackRecordWav));
                        findTrackByPath.setInstrumentId(playInfo.getPlaySingConfig().getInstrumentId());
                        findTrackByPath.setInstrumentName(playInfo.getPlaySingConfig().getInstrumentName());
                        findTrackByPath.setCreateTimeStamp(playInfo.getPlaySingConfig().getCreateId());
                        addTrack(mRecord, findTrackByPath);


                        String recordStrConfigPath = mRecord.getPlaySingDraft().getmPlaysingRecordStrConfigPath();
                        ConfigModel configModel = PlaySingFileUtils.readConfigModel(recordStrConfigPath);
                        // A config without a play-info list is written back without the new entry.
                        if (configModel != null && configModel.getPlayInfos() != null) {
                            configModel.getPlayInfos().add(playInfo);
                        }
                        PlaySingFileUtils.writeConfigFile(new File(recordStrConfigPath), configModel);


                        // The database row is rewritten only when the take was newly added.
                        RecordOpenHelper.getInstance(ArmsUtils.getContext()).updateRecord(mRecord);


                    }
                    rd = mRecord;
                } else {
                    // New-record path: saving first yields the database-backed record that is
                    // filled in and updated below.
                    Record dbRecord = new Record();

                    dbRecord = RecordOpenHelper.getInstance(ArmsUtils.getContext()).saveRecord(dbRecord, Record.class);

                    // A NumberFormatException while attaching the work info is printed, and saving
                    // continues.
                    try {
                        dbRecord.getExtra().setOriginWorkInfo(mWorkInfo);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    dbRecord.setProjectId(mPlaySingProjectId);
                    dbRecord.setSong(mSong);

                    PlaySingDraft draft = new PlaySingDraft();
                    draft.setDraftCreateSourceType(PlaySingDraft.DRAFT_CREATE_SOURCE_ADD_TRACK);
                    draft.setmEarphoneType(0);
                    // The draft points at the project's accompaniment wav, recording wav and
                    // video, as prepared by loadAllTrackAudio.
                    draft.setmOriAccomWavPath(RecordStorage.getInstance().getAccompanyWavPath(mPlaySingProjectId));
                    draft.setmOriVocalWavPath(RecordStorage.getInstance().getVideoRecordingWavPath(mPlaySingProjectId));
                    draft.setmOriMp4Path(RecordStorage.getInstance().getVideoRecordingMp4Path(mPlaySingProjectId));
                    draft.setmIsPlaySingMagic(false);
                    draft.setmIsPlaySingMV(false);
                    draft.setmCompleteSelectTabIndex(0);
                    draft.setmMagicSavingLyricChordInfo(new SavingLyricChordInfo());
                    draft.setmPlaysingRecordStr(recordFullpath);
                    draft.setmMagicPlaysingExpression(null);
                    draft.setmPlaysingConfigStr(ArmsUtils.getGson().toJson(mUsePlaySingConfigObj));
                    draft.setmPlaysingChorusTrackList(new ArrayList<>());
                    draft.setmKeyScales(mMelpInfo.getKeyScales());
                    // The network config model gets the new play info and is saved under the song
                    // id, and the saved path goes into the draft.
                    ConfigModel configModel = mWorkConfigModel;

                    if (configModel != null && configModel.getPlayInfos() != null) {
                        configModel.getPlayInfos().add(playInfo);
                    }

                    String storeConfigModelStr = PlaySingFileUtils.saveConfigToDir(String.valueOf(mSong.getSongid()), configModel);
                    draft.setmPlaysingRecordStrConfigPath(storeConfigModelStr);
                    draft.setInsetHeadset(false);
                    draft.setAutoPlay(false);
                    draft.setCover(RecordStorage.getInstance().getCoverPath(mPlaySingProjectId));
                    dbRecord.setPlaySingDraft(draft);

                    dbRecord.setDuration(getAudioDuration());
                    // The record time is in seconds since the epoch.
                    dbRecord.setRecordtime(System.currentTimeMillis() / 1000);
                    dbRecord.setPlaySingMode(104);
                    // The same add-if-absent step as on the local path, applied to the new record
                    // before it is updated.
                    PlaySingChorusTrack findTrackByPath = findTrack(dbRecord, mAddTrackRecordWav);
                    if (findTrackByPath == null) {
                        findTrackByPath = getDrumTrack(dbRecord, mAddTrackRecordWav, 1.f);
                        findTrackByPath.setDurationMs(PlaySingFileUtils.getAudioDuration(mAddTrackRecordWav));
                        findTrackByPath.setInstrumentId(playInfo.getPlaySingConfig().getInstrumentId());
                        findTrackByPath.setInstrumentName(playInfo.getPlaySingConfig().getInstrumentName());
                        findTrackByPath.setCreateTimeStamp(playInfo.getPlaySingConfig().getCreateId());
                        addTrack(dbRecord, findTrackByPath);
                    }

                    RecordOpenHelper.getInstance(ArmsUtils.getContext()).updateRecord(dbRecord);

                    rd = dbRecord;
                }

                // Set after the database updates, so this method does not store it; it travels on
                // the Record passed to the complete page.
                rd.setRecordOriginSource(recordOriginSource);

                return rd;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Record>() {

            @Override
            public void onNext(Record record) {
                // Runs on the main thread, with the loading flags taken from loadData.
                CompleteMVRecordActivity.showActivity(activity, record, 2, bundle, fromDraft, mFromLocalData, mOriFromLocalData, null, recordOriginSource);
            }

            @Override
            public void onCompleted() {
                if (mRootView != null) {
                    mRootView.hideLoading();
                }
            }

            // On failure, loading is hidden and a save-failed message is shown; no page opens.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mRootView != null) {
                    mRootView.hideLoading();
                }
                SnackbarUtils.showMessage("保存失败，请重试");
            }
        });


    }

    /**
     * Emits download progress for getDownloadFileObservable. Each subscription first calls
     * clearDownloadTmpCache, then either reports 100 at once for an existing cache file or queues
     * a download to the temporary path under TAG, with the url as cache key; DownloadFileListener
     * then moves the file to the cache path.
     */
    static class DownloadFileOnSubscribe implements Observable.OnSubscribe<Integer> {

        /**
         * Final location of the file, checked for a cache hit.
         */
        final String cachePath;
        final String url;
        /**
         * Where the download is written before DownloadFileListener moves it to cachePath.
         */
        final String filePath;

        DownloadFileOnSubscribe(BeatDrumPresenter param, String cachePath, String url, String filePath) {
            this.cachePath = cachePath;
            this.url = url;
            this.filePath = filePath;
        }

        @Override
        public void call(Subscriber<? super Integer> subscriber) {
            StorageDirs.clearDownloadTmpCache();
            File file = new File(cachePath);
            // A cache hit completes the stream, whereas the download path emits 100 through the
            // listener without completing it.
            if (file.exists()) {
                CLog.d(BeatDrumPresenter.TAG, "缓存命中，直接返回文件");
                subscriber.onNext(100);
                subscriber.onCompleted();
            } else {
                DownloadRequest downloadRequest = new DownloadRequest(PlaySingDownloadTask.class,
                        url, filePath, new DownloadFileListener(this, subscriber));
                downloadRequest.setCategory("download_mel");
                downloadRequest.cacheKey = String.valueOf(url);
                DownloadRequestManager.getInstance().addWithTag(BeatDrumPresenter.TAG, downloadRequest);
            }
        }
    }
}
