/*
 * Carries one progress value from FingeringDownloadListener to that listener's callback once
 * posted and run.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;

/**
 * Posted progress relay. Unlike FileDownloadListener, every value, including 100, reaches the
 * callback's onDownloadProgress when a callback exists.
 */
public class ProgressRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is fixed at construction, so each runnable delivers the value it was created with, even
     * if newer progress arrives before it runs.
     */
    final int progress;
    final FingeringDownloadListener listener;

    ProgressRunnable(FingeringDownloadListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19732, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The callback is read at run time rather than when posting, so the null check sees its
        // state at delivery.
        DownloadCallback callback = listener.callback;
        if (callback != null) {
            callback.onDownloadProgress(progress);
        }
    }
}
