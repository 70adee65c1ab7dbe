/*
 * Turns room events from websocket models into LiveMessage rows shown in a RoomChatAdapter, and
 * sends the user's own public chat text through the WebSocketMessageController singleton. Each add
 * method builds a LiveMessage with a content type and body, copies the sender's profile through
 * fillSenderInfo, and hands it to appendMessage, which adds it to the adapter and may scroll to
 * the bottom. Taps reported by the adapter are routed to ChatActionListener by content type, or
 * posted on FlowableEventBus for sender-id clicks. The on-mic and leave-mic handlers share a
 * timestamp in RoomTimestampHolder to report how long the current user stayed on the mic.
 */
package com.obtara.module.room.publicchat;

import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.room.RoomTimestampHolder;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.core.data.holder.RoomDataHolder;
import com.obtara.module.room.gift.model.RoomGiftLiveMessage;
import com.obtara.module.room.mvp.model.StringHolder;
import com.obtara.module.room.mvp.ui.activity.RoomBaseActivity;
import com.obtara.module.room.publicchat.models.LiveMessage;
import com.obtara.module.room.websocket.WebSocketMessageController;

public class PublicChatMessageHandler extends BaseChatHandler implements RoomChatAdapter.ChatItemActionListener {

    /**
     * The single list this handler feeds. It is created in the constructor and exposed through
     * getAdapter, so the add methods and clearMessages all act on this same instance.
     */
    private RoomChatAdapter chatAdapter;

    /**
     * Supplies the host activity and the scroll state, and receives the button actions.
     * appendMessage checks it for null before adding, while the click callbacks call it directly.
     */
    private ChatActionListener listener;

    public PublicChatMessageHandler(ChatActionListener actionListener) {
        // The listener's activity goes to the base class, so actionListener must be non-null and
        // able to return its activity when the handler is built.
        super(actionListener.getRoomBaseActivity());
        listener = actionListener;
        this.chatAdapter = new RoomChatAdapter(this, listener.getRoomBaseActivity());
    }

    /**
     * Copies id, nickname, head photo, frame and level from the user info and returns the same
     * message. The level is set only when getUserLevel is non-null, so senderLevel otherwise stays
     * at its default of 0. A null roomUserInfo throws NullPointerException.
     */
    private LiveMessage fillSenderInfo(LiveMessage liveMessage, RoomUserInfo roomUserInfo) {
        liveMessage.setSenderId(roomUserInfo.getUserid());
        liveMessage.setSenderName(roomUserInfo.getNickname());
        liveMessage.setSenderHeadPhoto(roomUserInfo.getHeadphoto());
        liveMessage.setSenderHeadPhotoFrame(roomUserInfo.getHeadPhotoFrame());
        if (roomUserInfo.getUserLevel() != null) {
            liveMessage.setSenderLevel(roomUserInfo.getUserLevel().getLevel());
        }
        return liveMessage;

    }

