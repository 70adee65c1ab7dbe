/*
 * Checked exception that upload code raises, or passes to Rx error callbacks, when a file to
 * upload is missing or an upload reports failure.
 */
package com.obtara.module.play.upload.task.upload;

/**
 * 上传失败的异常
 */
public class UploadException extends Exception {

    public UploadException() {}

    public UploadException(String detailMessage) {
        super(detailMessage);
    }

    public UploadException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UploadException(Throwable throwable) {
        super(throwable);
    }
}
