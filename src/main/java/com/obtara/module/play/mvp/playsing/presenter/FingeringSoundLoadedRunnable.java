/*
 * Runs on the UI thread after a fingering sound has loaded. It passes the listener's stored result
 * to the callback's onSuccessResponse, then tells the view the download reached 100, each step
 * only if its target is non-null.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FingeringSoundLoadedRunnable implements Runnable {

    /**
     * Its owner and result supply everything this runnable reports.
     */
    final FingeringSoundLoadListener listener;

    FingeringSoundLoadedRunnable(FingeringSoundLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22708, new Class[0], Void.TYPE).isSupported) {
			return;
		}
        if (listener.owner.callback != null) {
            listener.owner.callback.onSuccessResponse(listener.result);
        }
        if (listener.owner.presenter.mView != null) {
            listener.owner.presenter.mView.onSettingDownloadProgress(listener.owner.instrumentId, listener.owner.list, 100);
        }
    }
	public static ChangeQuickRedirect changeQuickRedirect;

}
