/*
 * Drives the sing-along recording page: it fetches a song, zips its playback config with the
 * instrument list, turns the song's chord string into a lyric-aligned chord list (mMelpInfo),
 * merges per-instrument settings saved in private files, and hands the results to the view on the
 * main thread. Loading runs on Rx io threads. Sound goes through SoundPoolManager and recording
 * through PlaySingRecordController, both built in the constructor. mSong and mMelpInfo come from
 * loadData, loadLocalDataForGuide or loadDataWithoutInstrument. mInstrumentSetting comes from
 * initSetting in the first two. Playback, download and reload methods therefore need one of these
 * loaders to have run first.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.video.ShortVideo;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.FileUtil;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.storage.CacheDirs;
import com.obtara.module.play.mvp.view.PlaySingView;
import com.obtara.module.play.mvp.view.RecordBaseView;
import com.obtara.module.play.mvp.model.LyricLine;
import com.obtara.module.play.mvp.model.LyricParser;
import com.obtara.module.play.mvp.model.LyricWord;
import com.obtara.module.play.mvp.playsing.activity.PlaySingRecordActivity;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.controller.ChordConfig;
import com.obtara.module.play.mvp.playsing.controller.InstrumentConfigManager;
import com.obtara.module.play.mvp.playsing.controller.MelDownloadManager;
import com.obtara.module.play.mvp.playsing.controller.PlaySingRecordController;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.controller.SoundPoolManager;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadManager;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.magicplay.MagicEffectManager;
import com.obtara.module.play.mvp.playsing.model.FingeringConfig;
import com.obtara.module.play.mvp.playsing.model.FingeringDetail;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingDataListener;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaysingGift;
import com.obtara.module.play.mvp.playsing.model.PlaysingSongInfoWrapper;
import com.obtara.module.play.mvp.playsing.record.RecorderBase;
import com.obtara.module.play.mvp.playsing.record.VideoRecorder;
import com.obtara.module.play.mvp.playsing.record.cache.SongCache;
import com.obtara.module.play.mvp.playsing.record.recording.controller.EarphoneController;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;
import com.obtara.module.play.upload.model.ConfigModel;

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
import java.util.LinkedHashMap;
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

/* 弹唱录音页面逻辑类 */
public class PlaySingRecordActvityPresenter extends BasePresenter<RecordBaseView, PlaySingView> {

    private static final String TAG = "PlaySingRecordActvityP";
    /**
     * Settings are Java-serialized into app-private files. Magic mode, decided from mRecordMode,
     * uses the second name, so the two modes keep separate instrument settings.
     */
    private static final String INSTRUMENT_SETTINGS_FILE_NAME = "CLAW_INSTRUMENT_SETTINGS_1";
    private static final String INSTRUMENT_SETTINGS_MAGIC_FILE_NAME = "CLAW_INSTRUMENT_SETTINGS_2";
    /**
     * Chord list and speed offset for the current song, rebuilt by processMelpInfo. It is null
     * until a loader has run, and most playback and download methods read it.
     */
    private ChordConfig mMelpInfo;
    private PlaySingSongInfo mSong;
    private List<InstrumentConfig2> mInstrumentConfig2s;
    private SoundPoolManager mSoundManger;
    private Map<String, PlaySingSetting> mInstrumentSetting; // 按照乐器id索引的伴奏配置
    /**
     * When true, initSetting overrides every instrument's speed and pitch from the PlaySingConfig
     * it receives, along with the chosen instrument's rhythm.
     */
    private boolean mUsePlaySingConfigBool;
    /**
     * Seeded by loadData, then replaced inside the zip step when the fetched ConfigModel carries
     * play info, so initSetting sees the remote config whenever one exists.
     */
    PlaySingConfig mUsePlaySingConfigObj;
    PlaySingView mView;
    /**
     * Supplied by the caller and holds the data-loading subscriptions; destroy does not clear it.
     */
    private CompositeSubscription mCompositeSubscription = null;
    /**
     * A separate group for sound downloads, so MelDownloadManager.unsubscribe can stop downloads
     * without touching data loads.
     */
    private CompositeSubscription mDownloadCompositeSubscription = null;
    private String mDownloadingInstrumentId; // 正在下载乐器特殊处理
    private PlaySingRecordController mRecordController;
    private String playSingProjectId;
    /**
     * When false, initSetting resets saved speed and pitch to zero for a fresh recording.
     */
    private boolean mIsReRecord = false;
    /**
     * Passed to PlaySingRecordActivity.isMagicMode to pick both the chord string and the settings
     * file.
     */
    private int mRecordMode = 0;
    String mUsePlaySingConfigUrl;
    PlaySingAPI mPlaySingAPI;

    /**
     * The view must be non-null here, because its page activity is needed to build the record
     * controller. The download group, sound pool and controller created here are released in
     * destroy.
     */
    public PlaySingRecordActvityPresenter(PlaySingView view, CompositeSubscription composeSubscription, Handler handle, boolean isReRecord) {
        mPlaySingAPI = ServiceLocator.getInstance().getService(PlaySingAPI.class);
        mView = view;
        mCompositeSubscription = composeSubscription;
        mDownloadCompositeSubscription = new CompositeSubscription();
        mSoundManger = new SoundPoolManager();
        mRecordController = new PlaySingRecordController(mView.getPageActivity(), handle);
        mIsReRecord = isReRecord;
    }

    /**
     * 跳转到完成页
     */
    public void forwardToCompletePage(boolean isSendGift, int giftId, String playSingWorkId, String recordFile, PlaySingConfig playSingConfig, PlaysingGift playsingGift,
            List<KeyScale> KeyScaleList, SavingLyricChordInfo savingLyricInfo, int sendDuration) {
        if (mRecordController != null) {
            mRecordController.forwardToCompletePage(isSendGift, giftId, playSingWorkId, recordFile, playSingConfig, playsingGift, KeyScaleList, savingLyricInfo, sendDuration);
        }
    }

    /**
     * 完成录音
     */
    public int completeRecord() {
        // Returns the controller's result, or the constant 44100 (the same value later passed to
        // processBGMSpeed) when there is no controller. mRecordController is set in the
        // constructor and never cleared in this class.
        return mRecordController != null ? mRecordController.completeRecord() : 44100;
    }

    /**
     * 设置魔音录音机
     *
     * @param studio 录音机
     */
    public void setMagicRecordingStudio(VideoRecorder studio) {
        if (mRecordController != null) {
            mRecordController.setRecorder(studio);
        }
    }

