/*
 * Runnable that delivers a fingering download error code to the owner's callback, and skips
 * delivery if the callback is null.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FingeringErrorRunnable implements Runnable {
    final FingeringDownloadCallback owner;

    /**
     * Captured at construction and passed unchanged to onErrorResponse when the runnable runs.
     */
    final int errorCode;

    FingeringErrorRunnable(FingeringDownloadCallback owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22709, new Class[0], Void.TYPE).isSupported) {
			return;
		}
        if (owner.callback != null) {
            owner.callback.onErrorResponse(errorCode);
        }
    }
	public static ChangeQuickRedirect changeQuickRedirect;

}
