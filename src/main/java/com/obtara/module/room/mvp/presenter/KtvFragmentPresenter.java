/*
 * Presenter for KTV mic seats that turns view actions into LiveRoomAPI calls: leaving, joining,
 * applying for and accepting seats, inviting users, asking to be invited, finishing a song and
 * muting. Each request is added to the inherited mSubscriptions so it is tied to the presenter's
 * lifetime, and results reach the MicApplyView in mRootView or a snackbar. initActor takes the
 * actor's user id from the session's KTV mode data. Both click handlers first require
 * getSessionInfo() and its room info to be non-null.
 */
package com.obtara.module.room.mvp.presenter;

import com.jess.arms.utils.CLog;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.publicchat.models.LiveMessage;
import com.obtara.module.room.view.MicApplyView;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class KtvFragmentPresenter extends RoomFragmentBasePresenter<Object, MicApplyView> {
    public KtvFragmentPresenter(MicApplyView view) {
        super(view);
    }

    @Override
    void initActor(SessionInfo mSessionInfo) {
        // When the session carries no KTV mode data, mActorUserId keeps whatever value it had.
        if (ValidationUtils.isNotNull(mSessionInfo.getKtvModeData())) {
            mActorUserId = mSessionInfo.getKtvModeData().getActor().getUserid();
        }
    }


    /**
     * Asks the server to take userId off mic seat micId in session sessiondId; the arguments go to
     * leaveMicSeat in the same order. onClickKickOff also reaches the server through this method.
     */
    public void leaveMic(String userId, int micId, int sessiondId) {
        // The network call runs on the io scheduler and the callbacks on the Android main thread,
        // so the snackbar and view calls below run on the UI thread.
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .leaveMicSeat(userId, micId, sessiondId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onError(Throwable e) {
                        CLog.d("RoomMainPresenter", "leaveMic :" + e.getMessage());
                        // Logs the failure first, then hands the error to ErrorToastSubscriber's
                        // own handling.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        CLog.d("RoomMainPresenter", "leaveMic succ");
                        // With no activity there is no context for getString, so the success
                        // snackbar is skipped rather than dereferencing null.
                        if (getActivity() != null) {
                            SnackbarUtils.showSuccess(getActivity().getString(R.string.room_operation_success));
                        }
                    }
                }));

    }

    /**
     * Joins userId to KTV seat micIndex at position. On success the view gets the server's
     * MicUserModel; on failure the inherited error handling runs before joinMicFailed().
     */
    public void joinMic(int micIndex, String userId, int position) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .joinKtvMicSeat(micIndex, userId, position)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<MicUserModel>(true) {
                    @Override
                    public void onNext(MicUserModel micUserModel) {
                        CLog.d("RoomMainPresenter", "joinmic succ");
                        mRootView.joinMicSuccess(micUserModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CLog.d("RoomMainPresenter", "joinmic :" + e.getMessage());
                        mRootView.joinMicFailed();
                    }
                }));

    }

    /**
     * Requests an invitation to seat micIndex. Both outcomes are only logged, so the view gets no
     * callback.
     */
    public void pleaseInviteMe(String userId, String micIndex) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .pleaseInviteMe(userId, micIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CLog.d("RoomMainPresenter", "pleaseInviteMe :" + e.getMessage());

                    }

                    @Override
                    public void onNext(Object o) {
                        CLog.d("RoomMainPresenter", "pleaseInviteMe succ");

                    }
                }));

    }

    /**
     * Applies for KTV seat index and reports the outcome through applyMicSuccess or
     * applyMicFailed.
     */
    public void applyMic(int index) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .applyKtvMicSeat(index)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CLog.d("RoomMainPresenter", "applymic :" + e.getMessage());
                        mRootView.applyMicFailed();
                    }

                    @Override
                    public void onNext(Object o) {
                        CLog.d("RoomMainPresenter", "applymic succ");
                        mRootView.applyMicSuccess();
                    }
                }));

    }

    /**
     * Accepts userId's application for seat mMicIndex. The message is not sent to the server; it
     * is only handed back unchanged to acceptApplyMicSuccess.
     */
    public void acceptApplyMic(int mMicIndex, String userId, LiveMessage message) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .acceptKtvMicSeat(mMicIndex, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CLog.d("RoomMainPresenter", "acceptApplyMic :" + e.getMessage());
                        mRootView.acceptApplyMicFailed();

                    }

                    @Override
                    public void onNext(Object o) {
                        CLog.d("RoomMainPresenter", "acceptApplyMic succ");
                        mRootView.acceptApplyMicSuccess(message);

                    }
                }));

    }

    /**
     * Invites a user to seat index, which is sent as a String, for example 3 becomes "3". Only
     * onNext is overridden, so a failure gets just ErrorToastSubscriber's default handling and the
     * view receives no callback.
     */
    public void inviteUserJoinMic(String username, String senduserid, int index, LiveMessage message) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .inviteMicSeat(username, senduserid, String.valueOf(index))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        SnackbarUtils.showSnackbar("");
                        mRootView.inviteUserJoinMicSuccess(message);
                    }
                }));
    }

    /**
     * Tells the server the song is finished for the session's room. A null session or null room
     * info returns before any request is made.
     */
    public void finishSong(SessionInfo mSessionInfo) {
        if (mSessionInfo == null || mSessionInfo.getRoomInfo() == null) {
            return;
        }
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .finishSing(mSessionInfo.getRoomInfo().getSessionId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        CLog.d(TAG, "finishSing onnext ==");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CLog.d(TAG, "finishSing error==" + throwable.getMessage());
                    }
                }));

    }

    /**
     * Mutes userId at seat position in the current session and shows the operation-success
     * snackbar. It returns without a request when the session or room info is missing.
     */
    @Override
    public void onClickMute(String userId, int position) {
        if (getSessionInfo() == null || getSessionInfo().getRoomInfo() == null) {
            return;
        }
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .muteMicSeatUser(userId, getSessionInfo().getRoomInfo().getSessionId(), position)
                .subscribe(new ErrorToastSubscriber<Object>(true) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        SnackbarUtils.showSuccess(R.string.room_operation_success);
                    }
                }));
    }

    /**
     * Kicking a user off reuses leaveMic, passing the current session id and then the seat
     * position, after the same session check.
     */
    @Override
    public void onClickKickOff(String userId, int position) {

        if (getSessionInfo() == null || getSessionInfo().getRoomInfo() == null) {
            return;
        }

        leaveMic(userId, getSessionInfo().getRoomInfo().getSessionId(), position);
    }
}
