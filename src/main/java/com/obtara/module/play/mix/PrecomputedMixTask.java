/*
 * Mix task that does no merging: begin emits the single value 0.5 and completes. That matches the
 * value SimpleMixTask reports when its mix finishes, since it halves mix progress.
 */
package com.obtara.module.play.mix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.play.mix.upload.PlayWorkUploader;

import rx.Observable;

public class PrecomputedMixTask extends BaseMixTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrecomputedMixTask(PlayWorkUploader context) {
        super(context);
    }

    @Override
    public Observable<Double> begin() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24536, new Class[0], Observable.class);
        return proxy.isSupported ? (Observable) proxy.result : Observable.just(Double.valueOf(0.5d));
    }
}