    /**
     * 加入房间的消息体
     */
    public void addJoinRoomMessage(WebSocketMessageController.RoomMicBaseModel bodyModel) {
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_JOIN_ROOM);
        fillSenderInfo(liveMessage, bodyModel.userinfo);
        // The body is the server-provided showmsg, whereas the mic messages below take their text
        // from local string resources.
        liveMessage.setMsgbody(bodyModel.showmsg);
        appendMessage(liveMessage);
    }

    /**
     * 下麦的消息体
     */
    public void addLeaveMicMessage(WebSocketMessageController.RoomMicBaseModel bodyModel) {
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_LEAVE_MIC_SEAT);
        fillSenderInfo(liveMessage, bodyModel.userinfo);
        liveMessage.setMsgbody(context.getString(R.string.room_chat_leave_mic));
        appendMessage(liveMessage);
        // Only the current user's own leave is reported, and only while a start time stored by
        // addSuccessMicMessage is held (0 means none). For example, on-mic at 1000 ms and leave at
        // 61000 ms gives a staytime of 60000.
        if (getRoomManager().isMySelf(bodyModel.userinfo.getUserid()) && RoomTimestampHolder.getInstance().getTimestamp() != 0L) {
            ActionNodeReport.reportShow("ktv房间页", "下麦成功", MapUtil.toMultiMap(
                    MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                    MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                    MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                    MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                    MapUtil.KV.of("staytime", System.currentTimeMillis() - RoomTimestampHolder.getInstance().getTimestamp())
            ));
            // Clearing the start time stops a repeated leave event for the same user from
            // reporting again, or from measuring against a stale start.
            RoomTimestampHolder.getInstance().clearTimestamp();
        }
    }

    /**
     * 求首唱消息体
     */
    public void addInviteOnMicMessage(WebSocketMessageController.RoomMicBaseModel bodyModel) {
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_PLEASE_INVITE_ON_MIC_SEAT);
        fillSenderInfo(liveMessage, bodyModel.userinfo);
        liveMessage.setMsgbody(context.getResources().getString(R.string.room_chat_invite_viewer_on_mic));
        appendMessage(liveMessage);
    }

    /**
     * 拒绝上麦消息体
     */
    public void addRefuseOnMicMessage(WebSocketMessageController.RoomMicBaseModel bodyModel) {
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_REFUSE_ON_MIC_SEAT);
        fillSenderInfo(liveMessage, bodyModel.userinfo);
        liveMessage.setMsgbody(context.getResources().getString(R.string.room_chat_refuse_on_mic_seat));
        appendMessage(liveMessage);
    }

    /**
     * 主唱上麦成功的消息体
     */
    public void addSuccessMicMessage(WebSocketMessageController.RoomMicBaseModel bodyModel) {
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_SUCCESS_MIC);
        fillSenderInfo(liveMessage, bodyModel.userinfo);
        liveMessage.setMsgbody(context.getString(R.string.room_chat_on_mic));
        appendMessage(liveMessage);
        // When the current user gets on the mic, the show event is reported and the current time
        // is stored as the start for the staytime computed in addLeaveMicMessage. A later on-mic
        // event overwrites that start time.
        if (getRoomManager().isMySelf(bodyModel.userinfo.getUserid())) {
            ActionNodeReport.reportShow("ktv房间页", "上麦成功", MapUtil.toMultiMap(
                    MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                    MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                    MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                    MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner())
            ));
            RoomTimestampHolder.getInstance().setTimestamp(System.currentTimeMillis());
        }
    }

    /**
     * The sender is the given userInfo, and the user in bodyModel becomes the target, with a fixed
     * welcome text. The row is chat-typed but not marked as the user's own, so it auto-scrolls
     * only when the list is already at the bottom.
     */
    public void addWelcomeMessage(WebSocketMessageController.RoomMicBaseModel bodyModel, RoomUserInfo userInfo) {
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_CHAT);
        fillSenderInfo(liveMessage, userInfo);
        liveMessage.setTargetName(bodyModel.userinfo.getNickname());
        liveMessage.setTargetId(bodyModel.userinfo.getUserid());
        liveMessage.setMsgbody("欢迎来到我的房间");
        appendMessage(liveMessage);
    }

    public void addApplyMicMessage(WebSocketMessageController.RoomMicBaseModel bodyModel) {
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_APPLY_MIC_SEAT);
        fillSenderInfo(liveMessage, bodyModel.userinfo);
        liveMessage.setMsgbody(context.getString(R.string.room_apply_on_mic));
        appendMessage(liveMessage);
    }

    /**
     * System rows carry no sender fields. Only the body, color and type are set.
     */
    public void addSystemMessage(WebSocketMessageController.SystemMessageModel model) {
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setMsgbody(model.msgbody);
        liveMessage.setColor(model.color);
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_SYSTEMMESSAGE);
        appendMessage(liveMessage);
    }

    /**
     * Only the adapter's rows are cleared. The mic start time in RoomTimestampHolder is left as it
     * is.
     */
    public void clearMessages() {
        chatAdapter.clearData();
    }

    private void appendMessage(LiveMessage liveMessage) {
        // Messages are dropped silently when the listener or the message is null.
        if (listener != null && liveMessage != null) {
            chatAdapter.addData(liveMessage);
            // 判断listview是否滚动到底端， 如果是自动显示到底部
            if (listener.isListViewReachBottomEdge()
                    //或者如果是自己发送的消息，也自动显示到底部
                    || (liveMessage.isMySelfSendChat() && liveMessage.getContentType() == LiveMessage.CONTENT_TYPE_CHAT)) {
                listener.scrollChatViewToBottom();
            }
        }
    }

    /**
     * Implemented by the chat host. It supplies the activity and scroll state, performs the
     * follow, agree and invite actions chosen in onMessageClick, and receives the user-info click
     * as onLongClickChatItem.
     */
    public interface ChatActionListener {
        void scrollChatViewToBottom();

        void followRoomOwnerForChatBtn(String followedUserId, LiveMessage message);

        void agreeMicApplyForChatBtn(LiveMessage message);

        void inviteJoinMicForChatBtn(LiveMessage message);

        RoomBaseActivity getRoomBaseActivity();

        // 当前listview 是否已经在底部
        boolean isListViewReachBottomEdge();

        //长按了某个聊天条目
        void onLongClickChatItem(RoomUserInfo roomUserInfo);
    }

    public RecyclerView.Adapter getAdapter() {
        return chatAdapter;
    }

    /**
     * isMySelfMessage marks the row as the user's own. appendMessage then scrolls to the bottom
     * even if the user has scrolled up.
     */
    public void addPublicChatMessage(WebSocketMessageController.PublicChatModel model, boolean isMySelfMessage) {
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_CHAT);
        liveMessage.setMsgbody(model.msgBody);
        fillSenderInfo(liveMessage, model.userinfo);
        liveMessage.setMySelfSendChat(isMySelfMessage);
        liveMessage.setTargetId(model.targetId);
        liveMessage.setTargetName(model.mentionname);
        appendMessage(liveMessage);
    }

    /**
     * The sender is the given userInfo and the target id comes from model. A tap later passes the
     * sender id to followRoomOwnerForChatBtn.
     */
    public void addFollowGuideMessage(WebSocketMessageController.RoomMicBaseModel model, RoomUserInfo userInfo) {
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_FOLLOW_GUIDE);
        fillSenderInfo(liveMessage, userInfo);
        liveMessage.setTargetId(model.userinfo.getUserid());
        liveMessage.setMsgbody("给个关注，眼熟一下房主");
        appendMessage(liveMessage);
    }

    public void addSongMessage(WebSocketMessageController.DeleteSongOrWaitForSingModel bodyModel) {
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_DELETE_SONG_OR_WAIT_FOR_SING);
        fillSenderInfo(liveMessage, bodyModel.userInfo);
        // Only the types waitforsing and deletesong set a body, and singSong must be non-null for
        // both. Any other type still appends the message with no body set.
        if ("waitforsing".equals(bodyModel.type)) {
            liveMessage.setMsgbody(context.getResources().getString(R.string.room_chat_choose_song,
                    bodyModel.singSong.getName()));
        } else if ("deletesong".equals(bodyModel.type)) {
            liveMessage.setMsgbody(context.getResources().getString(R.string.room_chat_delete_song,
                    bodyModel.singSong.getName()));
        }
        appendMessage(liveMessage);
    }

    public void addGiftMessage(WebSocketMessageController.GiveGiftModel bodyModel) {
        // Uses the RoomGiftLiveMessage subclass, so the amount, gift name and quantifier are kept
        // as separate fields as well as in the composed text.
        RoomGiftLiveMessage liveMessage = new RoomGiftLiveMessage();
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_GIVE_GIFT);
        fillSenderInfo(liveMessage, bodyModel.userinfo);
        liveMessage.setAmount(bodyModel.giftshow.getAmount());
        liveMessage.setGiftname(bodyModel.giftshow.getGiftinfo().getName());
        liveMessage.setQuanlifier(bodyModel.giftshow.getGiftinfo().getQuantifier());
        liveMessage.setTargetName(bodyModel.targetInfo.getNickname());
        // The body joins a fixed prefix, the target nickname, the amount, the quantifier and the
        // gift name with no separators. For example, nickname A, amount 3, quantifier Q and name G
        // gives the prefix followed by A3QG.
        liveMessage.setMsgbody("送给" + bodyModel.targetInfo.getNickname() + bodyModel.giftshow.getAmount() + bodyModel
                .giftshow.getGiftinfo().getQuantifier() + bodyModel.giftshow.getGiftinfo().getName());
        appendMessage(liveMessage);
    }

    public void addFollowUserMessage(WebSocketMessageController.FollowUserInRoomModel bodyModel) {
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_FOLLOW_USER_IN_ROOM);
        fillSenderInfo(liveMessage, bodyModel.userinfo);
        liveMessage.setMsgbody(context.getResources().getString(R.string.room_chat_follow));
        appendMessage(liveMessage);
    }

    /**
     * Delegates with seat index -1.
     */
    public void addMessage(RoomUserInfo roomUserInfo, int contentTpe, String msgBody) {
        addMessageWithSeat(roomUserInfo, contentTpe, msgBody, -1);
    }

    public void addMessageWithSeat(RoomUserInfo roomUserInfo, int contentTpe, String msgBody, int seat) {
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setContentType(contentTpe);
        fillSenderInfo(liveMessage, roomUserInfo);
        liveMessage.setMsgbody(msgBody);
        // Messages added through addMessage get -1 here.
        liveMessage.setmMicRoomSeatIndex(seat);
        appendMessage(liveMessage);
    }


    public void sendPublicChat(String roomId, String targetId, final String msgbody) {
        // The text is trimmed before both the empty check and the send. Whitespace-only input
        // shows the snackbar instead of sending, and a null msgbody throws.
        String body = msgbody.trim();
        if (StringUtils.isEmpty(body)) {
            SnackbarHelper.showMessage("不能发送空内容");
        } else {
            //发送聊天消息
            WebSocketMessageController.getInstance().sendChatMessage(
                    roomId,
                    targetId,
                    body,
                    LiveMessage.TYPE_PUBLIC_CHAT);
        }
    }

    /**
     * Goes through the event bus rather than ChatActionListener, so the profile card is shown by
     * whoever subscribes to StringHolder.
     */
    @Override
    public void onSenderIdClick(String senderId) {
        StringHolder event = new StringHolder(senderId);
        FlowableEventBus.getInstance().post(event);
    }

    @Override
    public void onUserInfoClick(RoomUserInfo roomUserInfo) {
        // A user-info click from the adapter is forwarded to the listener's long-click handler.
        listener.onLongClickChatItem(roomUserInfo);
    }

    @Override
    public void onMessageClick(LiveMessage message) {
        // Only these three content types have actions. Taps on any other type are ignored.
        switch (message.getContentType()) {
            // 关注我吧~
            case LiveMessage.CONTENT_TYPE_FOLLOW_GUIDE:
                listener.followRoomOwnerForChatBtn(message.getSenderId(), message);
                break;
            // 申请上麦
            case LiveMessage.CONTENT_TYPE_APPLY_MIC_SEAT:
                listener.agreeMicApplyForChatBtn(message);
                break;
            // 求首唱
            case LiveMessage.CONTENT_TYPE_PLEASE_INVITE_ON_MIC_SEAT:
                listener.inviteJoinMicForChatBtn(message);
               break;
        }
    }
}
