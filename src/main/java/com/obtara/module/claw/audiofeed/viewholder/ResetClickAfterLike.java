/*
 * Callback that, on each call, makes the like view of the listener's holder clickable again.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import rx.m.a_2;

class ResetClickAfterLike implements a_2 {
    final LikeClickListener listener;

    ResetClickAfterLike(LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call() {
        listener.holder.likeTv.setClickable(true);
    }
}
