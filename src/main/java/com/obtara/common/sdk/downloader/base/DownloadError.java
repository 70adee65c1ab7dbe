/*
 * Checked exception that carries a numeric download error code in errorCode.
 */
package com.obtara.common.sdk.downloader.base;

public class DownloadError extends Exception {

    public int errorCode;

    public DownloadError(int errorCode) {
        this.errorCode = errorCode;
    }
}
