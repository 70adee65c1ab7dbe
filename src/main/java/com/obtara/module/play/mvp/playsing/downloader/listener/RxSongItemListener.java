/*
 * Bridges download callbacks onto an RxJava 1 Subscriber of ProgressInfo. Each progress callback
 * scales the raw value by ratio and emits a new snapshot tagged with this listener's task id. A
 * success response completes the stream, and error or cancel callbacks end it with a Throwable.
 * Every callback checks emitter for null first, so a listener built with a null subscriber ignores
 * all events.
 */
package com.obtara.module.play.mvp.playsing.downloader.listener;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

import java.lang.ref.WeakReference;

import rx.Subscriber;

public class RxSongItemListener implements DownloadCallback {

    protected Subscriber<ProgressInfo> emitter;
    private int taskId;
    /**
     * Multiplier applied to every raw progress value; the only constructor overwrites this
     * default.
     */
    private float ratio = 1f;
    private int total = 0;
    /**
     * Holds the last scaled progress: updateProgress writes it and onDownloadProgress reads it
     * right after, so those two steps must stay in that order.
     */
    private int progress;

    public RxSongItemListener(int taskId, float ratio, Subscriber emitter, DownloadCallback listener) {

        this.taskId = taskId;
        this.ratio = ratio;
        this.emitter = emitter;
        new WeakReference<>(listener);
    }

    private void updateProgress(int progress) {
        // The float product is truncated toward zero, so a raw value of 57 with a ratio of 0.5f
        // stores 28.
        this.progress = (int) (progress * ratio);
    }

    @Override
    public void onRequestAdded(DownloadRequest downloadRequest) {

    }

    @Override
    public void onSuccessResponse(Object result) {
        if (emitter != null) {
            emitter.onCompleted();
        }
    }

    public int getTaskId() {
        return taskId;
    }

    @Override
    public void onDownloadProgress(int value) {
        if (emitter != null) {
            updateProgress(value);
            ProgressInfo progressInfo = new ProgressInfo(getTaskId(), progress, total);
            emitter.onNext(progressInfo);
        }
    }

    /**
     * Ends the stream with the error code as the message.
     */
    @Override
    public void onErrorResponse(int code) {
        if (emitter != null) {
            emitter.onError(new DownloadException(code));
        }
    }

    @Override
    public void onDownloadCancel() {
        // 任务 103 视为取消下载
        if (emitter != null && 103 == getTaskId()) {
            emitter.onError(new DownloadCancleException());
        }
    }

    /**
     * Snapshot of one task's scaled progress, created once per onDownloadProgress call.
     */
    public static class ProgressInfo {

        private int taskId;
        private int progress;

        public ProgressInfo(int taskId, int progress, int total) {
            this.taskId = taskId;
            this.progress = progress;
        }

        public int getProgress() {
            return progress;
        }

        public int getTaskId() {
            return taskId;
        }

        public ProgressInfo(int taskId, int progress) {
            this.taskId = taskId;
            this.progress = progress;
        }
    }

    /**
     * This is a non-static inner class, so it can only be created through a listener instance, and
     * its message never changes.
     */
    public class DownloadCancleException extends Throwable {

        @Override
        public String getMessage() {
            return "Download Cancle";
        }
    }

    public class DownloadException extends Throwable {

        private int errorcode;

        public DownloadException(int errorcode) {
            this.errorcode = errorcode;
        }

        @Override
        public String getMessage() {
            // The code is turned into decimal text, so code 404 gives the message "404".
            return String.valueOf(errorcode);
        }
    }
}
