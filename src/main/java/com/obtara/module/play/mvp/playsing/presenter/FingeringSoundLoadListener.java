/*
 * Listens for a SoundPool sample finishing loading and moves the follow-up work to the UI thread.
 * It posts a FingeringSoundLoadedRunnable, which reads this listener's owner and result. The
 * sampleId and status arguments are not read here.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import android.media.SoundPool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ThreadUtils;

public class FingeringSoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final FingeringDownloadCallback owner;
    /**
     * Value handed to the callback's onSuccessResponse once the sound has loaded.
     */
    final Object result;

    FingeringSoundLoadListener(FingeringDownloadCallback owner, Object result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		if (PatchProxy.proxy(new Object[]{soundPool, new Integer(sampleId), new Integer(status)}, this, changeQuickRedirect, false, 22707, new Class[]{SoundPool.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
        ThreadUtils.runOnUiThread(new FingeringSoundLoadedRunnable(this));
    }
	public static ChangeQuickRedirect changeQuickRedirect;
}
