/*
 * Receives a Bundle through jumpChatFragment; RoomMessageWrapperFragment forwards one instance to
 * its list.
 */
package com.obtara.module.im.message.roomchat;

import android.os.Bundle;

public interface JumpPrivateChatCallback {
    void jumpChatFragment(Bundle bundle);
}
