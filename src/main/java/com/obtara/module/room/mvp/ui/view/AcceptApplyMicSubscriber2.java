/*
 * Reports the result of an accept-apply-mic request to the AudienceViewHolder's applyListener.
 * onNext sends apply(0) on success. onError first runs the base subscriber's error handling, built
 * with the show flag, and then sends apply(1).
 */
package com.obtara.module.room.mvp.ui.view;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ToastingSubscriber;

public class AcceptApplyMicSubscriber2 extends ToastingSubscriber<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only applyListener is read from it, and it is null-checked before every call.
     */
    final AudienceViewHolder viewHolder;

    AcceptApplyMicSubscriber2(AudienceViewHolder viewHolder, boolean show) {
        super(show);
        this.viewHolder = viewHolder;
    }

    @Override
    public void onError(Throwable e) {
        // A supporting Robust patch replaces this body entirely, including the super call and the
        // listener notice.
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 26953, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onError(e);
        CLog.d("AudienceViewHolder", "acceptApplyMic :" + e.getMessage());
        // The holder's current listener is looked up here, not captured at construction.
        if (viewHolder.applyListener != null) {
            viewHolder.applyListener.apply(1);
        }
    }

    @Override
    public void onNext(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 26954, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        CLog.d("AudienceViewHolder", "acceptApplyMic succ");
        if (viewHolder.applyListener != null) {
            viewHolder.applyListener.apply(0);
        }
    }
}
