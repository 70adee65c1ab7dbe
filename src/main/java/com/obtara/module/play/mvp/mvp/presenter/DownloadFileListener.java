/*
 * Bridges the callbacks of one DownloadRequest to the Rx subscriber made by
 * BeatDrumPresenter.DownloadFileOnSubscribe. Progress below 100 passes through; success moves the
 * file from the download path to the cache path and then emits 100; an error response ends the
 * stream with an exception; the added and cancel events are only logged.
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
 * Turns download callbacks into events for the Rx subscriber of BeatDrumPresenter.DownloadFileOnSubscribe.
 */
class DownloadFileListener implements DownloadCallback {

    final BeatDrumPresenter.DownloadFileOnSubscribe onSubscribe;
    /**
     * Raw type; it receives Integer progress values and the terminal error.
     */
    final Subscriber subscriber;

    DownloadFileListener(BeatDrumPresenter.DownloadFileOnSubscribe param, Subscriber subscriber) {
        this.onSubscribe = param;
        this.subscriber = subscriber;
    }

    @Override
    public void onRequestAdded(DownloadRequest request) {
        CLog.d(BeatDrumPresenter.TAG, "getDownloadFileObservable onRequestAdded() ");
    }

    @Override
    public void onErrorResponse(int statusCode) {
        CLog.d(BeatDrumPresenter.TAG, "getDownloadFileObservable onErrorResponse() ");
        subscriber.onError(new Exception("下载出错"));
    }

    @Override
    public void onSuccessResponse(Object response) {
        CLog.d(BeatDrumPresenter.TAG, "getDownloadFileObservable onSuccessResponse() ");
        CLog.d(BeatDrumPresenter.TAG, "下载完成，开始移动文件");
        File filePath = new File(onSubscribe.filePath);
        File cacheFilePath = new File(onSubscribe.cachePath);
        try {
            // A failed move ends the stream with an error, so 100 is only emitted once the file
            // is at the cache path.
            FileUtil2.moveFile(filePath, cacheFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            subscriber.onError(e);
            return;
        }
        // The stream is not completed here; the value 100 is what tells loadAllTrackAudio that the
        // file is ready.
        subscriber.onNext(100);
    }

    @Override
    public void onDownloadProgress(int current) {
        CLog.d(BeatDrumPresenter.TAG, "getDownloadFileObservable onDownloadProgress() 下载文件进度：" + current);
        // 100 is held back here, so it is emitted only from onSuccessResponse after the move, when
        // loadAllTrackAudio can decode the cached file.
        if (current != 100)
            subscriber.onNext(current);
    }

    @Override
    public void onDownloadCancel() {
        // Only logged; the subscriber gets no terminal event for a cancel.
        CLog.d(BeatDrumPresenter.TAG, "getDownloadFileObservable onDownloadCancel() ");
    }
}
