/*
 * Forwards download callbacks to a recording activity, which is held weakly so the listener does
 * not keep it alive. Progress, success and error each hop onto the given Handler's thread before
 * they call the activity. Each one checks that the activity is present and not finishing twice:
 * once when the callback arrives and again when the posted task runs. After an error has been
 * shown, later progress updates are no longer posted.
 */
package com.tortavio.record.download;

import android.os.Handler;

import com.tortavio.record.recording.activity.CommonRecordFragmentActivity;
import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.obtara.common.sdk.downloader.base.DownloadRequest;

import java.lang.ref.WeakReference;

public class DownloadRecordListener implements DownloadCallback {

    private WeakReference<CommonRecordFragmentActivity> activityRef;
    private String songPath;
    private Handler handler;
    /**
     * Set only inside the posted error task, so it affects only progress callbacks that arrive
     * after that task has run.
     */
    private boolean downloadFailed = false;

    public DownloadRecordListener(CommonRecordFragmentActivity activity, String songPath, Handler handler) {
        this.activityRef = new WeakReference<>(activity);
        this.songPath = songPath;
        this.handler = handler;
        downloadFailed = false;
    }


    @Override
    public void onStart2() {
    }

    @Override
    public void onProgress(final int progress) {
        final CommonRecordFragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // With no handler every callback is dropped, because nothing calls the activity directly.
        if (handler != null) {
            if (!downloadFailed) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity can start finishing between post and run, so the state is
                        // checked again here.
                        if (activity.isFinishing()) {
                            return;
                        }

                        activity.displayDownloadProgress(progress, songPath);
                    }
                });
            }
        }
    }

    @Override
    public void onComplete(DownloadRequest request) {
    }

    @Override
    public void onSuccess(Object data) {
        final CommonRecordFragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (handler != null) {
            // Unlike progress, success is posted even if an error was reported earlier.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) {
                        return;
                    }

                    activity.processDownloadSuccess(songPath);
                }
            });
        }
    }

    @Override
    public void onError2(final int errorCode) {
        final CommonRecordFragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (handler != null) {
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
    }
}
