/*
 * Called synchronously at the end of reloadSoundResource for a fingering download. It ignores the
 * SoundPool arguments and posts FingeringSoundLoadedRunnable to the main thread, which reports
 * success with data.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import android.media.SoundPool;

import com.obtara.common.sdk.utils.CommonUtils;

class FingeringSoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final FingeringDownloadListener outer;

    /**
     * The original download response, handed on in the callback's success call.
     */
    final Object data;

    FingeringSoundLoadListener(FingeringDownloadListener fingeringDownloadListener, Object data) {
        this.outer = fingeringDownloadListener;
        this.data = data;
    }

    @Override // android.media.SoundPool.OnLoadCompleteListener
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        CommonUtils.postToMainThread(new FingeringSoundLoadedRunnable(this));


    }
}
