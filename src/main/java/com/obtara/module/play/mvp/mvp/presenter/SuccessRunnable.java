/*
 * Delivers a success result when posted: it reaches the callback through the owning
 * SoundLoadCompleteListener's listener and passes that owner's stored result to onSuccessResponse,
 * doing nothing when the callback is null.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;

public class SuccessRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SoundLoadCompleteListener owner;

    SuccessRunnable(SoundLoadCompleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19730, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This is read at run time, so it is the callback present when the runnable executes that
        // gets the result.
        DownloadCallback callback = owner.listener.callback;
        if (callback != null) {
            callback.onSuccessResponse(owner.result);
        }
    }
}
