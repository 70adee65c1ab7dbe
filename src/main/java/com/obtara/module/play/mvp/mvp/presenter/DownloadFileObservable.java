/*
 * Turns one file download into an RxJava stream of progress integers that ends at 100. On
 * subscription it first calls StorageDirs.clearDownloadTmpCache, then either reports 100 at once
 * because the destination file already exists, or queues a DownloadRequest that writes to the temp
 * path. The nested DownloadFileListener receives the downloader's callbacks and passes progress
 * below 100 on to the subscriber. On success it moves the temp file onto the destination before
 * reporting 100. The presenter wraps this in cache(), so the subscription body runs once per built
 * observable and later subscribers replay its values.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.jess.arms.utils.CLog;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.effect.asset.PlaySingDownloadTask;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequestManager;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import java.io.IOException;

class DownloadFileObservable implements Observable.OnSubscribe<Integer> {
    /*目标保存路径*/
    final String destPath;
    /*需要下载的url地址*/
    final String url;
    /*临时文件*/
    final String tempPath;

    /**
     * The presenter argument is not stored; only the three paths are kept.
     */
    DownloadFileObservable(PlaySingChorusRecordPresenter presenter, String saveFilePath, String url, String tempPath) {
        this.destPath = saveFilePath;
        this.url = url;
        this.tempPath = tempPath;
    }

    @Override
    public void call(final Subscriber<? super Integer> subscriber) {
        StorageDirs.clearDownloadTmpCache();

        File saveFile = new File(destPath);
        if (saveFile.exists()) {
            CLog.d(PlaySingChorusRecordPresenter.TAG, "缓存命中，直接返回文件");
            subscriber.onNext(100);
            subscriber.onCompleted();
        } else {
            DownloadRequest request = new DownloadRequest(PlaySingDownloadTask.class,
                    url,
                    tempPath, new DownloadFileListener(this, subscriber));
            request.setCategory("download_mel");
            // The url is also the request's cache key, so two requests for the same url share one
            // key.
            request.cacheKey = String.valueOf(url);
            // Tagging with the presenter's TAG groups this request with the presenter's other
            // downloads in the shared manager.
            DownloadRequestManager.getInstance().addWithTag(PlaySingChorusRecordPresenter.TAG, request);
        }
    }

    static class DownloadFileListener implements DownloadCallback {
        final DownloadFileObservable outer;
        final Subscriber subscriber;

        DownloadFileListener(DownloadFileObservable downloadFileObservable, Subscriber<? super Integer> subscriber) {
            this.outer = downloadFileObservable;
            this.subscriber = subscriber;
        }

        @Override
        public void onRequestAdded(DownloadRequest request) {
            CLog.d(PlaySingChorusRecordPresenter.TAG, "getDownloadFileObservable onRequestAdded() ");
        }

        @Override
        public void onErrorResponse(int code) {
            CLog.d(PlaySingChorusRecordPresenter.TAG, "getDownloadFileObservable onErrorResponse() ");
            subscriber.onError(new Exception("下载出错"));
        }

        @Override
        public void onSuccessResponse(Object o) {
            CLog.d(PlaySingChorusRecordPresenter.TAG, "getDownloadFileObservable onSuccessResponse() ");
            CLog.d(PlaySingChorusRecordPresenter.TAG, "下载完成，开始移动文件");
            File scrFile = new File(outer.tempPath);
            File dstFile = new File(outer.destPath);

            try {
                // A failed move ends the stream with an error, so 100 is not emitted.
                FileUtil2.moveFile(scrFile, dstFile);
            } catch (IOException e) {
                e.printStackTrace();
                subscriber.onError(e);
                return;
            }
            subscriber.onNext(100);
        }

        @Override
        public void onDownloadProgress(int progress) {
            CLog.d(PlaySingChorusRecordPresenter.TAG, "getDownloadFileObservable onDownloadProgress() 下载文件进度：" + progress);
            // 100 is held back here so the subscriber sees 100 only after onSuccessResponse has
            // moved the file to destPath. For example, downloader progress 40, 80, 100 reaches the
            // subscriber as 40, 80, and then 100 once the move is done.
            if (progress != 100) {
                subscriber.onNext(progress);
            }
        }

        @Override
        public void onDownloadCancel() {
            CLog.d(PlaySingChorusRecordPresenter.TAG, "getDownloadFileObservable onDownloadCancel() ");
        }
    }
}
