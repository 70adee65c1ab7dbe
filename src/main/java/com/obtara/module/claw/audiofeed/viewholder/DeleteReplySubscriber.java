/*
 * Rx subscriber for a reply-delete request: on success it shows a snackbar, drops the reply from
 * the adapter's comment wrapper, notifies the adapter, and lowers the reply count.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;

class DeleteReplySubscriber extends ErrorToastSubscriber<Object> {
    final CommentReplyHolder holder;

    DeleteReplySubscriber(CommentReplyHolder holder, boolean showErrorToast) {
        super(showErrorToast);
        this.holder = holder;
    }

    @Override
    public void onNext(Object o) {
        super.onNext(o);
        SnackbarUtils.showMessage(ArmsUtils.getContext(), "");
        // The reply is removed by the holder's layout position, so the reply list index and
        // adapter position must match.
        holder.commentReplyAdapter.commentWrapper.getReplyList().remove(holder.getLayoutPosition());
        holder.commentReplyAdapter.notifyItemRemoved(holder.getLayoutPosition());
        holder.commentReplyAdapter.getCommentWrapper().setReplyNum(holder.commentReplyAdapter.getCommentWrapper().getReplyNum() - 1);
    }
}
