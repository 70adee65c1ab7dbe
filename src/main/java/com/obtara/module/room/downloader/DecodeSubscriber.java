/*
 * Hands the outcome of an asynchronous decode to a waiting thread: each value arriving through
 * onNext is cast to String and stored in the callback's decodedText, and an error stores null
 * instead, with the shared latch counted down in both cases.
 */
package com.obtara.module.room.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ToastingSubscriber;

import java.util.concurrent.CountDownLatch;

public class DecodeSubscriber extends ToastingSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Counted down once for each value or error, so a thread awaiting it resumes even on failure.
     */
    final CountDownLatch latch;
    final MelDecodeCallback callback;

    DecodeSubscriber(MelDecodeCallback callback, boolean callOldOnBackgroundError, CountDownLatch latch) {
        super(callOldOnBackgroundError);
        this.callback = callback;
        this.latch = latch;
    }

    public void onDecodedText(String text) {
        // When a patch is installed for this method, the call is redirected to it and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 25461, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{text}, this, changeQuickRedirect, false, 25461, new Class[]{String.class}, Void.TYPE);
        } else {
            // This calls the parent's onNext, not this class's override, so it does not loop back
            // here.
            super.onNext(text);
            this.callback.decodedText = text;
            this.latch.countDown();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 25460, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{e}, this, changeQuickRedirect, false, 25460, new Class[]{Throwable.class}, Void.TYPE);
        } else {
            super.onError(e);
            // Null tells the reader of decodedText that decoding failed, and it is set before
            // countDown so the released thread sees it.
            this.callback.decodedText = null;
            this.latch.countDown();
        }
    }

    @Override
    public void onNext(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 25462, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{o}, this, changeQuickRedirect, false, 25462, new Class[]{Object.class}, Void.TYPE);
        } else {
            // A value that is not a String throws ClassCastException here.
            onDecodedText((String) o);
        }
    }
}
