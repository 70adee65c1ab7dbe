/*
 * Callbacks a room screen implements for its presenters. Some report results, such as punish
 * success, updated room info after an owner change, and a successful mic invitation. Others are
 * click handlers that the room's widgets route through, such as leaving, cancelling or applying
 * for the mic, choosing songs, notices, share, more-action and profile dialogs. The screen also
 * exposes its Activity and an RxLifecycle transformer, so presenters can bind their subscriptions
 * to the screen's lifecycle.
 */
package com.obtara.module.room.contract;

import android.app.Activity;
import android.view.View;

import com.jess.arms.mvp.IView;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.obtara.module.room.publicchat.models.LiveMessage;

/**
 * 房间主页面回调接口
 */

public interface RoomView extends IView {

    void inviteUserJoinMicSuccess(LiveMessage liveMessage);

    <T> LifecycleTransformer<T> getTransformer();


    /**
     * 获取UI界面Activity
     */
    Activity getActivity();


    /**
     * 点击用户列表
     */
    void onClickUsers();

    /**
     * 点击发公告
     */
    void clickRoomChatDialog();

    /**
     * 点击ktv包房点歌
     */
    void clickKtvRoomChooseSongDialog(int selectTab);

    /**
     * 禁言接口
     */
    public void getPunishSuccess();

    /**
     * 跟换房主UI更新
     */
    void updateRoomInfoSucceed();

    /**
     * 点击关注主播
     */
    public void followRoomOwner(String anchorId);

    /**
     * 显示分享房间弹框
     */
    void showShareRoomDialog(String anchorId);

    /**
     * 显示主播信息
     */
    public void showProfileCard(String userId);

    public void sendText(String message);

    /**
     * 更新并调整加入群状态
     */
    public void updateJoinGroup(int isInGroup);

    /**
     * 显示房间公告
     */
    public void showOwnerNoticeDialog(View badgeView,boolean showTime,boolean isInGroup);

    /**
     * 显示更多与动作弹框信息
     */
    void showMoreActionDialog(String isOfficial);

    void onClickLeaveMic();

    void onClickCancelMic();

    void onClickToolBtn();

    void onClickApplyMic();
}
