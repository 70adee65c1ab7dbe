/*
 * Presenter base for room fragments, holding the verified session passed to verifyRoomSuccess and
 * the latest mic seat list, and answering owner, actor, mute and on-mic questions from them. Top
 * bar, seat and bottom bar clicks are forwarded to the root view, and only while it is attached.
 * Server calls go through the LiveRoomAPI from ServiceLocator, use ErrorToastSubscriber, and are
 * added to mSubscriptions. Most session-based methods return a default or do nothing until
 * verifyRoomSuccess has run. Leaving, closing or changing room reports the stay time from
 * RoomTimestampHolder and then clears it.
 */
package com.obtara.module.room.mvp.presenter;

import com.obtara.module.core.api.locator.ServiceLocator;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.alibaba.android.arouter.launcher.ARouter;
import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.error.VolleyError;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.obtara.common.res.room.RoomManager;
import com.obtara.common.res.room.RoomTimestampHolder;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.ClawInviteMessage;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.view.RoomActionView;
import com.obtara.module.room.core.data.holder.RoomDataHolder;
import com.obtara.module.room.mvp.ui.view.RoomMainBottomBarContainer;
import com.obtara.module.room.mvp.ui.view.RoomMainTopBarContainer;
import com.obtara.module.room.mvp.ui.view.RoomSeatsView;
import com.obtara.module.room.websocket.WebSocketMessageController;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import rx.schedulers.Schedulers;

/**
 * 包装房间的一些基本操作
 */
public class RoomFragmentBasePresenter<M, V extends RoomActionView> extends BasePresenter<M, V> implements RoomMainTopBarContainer.TopBarListener, RoomSeatsView.SeatClickListener, RoomMainBottomBarContainer.BottomBarContainerListener {
    /**
     * Latest seat snapshot, set through setMicSeatList; isMute and isOnMic return false while it
     * is empty.
     */
    private WebSocketMessageController.MicSeatList mMicSeatList;

    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    ImageLoader mImageLoader;
    Application mApplication;

    /**
     * Verified session, null until verifyRoomSuccess; getSessionInfo returns it and most
     * session-based methods check it for null first.
     */
    private SessionInfo verifyRoomInfo;
    /**
     * Compared by isActor and changed only through setActorUserId in this class.
     */
    protected String mActorUserId;

    public RoomFragmentBasePresenter(V rootView) {
        super(rootView);
    }

    /**
     * Returns an empty string instead of null when there is no session or no owner.
     */
    @Override
    public String getOwnerId() {
        return getSessionInfo() != null && getSessionInfo().getOwner() != null ? getSessionInfo().getOwner()
                .getUserid() : "";
    }

    /**
     * The session is stored before initActor runs, so an override of initActor can already read
     * getSessionInfo().
     */
    public void verifyRoomSuccess(SessionInfo sessionInfo) {
        this.verifyRoomInfo = sessionInfo;
        initActor(sessionInfo);
    }

    /**
     * Empty hook. It is package-private, so only subclasses in this package can override it.
     */
    void initActor(SessionInfo sessionInfo) {
    }

    @Override
    public SessionInfo getSessionInfo() {
        return verifyRoomInfo;
    }

    /**
     * Uses the root view's lifecycle transformer, so Rx streams composed with it follow the view's
     * lifecycle.
     */
    public <T> LifecycleTransformer<T> getTransformer() {
        return mRootView.getTransformer();
    }

    @Override
    public void onClickApplyMic() {
        // Clicks that arrive after the view has detached are dropped instead of throwing.
        if (mRootView != null) {
            mRootView.onClickApplyMic();
        }
    }

    @Override
    public void onClickUsers() {
        if (mRootView != null) {
            mRootView.onClickUsers();
        }
    }

    @Override
    public void onClickUserCard(String userId) {
        if (mRootView != null) {
            mRootView.showProfileCard(userId);
        }
    }

