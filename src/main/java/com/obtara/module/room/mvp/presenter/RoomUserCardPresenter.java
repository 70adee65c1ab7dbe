package com.obtara.module.room.mvp.presenter;

import android.os.Bundle;

import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.PageRoute;
import com.obtara.module.room.view.RoomUserInfoProvider;
import com.obtara.module.room.view.RoomUserView;

import rx.l.b.a;
import rx.schedulers.Schedulers;

public class RoomUserCardPresenter extends BasePresenter<RoomUserInfoProvider, RoomUserView> {


    public RoomUserCardPresenter(RoomUserInfoProvider model, RoomUserView rootView) {
        super(model, rootView);
        mSubscriptions.a(model.getRoomUserInfo(rootView.getUserId()).b(Schedulers.io())
                .a(a.b())
                .a(new ErrorToastSubscriber<RoomUserInfo>(true) {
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
        if (follow) {
            mSubscriptions.a(FollowManager.getInstance().followInRoom(relation, userId, LiveRoomAPI.getCommonParams2())
                    .b(Schedulers.io())
                    .a(a.b())
                    .a(cb));
        } else {
            mSubscriptions.a(FollowManager.getInstance().unfollowRequest(userId)
                    .b(Schedulers.io())
                    .a(a.b())
                    .a(cb));
        }
    }

    /**
     * 抱歌互动
     */
    public void invite(final RoomUserInfo userInfo, SessionInfo sessionInfo, Object o) {
        if (o == null) {
            mSubscriptions.a(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                    .inviteMicSeat(userInfo.getUserid(),
                            String.valueOf(sessionInfo.getRoomInfo().getSessionId()),
                            String.valueOf(sessionInfo.getRoomInfo().getPlayMode()))
                    .b(Schedulers.io())
                    .a(a.b())
                    .a(new ErrorToastSubscriber<Object>(true) {
                        @Override
                        public void onNext(Object object) {
                            SnackbarUtils.showSnackbar("");
                            mRootView.onInviteSuccess();
                        }
                    }));
        } else {
            RxBus.getInstance().post(new PageRoute("onClickApplyMic",
                    new Bundle()));
            mRootView.killMyself();
        }
    }

    /**
     * 踢出房间
     */
    public void kick(final String userid, final int commandType) {
        DialogHelper.showConfirmDialog(AppManager.f().c(),
                AppManager.f().c().getString(R.string.room_kick_user_tip),
                null,
                AppManager.f().c().getString(R.string.public_app_ok),
                AppManager.f().c().getString(R.string.public_cancel),
                true,
                (dialog, which) -> mSubscriptions.a(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                        .kickUser(String.valueOf(commandType), userid)
                        .b(Schedulers.io())
                        .a(a.b())
                        .a(new KickUserSubscriber(RoomUserCardPresenter.this, true))),
                (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
