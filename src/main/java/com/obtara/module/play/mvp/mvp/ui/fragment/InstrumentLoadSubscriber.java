/*
 * Marks the owning fragment's instrument as loaded once a Boolean-emitting stream completes,
 * delegating other subscriber behaviour to ToastingSubscriber.
 */
package com.obtara.module.play.mvp.mvp.ui.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ToastingSubscriber;

public class InstrumentLoadSubscriber extends ToastingSubscriber<Boolean> {
     public static ChangeQuickRedirect changeQuickRedirect;
    final AddPianoTrackStandardFragment fragment;

    InstrumentLoadSubscriber(AddPianoTrackStandardFragment standardFragment) {
        this.fragment = standardFragment;
    }

    @Override
    public void onCompleted() {
        // When the Robust redirect handles this call, the state update below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20303, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sets loaded to true whatever Boolean values were emitted, since this class never reads
        // them.
        this.fragment.setInstrumentLoadState(true);
    }
}
