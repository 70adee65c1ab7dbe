/*
 * Holds a loaded gift bitmap and its Glide target, so the dialog's Bezier path animation can later
 * run on the main thread.
 */
package com.obtara.module.room.gift;

import android.graphics.Bitmap;

class BezierAnimRunnable implements Runnable {
    final GiftBitmapTarget target;
    final Bitmap bitmap;

    BezierAnimRunnable(GiftBitmapTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        target.listener.dialog.showPathBezierAnim(bitmap, target.count);
    }
}
