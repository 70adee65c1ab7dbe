/*
 * Downloads effect zip archives through the shared DownloadRequestManager, unpacks them and
 * reports per-task progress to a DownloadListenerAdapter. downloadEffect handles one video effect:
 * it downloads into the video effect folder, then unzips a backup zip into the record folder.
 * downloadEffects handles a batch of chord assets, each downloaded into the tanchang asset folder
 * and unzipped unless its chord_button folder is already filled. In both, each item is a download
 * step concatenated with an unpack step; the items are merged, progress is sampled every 500 ms,
 * work starts on io, results arrive on the main thread, and each Subscription goes into the
 * caller's CompositeSubscription.
 */
package com.obtara.module.play.common.helper.download;

import android.text.TextUtils;

import com.obtara.common.sdk.utils.Md5Util;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.module.play.bean.VideoEffectBean;
import com.obtara.module.play.mvp.playsing.controller.SongDownloadListener;
import com.obtara.module.play.mvp.playsing.effect.asset.PlaySingDownloadTask;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequestManager;
import com.obtara.module.play.mvp.playsing.downloader.listener.RxSongItemListener;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PlaySingDownloader {
    /**
     * May be null, so each callback below is guarded; the same reference is handed to every
     * SongDownloadListener created for a request.
     */
    private DownloadListenerAdapter listener;
    /**
     * Ids passed to downloadEffect whose download has not failed or been cancelled; a repeated id
     * returns early there.
     */
    private List<Integer> loadedEffectIds = new ArrayList<>();
    /**
     * Chord task ids (item id plus 10000) already queued by downloadEffects; an item whose task id
     * is here is skipped on later calls.
     */
    private List<Integer> chordEffectIds = new ArrayList<>();
    /**
     * Owned by the caller; adding each pipeline here lets the owner unsubscribe every download
     * stream at once.
     */
    private final CompositeSubscription subscriptions;

    /**
     * Last reported progress per task id, as a percentage.
     */
    private Map<Integer, Float> progressById = new HashMap<>();

    /**
     * Id of the latest item accepted by downloadEffect, -1 before any; it keeps that value even if
     * the download later fails.
     */
    private int currentEffectId = -1;

    public PlaySingDownloader(CompositeSubscription subscriptions,
                              DownloadListenerAdapter listener) {
        this.listener = listener;
        this.subscriptions = subscriptions;
    }


    /**
     * Chord tasks report under a separate id: an item with id 7 gives task id 10007.
     */
    private int getChordEffectId(VideoEffectBean item){
        return item.id + 10000;
    }

    private int getEffectId(VideoEffectBean item){
        return item.id;
    }

    /**
     * Supplies empty defaults for every DownloadCallback method, so a subclass has to implement
     * only onItemProgress.
     */
    public abstract static class DownloadListenerAdapter implements DownloadCallback {

        @Override
        public void onDownloadCancel() {}

        @Override
        public void onRequestAdded(DownloadRequest request) {}

        @Override
        public void onSuccessResponse(Object result) {}

        @Override
        public void onDownloadProgress(int totalProgress) {}

        /**
         * Receives a task id and a percentage already scaled by the step's base; calls coming from
         * dispatchProgress arrive on the main thread.
         */
        public abstract void onItemProgress(int effectId, int progress);

        @Override
        public void onErrorResponse(int errorStatus) {}
    }

    /**
     * Emits the download step for one archive. base is the share of full progress this step
     * represents, so a cached, valid file is reported at once as base*100; for example, 0.9 gives
     * 90. Otherwise the subscriber is handed to a SongDownloadListener, which reports progress,
     * completion or failure for the queued request.
     */
    private Observable<RxSongItemListener.ProgressInfo> downloadMelodyObservable(final int taskId,
                                                                                 final String url,
                                                                                 final float base,
                                                                                 final File targetDir) {
        return Observable.create(new Observable.OnSubscribe<RxSongItemListener.ProgressInfo>() {
            @Override
            public void call(final Subscriber<? super RxSongItemListener.ProgressInfo> subscriber) {
                File file = RecordStorage.getZipFileIn(url, targetDir);
                if (FileUtil2.fileExists(file)) {
                    String fileBaseName = PlaySingFileUtils.getFileBaseName(url);
                    // A cached file counts as valid only when its MD5 equals the base name of the
                    // url; a partial or corrupt file fails the check and is deleted, so the
                    // request can write a fresh one.
                    if (Md5Util.fileMd5(file).equals(fileBaseName)) {
                        subscriber.onNext(new RxSongItemListener.ProgressInfo(taskId, (int) (base * 100)));
                        subscriber.onCompleted();
                        return;
                    }
                    FileUtil2.deleteFile(file);
                }
                DownloadRequest request = new DownloadRequest(PlaySingDownloadTask.class, url, file.getAbsolutePath(),
                        new SongDownloadListener(taskId, base, subscriber, listener));
                request.setCategory("download_mel");
                // Keyed by the url and queued under the same tag that cancelDownloads cancels.
                request.cacheKey = String.valueOf(url);
                DownloadRequestManager.getInstance().addWithTag("CompleteDownloadHelper", request);
                if (listener != null) {
                    listener.onRequestAdded(request);
                }
            }
        });
    }

    public int getCurrentEffectId() {
        return currentEffectId;
    }

    private Observable<RxSongItemListener.ProgressInfo> copyFileObservable(
            final int taskId, final File source, final File target, final float base) {
        return Observable.create(new Observable.OnSubscribe<RxSongItemListener.ProgressInfo>() {
            @Override
            public void call(final Subscriber<? super RxSongItemListener.ProgressInfo> subscriber) {
                // Unzips synchronously on the io scheduler and reports only once, after
                // extraction, so this step jumps straight to its final value: a base of 1 gives
                // 100.
                FileUtil2.unzip(source, target);
                subscriber.onNext(new RxSongItemListener.ProgressInfo(taskId, (int) (base * 100 * 1.0f)));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    private Observable<RxSongItemListener.ProgressInfo> copyChordButtonObservable(final int taskId,
                                                                                 final File source,
                                                                                 final File targetDir,
                                                                                 final int effectId,
                                                                                 final float base) {
        return Observable.create(new Observable.OnSubscribe<RxSongItemListener.ProgressInfo>() {
            @Override
            public void call(final Subscriber<? super RxSongItemListener.ProgressInfo> subscriber) {
                // The name comes from the effectId argument, which downloadEffects passes as
                // item.num, so num 3 checks chord_button_3.
                File file = new File(targetDir, String.format("chord_button_%d", effectId));
                // Unzips only when that folder is missing or empty, but reports base*100 in both
                // cases, so an item that is already unpacked still completes its share.
                if (!FileUtil2.fileExists(file) || file.list().length <= 0) {
                    FileUtil2.unzip(source, targetDir);
                }
                subscriber.onNext(new RxSongItemListener.ProgressInfo(taskId, (int) (base * 100)));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Starts the single-effect pipeline: the download step reports up to 90, and the unzip step
     * then reports 100. Because the two are concatenated, unzipping starts only after the download
     * completes, and an error in the download ends the stream without unzipping.
     */
    public void downloadEffect(VideoEffectBean item) {
        List<Observable<RxSongItemListener.ProgressInfo>> requests = new ArrayList<>();
        // Null items and ids seen before are skipped, so each effect id is requested at most once
        // per downloader unless its download fails or is cancelled.
        if (ValidationUtils.isNull(item) || loadedEffectIds.contains(item.id)) {
            return;
        }

        // The id is recorded before any work starts, so a second call for the same effect while
        // this one runs returns early.
        loadedEffectIds.add(getEffectId(item));

        currentEffectId = getEffectId(item);
        // Kept boxed so that loadedEffectIds.remove(effectId) in onError removes this value; with
        // an int, the call would resolve to remove(int index) instead.
        final Integer effectId = getEffectId(item);

        Observable<RxSongItemListener.ProgressInfo>
                downloadAudioObservable = downloadMelodyObservable(getEffectId(item),
                item.path,
                0.9f,
                AppFileUtils.getVideoEffectDir());

        Observable<RxSongItemListener.ProgressInfo>
                copyAudioObservable = copyFileObservable(getEffectId(item), RecordStorage.getBackupZip(item.path),
                RecordStorage.getRecordDir(item.path), 1);

        requests.add(Observable.concat(downloadAudioObservable, copyAudioObservable));

        // merge with maxConcurrent equal to the number of streams runs them all at once; sample
        // then delivers at most one progress value per 500 ms window and drops the others in
        // between.
        Subscription subscription = Observable.merge(requests, requests.size())
                .sample(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RxSongItemListener.ProgressInfo>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(RxSongItemListener.ProgressInfo progressInfo) {
                        if (progressInfo != null) {
                            progressById.put(progressInfo.getTaskId(), (float) progressInfo.getProgress());
                            dispatchProgress(progressInfo);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (listener != null) {
                            listener.onSuccessResponse(new Object());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Removing the id lets a later downloadEffect call retry this effect.
                        loadedEffectIds.remove(effectId);
                        if (e instanceof RxSongItemListener.DownloadException) {
                            if (listener != null) {
                                // The error code travels in the exception message; an empty or
                                // null message is reported as 0.
                                listener.onErrorResponse(Integer.parseInt(TextUtils.isEmpty(e.getMessage()) ? "0" :
                                        e.getMessage()));
                            }
                        } else if (e instanceof RxSongItemListener.DownloadCancleException) {
                            if (listener != null) {
                                listener.onDownloadCancel();
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Starts one pipeline for each chord asset not yet queued and reports them together. Each
     * item's share is 1/size of the whole batch, counted over all list entries including skipped
     * ones: with 4 items, base is 0.25, a cached download reports (int)(0.9*0.25*100) = 22, and
     * the unpack step reports 25.
     */
    public void downloadEffects(List<VideoEffectBean> items) {
        List<Observable<RxSongItemListener.ProgressInfo>> requests = new ArrayList<>();
        if (ValidationUtils.isNull(items)) {
            return;
        }

        for (VideoEffectBean item : items) {
            if (ValidationUtils.isNull(item) || chordEffectIds.contains(getChordEffectId(item))) {
                continue;
            }
            float base = (1f / items.size());
            chordEffectIds.add(getChordEffectId(item));
            Observable<RxSongItemListener.ProgressInfo>
                    downloadAudioObservable = downloadMelodyObservable(getChordEffectId(item),
                    item.path,
                    0.9f * base,
                    AppFileUtils.getTanchangAssetDir());
            Observable<RxSongItemListener.ProgressInfo>
                    copyChordObservable = copyChordButtonObservable(getChordEffectId(item),
                    RecordStorage.getCachedZip(item.path),
                    AppFileUtils.getTanchangAssetDir(),
                    item.num, base * 1);
            requests.add(Observable.concat(downloadAudioObservable, copyChordObservable));
        }
        // When every item was null or already queued, nothing is subscribed and the listener
        // receives no callback.
        if (requests.isEmpty()) {
            return;
        }

        Subscription subscription = Observable.merge(requests, requests.size())
                .sample(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RxSongItemListener.ProgressInfo>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(RxSongItemListener.ProgressInfo progressInfo) {
                        if (progressInfo != null) {
                            dispatchProgress(progressInfo);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (listener != null) {
                            listener.onSuccessResponse(new Object());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RxSongItemListener.DownloadException) {
                            if (listener != null) {
                                listener.onErrorResponse(Integer.parseInt(TextUtils.isEmpty(e.getMessage()) ? "0" :
                                        e.getMessage()));
                            }
                        } else if (e instanceof RxSongItemListener.DownloadCancleException) {
                            if (listener != null) {
                                listener.onDownloadCancel();
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Stores the latest value for the task and forwards it unchanged; no overall total is
     * computed, and each task id carries its own percentage.
     */
    private void dispatchProgress(RxSongItemListener.ProgressInfo progressInfo) {
        int taskId = progressInfo.getTaskId();
        int progress = progressInfo.getProgress();
        progressById.put(taskId, (float) progress);
        if (listener != null) {
            listener.onItemProgress(taskId, progress);
        }
    }

    /**
     * Cancels by tag in the DownloadRequestManager singleton, so it reaches every request queued
     * under this tag, whichever instance added it; the Rx subscriptions themselves are left in
     * place.
     */
    public void cancelDownloads() {
        DownloadRequestManager.getInstance().cancelByTag("CompleteDownloadHelper");
    }

}
