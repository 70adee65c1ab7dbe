/*
 * Passes SoundPool's load-complete event to the main thread. When the fingering chord tracks
 * finish loading, it posts a FingeringSuccessRunnable that carries the download result stored
 * here. The sample id and status arguments are not read.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import android.media.SoundPool;

import com.obtara.common.sdk.utils.CommonUtils;

class FingeringLoadListener implements SoundPool.OnLoadCompleteListener {
    final PlaySingChorusRecordPresenter.FingeringDownloadListener outer;
    final Object result;

    FingeringLoadListener(PlaySingChorusRecordPresenter.FingeringDownloadListener fingeringDownloadListener, Object data) {
        this.outer = fingeringDownloadListener;
        this.result = data;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int i, int i1) {
        CommonUtils.postToMainThread(new FingeringSuccessRunnable(this));
    }
}
