/*
 * Turns share requests into outgoing chat messages. Each public sender reads fields from a Bundle
 * by string key and fills a chat message model. It then serializes the model to a string with the
 * matching model class and passes it to sendMessage with a type such as moment, usercard, text,
 * topic or userwork. The four-argument sendMessage looks up the logged-in user through ARouter and
 * builds a MessageEntry of type "1". It wraps that entry in a TopicMessage marked sending and
 * read, stores it through ChatMessagePresenter and hands the stored id to ChatManager.
 * resendMessage rebuilds an entry from an old message and also posts a StringCollector on the
 * event bus.
 */
package com.obtara.module.im.host;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.event.RxEventBus;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.connection.ChatManager;
import com.obtara.module.im.message.controller.ChatMessagePresenter;
import com.obtara.module.im.message.controller.UserInfoCache;
import com.obtara.module.im.message.models.ChatDynamicMessage;
import com.obtara.module.im.message.models.ChatTopicMessage;
import com.obtara.module.im.message.models.ChatUserMessage;
import com.obtara.module.im.message.models.ChatWorkMessage;
import com.obtara.module.im.message.models.MessageDynamicModel;
import com.obtara.module.im.message.models.MessageGroupInviteModel;
import com.obtara.module.im.message.models.MessagePersonWorkModel;
import com.obtara.module.im.message.models.MessageProfileModel;
import com.obtara.module.im.message.models.MessageTopicModel;
import com.obtara.module.im.model.StringCollector;

import java.util.List;

/**
 * 消息分享
 */
public class MessageSender {

    /**
     * Robust redirect shared by every method here; while no patch is set, each PatchProxy check
     * reports unsupported and the original body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 分享动态
     */
    public static void sendDynamic(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 17898, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Keys are case-sensitive and mixed: targetId and userId are camel-case, the rest
        // lower-case. A missing key gives null for the strings and 0 for isprivate.
        String targetId = bundle.getString("targetId");
        String workId = bundle.getString("workid");
        String nickName = bundle.getString("nickname");
        String headPhoto = bundle.getString("headphoto");
        String shareText = bundle.getString("text");
        String referWorkId = bundle.getString("referworkId");
        String coverUrl = bundle.getString("workcover");
        String workName = bundle.getString("workname");
        String authorName = bundle.getString("authorname");
        String userId = bundle.getString("userId");
        int isPrivate = bundle.getInt("isprivate");

        // The images extra is read as a raw List; a missing key passes null on to setImages, and a
        // different serializable type makes the cast throw.
        List images = (List) bundle.getSerializable("images");

        ChatDynamicMessage dynamicMessage = new ChatDynamicMessage();
        dynamicMessage.setWorkId(workId);
        dynamicMessage.setNickname(nickName);
        dynamicMessage.setText(shareText);
        dynamicMessage.setHeadphoto(headPhoto);
        dynamicMessage.setReferworkId(referWorkId);
        dynamicMessage.setWorkcover(coverUrl);
        dynamicMessage.setWorkname(workName);
        dynamicMessage.setAuthorname(authorName);
        dynamicMessage.setImages(images);
        dynamicMessage.setUserid(userId);
        dynamicMessage.setIsPrivate(isPrivate);
        // The model class turns the message into the string that becomes the entry's text content,
        // sent as type moment.
        String jsonStr = com.obtara.module.im.message.models.MessageDynamicModel.dynamicMessageToString(dynamicMessage);
        sendMessage(targetId, jsonStr, "moment");
    }

    /**
     * 分享名片
     */
    public static void sendUserCard(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 17895, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike sendDynamic, the user id here comes from the lower-case key userid.
        String userId = bundle.getString("userid");
        String headPhoto = bundle.getString("headphoto");
        String nickName = bundle.getString("nickname");
        String uniqId = bundle.getString("uniqid");
        String signature = bundle.getString("signature");
        String targetId = bundle.getString("targetId");

        ChatUserMessage userMessage = new ChatUserMessage();
        userMessage.setSignature(signature);
        userMessage.setUniqid(uniqId);
        userMessage.setNickname(nickName);
        userMessage.setUserid(userId);
        userMessage.setHeadphoto(headPhoto);
        // Only the five profile fields are carried, sent as type usercard.
        String jsonStr = MessageProfileModel.cardMessageToString(userMessage);
        sendMessage(targetId, jsonStr, "usercard");
    }

