/*
 * Lists the replies of one comment, taken from a CommentWrapper that is set after construction
 * rather than from a paging presenter. Holders are bound with the presenter, this adapter and the
 * lifecycle, and they receive no item directly. The adapter exposes getItemAt and the wrapper for
 * reading reply data.
 */
package com.obtara.module.claw.audiofeed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.Reply;
import com.obtara.module.claw.audiofeed.bean.CommentWrapper;
import com.obtara.module.claw.audiofeed.presenter.CommentPresenter;
import com.obtara.module.claw.audiofeed.viewholder.CommentReplyHolder;

public  class CommentReplyAdapter extends RecyclerView.Adapter {
    private AndroidLifecycle androidLifecycle;
    public CommentPresenter commentPresenter;
    public CommentWrapper commentWrapper;
    public int position;


    public CommentReplyAdapter(CommentPresenter commentPresenter, AndroidLifecycle androidLifecycle) {
        this.androidLifecycle = androidLifecycle;
        this.commentPresenter = commentPresenter;
    }

    public CommentWrapper getCommentWrapper() {
        return commentWrapper;
    }

    /**
     * Swapping the wrapper does not notify observers, so the caller has to trigger a refresh for
     * the list to change.
     */
    public void setCommentWrapper(CommentWrapper commentWrapper) {
        this.commentWrapper = commentWrapper;
    }

    @Override
    public int getItemCount() {
        // A missing wrapper and an empty reply list both give zero rows.
        if (commentWrapper == null || ValidationUtils.isEmptyCollection(commentWrapper.getReplyList())) {
            return 0;
        } else return commentWrapper.getReplyList().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommentReplyHolder.create(parent);
    }

    public Reply getItemAt(int position) {
        // There is no null check, so this is valid only while getItemCount is above zero and the
        // position is within the reply list.
        return commentWrapper.getReplyList().get(position);
    }

    /**
     * This stored position is separate from RecyclerView positions. It is set from outside, and
     * this class reads it only in getPosition.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CommentReplyHolder)holder).bindData(commentPresenter,this,androidLifecycle);
    }

}
