/*
 * Handles a tap on an action-sheet item by adding the long-pressed message to its holder's
 * presenter, reaching both through the PopMenuItemClickListener's PopMenuLongClickListener.
 */
package com.obtara.module.im.message.adapter.holder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.widget.ActionSheetDialog;

public class PopMenuDialogItemClickListener extends ActionSheetDialog.ActionSheetListenerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    final PopMenuItemClickListener itemClickListener;

    PopMenuDialogItemClickListener(PopMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onItemClick(ActionSheetDialog dialog, int position) {
        // When a Robust patch redirects this method, the patched code handles the tap and the body
        // below is skipped.
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(position)}, this, changeQuickRedirect, false, 17115, new Class[]{ActionSheetDialog.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The holder cast throws ClassCastException if the holder is not a BaseHolder.
        PopMenuLongClickListener listener = itemClickListener.longClickListener;
        ((BaseHolder) listener.holder).presenter.addMessage(listener.message);

    }

}
