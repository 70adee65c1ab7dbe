/*
 * Fetches video effect and chord asset zips through the shared download machinery, reuses a cached
 * zip when its MD5 equals the file name taken from the path, unzips it into place, and reports
 * per-id progress and the result to an EffectDownloadCallback. downloadEffect handles one effect
 * under its own id; downloadEffects handles a list of chords under ids offset by 10000, giving
 * each an equal share of the progress scale. Ids already queued are remembered so repeat calls are
 * skipped, and every network request is tagged so cancelAll can stop them together.
 */
package com.tortavio.helper;

import android.text.TextUtils;

import com.tortavio.record.complete.bean.VideoEffectBean;
import com.tortavio.record.file.AudioRouteState;
import com.tortavio.utils.FileNameUtils;
import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.downloader.base.RequestTracker;
import com.obtara.common.sdk.downloader.task.PrepareSongCallback;
import com.obtara.common.sdk.utils.Md5Util;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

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

public class VideoEffectDownloader {

    /**
     * Ids are removed again when a download fails or is cancelled, so a second downloadEffect for
     * the same id returns at once only while it is running or after it succeeded.
     */
    private List<Integer> downloadedIds = new ArrayList<>();
    /**
     * Chord ids (effect id plus 10000) already queued by downloadEffects; a list entry whose chord
     * id is here is skipped.
     */
    private List<Integer> chordIds = new ArrayList<>();
    private EffectDownloadCallback callback;
    /**
     * Last scaled percent seen per id, stored as a Float.
     */
    private Map<Integer, Float> progressMap = new HashMap<>();
    /**
     * Id of the effect last passed to downloadEffect; -1 until the first such call, and unchanged
     * by downloadEffects.
     */
    private int currentId = -1;
    private final CompositeSubscription subscriptions;

    public VideoEffectDownloader(CompositeSubscription subscriptions, EffectDownloadCallback callback) {
        this.callback = callback;
        this.subscriptions = subscriptions;
    }

    private int getChordId(VideoEffectBean effectBean) {
        // An effect with id 7 gets chord id 10007, so its chord progress is reported under a
        // different id than the effect itself.
        return effectBean.id + 10000;
    }

    private int getEffectId(VideoEffectBean effectBean) {
        return effectBean.id;
    }

    private Observable<RxSongItemListener.Progress> createDownloadObservable(final int id, final String path, final float scale, final File destFolder) {
        return Observable.a(new Observable.OnSubscribe<RxSongItemListener.Progress>() {
            @Override
            public void call(Subscriber<? super RxSongItemListener.Progress> subscriber) {
                // The file name of path without extension must equal the MD5 of the existing file;
                // on a match no request is made, otherwise the stale file is deleted and
                // downloaded again.
                File outFile = AudioRouteState.getDownloadFile(path, destFolder);

                if (FileUtil2.fileExists(outFile)) {
                    String md5Tail = FileNameUtils.getFileNameWithoutExtension(path);
                    if (Md5Util.fileMd5(outFile).equals(md5Tail)) {
                        // Reports the download step's full share at once, e.g. scale 0.9 gives 90.
                        RxSongItemListener.Progress progress = new RxSongItemListener.Progress(id, (int) (scale * 100));
                        subscriber.onNext(progress);
                        subscriber.onCompleted();
                        return;
                    } else {
                        FileUtil2.deleteFile(outFile);

                    }
                }
                // The RxDownloadListener carries the subscriber, so the stream stays open until
                // the download reports success, error or start through it, which become
                // onCompleted or onError.
                final DownloadRequest request = new DownloadRequest(PrepareSongCallback.class, path, outFile.getAbsolutePath(),
                        new RxDownloadListener(id, scale, subscriber, callback));
                request.setCategory("download_mel");
                request.name2 = String.valueOf(path);
                // This tag is the one cancelAll cancels by.
                RequestTracker.getInstance().trackRequest("CompleteDownloadHelper", request);
                // The caller's callback receives the request object as soon as it is built and
                // tracked.
                if (callback != null) {
                    callback.onComplete(request);
                }
            }
        });
    }

