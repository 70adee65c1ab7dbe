/*
 * start begins a download for the given request, signalling DownloadError.
 */
package com.obtara.common.sdk.downloader.base;

public interface DownloadStarter<T> {
    void start(T t) throws DownloadError;
}
