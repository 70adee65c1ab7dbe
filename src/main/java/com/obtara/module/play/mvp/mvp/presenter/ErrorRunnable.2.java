package com.obtara.module.play.mvp.mvp.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Carries the download error code unchanged to the fingering callback; the event is dropped if no
 * callback is set.
 */
class ErrorRunnable implements Runnable {
    final FingeringDownloadListener listener;
    final int errorCode;
    public static ChangeQuickRedirect changeQuickRedirect;

    ErrorRunnable(FingeringDownloadListener fingeringDownloadListener, int i) {
        this.listener = fingeringDownloadListener;
        this.errorCode = i;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (listener.callback != null) {
            listener.callback.onErrorResponse(errorCode);
        }
    }
}
