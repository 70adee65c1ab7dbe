/*
 * Turns a MergeNoticeMessage into a "syntheticPublished" chat message from the logged-in user to
 * the notice's target. It stores the message locally, sends it through ChatManager and announces
 * it on the event bus. sendMergeNotice is the public entry point, and publishSyntheticMessage
 * builds and dispatches the message.
 */
package com.obtara.module.im.message.controller;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.im.bean.MergeNoticeMessage;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.model.TopicHolder;
import com.obtara.module.im.im.ChatManager;

public class MergeNoticePublisher {
    public static ChangeQuickRedirect changeQuickRedirect;

    private void publishSyntheticMessage(MergeNoticeMessage gameStatus) {
        if (PatchProxy.proxy(new Object[]{gameStatus}, this, changeQuickRedirect, false, 17469, new Class[]{MergeNoticeMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // A user must be logged in. A null login result or user makes the getUserid call below
        // throw.
        UserBase userBase = ((LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation()).getLoginResult().getUser();
        // The notice is serialized with transToJson and travels as the text content of a type "1"
        // entry.
        String content = gameStatus.transToJson();
        MessageEntry messageEntry = new MessageEntry.Builder()
                .type("1")
                .msgType("syntheticPublished")
                .textContent(content)
                .sourceId(String.valueOf(userBase.getUserid()))
                .targetId(gameStatus.getTargetId())
                .build();
        // The TopicMessage is built from the entry and then given the sender's photo, nickname,
        // statuses and current-millis timestamp before it is handed on.
        TopicMessage topicMessage = new TopicMessage(messageEntry);
        topicMessage.setTargetHeadPhoto(userBase.getHeadphoto());
        topicMessage.setTargetUserName(userBase.getNickname());
        topicMessage.setSendStatus(202);
        topicMessage.setReadStatus(1);
        topicMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // Only a non-null result leads to sending and to the event. Its id, not the entry's, is
        // what goes to sendMessageRequest.
        TopicMessage savedMessage = ChatMessagePresenter2.ignoreMessage(topicMessage);
        if (savedMessage != null) {
            ChatManager.getInstance().sendMessageRequest(messageEntry, savedMessage.getId(), messageEntry.getType(), true);
            // The event carries the locally built topicMessage rather than the returned
            // savedMessage.
            FlowableEventBus.getInstance().post(new TopicHolder(topicMessage));
        }
    }

    public void sendMergeNotice(MergeNoticeMessage gameStatus) {
        if (PatchProxy.proxy(new Object[]{gameStatus}, this, changeQuickRedirect, false, 17468, new Class[]{MergeNoticeMessage.class}, Void.TYPE).isSupported) {
            return;
        }

        // Delegates all the work to publishSyntheticMessage.
        publishSyntheticMessage(gameStatus);
    }

}
