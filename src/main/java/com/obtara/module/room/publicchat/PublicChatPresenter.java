/*
 * Turns room websocket events into rows of a public chat list and routes taps on those rows back
 * to the room screen. Each show method builds a LiveMessage, or a RoomGiftLiveMessage for gifts.
 * It copies the sender's profile through fillSenderInfo, sets a content type and body text, and
 * passes the message to addMessage. addMessage appends it to the shared RoomChatAdapter and
 * decides whether to scroll. The adapter reports row actions through the ChatItemActionListener
 * callbacks, which forward to PublicChatListener or the event bus. The listener must already
 * return its RoomBaseActivity when the presenter is built, because the superclass and the adapter
 * both receive it in the constructor.
 */
package com.obtara.module.room.publicchat;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.gift.model.RoomGiftLiveMessage;
import com.obtara.module.room.mvp.model.StringHolder;
import com.obtara.module.room.mvp.ui.activity.RoomBaseActivity;
import com.obtara.module.room.publicchat.models.LiveMessage;
import com.obtara.module.room.websocket.WebSocketMessageController;

public class PublicChatPresenter extends WeakActivityHolder implements RoomChatAdapter.ChatItemActionListener {
    /**
     * Receives scroll requests and row-action callbacks; addMessage does nothing while it is null.
     */
    private PublicChatListener listener;
    /**
     * One adapter per presenter, created in the constructor and exposed through getAdapter so the
     * screen can attach it to its list.
     */
    private RoomChatAdapter adapter;

    public PublicChatPresenter(PublicChatListener listener) {
        super(listener.getRoomBaseActivity());
        this.listener = listener;
        // The presenter passes itself as the adapter's ChatItemActionListener, so row clicks come
        // back to the callbacks further down.
        adapter = new RoomChatAdapter(this, this.listener.getRoomBaseActivity());
    }

    /**
     * 填充发送人信息
     */
    private LiveMessage fillSenderInfo(LiveMessage liveMessage, RoomUserInfo userInfo) {
        // Fills the given message in place and returns that same instance; userInfo must be
        // non-null, because its getters are called with no check.
        liveMessage.setSenderId(userInfo.getUserid());
        liveMessage.setSenderName(userInfo.getNickname());
        liveMessage.setSenderHeadPhoto(userInfo.getHeadphoto());
        liveMessage.setSenderHeadPhotoFrame(userInfo.getHeadPhotoFrame());
        // A user with no level object leaves the message's sender level at whatever LiveMessage
        // holds by default.
        if (userInfo.getUserLevel() != null) {
            liveMessage.setSenderLevel(userInfo.getUserLevel().getLevel());
        }
        return liveMessage;
    }

    public void showJoinRoom(WebSocketMessageController.RoomMicBaseModel baseModel) {
        LiveMessage msg = new LiveMessage();
        msg.setContentType(LiveMessage.CONTENT_TYPE_JOIN_ROOM);
        fillSenderInfo(msg, baseModel.userinfo);
        msg.setMsgbody(baseModel.showmsg);
        addMessage(msg);
    }

    public void showLeaveMic(WebSocketMessageController.RoomMicBaseModel baseModel) {
        LiveMessage msg = new LiveMessage();
        msg.setContentType(LiveMessage.CONTENT_TYPE_LEAVE_MIC_SEAT);
        fillSenderInfo(msg, baseModel.userinfo);
        // Unlike showJoinRoom, which uses the server-supplied showmsg, the body here is a fixed
        // string resource read through the inherited activity.
        msg.setMsgbody(activity.getString(R.string.room_chat_leave_mic));
        addMessage(msg);
    }

    public void showInviteOnMic(WebSocketMessageController.RoomMicBaseModel baseModel) {
        LiveMessage msg = new LiveMessage();
        msg.setContentType(LiveMessage.CONTENT_TYPE_PLEASE_INVITE_ON_MIC_SEAT);
        fillSenderInfo(msg, baseModel.userinfo);
        msg.setMsgbody(activity.getResources().getString(R.string.room_chat_invite_viewer_on_mic));
        addMessage(msg);
    }

    public void showRefuseMicSeat(WebSocketMessageController.RoomMicBaseModel baseModel) {
        LiveMessage msg = new LiveMessage();
        msg.setContentType(LiveMessage.CONTENT_TYPE_REFUSE_ON_MIC_SEAT);
        fillSenderInfo(msg, baseModel.userinfo);
        msg.setMsgbody(activity.getResources().getString(R.string.room_chat_refuse_on_mic_seat));
        addMessage(msg);
    }

