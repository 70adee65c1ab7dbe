/*
 * Chat presenter for a family conversation that adds family-specific handling to
 * ChatMessagePresenter. onChatRequestEvent keeps only command messages addressed to the current
 * conversation and branches on the JSON cmdtype field. exitGroupChat and leaveFamilyChat both
 * build a "/gid/<id>" topic and pass it to the IM service and ChatManager. onRoomAction fetches
 * member roles and records the fetch time in a static map shared by all instances. fillSenderInfo
 * stores an incoming TopicMessage as a FamilyMessage and returns what the DAO saved.
 */
package com.obtara.module.im.message.controller;

import android.os.Handler;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.downloader.taskqueue.Task2;
import com.obtara.common.sdk.downloader.taskqueue.TaskDispatcher;
import com.obtara.common.sdk.downloader.taskqueue.TaskError;
import com.obtara.common.sdk.downloader.taskqueue.TaskExecutor;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.model.TopicEnvelope;
import com.obtara.module.im.host.ViewReference;
import com.obtara.module.im.group.bean.GroupMemberRole;
import com.obtara.module.im.im.ChatManager;
import com.obtara.module.im.im.ImManager;
import com.obtara.module.im.message.db.BaseDao;
import com.obtara.module.im.message.models.FamilyMessage;
import com.obtara.module.im.message.roomchat.ChatView;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 公会的消息处理。走单独的topic
 */
