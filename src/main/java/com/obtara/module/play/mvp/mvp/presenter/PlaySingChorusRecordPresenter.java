/*
 * Drives the chorus-recording screen. It loads the song, play configuration and instrument list,
 * builds key-scale data, downloads accompaniment media and instrument or fingering sounds, and
 * hands the results to PlaySingRhythmView. Most work runs as RxJava chains on the io scheduler and
 * delivers results on the main thread, with each subscription kept in mSubscriptions. Download
 * listeners reload SoundPool chord tracks through reloadSoundResource and post view updates to the
 * main thread. Fields carry state between steps: loadData sets mSong and mFromLocalData,
 * processMelpInfo derives mMelpInfo, and initSetting builds mInstrumentSetting, which chord
 * playback and downloads read.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.obtara.common.sdk.utils.Md5Utils;
import com.jess.arms.mvp.IModel;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.util.AacEncodeUtil;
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
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.Base64Utils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.contract2.PlaySingRhythmView;
import com.obtara.module.play.mvp.model.OfficialSrcModel;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.model.RecordState2;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.controller.InstrumentManager;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.controller.PlaySingRecordController;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.controller.RhythmDownloader;
import com.obtara.module.play.mvp.playsing.controller.WorkGifPlayer;
import com.obtara.module.play.mvp.playsing.effect.asset.PlaySingDownloadTask;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequestManager;
import com.obtara.module.play.mvp.playsing.magicplay.MagicPlaysingManager;
import com.obtara.module.play.mvp.playsing.model.FingeringConfig;
import com.obtara.module.play.mvp.playsing.model.FingeringDetail;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2.RhythmConfig;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaySingSettings;
import com.obtara.module.play.mvp.playsing.record.recording.controller.EarphoneAudioController;
import com.obtara.module.play.mvp.playsing.record.RecordController;
import com.obtara.module.play.mvp.playsing.record.cache.SongCache;
import com.obtara.module.play.mvp.playsing.record.VideoRecordController;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.util.InstrumentConfigUtils;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.util.SdCardSizeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.prefs.PrefsHelper;

public class PlaySingChorusRecordPresenter extends BasePresenter<IModel, PlaySingRhythmView> {
    /**
     * Besides logging, TAG tags this presenter's requests in DownloadRequestManager, and the
     * sibling listener classes read it.
     */
    static final String TAG = "PlaySingChorusRecordPresenter";

    /**
     * WorkGifPlayer gets this tag both to cancel and to start the finish-page video download, so a
     * retry first cancels any earlier download under the same tag.
     */
    private static final String TAG_DOWNLOAD_PREFIX = "gif_download_tag_";

    /**
     * Name of the app-private file where readInstrumentSettings and saveInstrumentSettings keep
     * the serialized map of instrument settings.
     */
    private static final String INSTRUMENT_SETTINGS_FILE_NAME = "CLAW_INSTRUMENT_SETTINGS_1";
    private static final String INSTRUMENT_SETTINGS_MAGIC_FILE_NAME = "CLAW_INSTRUMENT_SETTINGS_2";

    /**
     * 伴奏设置参数信息
     */
    private Map<String, PlaySingSetting> mInstrumentSetting;
    /**
     * 背景乐配置
     */
    private KeyScaleConfig mMelpInfo;
    /**
     * Current song. It is set by loadData, loadDataWithoutInstrument and loadLocalDataForGuide.
     * processMelpInfo, getInstrumentData, the rhythm downloads and chord preparation all need it.
     */
    private PlaySingSongInfo mSong;
    private Record mRecord;

    /*是否是重新录制模式*/
    private boolean mIsReRecord = false;
    /*是否是草稿重新录制*/
    private boolean mFromLocalData = false;

    /**
     * Process id attached to the instrument-download analytics events.
     */
    String mProcId;

    /**
     * Elapsed-realtime moment at which recording last started successfully. 0 means recording
     * never started, and calcRecordDurationMs then returns 0.
     */
    private long beginRecordTime;

    private int mRecordMode = 6;
    /*录制控制*/
    private PlaySingRecordController mRecordController;
    /*网络请求api*/
    PlaySingAPI mPlaySingAPI;
    /*view*/
    PlaySingRhythmView mView;

    /*作品录制缓存目录项目ID*/
    private String mPlaySingProjectId = null;

    /*伴奏时长*/
    private float mAudioDuration = 0f;
    //设置信息 使用配置参数
    PlaySingConfig mUsePlaySingConfigObj;
    //使用配置参数url
    String mUsePlaySingConfigUrl;
    //使用配置参数
    private boolean mUsePlaySingConfigBool;

    /**
     * When set, getAllDataObservable stores each loaded ConfigModel into it.
     */
    private WorkInfo mWorkInfo;

    public void setWorkInfo(WorkInfo workInfo) {
        this.mWorkInfo = workInfo;
    }

    public WorkInfo getWorkInfo() {
        return mWorkInfo;
    }

    public PlaySingChorusRecordPresenter(PlaySingRhythmView view, Handler handler, boolean reRecord) {
        this(view, handler, reRecord, false);
    }

    /**
     * The view is stored both as mRootView for the base class and as mView, which the sibling
     * runnables and listeners read. The record controller is built here from the view's activity
     * and the handler, so the methods that use mRecordController can count on it once construction
     * is done.
     */
    public PlaySingChorusRecordPresenter(PlaySingRhythmView view, Handler handler,
                                         boolean reRecord, boolean isMagicRecord) {
        this.mRootView = view;
        this.mView = view;
        this.mRecordController = new PlaySingRecordController(view.getPageActivity(), handler, isMagicRecord);
        this.mIsReRecord = reRecord;
        this.beginRecordTime = 0;
        this.mPlaySingAPI = ServiceLocator.getInstance().getService(PlaySingAPI.class);
    }

    /**
     * The id is also pushed into the record controller, so both use the same project for recording
     * storage.
     */
    public void setmPlaySingProjectId(String id) {
        mPlaySingProjectId = id;
        mRecordController.setProjectId(id);
    }

    public void setRecordMode(int mode) {
        this.mRecordMode = mode;
    }

    /**
     * Returns the milliseconds since startRecord last succeeded. For example, a begin time of 5000
     * and a current time of 12500 give 7500. Before any successful start the result is 0. The int
     * cast holds up to about 24 days.
     */
    public int calcRecordDurationMs() {
        int duration = 0;
        if (beginRecordTime > 0) {
            duration = (int) (SystemClock.elapsedRealtime() - beginRecordTime);
        }
        return duration;
    }

    /**
     * 下载作品视频并解出伴奏音轨
     */
    public void loadAllTrackAudio(RecordState2 state) {
        // Both branches produce a stream of progress values that ends at 100. The finished branch
        // skips downloading and only takes the duration from the saved record.
        Observable<Integer> downloadTask;
        if (state.isFinished()) {
            final Record record = state.getRecord();
            downloadTask = Observable.just(true).map(new Func1<Boolean, Integer>() {
                @Override
                public Integer call(Boolean aBoolean) {
                    mAudioDuration = record.getDuration();
                    return 100;
                }
            });
        } else {
            // The view is reset to 0 before the cover url is checked. With an empty url the view
            // stays at 0 and nothing is subscribed.
            mRootView.loadMediaProgress(0, null);
            String coverUrl = state.getCoverUrl();
            if (TextUtils.isEmpty(coverUrl)) {
                return;
            }
            // HttpUrl.parse returns null for a url it cannot parse, so the cover url must be a
            // well-formed http or https url at this point.
            HttpUrl parsedUrl = HttpUrl.parse(coverUrl);
            List<String> pathSegments = parsedUrl.pathSegments();
            StringBuilder builderPathSegments = new StringBuilder();
            // Segments are joined with no separator. For example, /media/a/b.mp4 gives
            // "mediaab.mp4", which becomes the temp file name for the download.
            for (int i = 0; i < pathSegments.size(); i++) {
                builderPathSegments.append(pathSegments.get(i));
            }
            String downloadFilePath = builderPathSegments.toString();

            // The final file name is the Base64 of the MD5 of the joined path, with separator
            // characters removed so it stays one file name inside the work temp dir.
            final String filePath = Base64Utils.encode(Md5Utils.md5Bytes(downloadFilePath)).replace(File.separator, "");

            // This must equal the save path that getDownloadFileObservable builds from the same
            // name, because the map below reads the downloaded file here.
            String savePath = StorageDirs.getWorkTmpDir() + File.separator + filePath;
            CLog.d(TAG, "downloadFileName:" + downloadFilePath + ", saveFileName:" + filePath);
            downloadTask = getDownloadFileObservable(coverUrl, downloadFilePath, filePath)
                    .map(new Func1<Integer, Integer>() {
                        @Override
                        public Integer call(Integer result) {
                            // Only the final 100 triggers processing, and lower progress values
                            // pass through unchanged. DownloadFileObservable sends 100 only after
                            // moving the file, so the download is at savePath when this runs.
                            if (result == 100) {
                                //文件下载完成，需要解码合成
                                String srcFile = savePath;
                                String dstFile = RecordStorage.getInstance().getAccompanyWavPath(mPlaySingProjectId);
                                CLog.d(TAG, "accPath:" + dstFile);
                                // Extracts the accompaniment into the project's WAV path. Whether
                                // that WAV exists afterwards is the only success check that
                                // follows.
                                ShortVideo.processBGM(savePath, dstFile, 0, Long.MAX_VALUE, 48000, true);

                                File videoFile = new File(srcFile);
                                File dstVideoFile = new File(RecordStorage.getInstance().getVideoRecordingMp4Path(mPlaySingProjectId));

                                File musicFile = new File(dstFile);

                                // On failure the downloaded file is deleted, so the next attempt
                                // cannot take the cache-hit path with the same file. The exception
                                // becomes onError, and its message reaches the view.
                                if (!musicFile.exists()) {
                                    FileUtil2.deleteFile(videoFile);
                                    throw new IllegalStateException("文件解码失败，请重试");
                                }
                                String dstAacPath = RecordStorage.getInstance().getWorkAacPath(mPlaySingProjectId);
                                VideoRemuxer videoRemuxer = new VideoRemuxer();
                                // remux receives the downloaded file as input, with the project's
                                // video-recording MP4 path and its work AAC path as outputs.
                                videoRemuxer.remux(savePath, dstVideoFile.getAbsolutePath(), dstAacPath);
                                CLog.d(TAG, "srcFile:" + videoFile + "\n" +
                                        "dstFile:" + dstVideoFile);
                                // The duration is read from the extracted WAV, not from the
                                // downloaded video.
                                mAudioDuration = PlaySingFileUtils.getAudioDuration(dstFile);
                            }
                            return result;
                        }
                    });
        }

        // The download and the decoding in the map run on io, and view updates run on the main
        // thread. onCompleted reports 100 again, so the view can receive 100 twice.
        Subscription subscription = downloadTask.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer progress) {
                        super.onNext(progress);
                        CLog.d(TAG, "下载work - loadAllTrackAudio: onNext()");
                        mRootView.loadMediaProgress(progress, null);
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
                        // Errors reset the view's progress to 0 and pass the exception message to
                        // it, such as the decode-failure text thrown above.
                        mRootView.loadMediaProgress(0, e.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 下载原唱AAC并转码为wav
     */
    public void loadOriVocalAAC(RecordState2 state) {
        // Same two-branch shape as loadAllTrackAudio. A finished state takes the duration from the
        // record; otherwise the state's thumb url is downloaded to the project's CAF path.
        Observable<Integer> downloadTask;
        if (state.isFinished()) {
            final Record record = state.getRecord();
            downloadTask = Observable.just(true).map(new Func1<Boolean, Integer>() {
                @Override
                public Integer call(Boolean aBoolean) {
                    mAudioDuration = record.getDuration();
                    return 100;
                }
            });
        } else {
            mRootView.loadMediaProgress(0, null);

            String downAccPath = state.getThumbUrl();
            String saveCafPath = RecordStorage.getInstance().getAccompanyCafPath(mPlaySingProjectId);

            // getDownloadCafFileObservable writes straight to saveCafPath, so the map can read
            // that file as soon as 100 arrives.
            downloadTask = getDownloadCafFileObservable(downAccPath)
                    .map(new Func1<Integer, Integer>() {
                        @Override
                        public Integer call(Integer result) {
                            if (result == 100) {
                                //文件下载完成，需要解码
                                String accPath = saveCafPath;
                                CLog.d(TAG, "accPath:" + accPath);
                                // Decoding goes through a temporary PCM file, which is deleted
                                // once the WAV is written. Only the downloaded file and the WAV
                                // remain.
                                String tempAccPCMFile = RecordStorage.getInstance().getAccompanyPcmFilePath(mPlaySingProjectId);
                                String drcPath = RecordStorage.getInstance().getAccompanyWavPath(mPlaySingProjectId);
                                AacEncodeUtil aacEncodeUtil = new AacEncodeUtil();
                                aacEncodeUtil.decodeFileTranscode2pcm(accPath, tempAccPCMFile);
                                aacEncodeUtil.encodePcmFileTranscode2wav(tempAccPCMFile, drcPath, 1, 128000, 48000);
                                FileUtil2.deletePath(tempAccPCMFile);

                                // Here the duration is read from the downloaded file, whereas
                                // loadAllTrackAudio reads it from the WAV.
                                mAudioDuration = PlaySingFileUtils.getAudioDuration(accPath);
                            }
                            return result;
                        }
                    });
        }

        Subscription subscription = downloadTask.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer progress) {
                        super.onNext(progress);
                        CLog.d(TAG, "下载work - loadAllTrackAudio: onNext()");
                        mRootView.loadMediaProgress(progress, null);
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

    /**
     * 开始录制音频
     */
    public void startRecord(boolean isUseWavEncode) {
        // The sing count is sent before the recorder is set up, so it is counted even when
        // recording then fails to start.
        addSongSingNum();
        // startRecordingByMode runs only when initRecordingStudio returns true, because of
        // short-circuit evaluation of the condition.
        boolean createRes = mRecordController.initRecordingStudio(isUseWavEncode);
        if (createRes && mRecordController.startRecordingByMode(isUseWavEncode)) {
            // Set only when recording started. On failure beginRecordTime keeps its previous
            // value.
            beginRecordTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 暂停当前播放的和弦音频
     */
    public void pauseSoundPool() {
        mRecordController.resumeChord();
    }

    /*录制取消*/
    public void recordingCancel() {
        // The project id is captured now. A later setmPlaySingProjectId call therefore cannot
        // change which directory the io-thread deletion removes.
        final String projectId = mPlaySingProjectId;
        // With no observeOn, the deletion result is logged on the io thread.
        mSubscriptions.add(Observable.just(0)
                .map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return RecordStorage.getInstance().deleteRecordDir(projectId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorToastSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        super.onNext(result);
                        CLog.d(TAG, "删除结果 " + result);
                    }
                }));
    }

    /***
     * 放弃录制
     */
    public void giveUpRecord() {
        // Unlike onDestroy, this only stops the controller. Downloads and subscriptions keep
        // running.
        if (mRecordController != null) {
            mRecordController.stopAll();
        }
    }

    @Override
    public void onDestroy() {
        cancelAllDownload();
        //资源回收，停止当前所有正在录制的流程
        mRecordController.stopRecord();
        super.onDestroy();
    }

    /*获取伴奏时长*/
    public float getAudioDuration() {
        return mAudioDuration;
    }

    /**
     * 录制收尾工作
     */
    public int completeRecord() {
        // Falls back to 44100 when there is no controller; otherwise returns whatever
        // completeRecord returns.
        return mRecordController != null ?
                mRecordController.completeRecord() : 44100;
    }

    /**
     * 取消所有下载
     */
    public void cancelAllDownload() {
        // Rhythm downloads are cancelled by their fixed task name and through the shared
        // mSubscriptions set.
        RhythmDownloader.cancelTask("playsing_downloader");
        RhythmDownloader.unsubscribeAll(mSubscriptions);

        WorkGifPlayer.getInstance();
    }

    /**
     * 检查存储空间，不足时提示
     */
    public void checkStorage() {
        // Observable.just receives a value that is already computed, so hasEnoughSpace runs at
        // once on the calling thread. The schedulers only move the delivery of that result. Only a
        // false result shows the message, and errors are ignored.
        Subscription subscription = Observable.just(SdCardSizeUtils.hasEnoughSpace(300))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean enough) {
                        if (!enough) {
                            SnackbarUtils.showMessage("你的存储空间不足，请先清理你的SD卡内容");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Loads everything the screen needs in one chain: the parameter check, then the song, then the
     * config and instrument list together, then key-scale data, and finally dispatch to the view
     * on the main thread. A failure at any step ends the chain in onError. The cover download at
     * the end starts right away and does not depend on the chain.
     */
    public void loadData(final RecordState2 state) {
        Observable<Boolean> observableParams = checkParams(state);
        Observable<PlaySingSongInfo> observableSong = observableParams
                .flatMap(new Func1<Boolean, Observable<PlaySingSongInfo>>() {
                    @Override
                    public Observable<PlaySingSongInfo> call(Boolean aBoolean) {
                        if (aBoolean) {
                            String songId;
                            // This assigns mFromLocalData and then tests it. getPlaySingConfigData
                            // and the next step read the flag. A finished state takes the song
                            // from the saved record, so getPlaySingSongById finds equal ids and
                            // returns mSong with no network call.
                            if (mFromLocalData = state.isFinished()) {
                                Record record = state.getRecord();
                                mRecord = record;
                                mSong = record.getSong();
                                songId = String.valueOf(record.getSong().getSongid());
                            } else {
                                // For a live session the state's source path serves as the song
                                // id.
                                songId = state.getSourcePath();
                            }
                            return getPlaySingSongById(songId);
                        }
                        // A failed check becomes an error, which reaches the subscriber's onError
                        // below.
                        return Observable.error(new IllegalArgumentException("参数错误"));
                    }
                });

        Observable<PlaySingSettings> observableSettings = observableSong
                .flatMap(new Func1<PlaySingSongInfo, Observable<PlaySingSettings>>() {
                    @Override
                    public Observable<PlaySingSettings> call(PlaySingSongInfo songInfo) {
                        // mSong must be set before getAllDataObservable runs, because
                        // getInstrumentData reads mSong's speed.
                        mSong = songInfo;
                        String url = null;
                        Record record = null;
                        // Local data passes the record, so the config is read from its draft file.
                        // Otherwise the target path is the config url.
                        if(mFromLocalData) {
                            record = state.getRecord();
                        } else {
                            url = state.getTargetPath();
                        }
                        return getAllDataObservable(url, record);
                    }
                });

        Subscription observableList = observableSettings
                .map(new Func1<PlaySingSettings, PlaySingSettings>() {
                    @Override
                    public PlaySingSettings call(PlaySingSettings settings) {
                        //设置生效
                        ConfigModel configModel = settings.getConfigModel();
                        // This runs on io before the main-thread dispatch, so
                        // mUsePlaySingConfigObj and mMelpInfo are already set when onNext runs.
                        mUsePlaySingConfigObj = configModel.getPlayInfo().getPlaySingConfig();
                        configModel.getPlayInfo().getEvents();
                        processMelpInfo();
                        return settings;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<PlaySingSettings>() {
                    @Override
                    public void onNext(PlaySingSettings playSingSettings) {
                        super.onNext(playSingSettings);
                        // dispatchMelpInfo hands the song, the config and mMelpInfo to the view,
                        // in that order.
                        dispatchMelpInfo(playSingSettings.getConfigModel(), mInstrumentConfig2s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
        mSubscriptions.add(observableList);
        // 获取画面
        downloadWorkCover(state);
    }

    /**
     * The caller supplies the song, so nothing is fetched. Only the key-scale data is built on io
     * and then dispatched to the view on the main thread. The single onNext(null) is what triggers
     * the dispatch.
     */
    public void loadDataWithoutInstrument(final PlaySingSongInfo songInfo) {
        this.mSong = songInfo;
        Observable<Object> task = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                processMelpInfo();
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
        mSubscriptions.add(task
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    mView.dispatchMelpInfo(mMelpInfo);
                }, Throwable::printStackTrace)
        );
    }

    /**
     * The instrument list must not be empty, because only its first instrument is loaded. The list
     * is registered with InstrumentManager before the task starts, because initSetting reads the
     * instruments from there.
     */
    public void loadLocalDataForGuide(PlaySingSongInfo song, PlaySingConfig config, List<InstrumentConfig2> instruments) {
        this.mSong = song;

        final InstrumentConfig2 instrument = instruments.get(0);
        final String id = instrument.getId();
        InstrumentManager.getInstance().setInstruments(instruments);
        Observable<Object> task = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // processMelpInfo must run before initSetting, which reads mMelpInfo's key scales
                // to build chord lists.
                processMelpInfo();
                initSetting(config);
                // The first instrument's current rhythm, as chosen by initSetting, decides which
                // folder receives the bundled chord assets.
                String rhythmUrl = mInstrumentSetting.get(id).getCurRhythmConfig().getUrl();
                File rhythmDir = PlaySingFileUtils.getSongDir(rhythmUrl);
                FileUtil2.copyAssets(ArmsUtils.getContext(), rhythmDir.getAbsolutePath(), "playsing_magic_piano_chord");
                // With rebuildChord true, speed variants are generated if the setting has a
                // non-zero speed. The listener does nothing, so the view dispatch does not wait
                // for SoundPool loading.
                reloadSoundResource(id, true, new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int i, int i1) {

                    }
                });
                // This value is emitted after reloadSoundResource returns, and it triggers the
                // view dispatch in onNext.
                subscriber.onNext(null);
            }
        });
        mSubscriptions.add(task.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        CLog.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CLog.d(TAG, "error");
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.dispatchMelpInfo(mMelpInfo);
                    }
                }));
    }

    /**
     * 加载内置资源
     */
    public void loadBuildInRes() {
        // Copying happens only while the manager is disabled. Success enables the manager and
        // records the copy in prefs; failure disables it and records false.
        if (!MagicPlaysingManager.getInstance().isEnabled()) {
            Observable<Object> task = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        FileUtil2.copyAssetsFromDir(ArmsUtils.getContext(),
                                StorageDirs.getMagicBuildinDir().getAbsolutePath(),
                                "BuiltinResource");
                        // The task emits no values, so the subscriber acts only on completion or
                        // error.
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            });
            mSubscriptions.add(task.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSubscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            PrefsHelper.setMagicBuildinCopied(true);
                            MagicPlaysingManager.getInstance().setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            PrefsHelper.setMagicBuildinCopied(false);
                            MagicPlaysingManager.getInstance().setEnabled(false);
                        }
                    })
            );
        }
    }

    private void initSetting(PlaySingConfig playSingConfig) {
        // Settings saved in an earlier session are the starting point. A missing or unreadable
        // file gives null, which is replaced by an empty map.
        mInstrumentSetting = readInstrumentSettings();
        if (mInstrumentSetting == null) {
            mInstrumentSetting = new HashMap<>();
        }

        // For a new recording, stored speed and pitch are reset to 0 and chord lists are rebuilt.
        // A re-recording keeps them. mMelpInfo must already be built.
        if (!mIsReRecord) {
            for (Map.Entry<String, PlaySingSetting> entry : mInstrumentSetting.entrySet()) {
                PlaySingSetting setting = entry.getValue();
                if (setting != null) {
                    setting.setAdjustSpeed(0);
                    setting.setAdjustPitch(0);
                    setting.generateChordList(this.mMelpInfo.getKeyScales());
                }
            }
        }
        List<InstrumentConfig2> instruments = InstrumentManager.getInstance().getInstruments();
        if (instruments == null) {
            return;
        }
        // Each instrument known to InstrumentManager gets an entry, either its stored setting or a
        // new one. A stored rhythm is looked up again by id in the instrument's current rhythm
        // list, so a rhythm that is no longer offered falls back to the first entry. A new setting
        // starts on the first rhythm.
        for (InstrumentConfig2 instrument : instruments) {
            PlaySingSetting setting = getSetting(instrument.getId());
            PlaySingSetting playSetting = null;
            if (setting == null) {
                playSetting = new PlaySingSetting();
            } else {
                playSetting = setting;
            }
            List<RhythmConfig> rhythmConfigs = instrument.getRhythmFingeringList();
            if (playSetting.getCurRhythmConfig() != null) {
                RhythmConfig last = playSetting.getCurRhythmConfig();
                RhythmConfig config = getRhythmConfigById(rhythmConfigs, last.getRhythmId());
                playSetting.setCurRhythmConfig(config);
            } else {
                playSetting.setCurRhythmConfig(getRhythmConfigById(rhythmConfigs, -1));
            }
            playSetting.generateChordList(this.mMelpInfo.getKeyScales());
            mInstrumentSetting.put(instrument.getId(), playSetting);
        }

        // Server overrides apply to each instrument. The map lookups succeed because the loop
        // above put in one entry per instrument. Speed is scaled by 5, so a speed offset of 2
        // gives an adjust speed of 10, and chord lists are rebuilt for the new values.
        if (mUsePlaySingConfigBool && playSingConfig != null) {
            for (InstrumentConfig2 instrument : InstrumentManager.getInstance().getInstruments()) {
                mInstrumentSetting.get(instrument.getId()).setAdjustSpeed(playSingConfig.getSpeedOffset() * 5);
                mInstrumentSetting.get(instrument.getId()).setAdjustPitch(playSingConfig.getPitchLevel());
                mInstrumentSetting.get(instrument.getId()).generateChordList(this.mMelpInfo.getKeyScales());
            }

            String instrumentId = playSingConfig.getInstrumentId();
            // The rhythm choice applies only to an instrument that the config names and that
            // appears in the list. Otherwise the settings keep the rhythms picked above.
            if (TextUtils.isEmpty(instrumentId)) {
                return;
            }
            InstrumentConfig2 instrument = null;
            for (int i = 0; i < instruments.size(); i++) {
                if (TextUtils.equals(instrumentId, instruments.get(i).getId())) {
                    instrument = instruments.get(i);
                    break;
                }
            }
            // 如果服务器配置没有这个乐器信息，用默认本地信息
            if (instrument == null) {
                return;
            }
            List<RhythmConfig> fingering = instrument.getRhythmFingeringList();
            PlaySingSetting setting = mInstrumentSetting.get(instrumentId);
            if (setting == null) {
                return;
            }
            String rhythmId = playSingConfig.getRhythmId();

            for (int i = 0; i < fingering.size(); i++) {
                RhythmConfig rhythmConfig = fingering.get(i);
                // Ids are compared as strings, so rhythm id 3 matches "3" but not "03". If nothing
                // matches, the current rhythm stays.
                if (TextUtils.equals(String.valueOf(rhythmConfig.getRhythmId()), rhythmId)) {
                    setting.setCurRhythmConfig(rhythmConfig);
                    break;
                }
            }
        }
    }

    /**
     * When non-empty, getInstrumentData returns this list instead of calling the API.
     */
    private List<InstrumentConfig2> mInstrumentConfig2s;

    private Observable<PlaySingSettings> getAllDataObservable(final String url, final Record record) {

        // zip subscribes to both sources and pairs the config with the instrument list. If either
        // source fails, the combined stream fails too.
        return Observable.zip(getPlaySingConfigData(url, record),
                getInstrumentData(mSong),
                new Func2<ConfigModel, List<InstrumentConfig2>, PlaySingSettings>() {
                    @Override
                    public PlaySingSettings call(ConfigModel configModel, List<InstrumentConfig2> instrumentConfig2s) {
                        CLog.d(TAG, "the cdn url: " + url + ", pull configModel " + url);
                        PlaySingSettings settings = new PlaySingSettings();
                        settings.setConfigModel(configModel);
                        settings.setInstrumentConfigs(instrumentConfig2s);
                        // The loaded config is also stored in the work info when one has been set.
                        if (mWorkInfo != null) {
                            mWorkInfo.setConfigModel(configModel);
                        }
                        return settings;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    private Observable<ConfigModel> getPlaySingConfigData(String cdnUrl, final Record record) {
        // A live session fetches the config from the url. Local data reads it from the draft's
        // config path, so the record and its draft must be non-null then.
        if (mFromLocalData == false) {
            return mPlaySingAPI.loadConfig(cdnUrl);
        } else {
            return Observable.just(PlaySingFileUtils.readConfigModel(record.getPlaySingDraft().getmPlaysingRecordStrConfigPath()));
        }
    }

    private Observable<PlaySingSongInfo> getPlaySingSongById(String songId) {
        // mSong is reused when its id, as a string, equals songId. For example, a saved record
        // whose song id is 42 looks up "42" and gets mSong back. Otherwise the API is asked.
        if (mSong != null &&
                TextUtils.equals(songId, String.valueOf(mSong.getSongid()))) {
            return Observable.just(mSong);
        }
        return mPlaySingAPI.getSong(songId);
    }

    private Observable<List<InstrumentConfig2>> getInstrumentData(PlaySingSongInfo songInfo) {
        // A cached non-empty list wins. Otherwise the main instrument set is requested with
        // mSong's speed and the given song's beat; in loadData both are the same song, since mSong
        // was just set to it.
        if (mInstrumentConfig2s != null && (mInstrumentConfig2s.size() != 0)) {
            return Observable.just(mInstrumentConfig2s);
        }
        return mPlaySingAPI.getInstruments("main", String.valueOf(mSong.getSpeed()), songInfo.getBeat());
    }

    /**
     * Deserializes the settings map from the app-private file. Each failure is logged and gives
     * null. Only the Map type is checked at runtime, not its key and value types.
     */
    private Map<String, PlaySingSetting> readInstrumentSettings() {
        Map<String, PlaySingSetting> instrumentSetting = null;
        ObjectInputStream inAndroid = null;
        try {
            FileInputStream fis = ArmsUtils.getContext().openFileInput(INSTRUMENT_SETTINGS_FILE_NAME);
            inAndroid = new ObjectInputStream(fis);
            instrumentSetting = (Map<String, PlaySingSetting>) inAndroid.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            FileUtil2.closeQuietly(inAndroid);
        }
        return instrumentSetting;
    }

    public void saveInstrumentSettings(final Map<String, PlaySingSetting> settings) {
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Nothing is written when ValidationUtils.isNull is true for the map.
                if (ValidationUtils.isNull(settings)) {
                    return;
                }
                ObjectOutputStream oosAndroid = null;
                try {
                    // MODE_PRIVATE replaces the file's content, so the saved map fully replaces
                    // what readInstrumentSettings loads next time.
                    FileOutputStream fos = ArmsUtils.getContext().openFileOutput(INSTRUMENT_SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
                    oosAndroid = new ObjectOutputStream(fos);
                    oosAndroid.writeObject(settings);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    FileUtil2.closeQuietly(oosAndroid);
                    // Completion is sent from finally, so the subscriber completes even after a
                    // write error. It never receives a value.
                    subscriber.onCompleted();
                }
            }
        });
        // With no observeOn, completion is delivered on the io thread.
        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorToastSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 最新的数据处理
     */
    private void processMelpInfo() {
        // Without a song the previous mMelpInfo is kept. Otherwise key-scale data is built from
        // the song and its chord data. initSetting, playChord and reloadSoundResource all read the
        // result.
        if (mSong == null) {
            return;
        }
        KeyScaleConfig keyScaleConfig = InstrumentConfigUtils.buildPlayController(mSong, mSong.getChord());
        this.mMelpInfo = keyScaleConfig;
    }

    private void dispatchMelpInfo(ConfigModel configModel, List<InstrumentConfig2> instrumentConfig2s) {
        mRootView.setSong(mSong);
        mRootView.setConfigModel(configModel);
        mRootView.dispatchMelpInfo(mMelpInfo);
    }

    /**
     * 处理播放和弦
     *
     * @param chordName    和弦名称
     * @param instrumentId 乐器id
     */
    public void playChord(String chordName, String instrumentId) {
        // The playback rate is (keyOffset + adjustSpeed) / keyOffset. With keyOffset 100, an
        // adjustSpeed of 10 gives 1.1 and -10 gives 0.9. The float speed makes the division
        // fractional. mMelpInfo and a setting for instrumentId must exist.
        int keyOffset = mMelpInfo.getKeyOffset();
        float adjustSpeed = mInstrumentSetting.get(instrumentId).getAdjustSpeed();
        mRecordController.playChordAtSpeed(chordName, (keyOffset + adjustSpeed) / keyOffset);
    }

    /**
     * 下载乐器设置项的指法
     */
    public void downloadFingeringDetail(String instrumentId, List<InstrumentConfig2.RhythmConfig> rhythmList,
                                        DownloadCallback downloadListener) {
        // Unknown instruments are ignored. The shared mSubscriptions set is handed to
        // RhythmDownloader.unsubscribeAll before the new downloader is created with it.
        InstrumentConfig2 instrument = InstrumentManager.getInstance().findInstrumentById(instrumentId);
        if (instrument == null) {
            return;
        }
        RhythmDownloader.unsubscribeAll(mSubscriptions);
        // 加载完前奏，和弦之后，再加载独立设置的指法节奏的和弦
        RhythmDownloader rhythmDownloader = new RhythmDownloader(mSubscriptions, new FingeringDownloadListener(this, downloadListener,
                instrumentId, rhythmList));
        // The end rhythm list must not be empty. The download list is ordered special rhythms,
        // then the first end rhythm, then the requested rhythms, and the song's MP3 is passed
        // along.
        InstrumentConfig2.RhythmConfig rhythmEnd = instrument.getRhythmEndList().get(0);
        List<InstrumentConfig2.RhythmConfig> allRhythm = new ArrayList<>();
        allRhythm.addAll(instrument.getRhythmSpecialList());
        allRhythm.add(rhythmEnd);
        allRhythm.addAll(rhythmList);
        // Results come back through FingeringDownloadListener, which reloads chords without
        // rebuilding speed variants.
        rhythmDownloader.downloadRhythms(allRhythm, mSong.getMp3());
    }

    /**
     * Instrument most recently passed to downloadInstrument. InstrumentLoadListener compares
     * against it, so only the latest download's load time is reported.
     */
    String mDownloadingInstrumentId;

    /**
     * 下载乐器
     * <p>
     * invoke #reloadSoundResource
     */
    public void downloadInstrument(String instrumentId) {
        // An unknown id returns before anything is cancelled.
        InstrumentConfig2 instrument = InstrumentManager.getInstance().findInstrumentById(instrumentId);
        if (instrument == null) {
            return;
        }
        DownloadRequestManager registry = DownloadRequestManager.getInstance();
        // cancelAll runs on the shared manager, which also holds the accompaniment requests added
        // under TAG.
        registry.cancelAll();
        mDownloadingInstrumentId = instrumentId;
        // mInstrumentSetting needs a setting for this id. Only its current rhythm is fetched, in
        // addition to the special and end rhythms.
        PlaySingSetting setting = mInstrumentSetting.get(instrumentId);
        List<InstrumentConfig2.RhythmConfig> rhythmList = new ArrayList<>();
        rhythmList.add(setting.getCurRhythmConfig());

        // Start time for the load-time report sent when SoundPool loading completes.
        final long beginTime = SystemClock.elapsedRealtime();
        ActionNodeReport.reportClick("创作流程_创作准备页", "乐器下载开始", MapUtil.toMultiMap(
                MapUtil.KV.of("procid", mProcId)
        ));
        // 加载完前奏，和弦之后，再加载独立设置的指法节奏的和弦
        RhythmDownloader.unsubscribeAll(mSubscriptions);
        // Same list order as downloadFingeringDetail. Success goes through
        // InstrumentDownloadListener, which rebuilds speed variants before loading.
        RhythmDownloader rhythmDownloader = new RhythmDownloader(mSubscriptions,
                new InstrumentDownloadListener(this, instrumentId, beginTime));
        InstrumentConfig2.RhythmConfig rhythmEnd = instrument.getRhythmEndList().get(0);
        List<InstrumentConfig2.RhythmConfig> allRhythm = new ArrayList<>();
        allRhythm.addAll(instrument.getRhythmSpecialList());
        allRhythm.add(rhythmEnd);
        allRhythm.addAll(rhythmList);
        rhythmDownloader.downloadRhythms(allRhythm, mSong.getMp3());
        CLog.d(TAG, "下载乐器 id：" + instrumentId);
    }

    /**
     * 按节奏id查找节奏配置，rhythmId为-1或找不到时返回第一个
     */
    private RhythmConfig getRhythmConfigById(List<RhythmConfig> rhythms, int rhythmId) {
        RhythmConfig config = null;
        // The list must not be empty, because its first element is read before any check. That
        // element is also the fallback for -1 and for an id that is not found; for example, ids
        // [5, 7] with 9 give the entry for 5.
        config = rhythms.get(0);
        if (rhythmId == -1) {
            return config;
        }
        for (RhythmConfig rhythm : rhythms) {
            if (rhythmId == rhythm.getRhythmId()) {
                return rhythm;
            }
        }

        return config;
    }

    private FingeringDetail getFingeringDetail(FingeringConfig fingeringConfig, String detailId) {
        // Returns the first detail whose id equals detailId, or null. Details with a null id never
        // match.
        for (FingeringDetail detail : fingeringConfig.getDetail()) {
            if (detail.getId() != null && detail.getId().equals(detailId)) {
                return detail;
            }
        }
        return null;
    }

    /**
     * 重新加载乐器的和弦资源，加载完成后发出true
     */
    public Observable<Boolean> reloadSoundResourceObservable(final String instrumentId, final boolean rebuildChord) {
        // Nothing runs until subscription. The true value and completion come from the SoundPool
        // load callback, not from reloadSoundResource returning, so they arrive on whatever thread
        // SoundPool calls back on.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                reloadSoundResource(instrumentId, rebuildChord, new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    public void reloadSoundResource(String instrumentId, boolean rebuildChord, SoundPool.OnLoadCompleteListener listener) {
        Log.d(TAG, "reloadSoundResource().......... thread=" + Thread.currentThread().getName());
        // The instrument must be known and must have a setting with a current rhythm. The chord
        // list is copied, so later edits to the setting's list do not change this load.
        InstrumentConfig2 instrument = InstrumentManager.getInstance().findInstrumentById(instrumentId);
        instrument.generateAllRhythmList();
        PlaySingSetting setting = mInstrumentSetting.get(instrumentId);
        File fingeringDir = PlaySingFileUtils.getSongDir(setting.getCurRhythmConfig().getUrl());
        List<KeyScale> chordList = new ArrayList<>(setting.getChordList());
        // 终结符和弦固定
        InstrumentConfig2.RhythmConfig rhythmEnd = instrument.getRhythmEndList().get(0);
        // The end chord folder always comes from the first end rhythm, whatever rhythm is current.
        File endFingeringDir = null;
        if (rhythmEnd != null) {
            endFingeringDir = PlaySingFileUtils.getSongDir(rhythmEnd.getUrl());
        }
        Log.d(TAG, "reloadSoundResource() .... rebuild speed chord start fingeringDir=" + fingeringDir.getAbsolutePath());
        // Speed variants are built only when requested and the speed is non-zero. A zero speed
        // plays the original files.
        if (rebuildChord && (setting.getAdjustSpeed() != 0)) {
            List<InstrumentConfig2.RhythmConfig> rhythms = new ArrayList<>();
            rhythms.add(setting.getCurRhythmConfig());
            for (InstrumentConfig2.RhythmConfig rhythm : rhythms) {
                File dir = PlaySingFileUtils.getSongDir(rhythm.getUrl());
                for (KeyScale chord : chordList) {
                    String chordName = chord.getChordName();
                    File chordFile = new File(dir, chordName + ".mp3");
                    // A chord with no base <name>.mp3 in the rhythm folder is skipped.
                    if (!FileUtil2.fileExists(chordFile)) {
                        continue;
                    }
                    if (setting.getAdjustSpeed() == 0) {
                        continue;
                    }
                    String mp3Name = PlaySingFileUtils.getSpeedChordMp3Name2(chordName, mMelpInfo.getKeyOffset(), setting.getAdjustSpeed());
                    String tmpName = PlaySingFileUtils.getSpeedChordTmpName(chordName, mMelpInfo.getKeyOffset(), setting.getAdjustSpeed());
                    File targetFile = new File(dir, mp3Name);
                    File tempFile = new File(dir, tmpName);
                    // An existing variant is reused, so each chord, key offset and speed
                    // combination is converted once per folder.
                    if (FileUtil2.fileExists(targetFile)) {
                        continue;
                    }
                    // Converting into a temp file and renaming it only when it exists keeps a
                    // partial conversion from taking the target name. The existence check above
                    // would otherwise treat such a file as done.
                    FileUtil2.deleteFile(tempFile);
                    // The rate uses the same formula as playChord. With keyOffset 100, a speed of
                    // -20 gives 0.8. The float cast keeps the division fractional.
                    ShortVideo.processBGMSpeed(chordFile.getAbsolutePath(),
                            tempFile.getAbsolutePath(),
                            0,
                            Integer.MAX_VALUE, 44100, false,
                            (mMelpInfo.getKeyOffset() + (float) setting.getAdjustSpeed()) / mMelpInfo.getKeyOffset());
                    Log.d(TAG, "reloadSoundResource() .... adjChordFile path=" + targetFile.getAbsolutePath());
                    if (FileUtil2.fileExists(tempFile)) {
                        tempFile.renameTo(targetFile); // 转换为mp3
                    }
                }
            }
        }
        Log.d(TAG, "reloadSoundResource() .... rebuild speed chord end");
        Log.d(TAG, "reloadSoundResource() .... SoundManager load start");
        // Callers include download callbacks and io tasks. Locking on the presenter keeps two
        // prepareChordTracks calls from overlapping. The listener fires later, when SoundPool
        // finishes loading.
        synchronized (this) {
            mRecordController.prepareChordTracks(instrument, fingeringDir, instrument.getRhythmSpecialList(),
                    endFingeringDir, mMelpInfo.getKeyOffset(), setting.getAdjustSpeed(),
                    chordList, mSong.getEndChord(), listener);
        }
        Log.d(TAG, "reloadSoundResource() .... SoundManager load end");
    }

    /**
     * 播放前奏间奏的方法
     */
    public void playSpecial(String music) {
        // Special tracks are looked up with the current key offset, so mMelpInfo must already be
        // loaded.
        mRecordController.playChordTrackById(mMelpInfo.getKeyOffset(), music);
    }

    /**
     * 播放结束特殊符号的声音
     */
    public void playEndSpecial(String sign) {
        mRecordController.playChordTrack(sign);
    }

    private void addSongSingNum() {
        if (mSong == null) {
            return;
        }
        // No schedulers are set, so the request runs on the subscribing thread unless the API
        // observable sets its own.
        mSubscriptions.add(mPlaySingAPI.addSongSingNum(String.valueOf(mSong.getSongid()))
                .subscribe(new ErrorToastSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer t) {
                        super.onNext(t);
                        CLog.d(TAG, "添加歌曲点唱次数结果 " + t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * 获取设置项
     */
    public PlaySingSetting getSetting(String instrumentId) {
        // Returns null for an unknown id. mInstrumentSetting must already have been created.
        return mInstrumentSetting.get(instrumentId);
    }

    /**
     * 获取录制模式的uicontroller
     */
    public EarphoneAudioController getPlaySingEarphoneController() {
        return mRecordController.getRecordingController();
    }

    /**
     * 获取录制控制类RecordStudio
     */
    public RecordController getRecordingStudio() {
        // Returns null when there is no controller.
        return mRecordController != null ? mRecordController.getRecorder() : null;
    }

    /**
     * 获取系统音量
     */
    public int getSystemVolume() {
        AudioManager audioManager = (AudioManager) ArmsUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获取系统的最大音量
     */
    public int getMaxSystemVolume() {
        AudioManager audioManager = (AudioManager) ArmsUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 设置系统音量
     */
    public void setSystemVolume(int volume) {
        AudioManager audioManager = (AudioManager) ArmsUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        // With flags 0 the music stream volume changes without showing the system volume UI or
        // playing a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public boolean isDownloadedInstrument(String instrumentId) {
        // An unknown instrument counts as not downloaded. Otherwise the check uses the
        // instrument's setting and the current key offset, which speed-variant file names also
        // depend on.
        InstrumentConfig2 config = InstrumentManager.getInstance().findInstrumentById(instrumentId);
        if (config == null) {
            return false;
        }
        return InstrumentConfigUtils.isInstrumentConfigValid(config, mInstrumentSetting.get(instrumentId), mMelpInfo.getKeyOffset());
    }

    public KeyScaleConfig getMelpInfo() {
        return mMelpInfo;
    }

    public void setProcId(String procId) {
        this.mProcId = procId;
    }

    private void checkDownloadSuccess(final OfficialSrcModel officialSrcModel) {
        String fileName = officialSrcModel.getPath();
        fileName = WorkGifPlayer.getInstance().buildVideoPath(fileName);
        // File.length returns 0 for a missing file, so a missing or empty video both count as
        // failed.
        long size = new File(fileName).length();
        if (size > 0) {
            //success
            mRecordController.setOfficialSrcModel(officialSrcModel);
        } else {
            //fail, clear temp cache then download again
            WorkGifPlayer.getInstance().cancelDownload(TAG_DOWNLOAD_PREFIX);

            // The model reaches the controller only when the new download completes. Errors leave
            // it unset.
            mSubscriptions.add(WorkGifPlayer.getInstance().downloadVideo(TAG_DOWNLOAD_PREFIX, officialSrcModel.getPath())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSubscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                            mRecordController.setOfficialSrcModel(officialSrcModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    }));
        }
    }

    private Observable<Integer> getDownloadCafFileObservable(final String url) {
        // Unlike getDownloadFileObservable, the download writes straight to the final CAF path
        // with no temp file. A file already at that path is treated as complete.
        final String saveFilePath = RecordStorage.getInstance().getAccompanyCafPath(mPlaySingProjectId);

        CLog.d(TAG, "开始下载视频地址：" + url + ", 保存本地路径：" + saveFilePath);

        // cache() at the end makes later subscribers share this one download and replay its
        // progress instead of starting another.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                File saveFile = new File(saveFilePath);
                if (saveFile.exists()) {
                    CLog.d(TAG, "缓存命中，直接返回文件");
                    subscriber.onNext(100);
                    subscriber.onCompleted();
                } else {
                    DownloadRequest request = new DownloadRequest(PlaySingDownloadTask.class,
                            url,
                            saveFilePath, new DownloadCallback() {
                        @Override
                        public void onRequestAdded(DownloadRequest request) {
                            CLog.d(TAG, "getDownloadFileObservable onRequestAdded() ");
                        }

                        @Override
                        public void onErrorResponse(int code) {
                            CLog.d(TAG, "getDownloadFileObservable onErrorResponse() ");
                            subscriber.onError(new Exception("下载出错"));
                        }

                        @Override
                        public void onSuccessResponse(Object o) {
                            CLog.d(TAG, "getDownloadFileObservable onSuccessResponse() ");
                            CLog.d(TAG, "下载完成，开始移动文件");
                            subscriber.onNext(100);
                        }

                        @Override
                        public void onDownloadProgress(int progress) {
                            CLog.d(TAG, "getDownloadFileObservable onDownloadProgress() 下载文件进度：" + progress);
                            if (progress != 100) {
                                subscriber.onNext(progress);
                            }
                        }

                        @Override
                        public void onDownloadCancel() {
                            CLog.d(TAG, "getDownloadFileObservable onDownloadCancel() ");
                        }
                    });
                    request.setCategory("download_mel");
                    request.cacheKey = String.valueOf(url);
                    DownloadRequestManager.getInstance().addWithTag(TAG, request);
                }
            }
        }).cache();
    }

    private Observable<Integer> getDownloadFileObservable(final String url, final String fileName, final String saveFileName) {
        CLog.d(TAG, "开始下载视频地址：" + url + ", 保存本地路径：" + fileName);

        // The temp name is the joined url path and the final name is its hash, both in the work
        // temp dir. DownloadFileObservable moves the temp file onto the final one.
        final String tempSavePath = StorageDirs.getWorkTmpDir() + File.separator + fileName;
        final String saveFilePath = StorageDirs.getWorkTmpDir() + File.separator + saveFileName;

        // cache() lets the map in loadAllTrackAudio and any later subscriber share a single
        // download.
        return Observable.create(new DownloadFileObservable(this, saveFilePath,url,tempSavePath)).cache();
    }

    /**
     * 下载背景动画
     */
    private void downloadWorkCover(final RecordState2 state) {
        // Finished states and blank remarks download nothing. Otherwise the remark url is saved as
        // the project's cover image, with no callback.
        if (state.isFinished()) {
            return;
        }
        String coverUrl = state.getRemark();
        if (ValidationUtils.isBlank(coverUrl)) {
            return;
        }
        String savePath = RecordStorage.getInstance().getCoverPath(mPlaySingProjectId);
        CLog.d(TAG, "coverFilePath:" + savePath);
        ImageManager.downloadImage(ArmsUtils.getContext(),
                coverUrl, savePath, null);
    }

    private void preDownloadGifBg() {
        // Completion and errors are ignored. Only a non-empty list leads to a download check.
        ServiceLocator.getInstance().getService(PlaySingAPI.class).getFinishPageGifs(PlaySingAPI.normalType).subscribe(
                new Subscriber<List<OfficialSrcModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<OfficialSrcModel> officialSrcModels) {
                        if (ValidationUtils.isNotEmptyCollection(officialSrcModels)) {
                            int size = officialSrcModels.size();
                            // Math.random() is in [0, 1), so pos runs from 0 to size - 1. For
                            // example, size 4 gives 0 to 3.
                            int pos = (int) (Math.random() * size);
                            OfficialSrcModel officialSrcModel = officialSrcModels.get(pos);
                            //判断是否能下载到本地
                            checkDownloadSuccess(officialSrcModel);
                        }
                    }
                });
    }

    private Observable<Boolean> checkParams(RecordState2 state) {
        // A null state is invalid. Finished states need a saved record; others need a non-empty
        // source path, target path and cover url. Each path emits one Boolean, and loadData turns
        // false into an error.
        if (state == null) {
            return Observable.just(false);
        }
        boolean isFinished = state.isFinished();
        Record record = state.getRecord();
        String sourcePath = state.getSourcePath();
        String targetPath = state.getTargetPath();
        String file = state.getCoverUrl();
        if (isFinished) {
            return Observable.just(record != null);
        }
        return Observable.just(!TextUtils.isEmpty(sourcePath) && !TextUtils.isEmpty(targetPath)
                && !TextUtils.isEmpty(file));
    }

    public Map<String, PlaySingSetting> getInstrumentSetting() {
        return mInstrumentSetting;
    }

    /**
     * 保存歌曲点唱历史
     */
    public void saveSongHistory(final PlaySingSongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        SongCache.getInstance().saveSong(songInfo.toSong());
    }

    /*
    设置变声控制
     */
    public void setMagicRecordingStudio(VideoRecordController magicRecordingStudio) {
        if (mRecordController != null)
            mRecordController.setRecorder(magicRecordingStudio);
    }

    /**
     * Connects the rhythm downloader to the caller of downloadFingeringDetail. Request, error,
     * progress and cancel events are posted to the main thread as runnables that forward to the
     * caller's callback. Success first reloads the chord tracks without rebuilding speed variants.
     * The caller hears of success only after SoundPool has loaded them, through
     * FingeringLoadListener and FingeringSuccessRunnable.
     */
    static class FingeringDownloadListener implements DownloadCallback {
        final PlaySingChorusRecordPresenter presenter;
        final DownloadCallback listener;
        final String instrumentId;
        /**
         * Raw list of the rhythms the caller requested. It is passed back to the view with each
         * progress update.
         */
        final List rhythms;

        FingeringDownloadListener(PlaySingChorusRecordPresenter presenter, DownloadCallback downloadListener, String instrumentId, List<InstrumentConfig2.RhythmConfig> rhythmList) {
            this.presenter = presenter;
            this.listener = downloadListener;
            this.instrumentId = instrumentId;
            this.rhythms = rhythmList;
        }

        @Override
        public void onRequestAdded(DownloadRequest request) {
            Log.d(PlaySingChorusRecordPresenter.TAG, "downloadFingeringDetail onRequestAdded()....");
            // main thread
            CommonUtils.postToMainThread(new RequestAddedRunnable(this, request));
        }

        @Override
        public void onErrorResponse(int code) {
            CommonUtils.postToMainThread(new FingeringErrorRunnable(this, code));
            Log.d(PlaySingChorusRecordPresenter.TAG, "downloadFingeringDetail onErrorResponse()....");
        }

        @Override
        public void onSuccessResponse(Object o) {
            Log.d(PlaySingChorusRecordPresenter.TAG, "downloadFingeringDetail onSuccessResponse()....");
            // The reload runs directly in this callback rather than being posted, and the result
            // object is kept for the later success report.
            presenter.reloadSoundResource(instrumentId, false, new FingeringLoadListener(this, o));
        }

        @Override
        public void onDownloadProgress(int progress) {
            Log.d(PlaySingChorusRecordPresenter.TAG, "downloadFingeringDetail onDownloadProgress()...." + "progress=" + progress);
            CommonUtils.postToMainThread(new FingeringProgressRunnable(this, progress));
        }

        @Override
        public void onDownloadCancel() {
            CommonUtils.postToMainThread(new FingeringCancelRunnable(this));
            Log.d(PlaySingChorusRecordPresenter.TAG, "downloadFingeringDetail onDownloadCancel()....");
        }
    }

    /**
     * Forwards onDownloadCancel to the caller's listener on the main thread, if there is one.
     */
    static class FingeringCancelRunnable implements Runnable {
        final FingeringDownloadListener outer;

        FingeringCancelRunnable(FingeringDownloadListener fingeringDownloadListener) {
            this.outer = fingeringDownloadListener;
        }

        @Override
        public void run() {
            DownloadCallback listener = outer.listener;
            if (listener != null) {
                listener.onDownloadCancel();
            }
        }
    }

    /**
     * Forwards the error code to the caller's callback on the main thread. The view is not told.
     */
    static class FingeringErrorRunnable implements Runnable {
        final FingeringDownloadListener outer;
        final int code;

        FingeringErrorRunnable(FingeringDownloadListener fingeringDownloadListener, int code) {
            this.outer = fingeringDownloadListener;
            this.code = code;
        }

        @Override
        public void run() {
            DownloadCallback listener = outer.listener;
            if (listener != null) {
                listener.onErrorResponse(code);
            }
        }
    }

    /**
     * Each value goes to both the caller and the view, with the instrument id and requested
     * rhythms. The view also gets 100 from FingeringSuccessRunnable after loading.
     */
    static class FingeringProgressRunnable implements Runnable {

        final FingeringDownloadListener outer;
        final int progress;

        FingeringProgressRunnable(FingeringDownloadListener fingeringDownloadListener, int progress) {
            this.outer = fingeringDownloadListener;
            this.progress = progress;
        }

        @Override
        public void run() {
            DownloadCallback listener = outer.listener;
            if (listener != null) {
                listener.onDownloadProgress(progress);
            }
            if (outer.presenter.mView != null) {
                PlaySingRhythmView view = outer.presenter.mView;
                view.onSettingDownloadProgress(outer.instrumentId, outer.rhythms, progress);
            }
        }
    }

    /**
     * Connects downloadInstrument to the view. Progress is posted to the view as it arrives.
     * Success reloads the chord tracks with speed variants rebuilt, and InstrumentLoadListener
     * then reports the final 100. Request and cancel events are only logged. startTime is the
     * download start used for the load-time report.
     */
    static class InstrumentDownloadListener implements DownloadCallback {
        final PlaySingChorusRecordPresenter presenter;
        final String instrumentId;
        final long startTime;

        InstrumentDownloadListener(PlaySingChorusRecordPresenter presenter, String instrumentId, long startTime) {
            this.presenter = presenter;
            this.instrumentId = instrumentId;
            this.startTime = startTime;
        }

        @Override
        public void onRequestAdded(DownloadRequest request) {
            CLog.d(PlaySingChorusRecordPresenter.TAG, "downloadInstrument onRequestAdded()....");
        }

        @Override
        public void onErrorResponse(int code) {
            CLog.e(PlaySingChorusRecordPresenter.TAG, "downloadInstrument onErrorResponse()...." + " instrument " + instrumentId);
            // Only code 5 reaches the view. Other codes are only logged.
            if (code == 5) {
                CommonUtils.postToMainThread(new InstrumentErrorRunnable(this, code));
            }
        }

        @Override
        public void onSuccessResponse(Object o) {
            CLog.d(PlaySingChorusRecordPresenter.TAG, "downloadInstrument onSuccessResponse()....");
            presenter.reloadSoundResource(instrumentId, true, new InstrumentLoadListener(this));
        }

        @Override
        public void onDownloadProgress(int progress) {
            CLog.d(PlaySingChorusRecordPresenter.TAG, "downloadInstrument onDownloadProgress()...." + "progress=" + progress);
            CommonUtils.postToMainThread(new InstrumentProgressRunnable(this, progress));
        }

        @Override
        public void onDownloadCancel() {
            CLog.d(PlaySingChorusRecordPresenter.TAG, "onDownloadCancel()....");
        }
    }
}
