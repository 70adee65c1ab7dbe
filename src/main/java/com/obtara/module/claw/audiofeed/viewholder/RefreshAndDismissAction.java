package com.obtara.module.claw.audiofeed.viewholder;

import com.obtara.module.claw.audiofeed.dialog.CommentDialogFragment;

import rx.m.b_2;

class RefreshAndDismissAction implements b_2 {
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
