/*
 * Re-enables the reply's like button once an unlike request ends, on success or error, so the next
 * tap can go through.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import rx.functions.Action0;

class UnlikeFinallyAction implements Action0 {
    final LikeClickListener likeClickListener;

    UnlikeFinallyAction(LikeClickListener likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    @Override
    public void call() {
        likeClickListener.holder.likeTv.setClickable(true);
    }
}
