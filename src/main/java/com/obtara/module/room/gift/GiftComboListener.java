/*
 * Handles the combo view's callbacks for the gift dialog. On each combo send it plays the Bezier
 * animation with the gift's bitmap, taken from the dialog's cache or loaded through Glide into
 * GiftBitmapTarget. On the limited-send path it recomputes the remaining coins and sends through
 * the dialog. When the combo ends it hides the view and restores scroll mode 2.
 */
package com.obtara.module.room.gift;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.module.room.gift.model.RoomGift;
import com.obtara.module.room.widget.ComboGiftView;
import com.obtara.module.room.widget.pagegridlayoutmanager.PageGridController;

class GiftComboListener implements ComboGiftView.ComboListener {
    final RoomGiftDialog dialog;

    GiftComboListener(RoomGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComboFinished() {
        dialog.hideComboView(true);

        PageGridController.getInstance().setScrollMode(2);
        dialog.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onComboSend(RoomGift gift, int count) {
        if (gift == null) {
            return;
        }

        if (dialog.mGiftCacheMap.containsKey(gift.getGiftid())) {
            Bitmap bitmap = dialog.mGiftCacheMap.get(gift.getGiftid());
            dialog.showPathBezierAnim(bitmap, count);
        } else {
            if (!ActivityUtils.isActivityAlive(dialog.getContext())) {
                return;
            }
            // Loads a 42 dp square, center-cropped bitmap, and GiftBitmapTarget caches it by gift
            // id so the next send of this gift takes the cached branch above.
            Glide.with(dialog.getContext()).asBitmap().load(gift.getImage())
                    .override(ArmsUtils.dip2px(dialog.getContext(), 42), ArmsUtils.dip2px(dialog.getContext(), 42))
                    .centerCrop()
                    .into(new GiftBitmapTarget(this,count,gift));

        }
    }

    @Override
    public void onComboSendLimited(final RoomGift gift, final int count, int leftCoins) {
        // Acts only when the gift matches the dialog's selected gift; for example, leftCoins 500,
        // price 20 and count 5 show 400 remaining before the send.
        if (gift != null && dialog.curSelectedGift != null &&
                gift.getGiftid() == dialog.curSelectedGift.getGiftid()) {
            dialog.mComboGiftView.setmLeftCoin(leftCoins - gift.getPrice() * count);
            dialog.sendGift(count);
        }
    }
}