public class FamilyMessageHandler extends ChatMessagePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every handler instance and keyed by conversation id. Each value is the
     * System.currentTimeMillis() of the last successful role fetch, and the map has an initial
     * capacity of 10.
     */
    private static ConcurrentMap<String, Long> refreshTimes = new ConcurrentHashMap<>(10);

    public FamilyMessageHandler(ViewReference<ChatView> viewRef, String chatTgtId, Handler handler) {
        super(viewRef, chatTgtId, handler);
    }

    @Override
    public void onChatRequestEvent(TopicEnvelope cmd) {
        // As in the other classes, a supported hot patch replaces the body and the method returns
        // early.
        if (PatchProxy.proxy(new Object[]{cmd}, this, changeQuickRedirect, false, 17332, new Class[]{TopicEnvelope.class}, Void.TYPE).isSupported) {
            return;
        }
        TopicMessage message = cmd.getMessage();
        String content = message.getContent();


        // StringUtils.isEmpty is true for both null and "", so such messages are dropped before
        // any JSON parsing.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        // Commands for other conversations are ignored. getTargetid() must be non-null, or this
        // line throws.
        if (!message.getTargetid().equals(conversationId)) {
            return;
        }
        JsonParser parser = new JsonParser();
        // The content must be a JSON object, or Gson throws. getAsJsonObject("data") yields null
        // when the key is absent, and dataJson is only dereferenced in the addfamilymember and
        // announcementpublished branches.
        JsonObject contentJson = parser.parse(content).getAsJsonObject();
        JsonObject dataJson = contentJson.getAsJsonObject("data");

        // A missing cmdtype makes get() return null, and this line then throws a
        // NullPointerException.
        String actionType = contentJson.get("cmdtype").getAsString();

        // Each view-bound branch fetches the view first and returns when it is no longer alive, so
        // no work reaches a torn-down screen.
        if (actionType.equals("showmsg")) {
            ChatView view = viewRef.getRef();
            if (!viewRef.isAlive(view)) {
                return;
            }

        } else if (actionType.equals("endrecruit")) {
            ChatView view = viewRef.getRef();
            if (!viewRef.isAlive(view)) {
                return;
            }

        } else if (actionType.equals("joinfamilychat") || actionType.equals("exitfamilychat") || actionType.equals("kickout")) {

        } else if (actionType.equals("addfamilymember")) {
            ChatView view = viewRef.getRef();
            if (!viewRef.isAlive(view)) {
                return;
            }
            // data.userid must be present and numeric, or getAsInt throws.
            int userId = dataJson.get("userid").getAsInt();

        } else if (actionType.equals("announcementpublished")) {
            ChatView view = viewRef.getRef();
            if (!viewRef.isAlive(view)) {
                return;
            }
            // Both announcement and userid must be present in data, or get() returns null and the
            // call throws.
            String announcement = dataJson.get("announcement").getAsString();
            String userId = dataJson.get("userid").getAsString();

        }
    }


    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17329, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRefresh();
    }

    /**
     * The TopicMessage is wrapped in a FamilyMessage and saved through BaseDao, and whatever save
     * returns is cast back to FamilyMessage.
     */
    public static FamilyMessage fillSenderInfo(TopicMessage message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 17331, new Class[]{TopicMessage.class}, FamilyMessage.class);
        if (result.isSupported) {
            return (FamilyMessage) result.result;
        }
        return (FamilyMessage) new BaseDao<>(FamilyMessage.class).save(new FamilyMessage(message));
    }

    public void exitGroupChat(String gid) {
        if (PatchProxy.proxy(new Object[]{gid}, this, changeQuickRedirect, false, 17327, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // For example, gid "42" gives the topic "/gid/42".
        String topic = "/gid/" + gid;
        String[] topics = new String[]{topic};
        ImManager imService = ChatManager.getInstance().getImService();
        if (imService != null) {
            // The topic update is sent only while an IM service exists; otherwise it is skipped
            // without error.
            imService.sendTopicUpdate(topics);
        }

        // The chain assumes a login result is present. Only a null user is handled, by returning
        // early.
        UserBase userBase = ((LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation()).getLoginResult().getUser();
        if (userBase == null) {
            return;
        }
        String uid = String.valueOf(userBase.getUserid());
    }

    public void leaveFamilyChat(final String gid) {
        if (PatchProxy.proxy(new Object[]{gid}, this, changeQuickRedirect, false, 17328, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Uses the same "/gid/<id>" topic format as exitGroupChat.
        String topic = "/gid/" + gid;
        String[] topics = new String[]{topic};
        ImManager imService = ChatManager.getInstance().getImService();
        if (imService != null) {
            imService.forwardRequest(topics);
        }

        // The message state is set for the topic before the topic is passed to subscribeTopics on
        // ChatManager.
        ChatManager.getInstance().setMessageState(topic, true);
        ChatManager.getInstance().subscribeTopics(new String[]{topic});

        // 延迟删除本地该群的消息
        TaskDispatcher.getInstance().submit(new TaskExecutor() {

            @Override
            public void execute(Task2 task) throws TaskError {
                if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 17336, new Class[]{Task2.class}, Void.TYPE).isSupported) {
                    return;
                }
                // gid is captured as final for the task. String.valueOf returns it unchanged, or
                // the text "null" if gid is null.
                new BaseDao<>(FamilyMessage.class).deleteFamilyByTargetId(String.valueOf(gid));
            }

            @Override
            public void cancel() {
            }
        }, 1000L);
    }

    /**
     * 拉取当前群的成员角色
     */
    public void onRoomAction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17326, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // With no stored entry lastTime stays 0, so the first call for a conversation always
        // passes the check below.
        long lastTime = 0;
        if (refreshTimes.containsKey(conversationId)) {
            lastTime = refreshTimes.get(conversationId);
        }
        final long now = System.currentTimeMillis();
        // The check passes whenever now is not earlier than the stored time. For example, lastTime
        // 0 or any earlier fetch lets the request go out.
        if (now - lastTime >= 0) {
            ServiceLocator.getInstance().getService(ImApi.class)
                    .getGroupMemberRoles(conversationId)
                    .a(new ToastingSubscriber() {
                        @Override
                        public void onError(Throwable e) {
                            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 17333, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            super.onError(e);
                        }

                        @Override
                        public void onNext(Object groupDetailBean) {
                            if (PatchProxy.proxy(new Object[]{groupDetailBean}, this, changeQuickRedirect, false, 17335, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The raw item is cast to GroupMemberRole and handled in onRole.
                            onRole((GroupMemberRole) groupDetailBean);
                        }

                        public void onRole(GroupMemberRole groupDetailBean) {
                            if (PatchProxy.proxy(new Object[]{groupDetailBean}, this, changeQuickRedirect, false, 17334, new Class[]{GroupMemberRole.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The base subscriber handles the item first. The fetch time is
                            // recorded only on success, so a failed request leaves the previous
                            // time in refreshTimes.
                            super.onNext(groupDetailBean);
                            refreshTimes.put(conversationId, now);

                            // The conversation id is paired with the fetched roles and passed to
                            // saveGroupMemberRole.
                            saveGroupMemberRole(conversationId, groupDetailBean);

                        }


                    });
        }
    }


    @Override
    public void unsubscribeAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.unsubscribeAll();
    }
}
