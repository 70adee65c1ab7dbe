/*
 * Runs the presenter's sendMessage on the long-pressed message once the user picks an item in the
 * delete confirmation dialog. It reaches the holder, presenter and message through the menu
 * listener chain.
 */
package com.obtara.module.im.message.adapter.holder;

import com.obtara.common.res.widget.ActionSheet;

class DeleteConfirmListener extends ActionSheet.ActionSheetAdapter {
    final PopMenuItemClickListener itemClickListener;

    DeleteConfirmListener(PopMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onItemClick(ActionSheet actionSheet, int itemPosition) {
        itemClickListener.popMenuListener.holder.presenter.sendMessage(itemClickListener.popMenuListener.message);
    }
}