    /**
     * 分享文本
     */
    public static void sendText(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 17896, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Plain text is sent as given, with no model serialization; a null content is passed
        // straight through.
        String targetUserId = bundle.getString("targetId");
        String content = bundle.getString("content");
        sendMessage(targetUserId, content, "text");
    }

    /**
     * 分享话题
     */
    public static void sendTopic(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 17897, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        String targetId = bundle.getString("targetId");
        String topicName = bundle.getString("topicname");

        ChatTopicMessage topicMessage = new ChatTopicMessage();
        topicMessage.setTopicName(topicName);
        // Only the topic name is set before serializing with the true argument; it is sent as type
        // topic.
        String jsonStr = MessageTopicModel.topicMessageToString(topicMessage, true);
        sendMessage(targetId, jsonStr, "topic");
    }

    /**
     * 分享用户作品
     */
    public static void sendWork(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 17894, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Absent keys become null fields on the work message; nothing here is checked before
        // sending.
        String workId = bundle.getString("workid");
        String songName = bundle.getString("songname");
        String userName = bundle.getString("username");
        String workTitle = bundle.getString("worktitle");
        String picUrl = bundle.getString("cover");
        String targetId = bundle.getString("targetId");
        String headPhoto = bundle.getString("headphoto");
        String partnerPhoto = bundle.getString("partnerphoto");
        String partnerName = bundle.getString("partnername");

        ChatWorkMessage workMessage = new ChatWorkMessage();
        workMessage.setWorkid(workId);
        workMessage.setUsername(userName);
        workMessage.setSongname(songName);
        workMessage.setWorktitle(workTitle);
        workMessage.setCover(picUrl);
        workMessage.setHeadphoto(headPhoto);
        workMessage.setPartnerPhoto(partnerPhoto);
        workMessage.setPartnerName(partnerName);
        // Serialized with the same true argument as sendTopic and sent as type userwork.
        String jsonStr = MessagePersonWorkModel.workMessageToString(workMessage, true);
        sendMessage(targetId, jsonStr, "userwork");
    }


