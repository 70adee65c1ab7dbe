/*
 * Runnable that tells the owner's callback a fingering download was cancelled, and does nothing
 * when that callback is null.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FingeringCancelRunnable implements Runnable {

    final FingeringDownloadCallback owner;

    FingeringCancelRunnable(FingeringDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
		// When a Robust patch supplies this method, the patch runs instead and the body below is
		// skipped.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22711, new Class[0], Void.TYPE).isSupported) {
			return;
		}
        if (owner.callback != null) {
            owner.callback.onDownloadCancel();
        }
    }
	public static ChangeQuickRedirect changeQuickRedirect;

}
