/*
 * Waits for a SoundPool load to finish, then posts a SuccessRunnable through ThreadUtils, which
 * hands the stored result to FingeringDownloadListener's callback.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import android.media.SoundPool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ThreadUtils;

public class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FingeringDownloadListener listener;
    final Object result;

    SoundLoadCompleteListener(FingeringDownloadListener listener, Object result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (PatchProxy.proxy(new Object[]{soundPool, sampleId, status}, this, changeQuickRedirect, false, 19729, new Class[]{SoundPool.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Neither sampleId nor status is examined, and the posted success carries the result given
        // at construction.
        ThreadUtils.post(new SuccessRunnable(this));
    }
}
