/*
 * Drives a room user card view: the constructor starts loading the card's user info at once, and
 * the public methods send follow or unfollow, mic-seat invite and kick requests. Each request runs
 * on the IO scheduler, is delivered on the Android main thread and is added to mSubscriptions. A
 * successful kick reaches back through KickUserSubscriber into closeCard, which closes the view.
 */
package com.obtara.module.room.mvp.presenter;

import android.os.Bundle;

import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.PageRoute;
import com.obtara.module.room.view.RoomUserInfoProvider;
import com.obtara.module.room.view.RoomUserView;

import rx.schedulers.Schedulers;

public class RoomUserCardPresenter extends BasePresenter<RoomUserInfoProvider, RoomUserView> {


    public RoomUserCardPresenter(RoomUserInfoProvider model, RoomUserView rootView) {
        super(model, rootView);
        // The load starts inside the constructor, so rootView must already return the user id
        // here; on success the info goes straight to the view, and errors are handled by the base
        // subscriber with its toast flag set.
        mSubscriptions.add(model.getRoomUserInfo(rootView.getUserId()).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<RoomUserInfo>(true) {
                    @Override
                    public void onNext(RoomUserInfo roomUserInfo) {
                        mRootView.setUserInfo(roomUserInfo);
                    }
                }));
    }

    /**
     * 关注
     *
     * @param userId 用户ID
     */
    public void follow(String userId, int relation, boolean follow, ErrorToastSubscriber<Object> cb) {
        // The follow flag picks the request: true calls followInRoom with relation and the room's
        // common parameters, false calls unfollowRequest with the user id only, ignoring relation.
        // The caller's cb receives the result on the main thread.
        if (follow) {
            mSubscriptions.add(FollowManager.getInstance().followInRoom(relation, userId, LiveRoomAPI.getRoomCommonParams())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(cb));
        } else {
            mSubscriptions.add(FollowManager.getInstance().unfollowRequest(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(cb));
        }
    }

    /**
     * 抱歌互动
     */
    public void invite(final RoomUserInfo userInfo, SessionInfo sessionInfo, Object o) {
        // A null o sends a mic-seat invite to the server; any non-null o instead posts an
        // apply-mic page route with an empty Bundle on the event bus and closes the card, without
        // reading userInfo or sessionInfo.
        if (o == null) {
            // Session id and play mode from the room info are sent as strings via String.valueOf.
            mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                    .inviteMicSeat(userInfo.getUserid(),
                            String.valueOf(sessionInfo.getRoomInfo().getSessionId()),
                            String.valueOf(sessionInfo.getRoomInfo().getPlayMode()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSubscriber<Object>(true) {
                        @Override
                        public void onNext(Object object) {
                            SnackbarUtils.showSnackbar("");
                            mRootView.onInviteSuccess();
                        }
                    }));
        } else {
            FlowableEventBus.getInstance().post(new PageRoute("onClickApplyMic",
                    new Bundle()));
            mRootView.killMyself();
        }
    }

    /** Closes the user card (after the user was kicked). */
    void closeCard() {
        // Package-private so that KickUserSubscriber, in this package, can reach it.
        mRootView.killMyself();
    }

    /**
     * 踢出房间
     */
    public void kick(final String userid, final int commandType) {
        // Nothing is sent until the user confirms: the dialog is built on the current top
        // activity, the confirm button fires kickUser with commandType as a string before the user
        // id, and the cancel button only dismisses the dialog.
        DialogHelper.showConfirmDialog(AppManager.getAppManager().getTopActivity(),
                AppManager.getAppManager().getTopActivity().getString(R.string.room_kick_user_tip),
                null,
                AppManager.getAppManager().getTopActivity().getString(R.string.public_app_ok),
                AppManager.getAppManager().getTopActivity().getString(R.string.public_cancel),
                true,
                (dialog, which) -> mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                        .kickUser(String.valueOf(commandType), userid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new KickUserSubscriber(RoomUserCardPresenter.this, true))),
                (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
