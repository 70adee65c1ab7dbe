/*
 * Connects a chat list adapter to the rest of the chat screen. It reads messages from the
 * adapter's list, forwards voice actions to the adapter's voice controller, posts Message objects
 * to the adapter's Handler, and reaches the adapter's activity, fragment and group detail.
 * Settings come from a MessagePresenterBuilder, which the presenter keeps by reference rather than
 * copying, so the builder's group id, user id and ChatMessageHandler are read at call time. Most
 * public methods first ask PatchProxy whether the call is redirected and return the proxy's result
 * if so. Deleting goes through a confirm dialog and then the ChatMessageHandler, reporting gathers
 * nearby messages into ReportBeans for ClawService, and opening a chat picks a screen from the
 * caller's group role.
 */
package com.obtara.module.im.message.activity.presenter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.res.room.RoomState;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.chat.FlagUtils;
import com.obtara.module.im.group.activity.GroupInfoActivity;
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.group.bean.GroupUserInfo;
import com.obtara.module.im.message.adapter.ChatAdapter;
import com.obtara.module.im.message.adapter.holder.MessageVoiceHolder;
import com.obtara.module.im.message.bean.ReportBean;
import com.obtara.module.im.message.controller.ChatMessageHandler;
import com.obtara.module.im.message.controller.MessageVoiceController;
import com.obtara.module.im.message.controller.MessageVoiceController.PlayState;
import com.obtara.module.im.message.controller.UserInfoCache;
import com.obtara.module.im.message.db.MessageDaoFactory;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.models.FamilyUserLevel;
import com.obtara.module.im.message.models.MessageVoiceModel;
import com.obtara.module.im.message.models.UserBaseInfo;
import com.obtara.module.im.message.roomchat.RoomPrivateChatFragment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessagePresenter {
    /**
     * Static redirect target handed to the PatchProxy.proxy calls in this class and in both dialog
     * listeners; GroupUserInfoSubscriber and the builder each have their own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ChatAdapter adapter;
    /**
     * Held by reference, so setter calls made on the builder after build still change what this
     * presenter sees.
     */
    private MessagePresenterBuilder config;

    /**
     * Returns null when the adapter or list is null, the list is empty, or the position is outside
     * 0..size-1; e.g. with 5 messages, positions 0 to 4 return a message, while 5 or -1 return
     * null.
     */
    public TopicMessage getMessage(int postiton) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(postiton)}, this, changeQuickRedirect, false, 16955, new Class[]{Integer.TYPE}, TopicMessage.class);
        if (proxy.isSupported) {
            return (TopicMessage) proxy.result;
        }
        ChatAdapter chatAdpater = this.adapter;
        if (chatAdpater == null) {
            return null;
        }
        List<TopicMessage> messages = chatAdpater.getMessages();
        if (messages == null || messages.size() == 0 || postiton < 0 || postiton >= messages.size()) {
            return null;
        }
        return messages.get(postiton);
    }

    /**
     * Unless redirected, the answer comes entirely from FlagUtils.isZero on the given id.
     */
    public boolean isValidUserId(String sourceid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sourceid}, this, changeQuickRedirect, false, 16963, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return FlagUtils.isZero(sourceid);
    }

    /**
     * Does nothing without an adapter; otherwise the adapter's postMessage takes the message.
     */
    public void addMessage(TopicMessage topicMessage) {
        if (PatchProxy.proxy(new Object[]{topicMessage}, this, changeQuickRedirect, false, 16973, new Class[]{TopicMessage.class}, Void.TYPE).isSupported || this.adapter == null) {
            return;
        }
        this.adapter.postMessage(topicMessage);
    }

    /**
     * No redirect check here; returns null when there is no adapter.
     */
    public RoomPrivateChatFragment getFragment() {
        if (this.adapter != null) {
            return this.adapter.roomChatFragment;
        }
        return null;
    }

    /**
     * Private, so instances come only from MessagePresenterBuilder.build; the builder and adapter
     * are stored as given.
     */
    private MessagePresenter(MessagePresenterBuilder builder, ChatAdapter chatAdapter) {
        new JsonParser();
        this.config = builder;
        this.adapter = chatAdapter;
    }

    /**
     * Gathers up to 29 messages around the reported one into ReportBeans and opens ClawService's
     * auth page aimed at the group leader. Returns early without an adapter or with a null or
     * empty message list.
     */
    public void reportMessages(TopicMessage topicMessage) {
        if (PatchProxy.proxy(new Object[]{topicMessage}, this, changeQuickRedirect, false, 16967, new Class[]{TopicMessage.class}, Void.TYPE).isSupported || this.adapter == null) {
            return;
        }
        ClawService service = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();
        List<TopicMessage> messages = this.adapter.getMessages();
        if (messages == null || messages.size() == 0) {
            return;
        }
        // Collect the reported message together with the messages around it
        int indexOf = this.adapter.getMessages().indexOf(topicMessage);
        ArrayList arrayList = new ArrayList();
        // Forward pass covers indexOf+1 through indexOf+14 and skips indices past the end; e.g.
        // indexOf 3 in a 10-message list adds indices 4 through 9.
        int i = indexOf + 1;
        for (int next = i; next < indexOf + 15; next++) {
            if (next <= this.adapter.getMessages().size() - 1) {
                buildReport(arrayList, null, next);
            }
        }
        // Backward pass starts at the reported message itself and runs down to indexOf-14,
        // skipping negatives; with indexOf 3 it adds 3, 2, 1 and 0, so the list holds later
        // messages in ascending order, then the reported and earlier ones in descending order.
        for (int previous = indexOf; previous > indexOf - 15; previous--) {
            if (previous >= 0) {
                buildReport(arrayList, null, previous);
            }
        }
        try {
            // Queries FamilyUserLevel rows whose familyid is the builder's groupId and whose level
            // is the leader role value; the uid of the first row becomes the target passed to
            // openAuthPage.
            List query = UserMessageOpenHelper.getInstance(getActivity()).getFamilyUserLevelDao().queryBuilder().where().eq("familyid", this.config.groupId).and().eq("level", GroupRole.leader.getValue()).query();
            // The auth page opens only when at least one bean was built; the beans go as a JSON
            // array string, with the reported msgid as dataid and the group id in the extra map.
            if (CommonUtils.isNotEmpty(arrayList)) {
                HashMap hashMap = new HashMap();
                hashMap.put("dataid", topicMessage.getMsgid());
                hashMap.put("groupid", this.config.groupId);
                service.openAuthPage(getActivity(), ((FamilyUserLevel) query.get(0)).getUid(), JSON.toJSONString(arrayList), 12, hashMap);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * No redirect check; returns null without an adapter. Dialogs, clipboard access, reporting and
     * navigation all get their activity from here.
     */
    public Activity getActivity() {
        ChatAdapter chatAdpater = this.adapter;
        if (chatAdpater != null) {
            return chatAdpater.activity;
        }
        return null;
    }

    /**
     * Delegates to the adapter's getGroupDetail; returns null without an adapter.
     */
    public GroupDetailBean getGroupDetail() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16986, new Class[0], GroupDetailBean.class);
        if (proxy.isSupported) {
            return (GroupDetailBean) proxy.result;
        }
        ChatAdapter chatAdpater = this.adapter;
        if (chatAdpater != null) {
            return chatAdpater.getGroupDetail();
        }
        return null;
    }

    /**
     * Looks up the playback state for this voice id through the adapter's MessageVoiceController;
     * returns null when either the adapter or the controller is missing.
     */
    public PlayState findVoiceItem(long id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 16956, new Class[]{Long.TYPE}, PlayState.class);
        if (proxy.isSupported) {
            return (PlayState) proxy.result;
        }
        ChatAdapter chatAdpater = this.adapter;
        if (chatAdpater != null) {
            MessageVoiceController controller = chatAdpater.messageController;
            if (controller != null) {
                return controller.getPlayState(id);
            }
        }
        return null;
    }

    /**
     * Hands the voice to the controller's selectVoice; the call is ignored when the adapter or the
     * controller is missing.
     */
    public void playVoice(MessageVoiceModel voiceItem) {
        if (PatchProxy.proxy(new Object[]{voiceItem}, this, changeQuickRedirect, false, 16957, new Class[]{MessageVoiceModel.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatAdapter chatAdpater = this.adapter;
        if (chatAdpater != null) {
            MessageVoiceController controller = chatAdpater.messageController;
            if (controller != null) {
                controller.selectVoice(voiceItem);
            }
        }
    }

    /**
     * Lets the voice controller update the holder's display for a click on v; does nothing without
     * an adapter or controller.
     */
    public void onVoiceClick(MessageVoiceHolder voiceHolder, View v) {
        if (PatchProxy.proxy(new Object[]{voiceHolder, v}, this, changeQuickRedirect, false, 16958, new Class[]{MessageVoiceHolder.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatAdapter chatAdpater = this.adapter;
        if (chatAdpater != null) {
            MessageVoiceController controller = chatAdpater.messageController;
            if (controller != null) {
                controller.showVoiceStatus(voiceHolder, v);
            }
        }
    }

    /**
     * True only when the voice controller reports an existing file for this id; false without an
     * adapter or controller.
     */
    public boolean checkMessageId(String id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 16961, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ChatAdapter chatAdpater = this.adapter;
        if (chatAdpater != null) {
            MessageVoiceController controller = chatAdpater.messageController;
            if (controller != null) {
                return controller.isFileExists(id);
            }
        }
        return false;
    }

    /**
     * Checks the builder's userId with isValidUserId; when there is no builder, the empty string
     * is checked instead.
     */
    public boolean isFamilyValid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16962, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        MessagePresenterBuilder builder = this.config;
        String str = "";
        if (builder != null) {
            str = builder.userId;
        }
        return isValidUserId(str);
    }

    /**
     * Only shows a confirm/cancel dialog; removal happens in DeleteConfirmListener when confirm is
     * pressed, and cancel just dismisses the dialog.
     */
    public void deleteMessage(TopicMessage msg, int p) {
        if (PatchProxy.proxy(new Object[]{msg, new Integer(p)}, this, changeQuickRedirect, false, 16966, new Class[]{TopicMessage.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.showConfirmCancelDialog(getActivity(), "", "", new DeleteConfirmListener(msg, p), new DismissListener());
    }

    /**
     * Carries the message and its list position from deleteMessage into the confirm click.
     */
    private class DeleteConfirmListener implements DialogInterface.OnClickListener {
        final TopicMessage msg;
        final int position;

        DeleteConfirmListener(TopicMessage topicMessage, int p) {
            this.msg = topicMessage;
            this.position = p;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Each exit path, the redirected one included, reports the click to
            // SensorsDataAutoTrackHelper.
            if (PatchProxy.proxy(new Object[]{this.msg, new Integer(this.position), dialog, new Integer(which)}, MessagePresenter.this, MessagePresenter.changeQuickRedirect, false, 16988, new Class[]{TopicMessage.class, Integer.TYPE, DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }
            dialog.dismiss();
            // For content types 1, 4, 8, 10 and 23, the voice controller stops and then pauses
            // playback for this message id before the status change goes through.
            int contentType = TopicMessage.getContentType(this.msg);
            if (contentType == 1 || contentType == 4 || contentType == 8 || contentType == 10 || contentType == 23) {
                MessagePresenter.this.adapter.messageController.stopVoice(this.msg.getId());
                MessagePresenter.this.adapter.messageController.pauseVoice(this.msg.getId());
            }
            // Looks up the message named by getLastId in the DAO for type "0"; if it exists and
            // its type is undo, the im_undo_fail_tip toast is shown and the ChatMessageHandler is
            // not called.
            TopicMessage message = MessageDaoFactory.getDaoByType("0").findById(this.msg.getLastId());
            if (message != null && message.getMsgtype().equals("undo")) {
                ToastUtils.show(ResourceUtils.getString3(R.string.im_undo_fail_tip));
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }
            // Otherwise the ChatMessageHandler from the builder receives the message and its
            // position.
            MessagePresenter.this.config.controller.onMessageStatus(this.msg, this.position);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    }

    /**
     * Cancel handler: dismisses the dialog and records the click; its proxy call passes a null
     * target with the static flag set.
     */
    private class DismissListener implements DialogInterface.OnClickListener {

        DismissListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, null, MessagePresenter.changeQuickRedirect, true, 16987, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    }

    /**
     * Passes the position to the adapter's onPositionBound; does nothing without an adapter.
     */
    public void scrollTo(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16978, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || this.adapter == null) {
            return;
        }
        this.adapter.onPositionBound(position);
    }

    /**
     * Gives the same answer as isFamilyValid unless redirected.
     */
    public boolean isChatEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16979, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return isFamilyValid();
    }

    /**
     * Returns the adapter as stored, which may be null; no redirect check.
     */
    public ChatAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Turns the message at index p, which must be a valid index, into a ReportBean and appends it
     * to the list. The three known types replace info; for any other type, info is added only if
     * the caller passed a non-null one. reportMessages always passes null, so other types add
     * nothing there.
     */
    public void buildReport(List<ReportBean> reportBeanlList, ReportBean info, int p) {
        Object[] objArr = {reportBeanlList, info, new Integer(p)};
        int typeIndex = -1;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 16968, new Class[]{List.class, ReportBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TopicMessage topicMessage = this.adapter.getMessages().get(p);
        String chatType = topicMessage.getMsgtype();
        // Each hash case is confirmed with equals, mapping text to 0, chatImage to 1 and voice to
        // 2; any other type keeps -1.
        switch (chatType.hashCode()) {
            case 3556653:
                if (chatType.equals("text")) {
                    typeIndex = 0;
                }
                break;
            case 112386354:
                if (chatType.equals("voice")) {
                    typeIndex = 2;
                }
                break;
            case 1599569123:
                if (chatType.equals("chatImage")) {
                    typeIndex = 1;
                }
                break;
            default:
                break;
        }
        if (typeIndex != 0) {
            if (typeIndex != 1) {
                if (typeIndex == 2) {
                    // Voice beans take voice_url from the JSON content.
                    JSONObject jSONObject = JSON.parseObject(topicMessage.getContent());
                    // Every branch drops the last three characters of the timestamp, e.g.
                    // "1234567890123" becomes "1234567890", so the timestamp needs at least three
                    // characters.
                    String substring = topicMessage.getTimestamp();
                    info = new ReportBean(substring.substring(0, substring.length() - 3), topicMessage.getSourceid(), jSONObject.getString("voice_url"), "voice");
                }
            } else {
                // Image beans take imageUrl from the JSON content and are labelled image, not
                // chatImage.
                JSONObject jSONObject2 = JSON.parseObject(topicMessage.getContent());
                String substring2 = topicMessage.getTimestamp();
                info = new ReportBean(substring2.substring(0, substring2.length() - 3), topicMessage.getSourceid(), jSONObject2.getString("imageUrl"), "image");
            }
        } else {
            // Text beans use the raw content string without JSON parsing.
            String substring3 = topicMessage.getTimestamp();
            info = new ReportBean(substring3.substring(0, substring3.length() - 3), topicMessage.getSourceid(), topicMessage.getContent(), "text");
        }
        // The msgid is set after construction, so every bean added here carries the message id.
        if (info != null) {
            info.setMessageid(topicMessage.getMsgid());
            reportBeanlList.add(info);
        }
    }

    /**
     * Records the emoji as liked in the EmotionManager singleton.
     */
    public void addEmoji(String cdnurl, String emojiid) {
        if (PatchProxy.proxy(new Object[]{cdnurl, emojiid}, this, changeQuickRedirect, false, 16969, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        EmotionManager.getInstance().addLike(cdnurl, emojiid);
    }

    /**
     * Copies the raw content string rather than a parsed field; does nothing for a null message or
     * when there is no activity.
     */
    public void copyMessage(TopicMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 16970, new Class[]{TopicMessage.class}, Void.TYPE).isSupported || message == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ((ClipboardManager) activity.getSystemService("clipboard")).setText(message.getContent());
    }

    /**
     * Posts immediately with sendMessage, not sendMessageDelayed: delayType becomes the what code
     * and topicMessage the obj. The message is dropped when the adapter or its handler is missing.
     */
    public void sendDelayedMessage(int delayType, TopicMessage topicMessage) {
        if (PatchProxy.proxy(new Object[]{new Integer(delayType), topicMessage}, this, changeQuickRedirect, false, 16971, new Class[]{Integer.TYPE, TopicMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatAdapter chatAdpater = this.adapter;
        if (chatAdpater != null && chatAdpater.handler != null) {
            Handler handler = this.adapter.handler;
            handler.sendMessage(handler.obtainMessage(delayType, topicMessage));
        }
    }

    /**
     * Passes a Message built by the caller to the adapter's handler; the message is dropped when
     * the adapter or handler is missing.
     */
    public void sendMessage(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 16972, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatAdapter chatAdpater = this.adapter;
        if (chatAdpater != null && chatAdpater.handler != null) {
            this.adapter.handler.sendMessage(message);
        }
    }

    /**
     * Sets the family level icon for level through the adapter; does nothing without an adapter.
     */
    public void loadImage(ImageView image, String level) {
        if (PatchProxy.proxy(new Object[]{image, level}, this, changeQuickRedirect, false, 16980, new Class[]{ImageView.class, String.class}, Void.TYPE).isSupported || this.adapter == null) {
            return;
        }
        this.adapter.setFamilyLevelIcon(image, level);
    }

    /**
     * Opens the user card only for a message sent by someone else whose sourceid is in
     * UserInfoCache; the cached userid and nickname go to the adapter's action listener. msg must
     * be non-null.
     */
    public void showUserCard(View v, TopicMessage msg) {
        if (PatchProxy.proxy(new Object[]{v, msg}, this, changeQuickRedirect, false, 16982, new Class[]{View.class, TopicMessage.class}, Void.TYPE).isSupported || this.adapter == null || this.adapter.actionListener == null || msg.isMeSend() || !UserInfoCache.getInstance().isUserCached(msg.getSourceid())) {
            return;
        }
        UserBaseInfo userInfo = UserInfoCache.getInstance().findUserInfo(msg.getSourceid());
        this.adapter.actionListener.onUserClick(userInfo.getUserid(), userInfo.getUserNickname());
    }

    /**
     * Receives the caller's membership in a group and navigates on the result; groupId is kept for
     * the navigation target.
     */
    private class GroupUserInfoSubscriber extends ToastingSubscriber {
        public static ChangeQuickRedirect changeQuickRedirect;
        final String groupId;

        GroupUserInfoSubscriber(String groupId) {
            this.groupId = groupId;
        }

        /**
         * super.onNext runs first. In both role branches, KTV is turned on when PK is on before
         * navigating. Visitors see GroupInfoActivity for the group; other roles open the chat
         * route with the group id as userid and pageType 0.
         */
        public void handleGroupUserInfo(GroupUserInfo userInfo) {
            if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 16989, new Class[]{GroupUserInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onNext(userInfo);
            if (userInfo.getRole() == GroupRole.visitor.getValue()) {
                if (RoomState.getInstance().isPkOn()) {
                    RoomState.getInstance().setKtvOn(true);
                }
                GroupInfoActivity.show(MessagePresenter.this.getActivity(), this.groupId);
            } else {
                if (RoomState.getInstance().isPkOn()) {
                    RoomState.getInstance().setKtvOn(true);
                }
                ARouter.getInstance().build("/chat/chatActivity").withString("userid", this.groupId).withString("pageType", "0").navigation(MessagePresenter.this.getActivity());
            }
        }

        @Override
        public void onNext(Object obj) {
            // Casts each emitted item to GroupUserInfo, so the stream must emit only that type.
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 16990, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            handleGroupUserInfo((GroupUserInfo) obj);
        }
    }

    /**
     * Requests the logged-in user's membership in groupId; GroupUserInfoSubscriber picks the
     * screen when the result arrives. The userId argument is not used in the request.
     */
    public void openChat(String groupId, String userId) {
        if (PatchProxy.proxy(new Object[]{groupId, userId}, this, changeQuickRedirect, false, 16985, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        ServiceLocator.getInstance().getService(ImApi.class).getGroupMemberInfo(groupId, loginService.getUserId()).subscribe(new GroupUserInfoSubscriber(groupId));
    }

    /**
     * Fluent setters each return the same builder, so calls can be chained before build.
     */
    public static class MessagePresenterBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String groupId;

        private String userId;

        private ChatMessageHandler controller;

        public MessagePresenterBuilder setGroupId(String fm) {
            this.groupId = fm;
            return this;
        }

        public MessagePresenterBuilder setUserId(String user) {
            this.userId = user;
            return this;
        }

        public MessagePresenterBuilder setController(ChatMessageHandler controller) {
            this.controller = controller;
            return this;
        }

        /**
         * Wraps the given adapter in a new presenter that shares this builder; a null adapter is
         * stored as is.
         */
        public MessagePresenter build(ChatAdapter adapter) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 16991, new Class[]{ChatAdapter.class}, MessagePresenter.class);
            if (proxy.isSupported) {
                return (MessagePresenter) proxy.result;
            }
            return new MessagePresenter(this, adapter);
        }
    }
}
