/*
 * Base view contract for room actions, extended by the mic and PK views: taps on mic, users and
 * tools, dialogs for profiles, sharing and notices, follow and invite results, and sending text.
 */
package com.obtara.module.room.view;

import android.app.Activity;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.obtara.module.room.publicchat.models.LiveMessage;

/**
 * @Description 房间相关操作view接口
 */
public interface RoomActionView extends com.jess.arms.mvp.IView {
    void onClickApplyMic();

    void onClickUsers();

    void showMoreActionDialog(String userId);

    void showProfileCard(String userId);

    /**
     * Exposes the hosting Activity to callers.
     */
    Activity getActivity();

    /**
     * Receives the chat message produced by a successful mic invitation.
     */
    void inviteUserJoinMicSuccess(LiveMessage liveMessage);

    void getPunishSuccess();

    void updateRoomInfoSucceed();

    void followRoomOwner(String userId);

    <T> LifecycleTransformer<T> getTransformer();

    void showShareRoomDialog(String roomId);

    void onClickToolBtn();

    /**
     * 显示主播公告弹窗
     */
    void showOwnerNoticeDialog();

    /**
     * 显示听众公告弹窗
     */
    void showViewerNoticeDialog();

    /**
     * 发送文本消息
     */
    void sendText(String text);
}
