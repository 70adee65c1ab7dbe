package com.obtara.module.play.mvp.mvp.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;

/**
 * Posted error relay: passes the downloader's code unchanged to the callback's onErrorResponse, and
 * does nothing when no callback was given.
 */
public class ErrorRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final int code;
    final FingeringDownloadListener listener;

    ErrorRunnable(FingeringDownloadListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19731, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DownloadCallback callback = listener.callback;
        if (callback != null) {
            callback.onErrorResponse(code);
        }
    }
}
