/*
 * Presenter for a screen that records one extra instrument track over an existing work, either a
 * work saved locally or one fetched remotely by song id, config URL and media URL. loadData
 * fetches the song, the work's config and the instrument list, then builds per-instrument settings
 * and sends them to the view. loadAllTrackAudio or loadOriVocalAAC fills accompanyList and
 * registers it with the shared InstrumentFlipRecorder. reloadSoundResource loads the chosen
 * instrument's chord sounds into the "chord" stream, and startRecord/completeRecord capture that
 * stream into mAddTrackRecordWav. forwardToCompletePage then stores the new track in a Record and
 * opens the completion page; setPlaySingProjectId and setWorkInfo must come first because these
 * paths use their values.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.obtara.common.sdk.utils.Md5Utils;
import com.jess.arms.mvp.IModel;
import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.newplayer.CbMediaInfo;
import com.tortavio.songstudio.newplayer.CbPlayer;
import com.tortavio.songstudio.player.pcm.AudioTrackConfig;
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
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.contract2.PlaySingView;
import com.obtara.module.play.mvp.model.OfficialSrcModel;
import com.obtara.module.play.mvp.model.PlaySingDraft;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.model.RecordState2;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.controller.ChorusTrackManager;
import com.obtara.module.play.mvp.playsing.controller.InstrumentFlipRecorder;
import com.obtara.module.play.mvp.playsing.controller.InstrumentManager;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.controller.RhythmDownloader;
import com.obtara.module.play.mvp.playsing.controller.WorkGifPlayer;
import com.obtara.module.play.mvp.playsing.effect.asset.PlaySingDownloadTask;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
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
import java.io.FileNotFoundException;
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
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Most methods share the fields below: loadData sets song, config, instruments and settings, and
 * the audio and recording methods read them later, so those calls need loadData to have delivered
 * its result first.
 */
public class AddPianoTrackStandardPresenter extends BasePresenter<IModel, PlaySingView> {
    /** The view, for this package's download callbacks (mRootView is protected in the framework's presenter). */
    PlaySingView getRootView() {
        return mRootView;
    }


    static final String TAG = AddPianoTrackStandardPresenter.class.getSimpleName();
    /**
     * Tag for the background GIF download; checkDownloadSuccess cancels any pending download under
     * this tag before starting a new one, so at most one such download is active from here.
     */
    private static final String TAG_DOWNLOAD_PREFIX = "gif_download_tag_";
    /**
     * Holds only the rhythm downloads, separately from mSubscriptions, so that
     * RhythmDownloader.unsubscribeAll can cancel an instrument download without touching the
     * page's other loads.
     */
    protected CompositeSubscription mDownloadSubscriptions = new CompositeSubscription();
    /**
     * Set through setPlaySingProjectId; every RecordStorage path here (accompaniment, video,
     * cover, vocal) is derived from it, so it must be set before any load or save.
     */
    String mPlaySingProjectId = null;
    private String mSongId;
    private int mPlaySingMode;
    private String mTimeStetchInfo;
    private OfficialSrcModel cacheModel;
    private WorkInfo mWorkInfo;

    private boolean isPlaySingForTA;

    public AddPianoTrackStandardPresenter(PlaySingView rootView, int playSingMode, boolean isPlaySingForTA) {
        super(rootView);
        mPlaySingMode = playSingMode;
        this.isPlaySingForTA = isPlaySingForTA;
    }

    private PlaySingSongInfo mSong;
    PlaySingConfig mUsePlaySingConfigObj;
    private Record mRecord;
    private ConfigModel mWorkConfigModel;
    private boolean mFromLocalData;
    private boolean mOriFromLocalData;
    private KeyScaleConfig mMelpInfo;
    private Map<String, PlaySingSetting> mInstrumentSetting;
    private List<InstrumentConfig2> mInstrumentConfig2s;
    String mDownloadingInstrumentId;
    PlaySingAPI mPlaySingAPI = ServiceLocator.getInstance().getService(PlaySingAPI.class);

    /**
     * Length of the accompaniment, set by whichever load method ran last; forwardToCompletePage
     * stores it as the new record's duration.
     */
    private float mAudioDuration = 0;
    /**
     * Volume from 0 upward (default 1.0) applied to the live "chord" stream, to the finished
     * recording track and to any new chorus track built by genChorusTrack.
     */
    private float mInstrumentVolume = 1.0f;

    /**
     * Builds the AudioTrackConfig entries for an instrument's chord, special and end sounds; play*
     * and reloadSoundResource read tracks from it.
     */
    private ChorusTrackManager mInstrumentAudioTrackTransformer = new ChorusTrackManager();

    /**
     * Single player/recorder shared by every playback, recording and volume call in this
     * presenter; onDestroy resets and releases it.
     */
    private InstrumentFlipRecorder mInstrumentFlipRecorder = new InstrumentFlipRecorder();
    /**
     * Track for the just-finished recording; set by completeRecord, cleared by giveUpRecord, and
     * added to playback by playAccompany when non-null.
     */
    private AudioTrackConfig mNewAudioTrackConfig;
    /**
     * Output file for the recorded instrument track; stays empty until setPlaySingProjectId gives
     * it a unique name inside the project directory.
     */
    private String mAddTrackRecordWav = "";

    /**
     * Tracks played as accompaniment; each load method replaces it with a new list instead of
     * changing it in place.
     */
    private List<AudioTrackConfig> accompanyList = new ArrayList<>();

    private final String KEY_ALL_ACCOMPANY = "key_all_accompany";


    /**
     * Copied from RecordState2.isUploading in loadData and passed on to the completion page.
     */
    private boolean fromDraft;

    /**
     * Keeps model as cacheModel only once its video file exists with content: a non-empty file is
     * used directly, otherwise the file is downloaded and cacheModel is set when the download
     * completes, so forwardToCompletePage sends null if the download has not finished.
     */
    private void checkDownloadSuccess(OfficialSrcModel model) {
        String url = WorkGifPlayer.getInstance().buildVideoPath(model.getPath());
        File dstFile = new File(url);
        if (dstFile.length() > 0) {
            cacheModel = model;
            return;
        }
        // Cancels an earlier download under the same tag so repeated calls do not run two
        // downloads to the same file.
        WorkGifPlayer.getInstance().cancelDownload(TAG_DOWNLOAD_PREFIX);
        mSubscriptions.add(WorkGifPlayer.getInstance().downloadVideo(TAG_DOWNLOAD_PREFIX, model.getPath())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Integer>() {

                    @Override
                    public void onCompleted() {
                        cacheModel = model;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                })
        );
    }

    /**
     * Returns the first non-null piano track whose wav path equals wavPath, or null;
     * forwardToCompletePage uses it so that calling it twice for the same recording does not add
     * the track twice.
     */
    private PlaySingChorusTrack findTrack(Record record, String wavPath) {
        List<PlaySingChorusTrack> chorusTracks = record.getPlaySingDraft().getPlaysingPianoTrackList();
        if (chorusTracks != null && chorusTracks.size() > 0) {
            for (PlaySingChorusTrack track : chorusTracks) {
                if (track == null) {
                    continue;
                }
                if (track.getWavPath().equals(wavPath)) {
                    return track;
                }
            }
        }
        return null;
    }

