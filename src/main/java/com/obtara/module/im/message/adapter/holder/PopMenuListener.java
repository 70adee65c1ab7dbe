/*
 * Builds and shows a new popup menu each time a message bubble is long-pressed, using the holder,
 * message and activity captured at bind time. Text messages use the default menu constructor and
 * all other content types the flagged one. The menu opens above the bubble, aligned right for the
 * user's own messages and left for others.
 */
package com.obtara.module.im.message.adapter.holder;

import android.app.Activity;
import android.view.View;

import com.obtara.common.res.widget.MessagePopupMenu;
import com.obtara.common.service.im.bean.TopicMessage;

class PopMenuListener implements View.OnLongClickListener {
    final MessageBaseHolder holder;
    final TopicMessage message;
    final Activity activity;

    PopMenuListener(MessageBaseHolder holder, TopicMessage message, Activity activity) {
        this.holder = holder;
        this.message = message;
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        MessagePopupMenu menu;
        if (TopicMessage.getContentType(message) == TopicMessage.TYPE_TEXT) {
            menu = new MessagePopupMenu(activity);
        } else {
            menu = new MessagePopupMenu(activity, false, true, true);
        }
        menu.setMenuListener(new PopMenuItemClickListener(this, menu));
        if (message.isMeSend()) {
            menu.showAboveRight(holder.baseView);
        } else {
            menu.showAboveLeft(holder.baseView);
        }
        // Returning false leaves the long press unconsumed, so the bubble's click handling can
        // still run when the finger lifts.
        return false;
    }
}