    /**
     * Asks the server for a random room in the current play mode from RoomDataHolder and routes to
     * its URL. The current presenter state is left unchanged; the router opens the new room.
     */
    public void changeRoom(String roomId) {
        rx.Subscription subscription = ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .randomVerifyRoom(RoomDataHolder.getInstance().getPlayMode())
                .subscribe(new ErrorToastSubscriber<SessionInfo>(true) {
                    @Override
                    public void onNext(SessionInfo sessionInfo) {
                        // Needs a session, its room info and a non-empty room URL. If any is
                        // missing, control reaches the same no-room snackbar and report at the end
                        // of onNext.
                        if (!ObjectUtils.isEmpty(sessionInfo) && !ObjectUtils.isEmpty(sessionInfo.getRoomInfo())
                                && !StringUtils.isEmpty(sessionInfo.getRoomInfo().getRoomUrl())) {
                            Uri uri = Uri.parse(sessionInfo.getRoomInfo().getRoomUrl());
                            // Shows the same snackbar and report as the fallthrough path, then
                            // stops before navigating.
                            if (ObjectUtils.isEmpty(uri)) {
                                SnackbarHelper.show("没有更多房间啦，过一会再试试");
                                ActionNodeReport.reportShow("ktv房间页", "换房间没有房间提示",
                                        MapUtil.toMultiMap(
                                                MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                                                MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                                                MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner())));
                                return;
                            }
                            try {
                                // If routing throws, the catch skips both reports below, because
                                // they come after this call inside the try.
                                ARouter.getInstance().build(uri).navigation();
                                ActionNodeReport.reportClick("ktv房间页", "换房间",
                                        MapUtil.toMultiMap(
                                                MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                                                MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                                                MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner())));
                                // A non-zero timestamp means a stay is being timed. staytime is
                                // the current time minus that timestamp: for example 61,000 minus
                                // 1,000 gives 60,000.
                                if (RoomTimestampHolder.getInstance().getTimestamp() != 0) {
                                    ActionNodeReport.reportShow("ktv房间页", "下麦成功",
                                            MapUtil.toMultiMap(
                                                    MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                                                    MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                                                    MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                                                    MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                                                    MapUtil.KV.of("staytime", (System.currentTimeMillis() - RoomTimestampHolder.getInstance().getTimestamp()))));
                                    // Cleared so the same interval is not reported again by
                                    // exitRoom or closeRoom.
                                    RoomTimestampHolder.getInstance().clearTimestamp();
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            // Returns so the no-room message below is not shown after a route was
                            // found.
                            return;
                        }
                        SnackbarHelper.show("没有更多房间啦，过一会再试试");
                        ActionNodeReport.reportShow("ktv房间页", "换房间没有房间提示",
                                MapUtil.toMultiMap(
                                        MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                                        MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                                        MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner())));
                    }
                });
        // Kept with the presenter's other subscriptions.
        mSubscriptions.add(subscription);
    }

    /**
     * With no session, no leave request is sent and the activity is finished only when finish is
     * true. Otherwise the leave call runs on the io scheduler and its result is handled on the
     * main thread.
     */
    public void exitRoom(boolean finish) {
        SessionInfo roomInfo = getSessionInfo();
        if (roomInfo == null) {
            if (finish) {
                if (!ObjectUtils.isEmpty(mRootView.getActivity())) {
                    mRootView.getActivity().finish();
                }
            }

            return;
        }


        // The session id is sent as a string.
        rx.Subscription subscription = ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .leaveRoom(String.valueOf(roomInfo.getRoomInfo().getSessionId()))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>() {
                    @Override
                    public void onNext(Object responseData) {
                        // On success the activity is finished only when the caller asked for it.
                        if (finish) {
                            if (!ObjectUtils.isEmpty(mRootView.getActivity())) {
                                mRootView.getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base subscriber handles the error before the finish logic below.
                        super.onError(throwable);
                        // While RoomManager reports an exit in progress, any error finishes the
                        // activity.
                        if (RoomManager.getInstance().isExiting()) {
                            if (!ObjectUtils.isEmpty(mRootView.getActivity())) {
                                mRootView.getActivity().finish();
                            }
                        } else {
                            // Errors whose message is either of these two codes, compared ignoring
                            // case, leave the activity open. Any other error finishes it, even
                            // when finish was false.
                            if ("ACCESS_TOKEN_INVALID".equalsIgnoreCase(throwable.getMessage()) || "ACCESS_USER_FORBIDDEN".equalsIgnoreCase(throwable.getMessage())) {
                                return;
                            }

                            if (!ObjectUtils.isEmpty(mRootView.getActivity())) {
                                mRootView.getActivity().finish();
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
        // Runs right after the request is subscribed, without waiting for the response, so the
        // stay is reported whether the leave succeeds or fails.
        if (RoomTimestampHolder.getInstance().getTimestamp() != 0) {
            ActionNodeReport.reportShow("ktv房间页", "下麦成功",
                    MapUtil.toMultiMap(
                            MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                            MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                            MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                            MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                            MapUtil.KV.of("staytime", (System.currentTimeMillis() - RoomTimestampHolder.getInstance().getTimestamp()))));
            RoomTimestampHolder.getInstance().clearTimestamp();
        }

    }

    /**
     * Closes the given session. On success it reports the click and passes the server model to
     * callback, so callback must be non-null. On error it finishes the activity.
     */
    public void closeRoom(int sessionId, CloseRoomCallback callback) {
        rx.Subscription subscription = ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .closeRoom(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<WebSocketMessageController.CloseRoomModel>() {
                    @Override
                    public void onNext(WebSocketMessageController.CloseRoomModel data) {
                        // The activity is cast to PageNodeOwner, so it must implement that type
                        // here.
                        ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(mRootView.getActivity()), "关闭房间完成",
                                com.jess.arms.base.page.PageNames.collectExtraParams((com.jess.arms.base.page.PageNodeOwner) mRootView.getActivity()));
                        callback.onRoomClosed(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (!ObjectUtils.isEmpty(mRootView.getActivity())) {
                            mRootView.getActivity().finish();
                        }
                    }
                });
        mSubscriptions.add(subscription);
        // The stay is reported right after subscribing, the same way exitRoom does it.
        if (RoomTimestampHolder.getInstance().getTimestamp() != 0) {
            ActionNodeReport.reportShow("ktv房间页", "下麦成功",
                    MapUtil.toMultiMap(
                            MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                            MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                            MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                            MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                            MapUtil.KV.of("staytime", (System.currentTimeMillis() - RoomTimestampHolder.getInstance().getTimestamp()))));
            RoomTimestampHolder.getInstance().clearTimestamp();
        }
    }

    /**
     * 查询是否为主播
     */
    public boolean isActor(@NonNull String accid) {
        // Returns false when no actor id is set, because accid is non-null and TextUtils.equals
        // matches a null only to another null.
        return TextUtils.equals(accid, mActorUserId);
    }

    public String getActorUserId() {
        return mActorUserId;
    }

    public void setActorUserId(String actorUserId) {
        mActorUserId = actorUserId;
    }


    @Override
    public void onClickToolBtn() {
        if (mRootView != null) {
            mRootView.onClickToolBtn();
        }
    }

    /**
     * The click report needs an attached activity, but the text is still sent to the view when the
     * activity is null.
     */
    @Override
    public void sendTextMessage(String text) {

        if (mRootView != null) {
            if (mRootView.getActivity() != null) {
                ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(mRootView.getActivity()), "聊天信息发出",
                        com.jess.arms.base.page.PageNames.collectExtraParams((com.jess.arms.base.page.PageNodeOwner) mRootView.getActivity()));
            }
            mRootView.sendText(text);
        }
    }

    @Override
    public void showNoticeDialog() {
        // The logged-in user comes from the LoginService found by ARouter path, and isOwner on its
        // id picks the owner or the viewer dialog.
        LoginService service = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        if (isOwner(service.getUserId())) {
            mRootView.showOwnerNoticeDialog();
        } else {
            mRootView.showViewerNoticeDialog();
        }
    }

    @Override
    public void showMoreActionDialog() {
        // Passes an empty session id when there is no verified session.
        String sessionId = verifyRoomInfo != null ? String.valueOf(verifyRoomInfo.getRoomInfo().getSessionId()) : "";
        mRootView.showMoreActionDialog(sessionId);
    }

    @Override
    public void showShareRoomDialog() {
        // Does nothing without a session. Otherwise it fetches the share text for the session and
        // shows its invite message.
        if (verifyRoomInfo != null && verifyRoomInfo.getRoomInfo() != null) {
            mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                    .getShareCopyText(verifyRoomInfo.getRoomInfo().getSessionId())
                    .subscribe(new ErrorToastSubscriber<ClawInviteMessage>() {

                        @Override
                        public void onNext(ClawInviteMessage inviteMessage) {
                            mRootView.showShareRoomDialog(inviteMessage.getInviteMsg());
                        }
                    }));
        }
    }

    /**
     * Sends one key and boolean value for the current session and does nothing without one. On a
     * VolleyError, a snackbar with its mapped message is shown after the base handling.
     */
    public void updateRoomInfo(String key, boolean value) {
        if (verifyRoomInfo != null && verifyRoomInfo.getRoomInfo() != null) {
            mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                    .updateRoom(key, value, verifyRoomInfo.getRoomInfo().getSessionId())
                    .subscribe(new ErrorToastSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            mRootView.updateRoomInfoSucceed();
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            if (t instanceof VolleyError) {
                                SnackbarHelper.showError(ArmsUtils.getContext(), com.android.volley.error.ErrorMessages.getErrorMessage(ArmsUtils.getContext(), (VolleyError) t));
                            }
                        }
                    }));
        }
    }

    /**
     * Returns null once the root view has detached.
     */
    public Activity getActivity() {
        if (mRootView != null) {
            return mRootView.getActivity();
        }

        return null;
    }

    @Override
    public void onDestroy() {
        // Super runs first, then these four references are dropped.
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }

    /**
     * Returns false with no session, no owner or an empty id, and otherwise needs a case-sensitive
     * exact match with the owner id.
     */
    public boolean isOwner(String accIid) {
        return verifyRoomInfo != null && verifyRoomInfo.getOwner() != null && !StringUtils.isEmpty(accIid) && accIid.equals(verifyRoomInfo.getOwner().getUserid());
    }

    /**
     * Empty default; subclasses override it to act on the click.
     */
    @Override
    public void onClickMute(String accId, int position) {

    }

    /**
     * Empty default that subclasses can override.
     */
    public void onClickKickOff(String accId, int position) {

    }

    @Override
    public void followAnchor() {
        if (verifyRoomInfo == null) {
            return;
        }

        // Asks the view to follow only when an owner exists and the follow flag is false, so a
        // user who already follows gets no request.
        boolean befollow = verifyRoomInfo.isOwnerBefollowStatus();
        if (verifyRoomInfo.getOwner() != null && befollow == false) {
            mRootView.followRoomOwner(verifyRoomInfo.getOwner().getUserid());
        }
    }

    public void setMicSeatList(WebSocketMessageController.MicSeatList micSeatList) {
        mMicSeatList = micSeatList;
    }

    public WebSocketMessageController.MicSeatList getMicSeatList() {
        return mMicSeatList;
    }

    /**
     * The owner's state comes from the seat list's owner entry, and everyone else is looked up in
     * the seat list. A mute value of 1 means muted. For example, a seated user whose mute is 1
     * returns true, and a user who is not seated returns false.
     */
    public boolean isMute(String accId) {
        if (TextUtils.isEmpty(accId)) {
            return false;
        }

        if (ObjectUtils.isEmpty(mMicSeatList)) {
            return false;
        }

        boolean mMute = false;
        if (isOwner(accId)) {
            return mMicSeatList.owner != null && mMicSeatList.owner.getMute() == 1 ? true : false;
        } else {
            if (ObjectUtils.isEmpty(mMicSeatList.list)) {
                return false;
            }

            // Entries without userInfo are skipped, and the first matching seat decides the
            // result.
            for (MicUserModel model : mMicSeatList.list) {
                if (ObjectUtils.isNotEmpty(model.userInfo) && accId.equals(model.userInfo.getUserid())) {
                    mMute = model.getMute() == 1;
                    break;
                }
            }

            return mMute;
        }
    }

    /**
     * Fetches the punishment content for a type and user id, and tells the view on success without
     * passing the response on.
     */
    public void getMicrRoomPunishContent(int type, int userId) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class).getPunishMsg(type, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        mRootView.getPunishSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    /**
     * The owner counts as on mic once both a session and a seat list exist, even without a seat
     * entry. The owner id is compared ignoring case, while seat ids must match exactly.
     */
    public boolean isOnMic(String accId) {
        if (TextUtils.isEmpty(accId)) {
            return false;
        }

        if (ObjectUtils.isEmpty(mMicSeatList)) {
            return false;
        }

        if (getSessionInfo() == null) {
            return false;
        }

        if (accId.equalsIgnoreCase(getSessionInfo().getOwner().getUserid())) {
            return true;
        }

        if (ObjectUtils.isEmpty(mMicSeatList.list)) {
            return false;
        }

        for (MicUserModel model : mMicSeatList.list) {
            if (ObjectUtils.isNotEmpty(model.userInfo)) {
                if (accId.equals(model.userInfo.getUserid())) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Receives the server's close-room model after closeRoom succeeds.
     */
    public interface CloseRoomCallback {
        void onRoomClosed(WebSocketMessageController.CloseRoomModel closeRoomModel);
    }
}
