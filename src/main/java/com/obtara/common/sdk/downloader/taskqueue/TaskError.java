/*
 * Checked error thrown by a TaskJob, holding a code and a text in public fields.
 */
package com.obtara.common.sdk.downloader.taskqueue;

public class TaskError extends Exception {

    public int errorCode;
    public String error;

    public TaskError(int code, String msg) {
        this.errorCode = code;
        this.error = msg;
    }

}
