/*
 * Relays downloader callbacks to the record activity by posting them onto the given Handler, so
 * the activity receives success, failure codes and progress on that handler's thread. The activity
 * is held weakly. Each callback checks it for null and finishing before posting, then checks
 * finishing again inside the Runnable, because the activity can finish between the post and the
 * run. A failure sets `failed` inside the posted Runnable, and later `onProgress` calls then post
 * nothing. `onStart2` and `onRequestFinished` do nothing.
 */
package com.tortavio.record.download2;

import android.os.Handler;

import com.tortavio.record.recording.activity.CommonRecordFragmentActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.downloader.base.DownloadListener;
import com.obtara.common.sdk.downloader.base.DownloadRequest;

import java.lang.ref.WeakReference;

/**
 * 录制页的下载回调，通过 Handler 把下载结果转给录制页 Activity
 */
public class RecordDownloadListener implements DownloadListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak so this listener does not keep the activity alive; once it is collected, `get()`
     * returns null and every callback drops its event.
     */
    private WeakReference<CommonRecordFragmentActivity> activityRef;
    // 是否下载失败，失败后不再刷新进度
    private boolean failed = false;
    /**
     * Handed back to the activity unchanged on both success and progress, so it can tell which
     * file the event belongs to.
     */
    private String savePath;
    private Handler handler;

    public RecordDownloadListener(CommonRecordFragmentActivity activity, String songSavePath, Handler handler) {
        activityRef = new WeakReference<>(activity);
        savePath = songSavePath;
        this.handler = handler;
        failed = false;
    }

    @Override
    public void onSuccess(Object target) {
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body; the same check opens every method and Runnable below.
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 3038, new Class[]{Object.class}, Void.TYPE).isSupported)
            return;
        final CommonRecordFragmentActivity activity = activityRef.get();
        // A null handler silently drops the result, since there is no other delivery path.
        if (activity != null && !activity.isFinishing() && handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3042, new Class[0], Void.TYPE).isSupported)
                        return;
                    // Activity 已结束时不再刷新
                    if (activity.isFinishing())
                        return;

                    activity.processDownloadSuccess(savePath);
                }
            });
    }

    @Override
    public void onError2(final int errorCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 3039, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        final CommonRecordFragmentActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing() && handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3043, new Class[0], Void.TYPE).isSupported)
                        return;
                    // Activity 已结束时不再刷新
                    if (activity.isFinishing())
                        return;
                    // Set on the handler thread before showing the error, so `onProgress` calls
                    // that arrive afterwards are filtered out at their post check.
                    failed = true;
                    activity.displayDownloadFail(errorCode);
                }
            });
    }

    @Override
    public void onStart2() {
    }


    @Override
    public void onProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 3040, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        final CommonRecordFragmentActivity activity = activityRef.get();
        // `failed` is checked only here, before posting, so progress Runnables that were already
        // queued before the failure still run.
        if (activity != null && !activity.isFinishing() && handler != null && !failed)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3044, new Class[0], Void.TYPE).isSupported)
                        return;
                    // Activity 已结束时不再刷新
                    if (activity.isFinishing())
                        return;
                    activity.displayDownloadProgress(progress, savePath);
                }
            });
    }

    @Override
    public void onRequestFinished(DownloadRequest request) {

    }
}
