package com.obtara.module.play.mvp.mvp.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;

/**
 * Posted relay for onDownloadCancel: calls the same method on the callback, or does nothing when the
 * callback is null.
 */
public class CancelRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FingeringDownloadListener listener;

    CancelRunnable(FingeringDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19733, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DownloadCallback callback = listener.callback;
        if (callback != null) {
            callback.onDownloadCancel();
        }
    }
}
