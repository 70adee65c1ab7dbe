/*
 * Runs a DownloadRequest through RxDownloader and reports the outcome to the request's callback. A
 * completed download hands the file to onSuccess, and any error reaches onError2. Progress values
 * from the stream are stored on the request through setRetries, which prepare resets to 0 before
 * the download starts. start must run before the other hooks, because each of them reads the
 * request field it sets.
 */
package com.obtara.module.claw.audiofeed.utils;

import android.os.SystemClock;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.download.RxDownloader;
import com.obtara.common.sdk.downloader.base.AbstractDownloader;
import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.obtara.common.sdk.downloader.base.DownloadError;
import com.obtara.common.sdk.downloader.base.DownloadRequest;

import java.io.File;

import rx.Subscriber;

public class FileDownloadTask extends AbstractDownloader<DownloadRequest> {


    @Override
    public void start(DownloadRequest request) throws DownloadError {
        SystemClock.currentThreadTimeMillis();
        // The request is kept in a field because the subscriber and the hooks below read its
        // callback after start returns.
        this.request = request;
        // The request's URL is downloaded into its file path, the file then passed to onFileReady.
        url = request.getUrl();
        String name = request.getFilePath();
        prepare();
        // The first argument is an empty string, and progress arrives as Integer values through
        // onNext.
        RxDownloader.download("", url, name).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                File file = new File(name);
                onFileReady(file, false);
            }

            @Override
            public void onError(Throwable e) {
                // Every error reaches the callback as error code 5. A "no space" message also
                // shows a snackbar.
                String message = e.getMessage();
                if (message != null && message.toLowerCase().contains("no space")) {
                    SnackbarUtils.showMessage(ArmsUtils.getContext(), "你的存储空间不足，请先清理你的SD卡内容");
                }
                onError3(5, message);
            }


            @Override
            public void onNext(Integer integer) {
                // Passes the value as total, which onProgress writes into the request's retry
                // count; the 100L is not used there.
                onProgress(integer, 100L);
            }
        });
    }

    @Override
    protected void onFileReady(File file, boolean isCache) {
        // A null file ends the call without notifying the callback.
        if (file == null) {
            return;
        }
        SystemClock.currentThreadTimeMillis();

        DownloadCallback callback = request.getCallback();
        if (callback != null) {
            callback.onSuccess(file);
        }
    }

    @Override
    protected void onError3(int errorCode, String errorMessage) {
        // Only the code reaches the callback; errorMessage is dropped here.
        DownloadCallback callback = request.getCallback();
        if (callback != null) {
            callback.onError2(errorCode);
        }
    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onProgress(int total, long sofar) {
        // Reuses the retry count to hold the latest progress value.
        request.setRetries(total);
    }

    @Override
    protected void prepare() {
        request.setRetries(0);
    }
}
