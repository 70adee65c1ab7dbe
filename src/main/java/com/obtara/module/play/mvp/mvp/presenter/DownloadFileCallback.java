/*
 * Bridges downloader callbacks for one request to an RxJava subscriber. Progress below 100 passes
 * straight through, and a failed download becomes onError. On success the file is moved from the
 * owner's tempPath to its targetPath before 100 is emitted, and a failed move also becomes
 * onError.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

import java.io.File;
import java.io.IOException;

import rx.Subscriber;

/**
 * 下载回调
 */
class DownloadFileCallback implements DownloadCallback {
    /**
     * Supplies tempPath and targetPath for the move; nothing else on it is read.
     */
    final DownloadFileOnSubscribe owner;
    final Subscriber subscriber;

    DownloadFileCallback(DownloadFileOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onRequestAdded(DownloadRequest request) {
        CLog.d(AddPianoTrackStandardPresenter.TAG, "getDownloadFileObservable onRequestAdded() ");
    }

    @Override
    public void onErrorResponse(int errorCode) {
        CLog.d(AddPianoTrackStandardPresenter.TAG, "getDownloadFileObservable onErrorResponse() ");
        // The numeric errorCode is dropped, so the subscriber sees only a generic exception.
        subscriber.onError(new Exception("下载出错"));
    }

    @Override
    public void onSuccessResponse(Object data) {
        CLog.d(AddPianoTrackStandardPresenter.TAG, "getDownloadFileObservable onSuccessResponse() ");
        CLog.d(AddPianoTrackStandardPresenter.TAG, "下载完成，开始移动文件");
        File fileTo = new File(owner.tempPath);
        File fileTarget = new File(owner.targetPath);
        try {
            // A failure here ends the stream with the IOException and skips the final 100.
            FileUtil2.moveFile(fileTo, fileTarget);
        } catch (IOException e) {
            e.printStackTrace();
            subscriber.onError(e);
            return;
        }
        // A progress value of 100 is emitted only here, once the move to targetPath has
        // succeeded.
        subscriber.onNext(100);
    }

    @Override
    public void onDownloadProgress(int progress) {
        CLog.d(AddPianoTrackStandardPresenter.TAG, "getDownloadFileObservable onDownloadProgress() 下载文件进度：" + progress);
        // Holds back the downloader's own 100, so 100 never reaches a subscriber while the file
        // still sits at tempPath.
        if (progress != 100) {
            subscriber.onNext(progress);
        }
    }

    @Override
    public void onDownloadCancel() {
        // A cancel is only logged, and the subscriber gets neither onError nor onCompleted.
        CLog.d(AddPianoTrackStandardPresenter.TAG, "getDownloadFileObservable onDownloadCancel() ");
    }
}
