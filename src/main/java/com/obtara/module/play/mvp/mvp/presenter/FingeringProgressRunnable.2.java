package com.obtara.module.play.mvp.mvp.presenter;

import com.obtara.module.play.contract2.PlaySingRhythmView;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadListener;

/**
 * Forwards a progress value to both the caller's listener and the view. Either may be null.
 */
class FingeringProgressRunnable implements Runnable {

    final FingeringDownloadListener outer;
    final int progress;

    FingeringProgressRunnable(FingeringDownloadListener fingeringDownloadListener, int progress) {
        this.outer = fingeringDownloadListener;
        this.progress = progress;
    }

    @Override
    public void run() {
        DownloadListener listener = outer.listener;
        if (listener != null) {
            listener.onProgress2(progress);
        }
        if (outer.presenter.mView != null) {
            PlaySingRhythmView view = outer.presenter.mView;
            view.onSettingDownloadProgress(outer.instrumentId, outer.rhythms, progress);
        }
    }
}