    /**
     * Picks the smallest index from 1 upward that no piano track after the first one uses.
     * Example: indexes [0,1,3] mark {1,3}, i=1 is taken, i=2 is free, so 2. With [0,1,2] every
     * candidate is taken, nextTrackIndex stays 0 and becomes the size, 3. With zero or one tracks
     * the result is 1.
     */
    private PlaySingChorusTrack genChorusTrack(Record record, String wavPath, float agcGain) {
        List<PlaySingChorusTrack> chorusTracks = record.getPlaySingDraft().getPlaysingPianoTrackList();
        Map<Integer, Boolean> indexMap = new HashMap<>();
        int nextTrackIndex = 0;
        if (ValidationUtils.getSize(chorusTracks) > 1) {
            // Starts at 1, so the first track's own index is never marked and never blocks a
            // candidate.
            for (int i = 1; i < chorusTracks.size(); i++) {
                indexMap.put(chorusTracks.get(i).getIndex(), true);
            }
            for (int i = 1; i < chorusTracks.size(); i++) {
                if (indexMap.get(i) == null || !indexMap.get(i)) {
                    nextTrackIndex = i;
                    break;
                }
            }
        } else {
            nextTrackIndex = 1;
        }
        if (nextTrackIndex == 0) {
            nextTrackIndex = ValidationUtils.getSize(chorusTracks);
        }
        // The new track starts at offset 0 with the current instrument volume; agcGain comes from
        // the caller, 1.0f in both callers here.
        return new PlaySingChorusTrack(wavPath, 0, mInstrumentVolume,
                0, nextTrackIndex, agcGain);
    }

    /**
     * Creates the piano track list when the draft has none, so the first added track still has a
     * list to go into.
     */
    private void addTrack(Record record, PlaySingChorusTrack track) {
        if (record.getPlaySingDraft().getPlaysingPianoTrackList() == null) {
            record.getPlaySingDraft().setPlaysingPianoTrackList(new ArrayList<>());
        }
        record.getPlaySingDraft().getPlaysingPianoTrackList().add(track);
    }

    /**
     * Sends song, config and the melody info built by processMelpInfo to the view; the instruments
     * argument is not forwarded.
     */
    private void dispatchMelpInfo(ConfigModel configModel, List<InstrumentConfig2> instruments) {
        mRootView.setSong(mSong);
        mRootView.setConfigModel(configModel);
        mRootView.dispatchMelpInfo(mMelpInfo);
    }

    /**
     * Only remote works (not finished) with a non-empty remark fetch a cover; the remark holds the
     * cover URL, and the image is saved under the project's cover path, which
     * forwardToCompletePage sets as the draft cover in mode 104.
     */
    private void downloadWorkCover(RecordState2 recordState) {
        if (recordState.isFinished()) {
            return;
        }
        String coverUrl = recordState.getRemark();
        if (ValidationUtils.isEmptyString(coverUrl)) {
            return;
        }
        String coverFilePath = RecordStorage.getInstance().getCoverPath(mPlaySingProjectId);
        CLog.d(TAG, "coverFilePath:" + coverFilePath);
        ImageManager.downloadImage(ArmsUtils.getContext(), coverUrl, coverFilePath, null);
    }

    /**
     * One accompaniment track whose name fields and file path are all the given path, with
     * AudioTrackConfig's default volume settings.
     */
    private List<AudioTrackConfig> createSingleAccompanyList(String path) {
        List<AudioTrackConfig> accompanyList = new ArrayList<>();
        accompanyList.add(new AudioTrackConfig(AudioTrackConfig.clawAudioStreamIOType.clawIOTypeInAudioFile, path, path, path));
        return accompanyList;


    }

    /**
     * Builds the playback list for a saved work. The first entry is the original accompaniment
     * wav, with its path and volume read from mRecord's draft and named by its file name. One
     * entry follows for every track in the draft's full track list whose wav file exists.
     */
    private List<AudioTrackConfig> createLocalAccompanyList(Record record) {
        List<AudioTrackConfig> accompanyList = new ArrayList<>();
        String oriAccomWavPath = mRecord.getPlaySingDraft().getmOriAccomWavPath();
        String oriAccomFileName = new File(oriAccomWavPath).getName();
        AudioTrackConfig accomConfig = new AudioTrackConfig(AudioTrackConfig.clawAudioStreamIOType.clawIOTypeInAudioFile, oriAccomFileName, oriAccomFileName, oriAccomWavPath, mRecord.getPlaySingDraft().getmAccomVol(), 1f, 0);
        accompanyList.add(accomConfig);

        // The first chorus track counts as the main track; every other playable track is marked as
        // a sub-track.
        List<PlaySingChorusTrack> chorusTracks = record.getPlaySingDraft().getmPlaysingChorusTrackList();
        PlaySingChorusTrack mainTrack = null;
        if (ValidationUtils.getSize(chorusTracks) > 0) {
            mainTrack = chorusTracks.get(0);
        }

        List<PlaySingChorusTrack> trackList = record.getPlaySingDraft().getPlaysingAllTrackList();
        for (PlaySingChorusTrack track : trackList) {
            String path = track.getWavPath();
            File wavFile = new File(path);
            if (wavFile.exists()) {
                String fileName = wavFile.getAbsolutePath();
                AudioTrackConfig trackConfig = new AudioTrackConfig(AudioTrackConfig.clawAudioStreamIOType.clawIOTypeInAudioFile, fileName, fileName, path, track.getVolume(), track.getAgcGain(), track.getOffset());
                accompanyList.add(trackConfig);
                // Sub-track type 2 marks a track that belongs to the chorus list; any other
                // sub-track gets type 1.
                trackConfig.isSubTrack = track != mainTrack;
                if (trackConfig.isSubTrack) {
                    trackConfig.subTrackType = chorusTracks != null && chorusTracks.contains(track) ? 2 : 1;
                }
            }
        }
        return accompanyList;
    }

