/*
 * Reports a finished instrument load by telling the presenter's view that the download for the
 * listener's instrument id is at 100 percent, when that view is present.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProgressCompleteRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final InstrumentLoadCompleteListener loadListener;

    ProgressCompleteRunnable(InstrumentLoadCompleteListener instrumentLoadCompleteListener) {
        this.loadListener = instrumentLoadCompleteListener;
    }

    @Override
    public void run() {
        // When the Robust patch proxy reports this method as supported, its replacement has run
        // and the body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19992, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view may be null, and then no progress is reported.
        if (this.loadListener.downloadListener.presenter.mView != null) {
            this.loadListener.downloadListener.presenter.mView.onChangeInstrumentDownloadProgress(this.loadListener.downloadListener.instrumentId, 100);
        }
    }
}
