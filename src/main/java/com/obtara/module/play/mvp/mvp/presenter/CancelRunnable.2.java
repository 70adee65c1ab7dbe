package com.obtara.module.play.mvp.mvp.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards cancellation to the fingering callback when one is set; it carries no data.
 */
class CancelRunnable implements Runnable {
    final FingeringDownloadListener listener;
    public static ChangeQuickRedirect changeQuickRedirect;

    CancelRunnable(FingeringDownloadListener fingeringDownloadListener) {
        this.listener = fingeringDownloadListener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19849, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (listener.callback != null) {
            listener.callback.onDownloadCancel();
        }
    }
}