    /**
     * Loads the accompaniment for the add-track screen and reports progress to the view from 0 to
     * 100, or 0 with the error message. Saved works rebuild the track list from the record. Remote
     * works download a CAF file from the thumb URL and play it as a single track.
     */
    public void loadOriVocalAAC(RecordState2 recordState2) {
        Observable<Integer> loadAllTrackAudioObservable;
        boolean isLocal = recordState2.isFinished();
        Record record = recordState2.getRecord();
        // For a saved work there is nothing to download, so the map runs once and reports 100
        // straight away.
        if (isLocal) {
            loadAllTrackAudioObservable = Observable.just(true).map(new Func1<Boolean, Integer>() {

                @Override
                public Integer call(Boolean aBoolean) {
                    accompanyList.clear();
                    accompanyList = createLocalAccompanyList(record);
                    for (AudioTrackConfig track : accompanyList) {
                        mInstrumentFlipRecorder.setAudioTrackFiles(track.trackName, Collections.singletonList(track));
                        if (mInstrumentFlipRecorder.isPlaying()) {
                            mInstrumentFlipRecorder.setStreamVolume(track.trackName, track.getVolume());
                        }
                    }
                    mAudioDuration = record.getDuration();
                    return 100;
                }
            });
        } else {
            mRootView.loadMediaProgress(0, null);
            String url = recordState2.getThumbUrl();

            // The download writes to this path; getDownloadCafFileObservable skips the network
            // when the file is already there.
            final String cafPath = RecordStorage.getInstance().getAccompanyCafPath(mPlaySingProjectId);

            loadAllTrackAudioObservable = getDownloadCafFileObservable(url).map(new Func1<Integer, Integer>() {
                @Override
                public Integer call(Integer progress) {
                    // Conversion runs only on the 100 event, which the CAF download emits once
                    // when the file is ready.
                    if (progress == 100) {
                        CLog.d(TAG, "accPath:" + cafPath);
                        final String bgmPath = RecordStorage.getInstance().getAccompanyPcmPath(mPlaySingProjectId);
                        final String wavBgmPath = RecordStorage.getInstance().getAccompanyWavPath(mPlaySingProjectId);
                        // Decodes the CAF to raw PCM and encodes that PCM to the project's
                        // accompaniment wav at 128000, using the channel count and sample rate
                        // read from the source, then deletes the PCM. Both steps block the io
                        // thread.
                        CbMediaInfo cbMediaInfo = CbPlayer.getMediaInfo(cafPath);

                        AacEncodeUtil aacEncodeUtil = new AacEncodeUtil();
                        aacEncodeUtil.decodeFileTranscode2pcm(cafPath, bgmPath);
                        aacEncodeUtil.encodePcmFileTranscode2wav(bgmPath, wavBgmPath, cbMediaInfo.channelCount, 128000, cbMediaInfo.sampleRate);
                        FileUtil2.deletePath(bgmPath);

                        // Duration and playback both use the CAF file itself; the wav written
                        // above is the accompaniment path that forwardToCompletePage later stores
                        // in a new draft.
                        mAudioDuration = PlaySingFileUtils.getAudioDuration(cafPath);

                        // Each track is registered under its own name; the volume is pushed at
                        // once only while playback runs, otherwise it applies when playback
                        // starts.
                        accompanyList.clear();
                        accompanyList = createSingleAccompanyList(cafPath);
                        for (AudioTrackConfig track : accompanyList) {
                            mInstrumentFlipRecorder.setAudioTrackFiles(track.trackName, Collections.singletonList(track));
                            if (mInstrumentFlipRecorder.isPlaying()) {
                                mInstrumentFlipRecorder.setStreamVolume(track.trackName, track.getVolume());
                            }
                        }
                    }
                    return progress;
                }
            });

        }
        // Work runs on the io scheduler and the view callbacks run on the main thread; the
        // subscription goes into mSubscriptions with the presenter's other loads.
        Subscription subscription = loadAllTrackAudioObservable
                .subscribeOn(Schedulers.io())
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
     * Same flow as loadOriVocalAAC, except the remote source is a video at the cover URL, whose
     * audio is extracted to the accompaniment wav and whose file is remuxed to the project's
     * recording mp4.
     */
    public void loadAllTrackAudio(RecordState2 recordState) {
        Observable<Integer> loadAllTrackAudioObservable;
        boolean isLocal = recordState.isFinished();
        Record record = recordState.getRecord();
        if (isLocal) {
            loadAllTrackAudioObservable = Observable.just(true).map(new Func1<Boolean, Integer>() {

                @Override
                public Integer call(Boolean aBoolean) {
                    accompanyList.clear();
                    accompanyList = createLocalAccompanyList(record);
                    for (AudioTrackConfig track : accompanyList) {
                        mInstrumentFlipRecorder.setAudioTrackFiles(track.trackName, Collections.singletonList(track));
                        if (mInstrumentFlipRecorder.isPlaying()) {
                            mInstrumentFlipRecorder.setStreamVolume(track.trackName, track.getVolume());
                        }
                    }
                    mAudioDuration = record.getDuration();
                    return 100;
                }
            });
        } else {
            mRootView.loadMediaProgress(0, null);
            String url = recordState.getCoverUrl();

            // The download name joins the URL path segments with nothing between them; for example
            // segments "v" and "a.mp4" give "va.mp4".
            List<String> segs = HttpUrl.parse(url).pathSegments();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < segs.size(); i++) {
                String file = segs.get(i);
                sb.append(file);
            }
            String downloadFileName = sb.toString();
            // The saved file name is the Base64 of that name's MD5 with separators stripped,
            // because Base64 output can contain "/", which would otherwise add a directory level
            // to the path.
            String saveFileName = Base64Utils.encode(Md5Utils.md5Bytes(downloadFileName)).replace(File.separator, "");
            final String newVideoPath = StorageDirs.getWorkTmpDir() + File.separator + saveFileName;

            CLog.d(TAG, "downloadFileName:" + downloadFileName + ", saveFileName:" + saveFileName);
            // getDownloadFileObservable saves to the same work-temp path as newVideoPath, which
            // the map below reads.
            loadAllTrackAudioObservable = getDownloadFileObservable(url, downloadFileName, saveFileName)
                    .map(new Func1<Integer, Integer>() {
                        @Override
                        public Integer call(Integer progress) {
                            if (progress == 100) {
                                //开始音视频剥离
                                final String accPath = RecordStorage.getInstance().getAccompanyWavPath(mPlaySingProjectId);
                                CLog.d(TAG, "accPath:" + accPath);
                                // Extracts the whole audio track (0 to Long.MAX_VALUE) to the
                                // accompaniment wav at 48000.
                                ShortVideo.processBGM(newVideoPath, accPath, 0, Long.MAX_VALUE, 48000, true);
                                final File srcFile = new File(newVideoPath);
                                final File dstFile = new File(RecordStorage.getInstance().getVideoRecordingMp4Path(mPlaySingProjectId));
                                File accFile = new File(accPath);
                                // A missing wav means extraction failed; the downloaded video is
                                // deleted so the next attempt downloads it again, and the
                                // exception ends the stream in onError, which reports 0 and the
                                // message.
                                if (!accFile.exists()) {
                                    FileUtil2.deleteFile(srcFile);
                                    throw new IllegalStateException("文件解码失败，请重试");
                                }
                                String remuxFilePath = RecordStorage.getInstance().getVideoRecordingMp4Path(mPlaySingProjectId);
                                VideoRemuxer remuxer = new VideoRemuxer();
                                remuxer.remux(newVideoPath, dstFile.getAbsolutePath(), remuxFilePath);
                                CLog.d(TAG, "srcFile:" + srcFile + "\ndstFile:" + dstFile);

                                // Duration comes from the extracted wav, which is also the single
                                // accompaniment track.
                                mAudioDuration = PlaySingFileUtils.getAudioDuration(accPath);

                                accompanyList.clear();
                                accompanyList = createSingleAccompanyList(accPath);
                                for (AudioTrackConfig track : accompanyList) {
                                    mInstrumentFlipRecorder.setAudioTrackFiles(track.trackName, Collections.singletonList(track));
                                    if (mInstrumentFlipRecorder.isPlaying()) {
                                        mInstrumentFlipRecorder.setStreamVolume(track.trackName, track.getVolume());
                                    }
                                }
                            }
                            return progress;
                        }
                    });
        }
        Subscription subscription = loadAllTrackAudioObservable
                .subscribeOn(Schedulers.io())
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
     * Load chain: check the arguments, resolve the song, load work config and instruments
     * together, then build the instrument state on the io thread and hand the result to the view
     * on the main thread. For a saved work mRecord and mSong come from the record, otherwise the
     * song id and config URL come from the state's source and target paths.
     */
    public void loadData(RecordState2 recordState) {
        Subscription subscription = checkParams(recordState)
                .flatMap(new Func1<Boolean, Observable<PlaySingSongInfo>>() {

                    @Override
                    public Observable<PlaySingSongInfo> call(Boolean aBoolean) {
                        if (!aBoolean) {
                            return Observable.error(new IllegalArgumentException("参数错误"));
                        }
                        String songId = null;
                        // These flags are set inside the chain, so they take effect only once the
                        // subscription runs, and forwardToCompletePage reads them afterwards.
                        fromDraft = recordState.isUploading();
                        mOriFromLocalData = recordState.isSaved();
                        mFromLocalData = recordState.isFinished();
                        if (mFromLocalData) {
                            Record record = recordState.getRecord();
                            mRecord = record;
                            mSong = record.getSong();
                            songId = String.valueOf(record.getSong().getSongid());
                        } else {
                            songId = recordState.getSourcePath();
                        }
                        return getPlaySingSongById(songId);
                    }
                })
                .flatMap(new Func1<PlaySingSongInfo, Observable<PlaySingSettings>>() {

                    @Override
                    public Observable<PlaySingSettings> call(PlaySingSongInfo song) {
                        mSong = song;
                        String cdnUrl = null;
                        Record record = null;
                        if (mFromLocalData) {
                            record = recordState.getRecord();
                        } else {
                            cdnUrl = recordState.getTargetPath();
                        }
                        return getAllDataObservable(cdnUrl, record);
                    }
                })
                .map(new Func1<PlaySingSettings, PlaySingSettings>() {

                    @Override
                    public PlaySingSettings call(PlaySingSettings playSingSettings) {
                        // The work's PlaySingConfig feeds initSetting, which uses it to preset
                        // speed, pitch, instrument and rhythm.
                        ConfigModel model = playSingSettings.getConfigModel();
                        mUsePlaySingConfigObj = model.getPlayInfo().getPlaySingConfig();
                        String newEvents = model.getPlayInfo().getEvents();
                        mInstrumentConfig2s = playSingSettings.getInstrumentConfigs();
                        // The order counts: InstrumentManager must hold the list before
                        // initSetting reads it, and processMelpInfo must build mMelpInfo first
                        // because initSetting generates chord lists from its key scales.
                        if (!ValidationUtils.isEmptyList(mInstrumentConfig2s)) {
                            InstrumentManager.getInstance().setInstruments(mInstrumentConfig2s);
                            processMelpInfo();
                            initSetting(mUsePlaySingConfigObj);
                            for (int i = 0; i < mInstrumentConfig2s.size(); i++) {
                                InstrumentConfig2 instrument = mInstrumentConfig2s.get(i);
                                // Progress is set to 100 for instruments whose files already check
                                // as valid and to 0 for the rest, so the view can show which ones
                                // still need downloading.
                                instrument.setDownloadProcess(isDownloadedInstrument(instrument.getId()) ? 100 : 0);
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
                        dispatchMelpInfo(playSingSettings.getConfigModel(), mInstrumentConfig2s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
        mSubscriptions.add(subscription);
        // These side downloads start right away, in parallel with the load chain; the TA variant
        // fetches a background GIF, the other prefetches the work cover.
        if (isPlaySingForTA) {
            preDownloadGifBg();
        } else {
            downloadWorkCover(recordState);
        }
    }

    /**
     * Fetches the finish-page GIFs and checks a random one. Example: with 4 models,
     * Math.random()*4 truncates to an index from 0 to 3. Errors and an empty list leave cacheModel
     * unset.
     */
    private void preDownloadGifBg() {
        ServiceLocator.getInstance().getService(PlaySingAPI.class).getFinishPageGifs(PlaySingAPI.loveType)
                .subscribe(new Subscriber<List<OfficialSrcModel>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final List<OfficialSrcModel> modelList) {
                        if (ValidationUtils.isNotEmptyList(modelList)) {
                            int index = (int) (Math.random() * modelList.size());
                            OfficialSrcModel model = modelList.get(index);
                            checkDownloadSuccess(model);
                        }
                    }
                });
    }


    /**
     * 根据歌曲及其和弦生成旋律信息
     */
    private void processMelpInfo() {
        // Without a song, mMelpInfo is left as it was.
        if (mSong == null) {
            return;
        }
        mMelpInfo = InstrumentConfigUtils.buildPlayController(mSong, mSong.getChord());
    }

    /**
     * 读取本地保存的乐器配置, 并按作品的配置调整
     */
    private void initSetting(PlaySingConfig playSingConfig) {
        // Starts from the settings saved by saveInstrumentSettings, or an empty map if none could
        // be read.
        mInstrumentSetting = readInstrumentSettings();
        if (mInstrumentSetting == null) {
            mInstrumentSetting = new HashMap<>();
        }
        List<InstrumentConfig2> instruments = InstrumentManager.getInstance().getInstruments();
        if (instruments == null) {
            return;
        }
        // Every current instrument gets a setting: a saved rhythm is looked up again in this
        // instrument's list by id, so the setting holds the current config object, and a missing
        // one defaults to the first rhythm.
        for (InstrumentConfig2 instrument : instruments) {
            PlaySingSetting setting = getSetting(instrument.getId());
            if (setting == null) {
                setting = new PlaySingSetting();
            }
            List<InstrumentConfig2.RhythmConfig> rhythmConfigs = instrument.getRhythmFingeringList();
            if (setting.getCurRhythmConfig() != null) {
                InstrumentConfig2.RhythmConfig config = getRhythmConfigById(rhythmConfigs, setting.getCurRhythmConfig().getRhythmId());
                setting.setCurRhythmConfig(config);
            } else {
                InstrumentConfig2.RhythmConfig rhythmConfig = getRhythmConfigById(rhythmConfigs, -1);
                setting.setCurRhythmConfig(rhythmConfig);
            }
            // The chord list depends on the current rhythm and the song's key scales, so it is
            // rebuilt after the rhythm changes.
            setting.generateChordList(mMelpInfo.getKeyScales());
            mInstrumentSetting.put(instrument.getId(), setting);
        }
        // The rest applies only when the work carries a PlaySingConfig.
        if (playSingConfig == null) return;
        for (InstrumentConfig2 instrument : InstrumentManager.getInstance().getInstruments()) {
            // The work's speed offset is scaled by 5 into the speed adjustment, so an offset of 2
            // becomes 10; pitch is copied as is, and chords are regenerated with the new values.
            mInstrumentSetting.get(instrument.getId()).setAdjustSpeed(playSingConfig.getSpeedOffset() * 5);
            mInstrumentSetting.get(instrument.getId()).setAdjustPitch(playSingConfig.getPitchLevel());
            mInstrumentSetting.get(instrument.getId()).generateChordList(mMelpInfo.getKeyScales());
        }
        // If the work names an instrument, that instrument's rhythm is switched to the one whose
        // id, as a string, equals the work's rhythm id; an unknown instrument or rhythm keeps the
        // earlier choice.
        String recordInstrumentId = playSingConfig.getInstrumentId();
        if (TextUtils.isEmpty(recordInstrumentId)) {
            return;
        }
        InstrumentConfig2 usingInstrument = null;
        for (int i = 0; i < instruments.size(); i++) {
            InstrumentConfig2 instrument = instruments.get(i);
            if (TextUtils.equals(recordInstrumentId, instrument.getId())) {
                usingInstrument = instrument;
                break;
            }
        }
        if (usingInstrument == null) return;
        List<InstrumentConfig2.RhythmConfig> rhythmList = usingInstrument.getRhythmFingeringList();
        PlaySingSetting setting = mInstrumentSetting.get(recordInstrumentId);
        if (setting == null) return;
        String usedInstrumentRhythmId = playSingConfig.getRhythmId();
        for (int i = 0; i < rhythmList.size(); i++) {
            InstrumentConfig2.RhythmConfig rhythm = rhythmList.get(i);
            if (TextUtils.equals(String.valueOf(rhythm.getRhythmId()), usedInstrumentRhythmId)) {
                setting.setCurRhythmConfig(rhythm);
                break;
            }
        }
    }

    /**
     * The list must not be empty, since element 0 is the fallback. Id -1 returns the first entry
     * straight away; other ids return the match or the first entry. Example: rhythm ids [3,7] give
     * 7 for id 7 and 3 for id 9.
     */
    private InstrumentConfig2.RhythmConfig getRhythmConfigById(List<InstrumentConfig2.RhythmConfig> rhythmList, int id) {
        InstrumentConfig2.RhythmConfig rhythmConfig = rhythmList.get(0);
        if (id == -1) return rhythmConfig;
        for (InstrumentConfig2.RhythmConfig r : rhythmList) {
            if (id == r.getRhythmId()) {
                rhythmConfig = r;
                break;
            }
        }
        return rhythmConfig;
    }

    /**
     * Reads the map built by initSetting; it returns null before loadData has built the map or for
     * an unknown id.
     */
    public PlaySingSetting getSetting(String instrumentId) {
        return mInstrumentSetting.get(instrumentId);
    }

    /**
     * 获取作品配置和乐器配置信息
     */
    private Observable<PlaySingSettings> getAllDataObservable(final String cdnUrl, final Record record) {

        // zip waits for both the config and the instrument list and emits one PlaySingSettings
        // combining them.
        return Observable.zip(getPlaySingConfigData(cdnUrl, record),
                getInstrumentData(mSong),
                new Func2<ConfigModel, List<InstrumentConfig2>, PlaySingSettings>() {
                    @Override
                    public PlaySingSettings call(ConfigModel configModel, List<InstrumentConfig2> musicalInstrumentList) {
                        CLog.d(TAG, "the cdn url: " + cdnUrl + ", pull configModel " + cdnUrl);
                        PlaySingSettings playSingSettings = new PlaySingSettings();
                        playSingSettings.setConfigModel(configModel);
                        playSingSettings.setInstrumentConfigs(musicalInstrumentList);
                        return playSingSettings;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    private Observable<ConfigModel> getPlaySingConfigData(final String cdnUrl, final Record record) {
        // Remote works fetch the config from the CDN URL and also store it in mWorkInfo, so
        // setWorkInfo must have been called first; the copy in mWorkConfigModel is what a new
        // record saves.
        if (!mFromLocalData) {
            return mPlaySingAPI.loadConfig(cdnUrl)
                    .map(new Func1<ConfigModel, ConfigModel>() {
                        @Override
                        public ConfigModel call(ConfigModel model) {
                            mWorkConfigModel = model;
                            mWorkInfo.setConfigModel(model);
                            return model;
                        }
                    });
        } else {
            // Saved works read the config file stored in the draft.
            return Observable.just(PlaySingFileUtils.readConfigModel(record.getPlaySingDraft().getmPlaysingRecordStrConfigPath()));
        }
    }

    private Observable<List<InstrumentConfig2>> getInstrumentData(PlaySingSongInfo song) {
        // A list already loaded is reused, so later loadData calls skip the instrument request.
        if (mInstrumentConfig2s != null && mInstrumentConfig2s.size() != 0) {
            return Observable.<List<InstrumentConfig2>>just(mInstrumentConfig2s);
        }
        // Instruments are requested for the "main" category with the song's speed and beat.
        return mPlaySingAPI.getInstruments("main", String.valueOf(mSong.getSpeed()), song.getBeat())
                .map(new Func1<List<InstrumentConfig2>, List<InstrumentConfig2>>() {
                    @Override
                    public List<InstrumentConfig2> call(List<InstrumentConfig2> instruments) {
                        for (int i = 0; i < instruments.size(); i++) {
                            InstrumentConfig2 instrument = instruments.get(i);
                            instrument.generateAllRhythmList();
                            // Only instruments flagged with needUnlock 1 are locked, and only when
                            // they are not enabled locally.
                            if (instrument.getNeedUnlock() == 1) {
                                instrument.setLock(!PlaySingFileUtils.isInstrumentEnabled(instrument.getId()));
                            }
                        }
                        return instruments;
                    }
                });
    }

    /**
     * 检查需要用到的参数是否正确
     */
    private Observable<Boolean> checkParams(RecordState2 recordState) {
        // Emits false for a null state; a saved work needs only its record, while a remote work
        // needs a song id, a config URL and a media URL, all non-empty. loadData turns false into
        // an IllegalArgumentException.
        boolean parameterValid = false;
        if (recordState == null) {
            return Observable.just(parameterValid);
        }
        boolean isLocal = recordState.isFinished();
        Record record = recordState.getRecord();
        String songId = recordState.getSourcePath();
        String cdnUrl = recordState.getTargetPath();
        String videoUrl = recordState.getCoverUrl();
        if (isLocal) {
            parameterValid = record != null;
        } else {
            parameterValid = !TextUtils.isEmpty(songId) && !TextUtils.isEmpty(cdnUrl) && !TextUtils.isEmpty(videoUrl);
        }
        return Observable.just(parameterValid);
    }


    public float getInstrumentVolume() {
        return mInstrumentVolume;
    }

    /**
     * fileName names the download file and saveFileName names the final file; loadAllTrackAudio
     * reads the result at the work-temp path built from saveFileName.
     */
    private Observable<Integer> getDownloadFileObservable(final String url, final String fileName, final String saveFileName) {
        CLog.d(TAG, "开始下载视频地址：" + url + ", 保存本地路径：" + fileName);
        final String path = StorageDirs.getWorkTmpDir() + File.separator + fileName;
        final String filePathName = StorageDirs.getWorkTmpDir() + File.separator + saveFileName;
        return Observable.create(new DownloadFileOnSubscribe(this, filePathName, url, path)).onBackpressureBuffer();
    }

    /**
     * Emits download progress for the CAF accompaniment. A file already on disk emits 100 and
     * completes without a request.
     */
    private Observable<Integer> getDownloadCafFileObservable(final String url) {
        final String savePath = RecordStorage.getInstance().getAccompanyCafPath(mPlaySingProjectId);
        CLog.d(TAG, "开始下载视频地址：" + url + ", 保存本地路径：" + savePath);
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                File saveFile = new File(savePath);
                if (saveFile.exists()) {
                    CLog.d(TAG, "缓存命中，直接返回文件");
                    subscriber.onNext(100);
                    subscriber.onCompleted();
                    return;
                }
                DownloadRequest downloadRequest = new DownloadRequest(PlaySingDownloadTask.class, url, savePath, new DownloadCallback() {
                    @Override
                    public void onErrorResponse(int errorType) {
                        CLog.d(TAG, "getDownloadFileObservable onErrorResponse() ");
                        subscriber.onError(new Exception("下载出错"));
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                        CLog.d(TAG, "getDownloadFileObservable onDownloadProgress() 下载文件进度：" + progress);
                        // The progress callback never forwards 100; only onSuccessResponse emits
                        // it, so the conversion downstream runs once per download.
                        if (progress == 100) return;
                        subscriber.onNext(progress);
                    }

                    @Override
                    public void onDownloadCancel() {
                        CLog.d(TAG, "getDownloadFileObservable onDownloadCancel() ");
                    }

                    @Override
                    public void onRequestAdded(DownloadRequest request) {
                        CLog.d(TAG, "getDownloadFileObservable onRequestAdded() ");
                    }

                    @Override
                    public void onSuccessResponse(Object result) {
                        CLog.d(TAG, "getDownloadFileObservable onSuccessResponse() ");
                        CLog.d(TAG, "下载完成，开始移动文件");
                        subscriber.onNext(100);
                    }
                });
                downloadRequest.setCategory("download_mel");
                // The URL serves as the cache key, and the request goes into the manager under
                // this presenter's TAG.
                downloadRequest.cacheKey = String.valueOf(url);
                DownloadRequestManager.getInstance().addWithTag(TAG, downloadRequest);
            }
        }).onBackpressureBuffer();
    }

    public void checkStorage() {
        // Observable.just evaluates hasEnoughSpace(300) on the calling thread; only the result is
        // delivered on the main thread, where a low value shows a snackbar.
        Subscription subscription = Observable.just(SdCardSizeUtils.hasEnoughSpace(300)).subscribeOn(Schedulers.io())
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
     * 修改乐器音量
     */
    public void setInstrumentVolume(float progress) {
        // Changes only the live "chord" stream; a finished recording track keeps the volume it got
        // in completeRecord.
        mInstrumentVolume = progress;
        mInstrumentFlipRecorder.setStreamVolume("chord", progress);
    }

    /**
     * Accompaniment, plus any finished recording, starts before capture so the two stay aligned;
     * time stretch is applied to the "chord" stream only when setTimeStetchInfo has given a value.
     */
    public void startRecord() {
        playAccompany();
        mInstrumentFlipRecorder.startRecording();
        if (!TextUtils.isEmpty(mTimeStetchInfo)) {
            mInstrumentFlipRecorder.setAudioLoopTimeStretchInfo("chord", mTimeStetchInfo);
        }
    }

    /**
     * On success the recorded wav becomes a playable track named by its file name at the current
     * instrument volume, so playAccompany plays it with the accompaniment; on failure the earlier
     * recording track, if any, is kept.
     */
    public void completeRecord() {
        if (mInstrumentFlipRecorder.stopRecording()) {
            String fileName = new File(mAddTrackRecordWav).getName();
            AudioTrackConfig accomConfig = new AudioTrackConfig(AudioTrackConfig.clawAudioStreamIOType.clawIOTypeInAudioFile, fileName, fileName, mAddTrackRecordWav, mInstrumentVolume, 1f, 0);
            mNewAudioTrackConfig = accomConfig;
            mInstrumentFlipRecorder.setAudioTrackFiles(mNewAudioTrackConfig.getTrackName(), Collections.singletonList(mNewAudioTrackConfig));
            mInstrumentFlipRecorder.setStreamVolume(mNewAudioTrackConfig.trackName, mInstrumentVolume);
        } else {
            SnackbarUtils.showFailure(R.string.play_recording_fail_tips);
        }
    }

    /**
     * Removes the recording's stream from the recorder and resets recording; calling it with no
     * recording only resets.
     */
    public void giveUpRecord() {
        if (mNewAudioTrackConfig != null) {
            mInstrumentFlipRecorder.deleteAudioTrackStream(mNewAudioTrackConfig.getTrackName());
            mNewAudioTrackConfig = null;
        }
        mInstrumentFlipRecorder.resetRecording();
    }

    /**
     * 根据id获取歌曲信息，与当前歌曲id相同时直接返回当前歌曲
     */
    private Observable<PlaySingSongInfo> getPlaySingSongById(String songId) {
        // The current song is reused when its id matches, so a saved work whose song came from the
        // record skips the network.
        PlaySingSongInfo target = mSong;
        if (target == null || !TextUtils.equals(songId, String.valueOf(mSong.getSongid()))) {
            return mPlaySingAPI.getSong(songId);
        } else {
            return Observable.just(target);
        }
    }

    /**
     * Saves the recording on the io thread and opens the completion page. A saved work gets the
     * recording added as a new piano track and its new play info written to its config file.
     * Otherwise a new Record and draft are built from the loaded work. Errors show a retry
     * message.
     */
    public void forwardToCompletePage(final Activity activity, final String recordStr, final ConfigModel.PlayInfo newPayInfo,
                                      final Bundle bundle, final SavingLyricChordInfo lyricChordInfo,
                                      final String recordOriginSource) {
        mRootView.showLoading();
        Observable.just(mFromLocalData)
                .map(new Func1<Boolean, Record>() {
                    @Override
                    public Record call(Boolean aBoolean) {
                        // mFromLocalData is read when this call runs, so loadData must have
                        // finished for the right branch to be taken.
                        if (aBoolean) {
                            // 本地工作, 在原来的工作上加一条声轨
                            PlaySingChorusTrack addPlayChorusTrack = findTrack(mRecord, mAddTrackRecordWav);
                            // findTrack guards against adding the same recording twice when the
                            // page is opened again; the config file and database are updated only
                            // when a track is added.
                            if (addPlayChorusTrack == null) {
                                addPlayChorusTrack = genChorusTrack(mRecord, mAddTrackRecordWav, 1.0f);
                                PlaySingConfig playSingConfig = newPayInfo.getPlaySingConfig();
                                addPlayChorusTrack.setCreateTimeStamp(playSingConfig.getCreateId());
                                addPlayChorusTrack.setDurationMs(PlaySingFileUtils.getAudioDuration(mAddTrackRecordWav));
                                addPlayChorusTrack.setInstrumentId(playSingConfig.getInstrumentId());
                                addPlayChorusTrack.setInstrumentName(playSingConfig.getInstrumentName());
                                addTrack(mRecord, addPlayChorusTrack);

                                String configPath = mRecord.getPlaySingDraft().getmPlaysingRecordStrConfigPath();
                                ConfigModel configModel = PlaySingFileUtils.readConfigModel(configPath);
                                if (null != configModel && null != configModel.getPlayInfos()) {
                                    configModel.getPlayInfos().add(newPayInfo);
                                }
                                PlaySingFileUtils.writeConfigFile(new File(configPath), configModel);

                                RecordOpenHelper.getInstance(ArmsUtils.getContext())
                                        .updateRecord(mRecord);
                            }
                            mRecord.setRecordOriginSource(recordOriginSource);
                            return mRecord;
                        } else {
                            // 新工作, 插入新记录
                            Record record = new Record();
                            // The empty record is saved first and the returned instance is filled
                            // and then stored again with updateRecord.
                            record = RecordOpenHelper.getInstance(ArmsUtils.getContext())
                                    .saveRecord(record, Record.class);
                            try {
                                record.getExtra().setOriginWorkInfo(mWorkInfo);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            record.setProjectId(mPlaySingProjectId);
                            record.setSong(mSong);
                            PlaySingDraft playSingDraft = new PlaySingDraft();
                            playSingDraft.setDraftCreateSourceType(PlaySingDraft.DRAFT_CREATE_SOURCE_ADD_TRACK);
                            playSingDraft.setmEarphoneType(0);
                            ConfigModel configModel = mWorkConfigModel;
                            playSingDraft.setmOriAccomWavPath(RecordStorage.getInstance().getAccompanyWavPath(mPlaySingProjectId));
                            // In TA mode the new recording becomes the draft's original vocal wav,
                            // the work's events become its original record string, and the mode is
                            // fixed at 102; otherwise the project's video recording wav and mp4
                            // are used and the presenter's mode is kept.
                            if (isPlaySingForTA) {
                                record.getExtra().setPlaySingForTA(true);
                                playSingDraft.setmOriVocalAacPath(RecordStorage.getInstance().getVocalAacPath(mPlaySingProjectId));
                                playSingDraft.setmOriVocalWavPath(mAddTrackRecordWav);
                                if (configModel != null) {
                                    playSingDraft.setmOriPlaysingRecordStr(configModel.getPlayInfo().getEvents());
                                    if (null != configModel.getPlayInfos()) {
                                        configModel.getPlayInfos().add(newPayInfo);
                                    }
                                }
                                record.setPlaySingMode(102);
                            } else {
                                playSingDraft.setmOriVocalWavPath(RecordStorage.getInstance().getVideoRecordingWavPath(mPlaySingProjectId));
                                playSingDraft.setmOriMp4Path(RecordStorage.getInstance().getVideoRecordingMp4Path(mPlaySingProjectId));
                                if (null != configModel && null != configModel.getPlayInfos()) {
                                    configModel.getPlayInfos().add(newPayInfo);
                                }
                                record.setPlaySingMode(mPlaySingMode);
                            }

                            // The config, with the new play info appended when it had a list, is
                            // saved under the song id and its path is stored in the draft.
                            playSingDraft.setmPlaysingRecordStrConfigPath(
                                    PlaySingFileUtils.saveConfigToDir(String.valueOf(mSong.getSongid()), configModel));

                            playSingDraft.setmIsPlaySingMagic(false);
                            playSingDraft.setmIsPlaySingMV(false);
                            playSingDraft.setmCompleteSelectTabIndex(0);
                            playSingDraft.setmMagicSavingLyricChordInfo(lyricChordInfo);
                            playSingDraft.setmPlaysingRecordStr(recordStr);
                            playSingDraft.setmPlaysingConfigStr(ArmsUtils.getGson().toJson(mUsePlaySingConfigObj));

                            // The chorus list starts empty; the new recording goes into the piano
                            // track list below, so genChorusTrack gives it index 1.
                            playSingDraft.setmPlaysingChorusTrackList(new ArrayList<>());
                            playSingDraft.setmKeyScales(mMelpInfo.getKeyScales());
                            playSingDraft.setInsetHeadset(false);
                            playSingDraft.setAutoPlay(false);

                            record.setPlaySingDraft(playSingDraft);
                            record.setDuration(getAudioDuration());
                            // Record time is stored in whole seconds.
                            record.setRecordtime(System.currentTimeMillis() / 1000L);

                            PlaySingChorusTrack genChorusTrack = findTrack(record, mAddTrackRecordWav);
                            if (genChorusTrack == null) {
                                genChorusTrack = genChorusTrack(record, mAddTrackRecordWav, 1.0f);
                                genChorusTrack.setDurationMs(PlaySingFileUtils.getAudioDuration(mAddTrackRecordWav));
                                PlaySingConfig playSingConfig = newPayInfo.getPlaySingConfig();
                                genChorusTrack.setCreateTimeStamp(playSingConfig.getCreateId());
                                genChorusTrack.setInstrumentId(playSingConfig.getInstrumentId());
                                genChorusTrack.setInstrumentName(playSingConfig.getInstrumentName());
                                addTrack(record, genChorusTrack);
                            }
                            // Mode 104 points the draft cover at the image downloaded by
                            // downloadWorkCover.
                            if (mPlaySingMode == 104) {
                                playSingDraft.setCover(RecordStorage.getInstance().getCoverPath(mPlaySingProjectId));
                            }

                            RecordOpenHelper.getInstance(ArmsUtils.getContext())
                                    .updateRecord(record);

                            record.setRecordOriginSource(recordOriginSource);
                            return record;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Record>() {
                    @Override
                    public void onCompleted() {
                        if (mRootView != null) {
                            mRootView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (mRootView != null) {
                            mRootView.hideLoading();
                        }
                        SnackbarUtils.showMessage("保存失败，请重试");
                    }

                    // The flags set during loadData, the GIF model from checkDownloadSuccess and
                    // the source tag are all passed to the completion page.
                    @Override
                    public void onNext(Record record) {
                        CompleteMVRecordActivity.showActivity(activity, record, 2, bundle,
                                fromDraft, mFromLocalData, mOriFromLocalData, cacheModel, recordOriginSource);

                    }
                });
    }

    /**
     * Downloads the sound files for an instrument: its special and end rhythms plus the rhythm
     * currently chosen in its setting. A second call for the instrument already downloading is
     * ignored; a call for another instrument cancels earlier requests first.
     */
    public void downloadInstrument(String instrumentId) {
        final InstrumentConfig2 instrument = InstrumentManager.getInstance().findInstrumentById(instrumentId);
        if (instrument == null) return;
        if (TextUtils.equals(mDownloadingInstrumentId, instrumentId)) {
            return;
        }
        DownloadRequestManager.getInstance().cancelByTag("playsing_downloader");
        mDownloadingInstrumentId = instrumentId;
        PlaySingSetting setting = mInstrumentSetting.get(instrumentId);
        List<InstrumentConfig2.RhythmConfig> downloadFingering = new ArrayList<>();
        // mInstrumentSetting must already hold this instrument, which initSetting ensures for
        // every instrument known after loadData.
        downloadFingering.add(setting.getCurRhythmConfig());
        ActionNodeReport.reportClick("创作流程_创作准备页", "乐器下载开始",
                MapUtil.toMultiMap(
                        MapUtil.KV.of("instruments", mDownloadingInstrumentId),
                        MapUtil.KV.of("procid", mPlaySingProjectId))
        );

        final long start = SystemClock.elapsedRealtime();
        RhythmDownloader.unsubscribeAll(mDownloadSubscriptions);
        RhythmDownloader rhythmDownloader = new RhythmDownloader(mDownloadSubscriptions, new InstrumentDownloadCallback(this, instrumentId));
        List<InstrumentConfig2.RhythmConfig> downloadList = new ArrayList<>();
        downloadList.addAll(instrument.getRhythmSpecialList());
        downloadList.addAll(instrument.getRhythmEndList());
        downloadList.addAll(downloadFingering);
        // The song's mp3 is passed along with the list; results go to InstrumentDownloadCallback
        // for this instrument id.
        rhythmDownloader.downloadRhythms(downloadList, mSong.getMp3());

        CLog.d(TAG, "下载乐器 id：" + instrumentId);
    }

    /**
     * Like downloadInstrument but with caller-chosen fingerings, no duplicate check and progress
     * given to downloadListener through FingeringDownloadCallback.
     */
    public void downloadFingeringDetail(String instrumentId, List<InstrumentConfig2.RhythmConfig> fingeringList, DownloadCallback downloadListener) {
        InstrumentConfig2 instrument = InstrumentManager.getInstance().findInstrumentById(instrumentId);
        if (instrument == null) return;
        RhythmDownloader.unsubscribeAll(mDownloadSubscriptions);
        RhythmDownloader rhythmDownloader = new RhythmDownloader(mDownloadSubscriptions, new FingeringDownloadCallback(this, downloadListener, instrumentId));
        List<InstrumentConfig2.RhythmConfig> downloadList = new ArrayList<>();
        downloadList.addAll(instrument.getRhythmSpecialList());
        downloadList.addAll(instrument.getRhythmEndList());
        downloadList.addAll(fingeringList);
        rhythmDownloader.downloadRhythms(downloadList, mSong.getMp3());
    }

    /**
     * Clearing the id lets the next downloadInstrument call for the same instrument start again.
     */
    public void cancelInstrumentDownLoad() {
        mDownloadingInstrumentId = null;
        RhythmDownloader.cancelTask("playsing_downloader");
    }

    public void cancelAllDownload() {
        RhythmDownloader.unsubscribeAll(mDownloadSubscriptions);
    }

    /**
     * Serialises the settings map to private app storage on the io thread; readInstrumentSettings
     * loads it in the next initSetting. Nothing is written when isEmptyMap reports the map empty.
     */
    public void saveInstrumentSettings(Map<String, PlaySingSetting> settings) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (ValidationUtils.isEmptyMap(settings)) {
                    return;
                }
                ObjectOutputStream os = null;
                try {
                    os = new ObjectOutputStream(ArmsUtils.getContext().openFileOutput(INSTRUMENT_SETTINGS_FILE_NAME, Context.MODE_PRIVATE));
                    os.writeObject(settings);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    FileUtil2.closeQuietly(os);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new ErrorToastSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Name of the private file shared by saveInstrumentSettings and readInstrumentSettings.
     */
    private static final String INSTRUMENT_SETTINGS_FILE_NAME = "CLAW_INSTRUMENT_SETTINGS_1";

    /**
     * Returns null when the file is missing, unreadable or holds unknown classes; initSetting then
     * starts from an empty map.
     */
    @SuppressWarnings("unchecked")
    private Map<String, PlaySingSetting> readInstrumentSettings() {
        Map<String, PlaySingSetting> result = null;
        ObjectInputStream is = null;
        try {
            is = new ObjectInputStream(ArmsUtils.getContext().openFileInput(INSTRUMENT_SETTINGS_FILE_NAME));
            result = (Map<String, PlaySingSetting>) is.readObject();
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
        return result;
    }

    /**
     * False for an unknown id; otherwise the instrument's files are checked against its current
     * setting and the song's key offset, so loadData must have built mMelpInfo first.
     */
    public boolean isDownloadedInstrument(String instrumentId) {
        InstrumentConfig2 instrument = InstrumentManager.getInstance().findInstrumentById(instrumentId);
        if (instrument == null) return false;
        return InstrumentConfigUtils.isInstrumentConfigValid(instrument, mInstrumentSetting.get(instrumentId), mMelpInfo.getKeyOffset());
    }

    /**
     * Plays the prepared special sound of the named instrument once on the recorder.
     */
    public void playSpecial(String instrument) {
        AudioTrackConfig sound = mInstrumentAudioTrackTransformer.getSpecialTrack(instrument);
        mInstrumentFlipRecorder.playInstrumentFlip(sound);
    }

    public void playChord(String instrument, String chord) {
        AudioTrackConfig sound = mInstrumentAudioTrackTransformer.getChordTrack(instrument);
        mInstrumentFlipRecorder.playInstrumentFlip(sound);
    }

    public void playEndSpecial(String instrument) {
        AudioTrackConfig sound = mInstrumentAudioTrackTransformer.getEndTrack(instrument);
        mInstrumentFlipRecorder.playInstrumentFlip(sound);
    }


    /**
     * Plays a copy of accompanyList with the finished recording added, so accompanyList itself
     * never holds the recording track.
     */
    public void playAccompany() {
        List<AudioTrackConfig> configList = new ArrayList<>(accompanyList);
        if (mNewAudioTrackConfig != null) {
            configList.add(mNewAudioTrackConfig);
        }
        mInstrumentFlipRecorder.playMultiTrackAction(configList);
    }

    /**
     * Stops only the accompaniment tracks; stopNewAccompany stops the recording track.
     */
    public void stopAccompany() {
        mInstrumentFlipRecorder.stopMultiTrackAction(accompanyList);
    }

    public void stopNewAccompany() {
        if (mNewAudioTrackConfig != null) {
            mInstrumentFlipRecorder.stopMultiTrackAction(Collections.singletonList(mNewAudioTrackConfig));
        }
    }


    /**
     * Loads the instrument's chord sounds into the "chord" stream and sets that stream alone as
     * the recording output. With ignore true and a non-zero speed adjustment it first makes
     * speed-changed copies of the current rhythm's chord mp3s. Blocks the calling thread, and
     * calls listener only when tracks load.
     */
    public void reloadSoundResource(final String instrumentId, final boolean ignore, final SoundPool.OnLoadCompleteListener listener) {
        CLog.d(TAG, "reloadSoundResource().......... thread=" + Thread.currentThread().getName());
        final InstrumentConfig2 instrument = InstrumentManager.getInstance().findInstrumentById(instrumentId);
        instrument.generateAllRhythmList();
        PlaySingSetting setting = mInstrumentSetting.get(instrumentId);
        // The current rhythm's directory holds the chord mp3s, and the first end rhythm's
        // directory, if any, holds the end sounds.
        final File instrumentEndDirStart = PlaySingFileUtils.getSongDir(setting.getCurRhythmConfig().getUrl());
        List<KeyScale> chordList = new ArrayList<>(setting.getChordList());

        final File fingeringDirStart;
        if (instrument.getRhythmEndList().size() > 0) {
            fingeringDirStart = PlaySingFileUtils.getSongDir(instrument.getRhythmEndList().get(0).getUrl());
        } else {
            fingeringDirStart = null;
        }
        CLog.d(TAG, "reloadSoundResource() .... rebuild speed chord start fingeringDir=" + instrumentEndDirStart.getAbsolutePath());
        if (ignore == true) {
            if (setting.getAdjustSpeed() != 0) {
                List<InstrumentConfig2.RhythmConfig> downloadFingering = new ArrayList<>();
                downloadFingering.add(setting.getCurRhythmConfig());
                for (InstrumentConfig2.RhythmConfig config : downloadFingering) {
                    File file = PlaySingFileUtils.getSongDir(config.getUrl());
                    for (KeyScale chord : chordList) {
                        String chordName = chord.getChordName();
                        File chordMp3 = new File(file, chordName + ".mp3");
                        // A copy is made only for chords whose source mp3 exists and whose
                        // speed-changed file is not there yet, so later reloads reuse earlier
                        // results.
                        if (FileUtil2.fileExists(chordMp3) && setting.getAdjustSpeed() != 0) {
                            String mp3Name = PlaySingFileUtils.getSpeedChordMp3Name2(chordName, mMelpInfo.getKeyOffset(), setting.getAdjustSpeed());
                            String tempName = PlaySingFileUtils.getSpeedChordTmpName(chordName, mMelpInfo.getKeyOffset(), setting.getAdjustSpeed());
                            File dstFile = new File(file, mp3Name);
                            File tmpFile = new File(file, tempName);
                            // Output goes to a temp file, cleared first, and is renamed only when
                            // processing produced it, so the final name never points at a
                            // half-written file.
                            if (!FileUtil2.fileExists(dstFile)) {
                                FileUtil2.deleteFile(tmpFile);
                                float pitch = (setting.getAdjustSpeed() + (float) mMelpInfo.getKeyOffset()) / (float) mMelpInfo.getKeyOffset();
                                ShortVideo.processBGMSpeed(chordMp3.getAbsolutePath(), tmpFile.getAbsolutePath(), 0, Integer.MAX_VALUE, 44100, false, pitch);
                                CLog.d(TAG, "reloadSoundResource() .... adjChordFile path=" + dstFile.getAbsolutePath());
                                if (FileUtil2.fileExists(tmpFile)) {
                                    tmpFile.renameTo(dstFile);
                                }
                            }
                        }
                    }
                }
            }
        }
        CLog.d(TAG, "reloadSoundResource() .... rebuild speed chord end");

        CLog.d(TAG, "reloadSoundResource() .... SoundManager load start");
        // Locked on the presenter so concurrent reloads do not mix their track lists, output file
        // and volume changes on the shared recorder.
        synchronized (AddPianoTrackStandardPresenter.this) {
            List<AudioTrackConfig> chordAudioTrackList = mInstrumentAudioTrackTransformer.loadChorusTracks(instrument, mMelpInfo.getKeyOffset(), setting.getAdjustSpeed(), chordList, instrumentEndDirStart, instrument.getRhythmSpecialList(), mSong.getEndChord(), fingeringDirStart);
            if (!ValidationUtils.isEmptyList(chordAudioTrackList)) {
                mInstrumentFlipRecorder.setAudioTrackFiles("chord", chordAudioTrackList);
                // Only the "chord" stream is captured into mAddTrackRecordWav, not the
                // accompaniment.
                mInstrumentFlipRecorder.setOutputWavFile(Collections.singletonList("chord"), mAddTrackRecordWav);
                // Volumes are applied again after the tracks are replaced, for the instrument and
                // for every accompaniment track.
                setInstrumentVolume(mInstrumentVolume);
                for (AudioTrackConfig accompany : accompanyList) {
                    mInstrumentFlipRecorder.setStreamVolume(accompany.trackName, accompany.getVolume());
                }
                listener.onLoadComplete(null, 0, 0);
            }
        }
        CLog.d(TAG, "reloadSoundResource() .... SoundManager load end");
    }

    /**
     * Wraps reloadSoundResource; it emits true and completes only if the listener fires, so an
     * empty chord track list produces no event.
     */
    public Observable<Boolean> reloadSoundResourceObservable(final String instrumentId, final boolean ignore) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                reloadSoundResource(instrumentId, ignore, new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    public void setTimeStetchInfo(String timeStetchInfo) {
        mTimeStetchInfo = timeStetchInfo;
    }

    /**
     * Stops the live instrument, the accompaniment and the recording track together.
     */
    public void pauseSoundPool() {
        mInstrumentFlipRecorder.stopInstrumentFlip("chord");
        stopAccompany();
        stopNewAccompany();
    }


    public KeyScaleConfig getMelpInfo() {
        return mMelpInfo;
    }

    public float getAudioDuration() {
        return mAudioDuration;
    }

    public void setWorkInfo(WorkInfo workInfo) {
        this.mWorkInfo = workInfo;
    }

    /**
     * A new wav name is made from the elapsed-time clock on every call, so each project session
     * records into its own file.
     */
    public void setPlaySingProjectId(String playSingProjectId) {
        this.mPlaySingProjectId = playSingProjectId;
        mAddTrackRecordWav = AppFileUtils.getProjectDir(mPlaySingProjectId) + "/add_piano_track_" + SystemClock.elapsedRealtime() + ".wav";
    }

    /**
     * Settings are saved and instrument downloads cancelled before the base teardown, then rhythm
     * subscriptions are cleared and the recorder is reset and released last.
     */
    @Override
    public void onDestroy() {
        // 释放资源
        saveInstrumentSettings(mInstrumentSetting);
        RhythmDownloader.cancelTask("playsing_downloader");
        super.onDestroy();
        mDownloadSubscriptions.clear();
        mInstrumentFlipRecorder.resetRecording();
        mInstrumentFlipRecorder.release();
    }
}
