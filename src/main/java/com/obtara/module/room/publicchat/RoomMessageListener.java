/*
 * Declares the callbacks a room screen implements to receive real-time room events, one method per
 * event kind. Most payloads are model classes nested in WebSocketMessageController; others come
 * from the websocket model package or shared room beans. Several callbacks share a payload type,
 * so the kind of event is carried by which method is called rather than by the argument.
 */
package com.obtara.module.room.publicchat;

import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.RankUpdate;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.module.room.websocket.WebSocketMessageController;
import com.obtara.module.room.websocket.model.CreateVote;
import com.obtara.module.room.websocket.model.ForceExitRoom;
import com.obtara.module.room.websocket.model.MicRoomAcceptUser;
import com.obtara.module.room.websocket.model.MicRoomPunish;
import com.obtara.module.room.websocket.model.PkEndSingInfo;
import com.obtara.module.room.websocket.model.PkStageInfo;
import com.obtara.module.room.websocket.model.PkStartGameInfo;
import com.obtara.module.room.websocket.model.PkStartSingInfo;

public interface RoomMessageListener {
    /**
     * Shares DeleteSongOrWaitForSingModel with onReceiveDeleteSong, so an implementation tells the
     * two apart only by which callback fires.
     */
    void onReceiveWaitForSing(WebSocketMessageController.DeleteSongOrWaitForSingModel model);

    void onReceiveCreateVote(CreateVote vote);

    void onReceiveDeleteSong(WebSocketMessageController.DeleteSongOrWaitForSingModel model);

    void onReceiveStartSing(WebSocketMessageController.StartSing model);

    void onReceiveFollowUserInRoom(WebSocketMessageController.FollowUserInRoomModel model);

    void onReceiveSystemMessage(WebSocketMessageController.SystemMessageModel model);

    void onReceiveAudienceNumUpdate(WebSocketMessageController.AudienceNumUpdateModel model);

    void onReceiveCloseRoom(WebSocketMessageController.CloseRoomModel model);

    void onReceiveKickRoomUser(WebSocketMessageController.KickRoomUserModel model);

    void onReceiveRankUpdate(RankUpdate model);

    void onReceiveFinishSing(WebSocketMessageController.FinishSingModel model);

    /**
     * Uses the same MicSeatList type as onReceiveMicRoomMicSeatList, but the two are separate
     * entry points.
     */
    void onReceiveMicSeatList(WebSocketMessageController.MicSeatList model);

    void onReceiveUpdateRoomInfo(WebSocketMessageController.UpdateRoomInfo model);

    /**
     * Shares MuteMicSeat with onReceiveMicRoomMute.
     */
    void onReceiveMicMute(WebSocketMessageController.MuteMicSeat model);

    /**
     * Takes the shared RoomSongBean rather than a controller model.
     */
    void onReceiveLocalMessageSongDownloaded(RoomSongBean data);

    /**
     * RoomMicBaseModel is also the payload of the leave-mic, join-room, invite-on-seat,
     * join-mic-success and refuse-on-seat callbacks.
     */
    void onReceiveApplyMic(WebSocketMessageController.RoomMicBaseModel model);

    void onReceiveInviteOrAcceptMic(WebSocketMessageController.InviteOrAcceptMicModel model);

    void onReceiveLeaveMic(WebSocketMessageController.RoomMicBaseModel model);

    void onReceiveJoinRoom(WebSocketMessageController.RoomMicBaseModel model);

    void onReceiveChangeSong(WebSocketMessageController.ChangeSong model);

    void onReceiveGiveGift(WebSocketMessageController.GiveGiftModel model);

    void onReceiveForceExitRoom(ForceExitRoom model);

    /**
     * The MicRoom seat callbacks for join, leave, refuse, apply and invite all take MicUserModel,
     * while accept takes MicRoomAcceptUser.
     */
    void onReceiveMicRoomJoinSeat(MicUserModel model);

    void onReceiveMicRoomLeaveSeat(MicUserModel micUserModel);

    void onReceiveChat(WebSocketMessageController.PublicChatModel model);

    /**
     * Each PK callback takes its own info type: start game, start sing, end sing and stage change.
     */
    void onReceivePKStartGame(PkStartGameInfo model);

    void onReceivePkStartSing(PkStartSingInfo model);

    void onReceivePkEndSing(PkEndSingInfo model);

    void onReceivePkChangeStage(PkStageInfo model);

    void onReceivePleaseInviteOnMicSeat(WebSocketMessageController.RoomMicBaseModel model);

    void onReceiveSuccessJoinMic(WebSocketMessageController.RoomMicBaseModel model);

    void onReceiveMicRoomMute(WebSocketMessageController.MuteMicSeat model);

    void onReceiveMicRoomRefuseSeat(MicUserModel model);

    void onReceiveRefuseOnMicSeat(WebSocketMessageController.RoomMicBaseModel model);

    void onReceiveMicRoomAcceptSeat(MicRoomAcceptUser model);

    void onReceiveMicRoomPunish(MicRoomPunish model);

    void onReceiveMicRoomApplySeat(MicUserModel model);

    void onReceiveMicRoomInviteSeat(MicUserModel model);

    void onReceiveMicRoomMicSeatList(WebSocketMessageController.MicSeatList model);
}
