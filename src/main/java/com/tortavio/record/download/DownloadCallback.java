/*
 * Relays downloader callbacks to a recording activity on the thread of the supplied Handler, and
 * holds the activity only weakly so a pending download does not keep it alive. Each callback drops
 * its event when the activity is gone or finishing, or when there is no handler. The posted task
 * checks for finishing again, because the activity may close between the post and the run. A
 * failure sets a flag that stops later progress posts, and success hands the stored download path
 * to the activity.
 */
package com.tortavio.record.download;

import android.os.Handler;

import com.tortavio.record.recording.activity.CommonRecordFragmentActivity;
import com.obtara.common.sdk.downloader.base.DownloadListener;
import com.obtara.common.sdk.downloader.base.DownloadRequest;

import java.lang.ref.WeakReference;

public class DownloadCallback implements DownloadListener {

    private WeakReference<CommonRecordFragmentActivity> activityRef;
    private String downloadPath;
    private Handler handler;
    /**
     * Set only inside the posted failure task, after which new progress events are not posted.
     * Nothing outside the constructor resets it, so one instance serves one download.
     */
    private boolean downloadFailed = false;

    public DownloadCallback(CommonRecordFragmentActivity activity, String downloadPath, Handler handler) {
        activityRef = new WeakReference<CommonRecordFragmentActivity>(activity);
        this.downloadPath = downloadPath;
        this.handler = handler;
        downloadFailed = false;
    }


    @Override
    public void onDownloadFail(final int errorCode) {
        final CommonRecordFragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || handler == null)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                downloadFailed = true;
                activity.displayDownloadFail(errorCode);
            }
        });
    }

    @Override
    public void onDownloadSuccess(Object result) {
        final CommonRecordFragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || handler == null)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                // Reports the path given at construction; the result object passed to this
                // callback is ignored.
                activity.processDownloadSuccess(DownloadCallback.this.downloadPath);
            }
        });
    }

    @Override
    public void onDownloadProgress(final int progress) {
        final CommonRecordFragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || handler == null)
            return;

        if (!downloadFailed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) {
                        return;
                    }
                    activity.displayDownloadProgress(progress, downloadPath);
                }
            });
        }
    }

    @Override
    public void onDownloadRequest(DownloadRequest downloadRequest) {
    }

    @Override
    public void onDownloadStart() {
    }
}
