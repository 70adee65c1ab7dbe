/*
 * Runnable that handles an instrument download failure: with a view attached, it clears the
 * presenter's downloading id and reports the instrument id and error code.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InstrumentErrorRunnable implements Runnable {

    final InstrumentDownloadCallback owner;
    final int errorCode;

    InstrumentErrorRunnable(InstrumentDownloadCallback owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22699, new Class[0], Void.TYPE).isSupported) {
			return;
		}
        if (owner.presenter.mView != null) {
            // The id is cleared only when a view is attached. Once it is null,
            // InstrumentSoundLoadListener's id match fails and its completion report is skipped.
            owner.presenter.mDownloadingInstrumentId = null;
            owner.presenter.mView.onInstrumentDownloadError(owner.instrumentId, errorCode);
        }
    }
	public static ChangeQuickRedirect changeQuickRedirect;

}