    /**
     * 获取录音机
     */
    public RecorderBase getRecordingStudio() {
        return mRecordController != null ? mRecordController.getRecorder() : null;
    }

    /**
     * @return 弹唱耳返控制器
     */
    public EarphoneController getPlaySingEarphoneController() {
        return mRecordController.getRecordingController();
    }

    /**
     * 设置弹唱项目ID
     */
    public void setPlaySingProjectId(String projectId) {
        playSingProjectId = projectId;
        mRecordController.setProjectId(projectId);
    }

    /**
     * 放弃录音
     */
    public void giveUpRecord() {
        if (mRecordController != null) {
            mRecordController.stopRecord();
        }
    }

    public void setRecordMode(int recordMode) {
        mRecordMode = recordMode;
    }

    /**
     * Writes the whole map with Java serialization on an io thread, so PlaySingSetting and its
     * contents must be Serializable. Otherwise the write fails with an IOException that is only
     * printed. The stream is closed and onCompleted sent even after a failed write. A null map
     * returns before either happens, and no onNext is emitted.
     */
    public void saveInstrumentSettings(final Map<String, PlaySingSetting> settings) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (ObjectUtils.isNull(settings)) {
                    return;
                }
                ObjectOutputStream oos = null;

                // Uses the same file choice as readInstrumentSettings, so mRecordMode must match
                // at save and read time for settings to round-trip.
                String fileName = INSTRUMENT_SETTINGS_FILE_NAME;

