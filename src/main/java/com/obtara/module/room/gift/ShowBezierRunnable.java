/*
 * Holds a gift target and bitmap so a later run starts the Bezier path animation on the dialog
 * reached through the target's combo listener.
 */
package com.obtara.module.room.gift;

import android.graphics.Bitmap;

/**
 * [显示贝塞尔动画到主线程]
 *
 */
class ShowBezierRunnable implements Runnable {
    final GiftBitmapTarget target;
    final Bitmap bitmap;

    ShowBezierRunnable(GiftBitmapTarget giftBitmapTarget, Bitmap bitmap) {
        this.target = giftBitmapTarget;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The count is read from the target when this runs rather than at construction, so a count
        // changed in between is what gets shown.
        this.target.comboListener.dialog.showPathBezierAnim(this.bitmap, this.target.count);
    }
}
