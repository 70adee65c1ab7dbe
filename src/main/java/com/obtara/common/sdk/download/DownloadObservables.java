/*
 * Wraps file downloads as RxJava Observables that emit integer progress values and finish with 100
 * and completion, or with an error. The public overloads fill in defaults and pass along: download
 * passes a null checksum to downloadWithChecksum, which passes a null tag to downloadTo.
 * downloadChecked is a separate path that writes straight to the target and enqueues through
 * DownloadQueue. downloadTo writes to a .tmp sibling, registers with RequestTagManager, and leaves
 * moving and reporting to ProgressCallback. cancel reaches requests registered under a tag.
 */
package com.obtara.common.sdk.download;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.downloader.base.DownloadListener;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.downloader.base.RequestTagManager;
import com.obtara.common.sdk.downloader.task.DefaultTaskCallback;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.storage.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;

public class DownloadObservables  {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passes no checksum, so the existing file is never accepted as is and a download is always
     * scheduled.
     */
    public static Observable<Integer> download(String url, String targetPath) {
        // When a Robust patch is registered for this method, the patched result is returned
        // instead of running the body; the same guard recurs throughout these files.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, targetPath}, null, changeQuickRedirect, true, 9461, new Class[]{String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return downloadWithChecksum(url, targetPath, null);
    }

