/*
 * Receives the decrypt result for MelDecodeCallback. On success or error it stores the outcome in
 * the callback's result and then releases the latch that onDecode is waiting on.
 */
package com.obtara.module.room.downloader;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;

import java.util.concurrent.CountDownLatch;

class MelDecodeResultSubscriber extends ErrorToastSubscriber<String> {
    final MelDecodeCallback callback;
    final CountDownLatch latch;

    MelDecodeResultSubscriber(MelDecodeCallback callback, boolean showToast, CountDownLatch latch) {
        super(showToast);
        this.callback = callback;
        this.latch = latch;
    }

    @Override
    public void onNext(String desMelpPath) {
        // The superclass handles the toast behaviour chosen by showToast in the constructor.
        super.onNext(desMelpPath);
        // The result is written before countDown so that the waiting thread reads the new value.
        this.callback.result = desMelpPath;
        latch.countDown();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // null tells the parser that the decode failed.
        this.callback.result = null;
        latch.countDown();
    }

}
