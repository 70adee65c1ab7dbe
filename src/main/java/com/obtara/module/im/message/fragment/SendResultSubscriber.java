/*
 * Receives the confirmed dialog's result on the main thread and closes the screen.
 */
package com.obtara.module.im.message.fragment;

import com.obtara.common.sdk.utils.ToastingObserver;

class SendResultSubscriber extends ToastingObserver {
    final DialogConfirmListener listener;

    SendResultSubscriber(DialogConfirmListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onNext(Object o) {
        // The emitted value is ignored. Each emission calls finishActivity.
        this.listener.itemClickListener.fragment.finishActivity();
    }
}
