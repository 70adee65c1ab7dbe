/*
 * Downloads to a .tmp sibling and exposes progress as an RxJava Observable, with every request
 * registered under a caller-given tag. downloadWithTag checks an optional checksum and prepares
 * both files. On subscription it registers a request with RequestTagManager under the tag. Its
 * inline listener holds the subscriber directly, passes on progress, and on success moves the temp
 * file onto the target before emitting 100 and completing. cancel stops one tag's requests, and
 * cancelAll stops all requests in RequestTagManager.
 */
package com.obtara.common.sdk.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.downloader.base.DownloadListener;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.downloader.base.RequestTagManager;
import com.obtara.common.sdk.downloader.task.DefaultTaskCallback;
import com.obtara.common.sdk.utils.storage.FileUtils2;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public class RxDownloader  {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passes no checksum, so the file is always fetched again.
     */
    public static Observable<Integer> download(String tag, String url, String targetPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, url, targetPath}, null, changeQuickRedirect, true, 9387, new Class[]{String.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return downloadWithTag(tag, url, targetPath, null);
    }

    /**
     * Unlike DownloadObservables.downloadTo, the tag is never checked for blankness; it goes to
     * addTaggedRequest exactly as given. Example: tag "t", targetPath /d/app.apk downloads
     * /d/app.apk.tmp under "t".
     */
    public static Observable<Integer> downloadWithTag(final String tag, final String url, final String targetPath, String checkSum) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, url, targetPath, checkSum}, null, changeQuickRedirect, true, 9388, new Class[]{String.class, String.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Only a non-null checksum matching the existing file skips the download; the result is a
        // single 100 on the main thread.
        if (checkSum != null && FileUtils2.verifyChecksum(targetPath, checkSum)) {
            return Observable.just(100).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        }
        // Both files are prepared when this method is called, before any subscription.
        FileUtils2.prepareFile(targetPath);
        // Download into a temp file first and move it into place once finished
        final String tempPath = targetPath + ".tmp";
        FileUtils2.prepareFile(tempPath);
        // Each subscription creates and registers its own request; onBackpressureBuffer holds
        // progress values the subscriber has not yet requested.
        return Observable.create(new Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void subscribe(final Subscriber<? super Integer> emitter) {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 9391, new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                // The listener captures the subscriber strongly, with no weak reference, so the
                // subscriber stays reachable as long as the request does.
                DownloadRequest request = new DownloadRequest(DefaultTaskCallback.class, url, tempPath, new DownloadListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStart2() {
                    }

                    @Override
                    public void onRequestFinished(DownloadRequest request2) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9393, new Class[]{Object.class}, void.class).isSupported) {
                            return;
                        }
                        try {
                            // The move comes first, so 100 and completion mean the file is already
                            // at targetPath; an IOException from the move is sent as onError
                            // instead.
                            FileUtils2.moveFile(new File(tempPath), new File(targetPath));
                            emitter.onNext(100);
                            emitter.onCompleted();
                        } catch (IOException e) {
                            emitter.onError(e);
                        }
                    }

                    @Override
                    public void onError2(int errorCode) {
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 9394, new Class[]{int.class}, void.class).isSupported) {
                            return;
                        }
                        // The error code is dropped; subscribers only get a generic
                        // RuntimeException.
                        emitter.onError(new RuntimeException("下载失败"));
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 9395, new Class[]{int.class}, void.class).isSupported) {
                            return;
                        }
                        // Progress values are passed through unchanged, with no scaling or
                        // deduplication.
                        emitter.onNext(Integer.valueOf(progress));
                    }
                });
                // Registration happens only here, on subscription, so an Observable that is never
                // subscribed never schedules a download.
                RequestTagManager.getInstance().addTaggedRequest(tag, request);
            }

            @Override // rx.functions.Action1
            public void call(Object x0) {
                if (PatchProxy.proxy(new Object[]{x0}, this, changeQuickRedirect, false, 9392, new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                subscribe((Subscriber) x0);
            }
        }).onBackpressureBuffer();
    }

    /**
     * Reaches requests from downloadWithTag that were registered under this tag.
     */
    public static void cancel(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 9389, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        RequestTagManager.getInstance().cancelByTag(tag);
    }

    /**
     * Cancels all requests in RequestTagManager, including those registered by
     * DownloadObservables.downloadTo.
     */
    public static void cancelAll() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9390, new Class[0], void.class).isSupported) {
            return;
        }
        RequestTagManager.getInstance().cancelAll();
    }
}
