/*
 * Bridges SoundPool's load-complete event back to a FingeringDownloadListener's callback. When
 * loading finishes, onLoadComplete posts a SuccessRunnable through ThreadUtils. That runnable
 * passes the result captured at construction to callback.onSuccessResponse.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import android.media.SoundPool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ThreadUtils;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final FingeringDownloadListener listener;
    /**
     * Captured when the listener is built and forwarded unchanged as the success result.
     */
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
        // Defers the success callback through ThreadUtils.post instead of invoking it inline in
        // onLoadComplete.
        ThreadUtils.post(new SuccessRunnable(this));
    }

    static class SuccessRunnable implements Runnable {
        final SoundLoadListener soundLoadListener;
        public static ChangeQuickRedirect changeQuickRedirect;
        SuccessRunnable(SoundLoadListener soundLoadListener) {
            this.soundLoadListener = soundLoadListener;
        }

        @Override
        public void run() {
            // The callback is checked when the runnable runs, not when it is posted, so a callback
            // set to null in between is skipped.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19846, new Class[0], Void.TYPE).isSupported && soundLoadListener.listener.callback != null) {
                soundLoadListener.listener.callback.onSuccessResponse(soundLoadListener.result);
            }
        }
    }
}
