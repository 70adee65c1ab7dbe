/*
 * Handles a tap in the message long-press menu by the tapped view's id. Forward opens
 * StartChatFragment with the activity and message. Delete asks for confirmation through a one-item
 * list dialog. Copy and report go to the holder's presenter. The menu is dismissed after every
 * tap, including ids that match no branch.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;

import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.widget.MessagePopupMenu;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.im.R;
import com.obtara.module.im.message.fragment.StartChatFragment;

class PopMenuItemClickListener implements MessagePopupMenu.OnMenuClickListener {
    final PopMenuListener popMenuListener;
    final MessagePopupMenu menu;

    PopMenuItemClickListener(PopMenuListener popMenuListener, MessagePopupMenu menu) {
        this.popMenuListener = popMenuListener;
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.item_forward) {
            StartChatFragment.show(popMenuListener.activity, true, popMenuListener.message);
        } else if (i == R.id.item_del) {
            String[] items = {ResourceUtils.getString(R.string.im_confirm_delete)};
            // The dialog's single item leads to DeleteConfirmListener, which reaches this
            // listener's holder and message.
            DialogHelper.showListDialog(popMenuListener.holder.itemView.getContext(), items, new DeleteConfirmListener(this), ResourceUtils.getString(R.string.im_confirm_delete_title));
        } else if (i == R.id.item_copy) {  //复制
            popMenuListener.holder.presenter.copyMessage(popMenuListener.message);
        } else if (i == R.id.item_report) {  //举报
            popMenuListener.holder.presenter.handleMessage(popMenuListener.message);
        }
        menu.dismiss();
    }
}