    public void showOnMic(WebSocketMessageController.RoomMicBaseModel baseModel) {
        LiveMessage msg = new LiveMessage();
        msg.setContentType(LiveMessage.CONTENT_TYPE_SUCCESS_MIC);
        fillSenderInfo(msg, baseModel.userinfo);
        msg.setMsgbody(activity.getString(R.string.room_chat_on_mic));
        addMessage(msg);
    }

    public void showWelcome(WebSocketMessageController.RoomMicBaseModel baseModel, RoomUserInfo receiver) {
        LiveMessage msg = new LiveMessage();
        msg.setContentType(LiveMessage.CONTENT_TYPE_CHAT);
        // The receiver argument is the greeter and becomes the sender, while the user from the
        // event becomes the target.
        fillSenderInfo(msg, receiver);
        msg.setTargetName(baseModel.userinfo.getNickname());
        msg.setTargetId(baseModel.userinfo.getUserid());
        msg.setMsgbody("欢迎来到我的房间");
        addMessage(msg);
    }

    public void showApplyOnMic(WebSocketMessageController.RoomMicBaseModel baseModel) {
        LiveMessage msg = new LiveMessage();
        msg.setContentType(LiveMessage.CONTENT_TYPE_APPLY_MIC_SEAT);
        fillSenderInfo(msg, baseModel.userinfo);
        msg.setMsgbody(activity.getString(R.string.room_apply_on_mic));
        addMessage(msg);
    }

    public void showSystemMessage(WebSocketMessageController.SystemMessageModel messageModel) {
        LiveMessage msg = new LiveMessage();
        // System messages carry no sender fields, only body text and the colour supplied by the
        // server.
        msg.setMsgbody(messageModel.msgbody);
        msg.setColor(messageModel.color);
        msg.setContentType(LiveMessage.CONTENT_TYPE_SYSTEMMESSAGE);
        addMessage(msg);
    }

    private void addMessage(LiveMessage msg) {
        if (listener != null) {
            if (msg != null) {
                this.adapter.addData(msg);
                // Scrolls when the list already sits at its bottom edge, or when the message is
                // the local user's own chat. For example, if the user has scrolled up and someone
                // else chats, the row is added without scrolling; if the user sends a chat, the
                // view jumps down. The local user's own non-chat events follow only the
                // bottom-edge rule.
                if (this.listener.isListViewReachBottomEdge() || (msg.isMySelfSendChat() && msg.getContentType() == LiveMessage.CONTENT_TYPE_CHAT)) {//自己或者已经滑到底部了
                    this.listener.scrollChatViewToBottom();
                }
            }
        }
    }

    /**
     * @param isMySelfSender true表示自己说的，false表示别人说的
     */
    public void showPublicChat(WebSocketMessageController.PublicChatModel baseModel, boolean isMySelfSender) {
        LiveMessage msg = new LiveMessage();
        msg.setContentType(LiveMessage.CONTENT_TYPE_CHAT);
        msg.setMsgbody(baseModel.msgBody);
        fillSenderInfo(msg, baseModel.userinfo);
        // addMessage reads this flag to force a scroll for the local user's own chat.
        msg.setMySelfSendChat(isMySelfSender);
        msg.setTargetId(baseModel.targetId);
        msg.setTargetName(baseModel.mentionname);
        addMessage(msg);
    }

