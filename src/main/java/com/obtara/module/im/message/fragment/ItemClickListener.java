/*
 * Handles a tap on a row of the start-chat list. Without reward mode it opens the chat screen for
 * that user. With reward mode it asks for confirmation and passes the chosen row to
 * SendConfirmListener, which sends the message stored in the fragment's arguments.
 */
package com.obtara.module.im.message.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemClickListener;
import com.obtara.module.im.message.models.ShareChatModel;

class ItemClickListener implements OnItemClickListener<BaseClickableRecyclerAdapter<ShareChatModel>> {

    final StartChatFragment fragment;

    ItemClickListener(StartChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseClickableRecyclerAdapter<ShareChatModel> shareChatModelBaseClickableRecyclerAdapter, View view, int position) {
        // The position is looked up through the presenter, so it must index the presenter's
        // current items.
        final ShareChatModel info = fragment.getPresenter().getItem(position);
        if (!fragment.getPresenter().getRewardEnabled()) {
            // Private chats are opened with pageType "1", the same value MessageListFragment uses
            // for non-group topics.
            ARouter.getInstance().build("/chat/chatActivity")
                    .withString("userid", info.getUserInfo().getUserid())
                    .withString("pageType", "1").navigation();
        } else {
            DialogHelper.showConfirmDialog(fragment.getActivity(),
                    info.getUserInfo().getNickname(), "你确定要发送给:", "发送", "取消",
                    new SendConfirmListener(this, info),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling only closes the dialog, so nothing is sent and the
                            // activity stays open.
                            dialog.dismiss();
                        }
                    });
        }
    }
}
