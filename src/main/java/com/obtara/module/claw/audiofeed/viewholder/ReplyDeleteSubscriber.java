/*
 * Handles a successful reply deletion for one reply row: it shows a success toast, removes the
 * reply from the comment wrapper's list and the adapter, lowers the reply count, refreshes the
 * parent comment row once no replies remain, and lowers the work's comment count.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;

public class ReplyDeleteSubscriber extends ToastingSubscriber<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommentReplyHolder replyHolder;

    ReplyDeleteSubscriber(CommentReplyHolder holder, boolean isShowError) {
        super(isShowError);
        replyHolder = holder;
    }

    @Override
    public void onNext(Object o) {
        // When a hot patch supports this call, the patched code runs instead and the rest of the
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12299, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNext(o);
        ToastUtils.show(ArmsUtils.getContext(), "删除成功");
        // The same layout position indexes both the list removal and the adapter notice, keeping
        // them in step.
        replyHolder.commentReplyAdapter.commentWrapper.getReplyList().remove(replyHolder.getLayoutPosition());
        replyHolder.commentReplyAdapter.notifyItemRemoved(replyHolder.getLayoutPosition());
        replyHolder.commentReplyAdapter.getCommentWrapper().setReplyNum(replyHolder.commentReplyAdapter.getCommentWrapper().getReplyNum() - 1);
        // The parent comment row is redrawn only when the reply list has become empty.
        if (CommonUtils.isEmpty(replyHolder.commentReplyAdapter.commentWrapper.getReplyList())) {
            replyHolder.commentReplyAdapter.commentPresenter.notifyItemChangedAt(replyHolder.commentReplyAdapter.getPosition());
        }
        // A count of 0 gives -1 here, which the clamp turns back into 0.
        int commentNum = replyHolder.commentPresenter.workInfo.getCommentNum() - 1;
        replyHolder.commentPresenter.workInfo.setCommentNum(Math.max(commentNum, 0));

    }
}
