/*
 * Listener variant that, after the parent's onStart2 handling, ends the stream with a
 * DownloadCancleException whatever the task id, and reports onError2 codes as a DownloadException
 * like its parent.
 */
package com.tortavio.helper;

import com.obtara.common.sdk.downloader.base.DownloadCallback;

import rx.Subscriber;

/**
 * 与rx相关联的DownloadListener
 */
public class RxDownloadListener extends RxSongItemListener {


    public RxDownloadListener(int id, float scale, Subscriber subscriber, DownloadCallback callback) {
        super(id, scale, subscriber, callback);
    }

    @Override
    public void onStart2() {
        super.onStart2();
        if (subscriber != null) {
            subscriber.onError(new DownloadCancleException());
        }
    }

    @Override
    public void onError2(int errorCode) {
        if (subscriber != null) {
            subscriber.onError(new DownloadException(errorCode));
        }
    }

}
