/*
 * Presenter for the PK round mode that sends game actions to LiveRoomAPI: rob-sing requests,
 * starting the game, giving up, fetching the round ranking, reporting a score and muting a seat.
 * Each request is kept in the inherited mSubscriptions, runs on the io scheduler and calls back on
 * the Android main thread, passing results to the PkRoundView in mRootView. initActor picks the
 * actor from the PK mode data by matching the current singer's id in the singer list.
 */
package com.obtara.module.room.mvp.presenter;

import com.android.volley.error.VolleyError;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.room.bean.room.PKSingerInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.PKRankInfo;
import com.obtara.module.room.mvp.model.PkRobSingInfo;
import com.obtara.module.room.view.PkRoundView;

import java.util.List;

import rx.schedulers.Schedulers;

public class PkFragmentPresenter extends RoomFragmentBasePresenter<Object, PkRoundView> {
    public PkFragmentPresenter(PkRoundView view) {
        super(view);
    }

    //抢唱
    public void requestRobSing(int micIndex, int status, int sessionId) {
        // Sends micIndex, status and sessionId in that order and passes the returned PkRobSingInfo
        // to robGameSuccess. Unlike the other requests here, the subscriber is built without the
        // true argument. On a VolleyError, onError also shows a failure snackbar with the text
        // ErrorMessages.getErrorMessage builds for it; any other error gets only the inherited
        // handling.
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class).robSing(micIndex, status, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<PkRobSingInfo>() {
                    @Override
                    public void onNext(PkRobSingInfo info) {
                        CLog.d("PkFragmentPresenter", "requestRobSing succ");
                        mRootView.robGameSuccess(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof VolleyError) {
                            SnackbarUtils.showFailure(com.android.volley.error.ErrorMessages.getErrorMessage(ArmsUtils.getContext(), (VolleyError) e));
                        }
                    }
                }));

    }

    /**
     * Starts the PK game with the given status; both outcomes are only logged.
     */
    public void requestStartGame(int status) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class).startPkGame(status)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        CLog.d("PkFragmentPresenter", "requestStartGame succ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CLog.d("PkFragmentPresenter", "requestStartGame :" + e.getMessage());
                    }
                }));

    }

    /**
     * Sends the give-up request for micIndex and calls giveUpSuccess on success. A failure is only
     * logged after the inherited handling.
     */
    public void requestGiveUpSing(int micIndex, int status, int sessionId) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class).giveUpSing(micIndex, status, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        CLog.d("RoomMainPresenter", "pleaseInviteMe succ");
                        mRootView.giveUpSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CLog.d("RoomMainPresenter", "pleaseInviteMe :" + e.getMessage());
                    }
                }));

    }

    /**
     * Fetches the ranking for a round and passes the list to getPkRoundRankSuccess, or calls
     * getPkRoundRankFailed on error.
     */
    public void requestPkRoundRank(int micIndex, int status) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class).getRoundRank(micIndex, status)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<List<PKRankInfo>>(true) {
                    @Override
                    public void onNext(List<PKRankInfo> pkRankInfos) {
                        CLog.d("PkFragmentPresenter", "requestPkRoundRank succ");
                        mRootView.getPkRoundRankSuccess(pkRankInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CLog.d("PkFragmentPresenter", "requestPkRoundRank :" + e.getMessage());
                        mRootView.getPkRoundRankFailed();
                    }
                }));

    }

    /**
     * Reports a score for the seat and calls submitScoreSuccess on success. A failure is only
     * logged.
     */
    public void requestReportScore(int micIndex, int status, int sessionId, String userId) {
        // reportScore takes userId before sessionId, the reverse of this method's parameters, so
        // the two are swapped when passed on.
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class).reportScore(micIndex, status, userId, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        CLog.d("PkFragmentPresenter", "requestReportScore succ");
                        mRootView.submitScoreSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CLog.d("PkFragmentPresenter", "requestReportScore :" + e.getMessage());
                    }
                }));

    }

    /**
     * After requiring session and room info, mutes userId at position in the current session
     * through the PK-specific mute endpoint, then shows the operation-success snackbar.
     */
    @Override
    public void onClickMute(String userId, int position) {
        if (getSessionInfo() == null || getSessionInfo().getRoomInfo() == null) {
            return;
        }
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class).muteRobPkMicSeatUser(userId, position, getSessionInfo().getRoomInfo().getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        SnackbarUtils.showSuccess(R.string.room_operation_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    void initActor(SessionInfo sessionInfo) {
        // Nothing changes when there is no PK mode data or its singer list is empty.
        if (ValidationUtils.isNotNull(sessionInfo.getPkModeData())) {
            List<PKSingerInfo> singerList = sessionInfo.getPkModeData().getSingerlist();
            if (ValidationUtils.isEmptyCollection(singerList)) {
                return;
            }

            // 取当前演唱者作为 actor
            for (int i = 0; i < singerList.size(); i++) {
                // The loop never breaks, so if several entries match the current singer id the
                // last one wins, and with no match mActorUserId keeps its old value. For example,
                // singers u1, u2 and u3 with cursinger u2 set mActorUserId to u2.
                if (singerList.get(i).getUserinfo().getUserid().equals(sessionInfo.getPkModeData().getCursinger())) {
                    mActorUserId = singerList.get(i).getUserinfo().getUserid();
                }
            }
        }
    }
}
