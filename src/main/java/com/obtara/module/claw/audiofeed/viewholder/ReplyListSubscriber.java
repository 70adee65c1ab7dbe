/*
 * Handles one page of replies for a comment: it stores the next cursor, appends any new replies to
 * the comment's list, refreshes the reply adapter and redraws the reply description.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.audiofeed.bean.ReplyListWrapper;

class ReplyListSubscriber extends ErrorToastSubscriber<ReplyListWrapper> {
    final CommentHolder commentHolder;

    ReplyListSubscriber(CommentHolder holder) {
        this.commentHolder = holder;
    }

    @Override
    public void onNext(ReplyListWrapper replyList) {
        this.commentHolder.commentWrapper.setCursor(replyList.getCursor());
        if (ValidationUtils.isNotEmptyCollection(replyList.getData())) {
            this.commentHolder.commentWrapper.getReplyList().addAll(replyList.getData());
            this.commentHolder.applyRv.getAdapter().notifyDataSetChanged();//更新数据
            this.commentHolder.initReplyDes(this.commentHolder.commentWrapper);
        }
        // A has_more of "0" marks the thread as complete; the check also runs for an empty page,
        // so such a page can still close the thread.
        if ("0".equals(replyList.getHas_more())) {
            this.commentHolder.commentWrapper.setReplyState(1);//设置状态已经全部展开,无更多
            this.commentHolder.initReplyDes(this.commentHolder.commentWrapper);//重新设置数据重新设置查看更多为已全部展开

        }
    }
}
