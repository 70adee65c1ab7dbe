/*
 * Sends chat messages of five kinds on behalf of the logged-in user. Each public send method reads
 * its fields from a Bundle, builds the matching chat model, converts it to a string with that
 * model's helper and hands it to sendMessage with a type tag such as "moment" or "usercard"; text
 * sends its string directly. sendMessage wraps a MessageEntry in a TopicMessage marked sending and
 * read, lets ChatMessagePresenter handle it, and passes the entry to ChatManager with the returned
 * id. resendMessage rebuilds an earlier message the same way and then posts the target id on
 * LegacyRxBus.
 */
package com.obtara.module.im.util;

import android.os.Bundle;

import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.core.bus.LegacyRxBus;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.model.MessageIdList;
import com.obtara.module.im.connection.ChatManager;
import com.obtara.module.im.message.controller.ChatMessagePresenter;
import com.obtara.module.im.message.controller.UserInfoCache;
import com.obtara.module.im.message.models.ChatDynamicMessage;
import com.obtara.module.im.message.models.ChatTopicMessage;
import com.obtara.module.im.message.models.ChatUserMessage;
import com.obtara.module.im.message.models.ChatWorkMessage;
import com.obtara.module.im.message.models.MessageDynamicModel;
import com.obtara.module.im.message.models.MessagePersonWorkModel;
import com.obtara.module.im.message.models.MessageProfileModel;
import com.obtara.module.im.message.models.MessageTopicModel;

import java.util.List;

public class ChatMessageSender {

    /**
     * A missing string key yields null and a missing "isprivate" yields 0, and both are copied
     * into the model unchanged.
     */
    public static void sendMoment(Bundle arguments) {
        String targetId = arguments.getString("targetId");
        String workId = arguments.getString("workid");
        String nickname = arguments.getString("nickname");
        String headPhoto = arguments.getString("headphoto");
        String content = arguments.getString("text");
        String referWorkId = arguments.getString("referworkId");
        String workCover = arguments.getString("workcover");
        String workTitle = arguments.getString("workname");
        String workAuthor = arguments.getString("authorname");
        String momentUserId = arguments.getString("userId");
        int isPrivate = arguments.getInt("isprivate");
        // This is an unchecked cast of the serialized photo list. If the key is absent, images is
        // null and is set on the model as null.
        List<com.obtara.common.service.claw.bean.MomentPhoto> images = (List<com.obtara.common.service.claw.bean.MomentPhoto>) arguments.getSerializable("images");

        ChatDynamicMessage dynamicMessage = new ChatDynamicMessage();
        dynamicMessage.setWorkId(workId);
        dynamicMessage.setNickname(nickname);
        dynamicMessage.setText(content);
        dynamicMessage.setHeadphoto(headPhoto);
        dynamicMessage.setReferworkId(referWorkId);
        dynamicMessage.setWorkcover(workCover);
        dynamicMessage.setWorkname(workTitle);
        dynamicMessage.setAuthorname(workAuthor);
        dynamicMessage.setImages(images);
        dynamicMessage.setUserid(momentUserId);
        dynamicMessage.setIsPrivate(isPrivate);
        sendMessage(targetId, MessageDynamicModel.dynamicMessageToString(dynamicMessage), "moment");

    }

    /**
     * Key spellings differ from sendMoment: the user id is read from "userid" here but from
     * "userId" there, and "targetId" is the only key the two share, so callers must match each
     * method's keys.
     */
    public static void sendUserCard(Bundle arguments) {
        String userId = arguments.getString("userid");
        String userCover = arguments.getString("headphoto");
        String userName = arguments.getString("nickname");
        String uniqueId = arguments.getString("uniqid");
        String userSignature = arguments.getString("signature");
        String userTargetId = arguments.getString("targetId");


        ChatUserMessage chatUserMessage = new ChatUserMessage();
        chatUserMessage.setSignature(userSignature);
        chatUserMessage.setUniqid(uniqueId);
        chatUserMessage.setNickname(userName);
        chatUserMessage.setUserid(userId);
        chatUserMessage.setHeadphoto(userCover);
        sendMessage(userTargetId, MessageProfileModel.cardMessageToString(chatUserMessage), "usercard");
    }

    /**
     * Plain text needs no model, so the "content" string goes straight into the entry as its text.
     */
    public static void sendText(Bundle arguments) {
        String content = arguments.getString("content");
        String target = arguments.getString("targetId");
        sendMessage(target, content, "text");
    }

    /**
     * Only the topic name is filled in before conversion, and true is passed to
     * topicMessageToString as given.
     */
    public static void sendTopic(Bundle arguments) {

        String newTarget = arguments.getString("targetId");
        String chatTopicMessageTopicName = arguments.getString("topicname");

        ChatTopicMessage chatTopicMessage = new ChatTopicMessage();
        chatTopicMessage.setTopicName(chatTopicMessageTopicName);
        sendMessage(newTarget, MessageTopicModel.topicMessageToString(chatTopicMessage, true), "topic");
    }

