/*
 * Downloads effect zip packages, unpacks them into local storage and reports progress to an
 * EffectDownloadListener. Each effect becomes a download step concatenated with an unzip step. The
 * download step is skipped when a cached zip's MD5 matches the URL's base name. These chains are
 * merged, sampled every 500 ms and observed on the main thread, where each event updates
 * progressMap and the listener. Started ids are remembered in two lists, one for single video
 * effects and one for batched tanchang assets whose ids are offset by 10000. Every subscription
 * goes into the caller's CompositeSubscription, so unsubscribing it stops pending work.
 */
package com.obtara.module.play.effect.download;

import android.text.TextUtils;

import com.obtara.common.sdk.utils.FileUtil;
import com.obtara.common.sdk.utils.Md5Util;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.module.play.bean.VideoEffectBean;
import com.obtara.module.play.mvp.playsing.controller.DownloadCancelSubscriber;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadManager;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.listener.RxSongItemListener;
import com.obtara.module.play.mvp.playsing.effect.asset.PlaySingDownloadTask;
import com.obtara.module.play.mvp.playsing.record.manager.RecordManager;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;

/**
 * 效果下载管理类
 */

public class EffectDownloadManager {
    /**
     * Holds ids from single downloads; a repeated id is skipped unless its earlier download
     * failed or was cancelled.
     */
    private List<Integer> downloadedIds = new ArrayList<>();
    /**
     * Offset ids (10000 + id) from batch downloads; entries are never removed, so an item whose
     * batch failed is skipped on later batch calls.
     */
    private List<Integer> downloadedOffsetIds = new ArrayList<>();
    private EffectDownloadListener listener;
    /**
     * Latest percent per request id, written only by onProgressUpdate and never cleared.
     */
    private Map<Integer, Float> progressMap = new HashMap<>();
    /**
     * Owned by the caller; every download subscription is added here so that clearing it cancels
     * them.
     */
    private final CompositeSubscription subscriptions;

    public EffectDownloadManager(CompositeSubscription subscriptions, EffectDownloadListener listener) {
        this.listener = listener;
        this.subscriptions = subscriptions;
    }

