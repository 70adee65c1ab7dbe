package com.obtara.module.play.mvp.mvp.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Delivers the original download result to the fingering callback, not any value from SoundPool.
 */
class SuccessRunnable implements Runnable {
    final SoundLoadListener soundLoadListener;
    public static ChangeQuickRedirect changeQuickRedirect;
    SuccessRunnable(SoundLoadListener soundLoadListener) {
        this.soundLoadListener = soundLoadListener;
    }

    @Override
    public void run() {
        // Skipped when the callback is null or the patch proxy handles the call.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19846, new Class[0], Void.TYPE).isSupported && soundLoadListener.listener.callback != null) {
            soundLoadListener.listener.callback.onSuccessResponse(soundLoadListener.result);
        }
    }
}
