/*
 * Declares the listener for room messages: every method takes one parsed payload, mostly nested
 * models of WebSocketMessageController or classes from the websocket.model package, plus room
 * beans such as RankUpdate, RoomSongBean and MicUserModel. All methods return void, so an
 * implementer reacts only through side effects. Several payload types are shared, for example
 * MicSeatList by three seat-list methods and RoomMicBaseModel by the join, leave, apply, invite
 * and refuse methods, so the method called, not the payload class, identifies the event. No method
 * has a default body, so implementers must supply every one.
 */
package com.obtara.module.room.publicchat;

import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.RankUpdate;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.module.room.websocket.WebSocketMessageController.ApplyMicSeatList;
import com.obtara.module.room.websocket.WebSocketMessageController.AudienceNumUpdateModel;
import com.obtara.module.room.websocket.WebSocketMessageController.ChangePrivacy;
import com.obtara.module.room.websocket.WebSocketMessageController.ChangeSong;
import com.obtara.module.room.websocket.WebSocketMessageController.ChooseSongCatalog;
import com.obtara.module.room.websocket.WebSocketMessageController.CloseRoomModel;
import com.obtara.module.room.websocket.WebSocketMessageController.DeleteSongOrWaitForSingModel;
import com.obtara.module.room.websocket.WebSocketMessageController.FinishSingModel;
import com.obtara.module.room.websocket.WebSocketMessageController.FollowUserInRoomModel;
import com.obtara.module.room.websocket.WebSocketMessageController.GiveGiftModel;
import com.obtara.module.room.websocket.WebSocketMessageController.GroupRefreshRoomInfo;
import com.obtara.module.room.websocket.WebSocketMessageController.InviteOrAcceptMicModel;
import com.obtara.module.room.websocket.WebSocketMessageController.KickRoomUserModel;
import com.obtara.module.room.websocket.WebSocketMessageController.KtvChooseSongUpdate;
import com.obtara.module.room.websocket.WebSocketMessageController.MicSeatList;
import com.obtara.module.room.websocket.WebSocketMessageController.MuteMicSeat;
import com.obtara.module.room.websocket.WebSocketMessageController.PublicChatModel;
import com.obtara.module.room.websocket.WebSocketMessageController.RoomMicBaseModel;
import com.obtara.module.room.websocket.WebSocketMessageController.StartSing;
import com.obtara.module.room.websocket.WebSocketMessageController.SystemMessageModel;
import com.obtara.module.room.websocket.WebSocketMessageController.UpdateRoomInfo;
import com.obtara.module.room.websocket.model.CreateVote;
import com.obtara.module.room.websocket.model.ForceExitRoom;
import com.obtara.module.room.websocket.model.MicRoomAcceptUser;
import com.obtara.module.room.websocket.model.MicRoomPunish;
import com.obtara.module.room.websocket.model.PkEndSingInfo;
import com.obtara.module.room.websocket.model.PkStageInfo;
import com.obtara.module.room.websocket.model.PkStartGameInfo;
import com.obtara.module.room.websocket.model.PkStartSingInfo;
import com.obtara.module.room.websocket.model.SwitchRoomModule;

public interface PublicChatCallback {

    /**
     * 聊天
     */
    void onReceiveChat(PublicChatModel publicChatModel);

    /**
     * 加入房间
     */
    void onReceiveJoinRoom(RoomMicBaseModel model);

    /**
     * ktv点歌列表更新
     */
    void onReceiveKtvChooseSongUpdate(KtvChooseSongUpdate ktvChooseSongUpdate);

    /**
     * ktv麦序列表
     */
    void onReceiveMicSeatList(MicSeatList micSeatList);

    /**
     * 创作组PK 主播选歌时，更新全局选歌列表
     */
    void onReceiveChangeSong(ChangeSong changeSong);

    /**
     * 创作组PK 删除歌曲或等待演唱
     */
    void onReceiveDeleteSong(DeleteSongOrWaitForSingModel songOrWaitForSingModel);

    /**
     * 创作组PK 删除歌曲或等待演唱
     */
    void onReceiveWaitForSing(DeleteSongOrWaitForSingModel songOrWaitForSingModel);

    /**
     * 创作组PK 开始演唱
     */
    void onReceiveStartSing(StartSing startSing);

    /**
     * FinishSingModel is taken only here, apart from the StartSing payload of onReceiveStartSing,
     * so the start and the finish of a song reach the implementer as two distinct calls.
     */
    void onReceiveFinishSing(FinishSingModel finishSingModel);

    /**
     * 群组PK 更新房间信息
     */
    void onReceiveGroupRefreshRoomInfo(GroupRefreshRoomInfo groupRefreshRoomInfo);

    /**
     * 收到点歌分类
     */
    void onReceiveChooseSongCatalog(ChooseSongCatalog chooseSongCatalog);

    /**
     * 加入K歌房麦序
     */
    void onReceiveSuccessJoinMic(RoomMicBaseModel model);

