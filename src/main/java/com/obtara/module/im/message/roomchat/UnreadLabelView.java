/*
 * Exposes a ChatAdapter and two label updates, each taking a count and a list position.
 */
package com.obtara.module.im.message.roomchat;

import com.obtara.module.im.message.adapter.ChatAdapter;

public interface UnreadLabelView {
    ChatAdapter getChatAdapter();

    void updateNewMsgLabel(int count, int position);

    void updateUnreadMsgLabel(int count, int position);
}
