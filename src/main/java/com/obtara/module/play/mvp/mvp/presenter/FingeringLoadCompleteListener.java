/*
 * Waits for the SoundPool load that follows a fingering download, then posts FingeringSuccessTask
 * so the listener receives the saved download data on the main thread; the sample ID and status
 * arguments are ignored.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import android.media.SoundPool;

import com.obtara.common.sdk.utils.CommonUtils;

/**
 * 下载指法的内部listener类
 */
class FingeringLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    final FingeringDownloadCallback callback;
    final Object data;

    FingeringLoadCompleteListener(FingeringDownloadCallback callback, Object data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int i, int i1) {
        //保证加载完成才返回成功
        CommonUtils.postToMainThread(new FingeringSuccessTask(this));
    }
}
