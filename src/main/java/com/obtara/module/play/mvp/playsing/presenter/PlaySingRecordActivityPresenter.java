/*
 * Drives the sing-along recording screen: it loads a song, its instruments and the server play
 * settings, keeps per-instrument settings, downloads and loads chord sounds, and forwards
 * recording calls to a PlaySingRecordController. loadData runs one RxJava chain on io threads that
 * fetches the song, zips the server config with the instrument list, registers the instruments,
 * builds mMelpInfo and runs initSetting before the view is updated on the main thread. Later calls
 * such as reloadSoundResource, playChord and downloadInstrument read mInstrumentSetting, mMelpInfo
 * and mSong, so a load method must run first. The package's download callbacks and notifiers read
 * mView, mDownloadingInstrumentId and mProcId directly.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.video.ShortVideo;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.view.PlaySingBaseView;
import com.obtara.module.play.view.PlaySingView;
import com.obtara.module.play.mvp.model.OfficialSrcModel;
import com.obtara.module.play.mvp.playsing.activity.PlaySingRecordActivity;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.controller.InstrumentManager;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.controller.PlaySingRecordController;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.controller.RhythmDownloader;
import com.obtara.module.play.mvp.playsing.controller.WorkGifPlayer;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequestManager;
import com.obtara.module.play.mvp.playsing.magicplay.MagicPlaysingManager;
import com.obtara.module.play.mvp.playsing.model.FingeringConfig;
import com.obtara.module.play.mvp.playsing.model.FingeringDetail;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSettings;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaysingGift;
import com.obtara.module.play.mvp.playsing.model.PlaysingSongInfoWrapper;
import com.obtara.module.play.mvp.playsing.record.RecordController;
import com.obtara.module.play.mvp.playsing.record.VideoRecordController;
import com.obtara.module.play.mvp.playsing.record.cache.SongCache;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.record.recording.controller.EarphoneAudioController;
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

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import com.obtara.common.sdk.prefs.PrefsHelper;

public class PlaySingRecordActivityPresenter extends BasePresenter<PlaySingBaseView, PlaySingView> {

    private static final String TAG = "PlaySingRecordActvityP";
    /**
     * Settings are serialized to one of two app-private files; readInstrumentSettings and
     * saveInstrumentSettings pick the second when isMagicMode(mRecordMode) is true, so the two
     * record modes never share stored settings.
     */
    private static final String INSTRUMENT_SETTINGS_FILE_NAME = "CLAW_INSTRUMENT_SETTINGS_1";
    private static final String INSTRUMENT_SETTINGS_MAGIC_FILE_NAME = "CLAW_INSTRUMENT_SETTINGS_2";

    /**
     * Kept apart from the inherited mSubscriptions: in this class only loadSonginfoWrapper adds to
     * it, and onDestroy clears it after the parent's onDestroy has run.
     */
    protected CompositeSubscription mCustomSubscriptions = new CompositeSubscription();
    /**
     * Package-private so the download callbacks and notifiers in this package can reach the view;
     * those classes skip their update when it is null.
     */
    PlaySingView mView;

    private PlaySingRecordController mRecordController;
    private KeyScaleConfig mMelpInfo;
    /**
     * Maps each instrument id to its setting (current rhythm, speed and pitch adjustment, chord
     * list), built by initSetting from the saved file plus every registered instrument.
     * reloadSoundResource, playChord and downloadInstrument look entries up directly, so the id
     * must have been registered before initSetting ran.
     */
    private Map<String, PlaySingSetting> mInstrumentSetting;
    private List<InstrumentConfig2> mInstrumentConfig2s;
    private PlaySingSongInfo mSong;
    /**
     * Set from the usePlaySingConfig constructor argument; when false, initSetting zeroes the
     * saved speed and pitch adjustments of every stored setting.
     */
    private boolean mIsReRecord = false;
    /**
     * Set by loadData; together with a non-null config object, it makes initSetting apply the
     * config's speed, pitch, instrument and rhythm.
     */
    private boolean mUsePlaySingConfigBool;
    /**
     * Starts as the config passed to loadData, but getAllDataObservable replaces it whenever the
     * server config carries play info, so initSetting and dispatchMelpInfo then see the server's
     * values.
     */
    PlaySingConfig mUsePlaySingConfigObj ;
    String mUsePlaySingConfigUrl ;
    private String playSingProjectId;
    /**
     * Read by processMelpInfo and by the settings file choice through isMagicMode; change it with
     * setRecordMode before calling switchRecordMode so the chord list is rebuilt for the new mode.
     */
    private int mRecordMode = 6;
    PlaySingAPI mPlaySingAPI = ServiceLocator.getInstance().getService(PlaySingAPI.class);
    private static final String TAG_DOWNLOAD_PREFIX = "gif_download_tag_";
    /**
     * Instrument currently being downloaded; downloadInstrument ignores a second request for this
     * id. cancelInstrumentDownLoad and InstrumentErrorNotifier clear it, but a successful download
     * does not, and the timeout and completion reports fire only while the callback's id still
     * equals it.
     */
    String mDownloadingInstrumentId;
    /**
     * Elapsed-realtime value taken when recording last started successfully; 0 means no start yet,
     * which makes calcRecordDurationMs return 0.
     */
    private long beginRecordTime;
    /**
     * Chord playback volume; reloadSoundResource re-reads it from preferences with the same 0.8
     * default, and setInstrumentVolume stores it there.
     */
    private float mInstrumentVolume = 0.8f;

    /**
     * Sent with the download start, timeout and completion reports; set by setProcId.
     */
    String mProcId;

    public PlaySingRecordActivityPresenter(PlaySingView view, Handler frequencyHandler, boolean usePlaySingConfig) {
        this(view, frequencyHandler, usePlaySingConfig, false);
    }

    /**
     * usePlaySingConfig becomes mIsReRecord, which decides whether initSetting keeps the saved
     * speed and pitch; isAccompanied is passed only to the controller.
     */
    public PlaySingRecordActivityPresenter(PlaySingView view, Handler frequencyHandler, boolean usePlaySingConfig, boolean isAccompanied) {
        this.mView = view;
        mRecordController = new PlaySingRecordController(view.getPageActivity(), frequencyHandler, isAccompanied);
        this.mIsReRecord = usePlaySingConfig;
        beginRecordTime = 0;
    }

    /**
     * Loads everything the screen needs for songid. The song comes from mSong when the id matches
     * and from the API otherwise. The flatMap stores the song and sets the project id (first call
     * only) before getAllDataObservable runs, because getInstrumentData reads mSong. The playback
     * config is fetched as a separate side request. The chain's subscription goes into
     * mSubscriptions, and the gif background prefetch starts right after.
     */
    public void loadData(boolean usePlaySingConfig, String songid, PlaySingConfig playSingConfig, final String cdnUrl) {
        this.mUsePlaySingConfigBool = usePlaySingConfig;
        this.mUsePlaySingConfigObj = playSingConfig;
        this.mUsePlaySingConfigUrl = cdnUrl;
        Subscription s = getPlaySingSongById(songid)
                .flatMap(new Func1<PlaySingSongInfo, Observable<PlaySingSettings>>() {
                    @Override
                    public Observable<PlaySingSettings> call(PlaySingSongInfo songInfo) {
                        mSong = songInfo;
                        setPlaySingProjectId(String.valueOf(mSong.getSongid()));
                        mRecordController.setSongInfo(mSong);
                        loadPlayBackData();
                        return getAllDataObservable(cdnUrl, songInfo);
                    }
                })
                .map(new Func1<PlaySingSettings, PlaySingSettings>() {
                    @Override
                    public PlaySingSettings call(PlaySingSettings playSingSettings) {
                        // Skipped when no instruments arrived, and then mMelpInfo and
                        // mInstrumentSetting keep whatever earlier calls left. Order matters:
                        // setInstruments must come before initSetting, which iterates
                        // InstrumentManager's list, and processMelpInfo must too, because
                        // initSetting and isDownloadedInstrument read mMelpInfo.
                        if (!ValidationUtils.isEmptyCollection(mInstrumentConfig2s)) {
                            InstrumentManager.getInstance().setInstruments(mInstrumentConfig2s);
                            processMelpInfo();
                            initSetting(mUsePlaySingConfigObj);
                            //计算乐器是否已经下载过
                            for (int i = 0; i < mInstrumentConfig2s.size(); i++) {
                                InstrumentConfig2 config = mInstrumentConfig2s.get(i);
                                // Progress starts at 100 when the instrument's files already pass
                                // isInstrumentConfigValid for its current setting, and at 0
                                // otherwise; this needs the settings initSetting just built.
                                boolean downloaded = isDownloadedInstrument(config.getId());
                                config.setDownloadProcess(downloaded ? 100 : 0);
                            }
                        }
                        return playSingSettings;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<PlaySingSettings>() {
                    @Override
                    public void onNext(PlaySingSettings playSingSettings) {
                        super.onNext(playSingSettings);
                        // Runs on the main thread after observeOn; passes the song, the effective
                        // config (possibly the server's) and mMelpInfo to the view.
                        dispatchMelpInfo(mUsePlaySingConfigObj, mInstrumentConfig2s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
        mSubscriptions.add(s);
        preDownloadGifBg();
    }


    /**
     * Sets the chosen gif background on the controller once its video file is present. File.length
     * is 0 for a missing file, so both a missing and an empty file trigger a download under the
     * fixed tag, after any earlier download with that tag is cancelled. The model is set only from
     * onCompleted, so a failed download leaves the controller unchanged.
     */
    private void checkDownloadSuccess(final OfficialSrcModel model) {
        String videopath = WorkGifPlayer.getInstance().buildVideoPath(model.getPath());
        File file = new File(videopath);

        if(file.length() > 0 ){
            mRecordController.setOfficialSrcModel(model);
        }else {
            WorkGifPlayer.getInstance().cancelDownload(TAG_DOWNLOAD_PREFIX);
            mSubscriptions.add(
                    WorkGifPlayer.getInstance()
                            .downloadVideo(TAG_DOWNLOAD_PREFIX, model.getPath())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorToastSubscriber<Integer>(){
                                @Override
                                public void onCompleted() {
                                    mRecordController.setOfficialSrcModel(model);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                }
                            })
            );
        }
    }

    /**
     * 获取官方gif背景
     */
    private void preDownloadGifBg() {
        // Fetches the official gif list and hands one random entry to checkDownloadSuccess; errors
        // and completion are ignored, so a failed fetch leaves no background chosen.
        ServiceLocator.getInstance().getService(PlaySingAPI.class)
                .getFinishPageGifs(PlaySingAPI.normalType)
                .subscribe(new Subscriber<List<OfficialSrcModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(List<OfficialSrcModel> models) {
                        if (ValidationUtils.isNotEmptyCollection(models)) {
                            int size = models.size();
                            // Math.random is in [0, 1), so truncating random * size gives an index
                            // from 0 to size - 1; for example, size 3 and random 0.7 give 2.1,
                            // which becomes index 2.
                            double d = Math.random() * size;
                            int i = (int) d;
                            OfficialSrcModel officialSrcModel = models.get(i);
                            checkDownloadSuccess(officialSrcModel);
                        }
                    }

                });
    }

    private void loadPlayBackData() {
        // Only a song with a recommended work that has a config URL gets a playback config loaded;
        // otherwise null is passed to the view when one exists.
        if (mSong != null && mSong.getRecommendWork() != null && mSong.getRecommendWork().getConfig() != null) {
            mSubscriptions.add(getPlaySingConfigData(mSong.getRecommendWork().getConfig())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSubscriber<ConfigModel>() {
                        @Override
                        public void onNext(ConfigModel configModel) {
                            super.onNext(configModel);
                            mView.setPlayBackConfigModel(configModel);
                        }
                    }));
        } else {
            if (mView != null) {
                mView.setPlayBackConfigModel(null);
            }
        }
    }

    /**
     * Prepares the screen from data already in memory, with no network call. The list must be
     * non-empty, because its first instrument is the one whose sounds are loaded. Instruments are
     * registered synchronously before the background work so that initSetting can see them. The
     * mInstrumentConfig2s parameter shadows the field of the same name, and the field is left
     * unchanged.
     */
    public void loadLocalDataForGuide(PlaySingSongInfo song, PlaySingConfig playSingConfig, List<InstrumentConfig2> mInstrumentConfig2s) {
        this.mSong = song;

        final PlaySingConfig finalPlaySingConfig = playSingConfig;
        final List<InstrumentConfig2> finalInstrumentConfig2s = mInstrumentConfig2s;
        final String instrimentId = mInstrumentConfig2s.get(0).getId();

        //load数据
        InstrumentManager.getInstance().setInstruments(finalInstrumentConfig2s);

        //rebuild chord
        Subscription s = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                processMelpInfo();
                initSetting(finalPlaySingConfig);
                // initSetting has just created a setting for every registered instrument, so this
                // lookup finds one; its current rhythm URL decides where the bundled chord files
                // are copied.
                PlaySingSetting setting = mInstrumentSetting.get(instrimentId);
                String chordFingeringUrl = setting.getCurRhythmConfig().getUrl();
                File chordDir = PlaySingFileUtils.getSongDir(chordFingeringUrl);

                //拷贝基础和弦文件
                FileUtil2.copyAssets(ArmsUtils.getContext(), chordDir.getAbsolutePath(), "playsing_magic_piano_chord");

                // The bundled files are copied before reloading so that they are in place for the
                // sound load; the no-op listener means nothing waits for loading to finish, and
                // the view is told as soon as reloadSoundResource returns.
                reloadSoundResource(instrimentId, true, new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                    }
                });

                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io())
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
                });
        mSubscriptions.add(s);
    }


    /**
     * Builds only mMelpInfo, for a song used without instruments, and leaves the settings
     * untouched; the result goes to the view on the main thread, and errors are only printed.
     */
    public void loadDataWithoutInstrument(PlaySingSongInfo song) {
        this.mSong = song;
        Subscription s = Observable
                .create((Observable.OnSubscribe<Object>) subscriber -> {
                    processMelpInfo();
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o->mView.dispatchMelpInfo(mMelpInfo),
                        Throwable::printStackTrace);
        mSubscriptions.add(s);
    }

    private void dispatchMelpInfo(PlaySingConfig usePlaySingConfigObj, List<InstrumentConfig2> playSingHalfInstruments) {
        mView.setSong(mSong);
        mView.setPlaySingConfig(usePlaySingConfigObj);
        mView.dispatchMelpInfo(mMelpInfo);
    }

    /**
     * Rebuilds mMelpInfo from the song's magic chord list in magic mode and from its normal chord
     * list otherwise; with no song it returns, and mMelpInfo keeps its previous value, which may
     * still be null.
     */
    private void processMelpInfo() {
        if (mSong == null) {
            return;
        }
        mMelpInfo = InstrumentConfigUtils.buildPlayController(mSong,
                PlaySingRecordActivity.isMagicMode(mRecordMode)
                        ? mSong.getMagicChord()
                        : mSong.getChord());
    }

    /**
     * Builds mInstrumentSetting in four steps: load the saved map; reset speed and pitch when this
     * is not a re-record; create or refresh a setting for every registered instrument; then
     * overlay the play config if one applies. It needs mMelpInfo built and at least one rhythm for
     * every registered instrument, because getRhythmConfigById takes element 0 as a fallback.
     * Nothing is saved here; saveInstrumentSettings does that.
     */
    private void initSetting(PlaySingConfig usePlaySingConfigObj) {
        //加载配置
        mInstrumentSetting = readInstrumentSettings();

        //空对象
        if (mInstrumentSetting == null) {
            // readInstrumentSettings returns null for a missing or unreadable file, so start from
            // an empty map.
            mInstrumentSetting = new HashMap<>();
        }
        if (!mIsReRecord) {
            //新建配置则重置上次配置
            for (Map.Entry<String, PlaySingSetting> entry : mInstrumentSetting.entrySet()) {
                PlaySingSetting setting = entry.getValue();
                // Null entries are skipped; after the reset, the chord list is regenerated from
                // the current mMelpInfo.
                if (setting != null) {
                    //节奏和配置不lose
                    setting.setAdjustSpeed(0);
                    setting.setAdjustPitch(0);
                    setting.generateChordList(mMelpInfo.getKeyScales());
                }
            }
        }

        //新的乐器直接新建配置，如果新建配置则重置上次配置
        List<InstrumentConfig2> instruments = InstrumentManager.getInstance().getInstruments();
        if (instruments == null) {
            return;
        }
        for (InstrumentConfig2 instrument : instruments) {
            // getSetting reads the map just loaded, so a saved setting is reused, and an
            // instrument not seen before gets a fresh PlaySingSetting.
            PlaySingSetting setting = getSetting(instrument.getId());
            if (setting == null) {
                setting = new PlaySingSetting();
            }
            List<InstrumentConfig2.RhythmConfig> rhythms = instrument.getRhythmFingeringList();
            // The saved rhythm is looked up again by id in the instrument's current rhythm list,
            // so the stored object is replaced by the current one. An id no longer listed falls
            // back to the first rhythm, and so does a setting with no rhythm yet.
            if (setting.getCurRhythmConfig() != null) {
                int curRhythmId = setting.getCurRhythmConfig().getRhythmId();
                setting.setCurRhythmConfig(getRhythmConfigById(rhythms, curRhythmId));
            } else {
                setting.setCurRhythmConfig(getRhythmConfigById(rhythms, -1)); //设置默认节奏
            }

            setting.generateChordList(mMelpInfo.getKeyScales());
            mInstrumentSetting.put(instrument.getId(), setting);
        }

        //使用micplaysing 配置
        if (mUsePlaySingConfigBool && usePlaySingConfigObj != null) {
            //配置所有乐器
            List<InstrumentConfig2> instrumentConfig2s = InstrumentManager.getInstance().getInstruments();
            for (InstrumentConfig2 instrument : instrumentConfig2s) {
                // Every registered instrument gets the config's speed offset multiplied by 5 and
                // its pitch level; for example, a speed offset of 2 becomes an adjustSpeed of 10.
                // The loop above put an entry for each instrument of this list.
                mInstrumentSetting.get(instrument.getId()).setAdjustSpeed(usePlaySingConfigObj.getSpeedOffset() * 5);
                mInstrumentSetting.get(instrument.getId()).setAdjustPitch(usePlaySingConfigObj.getPitchLevel());
                mInstrumentSetting.get(instrument.getId()).generateChordList(mMelpInfo.getKeyScales());
            }

            //配置 乐器和节奏
            String instrumentid = usePlaySingConfigObj.getInstrumentId();
            // Speed and pitch still apply when the config names no instrument; only the instrument
            // and rhythm choice is skipped.
            if (TextUtils.isEmpty(instrumentid)) {
                return;
            }

            //配置playsing的乐器配置
            InstrumentConfig2 instrument = null;
            for (int i = 0; i < instruments.size(); i++) {
                InstrumentConfig2 config = instruments.get(i);
                if (TextUtils.equals(instrumentid, config.getId())) {
                    instrument = config;
                    break;
                }
            }

            // 未找到该乐器
            if (instrument == null) {
                return;
            }

            //配置节奏
            List<InstrumentConfig2.RhythmConfig> rhythms = instrument.getRhythmFingeringList();
            PlaySingSetting setting = mInstrumentSetting.get(instrumentid);
            if (setting == null) {
                return;
            }

            String rhythmIdStr = usePlaySingConfigObj.getRhythmId();

            // Rhythm ids are compared as strings because the config holds the id as a String; with
            // no match, the rhythm resolved above stays current.
            for (int i = 0; i < rhythms.size(); i++) {
                InstrumentConfig2.RhythmConfig rhythm = rhythms.get(i);
                if (TextUtils.equals(String.valueOf(rhythm.getRhythmId()), rhythmIdStr)) {
                    setting.setCurRhythmConfig(rhythm);
                    //跳出
                    break;
                }
            }
        }
    }

    private FingeringDetail getFingeringDetail(FingeringConfig config, String id) {
        for (FingeringDetail detail : config.getDetail()) {
            if (detail.getId() != null && detail.getId().equals(id)) {
                return detail;
            }
        }
        return null;
    }

    /**
     * Returns the rhythm whose id equals rhythmId; -1 asks for the default first entry. An unknown
     * id also gives the first entry, so ids [3, 7] with a request for 9 return the rhythm with id
     * 3. An empty list throws IndexOutOfBoundsException.
     */
    private InstrumentConfig2.RhythmConfig getRhythmConfigById(List<InstrumentConfig2.RhythmConfig> rhythm, int rhythmId) {
        if (-1 == rhythmId) {
            return (rhythm.get(0));
        }

        for (InstrumentConfig2.RhythmConfig config : rhythm) {
            if (rhythmId == config.getRhythmId()) {
                return config;
            }
        }

        //没有匹配的默认第一个
        return (rhythm.get(0));
    }

    /**
     * Deserializes the settings map for the current record mode and returns null when the file is
     * missing, cannot be read or holds an unknown class.
     */
    private Map<String, PlaySingSetting> readInstrumentSettings() {
        //read
        FileInputStream is = null;
        ObjectInputStream ois = null;
        Map<String, PlaySingSetting> settingMap = null;
        try {
            final String fileName = PlaySingRecordActivity.isMagicMode(mRecordMode)
                    ? INSTRUMENT_SETTINGS_MAGIC_FILE_NAME
                    : INSTRUMENT_SETTINGS_FILE_NAME;
            is = ArmsUtils.getContext().openFileInput(fileName);
            ois = new ObjectInputStream(is);
            settingMap = (Map<String, PlaySingSetting>) ois.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            FileUtil2.closeQuietly(ois);
        }
        return settingMap;
    }

    /**
     * Writes map to the mode's settings file on an io thread; the record mode is read when the
     * write runs, not when this is called, and MODE_PRIVATE replaces the old contents. A null map
     * writes nothing, yet the finally block still completes the stream. No value is ever emitted,
     * so the subscriber's onNext never runs.
     */
    public void saveInstrumentSettings(final Map<String, PlaySingSetting>  map) {
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> sub) {
                //write
                FileOutputStream os = null;
                ObjectOutputStream oos = null;
                try {
                    if (ValidationUtils.isNull(map)) {
                        return;
                    }
                    String fileName = PlaySingRecordActivity.isMagicMode(mRecordMode)
                            ? INSTRUMENT_SETTINGS_MAGIC_FILE_NAME
                            : INSTRUMENT_SETTINGS_FILE_NAME;
                    os = ArmsUtils.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                    oos = new ObjectOutputStream(os);
                    oos.writeObject(map);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    FileUtil2.closeQuietly(oos);
                    sub.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new ErrorToastSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Cancels the downloader task by its shared tag and calls stopAll on the controller before
        // the parent's onDestroy runs.
        RhythmDownloader.cancelTask("playsing_downloader");
        mRecordController.stopAll();
        super.onDestroy();
        if (mCustomSubscriptions != null) {
            mCustomSubscriptions.clear();
        }
    }

    /**
     * Prepares the controller's chord sounds for instrumentId and blocks the calling thread,
     * including during any speed conversion. It needs the instrument registered, a setting for it,
     * mMelpInfo and mSong. When isRebuild is true and the setting has a speed adjustment,
     * speed-changed copies of the current rhythm's chord files are generated first. callback is
     * handed to prepareChordTracks, and it is how callers learn that loading has finished.
     */
    public void reloadSoundResource(final String instrumentId, boolean isRebuild, SoundPool.OnLoadCompleteListener callback) {
        Log.d(TAG, "reloadSoundResource().......... thread=" + Thread.currentThread().getName());
        InstrumentConfig2 downloadedInstrumentConfig = InstrumentManager.getInstance().findInstrumentById(instrumentId);
        downloadedInstrumentConfig.generateAllRhythmList();
        PlaySingSetting setting = mInstrumentSetting.get(instrumentId);

        //和弦文件路径
        File fingeringFile = PlaySingFileUtils.getSongDir(setting.getCurRhythmConfig().getUrl());

        //当前和弦列表
        List<KeyScale> chordList = new ArrayList<>(setting.getChordList());

        //结束和弦文件路径
        File endChordFile = null;
        List<InstrumentConfig2.RhythmConfig> endRhythms = downloadedInstrumentConfig.getRhythmEndList();
        // Only the first end rhythm is used; with none, endChordFile stays null for
        // prepareChordTracks.
        if (endRhythms.size() > 0) {
            endChordFile = PlaySingFileUtils.getSongDir(endRhythms.get(0).getUrl());
        }

        Log.d(TAG, "reloadSoundResource() .... rebuild speed chord start fingeringDir=" + fingeringFile.getAbsolutePath());
        // Converted files are produced only for the current rhythm, and only when isRebuild is
        // true and the adjustment is non-zero; special and end rhythms are left alone.
        if (isRebuild && setting.getAdjustSpeed() != 0) {
            //变速和弦文件转化
            List<InstrumentConfig2.RhythmConfig> rhythms = new ArrayList<>();
            rhythms.add(setting.getCurRhythmConfig());
            for (InstrumentConfig2.RhythmConfig rhythm : rhythms) {
                int adjustSpeed;
                File chordFile;
                File dir = PlaySingFileUtils.getSongDir(rhythm.getUrl());
                for (KeyScale keyScale : chordList) {
                    String chordName = keyScale.getChordName();
                    File file = new File(dir, chordName + ".mp3");
                    // Chords whose source mp3 is missing are skipped.
                    if (FileUtil2.fileExists(file) && (adjustSpeed = setting.getAdjustSpeed()) != 0) {
                        String chordXName = PlaySingFileUtils.getSpeedChordMp3Name2(chordName, mMelpInfo.getKeyOffset(), adjustSpeed);
                        String chordTmpName = PlaySingFileUtils.getSpeedChordTmpName(chordName, mMelpInfo.getKeyOffset(), adjustSpeed);
                        chordFile = new File(dir, chordXName);
                        File chordTmpFile = new File(dir, chordTmpName);
                        // A converted file already on disk for this chord, key offset and speed is
                        // reused, so repeated reloads convert each chord once.
                        if (FileUtil2.fileExists(chordFile)){
                            continue;
                        }
                        // Any leftover temp file is removed first, and the output is renamed to
                        // the final name only if conversion produced it, so an interrupted
                        // conversion does not leave a file under the final name for the check
                        // above to reuse.
                        FileUtil2.deleteFile(chordTmpFile);
                        // The speed factor is (keyOffset + adjustSpeed) / keyOffset, the same rate
                        // playChord uses; for example, keyOffset 120 and adjustSpeed 10 give 130 /
                        // 120, about 1.083.
                        ShortVideo.processBGMSpeed(file.getAbsolutePath(), chordTmpFile.getAbsolutePath(), 0, Integer.MAX_VALUE,
                                44100, false,
                                (mMelpInfo.getKeyOffset() + setting.getAdjustSpeed()) / (float) mMelpInfo.getKeyOffset());
                        Log.d(TAG, "reloadSoundResource() .... adjChordFile path=" + chordFile.getAbsolutePath());

                        if (FileUtil2.fileExists(chordTmpFile)) {
                            chordTmpFile.renameTo(chordFile);
                        }
                    }
                }
            }
        }
        Log.d(TAG, "reloadSoundResource() .... rebuild speed chord end");

        //加载
        Log.d(TAG, "reloadSoundResource() .... SoundManager load start");
        // Synchronized on the presenter so that reloads on different threads do not prepare chord
        // tracks at the same time. The volume is re-read from preferences, so a value saved by
        // setInstrumentVolume is applied again after the reload.
        synchronized (this) {
            mRecordController.prepareChordTracks(
                    downloadedInstrumentConfig,
                    fingeringFile,
                    downloadedInstrumentConfig.getRhythmSpecialList(),
                    endChordFile,
                    mMelpInfo.getKeyOffset(),
                    setting.getAdjustSpeed(), chordList,
                    mSong.getEndChord(), callback);
            mInstrumentVolume = AppPrefs.getPrefs().getFloat("config_instrument_volume", 0.8f);
            mRecordController.setChordSpeed(mInstrumentVolume);
        }
        Log.d(TAG, "reloadSoundResource() .... SoundManager load end");
    }

    /**
     * Wraps reloadSoundResource in a cold Observable: nothing runs until subscription, the work
     * happens on the subscribing thread, and true followed by completion is emitted from the load
     * listener. If the listener is never called, the Observable never terminates.
     */
    public Observable<Boolean> reloadSoundResourceObservable(final String instrumentId, final boolean isRebuild) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                reloadSoundResource(instrumentId, isRebuild, new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    public boolean isInstrumentFlipRecorderState() {
        return mRecordController.isRecordCompleted();
    }

    /**
     * Stores the volume under the key reloadSoundResource reads, so reloads keep it, and applies
     * it to the controller immediately.
     */
    public void setInstrumentVolume(float instrumentVolume) {
        mInstrumentVolume = instrumentVolume;
        AppPrefs.getPrefs().putFloat("config_instrument_volume", mInstrumentVolume);
        mRecordController.setChordSpeed(instrumentVolume);
    }

    public float getInstrumentVolume() {
        return mInstrumentVolume;
    }

    public Map<String, PlaySingSetting> getInstrumentSetting() {
        return mInstrumentSetting;
    }

    /**
     * Returns null instead of failing before initSetting has run, and for unknown ids.
     */
    public PlaySingSetting getSetting(String instrumentId) {
        return mInstrumentSetting == null ? null : mInstrumentSetting.get(instrumentId);
    }

    public KeyScaleConfig getMelpInfo() {
        return mMelpInfo;
    }

    /**
     * Rebuilds mMelpInfo for the current mRecordMode, so setRecordMode must be called first, then
     * tells the view; mInstrumentSetting is not rebuilt here.
     */
    public void switchRecordMode() {
        processMelpInfo();
        mView.onSwitchRecordMode();
    }

    public void pauseSoundPool() {
        mRecordController.resumeChord();
    }

    public void playSpecial(String tag) {
        mRecordController.playChordTrackById(mMelpInfo.getKeyOffset(), tag);
    }

    /**
     * Plays a chord at rate (keyOffset + adjustSpeed) / keyOffset, the factor used to generate the
     * converted files; with keyOffset 120 and adjustSpeed -12 the rate is 108 / 120 = 0.9. The
     * instrument must have a setting.
     */
    public void playChord(String name, String instrumentId) {
        float adjustSpeed = mInstrumentSetting.get(instrumentId).getAdjustSpeed();
        float offset = mMelpInfo.getKeyOffset();
        mRecordController.playChordAtSpeed(name, (offset + adjustSpeed) / offset);
    }

    public void playEndSpecial(String tag) {
        mRecordController.playChordTrack(tag);
    }

    /**
     * Downloads what an instrument needs, in this order: its special rhythms, its end rhythms and
     * the rhythm currently selected in its setting, all against mSong's mp3. Progress and results
     * arrive through InstrumentDownloadCallback. An unknown id, or a repeat of the id already
     * downloading, returns early; mSong and the instrument's setting must exist.
     */
    public void downloadInstrument(String instrumentId) {
        InstrumentConfig2 instrument = InstrumentManager.getInstance().findInstrumentById(instrumentId);
        if (instrument == null) {
            return;
        }
        //防止重复点击
        String id = mDownloadingInstrumentId;
        if (TextUtils.equals(id, instrumentId)) {
            return;
        }
        // Once the new id is recorded, events still arriving for an earlier instrument no longer
        // match mDownloadingInstrumentId, so their timeout and completion reports are skipped.
        DownloadRequestManager.getInstance().cancelAll();
        mDownloadingInstrumentId = instrumentId;
        //查找当前节奏
        PlaySingSetting setting = mInstrumentSetting.get(instrumentId);
        List<InstrumentConfig2.RhythmConfig> rhythms = new ArrayList<>();
        rhythms.add(setting.getCurRhythmConfig());
        //统计
        String pageName = com.jess.arms.base.page.PageNames.getPageName(mView.getPageActivity());
        ActionNodeReport.reportClick("创作流程_创作准备页", "乐器下载开始", MapUtil.toMultiMap(MapUtil.KV.of("instruments", mDownloadingInstrumentId), MapUtil.KV.of("procid", mProcId)), MapUtil.toMap("clksrc", pageName));

        // Earlier rhythm downloads tracked in mSubscriptions are unsubscribed before a new
        // downloader is created with the same composite.
        RhythmDownloader.unsubscribeAll(mSubscriptions);
        RhythmDownloader downloader = new RhythmDownloader(mSubscriptions, new InstrumentDownloadCallback(this, instrumentId, pageName));
        List<InstrumentConfig2.RhythmConfig> configs = new ArrayList<>();
        configs.addAll(instrument.getRhythmSpecialList());
        configs.addAll(instrument.getRhythmEndList());
        configs.addAll(rhythms);

        downloader.downloadRhythms(configs, mSong.getMp3());

        CLog.d(TAG, "下载乐器 id：" + instrumentId);
    }

    /**
     * Only unsubscribes: mDownloadingInstrumentId stays set, so a later downloadInstrument call
     * for that id still returns early, whereas cancelInstrumentDownLoad clears it.
     */
    public void cancelAllDownload() {
        RhythmDownloader.unsubscribeAll(mSubscriptions);
    }

    /**
     * Downloads an instrument's special and end rhythms plus the given fingering rhythms and
     * reports through callback, wrapped in FingeringDownloadCallback. Unlike downloadInstrument,
     * it has no repeat guard, does not cancel queued requests and does not touch
     * mDownloadingInstrumentId, but it still calls RhythmDownloader.unsubscribeAll first.
     */
    public void downloadFingeringDetail(String instrumentId, List<InstrumentConfig2.RhythmConfig> fingeringList, DownloadCallback callback) {
        InstrumentConfig2 instrument = InstrumentManager.getInstance().findInstrumentById(instrumentId);
        if (instrument == null) {
            return;
        }
        RhythmDownloader.unsubscribeAll(mSubscriptions);
        RhythmDownloader downloader = new RhythmDownloader(mSubscriptions, new FingeringDownloadCallback(this, callback, instrumentId, fingeringList));
        List<InstrumentConfig2.RhythmConfig> configs = new ArrayList<>();
        configs.addAll(instrument.getRhythmSpecialList());
        configs.addAll(instrument.getRhythmEndList());
        configs.addAll(fingeringList);
        downloader.downloadRhythms(configs, mSong.getMp3());
    }

    /**
     * Clears the downloading id so the same instrument can be requested again, and cancels the
     * downloader task by the same tag onDestroy uses.
     */
    public void cancelInstrumentDownLoad() {
        mDownloadingInstrumentId = null;
        RhythmDownloader.cancelTask("playsing_downloader");
    }

    public void setRecordMode(int recordMode) {
        mRecordMode = recordMode;
    }

    /**
     * Only the first call sets the id, so later calls, including one from another loadData, are
     * ignored. The value is the given id, an underscore and the current millisecond clock, for
     * example 42_ followed by the milliseconds, and it is passed to the controller.
     */
    public void setPlaySingProjectId(String projectId) {
        if (TextUtils.isEmpty(playSingProjectId)) {
            //拼接时间戳
            playSingProjectId = projectId + "_" + System.currentTimeMillis();
            mRecordController.setProjectId(playSingProjectId);
        }
    }

    public String getPlaySingProjectId() {
        return playSingProjectId;
    }

    public int completeRecord() {
        if (mRecordController != null) {
            return mRecordController.completeRecord();
        }
        return 44100;
    }

    public void forwardToCompletePage(
            boolean usePlaysingConfig,
            int micOffset,
            String coverPath,
            String lyricFile,
            PlaySingConfig playSingConfig,
            PlaysingGift gift,
            List<KeyScale> keyScales,
            SavingLyricChordInfo lyricChordInfo,
            int groupSection,
            boolean isMultiSection,
            boolean startFromVerse,
            int inputType,
            int detectTimeOffset,
            int resampleTimeOffset) {
        if (mRecordController != null) {
            mRecordController.forwardToCompletePage(
                    usePlaysingConfig,
                    micOffset,
                    coverPath,
                    lyricFile,
                    playSingConfig,
                    gift,
                    keyScales,
                    lyricChordInfo,
                    groupSection,
                    isMultiSection,
                    startFromVerse,
                    inputType,
                    detectTimeOffset,
                    resampleTimeOffset);
        }
    }

    public void giveUpRecord() {
        if (mRecordController != null) {
            mRecordController.stopRecord();
        }
    }

    /**
     * Raises the song's sing count before recording, even if recording then fails to start.
     * Because of &&, startRecordingByMode is not tried when initRecordingStudio returns false, and
     * beginRecordTime is set only when both succeed.
     */
    public void startRecord(boolean isMagic) {
        addSongSingNum();
        boolean isCanStartRecording = mRecordController.initRecordingStudio(isMagic);
        if (isCanStartRecording && mRecordController.startRecordingByMode(isMagic)) {
            beginRecordTime = SystemClock.elapsedRealtime();
        }
    }

    public void recordingCancel() {
        // The project id is captured now, so the directory deleted later on the io thread is the
        // one current at cancel time; the result is only logged.
        final String projectId = playSingProjectId;
        Subscription s = Observable.just(0)
                .map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return RecordStorage.getInstance().deleteRecordDir(projectId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorToastSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        CLog.d(TAG, "删除结果 " + aBoolean);
                    }
                });
        mSubscriptions.add(s);
    }

    /**
     * Count increment whose result is only logged; skipped when there is no song.
     */
    private void addSongSingNum() {
        if (mSong == null) {
            return;
        }
        Subscription sub = mPlaySingAPI.addSongSingNum(String.valueOf(mSong.getSongid()))
                .subscribe(new ErrorToastSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        super.onNext(integer);
                        CLog.d(TAG, "添加歌曲点唱次数结果 " + integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        mSubscriptions.add(sub);
    }

    /**
     * Milliseconds since the last successful startRecord, from the monotonic elapsed-realtime
     * clock; 0 when recording never started.
     */
    public int calcRecordDurationMs() {
        int durationMs = 0;
        if (beginRecordTime > 0) {
            durationMs = (int) (SystemClock.elapsedRealtime() - beginRecordTime);
        }
        return durationMs;
    }

    public long getVoiceDuration() {
        return mRecordController.getVocalDuration();
    }

    /**
     * Fetches the song's section info, tracked in mCustomSubscriptions. The view is updated only
     * when the wrapper is null or when verse, segment or chorus is missing or has valid == 0. A
     * fully valid wrapper returns early, and nothing is passed to the view. On error, the view
     * gets null.
     */
    public void loadSonginfoWrapper() {
        if (mSong != null) {
            mCustomSubscriptions.add(ServiceLocator.getInstance()
                    .getService(PlaySingAPI.class)
                    .getPlaySingSongs(String.valueOf(mSong.getSongid()))
                    .subscribe(new ErrorToastSubscriber<PlaysingSongInfoWrapper>() {
                        @Override
                        public void onNext(PlaysingSongInfoWrapper songInfoWrapper) {
                            super.onNext(songInfoWrapper);
                            if (songInfoWrapper != null &&
                                    songInfoWrapper.getVerse() != null &&
                                    songInfoWrapper.getVerse().getValid() != 0 &&
                                    songInfoWrapper.getSegement() != null &&
                                    songInfoWrapper.getSegement().getValid() != 0 &&
                                    songInfoWrapper.getVerse() != null &&
                                    songInfoWrapper.getVerse().getValid() != 0 &&
                                    songInfoWrapper.getChorus() != null &&
                                    songInfoWrapper.getChorus().getValid() != 0
                            ) {
                                return;
                            }
                            mView.setSonginfoWrapper(songInfoWrapper);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mView.setSonginfoWrapper(null);
                        }
                    }));
        }
    }

    public void checkStorage() {
        // hasEnoughSpace(300) runs on the calling thread, because Observable.just takes a value
        // already computed; the schedulers only move delivery, and the warning shows on the main
        // thread when space is short.
        Subscription s = Observable.just(SdCardSizeUtils.hasEnoughSpace(300))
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
                    public void onNext(Boolean enough) {
                        if (!enough) {
                            SnackbarUtils.showMessage("你的存储空间不足，请先清理你的SD卡内容");
                        }
                    }
                });
        mSubscriptions.add(s);
    }

    private Observable<ConfigModel> getPlaySingConfigData(String configUrl) {
        return mPlaySingAPI.loadConfig(configUrl);
    }

    /**
     * Reuses the instrument list already loaded, for example on a second loadData, and otherwise
     * requests it with the song's speed and beat; it reads mSong, which is why loadData sets mSong
     * before calling getAllDataObservable.
     */
    private Observable<List<InstrumentConfig2>> getInstrumentData(PlaySingSongInfo songInfo) {
        //已加载的乐器配置优先使用
        if (mInstrumentConfig2s != null && mInstrumentConfig2s.size() != 0) {
            return Observable.just(mInstrumentConfig2s);
        }
        return mPlaySingAPI.getInstruments("main", String.valueOf(mSong.getSpeed()), songInfo.getBeat());
    }

    private Observable<PlaySingSongInfo> getPlaySingSongById(String songid) {
        // Reuses mSong when its id matches, comparing the ids as strings, and so avoids a second
        // fetch.
        if (mSong != null && TextUtils.equals(songid, String.valueOf(mSong.getSongid()))) {
            return Observable.just(mSong);
        }
        return mPlaySingAPI.getSong(songid);
    }

    /**
     * 获取和弦，配置信息
     */
    private Observable<PlaySingSettings> getAllDataObservable(final String configUrl, PlaySingSongInfo songInfo) {
        // zip waits for both the server config and the instrument list and emits one
        // PlaySingSettings per pair, so a failure of either source fails the whole load. As side
        // effects, mUsePlaySingConfigObj is replaced when the config has play info, and
        // mInstrumentConfig2s is set to the received list.
        return Observable.zip(
                getPlaySingConfigData(configUrl),
                getInstrumentData(songInfo),
                new Func2<ConfigModel, List<InstrumentConfig2>, PlaySingSettings>() {
                    @Override
                    public PlaySingSettings call(ConfigModel configModel, List<InstrumentConfig2> instrumentConfig2s) {
                        CLog.d(TAG, "the cdn url: " + configUrl + ", pull configModel " + configModel);
                        PlaySingSettings playSingSettings = new PlaySingSettings(); //默认配置
                        if ((configModel != null && configModel.getPlayInfo() != null)) {
                            playSingSettings.setPlaySingConfig(configModel.getPlayInfo().getPlaySingConfig());
                            mUsePlaySingConfigObj = configModel.getPlayInfo().getPlaySingConfig();
                        }

                        mInstrumentConfig2s = instrumentConfig2s;
                        playSingSettings.setInstrumentConfigs(instrumentConfig2s);//乐器配置

                        //处理无锁状态
                        for (InstrumentConfig2 config : instrumentConfig2s) {
                            config.generateAllRhythmList();
                            // Only instruments flagged for unlock get a lock state here: they are
                            // locked unless PlaySingFileUtils reports them enabled, while others
                            // keep the lock value they arrived with.
                            if (config.getNeedUnlock() == 1) {
                                boolean enabled = PlaySingFileUtils.isInstrumentEnabled(config.getId());
                                config.setLock(!enabled);
                            }
                        }

                        return playSingSettings;
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public EarphoneAudioController getPlaySingEarphoneController() {
        return mRecordController.getRecordingController();
    }

    /**
     * Returns false for unknown ids; otherwise it asks InstrumentConfigUtils whether the
     * instrument's files are valid for its setting and key offset, which needs mMelpInfo built.
     */
    public boolean isDownloadedInstrument(String id) {
        InstrumentConfig2 config = InstrumentManager.getInstance().findInstrumentById(id);
        if (config == null) {
            return false;
        }
        return InstrumentConfigUtils.isInstrumentConfigValid(config, mInstrumentSetting.get(id), mMelpInfo.getKeyOffset());
    }
    public RecordController getRecordingStudio() {
        if (mRecordController != null) {
            return mRecordController.getRecorder();
        }
        return null;
    }

    public void setMagicRecordingStudio(VideoRecordController recordingStudio) {
        if (mRecordController != null) {
            mRecordController.setRecorder(recordingStudio);
        }
    }

    /**
     * When the manager is not enabled yet, the bundled resource folder is copied into the built-in
     * directory on an io thread. Success records the copy as done and enables the manager; failure
     * records false and disables it.
     */
    public void loadBuildInRes() {
        if (!MagicPlaysingManager.getInstance().isEnabled()) {

            mSubscriptions.add(
                    Observable.create(new Observable.OnSubscribe<Object>() {
                        @Override
                        public void call(Subscriber<? super Object> subscriber) {
                            try {
                                FileUtil2.copyAssetsFromDir(
                                        ArmsUtils.getContext(),
                                        StorageDirs.getMagicBuildinDir().getAbsolutePath(),
                                        "BuiltinResource");
                                subscriber.onCompleted();
                            } catch (IOException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        }
                    })
                            .subscribeOn(Schedulers.io())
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

    public void setProcId(String procId) {
        mProcId = procId;
    }

    public void saveSongHistory(PlaySingSongInfo song) {
        if (song == null) {
            return;
        }
        SongCache.getInstance().saveSong(song.toSong());
    }
}
