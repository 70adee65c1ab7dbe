/*
 * Handles a successful delete of a top-level comment: after the base ErrorToastSubscriber handling
 * it lowers the target's comment count, shows a success snackbar, removes the row at the holder's
 * current layout position, then notifies the presenter and refreshes the count.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;

class CommentDeleteSubscriber extends ErrorToastSubscriber<Object> {
    final CommentHolder commentHolder;

    CommentDeleteSubscriber(CommentHolder commentHolder, boolean showToast) {
        super(showToast);
        this.commentHolder = commentHolder;
    }

    @Override
    public void onNext(Object object) {
        super.onNext(object);
        // The count drops by the comment plus all its replies, floored at 0; e.g. 10 total with 3
        // replies gives 10 - 1 - 3 = 6.
        int commentNum = commentHolder.commentPresenter.commentTarget.getCommentNum() - 1
                - commentHolder.commentWrapper.getReplyNum();
        commentHolder.commentPresenter.commentTarget.setCommentNum(commentNum < 0 ? 0 : commentNum);
        SnackbarUtils.showMessage(ArmsUtils.getContext(), "删除成功");
        commentHolder.commentPresenter.removeComment(commentHolder.getLayoutPosition());
        commentHolder.commentPresenter.onCommentDeleted(commentHolder.commentWrapper);
        commentHolder.commentPresenter.refreshCommentCount();
    }

}