    /**
     * Unlike downloadTo, this writes directly into targetPath with no temp file and no tag, and
     * schedules through DownloadQueue rather than RequestTagManager.
     */
    public static Observable<Integer> downloadChecked(final String url, final String targetPath, String checkSum) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, targetPath, checkSum}, null, changeQuickRedirect, true, 9465, new Class[]{String.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Short-circuit: a supplied checksum that matches the file already on disk yields a single
        // 100 on the Android main thread and completion; a null checksum always falls through to a
        // download.
        if (checkSum != null && FileUtils2.verifyChecksum(targetPath, checkSum)) {
            return Observable.just(100).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        }
        // Runs when downloadChecked is called, before any subscriber exists.
        FileUtils2.prepareFile(targetPath);
        // Nothing is enqueued until subscription, and each subscription enqueues its own request,
        // so two subscribers cause two downloads; onBackpressureBuffer queues progress values a
        // slow subscriber has not yet requested.
        return Observable.create(new Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void subscribe(final Subscriber<? super Integer> emitter) {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 9469, new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                // The listener captures the subscriber directly and forwards raw progress, then
                // 100 and completion on success, or an error on failure.
                DownloadQueue.getInstance().enqueue(new DownloadRequest(DefaultTaskCallback.class, url, targetPath, new DownloadListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStart2() {
                    }

                    @Override
                    public void onRequestFinished(DownloadRequest request) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9471, new Class[]{Object.class}, void.class).isSupported) {
                            return;
                        }
                        // Success always reports 100 before completing, whatever the last progress
                        // value was.
                        emitter.onNext(100);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError2(int errorCode) {
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 9472, new Class[]{int.class}, void.class).isSupported) {
                            return;
                        }
                        // The error code is dropped; subscribers only receive a generic
                        // RuntimeException.
                        emitter.onError(new RuntimeException("下载失败"));
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 9473, new Class[]{int.class}, void.class).isSupported) {
                            return;
                        }
                        emitter.onNext(Integer.valueOf(progress));
                    }
                }));
            }

            // RxJava 1 calls OnSubscribe through Action1.call, which casts its argument and
            // forwards to subscribe.
            @Override // rx.functions.Action1
            public void call(Object x0) {
                if (PatchProxy.proxy(new Object[]{x0}, this, changeQuickRedirect, false, 9470, new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                subscribe((Subscriber) x0);
            }
        }).onBackpressureBuffer();
    }

    /**
     * With a null tag, downloadTo sends the request to RequestTagManager's plain queue, so
     * cancel(tag) cannot target it.
     */
    public static Observable<Integer> downloadWithChecksum(String url, String targetPath, String checkSum) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, targetPath, checkSum}, null, changeQuickRedirect, true, 9462, new Class[]{String.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return downloadTo(url, targetPath, checkSum, null);
    }

    /**
     * Main path: checksum short-circuit, then prepare the target and a temp file, then on
     * subscription request the temp path. Example: targetPath /x/a.zip downloads into
     * /x/a.zip.tmp, and ProgressCallback moves it to /x/a.zip on success.
     */
    public static Observable<Integer> downloadTo(final String url, final String targetPath, String checkSum, final String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, targetPath, checkSum, tag}, null, changeQuickRedirect, true, 9463, new Class[]{String.class, String.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Same short-circuit as downloadChecked: only a non-null, matching checksum skips the
        // download.
        if (checkSum != null && FileUtils2.verifyChecksum(targetPath, checkSum)) {
            return Observable.just(100).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        }
        // prepareFile runs for both the target and the temp path at call time, not at
        // subscription.
        FileUtils2.prepareFile(targetPath);
        // Download into a temp file first and move it into place once finished
        final String tempPath = targetPath + ".tmp";
        FileUtils2.prepareFile(tempPath);
        return Observable.create(new Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Action1
            public void call(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9468, new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                // Forwards the RxJava 1 entry point to subscribe with the cast subscriber.
                subscribe((Subscriber) obj);
            }

            // Each subscription builds and schedules a fresh request; cancellation goes through
            // cancel with the same tag.
            public void subscribe(Subscriber<? super Integer> emitter) {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 9467, new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                emitter.add(emitter);
                // The callback keeps a strong reference to the subscriber, so it stays alive
                // while the request is pending.
                DownloadRequest request = new DownloadRequest(DefaultTaskCallback.class, url, tempPath, new ProgressCallback(tempPath, targetPath, new WeakReference(emitter)));
                // When isBlank reports the tag blank, the request is queued without a tag and
                // cancel cannot reach it; otherwise it is registered under the tag.
                if (!StringUtils2.isBlank(tag)) {
                    RequestTagManager.getInstance().addTaggedRequest(tag, request);
                } else {
                    RequestTagManager.getInstance().addToQueue(request);
                }
            }
        }).onBackpressureBuffer();
    }

    /**
     * Moves the finished temp file to the target path and reports to the
     * subscriber, which is held strongly so it stays alive while the download is pending.
     */
    public static class ProgressCallback implements DownloadListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * File the downloader writes into; onSuccess moves it onto targetPath.
         */
        String tempPath;
        String targetPath;
        /**
         * Every emission reads through this reference and checks for null each time.
         */
        WeakReference<Subscriber<? super Integer>> observerRef;
        /**
         * Strong reference to the same subscriber; while this callback is reachable, it keeps
         * observerRef from being cleared.
         */
        private final Subscriber<? super Integer> observer;

        /**
         * Takes the subscriber out of the weak reference at once, while the caller still holds it
         * strongly, so the strong field is set.
         */
        ProgressCallback(String tempPath, String targetPath, WeakReference<Subscriber<? super Integer>> observer) {
            this.tempPath = tempPath;
            this.targetPath = targetPath;
            this.observerRef = observer;
            this.observer = observer.get();
        }

        @Override
        public void onStart2() {
        }

        @Override
        public void onRequestFinished(DownloadRequest request) {
        }

        @Override
        public void onSuccess(Object result) {
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9477, new Class[]{Object.class}, void.class).isSupported) {
                return;
            }
            try {
                // The move happens before anything is emitted, so completion means the file is
                // already at targetPath; a failed move becomes onError with the IOException
                // instead.
                FileUtils2.moveFile(new File(this.tempPath), new File(this.targetPath));
                if (this.observerRef.get() != null) {
                    this.observerRef.get().onNext(100);
                    this.observerRef.get().onCompleted();
                }
            } catch (IOException e) {
                if (this.observerRef.get() != null) {
                    this.observerRef.get().onError(e);
                }
            }
        }

        @Override
        public void onError2(int errorCode) {
            if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 9478, new Class[]{int.class}, void.class).isSupported) {
                return;
            }
            if (this.observerRef.get() != null) {
                // The error code is not forwarded; subscribers see a generic RuntimeException.
                this.observerRef.get().onError(new RuntimeException("下载失败"));
            }
        }

        @Override
        public void onProgress(int progress) {
            if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 9479, new Class[]{int.class}, void.class).isSupported) {
                return;
            }
            // Logged for every progress value, even when no subscriber remains to receive it.
            Log.d("download-----", "onDownloadProgress: " + progress);
            if (this.observerRef.get() != null) {
                Log.d("download-----", "分发进度" + "---onDownloadProgress: " + progress);
                this.observerRef.get().onNext(Integer.valueOf(progress));
            }
        }
    }

    /**
     * Delegates to RequestTagManager; in this class only downloadTo calls with a non-blank tag
     * register requests under a tag.
     */
    public static void cancel(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 9464, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        RequestTagManager.getInstance().cancelByTag(tag);
    }
}
