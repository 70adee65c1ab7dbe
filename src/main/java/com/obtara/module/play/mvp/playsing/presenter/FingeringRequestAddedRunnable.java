/*
 * Runnable that hands a newly queued DownloadRequest to the owner's callback through
 * onRequestAdded, and does nothing if that callback is null.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

public class FingeringRequestAddedRunnable implements Runnable {

    final FingeringDownloadCallback owner;
    /**
     * The request captured at construction; this same reference is what onRequestAdded receives.
     */
    final DownloadRequest request;

    FingeringRequestAddedRunnable(FingeringDownloadCallback owner, DownloadRequest request) {
        this.owner = owner;
        this.request = request;

    }

    @Override
    public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22706, new Class[0], Void.TYPE).isSupported) {
			return;
		}
        if (owner.callback != null) {
            owner.callback.onRequestAdded(request);
        }
    }
	public static ChangeQuickRedirect changeQuickRedirect;

}