    public int getCurrentId() {
        return currentId;
    }

    private Observable<RxSongItemListener.Progress> createCopyObservable(final int id, final File srcFile, final File destFolder, final float scale) {
        return Observable.a(new Observable.OnSubscribe<RxSongItemListener.Progress>() {
            @Override
            public void call(Subscriber<? super RxSongItemListener.Progress> subscriber) {
                // Unzips the downloaded zip into the effect folder each time, then reports the
                // full share for this id: scale 1 gives 100.
                FileUtil2.unzip(srcFile, destFolder);
                RxSongItemListener.Progress progress = new RxSongItemListener.Progress(id, (int) (scale * 100));
                subscriber.onNext(progress);
                subscriber.onCompleted();
            }
        }).b(Schedulers.io());
    }

    private Observable<RxSongItemListener.Progress> createChordObservable(final int id, final File srcFile, final File destFolder, final int chordId, final float scale) {
        return Observable.a(new Observable.OnSubscribe<RxSongItemListener.Progress>() {
            @Override
            public void call(Subscriber<? super RxSongItemListener.Progress> subscriber) {
                // The folder name comes from the chord number, e.g. num 3 gives chord_button_3;
                // unzip is skipped when that folder exists and is not empty.
                File chordFiles = new File(destFolder, String.format("chord_button_%d", chordId));
                if (!FileUtil2.fileExists(chordFiles) || chordFiles.list().length <= 0) {
                    FileUtil2.unzip(srcFile, destFolder);
                }
                RxSongItemListener.Progress progress = new RxSongItemListener.Progress(id, (int) (scale * 100));
                subscriber.onNext(progress);
                subscriber.onCompleted();
            }
        }).b(Schedulers.io());

    }

