/*
 * Receives a loaded image from the image loader's callback, writes it as a PNG to the path fixed
 * at construction, then emits that path to an Rx subscriber and completes it. The controller
 * argument to the constructor is not stored; only the path and subscriber are kept.
 */
package com.obtara.module.share.video;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.ImageManager.callback.BitmapLoadCallback;
import rx.Subscriber;

public class BitmapSaveSubscriber extends BitmapLoadCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String path;
    final Subscriber subscriber;

    BitmapSaveSubscriber(VideoShareController shareSession, String path2, Subscriber subscriber2) {
        this.path = path2;
        this.subscriber = subscriber2;
    }

    @Override // com.obtara.common.sdk.ImageManager.callback.BitmapLoadCallback
    public void onLoaded(Object resource) {
        if (!PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 29006, new Class[]{Object.class}, Void.TYPE).isSupported) {
            // The cast assumes the loader delivers a Bitmap; any other resource type throws
            // ClassCastException here, before anything is saved or emitted.
            saveBitmap((Bitmap) resource);
        }
    }

    public void saveBitmap(Bitmap bitmap) {
        if (!PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 29005, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            try {
                BitmapUtils.saveToFile(bitmap, this.path, Bitmap.CompressFormat.PNG);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These run even when saveToFile threw. Downstream gets the path and a completion
            // whether or not a file was written, and a failure shows only as a printed stack
            // trace.
            this.subscriber.onNext(this.path);
            this.subscriber.onCompleted();
        }
    }
}
