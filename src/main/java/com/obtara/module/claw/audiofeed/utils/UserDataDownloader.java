/*
 * Runs a DownloadTask described by a DownloadRequest and reports back through the request's
 * listener. start casts the host to DownloadRequest and delegates to setRequest. setRequest stores
 * the request, takes the URL from request.getName() and the target from request.getPath(), resets
 * retries through onPrepare, and then subscribes to the task. Progress values are written into the
 * request. Completion hands a File for the path to the listener's onResult, and errors reach the
 * listener's onError as a reason code.
 */
package com.obtara.module.claw.audiofeed.utils;

import android.os.SystemClock;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.downloader.base.AbstractDownloader;
import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.obtara.common.sdk.downloader.base.DownloadError;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.transfer.DownloadTask;

import java.io.File;

import rx.Subscriber;

public class UserDataDownloader extends AbstractDownloader {
    @Override
    public void start(Object host) throws DownloadError {
        // host must be a DownloadRequest; any other type throws ClassCastException here.
        DownloadRequest request = (DownloadRequest) host;
        setRequest(request);
    }

    @Override
    public void setRequest(DownloadRequest request) throws DownloadError {
        SystemClock.currentThreadTimeMillis();
        this.request = request;
        // The URL comes from the request's name, not from a separate URL field.
        this.url = request.getName();
        final String path = request.getPath();
        onPrepare();
        DownloadTask.create("", url, path).subscribe(new Subscriber<Integer>() {
            @Override
            public void onNext(Integer totalProgress) {
                // Each emitted value becomes the progress against a fixed total of 100; for
                // example, 40 becomes onProgress(40, 100).
                onProgress(totalProgress, 100);
            }

            @Override
            public void onCompleted() {
                File file = new File(path);
                // The File is built from the path the task wrote to, with fromDiff false.
                onFileSaved(file, false);
            }

            @Override
            public void onError(Throwable e) {
                String message = e.getMessage();
                // "no space" also shows a snackbar. Every failure, whatever its message, reports
                // reason 5 through onError.
                if (null != message && message.toLowerCase().contains("no space")) {
                    com.obtara.common.res.snackbar.SnackbarHelper.show(ArmsUtils.getContext(), "你的存储空间不足，请先清理你的SD卡内容");
                }
                onDownloadFailed(5, message);
            }
        });
    }

    @Override
    protected void onPrepare() {
        request.setRetries(0);
    }

    @Override
    protected void onProgress(int progress, long total) {
        request.setRetries(progress);
    }


    @Override
    protected void onCancel() {

    }

    @Override
    protected void onDownloadFailed(int reason, String errorMessage) {
        DownloadCallback callback = request.getListener();
        // With no listener, the failure is not reported anywhere.
        if (callback != null) {
            callback.onError(reason);
        }
    }

    @Override
    protected void onFileSaved(File file, boolean fromDiff) {
        // A null file returns here without calling the listener.
        if (file == null) {
            return;
        }
        SystemClock.currentThreadTimeMillis();
        DownloadCallback callback = request.getListener();
        if (callback != null) {
            callback.onResult(file);
        }
    }
}