    /**
     * "songname" feeds setSongname and "worktitle" feeds setWorktitle, so the two names remain
     * separate fields of the work message.
     */
    public static void sendWork(Bundle arguments) {
        String workId = arguments.getString("workid");
        String workName = arguments.getString("songname");
        String userName = arguments.getString("username");
        String workTitle = arguments.getString("worktitle");
        String workCover = arguments.getString("cover");
        String target = arguments.getString("targetId");
        String headPhoto = arguments.getString("headphoto");
        String partnerPhoto = arguments.getString("partnerphoto");
        String partnerName = arguments.getString("partnername");

        ChatWorkMessage chatWorkMessage = new ChatWorkMessage();
        chatWorkMessage.setWorkid(workId);
        chatWorkMessage.setUsername(userName);
        chatWorkMessage.setSongname(workName);
        chatWorkMessage.setWorktitle(workTitle);
        chatWorkMessage.setCover(workCover);
        chatWorkMessage.setHeadphoto(headPhoto);
        chatWorkMessage.setPartnerPhoto(partnerPhoto);
        chatWorkMessage.setPartnerName(partnerName);
        sendMessage(target, MessagePersonWorkModel.workMessageToString(chatWorkMessage, true), "userwork");

    }

    /**
     * Every fresh send uses entry type "1" and records the current time in milliseconds as a
     * decimal string; for example, a count of 1234 becomes "1234".
     */
    private static void sendMessage(String targetId, String content, String msgType) {
        // Resolves LoginService through ARouter's path lookup to read the logged-in user, whose
        // numeric id becomes the entry's source id via String.valueOf.
        UserBase userBase = ((LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation()).getLoginResult().getUser();
        String userId = String.valueOf(userBase.getUserid());

        MessageEntry entry = new MessageEntry.Builder()
                .type("1")
                .msgType(msgType)
                .textContent(content)
                .sourceId(userId)
                .targetId(targetId)
                .build();

        TopicMessage message = new TopicMessage(entry);
        // The head photo and name on this message come from the logged-in user's own profile.
        message.setTargetHeadPhoto(userBase.getHeadphoto());
        message.setTargetUserName(userBase.getNickname());
        message.setSendStatus(TopicMessage.STATE_SENDING);
        message.setReadStatus(TopicMessage.READ_ISREAD);
        message.setTimestamp(String.valueOf(System.currentTimeMillis()));

        // handleSentMessage must run before sendEntry because the id given to ChatManager is read
        // from the message it returns.
        TopicMessage topicMessage = ChatMessagePresenter.handleSentMessage(message);
        ChatManager.getInstance()
                .sendEntry(entry, topicMessage.getId(), entry.getType(), true);
    }

    /**
     * Resends an existing message to targetId: type, message type and content are copied, while
     * sender, status and time are refreshed. The numeric type becomes a string by concatenation,
     * so 2 becomes "2".
     */
    public static void resendMessage(TopicMessage topicMessage, String targetId) {
        UserBase userBase = ((LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation()).getLoginResult().getUser();
        String userId = String.valueOf(userBase.getUserid());

        MessageEntry entry = new MessageEntry.Builder()
                .type("" + topicMessage.getType())
                .msgType(topicMessage.getMsgtype())
                .textContent(topicMessage.getContent())
                .sourceId(userId)
                .targetId(targetId)
                .build();

        TopicMessage newTopicMessage = new TopicMessage(entry);
        // The id is set to 0 before the presenter sees the copy, and the id actually sent comes
        // from the message handleSentMessage returns.
        newTopicMessage.setId(0L);
        newTopicMessage.setTargetHeadPhoto(userBase.getHeadphoto());
        newTopicMessage.setTargetUserName(userBase.getNickname());
        newTopicMessage.setSendStatus(TopicMessage.STATE_SENDING);
        newTopicMessage.setReadStatus(TopicMessage.READ_ISREAD);
        newTopicMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));

        // Load the target's user info if it is not cached yet
        if (!UserInfoCache.getInstance().isUserCached(targetId)) {
            // The second argument is null, and the send below runs without checking whether this
            // load finished.
            UserInfoCache.getInstance().loadUserInfo(targetId, null);
        }

        TopicMessage message = ChatMessagePresenter.handleSentMessage(newTopicMessage);
        ChatManager.getInstance()
                .sendEntry(entry, message.getId(), entry.getType(), true);


        // Once the send is handed off, a MessageIdList holding the new message's target id is
        // posted on LegacyRxBus for subscribers of that event type.
        MessageIdList messageIdList = new MessageIdList();
        messageIdList.addId(newTopicMessage.getTargetid());
        LegacyRxBus.getInstance().post(messageIdList);
    }
}
