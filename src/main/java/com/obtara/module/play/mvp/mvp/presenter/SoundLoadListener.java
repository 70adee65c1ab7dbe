package com.obtara.module.play.mvp.mvp.presenter;

import android.media.SoundPool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ThreadUtils;

/**
 * Waits for SoundPool to finish loading the reloaded resource, then posts the stored download
 * result to the fingering callback.
 */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final FingeringDownloadListener listener;
    final Object result;

    public static ChangeQuickRedirect changeQuickRedirect;

    SoundLoadListener(FingeringDownloadListener fingeringDownloadListener, Object obj) {
        this.listener = fingeringDownloadListener;
        this.result = obj;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int i, int i2) {
        if (PatchProxy.proxy(new Object[]{soundPool, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 19845, new Class[]{SoundPool.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The sample id and load status are not inspected; every completion posts SuccessRunnable.
        ThreadUtils.post(new SuccessRunnable(this));
    }
}
