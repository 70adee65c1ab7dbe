/*
 * Handles a successful delete of a reply: it shows a snackbar, drops the reply from its parent
 * comment's list and adapter, and decrements the parent's reply count. It also lowers the target's
 * total comment count, and asks the presenter to refresh the parent comment once no replies
 * remain.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;

class CommentReplyDeleteSubscriber extends ErrorToastSubscriber<Object> {
    final CommentReplyHolder replyHolder;

    CommentReplyDeleteSubscriber(CommentReplyHolder replyHolder, boolean showToast) {
        super(showToast);
        this.replyHolder = replyHolder;
    }

    @Override
    public void onNext(Object object) {
        super.onNext(object);
        SnackbarUtils.showMessage(ArmsUtils.getContext(), "删除成功");
        // The list index and the adapter notification both use the holder's layout position, so
        // the removed data and the removal animation refer to the same tapped row.
        replyHolder.commentReplyAdapter.commentWrapper.getReplyList().remove(replyHolder.getLayoutPosition());
        replyHolder.commentReplyAdapter.notifyItemRemoved(replyHolder.getLayoutPosition());
        replyHolder.commentReplyAdapter.getCommentWrapper().setReplyNum(replyHolder.commentReplyAdapter.getCommentWrapper().getReplyNum() - 1);
        if (ValidationUtils.isEmptyCollection(replyHolder.commentReplyAdapter.commentWrapper.getReplyList())) {
            replyHolder.commentReplyAdapter.commentPresenter.refreshComment(replyHolder.commentReplyAdapter.getPosition());
        }
        // Each reply counts once toward the total, so the total drops by exactly one, floored at
        // 0.
        int commentNum = replyHolder.commentPresenter.commentTarget.getCommentNum() - 1;
        replyHolder.commentPresenter.commentTarget.setCommentNum(Math.max(commentNum, 0));
    }

}
