/*
 * Presenter for the room-finished screen. setAnchorInfoFromArgs reads a CloseRoomModel from the
 * bundle, stores it, shows the anchor on the view, and requests the finish-page data for that
 * session. followAnchor and unfollowAnchor read the stored model, so they depend on
 * setAnchorInfoFromArgs having found one first; otherwise closeRoomModel is null and they throw.
 * Results reach the view through mRootView callbacks, and each subscription is kept in
 * mSubscriptions.
 */
package com.obtara.module.room.mvp.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.view.AnchorInfoView;
import com.obtara.module.room.view.RoomLoadingView;
import com.obtara.module.room.mvp.model.AudienceFinishPageModel;
import com.obtara.module.room.mvp.ui.fragment.RoomFinishFragment;
import com.obtara.module.room.websocket.WebSocketMessageController;

import java.io.Serializable;

import com.alibaba.android.arouter.launcher.ARouter;

public class RoomFinishPresenter extends BasePresenter<RoomLoadingView, AnchorInfoView> {

    /**
     * Obtained through the ARouter path in the constructor; its checkUserId result for the
     * anchor's id is passed to the view together with the anchor and finish data.
     */
    private final LoginService loginService;
    /**
     * Set only in setAnchorInfoFromArgs; it stays null if the bundle is null or lacks the key.
     */
    private WebSocketMessageController.CloseRoomModel closeRoomModel;

    private RoomFinishFragment fragment;

    public RoomFinishPresenter(RoomLoadingView roomLoadingModel, AnchorInfoView view) {
        super(roomLoadingModel, view);
        // The view must be a RoomFinishFragment, or this cast throws ClassCastException.
        fragment = (RoomFinishFragment) view;
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragment = null;
    }


    public void followAnchor() {
    	// The id is captured once so the click report in onNext uses the same id as the follow
    	// request.
    	final String userId = closeRoomModel.userinfo.getUserid();
        mSubscriptions.add(
                FollowManager.getInstance()
                        .followInRoom(closeRoomModel.sessionId,
                                userId,
                                LiveRoomAPI.getRoomCommonParams())
                        .subscribe(new ErrorToastSubscriber<Object>(true) {

                            @Override
                            public void onNext(Object data) {
	                            // The click is reported only after a successful follow, with the
	                            // anchor's id as the puserid value.
	                            ActionNodeReport.reportClick("房间退出结束页",
			                            "关注",
			                            MapUtil.toMap("puserid", userId));
                                // The view is updated first, then the success snackbar is shown.
                                mRootView.onFollowAnchorSuccess();
                                SnackbarUtils.showMessage(R.string.room_user_card_follow_success);
                            }
                        }));
    }

    public void setAnchorInfoFromArgs(@Nullable Bundle savedInstanceState) {
        // With a null bundle nothing is restored and no request is made.
        if (savedInstanceState != null) {
            Serializable serializable = savedInstanceState.getSerializable("closeRoomModel");
            // A missing key also leaves the presenter without a model.
            if (serializable == null) {
                return;
            }
            // A stored object of another type makes this cast throw ClassCastException.
            WebSocketMessageController.CloseRoomModel roomModel = (WebSocketMessageController.CloseRoomModel)serializable;
            closeRoomModel = roomModel;
            // The anchor info is shown right away from the bundle, before the finish-page request
            // returns.
            mRootView.setAnchorInfo(roomModel, loginService.checkUserId(roomModel.userinfo.getUserid()));
            LiveRoomAPI service = ServiceLocator.getInstance().getService(LiveRoomAPI.class);
            // The API takes the session id as a string, for example sessionId 42 becomes "42".
            mSubscriptions.add(service.getCloseRoomShowInfo(String.valueOf(roomModel.sessionId))
                    .subscribe(new ErrorToastSubscriber<AudienceFinishPageModel>(true) {
                        @Override
                        public void onNext(AudienceFinishPageModel finishPageModel) {
                            // The local roomModel is used, not the field, so a later change to the
                            // field cannot affect this callback.
                            mRootView.setRoomFinishInfo(finishPageModel, loginService.checkUserId(roomModel.userinfo.getUserid()));
                        }

                    }));
        }
    }


    public void unfollowAnchor() {
        // Unlike followInRoom, the unfollow request needs only the user id, with no session id or
        // common params.
        mSubscriptions.add(FollowManager.getInstance()
                .unfollowRequest(closeRoomModel.userinfo.getUserid())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object data) {
                        mRootView.onCancelFollowAnchorSuccess();
                        SnackbarUtils.showMessage(R.string.room_user_card_unfollow_success);
                    }
                }));
    }


}