    public RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }

    public void showFollowGuide(WebSocketMessageController.RoomMicBaseModel baseModel, RoomUserInfo roomUserInfo) {
        LiveMessage msg = new LiveMessage();
        msg.setContentType(LiveMessage.CONTENT_TYPE_FOLLOW_GUIDE);
        // roomUserInfo becomes the sender, and onMessageClick later passes that sender id to
        // followRoomOwnerForChatBtn, so this must be the user the viewer is asked to follow.
        fillSenderInfo(msg, roomUserInfo);
        msg.setTargetId(baseModel.userinfo.getUserid());
        msg.setMsgbody("给个关注，眼熟一下房主");
        addMessage(msg);
    }

    public void showSongEvent(WebSocketMessageController.DeleteSongOrWaitForSingModel eventModel) {
        LiveMessage msg = new LiveMessage();
        msg.setContentType(LiveMessage.CONTENT_TYPE_DELETE_SONG_OR_WAIT_FOR_SING);
        fillSenderInfo(msg, eventModel.userInfo);
        // The type is matched exactly against two literals; any other type leaves the body unset,
        // but the message is still added.
        if ("waitforsing".equals(eventModel.type)) {
            msg.setMsgbody(activity.getResources().getString(R.string.room_chat_choose_song, eventModel.singSong.getName()));
        } else if ("deletesong".equals(eventModel.type)) {
            msg.setMsgbody(activity.getResources().getString(R.string.room_chat_delete_song, eventModel.singSong.getName()));
        }
        addMessage(msg);
    }

    public void showGiftMessage(WebSocketMessageController.GiveGiftModel giftModel) {
        RoomGiftLiveMessage msg = new RoomGiftLiveMessage();
        msg.setContentType(LiveMessage.CONTENT_TYPE_GIVE_GIFT);
        fillSenderInfo(msg, giftModel.userinfo);
        msg.setAmount(giftModel.giftshow.getAmount());
        msg.setGiftname(giftModel.giftshow.getGiftinfo().getName());
        msg.setQuanlifier(giftModel.giftshow.getGiftinfo().getQuantifier());
        msg.setTargetName(giftModel.targetInfo.getNickname());
        // Joins the parts with no separators, so target "Ann", amount 3, quantifier "朵" and gift
        // name "Rose" produce "送给Ann3朵Rose".
        msg.setMsgbody("送给" + giftModel.targetInfo.getNickname() + giftModel.giftshow.getAmount() + giftModel.giftshow.getGiftinfo().getQuantifier() + giftModel.giftshow.getGiftinfo().getName());
        addMessage(msg);
    }

    public void showFollowUser(WebSocketMessageController.FollowUserInRoomModel followUserModel) {
        LiveMessage msg = new LiveMessage();
        msg.setContentType(LiveMessage.CONTENT_TYPE_FOLLOW_USER_IN_ROOM);
        fillSenderInfo(msg, followUserModel.userinfo);
        msg.setMsgbody(activity.getResources().getString(R.string.room_chat_follow));
        addMessage(msg);
    }

    public void showMessage(RoomUserInfo userInfo, int contentType, String msgBody) {
        // Delegates with seat index -1, so callers that have no seat share the same construction
        // path.
        showMessageWithSeat(userInfo, contentType, msgBody, -1);
    }

    public void showMessageWithSeat(RoomUserInfo userInfo, int contentType, String msgBody, int seatNum) {
        LiveMessage msg = new LiveMessage();
        msg.setContentType(contentType);
        fillSenderInfo(msg, userInfo);
        msg.setMsgbody(msgBody);
        msg.setmMicRoomSeatIndex(seatNum);
        addMessage(msg);
    }

    public void sendPublicChat(String roomId, String receiverId, String msg) {
        // Trimming first makes whitespace-only input count as blank; msg itself must be non-null.
        msg = msg.trim();
        if (StringUtils.isBlank(msg)) {
            SnackbarUtils.showMessage("不能发送空内容");
            return;
        }
        // Only sends the text over the websocket, with the public-chat type; nothing is added to
        // the adapter here.
        WebSocketMessageController.getInstance().sendPublicChat(roomId, receiverId, msg, LiveMessage.TYPE_PUBLIC_CHAT);
    }

    public void clearMessages() {
        this.adapter.clearData();
    }

    @Override
    public void onSenderIdClick(String senderId) {
        // Wraps the id in a StringHolder and posts it on the event bus rather than calling the
        // listener, so any bus subscriber can react.
        FlowableEventBus.getInstance().post(new StringHolder(senderId));
    }

    @Override
    public void onUserInfoClick(RoomUserInfo userinfo) {
        // A user-info click from the adapter is forwarded as the listener's long-click callback.
        listener.onLongClickChatItem(userinfo);
    }

    @Override
    public void onMessageClick(LiveMessage msg) {
        // Only follow-guide, invite-on-mic and apply-on-mic rows trigger an action; clicks on
        // every other content type are ignored.
        switch (msg.getContentType()) {
            case LiveMessage.CONTENT_TYPE_FOLLOW_GUIDE:
                listener.followRoomOwnerForChatBtn(msg.getSenderId(), msg);
                break;
            case LiveMessage.CONTENT_TYPE_PLEASE_INVITE_ON_MIC_SEAT:
                listener.inviteJoinMicForChatBtn(msg);
                break;
            case LiveMessage.CONTENT_TYPE_APPLY_MIC_SEAT:
                listener.agreeMicApplyForChatBtn(msg);
                break;
        }
    }

    /**
     * Implemented by the room screen, which supplies the activity, the list's scroll state and the
     * handlers for the action buttons on chat rows.
     */
    public interface PublicChatListener {
        void agreeMicApplyForChatBtn(LiveMessage msg);

        RoomBaseActivity getRoomBaseActivity();

        boolean isListViewReachBottomEdge();

        void scrollChatViewToBottom();

        void followRoomOwnerForChatBtn(String userId, LiveMessage msg);

        void inviteJoinMicForChatBtn(LiveMessage msg);

        void onLongClickChatItem(RoomUserInfo userInfo);

    }


}
