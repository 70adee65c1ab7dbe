/*
 * Implements every PropDownloader.DownloadListener callback as an empty method, so a subclass
 * overrides only those it needs.
 */
package com.obtara.module.play.mvp.shortvideo.prop.helper;

public class PropDownloadListenerAdapter implements PropDownloader.DownloadListener {
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onComplete() {

    }
}
