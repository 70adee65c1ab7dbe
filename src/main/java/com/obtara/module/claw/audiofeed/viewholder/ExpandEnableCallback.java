/*
 * Wraps a CommentHolder in an RxJava Action0 whose call makes that holder's expandTv clickable.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import rx.functions.Action0;

class ExpandEnableCallback implements Action0 {
    /**
     * Kept so call can reach expandTv; a null holder makes call throw.
     */
    final CommentHolder commentHolder;
    ExpandEnableCallback(CommentHolder commentHolder) {
        super();
        this.commentHolder = commentHolder;
    }

    @Override
    public void call() {
        commentHolder.expandTv.setClickable(true);
    }
}
