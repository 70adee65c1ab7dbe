/*
 * Provides an RxJava OnSubscribe that gives a subscriber a file, either from local storage or by
 * download, as a stream of integer progress values ending at 100. call casts its argument and
 * hands it to downloadIfMissing, which clears the temp cache and then either reports a cache hit
 * at once or queues a DownloadRequest that writes to tempPath. The nested FileDownloadListener
 * reads tempPath and filePath from its outer instance, relays progress, and moves the finished
 * file into place before emitting 100 and completing. Each method first offers its call to
 * PatchProxy and runs its own body only when no patch handles it.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequestManager;
import com.obtara.module.play.mvp.playsing.effect.asset.PlaySingDownloadTask;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import com.obtara.common.sdk.utils.file.FileUtils2;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import java.io.IOException;

class CacheOrDownloadSubscriber implements Observable.OnSubscribe {
    /**
     * Target of the download; the listener moves it to filePath on success.
     */
    final String tempPath;
    /**
     * Checked for a cache hit and used as the move destination, so both paths end with the file
     * here.
     */
    final String filePath;
    final String url;
    /**
     * Static hook passed to every PatchProxy.proxy call in this class, shared by all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    CacheOrDownloadSubscriber(BeatDrumPresenter presenter, String filePath, String url, String tempPath) {
        this.filePath = filePath;
        this.url = url;
        this.tempPath = tempPath;
    }

    public void downloadIfMissing(final Subscriber<? super Integer> emitter) {
        // When isSupported is true a patch has handled the call and the whole body is skipped.
        if (!PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 19828, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
            // Runs on every subscription, before the cache check, whether or not a download
            // follows.
            StorageDirs.clearTmpCache();
            File r = new File(filePath);
            // Cache hit: the subscriber gets a single 100 followed by completion, and no request
            // is queued.
            if (r.exists()) {
                CLog.d(BeatDrumPresenter.TAG, "缓存命中，直接返回文件");
                emitter.onNext(100);
                emitter.onCompleted();
            }else {
                // downloads into tempPath; the listener moves the file to filePath when done
                DownloadRequest request = new DownloadRequest(PlaySingDownloadTask.class, url, tempPath,
                        new FileDownloadListener(this,emitter));
                request.setTag("download_mel");
                request.remark = url+"";
                // The request is registered under the presenter's tag through addWithTag,
                // alongside the request's own tag and remark.
                DownloadRequestManager.getInstance().addWithTag(BeatDrumPresenter.TAG, request);
            }
        }
    }

    @Override
    public void call(Object o) {
        if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 19829, new Class[]{Object.class}, Void.TYPE).isSupported) {
            // Unchecked cast: an argument that is not a Subscriber throws ClassCastException here.
            downloadIfMissing((Subscriber<Integer>) o);
        }
    }

    /**
     * Carries the emitter and the outer instance so download events can be turned into Rx signals.
     */
    static class FileDownloadListener implements DownloadCallback {

        final CacheOrDownloadSubscriber subscriber;
        final Subscriber<? super Integer> emitter;
        public static ChangeQuickRedirect changeQuickRedirect;
        FileDownloadListener(CacheOrDownloadSubscriber subscriber, Subscriber<? super Integer> emitter) {
            this.subscriber = subscriber;
            this.emitter = emitter;

        }

        @Override
        public void onRequestAdded(DownloadRequest downloadRequest) {
            if (!PatchProxy.proxy(new Object[]{downloadRequest}, this, changeQuickRedirect, false, 19830, new Class[]{DownloadRequest.class}, Void.TYPE).isSupported) {
                CLog.d(BeatDrumPresenter.TAG,"getDownloadFileObservable onRequestAdded() ");
            }
        }

        @Override
        public void onSuccessResponse(Object result) {
            if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 19831, new Class[]{Object.class}, Void.TYPE).isSupported) {
                CLog.d(BeatDrumPresenter.TAG,"getDownloadFileObservable onSuccessResponse() ");
                CLog.d(BeatDrumPresenter.TAG, "下载完成，开始移动文件");
                File tempFile = new File(subscriber.tempPath);
                File file = new File(subscriber.filePath);
                try {
                    // The move comes before any 100 is emitted, so a subscriber that sees 100 can
                    // read filePath.
                    FileUtils2.moveFile(tempFile, file);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning after onError keeps onNext and onCompleted from following an
                    // error.
                    emitter.onError(e);
                    return;
                }
                emitter.onNext(100);
                emitter.onCompleted();
            }
        }

        @Override
        public void onErrorResponse(int errorCode) {
            if (!PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 19832, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                CLog.d(BeatDrumPresenter.TAG,"getDownloadFileObservable onErrorResponse() ");
                emitter.onError(new Exception("下载出错"));
            }
        }

        @Override
        public void onDownloadProgress(int progress) {
            if (!PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 19833, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                CLog.d(BeatDrumPresenter.TAG,"getDownloadFileObservable onDownloadProgress() 下载文件进度：" + progress);
                // 100 is emitted once the file has been moved
                if (progress != 100) {
                    // For example, progress 37 becomes onNext(37), while a raw 100 is dropped
                    // here.
                    emitter.onNext(progress);
                }
            }
        }

        @Override
        public void onDownloadCancel() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19834, new Class[0], Void.TYPE).isSupported) {
                // Cancellation only logs and sends the emitter neither a value nor a terminal
                // event.
                CLog.d(BeatDrumPresenter.TAG,"getDownloadFileObservable onDownloadCancel() ");
            }
        }
    }
}
