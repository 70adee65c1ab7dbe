package com.obtara.common.sdk.downloader.base;

/**
 * Receives a download's start, progress, result and numeric error code.
 */
public interface DownloadCallback {

    void onStart();

    void onResult(Object obj);

    /**
     * 通知下载进度
     */
    void onProgress(int progress);

    /**
     * 下载发生错误.
     */
    void onError(int errorCode);
}
