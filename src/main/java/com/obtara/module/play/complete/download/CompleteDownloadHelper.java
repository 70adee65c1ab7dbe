/*
 * Downloads video effect assets, puts them in place and reports progress to a
 * CompleteDownloadListener. downloadEffect handles one effect, keyed by its id: a download step
 * worth 90% followed by a copy step worth 100%. downloadEffects handles a list, keyed by id plus
 * 10000, splits the progress evenly between items and runs a chord unpack step after each
 * download. Both merge their steps, sample progress every 500 ms, run on the io scheduler and
 * deliver on the main thread, where updateProgress records each value and forwards it.
 * Subscriptions go into the caller's CompositeSubscription, and every queued request carries the
 * tag that cancelDownloads cancels by.
 */
package com.obtara.module.play.complete.download;

import rx.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.Md5Utils;
import com.obtara.common.sdk.utils.storage.FileHelper;
import com.obtara.module.play.bean.VideoEffectBean;
import com.obtara.module.play.mvp.playsing.controller.SongDownloadListener;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequestManager;
import com.obtara.module.play.mvp.playsing.downloader.listener.RxSongItemListener;
import com.obtara.module.play.mvp.playsing.effect.asset.PlaySingDownloadTask;
import com.obtara.module.play.mvp.playsing.record.store.RecordStore;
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
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CompleteDownloadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ids of single-effect downloads that have started. An id is removed only in that download's
     * onError, so a finished effect stays here and later downloadEffect calls for it do nothing.
     */
    private List<Integer> downloadedIds = new ArrayList();
    /**
     * Batch keys (id + 10000) that have been requested. Nothing in this class removes them, so a
     * batch item that failed is not requested again by this instance.
     */
    private List<Integer> requestedIds = new ArrayList();
    /**
     * Last reported progress per key, in percent, stored as a float.
     */
    private Map<Integer, Float> progressMap = new HashMap();
    /**
     * -1 until downloadEffect first starts a transfer. It then holds the id of the latest single
     * download; batch downloads never change it.
     */
    private int currentId = -1;
    /**
     * May be null; each place that uses it checks for null first.
     */
    private CompleteDownloadListener listener;
    /**
     * Owned by the caller. Unsubscribing it stops the Rx chains started here, but it does not
     * cancel requests already queued in DownloadRequestManager.
     */
    private final CompositeSubscription subscriptions;

    /**
     * Adapter with empty DownloadCallback methods, so a subclass only has to implement
     * onItemProgress and can override the callbacks it needs.
     */
    public static abstract class CompleteDownloadListener implements DownloadCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback
        public void onDownloadProgress(int progress) {
        }

        @Override // com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback
        public void onRequestAdded(DownloadRequest downloadRequest) {
        }

        @Override // com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback
        public void onSuccessResponse(Object result) {
        }

        @Override // com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback
        public void onErrorResponse(int sequence) {
        }

        @Override // com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback
        public void onDownloadCancel() {
        }

        /**
         * key is the effect id for a single download and id + 10000 for a batch item. progress is
         * a percent already scaled by the step weight.
         */
        public abstract void onItemProgress(int key, int progress);
    }

    public CompleteDownloadHelper(CompositeSubscription compositeSubscription, CompleteDownloadListener completeDownloadListener) {
        this.listener = completeDownloadListener;
        this.subscriptions = compositeSubscription;
    }

    // Key used for batch downloads, offset from the plain effect id
    private int toDownloadKey(VideoEffectBean videoEffectBean) {
        // For example, id 7 becomes key 10007, so progress for a batch item does not share a key
        // with a single download of the same effect.
        return videoEffectBean.id + 10000;
    }

    private int getEffectId(VideoEffectBean videoEffectBean) {
        return videoEffectBean.id;
    }

    /**
     * Nothing happens until the returned observable is subscribed. A file already on disk whose
     * MD5 matches is reported as done at once; any other file is handed to the download queue,
     * which then drives the subscriber.
     */
    private Observable<RxSongItemListener.ProgressInfo> createDownloadObservable(int key, String url, float weight, File dir) {
        Object[] args = {new Integer(key), url, new Float(weight), dir};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class intType = Integer.TYPE;
        // When PatchProxy reports isSupported, its result replaces the method body. The same
        // guard, each with its own number, opens the methods and callbacks below.
        PatchProxyResult proxy = PatchProxy.proxy(args, this, redirect, false, 19274, new Class[]{intType, String.class, Float.TYPE, File.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        return Observable.create(new Observable.OnSubscribe<RxSongItemListener.ProgressInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super RxSongItemListener.ProgressInfo> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 19283, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The local target file is derived from the url and the destination dir.
                File targetFile = RecordStore.getDownloadFile(url, dir);
                if (FileHelper.exists(targetFile)) {
                    String expectedMd5 = PlaySingFileUtils.getExpectedMd5(url);
                    // A file whose checksum does not match the MD5 expected for the url is
                    // deleted, so a partial or stale file is never reported as complete.
                    if (Md5Utils.md5File(targetFile).equals(expectedMd5)) {
                        // Progress is the weight times 100, truncated to an int; for example,
                        // weight 0.9 gives 90.
                        subscriber.onNext(new RxSongItemListener.ProgressInfo(key, (int) (weight * 100.0f)));
                        subscriber.onCompleted();
                        return;
                    }
                    FileHelper.delete(targetFile);
                }
                // Unlike the cached path, the subscriber is not completed here. It is passed to
                // SongDownloadListener together with the key and weight.
                DownloadRequest downloadRequest = new DownloadRequest(PlaySingDownloadTask.class, url, targetFile.getAbsolutePath(), new SongDownloadListener(key, weight, subscriber, CompleteDownloadHelper.this.listener));
                downloadRequest.setTag("download_mel");
                downloadRequest.remark = String.valueOf(url);
                // cancelDownloads cancels by this same tag string, so the two must change
                // together.
                DownloadRequestManager.getInstance().addWithTag("CompleteDownloadHelper", downloadRequest);
                if (CompleteDownloadHelper.this.listener != null) {
                    CompleteDownloadHelper.this.listener.onRequestAdded(downloadRequest);
                }
            }
        });
    }

    public int getCurrentId() {
        return this.currentId;
    }

    /**
     * Copies originFile to dstFile, then emits a single progress value of weight times 100 and
     * completes. With weight 1.0 that value is 100, and it runs on the io scheduler.
     */
    private Observable<RxSongItemListener.ProgressInfo> createCopyObservable(int key, File originFile, File dstFile, float weight) {
        Object[] args = {new Integer(key), originFile, dstFile, new Float(weight)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class intType = Integer.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(args, this, redirect, false, 19275, new Class[]{intType, File.class, File.class, Float.TYPE}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        return Observable.create(new Observable.OnSubscribe<RxSongItemListener.ProgressInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super RxSongItemListener.ProgressInfo> subscriber) {
                if (!PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 19285, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    FileHelper.copy(originFile, dstFile);
                    subscriber.onNext(new RxSongItemListener.ProgressInfo(key, (int) (weight * 100.0f)));
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Copies originFile into dstDir unless the chord directory for num already has content. Either
     * way it then emits weight times 100 and completes on the io scheduler.
     */
    private Observable<RxSongItemListener.ProgressInfo> createChordObservable(int key, File originFile, File dstDir, int num, float weight) {
        Object[] args = {new Integer(key), originFile, dstDir, new Integer(num), new Float(weight)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class intType = Integer.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(args, this, redirect, false, 19276, new Class[]{intType, File.class, File.class, intType, Float.TYPE}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        return Observable.create(new Observable.OnSubscribe<RxSongItemListener.ProgressInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super RxSongItemListener.ProgressInfo> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 19287, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                // For example, num 3 gives the directory "chord_button_3" inside dstDir.
                File chordDir = new File(dstDir, String.format("chord_button_%d", Integer.valueOf(num)));
                // The copy runs when the directory is missing or has no entries, so an unpacked
                // chord set that already exists is reused.
                if (!FileHelper.exists(chordDir) || chordDir.list().length <= 0) {
                    FileHelper.copy(originFile, dstDir);
                }
                subscriber.onNext(new RxSongItemListener.ProgressInfo(key, (int) (weight * 100.0f)));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Null beans and ids that were already started are ignored. The id is marked before the
     * transfer and unmarked when it fails or is cancelled, so a later call retries it.
     */
    public void downloadEffect(VideoEffectBean videoEffectBean) {
        if (!PatchProxy.proxy(new Object[]{videoEffectBean}, this, changeQuickRedirect, false, 19277, new Class[]{VideoEffectBean.class}, Void.TYPE).isSupported) {
            // This list holds at most one chain here; the list form mirrors downloadEffects.
            ArrayList observables = new ArrayList();
            if (!CommonUtils.isNull(videoEffectBean) && !this.downloadedIds.contains(Integer.valueOf(videoEffectBean.id))) {
                this.downloadedIds.add(Integer.valueOf(getEffectId(videoEffectBean)));
                // currentId is set before the transfer starts and is not reset on success or
                // failure.
                this.currentId = getEffectId(videoEffectBean);
                // concat starts the copy only after the download completes, so progress for this
                // id runs up to 90 and then reaches 100. A failed download skips the copy.
                observables.add(Observable.concat(createDownloadObservable(getEffectId(videoEffectBean), videoEffectBean.path, 0.9f, StoragePaths.getVideoEffectDir()), createCopyObservable(getEffectId(videoEffectBean), RecordStore.getSourceFile(videoEffectBean.path), RecordStore.getTargetFile(videoEffectBean.path), 1.0f)));
                // sample passes at most one progress event per 500 ms window to the main thread,
                // so fast progress updates are thinned out.
                Subscription subscription = Observable.merge(observables, observables.size()).sample(500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RxSongItemListener.ProgressInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompleted() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19289, new Class[0], Void.TYPE).isSupported && CompleteDownloadHelper.this.listener != null) {
                            // Success is signalled with a new placeholder Object; it carries no
                            // result.
                            CompleteDownloadHelper.this.listener.onSuccessResponse(new Object());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (!PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 19290, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            // Removing the id lets a later downloadEffect call retry this effect.
                            CompleteDownloadHelper.this.downloadedIds.remove(Integer.valueOf(getEffectId(videoEffectBean)));
                            if (throwable instanceof RxSongItemListener.DownloadException) {
                                if (CompleteDownloadHelper.this.listener != null) {
                                    // The DownloadException message carries the numeric error
                                    // code; an empty message is reported as 0.
                                    CompleteDownloadHelper.this.listener.onErrorResponse(Integer.parseInt(TextUtils.isEmpty(throwable.getMessage()) ? "0" : throwable.getMessage()));
                                }
                            } else if (throwable instanceof RxSongItemListener.DownloadCancleException) {
                                if (CompleteDownloadHelper.this.listener != null) {
                                    CompleteDownloadHelper.this.listener.onDownloadCancel();
                                }
                            } else if (CompleteDownloadHelper.this.listener != null) {
                                // Any error that is neither a download nor a cancel exception is
                                // reported as code 0.
                                CompleteDownloadHelper.this.listener.onErrorResponse(0);
                            }
                        }
                    }

                    @Override
                    public void onNext(RxSongItemListener.ProgressInfo progressEvent) {
                        if (!PatchProxy.proxy(new Object[]{progressEvent}, this, changeQuickRedirect, false, 19291, new Class[]{RxSongItemListener.ProgressInfo.class}, Void.TYPE).isSupported && progressEvent != null) {
                            CompleteDownloadHelper.this.progressMap.put(Integer.valueOf(progressEvent.getIndex()), Float.valueOf((float) progressEvent.getProgress()));
                            CompleteDownloadHelper.this.updateProgress(progressEvent);
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                });
                // Adding the subscription to the shared composite lets the caller stop this chain
                // together with its own.
                this.subscriptions.add(subscription);
            }
        }
    }

    /**
     * Batch items are checked against and recorded in requestedIds, so repeating the same list
     * does not start those downloads again.
     */
    public void downloadEffects(List<VideoEffectBean> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 19278, new Class[]{List.class}, Void.TYPE).isSupported) {
            ArrayList observables = new ArrayList();
            // A null or empty list does nothing, and no callback fires.
            if (!CommonUtils.isEmptyCollection(list)) {
                for (VideoEffectBean videoEffectBean : list) {
                    if (!CommonUtils.isNull(videoEffectBean) && !this.requestedIds.contains(Integer.valueOf(toDownloadKey(videoEffectBean)))) {
                        // The weight uses the size of the whole list, including items that were
                        // skipped. For example, with 4 items the weight is 0.25: the download step
                        // reports (int)(0.9 × 0.25 × 100) = 22 and the chord step reports 25.
                        float weight = 1.0f / list.size();
                        this.requestedIds.add(Integer.valueOf(toDownloadKey(videoEffectBean)));
                        // The download and the chord unpack both target
                        // StoragePaths.getChordDir(), and the item's num picks the chord_button
                        // subdirectory that is checked.
                        observables.add(Observable.concat(createDownloadObservable(toDownloadKey(videoEffectBean), videoEffectBean.path, 0.9f * weight, StoragePaths.getChordDir()), createChordObservable(toDownloadKey(videoEffectBean), RecordStore.getChordSourceFile(videoEffectBean.path), StoragePaths.getChordDir(), videoEffectBean.num, 1.0f * weight)));
                    }
                }
                // When every item was skipped, nothing is subscribed, so onSuccessResponse is not
                // called either.
                if (observables.isEmpty()) {
                    return;
                }
                // The concurrency limit equals the number of chains, so all items download in
                // parallel.
                Subscription subscription = Observable.merge(observables, observables.size()).sample(500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RxSongItemListener.ProgressInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompleted() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19293, new Class[0], Void.TYPE).isSupported && CompleteDownloadHelper.this.listener != null) {
                            CompleteDownloadHelper.this.listener.onSuccessResponse(new Object());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (!PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 19294, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            // Unlike the single download, failure here leaves the key in
                            // requestedIds.
                            if (throwable instanceof RxSongItemListener.DownloadException) {
                                if (CompleteDownloadHelper.this.listener != null) {
                                    CompleteDownloadHelper.this.listener.onErrorResponse(Integer.parseInt(TextUtils.isEmpty(throwable.getMessage()) ? "0" : throwable.getMessage()));
                                }
                            } else if (throwable instanceof RxSongItemListener.DownloadCancleException) {
                                if (CompleteDownloadHelper.this.listener != null) {
                                    CompleteDownloadHelper.this.listener.onDownloadCancel();
                                }
                            } else if (CompleteDownloadHelper.this.listener != null) {
                                CompleteDownloadHelper.this.listener.onErrorResponse(0);
                            }
                        }
                    }

                    @Override
                    public void onNext(RxSongItemListener.ProgressInfo progressEvent) {
                        if (!PatchProxy.proxy(new Object[]{progressEvent}, this, changeQuickRedirect, false, 19295, new Class[]{RxSongItemListener.ProgressInfo.class}, Void.TYPE).isSupported && progressEvent != null) {
                            // Progress goes only through updateProgress, which also records it in
                            // progressMap.
                            CompleteDownloadHelper.this.updateProgress(progressEvent);
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                });
                this.subscriptions.add(subscription);
            }
        }
    }

    /**
     * Runs on the main thread because of observeOn. It stores the latest progress for the key and
     * forwards it unchanged to onItemProgress.
     */
    private void updateProgress(RxSongItemListener.ProgressInfo progressEvent) {
        if (!PatchProxy.proxy(new Object[]{progressEvent}, this, changeQuickRedirect, false, 19279, new Class[]{RxSongItemListener.ProgressInfo.class}, Void.TYPE).isSupported) {
            int index = progressEvent.getIndex();
            int progress = progressEvent.getProgress();
            this.progressMap.put(Integer.valueOf(index), Float.valueOf((float) progress));
            CompleteDownloadListener completeDownloadListener = this.listener;
            if (completeDownloadListener != null) {
                completeDownloadListener.onItemProgress(index, progress);
            }
        }
    }

    /**
     * Cancels every request queued under the fixed "CompleteDownloadHelper" tag. That includes
     * requests from other instances of this class, because all of them use the same tag. It does
     * not clear downloadedIds or requestedIds, and it does not unsubscribe anything.
     */
    public void cancelDownloads() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19280, new Class[0], Void.TYPE).isSupported) {
            DownloadRequestManager.getInstance().cancelByTag("CompleteDownloadHelper");
        }
    }
}
