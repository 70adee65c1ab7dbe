package com.obtara.common.sdk.downloader.base;

/**
 * A DownloadCallback that is told when its request has finished, as onRequestFinished.
 */
public interface DownloadListener extends DownloadCallback {

    void onRequestFinished(DownloadRequest downloadRequest);

    @Override
    default void onComplete(DownloadRequest request) {
        onRequestFinished(request);
    }
}
