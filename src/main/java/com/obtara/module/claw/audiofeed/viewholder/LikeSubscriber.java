/*
 * Handles a successful like by adding one to the reply's like count and redrawing through
 * initLike, which reads the liked state from CommentLikeStore. Errors go to ErrorToastSubscriber
 * with the constructor's flag.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;

class LikeSubscriber extends ErrorToastSubscriber<String> {

    final LikeClickListener likeClickListener;

    LikeSubscriber(LikeClickListener likeClickListener, boolean showToast) {
        super(showToast);
        this.likeClickListener = likeClickListener;
    }

    @Override
    public void onNext(String s) {
        super.onNext(s);
        likeClickListener.reply.setLikeNum(likeClickListener.reply.getLikeNum() + 1);
        likeClickListener.holder.initLike(likeClickListener.reply);
    }
}
