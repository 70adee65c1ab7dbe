/*
 * Shows a message's context popup on long press. The MessageMenuPopup constructor arguments depend
 * on whether the message's content type is 0 and whether the chat is a family chat, which the
 * fragment decides when present and a ChatActivity decides otherwise. Undo and report visibility
 * then come from checks on the holder. A PopMenuItemClickListener built around this listener
 * receives item clicks. The popup opens above the holder's baseView, on the right for own messages
 * and on the left for others.
 */
package com.obtara.module.im.message.adapter.holder;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.widget.MessageMenuPopup;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.activity.ChatActivity;
import com.obtara.module.im.message.roomchat.RoomPrivateChatFragment;

public class PopMenuLongClickListener implements View.OnLongClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageBaseHolder holder;
    final TopicMessage message;
    /**
     * May be null; the activity then decides whether this is a family chat.
     */
    final RoomPrivateChatFragment fragment;
    final Activity activity;

    PopMenuLongClickListener(MessageBaseHolder holder, TopicMessage message, RoomPrivateChatFragment fragment, Activity activity) {
        this.holder = holder;
        this.message = message;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // When a Robust patch redirects this method, its boolean result is returned and the popup
        // is never built here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17113, new Class[]{View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        MessageMenuPopup menu;
        // Content type 0 passes true as the second constructor argument and every other type
        // passes false; otherwise the two branches mirror each other.
        if (TopicMessage.getContentType(message) == 0) {
            if (fragment != null) {
                if (fragment.isFamilyChat()) {
                    // Family chats use the five-argument form, whose fourth argument is true only
                    // for messages sent by others.
                    menu = new MessageMenuPopup(activity, true, false, !message.isMeSend(), true);
                } else {
                    menu = new MessageMenuPopup(activity, true, true, true);
                }
            } else if (activity instanceof ChatActivity && ((ChatActivity) activity).isFamilyChat()) {
                menu = new MessageMenuPopup(activity, true, false, !message.isMeSend(), true);
            } else {
                menu = new MessageMenuPopup(activity, true, true, true);
            }
        } else {
            if (fragment != null) {
                if (fragment.isFamilyChat()) {
                    menu = new MessageMenuPopup(activity, false, false, !message.isMeSend(), true);
                } else {
                    menu = new MessageMenuPopup(activity, false, true, true);
                }
            } else if (activity instanceof ChatActivity && ((ChatActivity) activity).isFamilyChat()) {
                menu = new MessageMenuPopup(activity, false, false, !message.isMeSend(), true);
            } else {
                menu = new MessageMenuPopup(activity, false, true, true);
            }
        }
        //判断当前消息是否可以被撤回  true:则代表可以撤回
        menu.setUndoVisible(message, holder.undoMsgByGroupManager(holder.presenter.getGroupDetail(), message));

        //是否显示举报
        if (holder.needShowReportMenu(message)) {
            menu.setReportVisible(true);
        }

        //菜单项点击回调
        menu.setListener(new PopMenuItemClickListener(this, menu));

        //菜单位置
        if (message.isMeSend()) {
            menu.showAboveRight(holder.baseView);
        } else {
            menu.showAboveLeft(holder.baseView);
        }

        // Returning false leaves the long press unconsumed, so a click listener on the same view
        // can still fire when the finger lifts.
        return false;
    }
}
