/*
 * Fetches the files a rhythm set needs and reports one combined percentage to a DownloadCallback.
 * downloadRhythms builds one RxJava observable per file, plain downloads for beat JSON and MIDI
 * URLs and download-then-unzip chains for rhythm archives. It merges them on the io scheduler and
 * adds the subscription to the caller's CompositeSubscription. Each step emits ProgressInfo tagged
 * with a numeric id; updateProgress keeps the latest value per id and getTotalProgress sums them
 * over the recorded ids. Files already on disk whose MD5 matches the URL's base name are reused
 * instead of fetched.
 */
package com.obtara.module.play.mvp.playsing.controller;

import android.text.TextUtils;
import android.util.Log;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.Md5Util;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.module.play.mvp.playsing.effect.asset.PlaySingDownloadTask;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequestManager;
import com.obtara.module.play.mvp.playsing.downloader.listener.RxSongItemListener;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * rhythm downloader
 *
 */
public class RhythmDownloader {
    /**
     * Optional: every use below is null-checked, so a null listener just silences the callbacks.
     */
    private DownloadCallback listener;
    /**
     * Owned by the caller; downloadRhythms adds its subscription here, so clearing this composite
     * through unsubscribeAll stops delivery of progress and results.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions;
    /**
     * One id per download step, and below one per unzip step, so getTotalProgress knows which
     * progressMap entries to add.
     */
    private List<Integer> downloadIds = new ArrayList<>();
    private List<Integer> unzipIds = new ArrayList<>();


    /**
     * Maps a step id to the latest progress that step reported; each report overwrites the
     * previous value rather than adding to it.
     */
    private Map<Integer, Integer> progressMap = new HashMap<>();

    public RhythmDownloader(rx.subscriptions.CompositeSubscription subscriptions, DownloadCallback listener) {
        this.listener = listener;
        this.subscriptions = subscriptions;
    }


