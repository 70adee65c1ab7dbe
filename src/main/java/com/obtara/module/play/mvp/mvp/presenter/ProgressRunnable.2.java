package com.obtara.module.play.mvp.mvp.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The progress value is captured at post time, so later updates cannot change what this runnable
 * delivers.
 */
class ProgressRunnable implements Runnable {
    final FingeringDownloadListener listener;
    final int progress;
    public static ChangeQuickRedirect changeQuickRedirect;

    ProgressRunnable(FingeringDownloadListener fingeringDownloadListener, int i) {
        this.listener = fingeringDownloadListener;
        this.progress = i;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19848, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no callback set, the update is dropped.
        if (listener.callback != null) {
            listener.callback.onDownloadProgress(progress);
        }
    }
}
