/*
 * Receives the Glide-loaded gift bitmap for one combo send. If the dialog's activity is still
 * alive, it posts the Bezier animation for count copies to the main thread and caches the bitmap
 * under the gift id, so later sends of the same gift skip loading.
 */
package com.obtara.module.room.gift;

import com.obtara.common.sdk.utils.ThreadUtils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.module.room.gift.model.RoomGift;

class GiftBitmapTarget extends SimpleTarget<Bitmap> {
    final GiftComboListener listener;
    final int count;
    final RoomGift gift;

    GiftBitmapTarget(GiftComboListener listener, int count, RoomGift gift) {
        this.listener = listener;
        this.count = count;
        this.gift = gift;
    }

    @Override
    public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        if (!ActivityUtils.isActivityAlive(listener.dialog.getContext())) {
            return;
        }
        // 在主线程播放贝塞尔动画，并缓存礼物图片
        ThreadUtils.runOnMainThread(new BezierAnimRunnable(this, bitmap));
        listener.dialog.mGiftCacheMap.put(gift.getGiftid(), bitmap);
    }
}
