/*
 * Rx callback that, whatever value it receives, re-runs the holder's comment-count setup and then
 * dismisses the comment dialog, in that order.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import com.obtara.module.claw.audiofeed.dialog.CommentDialogFragment;

import rx.functions.Action1;

class RefreshAndDismissAction implements Action1<Object> {
    final NoticePlayViewHolder holder;
    final CommentDialogFragment fragment;

    RefreshAndDismissAction(NoticePlayViewHolder holder, CommentDialogFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        holder.initCommentNum();
        fragment.dismiss();
    }
}
