/*
 * Callback that, on each call, makes the listener's holder like view clickable again.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import rx.m.a_2;

class ResetClickAfterUnlike implements a_2 {
    final LikeClickListener listener;

    ResetClickAfterUnlike(LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call() {
        listener.holder.likeTv.setClickable(true);
    }
}
