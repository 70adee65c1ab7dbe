/*
 * Gives chat message views one object to act on the chat list through. It reads messages from a
 * ChatAdapter, copies text to the clipboard, sends TopicMessages and android Messages to the
 * adapter's handler, opens group pages and reports clicks on users. Instances come only from
 * Builder.build, which joins the builder's header and footer with the adapter. ChatAdapter builds
 * one in its constructor and hands it to every holder it creates. Many methods first check for a
 * null adapter and then do nothing or return null.
 */
package com.obtara.module.im.message.activity.presenter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParser;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.res.room.RoomState;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.activity.GroupInfoActivity;
import com.obtara.module.im.group.bean.GroupUserInfo;
import com.obtara.module.im.message.adapter.ChatAdapter;
import com.obtara.module.im.message.controller.UserInfoCache;
import com.obtara.module.im.message.models.UserBaseInfo;
import com.obtara.module.im.chat.FlagUtils;

import java.util.List;

/**
 * 消息操作表示器
 */

public class MessageActionPresenter {

    /**
     * Holds the header that checkBuilderText reads; ChatAdapter fills it with the chat's page type
     * and message id.
     */
    private Builder builder;
    /**
     * The adapter whose list, handler, activity and listeners the methods act on; when it is null,
     * most calls become no-ops.
     */
    private ChatAdapter adapter;
    /**
     * Returns the message at position from a copy of the adapter's list, or null when there is no
     * adapter, the list is empty or position is outside 0 to size-1; with 5 messages, position 5
     * gives null.
     */
    public TopicMessage getMessage(int position){
        if(adapter==null){
            return null;
        }
        List<TopicMessage> messages = adapter.getMessages();
        if(messages==null || messages.size()==0){
            return null;
        }
        if(position>=0 && position<messages.size()){
            return messages.get(position);
        }
        return null;
    }
    public void handleMessage(TopicMessage message){
        if(adapter==null){
            return;
        }

    }
    public boolean checkBuilderText(){
        return checkText(builder==null?"":builder.header);
    }

    /**
     * Forwarding depends only on the builder's header, which ChatAdapter sets to the chat's page
     * type.
     */
    public boolean canForward(){
        return checkBuilderText();
    }

    /**
     * Collects header and footer before the presenter exists; each setter returns the builder so
     * calls can be chained.
     */
    public static class Builder{
        private String header;
        private String footer;

        public Builder setHeader(String header) {
            this.header = header;
            return this;
        }

        public Builder setFooter(String footer) {
            this.footer = footer;
            return this;
        }
        /**
         * The only way to create a presenter, since the constructor is private; the builder object
         * itself is kept, so later setter calls on it change what checkBuilderText sees.
         */
        public MessageActionPresenter build(ChatAdapter adapter){
            return new MessageActionPresenter(this,adapter);
        }
    }
    private MessageActionPresenter(Builder builder,ChatAdapter adapter) {
        new JsonParser();
        this.builder = builder;
        this.adapter = adapter;
    }
    /**
     * Passes the click position on, so the adapter can ask its listener for more messages when the
     * last item is clicked.
     */
    public void onItemClick(int position){
        if(this.adapter==null){
            return;
        }
        this.adapter.checkLoadMore(position);
    }
    /**
     * Hands the message to ChatAdapter.postMessage, which wraps it in a handler Message with a
     * fixed what code; a null message is dropped there.
     */
    public void sendMessage(TopicMessage message){
        if(adapter==null){
            return;
        }
        adapter.postMessage(message);
    }

    public ChatAdapter getAdapter() {
        return adapter;
    }

    /**
     * The activity that built the adapter, or null without an adapter; copyMessage and openChat
     * depend on it.
     */
    public Activity getActivity() {
        return adapter!=null?adapter.activity:null;
    }

    public boolean checkText(String text) {
        return FlagUtils.isZero(text);
    }

    /**
     * Stores the emoji code and icon through the shared EmotionManager instance.
     */
    public void recordEmoji(String code, String icon) {
        EmotionManager.getInstance().addLikeEmotion(code, icon);
    }

    /**
     * Puts the message's content text on the system clipboard; does nothing for a null message or
     * when no activity is reachable.
     */
    public void copyMessage(TopicMessage message) {
        if (message == null)
            return;

        Activity activity = getActivity();
        if (activity == null)
            return;

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(message.getContent());
    }
    /**
     * Builds a handler Message with what as its code and the message as obj, then queues it on the
     * adapter's handler; without an adapter or handler nothing is sent.
     */
    public void sendMessageWhat(int what, TopicMessage message) {
        if (adapter == null || adapter.handler == null)
            return;

        adapter.handler.sendMessage(adapter.handler.obtainMessage(what, message));
    }
    public void postMessage(Message message) {
        if (adapter == null || adapter.handler == null)
            return;

        adapter.handler.sendMessage(message);
    }
    /**
     * Opens a group from a message (an invitation): a visitor gets the group's profile, a member
     * its chat.
     */
    public void openChat(String groupId, String groupName) {
        // The login service is found by its router path; its user id names the member whose role
        // in the group is requested.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        ServiceLocator.getInstance().getService(ImApi.class).getGroupMemberInfo(groupId, loginService.getUserId())
                .subscribe(new ToastingSubscriber<GroupUserInfo>() {
                    @Override
                    public void onNext(GroupUserInfo userInfo) {
                        // Runs the subscriber's own onNext first, then routes on the returned
                        // role.
                        super.onNext(userInfo);
                        if (RoomState.getInstance().isPkOn()) {
                            RoomState.getInstance().setKtvOn(true);
                        }
                        // Only the visitor role gets the group profile; every other role opens the
                        // chat page with the group id as userid and page type 0. getActivity is
                        // read when the reply arrives, not when openChat was called.
                        if (userInfo.getRole() == GroupRole.visitor.getValue()) {
                            GroupInfoActivity.show(getActivity(), groupId);
                        } else {
                            ARouter.getInstance().build("/chat/chatActivity").withString("userid", groupId).withString("pageType", "0").navigation(getActivity());
                        }
                    }
                });
    }

    /**
     * Passes a click to the adapter's listener only for messages from someone else whose info is
     * already in UserInfoCache; own messages and uncached senders are ignored. message is read
     * only after the adapter and listener checks, so a null message passes quietly when either is
     * missing.
     */
    public void onUserClick(View v, TopicMessage message) {
        if (adapter != null &&
            adapter.userClickListener != null &&
                !message.isMeSend() && UserInfoCache.getInstance().isUserCached(message.getSourceid())) {
            // The cached entry supplies the id and nickname handed to the listener.
            UserBaseInfo model = UserInfoCache.getInstance().queryUserInfo(message.getSourceid());
            adapter.userClickListener.onUserClick(model.getUserid(), model.getUserNickname());
        }
    }

}
