/*
 * Declares the single entry point that hands a download message of type T to a handler.
 */
package com.obtara.common.sdk.downloader.base;

public interface Downloadable<T> {

    void process(T message) throws DownloadError;
}
