package com.obtara.common.sdk.downloader.base;

public interface DownloadListener {

    void onStart();

    /**
     *
     * @param progress 进度
     */
    void onProgress(int progress);

    /**
     * Receives the finished request itself, so the listener can read its url or file path.
     */
    void onRequestFinished(DownloadRequest downloadRequest);

    void onSuccess(Object filePath);

    void onError(int errorCode);
}
