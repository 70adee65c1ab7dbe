/*
 * Refreshes the singer view of a PlaySingSongViewHolder whenever the subscription emits.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;

class PlaySingSingerSubscriber extends ErrorToastSubscriber {
    final PlaySingSongViewHolder holder;

    PlaySingSingerSubscriber(PlaySingSongViewHolder holder, boolean forceHandleError) {
        super(forceHandleError);
        this.holder = holder;
    }

    @Override
    public void onNext(Object obj) {
        // The emitted value is ignored and super.onNext is not called.
        holder.mSingerView.refresh();
    }

}
