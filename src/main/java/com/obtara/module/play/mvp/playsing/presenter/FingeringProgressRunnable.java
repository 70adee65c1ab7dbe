/*
 * Runnable that reports fingering download progress to two places: the owner's callback if one is
 * set, and the presenter's view if attached, tagged with the owner's instrument id and rhythms.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FingeringProgressRunnable implements Runnable {
    final FingeringDownloadCallback owner;
    final int progress;

    FingeringProgressRunnable(FingeringDownloadCallback owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22710, new Class[0], Void.TYPE).isSupported) {
			return;
		}
        if (owner.callback != null) {
            owner.callback.onDownloadProgress(progress);
        }
        // This check is independent of the callback check, so the view still updates when no
        // callback is set.
        if (owner.presenter.mView != null) {
            owner.presenter.mView.onSettingDownloadProgress(owner.instrumentId, owner.rhythms, progress);
        }
    }
	public static ChangeQuickRedirect changeQuickRedirect;

}
