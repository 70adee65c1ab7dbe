/*
 * Runs on the main thread after the fingering sounds are loaded. It first forwards the original
 * download result to the caller's callback, if one was given. It then tells the view that the
 * requested rhythms of that instrument are at 100 percent, if the view is set. Each step is
 * skipped on its own when its target is null.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.obtara.module.play.contract2.PlaySingRhythmView;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;

class FingeringSuccessRunnable implements Runnable {
    final FingeringLoadListener loadListener;

    FingeringSuccessRunnable(FingeringLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void run() {
        PlaySingChorusRecordPresenter.FingeringDownloadListener downloadListener = loadListener.outer;
        DownloadCallback listener = downloadListener.listener;
        if (listener != null) {
            listener.onSuccessResponse(loadListener.result);
        }
        if (downloadListener.presenter.mView != null) {
            PlaySingRhythmView view = downloadListener.presenter.mView;
            view.onSettingDownloadProgress(downloadListener.instrumentId, downloadListener.rhythms, 100);
        }
    }
}
