/*
 * Downloads and unpacks a set of rhythm zip packages concurrently and reports one combined
 * percentage to a DownloadCallback. startDownload builds, per package, a download observable
 * followed by an unzip observable, each tagged with a numeric id and a weight. The merged stream
 * is buffered, and each batch goes through updateProgress into progressMap, which getTotalProgress
 * sums over the id lists. The id lists and progress values are instance state filled by
 * startDownload, so the total only grows after it has run. The resulting subscription goes into
 * the CompositeSubscription supplied by the caller, which the static unsubscribe clears.
 */
package com.obtara.module.play.mvp.playsing.controller;

import android.text.TextUtils;
import android.util.Log;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.FileUtil;
import com.obtara.common.sdk.utils.Md5Util;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadManager;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.listener.RxSongItemListener;
import com.obtara.module.play.mvp.playsing.effect.asset.PlaySingDownloadTask;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MelDownloadManager {

    private DownloadCallback callback;
    /**
     * Owned by the caller; each run of startDownload adds its subscription here, so clearing it
     * detaches the combined subscriber from the pending download and unzip chains.
     */
    private final CompositeSubscription subscriptions;
    /**
     * Set by updateProgress from events with code 102 and 108 respectively instead of progressMap;
     * both are added straight into the total.
     */
    private float melProgress = 0;
    private float melDecryptProgress = 0;

    //各下载、解压任务的id列表，用于计算总进度
    private List<Integer> fingerDownloadIds = new ArrayList<>();
    private List<Integer> fingerUnzipIds = new ArrayList<>();

    /**
     * Ids are fixed: 1000+index and 2000+index for finger packages, 3000/3500 for the special
     * package, 4000/5000 for the end special package; getTotalProgress sums only ids listed in
     * these lists.
     */
    private List<Integer> specialDownloadIds = new ArrayList<>();
    private List<Integer> specialUnzipIds = new ArrayList<>();

    private List<Integer> endSpecialDownloadIds = new ArrayList<>();
    private List<Integer> endSpecialUnzipIds = new ArrayList<>();


    /**
     * Latest progress per task id; each event overwrites the previous value for its id rather than
     * adding to it.
     */
    private Map<Integer, Float> progressMap = new HashMap<>();

    public MelDownloadManager(CompositeSubscription subscriptions, DownloadCallback callback) {
        this.callback = callback;
        this.subscriptions = subscriptions;
    }

    /**
     * @param weight 权重，乘以100后作为该任务完成时的进度
     */
    private Observable<RxSongItemListener.ProgressInfo> createUnzipTask(final int id, final File zip, final File targetDir, final float weight) {
        // Runs synchronously on the subscribing thread and, being concatenated after the download,
        // starts only once that download completes. It emits one event worth the whole weight,
        // e.g. weight 0.01 gives (int) 1.0000001 = 1.
        return Observable.create(new Observable.OnSubscribe<RxSongItemListener.ProgressInfo>() {
            @Override
            public void call(Subscriber<? super RxSongItemListener.ProgressInfo> subscriber) {
                CLog.d("playsing_downloader", zip + ", Start");
                PlaySingFileUtils.unzipAndReplace(zip, targetDir);
                // The mp3 count is saved only when at least one mp3 is listed; a null or empty
                // listing saves nothing.
                String[] mp3list = PlaySingFileUtils.listMp3Files(targetDir);
                if (mp3list != null && mp3list.length > 0) {
                    PlaySingFileUtils.saveMp3FileCount(targetDir, mp3list.length);
                }
                CLog.d("playsing_downloader", zip + ", end");
                subscriber.onNext(new RxSongItemListener.ProgressInfo(id, (int) (100 * weight)));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits download progress for one url under the given id; apart from the cache hit this method
     * never completes the subscriber itself, so the chain moves on to unzipping only when
     * DownloadCancelSubscriber signals it.
     */
    private Observable<RxSongItemListener.ProgressInfo> createDownloadTask(final int id, final String url, final float weight) {
        return Observable.create(new Observable.OnSubscribe<RxSongItemListener.ProgressInfo>() {
            @Override
            public void call(Subscriber<? super RxSongItemListener.ProgressInfo> subscriber) {
                File zip = PlaySingFileUtils.getZipFile(url);
                // The url's base file name is compared with the MD5 of the local zip: a match is
                // reported as finished at full weight with no download, a mismatch is deleted and
                // fetched again.
                if (FileUtil.isFileExists(zip)) {
                    String md5 = PlaySingFileUtils.getFileBaseName(url);
                    if (Md5Util.fileMd5(zip).equals(md5)) {
                        subscriber.onNext(new RxSongItemListener.ProgressInfo(id, (int) (100 * weight)));
                        subscriber.onCompleted();
                        return;
                    }
                    FileUtil.deleteRecursively(zip);
                }
                DownloadRequest downloadTask = new DownloadRequest(PlaySingDownloadTask.class, url, zip.getAbsolutePath(), new DownloadCancelSubscriber(id, weight, subscriber, callback));
                downloadTask.setTag("download_mel");
                downloadTask.label = String.valueOf(url);
                DownloadManager.getInstance().add(downloadTask);
                CLog.d("playsing_downloader", url + "添加到下载列表");

                // The caller is told about every enqueued request; cache hits never reach this
                // point.
                if (callback != null) {
                    callback.onRequestAdded(downloadTask);
                }
            }
        });
    }

    /**
     * Routes one event by its code: 102 and 108 set the two scalar fields, every other code is
     * stored as the latest value for that task id. Values are already scaled to their share of
     * 0–100 by the task weights.
     */
    private void updateProgress(RxSongItemListener.ProgressInfo progressEvent) {
        int mType = progressEvent.getCode();
        int progress = progressEvent.getProgress();
        CLog.d("playsing_downloader", "setProgress mType=" + mType + ",progress=" + progress);
        if (mType == 102) {
            melProgress = (progress);
        } else if (mType == 108) {
            melDecryptProgress = (progress);
        } else {
            progressMap.put(mType, (float) progress);
        }
    }

    /**
     * 取消所有订阅，允许传入null
     */
    public static void unsubscribe(CompositeSubscription subscription) {
        // clear() unsubscribes everything held but leaves the composite usable for later
        // additions, unlike unsubscribe().
        if (subscription != null) {
            subscription.clear();
        }
    }

    /**
     * 计算总进度
     */
    public int getTotalProgress() {
        // Each category sums only ids that have reported at least once, so tasks that have not
        // emitted yet count as 0.
        float downloadFingerProgress = 0;
        for (int id : fingerDownloadIds) {
            if (progressMap.containsKey(id)) {
                downloadFingerProgress += progressMap.get(id);
            }
        }
        float unzipFingerProgress = 0;
        for (int id : fingerUnzipIds) {
            if (progressMap.containsKey(id)) {
                unzipFingerProgress += progressMap.get(id);
            }
        }
        float downloadSpecialProgress = 0;
        for (int id : specialDownloadIds) {
            if (progressMap.containsKey(id)) {
                downloadSpecialProgress += progressMap.get(id);
            }
        }
        float unzipSpecialProgress = 0;
        for (int id : specialUnzipIds) {
            if (progressMap.containsKey(id)) {
                unzipSpecialProgress += progressMap.get(id);
            }
        }

        float downloadEndSpecialProgress = 0;
        for (int id : endSpecialDownloadIds) {
            if (progressMap.containsKey(id)) {
                downloadEndSpecialProgress += progressMap.get(id);
            }
        }
        float unzipEndSpecialProgress = 0;
        for (int id : endSpecialUnzipIds) {
            if (progressMap.containsKey(id)) {
                unzipEndSpecialProgress += progressMap.get(id);
            }
        }

        // Weights make a full run sum to about 100: finger packages share 0.85 (download 90%,
        // unzip 10%), the first special chord 0.05 and the end special 0.10. Each share is
        // truncated to int when emitted, so completion can land a little under 100.
        int totalProgress = (int) (melProgress + melDecryptProgress + downloadFingerProgress + unzipFingerProgress
                + downloadSpecialProgress + unzipSpecialProgress + downloadEndSpecialProgress + unzipEndSpecialProgress);
        Log.d("playsing_downloader", "mMelProgress=" + melProgress + "   mMelDecryptProgress=" + melDecryptProgress
                + "  downloadFingerProgress=" + downloadFingerProgress
                + "  unzipFingerProgress=" + unzipFingerProgress
                + "  downloadSpecialProgress=" + downloadSpecialProgress
                + " unzipSpecialProgress=" + unzipSpecialProgress
                + "  downloadEndSpecialProgress=" + downloadEndSpecialProgress
                + "  unzipEndSpecialProgress=" + unzipEndSpecialProgress
                + "  totalProgress=" + totalProgress);
        // Only the lower bound is enforced; nothing caps the result above 100.
        if (totalProgress < 0) {
            totalProgress = 0;
        }
        return totalProgress;
    }

    /**
     * 启动下载，每个文件下载完后会立即解压
     */
    public void startDownload(int startId, List<InstrumentConfig2.RhythmConfig> fingerChords, List<InstrumentConfig2.RhythmConfig> specialChords, InstrumentConfig2.RhythmConfig endSpecialRhythmConfig) {
        List<Observable<RxSongItemListener.ProgressInfo>> downloadAndUnzipEventList = new ArrayList<>();
        // Nothing is scheduled unless there is at least one finger chord and startId is
        // non-negative, which also skips the special and end special packages; startId has no
        // other use.
        if (!ObjectUtils.isEmptyCollection(fingerChords) && startId >= 0) {
            if (!ObjectUtils.isEmptyCollection(specialChords) && specialChords.size() > 0) {//只下载第一个独奏
                // Download weight 0.045 and unzip weight 0.005 give a 5% share; the unzip event
                // alone truncates to (int) 0.50000004 = 0.
                InstrumentConfig2.RhythmConfig specialRhythmConfig = specialChords.get(0);
                specialDownloadIds.add(3000);
                specialUnzipIds.add(3500);
                downloadAndUnzipEventList.add(Observable.concat(
createDownloadTask(3000, specialRhythmConfig.getUrl(), 0.044999998F),
                        createUnzipTask(3500, PlaySingFileUtils.getZipFile(specialRhythmConfig.getUrl()), PlaySingFileUtils.getSongDir(specialRhythmConfig.getUrl()), 0.0050000004F))
                );
            }
            // The end special package takes a 10% share: 0.09 for download and 0.01 for unzip.
            if (endSpecialRhythmConfig != null) {
                endSpecialDownloadIds.add(4000);
                endSpecialUnzipIds.add(5000);
                downloadAndUnzipEventList.add(Observable.concat(
createDownloadTask(4000, endSpecialRhythmConfig.getUrl(), 0.089999996F),
                        createUnzipTask(5000, PlaySingFileUtils.getZipFile(endSpecialRhythmConfig.getUrl()), PlaySingFileUtils.getSongDir(endSpecialRhythmConfig.getUrl()), 0.010000001F))
                );
            }
            // 指法包按数量均分约85%的进度，每份中下载占90%，解压占10%
            List<String> melchordsUrlList = new ArrayList<>();
            for (InstrumentConfig2.RhythmConfig fingerRhythmConfig : fingerChords) {
                String url = fingerRhythmConfig.getUrl();
                // Blank urls are dropped before the weight is computed, so they take no share.
                if (StringUtils.isBlank(url)) {
                    continue;
                }
                melchordsUrlList.add(url);
            }
            // Example with 2 urls: weight ≈ 0.425, so each download reports about (int) 38.25 = 38
            // and each unzip (int) 4.25 = 4, 84 in all. With no urls left the float division gives
            // Infinity, but the loop below then does not run.
            float weight = 0.84999996F / melchordsUrlList.size();
            for (int index = 0; index < melchordsUrlList.size(); index++) {
                String url = melchordsUrlList.get(index);
                fingerDownloadIds.add(index + 1000);
                fingerUnzipIds.add(index + 2000);
                downloadAndUnzipEventList.add(Observable.concat(
createDownloadTask(index + 1000, url, weight * 0.9f),
                        createUnzipTask(index + 2000, PlaySingFileUtils.getZipFile(url), PlaySingFileUtils.getSongDir(url), weight * 0.1f))
                );
            }
        }

        // Returning here means no subscription is made and the callback receives neither progress
        // nor success.
        if (downloadAndUnzipEventList.size() <= 0) {
            return;
        }

        // maxConcurrent equals the number of chains, so every package downloads at once while each
        // chain keeps download-then-unzip order; events are gathered in 100 ms windows, and empty
        // windows are skipped by the updated flag below.
        Subscription subscription = Observable.merge(downloadAndUnzipEventList, downloadAndUnzipEventList.size())
                .buffer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<RxSongItemListener.ProgressInfo>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(List<RxSongItemListener.ProgressInfo> progressEvents) {
                        boolean updated = false;
                        for (RxSongItemListener.ProgressInfo progressEvent : progressEvents) {
                            if (progressEvent != null) {
                                updateProgress(progressEvent);
                                updated = true;
                            }
                        }
                        if (updated) {
                            if (callback != null) {
                                // No observeOn is applied, so the callback is invoked on a
                                // background scheduler thread, not the main thread.
                                callback.onDownloadProgress(getTotalProgress());
                                CLog.d("playsing_downloader", "下载进度 " + getTotalProgress());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (callback != null) {
                            // Fires once every chain has completed, including chains served from
                            // the cache.
                            callback.onSuccessResponse(new Object());
                            CLog.d("playsing_downloader", "下载成功 ");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A DownloadException's message is parsed as the failing position, with 0
                        // for an empty message; other non-cancel errors report position 0. Any
                        // error ends the merged stream, so the remaining chains stop emitting.
                        if (e instanceof RxSongItemListener.DownloadException) {
                            if (callback != null) {
                                int position = Integer.parseInt(TextUtils.isEmpty(e.getMessage()) ? "0" : e.getMessage());
                                callback.onErrorResponse(position);
                            }
                        } else if (e instanceof RxSongItemListener.DownloadCancleException) {
                            if (callback != null) {
                                callback.onDownloadCancel();
                            }
                        } else if (callback != null) {
                            callback.onErrorResponse(0);
                        }
                    }

                });

        // Adding to the caller's composite is what lets unsubscribe detach this run.
        subscriptions.add(subscription);
        CLog.d("playsing_downloader", "添加下载乐器 Start");
    }
}
