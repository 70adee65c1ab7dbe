/*
 * Receives the outcome of one server mel-decryption request and hands it back to the thread
 * blocked in MelDecodeCallback.onDecode. On success it stores the decrypted text in that
 * callback's decodedMel, and on error it stores null. Either way it counts down the shared latch
 * so the waiting thread resumes. onNext only casts the item to String and forwards it to
 * onDecoded.
 */
package com.tortavio.record.download;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ToastingSubscriber;

import java.util.concurrent.CountDownLatch;

public class DecryptMelSubscriber extends ToastingSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MelDecodeCallback melDecodeCallback;
    final CountDownLatch latch;

    DecryptMelSubscriber(MelDecodeCallback melDecodeCallback, CountDownLatch latch) {
        this.melDecodeCallback = melDecodeCallback;
        this.latch = latch;
    }

    public void onDecoded(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2673, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNext(result);
        // The value is written before countDown, so onDecode reads this result once its await
        // returns.
        this.melDecodeCallback.decodedMel = result;
        this.latch.countDown();
        CLog.d("prepareSong", "decryptMel.success:" + this.melDecodeCallback.decodedMel);
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 2672, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onError(e);
        // Null is what onDecode then returns for a failed request, and the latch is still released
        // so the waiting thread is not left blocked.
        this.melDecodeCallback.decodedMel = null;
        this.latch.countDown();
        CLog.d("prepareSong", "decryptMel.error:" + e.getMessage());
    }

    @Override
    public void onNext(Object x0) {
        if (PatchProxy.proxy(new Object[]{x0}, this, changeQuickRedirect, false, 2674, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        onDecoded((String) x0);
    }
}