    /**
     * Runs on the io scheduler: unzips src into dst, deletes the zip, then emits a single event of
     * weight*100 percent and completes. Because it is concatenated after the download step, it
     * starts only once that step has completed.
     */
    private Observable<RxSongItemListener.ProgressInfo> createCopyObservable(final int id, final File src, final File dst,
                                                                  final float weight) {
        return Observable
                .create(new Observable.OnSubscribe<RxSongItemListener.ProgressInfo>() {
                    @Override
                    public void call(Subscriber<? super RxSongItemListener.ProgressInfo> subscriber) {
                        FileUtil.unzipFile(src, dst);
                        FileUtil.deleteRecursively(src);
                        subscriber.onNext(new RxSongItemListener.ProgressInfo(id, (int) (weight * 100)));
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Resolves the local zip path from url and cacheDir. A cached zip with a matching MD5
     * completes at once; otherwise the download is queued and call returns without completing.
     * Later events for this observable must come through the DownloadCancelSubscriber that
     * receives the subscriber.
     */
    private Observable<RxSongItemListener.ProgressInfo> createDownloadObservable(
            final int id, final String url, final float weight, final File cacheDir) {
        return Observable
                .create(new Observable.OnSubscribe<RxSongItemListener.ProgressInfo>() {
                    @Override
                    public void call(Subscriber<? super RxSongItemListener.ProgressInfo> subscriber) {
                        File file = RecordManager.getSongZipFile(url, cacheDir);
                        if (FileUtil.isFileExists(file)) {
                            // The expected checksum is the URL's file base name; with weight 0.9 a
                            // valid cached file reports 90 and the unzip step then reports 100.
                            String md5 = PlaySingFileUtils.getFileBaseName(url);
                            if (Md5Util.fileMd5(file).equals(md5)) {
                                subscriber.onNext(new RxSongItemListener.ProgressInfo(id, (int) (weight * 100)));
                                subscriber.onCompleted();
                                return;
                            } else {
                                // A mismatched or partial file is deleted so the download writes a
                                // fresh copy.
                                FileUtil.deleteRecursively(file);
                            }
                        }
                        DownloadRequest downloadRequest = new DownloadRequest(PlaySingDownloadTask.class, url, file.getAbsolutePath(), new DownloadCancelSubscriber(id, weight, subscriber, listener));
                        downloadRequest.setTag("download_mel");
                        downloadRequest.label = url+"";
                        DownloadManager.getInstance().addRequest(downloadRequest);
                        if (listener != null) {
                            listener.onRequestAdded(downloadRequest);
                        }
                    }
                });
    }

    /**
     * The event code is the request id, so batch items report their offset ids here.
     */
    private void onProgressUpdate(RxSongItemListener.ProgressInfo progressEvent) {
        int reqId = progressEvent.getCode();
        int progress = progressEvent.getProgress();
        progressMap.put(reqId, (float) progress);
        if (listener != null) {
            listener.onProgress(reqId, progress);
        }
    }

    private int getVideoId(VideoEffectBean videoEffectBean) {
        return videoEffectBean.id;
    }

    // 探唱资源的下载id加10000偏移, 与视频特效的id区分
    private int getOffsetVideoId(VideoEffectBean videoEffectBean) {
        // For example, id 5 becomes download id 10005, so it never collides with the
        // single-download id 5.
        return 10000 + videoEffectBean.id;
    }

    /**
     * Starts one download-then-unzip chain for a single effect; null beans and ids already in
     * downloadedIds are ignored. The id is recorded before subscribing, so a second call made
     * while the first is in flight returns immediately.
     */
    public void downloadVideoEffect(VideoEffectBean videoEffectBean) {
        List<Observable<RxSongItemListener.ProgressInfo>> observables = new ArrayList<>();
        if (ObjectUtils.isNull(videoEffectBean)) {
            return;
        }
        if (downloadedIds.contains(videoEffectBean.id)) {
            return;
        }
        downloadedIds.add(getVideoId(videoEffectBean));
        observables.add(Observable.concat(
createDownloadObservable(getVideoId(videoEffectBean), videoEffectBean.path, 0.9f, StoragePaths.getVideoEffectDir()),
                createCopyObservable(getVideoId(videoEffectBean), RecordManager.getSongZipInDir(videoEffectBean.path),
                        RecordManager.getSongDir(videoEffectBean.path), 1.0f)

        ));
        // Only the most recent event in each 500 ms window reaches onNext, so listeners see
        // thinned progress. Events stay in order: up to 90 from the download, then 100 from the
        // unzip.
        Subscription subscrition = Observable.merge(observables, observables.size())
                .sample(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RxSongItemListener.ProgressInfo>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(RxSongItemListener.ProgressInfo progressEvent) {
                        if (progressEvent != null) {
                            onProgressUpdate(progressEvent);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (listener != null) {
                            listener.onSuccessResponse(new Object());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Removing the id lets a later call retry this effect after an error or
                        // cancellation.
                        downloadedIds.remove(Integer.valueOf(getVideoId(videoEffectBean)));
                        if (throwable instanceof RxSongItemListener.DownloadException) {
                            if (listener != null) {
                                // The exception message carries the numeric error code; an empty
                                // message maps to 0.
                                listener.onErrorResponse(Integer.parseInt(TextUtils.isEmpty(throwable.getMessage()) ? "0" : throwable.getMessage()));
                            }
                        } else if (throwable instanceof RxSongItemListener.DownloadCancleException) {
                            if (listener != null) {
                                listener.onDownloadCancel();
                            }
                        }
                    }
                });
        subscriptions.add(subscrition);

    }

    /**
     * Downloads a batch of tanchang assets into the tanchang directory, giving each bean an equal
     * share of the progress weight.
     */
    public void downloadVideoEffects(List<VideoEffectBean> videoEffectBeans) {
        List<Observable<RxSongItemListener.ProgressInfo>> observables = new ArrayList<>();
        if (ObjectUtils.isNull(videoEffectBeans)) {
            return;
        }
        for (VideoEffectBean videoEffectBean : videoEffectBeans) {
            if (ObjectUtils.isNull(videoEffectBean)) {
                continue;
            }
            if (downloadedOffsetIds.contains(getOffsetVideoId(videoEffectBean))) {
                continue;
            }
            // The share uses the full list size, nulls and skipped beans included. With 4 beans
            // the share is 0.25: download reports (int)(0.225*100)=22 and unzip reports 25 for
            // that id.
            float progressUnitWeighted = 1.f / videoEffectBeans.size();
            downloadedOffsetIds.add(getOffsetVideoId(videoEffectBean));
            observables.add(Observable.concat(
createDownloadObservable(getOffsetVideoId(videoEffectBean), videoEffectBean.path, progressUnitWeighted * 0.9f, StoragePaths.getTanchangAssetDir()),
                    createCopyObservable(getOffsetVideoId(videoEffectBean),
                            RecordManager.getCachedSongZip(videoEffectBean.path),
                            StoragePaths.getTanchangAssetDir(),
                            progressUnitWeighted * 1.0f)

            ));
        }
        // merge needs a positive concurrency, hence the max with 1. An empty list completes at
        // once, so onSuccessResponse still fires. Otherwise all items run concurrently.
        Subscription subscrition = Observable.merge(observables, Math.max(1, observables.size()))
                .sample(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RxSongItemListener.ProgressInfo>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(RxSongItemListener.ProgressInfo progressEvent) {
                        if (progressEvent != null) {
                            onProgressUpdate(progressEvent);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (listener != null) {
                            listener.onSuccessResponse(new Object());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Unlike the single download, failed ids stay in downloadedOffsetIds here.
                        if (throwable instanceof RxSongItemListener.DownloadException) {
                            if (listener != null) {
                                listener.onErrorResponse(Integer.parseInt(TextUtils.isEmpty(throwable.getMessage()) ? "0" : throwable.getMessage()));
                            }
                        } else if (throwable instanceof RxSongItemListener.DownloadCancleException) {
                            if (listener != null) {
                                listener.onDownloadCancel();
                            }
                        }
                    }
                });
        subscriptions.add(subscrition);
    }

    /**
     * Gives no-op defaults for DownloadCallback so subclasses implement only onProgress and
     * whichever callbacks they need.
     */
    public static abstract class EffectDownloadListener implements DownloadCallback {
        @Override
        public void onDownloadCancel() {

        }

        @Override
        public void onDownloadProgress(int i) {

        }

        /**
         * Receives the request id (offset by 10000 for batch items) and its percent.
         */
        public abstract void onProgress(int i1, int i2);

        @Override
        public void onRequestAdded(DownloadRequest downloadRequest) {

        }

        @Override
        public void onSuccessResponse(Object object) {

        }

        @Override
        public void onErrorResponse(int code) {

        }
    }
}
