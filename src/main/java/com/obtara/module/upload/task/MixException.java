/*
 * Checked exception that only forwards message and cause to Exception through the four usual
 * constructor forms.
 */
package com.obtara.module.upload.task;

/**
 * 视频混音异常
 **/
public class MixException extends Exception {
    public MixException() {
    }

    public MixException(String message) {
        super(message);
    }

    public MixException(String message, Throwable cause) {
        super(message, cause);
    }

    public MixException(Throwable cause) {
        super(cause);
    }
}