    /**
     * 离开K歌房麦序
     */
    void onReceiveLeaveMic(RoomMicBaseModel model);

    /**
     * 收到禁麦消息
     */
    void onReceiveMicMute(MuteMicSeat muteMicSeat);

    /**
     * 收到邀请词
     */
    void onReceivePleaseInviteOnMicSeat(RoomMicBaseModel model);

    /**
     * 收到拒绝上麦消息
     */
    void onReceiveRefuseOnMicSeat(RoomMicBaseModel model);

    /**
     * 礼物通知
     */
    void onReceiveGiveGift(GiveGiftModel message);


    /**
     * 关注在房间内的其它用户
     */
    void onReceiveFollowUserInRoom(FollowUserInRoomModel model);

    /**
     * 关注后信息更新到公屏
     */
    void onReceiveFollowUserMsgInRoom(FollowUserInRoomModel model);


    /**
     * 踢人
     */
    void onReceiveKickRoomUser(KickRoomUserModel model);

    /**
     * 人气更新
     */
    void onReceiveRankUpdate(RankUpdate sRankUpdate);

    /**
     * 邀请上麦/上麦
     */
    void onReceiveInviteOrAcceptMic(InviteOrAcceptMicModel model);

    /**
     * 本地歌曲下载完成
     */
    void onReceiveLocalMessageSongDownloaded(RoomSongBean msgAck);

    /**
     * 关闭房间
     */
    void onReceiveCloseRoom(CloseRoomModel closeRoomModel);

    /**
     * 收到申请上麦的信息
     */
    void onReceiveApplyMic(RoomMicBaseModel roomMicBaseModel);

    /**
     * 收到房间修改通知，有与房间修改通知息不相关的修改也会统一发送该socket
     */
    void onReceiveUpdateRoomInfo(UpdateRoomInfo updateRoomInfo);

    /**
     * 收到申请上麦列表
     */
    void onReceiveRoomApplyMicSeat(ApplyMicSeatList applyMicSeatList);

    /**
     * The PK methods use their own payload classes from websocket.model (PkStartGameInfo,
     * PkStageInfo, PkStartSingInfo, PkEndSingInfo), not the StartSing and FinishSingModel types of
     * the earlier sing methods.
     */
    void onReceivePKStartGame(PkStartGameInfo pkStartGameInfo);

    void onReceivePkChangeStage(PkStageInfo pkStageInfo);

    void onReceivePkStartSing(PkStartSingInfo pkStartSingInfo);

    /**
     * Takes the same MicSeatList type as onReceiveMicSeatList and onReceiveMicRoomMicSeatList;
     * only the method called tells which seat list the payload belongs to.
     */
    void onReceivePKRoomSeatList(MicSeatList micSeatList);

    /**
     * ChangePrivacy arrives here separately from onReceiveUpdateRoomInfo and its UpdateRoomInfo
     * payload.
     */
    void onReceivePrivacyUpdate(ChangePrivacy changePrivacy);

    void onReceivePkEndSing(PkEndSingInfo pkEndSingInfo);

    void onReceiveSystemMessage(SystemMessageModel model);

    void onReceiveRoomSwitch(SwitchRoomModule sRoomSwitch);

    /**
     * The MicRoom seat methods take MicUserModel for refuse, invite, apply, join and leave, but
     * MicRoomAcceptUser for accept and MuteMicSeat for mute, so accept and mute need handling
     * apart from the user-based events.
     */
    void onReceiveMicRoomRefuseSeat(MicUserModel micUserModel);

    void onReceiveMicRoomAcceptSeat(MicRoomAcceptUser acceptUser);

    void onReceiveMicRoomInviteSeat(MicUserModel micUserModel);

    void onReceiveMicRoomApplySeat(MicUserModel micUserModel);

    void onReceiveMicRoomJoinSeat(MicUserModel micUserModel);

    /**
     * Takes the same MuteMicSeat type as onReceiveMicMute, giving two separate entry points for
     * one payload class.
     */
    void onReceiveMicRoomMute(MuteMicSeat muteMicSeat);

    void onReceiveMicRoomLeaveSeat(MicUserModel micUserModel);

    void onReceiveMicRoomMicSeatList(MicSeatList micSeatList);

    void onReceiveMicRoomPunish(MicRoomPunish model);

    /**
     * Takes MicUserModel, whereas onReceiveApplyMic receives apply requests as RoomMicBaseModel.
     */
    void onReceiveKtvRoomApplySeat(MicUserModel micUserModel);

    /**
     * ForceExitRoom is a type apart from the KickRoomUserModel of onReceiveKickRoomUser and the
     * CloseRoomModel of onReceiveCloseRoom, so each of these events comes through its own method.
     */
    void onReceiveForceExitRoom(ForceExitRoom forceExitRoom);

    void onReceiveCreateVote(CreateVote createVote);

    /**
     * 在线人数更新
     */
    void onReceiveAudienceNumUpdate(AudienceNumUpdateModel audienceNumUpdateModel);
}
