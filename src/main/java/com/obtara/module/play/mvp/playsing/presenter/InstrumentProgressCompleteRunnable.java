/*
 * Runnable posted by InstrumentSoundLoadListener after a load completes. If a view is attached, it
 * sets that view's instrument download progress to 100 for the owner's instrument.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InstrumentProgressCompleteRunnable implements Runnable {

    final InstrumentSoundLoadListener listener;

    InstrumentProgressCompleteRunnable(InstrumentSoundLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22698, new Class[0], Void.TYPE).isSupported) {
			return;
		}
        if (listener.owner.presenter.mView != null) {
            // For instrument progress, 100 is sent only here, because InstrumentProgressRunnable
            // drops values of 100 or more.
            listener.owner.presenter.mView.onChangeInstrumentDownloadProgress(listener.owner.instrumentId, 100);
        }
    }
	public static ChangeQuickRedirect changeQuickRedirect;

}
