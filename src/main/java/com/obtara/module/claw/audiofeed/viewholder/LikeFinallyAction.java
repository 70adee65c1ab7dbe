/*
 * Re-enables the reply's like button once a like request ends, on success or error, so the next
 * tap can go through.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import rx.functions.Action0;

class LikeFinallyAction implements Action0 {
    final LikeClickListener likeClickListener;

    LikeFinallyAction(LikeClickListener likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    @Override
    public void call() {
        likeClickListener.holder.likeTv.setClickable(true);
    }
}
