/*
 * Carries a gift bitmap and its target so that, when run, the target's dialog plays a Bezier path
 * animation using that bitmap and the target's count.
 */
package com.obtara.module.room.gift;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapCacheRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GiftBitmapTarget target;
    final Bitmap bitmap;

    BitmapCacheRunnable(GiftBitmapTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // If a Robust patch handles this call, the original body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25608, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GiftBitmapTarget giftBitmapTarget = target;
        giftBitmapTarget.listener.dialog.showPathBezierAnim(bitmap, giftBitmapTarget.count);
    }
}
