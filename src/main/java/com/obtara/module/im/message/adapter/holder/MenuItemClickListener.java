/*
 * Carries out a tap on the long-press popup, using the message, activity and emoji names held by
 * the LongClickMenuListener that created it, then closes the menu.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;

import com.obtara.common.res.widget.MessagePopupMenu;
import com.obtara.module.im.R;
import com.obtara.module.im.message.fragment.StartChatFragment;

class MenuItemClickListener implements MessagePopupMenu.OnMenuClickListener {

	private final MessagePopupMenu menu;

	private final LongClickMenuListener longClickListener;

	MenuItemClickListener(LongClickMenuListener longClickListener, MessagePopupMenu menu) {
		this.longClickListener = longClickListener;
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		int itemId = v.getId();
		//删除动作
		if (itemId == R.id.item_del) {
			longClickListener.holder.presenter.sendMessage(longClickListener.message);
		} else if (itemId == R.id.item_forward) {
			StartChatFragment.show(longClickListener.activity, true, longClickListener.message);
		} else if (itemId == R.id.item_report) {
			longClickListener.holder.presenter.handleMessage(longClickListener.message);
		} else if (itemId == R.id.item_add_emotion) {
			// Only this item uses the folder and file name that MessageImgHolder.onBind parsed
			// from the emoji content.
			longClickListener.holder.presenter.recordEmoji(longClickListener.folder,longClickListener.fileName);
		}
		// The menu is dismissed after every click, including a view id that matches no branch.
		menu.dismiss();
	}
}