    public void downloadEffect(VideoEffectBean videoEffectBean) {
        List<Observable<RxSongItemListener.Progress>> observables = new ArrayList<>();
        if (ValidationUtils.isNull(videoEffectBean)) {
            return;
        }
        if (downloadedIds.contains(videoEffectBean.id)) {
            return;
        }
        downloadedIds.add(getEffectId(videoEffectBean));
        currentId = getEffectId(videoEffectBean);
        // The effect's download reports up to 90 percent of the raw progress, and the unzip step
        // then reports 100, both under the effect's own id.
        observables.add(Observable.a(createDownloadObservable(getEffectId(videoEffectBean), videoEffectBean.path, 0.9f, AppFileUtils.getVideoEffectDir()),
                createCopyObservable(getEffectId(videoEffectBean), AudioRouteState.getEffectZipFile(videoEffectBean.path), AudioRouteState.getEffectDir(videoEffectBean.path), 1f)));
        // Progress reaches notifyProgress and the callback's onProgress; normal completion calls
        // onSuccess with a placeholder Object, and errors are mapped in onError.
        Subscription subscription = Observable.a(observables, observables.size())
                .b(500L, TimeUnit.MILLISECONDS)
                .b(Schedulers.io())
                .a(AndroidSchedulers.b())
                .a(new Subscriber<RxSongItemListener.Progress>() {
                    @Override
                    public void onCompleted() {
                        if (callback != null) {
                            callback.onSuccess(new Object());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Removal happens before the callback runs, so a retry started from inside
                        // onError2 or onStart2 is not skipped.
                        downloadedIds.remove(Integer.valueOf(getEffectId(videoEffectBean)));
                        if (e instanceof RxSongItemListener.DownloadException) {
                            if (callback != null) {
                                // An empty message maps to error code 0. Other throwables are
                                // also reported as error code 0.
                                callback.onError2(Integer.parseInt(TextUtils.isEmpty(e.getMessage()) ? "0" : e.getMessage()));
                            }
                        } else if (e instanceof RxSongItemListener.DownloadCancleException) {
                            // A DownloadCancleException, raised through the listener's onStart2,
                            // reaches the caller as onStart2 rather than as an error code.
                            if (callback != null) {
                                callback.onStart2();
                            }
                        } else if (callback != null) {
                            callback.onError2(0);
                        }
                    }

                    @Override
                    public void onNext(RxSongItemListener.Progress progress) {
                        if (progress != null) {
                            progressMap.put(progress.getId(), (Float) (float) progress.getPercent());
                            notifyProgress(progress);
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });
        subscriptions.a(subscription);
    }


    public void downloadEffects(List<VideoEffectBean> videoEffects) {
        // download resource
        List<Observable<RxSongItemListener.Progress>> observables = new ArrayList<>();
        if (ValidationUtils.isEmptyCollection(videoEffects)) {
            return;
        }
        for (VideoEffectBean effect : videoEffects) {
            if (ValidationUtils.isNull(effect)) {
                continue;
            }
            if (chordIds.contains(getChordId(effect))) {
                continue;
            }
            // The share counts every list entry, including nulls and entries skipped as already
            // queued: with four entries each chord gets 0.25, so its download reports up to 22 for
            // raw progress 100 and its unzip step reports 25.
            float scale = 1f / videoEffects.size();
            chordIds.add(getChordId(effect));
            observables.add(Observable.a(createDownloadObservable(getChordId(effect), effect.path, 0.9f * scale, AppFileUtils.getTanchangAssetDir()),
                    createChordObservable(getChordId(effect), AudioRouteState.getChordZipFile(effect.path), AppFileUtils.getTanchangAssetDir(), effect.num, scale * 1f)));
        }
        // When every entry was null or already queued there is nothing to run, so no callback
        // fires.
        if (observables.isEmpty()) {
            return;
        }

        Subscription subscription = Observable.a(observables, observables.size())
                .b(500L, TimeUnit.MILLISECONDS)
                .b(Schedulers.io())
                .a(AndroidSchedulers.b())
                .a(new Subscriber<RxSongItemListener.Progress>() {
                    @Override
                    public void onCompleted() {
                        if (callback != null) {
                            callback.onSuccess(new Object());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors map as in downloadEffect, but queued chord ids stay in chordIds,
                        // so a chord that failed is skipped on later calls.
                        if (e instanceof RxSongItemListener.DownloadException) {
                            if (callback != null) {
                                callback.onError2(Integer.parseInt(TextUtils.isEmpty(e.getMessage()) ? "0" : e.getMessage()));
                            }
                        } else if (e instanceof RxSongItemListener.DownloadCancleException) {
                            if (callback != null) {
                                callback.onStart2();
                            }
                        } else if (callback != null) {
                            callback.onError2(0);
                        }

                    }

                    @Override
                    public void onNext(RxSongItemListener.Progress progress) {
                        if (progress != null) {
                            notifyProgress(progress);
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });
        subscriptions.a(subscription);
    }

    /**
     * Records the latest percent for the id and forwards id and percent to the callback; values
     * are kept per id and are not summed across ids.
     */
    private void notifyProgress(RxSongItemListener.Progress progress) {
        int id = progress.getId();
        int percent = progress.getPercent();
        progressMap.put(id, (Float) (float) percent);
        if (callback != null) {
            callback.onProgress(id, percent);
        }
    }

    /**
     * Cancels every request tracked under the tag set in createDownloadObservable, from both
     * downloadEffect and downloadEffects; this method does not itself unsubscribe the Rx chains.
     */
    public void cancelAll() {
        RequestTracker.getInstance().cancelByTag("CompleteDownloadHelper");
    }

    /**
     * Gives empty bodies to every DownloadCallback method so callers need only implement the
     * id-aware onProgress; this class never calls the single-argument onProgress.
     */
    public static abstract class EffectDownloadCallback implements DownloadCallback {
        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onComplete(DownloadRequest request) {

        }

        @Override
        public void onSuccess(Object o) {

        }

        @Override
        public void onError2(int errorCode) {

        }

        @Override
        public void onStart2() {

        }

        /**
         * Receives the id, effect or chord, and that id's scaled percent from notifyProgress.
         */
        public abstract void onProgress(int id, int percent);
    }
}
