/*
 * Toggles the like on one reply when its like button is tapped. The button is disabled while the
 * request runs. LikeFinallyAction or UnlikeFinallyAction re-enables it when the request ends,
 * whether it succeeded or failed. On success, LikeSubscriber or UnlikeSubscriber adjusts the count
 * and redraws through initLike.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.view.View;

import com.obtara.common.service.claw.bean.Reply;
import com.obtara.module.claw.common.like.CommentLikeStore;

import rx.Subscription;

class LikeClickListener implements View.OnClickListener {
    final Reply reply;
    final CommentReplyHolder holder;

    LikeClickListener(CommentReplyHolder holder, Reply reply) {
        this.holder = holder;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        holder.likeTv.setClickable(false);
        // The current state is read from CommentLikeStore, so a liked reply is unliked and any
        // other reply is liked. Both calls use the parent comment's work id and comment id.
        if (CommentLikeStore.getInstance().isReplyLiked(reply.getReplyId())) {
            Subscription subscription = CommentLikeStore.getInstance().unlikeReply(holder.commentReplyAdapter.commentWrapper.getWorkId(), holder.commentReplyAdapter.commentWrapper.getCommentId(), reply.getReplyId())
                    .doAfterTerminate(new UnlikeFinallyAction(this))
                    .subscribe(new UnlikeSubscriber(this, true));
            // Added to the holder's subscriptions, so ON_DESTROY clears it together with the rest.
            holder.mSubscriptions.add(subscription);
        } else {
            Subscription subscription = CommentLikeStore.getInstance().likeReply(holder.commentReplyAdapter.commentWrapper.getWorkId(), holder.commentReplyAdapter.commentWrapper.getCommentId(), reply.getReplyId())
                    .doAfterTerminate(new LikeFinallyAction(this))
                    .subscribe(new LikeSubscriber(this, true));
            holder.mSubscriptions.add(subscription);
        }
    }
}
