package com.obtara.common.sdk.downloader.base;

/**
 * Hears one download request: started, progress in percent, the file when done, or an error code.
 */
public interface DownloadCallback {

    void onStart2();

    void onProgress(int progress);

    void onSuccess(Object result);

    void onError2(int errorCode);

    /** The request has left the queue (after success or error). */
    default void onComplete(DownloadRequest request) {
    }
}
