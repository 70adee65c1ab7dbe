package com.obtara.module.play.mvp.mvp.presenter;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadListener;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

import java.io.File;
import java.io.IOException;

import rx.Subscriber;

/**
 * Bridges download callbacks to the Rx subscriber: progress goes to onNext, and an error ends the
 * stream.
 */
class DownloadFileListener implements DownloadListener {
    final DownloadFileObservable outer;
    final Subscriber subscriber;

    DownloadFileListener(DownloadFileObservable downloadFileObservable, Subscriber<? super Integer> subscriber) {
        this.outer = downloadFileObservable;
        this.subscriber = subscriber;
    }

    @Override
    public void onRequestAdded2(DownloadRequest request) {
        CLog.d(PlaySingChorusRecordPresenter.TAG, "getDownloadFileObservable onRequestAdded() ");
    }

    @Override
    public void onError4(int code) {
        CLog.d(PlaySingChorusRecordPresenter.TAG, "getDownloadFileObservable onErrorResponse() ");
        // The error code is not passed on; the subscriber only gets a generic message.
        subscriber.onError(new Exception("下载出错"));
    }

    @Override
    public void onComplete(Object o) {
        CLog.d(PlaySingChorusRecordPresenter.TAG, "getDownloadFileObservable onSuccessResponse() ");
        CLog.d(PlaySingChorusRecordPresenter.TAG, "下载完成，开始移动文件");
        File scrFile = new File(outer.tempPath);
        File dstFile = new File(outer.destPath);

        try {
            // A failed move is only logged. 100 is still emitted, and the decode step then runs
            // against destPath anyway.
            FileUtil2.moveFile(scrFile, dstFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        subscriber.onNext(100);
    }

    @Override
    public void onProgress2(int progress) {
        CLog.d(PlaySingChorusRecordPresenter.TAG, "getDownloadFileObservable onDownloadProgress() 下载文件进度：" + progress);
        // 100 is withheld so that completion is signalled only after the move in onComplete.
        if (progress != 100) {
            subscriber.onNext(progress);
        }
    }

    @Override
    public void onStart3() {
        CLog.d(PlaySingChorusRecordPresenter.TAG, "getDownloadFileObservable onDownloadCancel() ");
    }
}