    /**
     * 发送消息
     *
     * @param targetId 目标id
     * @param content 消息的文本内容
     * @param msgType 消息类型
     */
    private static void sendMessage(String targetId, String content, String msgType) {
        // All five share methods come through here, so they all send with isSingle true; only
        // sendGroupInvite calls the four-argument overload directly, with false.
        if (PatchProxy.proxy(new Object[]{targetId, content, msgType}, null, changeQuickRedirect, true, 17899, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        sendMessage(targetId, content, msgType, true);
    }

    /**
     * 构建并发送消息
     *
     * @param targetId 目标id
     * @param content 消息的文本内容
     * @param msgType 消息类型
     * @param isSingle 传给 {@link ChatManager} 发送请求的标志
     */
    private static void sendMessage(String targetId, String content, String msgType, boolean isSingle) {
        // The boolean is boxed as a Byte of 1 or 0 in the patch argument array, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{targetId, content, msgType, new Byte(isSingle ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17900, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //构建消息体
        UserBase base = ((LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation()).getLoginResult().getUser();

        // String.valueOf gives the source id, so a numeric user id of 1024 becomes "1024".
        String sourceId = String.valueOf(base.getUserid());

        // Type "1" is fixed for every new share; resendMessage reuses the old message's type
        // instead.
        MessageEntry entry = new MessageEntry.Builder()
                .type("1")
                .msgType(msgType)
                .textContent(content)
                .sourceId(sourceId)
                .targetId(targetId)
                .build();
        TopicMessage outMessage = new TopicMessage(entry);
        // The local copy's target head photo and name are filled from the logged-in user's own
        // profile.
        outMessage.setTargetHeadPhoto(base.getHeadphoto());
        outMessage.setTargetUserName(base.getNickname());
        // The send and read states are set before handleSentMessage, so the stored copy carries
        // them.
        outMessage.setSendStatus(TopicMessage.STATE_SENDING);
        outMessage.setReadStatus(TopicMessage.READ_ISREAD);

        // Epoch milliseconds from the system clock, kept as a string.
        outMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));

        // The message is stored first so that the stored copy's id can be handed to ChatManager
        // together with the entry.
        TopicMessage savedMessage = ChatMessagePresenter.handleSentMessage(outMessage);

        // 发送消息
        ChatManager.getInstance().sendEntry(entry, savedMessage.getId(),
                entry.getType(), isSingle);
    }

    /**
     * 重新发送消息
     *
     * @param oldMessage 要重发的消息
     * @param targetId 目标id
     */
    public static void resendMessage(TopicMessage oldMessage, String targetId) {
        if (PatchProxy.proxy(new Object[]{oldMessage, targetId}, null, changeQuickRedirect, true, 17901, new Class[]{TopicMessage.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        UserBase base = ((LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation()).getLoginResult().getUser();

        // Only type, message type and content come from the old message. Source, target, sender
        // details, states and timestamp are filled fresh, and the old type is converted to its
        // string form.
        String sourceId = String.valueOf(base.getUserid());

        //构建消息体
        MessageEntry entry = new MessageEntry.Builder()
                .type("" +  oldMessage.getType())
                .msgType(oldMessage.getMsgtype())
                .textContent(oldMessage.getContent())
                .sourceId(sourceId)
                .targetId(targetId)
                .build();
        TopicMessage outMessage = new TopicMessage(entry);
        // The id is reset to 0 before storage; the id used for sending is read back from the
        // stored copy.
        outMessage.setId(0L);
        outMessage.setTargetHeadPhoto(base.getHeadphoto());
        outMessage.setTargetUserName(base.getNickname());
        outMessage.setSendStatus(TopicMessage.STATE_SENDING);
        outMessage.setReadStatus(TopicMessage.READ_ISREAD);

        outMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));

        // 未缓存时拉取目标用户信息
        if (!UserInfoCache.getInstance().isUserCached(targetId)) {
            UserInfoCache.getInstance().fetchUserInfo(targetId, null);
        }

        // As in sendMessage, storage comes first so its id reaches ChatManager. The resend always
        // passes true as the single flag, whatever the original message was.
        TopicMessage savedMessage = ChatMessagePresenter.handleSentMessage(outMessage);

        // 发送消息
        ChatManager.getInstance().sendEntry(entry, savedMessage.getId(),
                entry.getType(), true);

        // 通知更新列表
        StringCollector collector = new StringCollector();
        // The collector holds the new copy's target id; posting it on RxEventBus tells subscribers
        // to StringCollector events which target changed.
        collector.addItem(outMessage.getTargetid());
        RxEventBus.getInstance().post(collector);
    }

    /**
     * 发送群邀请
     *
     * @param groupId 群id
     * @param groupName 群名称
     * @param groupHead 群头像
     * @param content 邀请内容
     * @param targetId 接收方id
     */
    public static void sendGroupInvite(String groupId, String groupName, String groupHead, String content, String targetId) {
        if (PatchProxy.proxy(new Object[]{groupId, groupName, groupHead, content, targetId}, null, changeQuickRedirect, true, 17902, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        MessageGroupInviteModel model = new MessageGroupInviteModel();
        model.setAvatar(groupHead);
        model.setGroupId(groupId);
        model.setName(groupName);
        model.setContent(content);
        // The only sender that passes false as the single flag to ChatManager.
        sendMessage(targetId,  MessageGroupInviteModel.topicMessageToString(model), "groupinvite", false);
    }

}
