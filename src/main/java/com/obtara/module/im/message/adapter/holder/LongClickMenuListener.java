/*
 * Shows a popup menu when an emoji or image chat item is long-pressed, and passes the chosen item
 * to MenuItemClickListener. The fields captured at bind time (holder, activity, message, and the
 * emoji folder and file name) are package-private, and that click listener reads them directly, so
 * both classes must stay in this package.
 */
package com.obtara.module.im.message.adapter.holder;

import android.app.Activity;
import android.view.View;

import com.obtara.common.res.widget.MessagePopupMenu;
import com.obtara.common.service.im.bean.TopicMessage;

class LongClickMenuListener implements View.OnLongClickListener {

	 final MessageImgHolder holder;

	 final Activity activity;
	 final TopicMessage message;
	 final String folder;
	 final String fileName;

	LongClickMenuListener(MessageImgHolder holder, Activity activity, TopicMessage message, String folder,String fileName) {
		this.holder = holder;
		this.activity = activity;
		this.message = message;
		this.folder = folder;
		this.fileName = fileName;
	}

	@Override
	public boolean onLongClick(View v) {
		MessagePopupMenu menu = new MessagePopupMenu(activity, false, true);
		if (holder.needShowReportMenu(message)) {
			menu.setReportVisible(true);
		}
		if (holder.needShowAddEmotion(message)) {
			menu.setAddEmotionVisible(true);
		}
		menu.setMenuListener(new MenuItemClickListener(this, menu));
		menu.showBelow(holder.baseView);
		// Returning false tells the Android view system that this long press was not consumed.
		return false;
	}
}