                if (PlaySingRecordActivity.isMagicMode(mRecordMode)) {
                    fileName = INSTRUMENT_SETTINGS_MAGIC_FILE_NAME;
                }
                try {
                    FileOutputStream fos = ArmsUtils.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                    oos = new ObjectOutputStream(fos);
                    oos.writeObject(settings);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    FileUtil.closeQuietly(oos);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ErrorToastSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
            }
        });
    }

    /**
     * Reads back the map written by saveInstrumentSettings from the mode-specific file. Returns
     * null when the file is missing, corrupt or holds classes that no longer deserialize, and
     * initSetting treats null as an empty map. The generic cast is unchecked, so wrong value types
     * surface only when entries are used.
     */
    private Map<String, PlaySingSetting> readInstrumentSettings() {
        Map<String, PlaySingSetting> instrumentSetting = null;
        ObjectInputStream ois = null;
        try {
            String fileName = INSTRUMENT_SETTINGS_FILE_NAME;

            if (PlaySingRecordActivity.isMagicMode(mRecordMode)) {
                fileName = INSTRUMENT_SETTINGS_MAGIC_FILE_NAME;
            }
            FileInputStream fis = ArmsUtils.getContext().openFileInput(fileName);
            ois = new ObjectInputStream(fis);
            instrumentSetting = (Map<String, PlaySingSetting>) ois.readObject();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(ois);
        }
        return instrumentSetting;
    }

    /**
     * Builds mInstrumentSetting, one PlaySingSetting per instrument in InstrumentConfigManager,
     * from saved settings plus an optional override config. Every setting regenerates its chord
     * list from mMelpInfo's chords, so processMelpInfo must run first, as both callers do.
     */
    private void initSetting(PlaySingConfig config) {
        mInstrumentSetting = readInstrumentSettings();
        if (mInstrumentSetting == null) {
            mInstrumentSetting = new HashMap<>();
        }
        // A fresh recording starts from neutral speed and pitch even when earlier values were
        // saved, while a re-record keeps them. Either way, chord lists are rebuilt from this
        // song's chords.
        if (!this.mIsReRecord) {
            for (Map.Entry<String, PlaySingSetting> entry : mInstrumentSetting.entrySet()) {
                PlaySingSetting ipi = entry.getValue();
                if (ipi != null) {
                    ipi.setAdjustSpeed(0);
                    ipi.setAdjustPitch(0);
                    ipi.generateChordList(mMelpInfo.getChords());
                }
            }
        }
        List<InstrumentConfig2> configs = InstrumentConfigManager.getInstance().getInstrumentConfigs();
        if (configs == null) {
            return;
        }
        // Every configured instrument gets a setting, newly created if none was saved. It keeps
        // its previous rhythm only if that rhythm id still exists: for example, a saved id 7 that
        // is absent from the list falls back to the first rhythm.
        for (InstrumentConfig2 instrumentConfig2 : configs) {
            PlaySingSetting ipi = getSetting(instrumentConfig2.getId());
            if (ipi == null) {
                ipi = new PlaySingSetting();
            }
            int oldRhythmId = -1;
            if (ipi.getCurRhythmConfig() != null) {
                oldRhythmId = ipi.getCurRhythmConfig().getRhythmId();
            }
            InstrumentConfig2.RhythmConfig rhythmConfigById = getRhythmConfigById(instrumentConfig2.getRhythmFingeringList(), oldRhythmId);
            ipi.setCurRhythmConfig(rhythmConfigById);
            ipi.generateChordList(mMelpInfo.getChords());
            mInstrumentSetting.put(instrumentConfig2.getId(), ipi);
        }
        // The config wins over saved values regardless of mIsReRecord. Speed offset is scaled by
        // 5, so an offset of 2 becomes an adjust speed of 10. The get calls find entries because
        // the loop above put one for each id the manager returned.
        if (mUsePlaySingConfigBool && config != null) {
            for (InstrumentConfig2 instrumentConfig2 : InstrumentConfigManager.getInstance().getInstrumentConfigs()) {
                mInstrumentSetting.get(instrumentConfig2.getId()).setAdjustSpeed(config.getSpeedOffset() * 5);
                mInstrumentSetting.get(instrumentConfig2.getId()).setAdjustPitch(config.getPitchLevel());
                mInstrumentSetting.get(instrumentConfig2.getId()).generateChordList(mMelpInfo.getChords());
            }
            // Only the instrument named in the config then has its rhythm swapped. Rhythm ids are
            // compared as strings, and when no instrument or rhythm matches, the rhythm chosen
            // above stays.
            String instrumentId = config.getInstrumentId();
            if (TextUtils.isEmpty(instrumentId)) {
                return;
            }
            InstrumentConfig2 instrumentConfig2 = null;
            for (int i = 0; i < configs.size(); i++) {
                InstrumentConfig2 temp = configs.get(i);
                if (TextUtils.equals(instrumentId, temp.getId())) {
                    instrumentConfig2 = temp;
                    break;
                }
            }

            if (instrumentConfig2 == null) {
                return;
            }
            List<InstrumentConfig2.RhythmConfig> rhythmFingeringList = instrumentConfig2.getRhythmFingeringList();
            PlaySingSetting singSetting = mInstrumentSetting.get(instrumentId);
            if (singSetting == null) {
                return;
            }
            String rhythmId = config.getRhythmId();
            for (int i = 0; i < rhythmFingeringList.size(); i++) {
                InstrumentConfig2.RhythmConfig temp = rhythmFingeringList.get(i);
                if (TextUtils.equals(String.valueOf(temp.getRhythmId()), rhythmId)) {
                    singSetting.setCurRhythmConfig(temp);
                    return;
                }
            }
        }
    }

    /**
     * Picks the rhythm whose id matches, and treats -1 (no previous choice) or an unmatched id as
     * the first entry. The list must be non-empty, since get(0) runs before any check.
     */
    private InstrumentConfig2.RhythmConfig getRhythmConfigById(List<InstrumentConfig2.RhythmConfig> rhythmFingeringList, int rhythmId) {
        InstrumentConfig2.RhythmConfig rhythmConfig2 = rhythmFingeringList.get(0);
        if (rhythmId == -1) {
            return rhythmConfig2;
        }
        for (InstrumentConfig2.RhythmConfig temp : rhythmFingeringList) {
            if (rhythmId == temp.getRhythmId()) {
                return temp;
            }
        }
        return rhythmConfig2;
    }

    /**
     * Linear search of the fingering details by id. Entries with a null id are skipped, and null
     * is returned when nothing matches.
     */
    private FingeringDetail getFingeringDetail(FingeringConfig fingeringConfig, String detailId) {
        for (FingeringDetail detail : fingeringConfig.getDetail()) {
            if (detail.getId() != null && detail.getId().equals(detailId)) {
                return detail;
            }
        }
        return null;
    }

    /**
     * Rebuilds mMelpInfo from the song's chord string, using the magic chord string in magic mode.
     * With no song set it returns without changes, leaving any previous mMelpInfo in place.
     */
    private void processMelpInfo() {
        if (mSong == null) {
            return;
        }
        String chord = "";
        if (PlaySingRecordActivity.isMagicMode(mRecordMode)) {
            chord = mSong.getMagicChord();
        } else {
            chord = mSong.getChord();
        }
        List<KeyScale> chordList = new ArrayList<KeyScale>();
        // The string is comma-separated time_name pairs, so "0_C,1500_G" gives C at 0 and G at
        // 1500. A pair without an underscore, or with a non-numeric time, throws and aborts the
        // calling stream.
        if (!StringUtils.isBlank(chord)) {
            String[] anames = chord.split(",");
            for (String s : anames) {
                String[] abename = s.split("_");
                KeyScale scale = new KeyScale();
                scale.setBeginTime(Integer.parseInt(abename[0]));
                scale.setChordName(abename[1]);

                chordList.add(scale);
            }
        }
        // Keeps only the chords that can be placed at a lyric position.
        chordList = filterKeyScale(chordList);
        // Only the first ten distinct chord names are allowed. Every occurrence of those names is
        // kept, and chords of an eleventh or later name are dropped; for example, with names A to
        // K in order, all K chords disappear.
        Map<String, Integer> uniqueChord = new HashMap<String, Integer>(10);
        List<KeyScale> chordInfos = new ArrayList<KeyScale>();
        for (KeyScale data : chordList) {
            if (uniqueChord.size() < 10) {
                uniqueChord.put(data.getChordName(), 1);
            }
        }
        for (KeyScale data : chordList) {
            if (uniqueChord.containsKey(data.getChordName())) {
                chordInfos.add(data);
            }
        }
        mMelpInfo = new ChordConfig();
        mMelpInfo.setChords(chordInfos);
        // The song's speed becomes the offset that playChord and the speed-change code in
        // reloadSoundResource divide by.
        mMelpInfo.setOffset(mSong.getSpeed());
    }

    /**
     * Assigns each chord a character position in the lyric text as displayed: lines are joined by
     * newlines, and a space is inserted where a chord sits before a line or after its last word.
     * Positions are keys of a LinkedHashMap, so the first chord claiming a position wins and later
     * ones there are dropped. The result is the surviving chords in insertion order. With no lyric
     * lines nothing is placed, and the list comes back empty.
     */
    private List<KeyScale> filterKeyScale(List<KeyScale> mchordInfo) {
        Map<Integer, KeyScale> keyScaleMap = new LinkedHashMap<>();
        LyricParser lyricParser = new LyricParser();
        lyricParser.parseLyric(mSong.getLyric(), true);
        List<LyricLine> lyricLines = PlaySingLyricWrapper.extractLines(lyricParser);
        if (ObjectUtils.isNotEmptyCollection(lyricLines)) {
            int lineCount = lyricLines.size();
            int chordIndex = 0;
            // chordIndex persists across lines, so each line resumes where the previous one
            // stopped. A break leaves it unchanged, so the same chord is tried again on the next
            // line.
            int chordCount = mchordInfo != null ? mchordInfo.size() : 0;
            int startIndex = 0;
            for (int i = 0; i < lineCount; i++) {
                LyricLine lyricLine = lyricLines.get(i);
                String lyric = lyricLine.text;
                boolean isAddSpace = false;
                KeyScale keyScale = null;
                for (; chordIndex < chordCount; chordIndex++) {
                    keyScale = mchordInfo.get(chordIndex);
                    // The chord falls inside this line's time span. Before the first word it goes
                    // to the line start with a leading space. Inside the words it goes to the
                    // matching word. After the last word it attaches to whichever is nearer, this
                    // line's end or the next line's first word.
                    if (keyScale != null && keyScale.getBeginTime() >= lyricLine.startTime && keyScale.getBeginTime() <= lyricLine.endTime) {
                        // Each lyric line needs at least one word, because words.get(0) is read
                        // for every in-span chord.
                        if (keyScale.getBeginTime() < lyricLine.words.get(0).startTime) {
                            lyric = " " + lyric;
                            isAddSpace = true;
                            if (!keyScaleMap.containsKey(startIndex)) {
                                keyScaleMap.put(startIndex, keyScale);
                            }
                        } else if (keyScale.getBeginTime() < lyricLine.words.get(lyricLine.words.size() - 1).endTime) {
                            for (int wordIndex = 0; wordIndex < lyricLine.words.size(); wordIndex++) {
                                LyricWord word = lyricLine.words.get(wordIndex);
                                // The word index serves as a character offset from startIndex,
                                // shifted by one when a leading space was inserted. Example: a
                                // line at startIndex 0 has words starting at 1000, 1500 and 2000,
                                // and an earlier chord at 500 added a leading space at key 0. A
                                // chord at 1600 then matches the second word (index 1) and lands
                                // at key 2.
                                if (keyScale.getBeginTime() >= word.startTime && (wordIndex + 1) < lyricLine.words.size() && keyScale.getBeginTime() < lyricLine.words.get(wordIndex + 1).startTime) {
                                    int variant = isAddSpace ? wordIndex + 1 : wordIndex;
                                    if (!keyScaleMap.containsKey(variant + startIndex)) {
                                        keyScaleMap.put(variant + startIndex, keyScale);
                                    }
                                    break;
                                } else if (keyScale.getBeginTime() >= word.startTime && (wordIndex + 1) == lyricLine.words.size()) {
                                    int variant = isAddSpace ? wordIndex + 1 : wordIndex;
                                    if (!keyScaleMap.containsKey(variant + startIndex)) {
                                        keyScaleMap.put(variant + startIndex, keyScale);
                                    }
                                    break;
                                }
                            }
                        } else if (i != (lineCount - 1)) {
                            int previewDistance = keyScale.getBeginTime() - lyricLine.words.get(lyricLine.words.size() - 1).endTime;
                            int nextDistance = Math.abs(lyricLines.get(i + 1).words.get(0).startTime - keyScale.getBeginTime());
                            if (previewDistance < nextDistance) {
                                int spaceIndex = startIndex + lyric.length();
                                lyric += " ";
                                if (!keyScaleMap.containsKey(spaceIndex)) {
                                    keyScaleMap.put(spaceIndex, keyScale);
                                }
                            } else {
                                break;
                            }
                        } else {
                            int spaceIndex = startIndex + lyric.length();
                            lyric += " ";
                            if (!keyScaleMap.containsKey(spaceIndex)) {
                                keyScaleMap.put(spaceIndex, keyScale);
                            }
                        }
                    } else if (keyScale != null && keyScale.getBeginTime() <= lyricLine.startTime) {
                        lyric = " " + lyric;
                        isAddSpace = true;
                        if (!keyScaleMap.containsKey(startIndex)) {
                            keyScaleMap.put(startIndex, keyScale);
                        }
                    } else if (keyScale != null && keyScale.getBeginTime() > lyricLine.endTime) {
                        if (i + 1 >= lineCount) {
                            int spaceIndex = startIndex + lyric.length();
                            lyric += " ";
                            if (!keyScaleMap.containsKey(spaceIndex)) {
                                keyScaleMap.put(spaceIndex, keyScale);
                            }
                        } else {
                            int nextDistance = keyScale.getBeginTime() - lyricLine.endTime;
                            int previewDistance = lyricLines.get(i + 1).startTime - keyScale.getBeginTime();
                            if (nextDistance < previewDistance) {
                                int spaceIndex = startIndex + lyric.length();
                                lyric += " ";
                                if (!keyScaleMap.containsKey(spaceIndex)) {
                                    keyScaleMap.put(spaceIndex, keyScale);
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
                // startIndex advances by the modified line plus its newline, so positions on later
                // lines never collide with earlier ones; for example, " abc" moves it from 0 to 5.
                startIndex += (lyric + "\n").length();
            }
        }

        List<KeyScale> list = new ArrayList<>();
        for (Integer key : keyScaleMap.keySet()) {
            list.add(keyScaleMap.get(key));
        }
        return list;
    }

    /**
     * Zips the remote config with the instrument list, so the result arrives only when both
     * requests succeed, and either failure errors the whole stream. The zip function may replace
     * mUsePlaySingConfigObj. It also stores the instrument list, builds each instrument's rhythm
     * lists, and locks instruments with needUnlock 1 that are not enabled locally.
     */
    private Observable<PlaySingDataListener> getAllDataObservable(final String usePlaySingConfig, final PlaySingSongInfo song) {
        Observable<ConfigModel> configDataObservable = getPlaySingConfigData(usePlaySingConfig);
        Observable<List<InstrumentConfig2>> instrumentDataObservable = getInstrumentData(song);

        return Observable.zip(configDataObservable, instrumentDataObservable, new Func2<ConfigModel, List<InstrumentConfig2>, PlaySingDataListener>() {
            @Override
            public PlaySingDataListener call(ConfigModel configModel, List<InstrumentConfig2> instrumentConfigList) {
                CLog.d(TAG, "the cdn url: " + usePlaySingConfig + ", pull configModel " + configModel);
                PlaySingDataListener dataListener = new PlaySingDataListener();
                if (configModel != null && configModel.getPlayInfo() != null) {
                    dataListener.onConfigLoaded(configModel.getPlayInfo().getPlaySingConfig());
                    PlaySingRecordActvityPresenter.this.mUsePlaySingConfigObj = configModel.getPlayInfo().getPlaySingConfig();
                }
                // The same list objects are later read by the map step in loadData, after rhythm
                // lists and lock flags have been set on them here.
                mInstrumentConfig2s = instrumentConfigList;
                dataListener.onInstrumentsLoaded(instrumentConfigList);
                for (InstrumentConfig2 instrumentConfig : instrumentConfigList) {
                    instrumentConfig.generateAllRhythmList();
                    if (instrumentConfig.getNeedUnlock() == 1) {
                        boolean lock = !PlaySingFileUtils.isInstrumentEnabled(instrumentConfig.getId());
                        instrumentConfig.setLock(lock);
                    }
                }
                return dataListener;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    // 获取乐器信息 service
    private Observable<List<InstrumentConfig2>> getInstrumentData(PlaySingSongInfo songinfo) {
        // Reads the speed from mSong rather than from the argument; loadData assigns mSong to the
        // same song just before calling this.
        return mPlaySingAPI.getInstruments("main", String.valueOf(mSong.getSpeed()), songinfo.getBeat());
    }

    // 获取弹唱配置信息 service
    private Observable<ConfigModel> getPlaySingConfigData(final String configUrl) {
        return mPlaySingAPI.fetchConfig(configUrl);
    }

    // 拉取推荐作品的回放配置
    private void loadPlayBackData() {
        // Without a recommended work config, the view is told null right away on the calling
        // thread, which is the io thread when reached from loadData. Otherwise the config is
        // fetched on io and delivered on the main thread.
        if (mSong == null || mSong.getRecommendWork() == null || mSong.getRecommendWork().getConfig() == null) {
            if (mView != null) {
                mView.setPlayBackConfigModel(null);
            }
            return;
        }
        String configUrl = mSong.getRecommendWork().getConfig();
        getPlaySingConfigData(configUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<ConfigModel>() {
                    @Override
                    public void onNext(ConfigModel configModel) {
                        super.onNext(configModel);
                        mView.setPlayBackConfigModel(configModel);
                    }
                });
    }

    /**
     * 下载指定乐器的音源
     */
    public void downloadInstrument(final String instrumentId) {
        // Downloads the sound files for the instrument's current rhythm, its special clips and its
        // first ending entry, at mMelpInfo's speed offset. All DownloadManager requests and this
        // presenter's download group are cancelled first, so a new call replaces any download in
        // progress. The instrument must already have a setting from initSetting.
        InstrumentConfig2 instrumentConfig = InstrumentConfigManager.getInstance().findById(instrumentId);
        if (instrumentConfig == null) {
            return;
        }
        DownloadManager.getInstance().cancelAll();

        mDownloadingInstrumentId = instrumentId;
        PlaySingSetting ipi = mInstrumentSetting.get(instrumentId);

        List<InstrumentConfig2.RhythmConfig> rhythmList = new ArrayList<InstrumentConfig2.RhythmConfig>();
        rhythmList.add(ipi.getCurRhythmConfig());

        MelDownloadManager.unsubscribe(mDownloadCompositeSubscription);
        MelDownloadManager melDownloadManager = new MelDownloadManager(mDownloadCompositeSubscription, new DownloadCallback() {
            @Override
            public void onDownloadCancel() {
                CLog.d(TAG, "onDownloadCancel()....");
            }

            @Override
            public void onDownloadProgress(final int progress) {
                CLog.d(TAG, "downloadInstrument onDownloadProgress()....progress=" + progress);
                // Progress is posted to the UI thread before it reaches the view.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mView) {
                            mView.onChangeInstrumentDownloadProgress(instrumentId, progress);
                        }
                    }
                });
            }

            @Override
            public void onRequestAdded(DownloadRequest request) {
                CLog.d(TAG, "downloadInstrument onRequestAdded()....");
            }

            @Override
            public void onSuccessResponse(Object response) {
                CLog.d(TAG, "downloadInstrument onSuccessResponse()....");
                // Rebuilds speed-changed chords and reloads the sound pool on the callback's own
                // thread, since that work is blocking. Only the final 100 report is posted to the
                // UI, 100 ms later.
                reloadSoundResource(instrumentId, true);
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mView) {
                            mView.onChangeInstrumentDownloadProgress(instrumentId, 100);
                        }
                    }
                }, 100);
            }

            @Override
            public void onErrorResponse(int code) {
                CLog.d(TAG, "downloadInstrument onErrorResponse()....");
            }
        });
        // Only the first ending entry is downloaded, and the list must be non-empty.
        InstrumentConfig2.RhythmConfig rhyEndModel = instrumentConfig.getRhythmEndList().get(0);
        melDownloadManager.startDownload(mMelpInfo.getOffset(), rhythmList,
                instrumentConfig.getRhythmSpecialList(), rhyEndModel);
        CLog.d(TAG, "下载乐器 id：" + instrumentId);
    }

    /**
     * 下载指定乐器的指法资源
     */
    public void downloadFingeringDetail(String instrumentId, List<InstrumentConfig2.RhythmConfig> rhythms, final DownloadCallback cb) {
        // Downloads the given rhythms plus the instrument's special clips and first ending entry.
        // Unlike downloadInstrument, it does not call DownloadManager.cancelAll, and only resets
        // this presenter's download group. The notifier classes read the wrapper's callback,
        // presenter, instrumentId and rhythmConfigs fields to update both cb and the view.
        InstrumentConfig2 instrumentConfig = InstrumentConfigManager.getInstance().findById(instrumentId);
        if (instrumentConfig == null) {
            return;
        }
        MelDownloadManager.unsubscribe(mDownloadCompositeSubscription);
        MelDownloadManager melDownloadManager = new MelDownloadManager(mDownloadCompositeSubscription, new FingeringDownloadCallback(this, cb, instrumentId, rhythms));
        InstrumentConfig2.RhythmConfig rhyEndModel = instrumentConfig.getRhythmEndList().get(0);
        melDownloadManager.startDownload(mMelpInfo.getOffset(), rhythms,
                instrumentConfig.getRhythmSpecialList(), rhyEndModel);
    }

    /**
     * 获取指定乐器的音源是否全部下载完毕
     */
    public boolean isDownloadedInstrument(String instrumentId) {
        // Checks every file needed to play this instrument. The current rhythm's directory must
        // hold its full mp3 count and a file for every chord at the current speed. The first
        // special clip directory and the first ending directory must hold full counts. Any missing
        // piece returns false, and loadData uses the result to mark each instrument 0 or 100.
        InstrumentConfig2 instrumentConfig = InstrumentConfigManager.getInstance().findById(instrumentId);
        if (instrumentConfig == null) {
            return false;
        }
        PlaySingSetting ipi = mInstrumentSetting.get(instrumentId);
        List<InstrumentConfig2.RhythmConfig> rhythmList = new ArrayList<InstrumentConfig2.RhythmConfig>();
        rhythmList.add(ipi.getCurRhythmConfig());
        for (InstrumentConfig2.RhythmConfig rhythmConfig : rhythmList) {
            String rhythmUrl = rhythmConfig.getUrl();
            if (StringUtils.isBlank(rhythmUrl)) {
                return false;
            }

            File instrumentFile = PlaySingFileUtils.getSongDir(rhythmUrl);
            if (!instrumentFile.exists()) {
                return false;
            }

            String mp3Files[] = PlaySingFileUtils.listMp3Files(instrumentFile);
            if (ObjectUtils.isEmptyArray(mp3Files)) {
                return false;
            }

            // A directory counts as complete only when the listed mp3 count equals what
            // getMp3FileCount reports, so a partial download fails here.
            int mp3FileNumber = PlaySingFileUtils.getMp3FileCount(instrumentFile);
            if (mp3Files.length != mp3FileNumber) {
                return false;
            }

            for (KeyScale keyScale : ipi.getChordList()) {
                String chordFileName = null;
                // At speed 0 the plain chord file is needed; for example, chords C and G need
                // C.mp3 and G.mp3. At any other speed the file named by getSpeedChordMp3Name2 is
                // needed, which reloadSoundResource creates.
                if (ipi.getAdjustSpeed() == 0) {
                    chordFileName = keyScale.getChordName() + ".mp3";
                    if (!FileUtil.isPathExists(new File(instrumentFile, chordFileName).getAbsolutePath())) {
                        return false;
                    }
                } else {
                    chordFileName = PlaySingFileUtils.getSpeedChordMp3Name2(keyScale.getChordName(), mMelpInfo.getOffset(), ipi.getAdjustSpeed());
                    File adjChordFile = new File(instrumentFile, chordFileName);
                    boolean isFileExists = FileUtil.isFileExists(adjChordFile);
                    if (!isFileExists) {
                        return false;
                    }
                }

            }

        }
        // special
        if (!ObjectUtils.isEmptyCollection(instrumentConfig.getRhythmSpecialList())
                && instrumentConfig.getRhythmSpecialList().size() > 0) {
            // Special clips are checked only when the list is non-empty, and then only the first
            // entry's directory.
            File spelFile = PlaySingFileUtils.getSongDir(instrumentConfig.getRhythmSpecialList().get(0).getUrl());
            if (spelFile == null || !spelFile.exists()) {
                return false;
            }

            String mp3Files[] = PlaySingFileUtils.listMp3Files(spelFile);
            if (ObjectUtils.isEmptyArray(mp3Files)) {
                return false;
            }

            int mp3FileNumber = PlaySingFileUtils.getMp3FileCount(spelFile);
            if (mp3Files.length != mp3FileNumber) {
                return false;
            }

        }

        // end
        InstrumentConfig2.RhythmConfig rhyEndModel = instrumentConfig.getRhythmEndList().get(0);
        // The ending list must be non-empty because get(0) is unconditional; a null first entry
        // skips the ending check.
        if (rhyEndModel != null) {
            File endFile = PlaySingFileUtils.getSongDir(rhyEndModel.getUrl());
            if (endFile == null || !endFile.exists()) {
                return false;
            }

            String mp3Files[] = PlaySingFileUtils.listMp3Files(endFile);
            if (ObjectUtils.isEmptyArray(mp3Files)) {
                return false;
            }

            int mp3FileNumber = PlaySingFileUtils.getMp3FileCount(endFile);
            if (mp3Files.length != mp3FileNumber) {
                return false;
            }
        }

        return true;
    }

    /**
     * 获取弹唱配置
     */
    public PlaySingSetting getSetting(String instrumentId) {
        // Throws if called before initSetting has built the map, and returns null for unknown ids.
        return mInstrumentSetting.get(instrumentId);
    }

    public Map<String, PlaySingSetting> getInstrumentSetting() {
        return mInstrumentSetting;
    }

    /**
     * Plays the special clip at once, and only while recording also hands it to the record
     * controller with the current speed offset.
     */
    public void playSpecial(String id) {
        mSoundManger.playSpecial2(id);
        if (mRecordController.isRecordingActive()) {
            mRecordController.addChannelTrack(mMelpInfo.getOffset(), id);
        }
    }

    /**
     * Plays the ending clip at once, and only while recording also adds it to the controller as an
     * output track.
     */
    public void playEndSpecial(String id) {
        mSoundManger.playEndSpecial2(id);
        if (mRecordController.isRecordingActive()) {
            mRecordController.addOutputTrack(id);
        }
    }

    /**
     * Computes the chord speed factor relative to the song speed: with offset 80 and adjust speed
     * 10 it is (80 + 10) / 80 = 1.125. The division is in float, so an offset of 0 yields Infinity
     * or NaN rather than an exception. The factor goes only to the record controller, and only
     * while recording.
     */
    public void playChord(String id, String instrumentId) {
        int offset = mMelpInfo.getOffset();
        float adjChord = mInstrumentSetting.get(instrumentId).getAdjustSpeed();

        float factor = 1.0f;
        factor = (offset + adjChord) / offset;
        mSoundManger.playChord2(id);
        if (mRecordController.isRecordingActive()) {
            mRecordController.addAccompanyTrack(id, factor);
        }
    }

    public void pauseSoundPool() {
        if (mSoundManger != null) {
            mSoundManger.pause2();
        }
    }

    /**
     * Stops this presenter's downloads, then frees the sound pool and the record controller.
     */
    public void destroy() {
        MelDownloadManager.unsubscribe(mDownloadCompositeSubscription);
        mSoundManger.destroy();
        mRecordController.release();
    }

    /**
     * 重新加载指定乐器的音源
     *
     * @param instrumentId 乐器的id
     * @param rebuild 是否重新生成变速和弦
     */
    public void reloadSoundResource(String instrumentId, boolean rebuild) {
        // Blocking, because it may run audio speed processing and does file I/O, so callers run it
        // off the main thread. When rebuild is true and speed is non-zero, it creates any missing
        // speed-changed chord files. It then points the record controller and the sound pool at
        // the rhythm, special and ending sources. The instrument must be known to
        // InstrumentConfigManager, have a setting and have a non-empty ending list.
        Log.d(TAG, "reloadSoundResource().......... thread=" + Thread.currentThread().getName());
        InstrumentConfig2 ic = InstrumentConfigManager.getInstance().findById(instrumentId);
        ic.generateAllRhythmList();
        PlaySingSetting fps = mInstrumentSetting.get(instrumentId);
        File fingeringDir = PlaySingFileUtils.getSongDir(fps.getCurRhythmConfig().getUrl());
        // Works on a copy of the chord list, which is iterated and handed to the sound pool in
        // place of the setting's own list.
        List<KeyScale> chordInfos = new ArrayList<KeyScale>(fps.getChordList());
        InstrumentConfig2.RhythmConfig rhythmEndModel = ic.getRhythmEndList().get(0);
        File endingDir = null;
        if (rhythmEndModel != null) {
            endingDir = PlaySingFileUtils.getSongDir(rhythmEndModel.getUrl());
        }
        Log.d(TAG, "reloadSoundResource() .... rebuild speed chord start fingeringDir=" + fingeringDir.getAbsolutePath());
        // At speed 0 the original chord files are used, so nothing is generated.
        if (rebuild && fps.getAdjustSpeed() != 0) {
            List<InstrumentConfig2.RhythmConfig> rhythmConfigList = new ArrayList<InstrumentConfig2.RhythmConfig>();
            rhythmConfigList.add(fps.getCurRhythmConfig());
            for (InstrumentConfig2.RhythmConfig rhythmConfig : rhythmConfigList) {
                File dir = PlaySingFileUtils.getSongDir(rhythmConfig.getUrl());
                for (KeyScale keyScale : chordInfos) {
                    String chordName = keyScale.getChordName();
                    String adjChordMp3FileName = null;
                    File chordFile = new File(dir, chordName + ".mp3");
                    boolean isFileExists = FileUtil.isFileExists(chordFile);
                    if (isFileExists && fps.getAdjustSpeed() != 0) {
                        adjChordMp3FileName = PlaySingFileUtils.getSpeedChordMp3Name2(chordName, mMelpInfo.getOffset(), fps.getAdjustSpeed());
                        String adjChordTmpFileName = PlaySingFileUtils.getSpeedChordTmpName(chordName, mMelpInfo.getOffset(), fps.getAdjustSpeed());

                        File adjChordFile = new File(dir, adjChordMp3FileName);
                        File adjChordTmpFile = new File(dir, adjChordTmpFileName);
                        isFileExists = FileUtil.isFileExists(adjChordFile);
                        // A file already generated for this chord, offset and speed is reused.
                        if (isFileExists) {
                            continue;
                        }
                        // Clears any leftover temp file, renders the speed-changed chord into it,
                        // and renames it only if it was produced. The final name that
                        // isDownloadedInstrument checks therefore appears only after rendering
                        // returns. The ratio matches playChord's factor, for example 1.125 for
                        // offset 80 and adjust 10.
                        FileUtil.deleteRecursively(adjChordTmpFile);
                        ShortVideo.processBGMSpeed(chordFile.getAbsolutePath(), adjChordTmpFile.getAbsolutePath(), 0L, Integer.MAX_VALUE, 44100,
                                false, ((float) fps.getAdjustSpeed() + (float) mMelpInfo.getOffset()) / (float) mMelpInfo.getOffset());
                        Log.d(TAG, "reloadSoundResource() .... adjChordFile path=" + adjChordFile.getAbsolutePath());
                        if (FileUtil.isFileExists(adjChordTmpFile)) {
                            adjChordTmpFile.renameTo(adjChordFile);
                        }
                    }
                }
            }
        }
        Log.d(TAG, "reloadSoundResource() .... rebuild speed chord end");
        Log.d(TAG, "reloadSoundResource() .... SoundManager load start");
        // The controller's sources and the sound pool load are updated under one lock on this
        // presenter. Two concurrent reloads therefore cannot leave them pointing at different
        // instruments.
        synchronized (this) {
            mRecordController.setRecordingSources(fingeringDir, ic.getRhythmSpecialList(), endingDir);
            mSoundManger.load3(mMelpInfo.getOffset(), fps.getAdjustSpeed(), chordInfos, fingeringDir, ic.getRhythmSpecialList(), mSong.getEndChord(), endingDir);
        }
        Log.d(TAG, "reloadSoundResource() .... SoundManager load end");
    }

    /**
     * 重新加载指定乐器的音源
     *
     * @param instrumentId 乐器的id
     * @param rebuild 是否重新生成变速和弦
     */
    public Observable<Boolean> reloadSoundResourceObservable(final String instrumentId, final boolean rebuild) {
        // Wraps the blocking reload so the subscriber chooses the thread through its schedulers;
        // it emits true once and completes.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                reloadSoundResource(instrumentId, rebuild);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Resets only this presenter's download group; it does not call DownloadManager.cancelAll as
     * downloadInstrument does.
     */
    public void cancelAllDownload() {
        MelDownloadManager.unsubscribe(mDownloadCompositeSubscription);
    }

    /**
     * 保存歌曲到本地历史播放记录
     */
    public void saveSongHistory(PlaySingSongInfo song) {
        if (song == null) {
            return;
        }
        SongCache.getInstance().saveSong(song.toSong());
    }

    /**
     * Sets the music stream volume with no flags, so no system volume UI is shown. Values are
     * meant to lie between 0 and getMaxSystemVolume.
     */
    public void setSystemVolume(int volume) {
        AudioManager am = (AudioManager) ArmsUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * 获取系统媒体音量
     */
    public int getSystemVolume() {
        AudioManager am = (AudioManager) ArmsUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        int curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        return curVolume;
    }

    /**
     * 获取系统媒体音量最大值
     */
    public int getMaxSystemVolume() {
        AudioManager am = (AudioManager) ArmsUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return maxVolume;
    }

    public ChordConfig getMelpInfo() {
        return mMelpInfo;
    }

    /**
     * 加载作品，先拉取配置信息接口，再拉取配置资源。
     */
    public void loadData(boolean usePlaySingConfigBool, final String songId, PlaySingConfig usePlaySingConfig2, final String usePlaySingConfig) {
        // Full network load in four stages. First the song is fetched. Then the config at
        // usePlaySingConfig and the instrument list are fetched together. Next, on io, instruments
        // are registered, chords and settings built, and each instrument's download state marked.
        // Finally, on the main thread, song, config and chords go to the view. Built-in magic
        // resources start copying right after subscribing, independent of this chain's outcome.
        mUsePlaySingConfigBool = usePlaySingConfigBool;
        mUsePlaySingConfigObj = usePlaySingConfig2;
        mUsePlaySingConfigUrl = usePlaySingConfig;
        final Subscription subscription = mPlaySingAPI.getSong(songId)
                .flatMap(new Func1<PlaySingSongInfo, Observable<PlaySingDataListener>>() {
                    @Override
                    public Observable<PlaySingDataListener> call(PlaySingSongInfo song) {
                        // Set before loadPlayBackData and getInstrumentData, which both read
                        // mSong.
                        mSong = song;
                        mRecordController.setSongInfo(mSong);
                        // 拉取回放配置
                        loadPlayBackData();
                        Observable<PlaySingDataListener> objectObservable = getAllDataObservable(usePlaySingConfig, song);
                        return objectObservable;
                    }
                }).map(new Func1<PlaySingDataListener, PlaySingDataListener>() {
                    @Override
                    public PlaySingDataListener call(PlaySingDataListener result) {
                        // These steps run only when instruments arrived. Otherwise mMelpInfo is
                        // not rebuilt here, and onNext still dispatches whatever mMelpInfo already
                        // holds, which is null on a first load.
                        if (!ObjectUtils.isEmptyCollection(mInstrumentConfig2s)) {
                            InstrumentConfigManager.getInstance().setInstrumentConfigs(mInstrumentConfig2s);
                            // Instruments must be registered before initSetting reads them, and
                            // processMelpInfo must precede initSetting, which uses mMelpInfo's
                            // chords.
                            processMelpInfo();
                            initSetting(mUsePlaySingConfigObj);
                            for (int i = 0; i < PlaySingRecordActvityPresenter.this.mInstrumentConfig2s.size(); i++) {
                                InstrumentConfig2 data = PlaySingRecordActvityPresenter.this.mInstrumentConfig2s.get(i);
                                // 判断当前乐器的音源是否全部下载
                                data.setDownloadProcess(isDownloadedInstrument(data.getId()) ? 100 : 0);
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<PlaySingDataListener>() {
                    @Override
                    public void onNext(PlaySingDataListener playSingDataListener) {
                        super.onNext(playSingDataListener);
                        dispatchMelpInfo(mUsePlaySingConfigObj, mInstrumentConfig2s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
        mCompositeSubscription.add(subscription);
        loadBuildInRes();
    }

    /**
     * Sends song, config and chord info to the view, in that order.
     */
    private void dispatchMelpInfo(PlaySingConfig config, List<InstrumentConfig2> InstrumentConfig2s) {
        mView.setSong(mSong);
        mView.setPlaySingConfig(config);
        mView.dispatchMelpInfo(mMelpInfo);
    }

    /**
     * A null wrapper, or any missing or invalid section, reaches the view. No schedulers are set
     * here, so onNext runs on whatever thread the API delivers on.
     */
    public void loadSonginfoWrapper() {
        if (mSong == null) {
            return;
        }
        Subscription subscription = ServiceLocator.getInstance().getService(PlaySingAPI.class)
                .getPlaySingSongs(String.valueOf(mSong.getSongid()))
                .subscribe(new ErrorToastSubscriber<PlaysingSongInfoWrapper>() {
                    @Override
                    public void onNext(PlaysingSongInfoWrapper playsingSongInfoWrapper) {
                        super.onNext(playsingSongInfoWrapper);
                        // 各段落都有效时不更新
                        if (playsingSongInfoWrapper != null && playsingSongInfoWrapper.getVerse() != null && playsingSongInfoWrapper.getVerse().getValid() != 0 &&
                                playsingSongInfoWrapper.getSegement() != null && playsingSongInfoWrapper.getSegement().getValid() != 0 &&
                                playsingSongInfoWrapper.getVerse() != null && playsingSongInfoWrapper.getVerse().getValid() != 0 &&
                                playsingSongInfoWrapper.getChorus() != null && playsingSongInfoWrapper.getChorus().getValid() != 0) {
                            return;
                        }
                        mView.setSonginfoWrapper(playsingSongInfoWrapper);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    // 添加歌曲点唱次数
    private void addSongSingNum() {
        // Reports one more sing of the current song. The result is only logged, and the
        // subscription is not added to mCompositeSubscription.
        if (mSong == null) {
            return;
        }
        mPlaySingAPI.addSongSingNum(String.valueOf(mSong.getSongid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
    }

    /**
     * 加载内置魔音资源 BuiltinResource
     */
    public void loadBuildInRes() {
        // Copies the bundled magic-effect assets into the magic cache directory on an io thread.
        // Success records the copy in preferences and enables MagicEffectManager, while failure
        // records and sets the opposite. If the subscription is cancelled before it ends, neither
        // flag is written.
        if (MagicEffectManager.getInstance().isEnabled()) {
            return; // ignore if already copied.
        }
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    FileUtil.copyAssetsOrThrow(ArmsUtils.getContext(), CacheDirs.getMagicBuildinDir().getAbsolutePath(), "BuiltinResource");
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        PrefsHelper.setMagicBuildinCopied(true);
                        MagicEffectManager.getInstance().setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        PrefsHelper.setMagicBuildinCopied(false);
                        MagicEffectManager.getInstance().setEnabled(false);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 引导页加载本地配置信息
     */
    public void loadLocalDataForGuide(final PlaySingSongInfo song, final PlaySingConfig config, final List<InstrumentConfig2> instrumentConfig2s) {
        // Offline load for the guide page from bundled data. It registers the given instruments,
        // then on an io thread builds chords and settings and copies bundled piano chord assets
        // into the first instrument's current rhythm directory. It then reloads that instrument's
        // sounds before chords are dispatched on the main thread. The list must be non-empty.
        // initSetting applies the config only if mUsePlaySingConfigBool was set earlier, and it is
        // false by default.
        mSong = song;
        final String instrumentId = instrumentConfig2s.get(0).getId();
        InstrumentConfigManager.getInstance().setInstrumentConfigs(instrumentConfig2s);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                processMelpInfo();
                initSetting(config);
                PlaySingSetting ipi = mInstrumentSetting.get(instrumentId);
                File fingeringDir = PlaySingFileUtils.getSongDir(ipi.getCurRhythmConfig().getUrl());

                // 拷贝指定目录
                FileUtil.copyAssets(ArmsUtils.getContext(), fingeringDir.getAbsolutePath(), "playsing_magic_piano_chord");
                reloadSoundResource(instrumentId, true);
                subscriber.onNext(null);

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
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
    }

    /**
     * 不加载乐器，仅解析和弦信息
     */
    public void loadDataWithoutInstrument(final PlaySingSongInfo song) {
        // Parses chords on an io thread and dispatches them on the main thread. mInstrumentSetting
        // is not built, so instrument methods need an earlier loadData or loadLocalDataForGuide.
        mSong = song;
        Subscription subscribe = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                processMelpInfo();
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> mView.dispatchMelpInfo(mMelpInfo), Throwable::printStackTrace);
        mCompositeSubscription.add(subscribe);
    }

    /**
     * 开始录制
     */
    public void startRecord(boolean closeBgm) {
        // Counts the sing on the server on every start. The controller's finishRecording is called
        // only when initRecordingStudio returns true.
        addSongSingNum();
        if (mRecordController.initRecordingStudio(closeBgm)) {
            mRecordController.finishRecording(closeBgm);
        }
    }

    /**
     * 切换录制模式
     */
    public void switchRecordMode() {
        // Rebuilds mMelpInfo for the current mRecordMode on the calling thread, so setRecordMode
        // must come first. Instrument settings keep the chord lists built for the previous mode.
        processMelpInfo();
        mView.onSwitchRecordMode();
    }
}
