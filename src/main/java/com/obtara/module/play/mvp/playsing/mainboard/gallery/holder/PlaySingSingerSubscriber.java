package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import com.obtara.common.sdk.utils.ToastErrorSubscriber;

class PlaySingSingerSubscriber extends ToastErrorSubscriber {
    final PlaySingSongViewHolder holder;

    PlaySingSingerSubscriber(PlaySingSongViewHolder holder, boolean forceHandleError) {
        super(forceHandleError);
        this.holder = holder;
    }

    @Override
    public void onNext(Object obj) {
        holder.mSingerView.refresh();
    }

}
