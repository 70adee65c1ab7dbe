/*
 * Sends a merge notice as a private "syntheticPublished" message from the logged-in user to the
 * notice's target. The notice is serialised to JSON, stored through
 * ChatMessagePresenter.handleSentMessage, sent via ChatManager and announced on RxBus as a
 * TopicMessageWrapper.
 */
package com.obtara.module.im.message.controller;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.im.bean.MergeNoticeMessage;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.model.TopicMessageWrapper;
import com.obtara.module.im.connection.ChatManager;

public class MergeNoticeSender {

    /**
     * Always uses type "1", the private-chat type, whether or not a chat screen is open. The send
     * is keyed by the id of the stored row.
     */
    private void sendMergeNotice(MergeNoticeMessage mergeNotice) {
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        UserBase baseUser = loginService.getLoginResult().getUser();
        String textContent = mergeNotice.transToJson();
        MessageEntry entry = new MessageEntry.Builder()
                .type("1").msgType("syntheticPublished")
                .textContent(textContent)
                .sourceId(String.valueOf(baseUser.getUserid()))
                .targetId(mergeNotice.getTargetId()).build();
        TopicMessage message = new TopicMessage(entry);
        message.setTargetHeadPhoto(baseUser.getHeadphoto());
        message.setTargetUserName(baseUser.getNickname());
        message.setSendStatus(TopicMessage.STATE_SENDING);
        message.setReadStatus(TopicMessage.READ_ISREAD);
        message.setTimestamp(String.valueOf(System.currentTimeMillis()));
        TopicMessage savedMessage = ChatMessagePresenter.handleSentMessage(message);
        ChatManager.getInstance().sendEntry(entry, savedMessage.getId(), entry.getType(), true);
        if (savedMessage != null) {
            RxBus.getInstance().post(new TopicMessageWrapper(message));
        }
    }

    public void send(MergeNoticeMessage mergeNoticeMessage){
        sendMergeNotice(mergeNoticeMessage);
    }
}
