/*
 * Handles a successful unlike by lowering the reply's like count and redrawing through initLike.
 * Errors go to ErrorToastSubscriber with the constructor's flag.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;

class UnlikeSubscriber extends ErrorToastSubscriber<String> {

    final LikeClickListener likeClickListener;

    UnlikeSubscriber(LikeClickListener likeClickListener, boolean showToast) {
        super(showToast);
        this.likeClickListener = likeClickListener;
    }

    @Override
    public void onNext(String s) {
        super.onNext(s);
        // The count is floored at 0. A count of 5 becomes 4, while a count of 0 stays 0 instead of
        // going to -1.
        likeClickListener.reply.setLikeNum((likeClickListener.reply.getLikeNum() - 1) < 0 ? 0 : likeClickListener.reply.getLikeNum() - 1);
        likeClickListener.holder.initLike(likeClickListener.reply);
    }
}