    /**
     * 下载
     *
     * @param resources 需要下载的资源
     */
    public void downloadRhythms(List<InstrumentConfig2.RhythmConfig> resources, String midiURl) {
        // A null or empty list returns at once, with no state change and no callback.
        if (resources == null || resources.size() == 0)
            return;
        List<Observable<RxSongItemListener.ProgressInfo>> observables = new ArrayList<>();
        List<String> rhythmUrls = new ArrayList<>();
        List<String> midiUrls = new ArrayList<>();
        // Entries with an empty URL are skipped entirely, including their beat JSON; only
        // solo-type entries contribute a beat JSON URL.
        for (int i = 0; i < resources.size(); i++) {
            InstrumentConfig2.RhythmConfig config = resources.get(i);
            String rhythmUrl = config.getUrl();
            if (!StringUtils.isEmpty(rhythmUrl)) {
                if (config.getType() == InstrumentConfig2.RHYTHM_TYPE_SOLO && !TextUtils.isEmpty(config.getBeatJsonUrl()))
                    midiUrls.add(config.getBeatJsonUrl());
                rhythmUrls.add(rhythmUrl);
            }
        }
        if (!TextUtils.isEmpty(midiURl) )
            midiUrls.add(midiURl);
        // Every file gets an equal share of 100. With 2 rhythm and 2 MIDI files, ratio is 0.25: a
        // cached MIDI file emits 25, while a rhythm emits (int)22.5 = 22 for download and 2 for
        // unzip, so a fully cached set sums to 98 because of int truncation.
        float ratio = 1.f / (rhythmUrls.size() + midiUrls.size());
        // download ids start at 1001, unzip ids at 2001
        int id = 1001;
        int unzipId = 2001;
        // Iterating in reverse gives the midiURl argument, which was appended last, the first id:
        // for [a, b, m], m gets 1001, b 1002 and a 1003.
        for (int i = midiUrls.size() - 1; i >= 0; i--) {
            String openUrl = midiUrls.get(i);
            downloadIds.add(id);
            observables.add(this.createDownloadObservable(id, openUrl, ratio));
            id++;
        }
        // Rhythm download ids continue after the MIDI ids, while unzip ids count up from 2001 so
        // the two ranges stay apart.
        for (int i = 0; i < rhythmUrls.size(); i++) {
            String url = rhythmUrls.get(i);
            downloadIds.add(id);
            unzipIds.add(unzipId);
            // concat subscribes to the unzip step only after the download completes, so it never
            // reads a partial archive; a download error skips the unzip.
            observables.add(Observable.concat(createUrlDownloadObservable(id, url, ratio * 0.9f),
                    createUnzipObservable(unzipId, PlaySingFileUtils.getZipFile(url), PlaySingFileUtils.getSongDir(url), ratio * 0.1f)));
            id++;
            unzipId++;
        }
        // maxConcurrent equal to the list size lets every file start at once. merge ends with
        // onError at the first failure, and without observeOn the callbacks arrive on whatever
        // thread the sources emit on.
        Subscription subscription = Observable.merge(observables, observables.size())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RxSongItemListener.ProgressInfo>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        if (listener != null) {
                            listener.onSuccessResponse(new Object());
                            CLog.d("playsing_downloader", "下载成功 ");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any other error type is reported as code 0. A DownloadException
                        // with an empty message is reported as code 0; otherwise its message is
                        // parsed as an integer code.
                        if (e instanceof RxSongItemListener.DownloadException) {
                            if (listener != null) {
                                RxSongItemListener.DownloadException error = (RxSongItemListener.DownloadException) e;
                                listener.onErrorResponse(Integer.parseInt(TextUtils.isEmpty(error.getMessage()) ? "0" : e.getMessage()));
                            }
                        } else if (e instanceof RxSongItemListener.DownloadCancleException) {
                            if (listener != null) {
                                listener.onDownloadCancel();
                            }
                        } else if (listener != null) {
                            listener.onErrorResponse(0);
                        }
                    }

                    // The total is recomputed from all ids after each report, so the listener
                    // always sees the running sum.
                    @Override
                    public void onNext(RxSongItemListener.ProgressInfo progressInfo) {
                        if (progressInfo != null) {
                            updateProgress(progressInfo);
                            if (listener != null) {
                                listener.onDownloadProgress(getTotalProgress());
                                CLog.d("playsing_downloader", "下载进度 " + getTotalProgress());
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }


    /**
     * 下载节奏文件
     */
    private Observable<RxSongItemListener.ProgressInfo> createDownloadObservable(final int type, final String url, final float ratio) {
        return Observable.create(new Observable.OnSubscribe<RxSongItemListener.ProgressInfo>() {
            @Override
            public void call(final Subscriber<? super RxSongItemListener.ProgressInfo> subscriber) {
                // A file on disk counts as valid only if its MD5 equals the base name of the URL;
                // a mismatched file is deleted so the download writes a fresh copy.
                File destFile = PlaySingFileUtils.getSongFile(url);
                if (AppFileUtil.fileExists(destFile)) {
                    String beatJsonMD5 = PlaySingFileUtils.getFileBaseName(url);
                    if (Md5Util.fileMd5(destFile).equals(beatJsonMD5)) {
                        subscriber.onNext(new RxSongItemListener.ProgressInfo(type, (int) (ratio * 100)));
                        subscriber.onCompleted();
                        return;
                    } else {
                        AppFileUtil.deleteFile(destFile);
                    }
                }
                // On this path the observable does not complete itself; termination depends on
                // SongDownloadListener, which is handed the subscriber.
                DownloadRequest request = new DownloadRequest(PlaySingDownloadTask.class,
                        url, PlaySingFileUtils.getSongFile(url).getAbsolutePath(),
                        new SongDownloadListener(type, ratio, subscriber, listener));
                request.setCategory("download_mel");
                request.cacheKey = String.valueOf(url);
                // This tag is what cancelTask must be given to cancel these requests.
                DownloadRequestManager.getInstance().addWithTag("playsing_downloader", request);
                // Lets the caller keep a handle to each queued request.
                if (listener != null) {
                    listener.onRequestAdded(request);
                }
            }
        });
    }


    /**
     * 下载鼓点资源
     */
    private Observable<RxSongItemListener.ProgressInfo> createUrlDownloadObservable(final int type, final String url, final float ratio) {
        return Observable.create(new Observable.OnSubscribe<RxSongItemListener.ProgressInfo>() {
            @Override
            public void call(final Subscriber<? super RxSongItemListener.ProgressInfo> subscriber) {
                // Same cache rule as createDownloadObservable, but applied to the zip path, whose
                // archive createUnzipObservable later unpacks into the song directory.
                File destFile = PlaySingFileUtils.getZipFile(url);
                if (AppFileUtil.fileExists(destFile)) {
                    String beatJsonMD5 = PlaySingFileUtils.getFileBaseName(url);
                    if (Md5Util.fileMd5(destFile).equals(beatJsonMD5)) {
                        subscriber.onNext(new RxSongItemListener.ProgressInfo(type, (int) (ratio * 100)));
                        subscriber.onCompleted();
                        return;
                    } else
                        AppFileUtil.deleteFile(destFile);
                }

                DownloadRequest request = new DownloadRequest(PlaySingDownloadTask.class, url, destFile.getAbsolutePath(),
                        new SongDownloadListener(type, ratio, subscriber, listener));
                request.setCategory("download_mel");
                request.cacheKey = String.valueOf(url);
                DownloadRequestManager.getInstance().addWithTag("playsing_downloader", request);
                if (listener != null) {
                    listener.onRequestAdded(request);
                }
            }
        });
    }


    /**
     * 解压鼓点资源
     */
    private Observable<RxSongItemListener.ProgressInfo> createUnzipObservable(final int type, final File url, final File destPath, final float ratio) {
        return Observable.create(new Observable.OnSubscribe<RxSongItemListener.ProgressInfo>() {
            @Override
            public void call(Subscriber<? super RxSongItemListener.ProgressInfo> subscriber) {
                // Emits its full share whatever unzipping and listing produce, since nothing here
                // checks their results.
                PlaySingFileUtils.unzipAndReplace(url, destPath);
                String[] dirs = PlaySingFileUtils.listMp3Files(destPath);
                // The mp3 count is saved only when at least one file is listed.
                if (dirs != null && dirs.length > 0) {
                    PlaySingFileUtils.saveMp3FileCount(destPath, dirs.length);
                }
                subscriber.onNext(new RxSongItemListener.ProgressInfo(type, (int) (ratio * 100)));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 更新下载进度
     */
    private void updateProgress(RxSongItemListener.ProgressInfo progressInfo) {
        int type = progressInfo.getTaskId();
        int progress = progressInfo.getProgress();
        CLog.d("playsing_downloader", "setProgress() mType = " + type + ", progress" + progress);
        // Replaces any earlier value for this id, so progress must be reported as a cumulative
        // figure, not as increments.
        progressMap.put(type, progress);
    }

    /**
     * 获取总进度
     */
    public int getTotalProgress() {
        float downloadSpecialProgress = 0;
        float unzipSpecialProgress = 0;

        // Ids not yet in progressMap have reported nothing and add 0.
        for (int type : downloadIds) {
            if (progressMap.containsKey(type)) {
                int progress = progressMap.get(type);
                downloadSpecialProgress += progress;
            }
        }

        for (int type : unzipIds) {
            if (progressMap.containsKey(type)) {
                int progress = progressMap.get(type);
                unzipSpecialProgress += progress;
            }
        }

        // The float sum is truncated to int; only a lower bound of 0 is applied, with no upper
        // clamp here.
        int totalProgress = (int) (downloadSpecialProgress + unzipSpecialProgress);
        Log.d("playsing_downloader", " downloadSpecialProgress=" + downloadSpecialProgress + " unzipSpecialProgress="
                + unzipSpecialProgress + "  totalProgress=" + totalProgress);
        if (totalProgress < 0)
            totalProgress = 0;

        return totalProgress;
    }

    /**
     * 取消下载
     *
     * @param tag 标签
     */
    public static void cancelTask(String tag) {
        // Cancels every queued request carrying the tag, whichever instance queued it; pass
        // "playsing_downloader" to reach this class's requests.
        DownloadRequestManager.getInstance().cancelByTag(tag);
    }

    /**
     * 取消订阅
     *
     * @param compositeSubscription 订阅
     */
    public static void unsubscribeAll(rx.subscriptions.CompositeSubscription compositeSubscription) {
        if (compositeSubscription != null) {
            // clear unsubscribes and removes every subscription but leaves the composite usable
            // for later adds, unlike unsubscribe.
            compositeSubscription.clear();
        }
    }


}
