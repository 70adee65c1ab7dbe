/*
 * Turns a block notice into a local systemerror chat message addressed to the notice's target,
 * with the logged-in user as the sender. The message is passed to
 * ChatMessagePresenter.handleSentMessage and, when that returns a message, posted on RxBus in a
 * TopicMessageWrapper. handleBlockNotice is the public entry point and forwards to the private
 * builder.
 */
package com.obtara.module.im.message.controller;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.im.bean.BlockNoticeMessage;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.message.models.UserMessage;
import com.obtara.module.im.model.TopicMessageWrapper;

public class BlockNoticeHandler {

    private void sendBlockNotice(final BlockNoticeMessage message) {
        // Requires a logged-in user: the login service, its result and its user are dereferenced
        // without null checks.
        final UserBase senderUser = ((LoginService) ARouter.getInstance().build
                ("/login/service/LoginService")
                .navigation()).getLoginResult().getUser();
        // No text content is set on the builder; the notice text is put on the TopicMessage
        // afterwards through setContent.
        final MessageEntry messageEntry = new MessageEntry.Builder().type("1")
                .msgType("systemerror")
                .sourceId
                        (String.valueOf(senderUser.getUserid()))
                .targetId(message.getTargetId()).build();
        final TopicMessage chatMessage = new TopicMessage(messageEntry);
        chatMessage.setContent(message.getBlockMessage());
        chatMessage.setTargetHeadPhoto(senderUser.getHeadphoto());
        chatMessage.setTargetUserName(senderUser.getNickname());
        // The message starts in the sending state and already marked read, with the current time
        // in milliseconds as a string timestamp.
        chatMessage.setSendStatus(TopicMessage.STATE_SENDING);
        //设置已读状态
        chatMessage.setReadStatus(TopicMessage.READ_ISREAD);
        chatMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
        UserMessage userChatMessage = ChatMessagePresenter.handleSentMessage(chatMessage);
        // When handleSentMessage returns null nothing is posted, so RxBus listeners never receive
        // this notice.
        if (userChatMessage != null) {
            RxBus.getInstance().post(new TopicMessageWrapper(chatMessage));
        }
    }

    public void handleBlockNotice(final BlockNoticeMessage message) {
        sendBlockNotice(message);
    }
}
