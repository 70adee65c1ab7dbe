/*
 * Checked exception with the four standard constructors, each passing its message and cause
 * straight to Exception unchanged.
 */
package com.obtara.module.upload.task;

/**
 * 视频上传异常
 **/
public class UploadException extends Exception {
    public UploadException() {
    }

    public UploadException(String message) {
        super(message);
    }

    public UploadException(String message, Throwable cause) {
        super(message, cause);
    }

    public UploadException(Throwable cause) {
        super(cause);
    }
}
