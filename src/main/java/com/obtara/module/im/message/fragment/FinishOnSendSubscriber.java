/*
 * Closes the hosting activity when the send observable emits a value. Errors go to the
 * toast-showing parent observer.
 */
package com.obtara.module.im.message.fragment;

import com.obtara.common.sdk.utils.ToastErrorObserver;

class FinishOnSendSubscriber extends ToastErrorObserver {

    final SendConfirmListener confirmListener;

    FinishOnSendSubscriber(SendConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onNext(Object value) {
        confirmListener.listener.fragment.finishActivity();
    }
}
