/*
 * Runnable that forwards intermediate instrument download progress to the presenter's view for the
 * owner's instrument.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InstrumentProgressRunnable implements Runnable {
    final InstrumentDownloadCallback owner;
    final int progress;

    InstrumentProgressRunnable(InstrumentDownloadCallback owner, int progress) {
        this.progress = progress;
        this.owner = owner;
    }

    @Override
    public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22700, new Class[0], Void.TYPE).isSupported) {
			return;
		}
        // Values of 100 or more are dropped, so the view reaches 100 only after the sound loads,
        // via InstrumentProgressCompleteRunnable. For example, 99 is shown and 100 is ignored.
        if (owner.presenter.mView != null && progress < 100) {
            owner.presenter.mView.onChangeInstrumentDownloadProgress(owner.instrumentId, progress);
        }
    }
	public static ChangeQuickRedirect changeQuickRedirect;
}
