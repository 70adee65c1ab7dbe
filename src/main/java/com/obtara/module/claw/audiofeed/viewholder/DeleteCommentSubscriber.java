/*
 * Rx subscriber for a comment-delete request: on success it lowers the work's comment count, shows
 * a success snackbar, removes the row and its hot-comment entry through the presenter, then
 * signals the count change.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;

class DeleteCommentSubscriber extends ErrorToastSubscriber<Object> {
    final CommentHolder holder;

    DeleteCommentSubscriber(CommentHolder holder, boolean showErrorToast) {
        super(showErrorToast);
        this.holder = holder;
    }

    @Override
    public void onNext(Object o) {
        super.onNext(o);
        // Clamps at zero, so a count of 0 stays 0 rather than becoming -1.
        holder.commentPresenter.workInfo.setCommentNum(holder.commentPresenter.workInfo.getCommentNum() - 1 < 0 ? 0 : holder.commentPresenter.workInfo.getCommentNum() - 1);
        SnackbarUtils.showMessage(ArmsUtils.getContext(), "删除成功");
        holder.commentPresenter.removeCommentAt(holder.getLayoutPosition());
        holder.commentPresenter.removeHotComment(holder.commentWrapper);
        holder.commentPresenter.notifyCommentNumChanged();
    }
}
