/*
 * Tells the owning AudienceViewHolder's applyListener how an accept-apply-mic request ended:
 * apply(0) from onNext on success, apply(1) from onError on failure. The show flag is passed to
 * the base subscriber. On error, the base class's own handling runs before the listener is told.
 */
package com.obtara.module.room.mvp.ui.view;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ToastingSubscriber;

public class AcceptApplyMicSubscriber extends ToastingSubscriber<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only its applyListener is used. Each callback null-checks it, so a holder without a listener
     * just logs.
     */
    final AudienceViewHolder viewHolder;

    AcceptApplyMicSubscriber(AudienceViewHolder viewHolder, boolean show) {
        super(show);
        this.viewHolder = viewHolder;
    }

    @Override
    public void onError(Throwable e) {
        // When a Robust patch supports this method, the patched code runs instead and nothing
        // below executes.
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 26951, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onError(e);
        CLog.d("AudienceViewHolder", "acceptApplyMic :" + e.getMessage());
        // The listener is read at callback time, so whatever listener the holder has when the
        // result arrives is the one called.
        if (viewHolder.applyListener != null) {
            viewHolder.applyListener.apply(1);
        }
    }

    @Override
    public void onNext(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 26952, new Class[]{Object.class}, Void.TYPE).isSupported) {
            // onNext does not call super, so the base class takes no action on success.
            return;
        }
        CLog.d("AudienceViewHolder", "acceptApplyMic succ");
        if (viewHolder.applyListener != null) {
            viewHolder.applyListener.apply(0);
        }
    }
}
