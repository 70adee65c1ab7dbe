/*
 * Presenter for multi-user mic rooms that sends seat actions to LiveRoomAPI: join, leave, apply,
 * ask to be invited, invite, accept, refuse and mute. Each request is added to the inherited
 * mSubscriptions, runs on the io scheduler and calls back on the Android main thread. Some results
 * go to the MicRoomJoinView in mRootView, others only to a snackbar, and some nowhere.
 * onClickKickOff finds a user's seat index by searching the seated-user list set through
 * setmMicRoomUserList, so that list must be set before kicking can work.
 */
package com.obtara.module.room.mvp.presenter;

import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.publicchat.models.LiveMessage;
import com.obtara.module.room.view.MicRoomJoinView;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class MicFragmentPresenter extends RoomFragmentBasePresenter<Object, MicRoomJoinView> {

    /**
     * Starts empty, so until setmMicRoomUserList is called onClickKickOff matches no user and
     * sends nothing.
     */
    private List<MicUserModel> mMicRoomUserList = new ArrayList<>();


    public MicFragmentPresenter(MicRoomJoinView view) {
        super(view);
    }

    /**
     * Joins userId to seat index of mic micId in session sessionId and passes the server's
     * MicUserModel to joinMicRoomSuccess. On failure, joinMicRoomFailed is called after the
     * inherited error handling.
     */
    public void joinMic(String userId, int micId, int index, int sessionId) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .joinMultiMicSeat(userId, micId, index, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<MicUserModel>(true) {
                    @Override
                    public void onNext(MicUserModel roomMicUserInfo) {
                        mRootView.joinMicRoomSuccess(roomMicUserInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mRootView.joinMicRoomFailed();
                    }
                }));
    }

    /**
     * Removes userId from seat index. Success shows the operation-success snackbar; failure gets
     * only the inherited handling.
     */
    public void leaveMic(String userId, final int index, int sessionId) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .leaveMultiMicSeat(userId, index, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        SnackbarUtils.showSuccess(getActivity().getString(R.string.room_operation_success));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                }));
    }

    /**
     * Applies for a seat of the given type in session sessionId and reports the outcome through
     * applyMicRoomSuccess or applyMicRoomFailed.
     */
    public void applyMicRoomSeat(int type, int sessionId) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .applyMultiMicSeat(type, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        mRootView.applyMicRoomSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mRootView.applyMicRoomFailed();
                    }
                }));
    }


    /**
     * Asks to be invited to mic room micRoomId. The empty onNext means success gives no feedback.
     */
    public void pleaseInviteMic(int micRoomId) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .pleaseInviteMultiMe(micRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                }));
    }

    /**
     * Invites userId to seat micIndex and hands message back unchanged to
     * inviteUserJoinMicSuccess. A failure gets only the inherited handling.
     */
    public void inviteUserJoinMic(String userId, int micIndex, LiveMessage message) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .inviteMultiMicSeat(userId, micIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        mRootView.inviteUserJoinMicSuccess(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                }));
    }

    /**
     * Accepts userId onto seat micIndex; success is silent here.
     */
    public void acceptUserJoinMic(String userId, final int micIndex, int sessionId) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .acceptMultiMicSeat(userId, micIndex, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Refuses the request for seat micIndex; success is silent as well.
     */
    public void refuseJoinMic(int micIndex) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .refuseMultiMicSeat(micIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Changes the mute state of userId. The type picks the snackbar text: 1 shows
     * room_mute_by_self, and any other value, such as 0, shows room_cacel_mute_by_self.
     */
    public void muteMicRoomSeat(String userId, int type, int sessionId) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .muteMultiMicSeatUser(userId, type, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        SnackbarUtils.showSuccess((type == 1 ? R.string.room_mute_by_self : R.string.room_cacel_mute_by_self));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                }));
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to it are
     * seen by onClickKickOff.
     */
    public void setmMicRoomUserList(List<MicUserModel> mMicRoomUserList) {
        this.mMicRoomUserList = mMicRoomUserList;
    }

    /**
     * Returns without a request when the session or room info is missing; otherwise it forwards to
     * muteMicRoomSeat with the current session id.
     */
    @Override
    public void onClickMute(String userId, int position) {
        if (getSessionInfo() == null || getSessionInfo().getRoomInfo() == null) {
            return;
        }

        muteMicRoomSeat(userId, position, getSessionInfo().getRoomInfo().getSessionId());
    }

    @Override
    public void onClickKickOff(String userId, int position) {
        if (getSessionInfo() == null || getSessionInfo().getRoomInfo() == null) {
            return;
        }
        // Looks userId up in the stored list and leaves using that entry's seat index, not the
        // position argument. The first match returns, and no match sends nothing. For example,
        // with user a at index 2 and user b at index 5, kicking b calls leaveMic(b, 5, sessionId).
        for (MicUserModel userInfo : mMicRoomUserList) {

            if (userId.equals(userInfo.getUserInfo().getUserid())) {

                leaveMic(userId, userInfo.getIndex(), getSessionInfo().getRoomInfo().getSessionId());
                return;
            }
        }
    }
}
