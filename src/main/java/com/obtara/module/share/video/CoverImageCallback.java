/*
 * Image-load callback that saves the loaded bitmap as a PNG at a given path, then emits that path
 * and completes the waiting subscriber.
 */
package com.obtara.module.share.video;

import android.graphics.Bitmap;

import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.ImageManager.callback.ImageCallback;

import rx.Subscriber;

class CoverImageCallback extends ImageCallback<Bitmap> {
    final String path;
    final Subscriber subscriber;

    CoverImageCallback(ShareController controller, String path, Subscriber subscriber) {
        this.path = path;
        this.subscriber = subscriber;
    }

    @Override
    public void onLoaded(Bitmap result) {
        try {
            BitmapUtils.saveBitmap(result, path, Bitmap.CompressFormat.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        subscriber.onNext(path);
        subscriber.onCompleted();
    }
}
