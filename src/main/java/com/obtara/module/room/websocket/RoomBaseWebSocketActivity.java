/*
 * Keeps a room screen's WebSocket connection alive and sends its incoming messages to per-type
 * callbacks. connectWebSocket points the shared WebSocketMessageController at this activity's
 * message handler and connection listener. Each failure is posted to ActivityHandler, which runs
 * postHandleError on its own looper. That schedules up to three automatic reconnects one second
 * apart, then shows a reconnect dialog. A connectivity broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, reconnects when the network type changes. Subclasses supply the
 * session, login and room-state answers that these paths query.
 */
package com.obtara.module.room.websocket;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.volley.NetworkUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.mvp.IPresenter;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.RankUpdate;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.mvp.ui.fragment.songlist.SongListExtras;
import com.obtara.module.room.publicchat.RoomMessageListener;
import com.obtara.module.room.websocket.model.CreateVote;
import com.obtara.module.room.websocket.model.ForceExitRoom;
import com.obtara.module.room.websocket.model.MicRoomAcceptUser;
import com.obtara.module.room.websocket.model.MicRoomPunish;
import com.obtara.module.room.websocket.model.PkEndSingInfo;
import com.obtara.module.room.websocket.model.PkStageInfo;
import com.obtara.module.room.websocket.model.PkStartGameInfo;
import com.obtara.module.room.websocket.model.PkStartSingInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;

public abstract class RoomBaseWebSocketActivity<P extends IPresenter> extends BaseActivity<P> implements RoomMessageListener {
    /**
     * Shared limit for both counters, each compared with ">". postHandleError therefore allows
     * three automatic attempts before the dialog, and onError stops retrying once the dialog has
     * been shown three times.
     */
    public static final int MAX_RETRY_TIMES = 2;
    /**
     * Both what-codes are sent only to mLiveBaseHandler, so they cannot clash with the message
     * types handled by WebSocketMessageHandler.
     */
    private static final int MSG_WEBSOCKET_AUTO_CONNECT = 777; // 自动重连
    private static final int MSG_WEBSOCKET_POST_ERROR = 778; // 连接出错后处理
    protected ActivityHandler mLiveBaseHandler = new ActivityHandler(this);
    private WebSocketMessageHandler mWebSocketHandler = new WebSocketMessageHandler(this);
    private WebSocketEventListener mWsListener = new WebSocketEventListener(this);
    /**
     * Counts how many times the reconnect dialog has been shown. It is raised in showSocketDialog
     * and cleared only when a connection opens.
     */
    private int mRetryTimes = 0;
    /**
     * Counts automatic reconnect attempts. It is raised in autoConnectSocket and cleared both when
     * the dialog is shown and when a connection opens.
     */
    private int mAutoRetryTimes = 0;
    protected Dialog mSocketDialog;
    /**
     * Last network type from NetworkUtils.updateNetworkType. Zero means no baseline has been
     * recorded yet.
     */
    private int lastNetStatue = 0;
    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                int newState = NetworkUtils.updateNetworkType();
                // The first broadcast only records a baseline. It then equals newState and returns
                // below, so it never triggers a reconnect.
                if (lastNetStatue == 0) {
                    lastNetStatue = newState;
                }
                if (lastNetStatue != newState) {
                    Log.d("websocket", "NetworkReceiver lastNetStatue: " + lastNetStatue + "       newState:" + newState);
                    lastNetStatue = newState;
                } else {
                    return;
                }
                // A change to a no-network type only updates lastNetStatue, so the reconnect
                // happens on the next change to a usable type.
                if(NetworkUtils.isNoNetworkType(newState)){
                    return;
                }

                // Skipped while the reconnect dialog is up, so the user's choice there is not
                // raced by a background reconnect.
                if (isValidRoom() && !reConnectedDialogShowing()) {
                    connectWebSocket(getSessionInfo().getRoomInfo().getWsUrl(), getLoginService().getUserId(), getLoginService().getToken());
                    networkConnectAgain();
                }
            }
        }
    };

    /**
     * Static and holding the activity only through a WeakReference, so delayed messages such as
     * the one-second auto-reconnect do not keep a destroyed activity reachable. Messages that
     * arrive after the activity is gone or invalid are dropped.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<RoomBaseWebSocketActivity> activityRef;

        private ActivityHandler(RoomBaseWebSocketActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) {
                return;
            }

            RoomBaseWebSocketActivity activity = activityRef.get();
            if (!ActivityUtils.isActivityValid(activity)) {
                return;
            }
            switch (msg.what) {
                case MSG_WEBSOCKET_AUTO_CONNECT:
                    Log.v("websocket", "ws MSG_WEBSOCKET_AUTO_CONNECT");
                    activity.autoConnectSocket();
                    break;
                case MSG_WEBSOCKET_POST_ERROR:
                    Log.v("websocket", "ws MSG_WEBSOCKET_POST_ERROR");
                    activity.postHandleError();
                    break;
            }
        }
    }

    /**
     * Room data is usable only when both the session and its room info are non-null. Callers check
     * this before reading the WebSocket URL.
     */
    protected boolean isValidRoom() {
        return ValidationUtils.isNotNull(getSessionInfo()) && ValidationUtils.isNotNull(getSessionInfo().getRoomInfo());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNetworkReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after finish has already released the socket, so a normal exit calls
        // releaseWebSocket twice. The receiver is unregistered only here.
        releaseWebSocket();
        unregisterNetworkReceiver();
    }

    @Override
    public void finish() {
        super.finish();
        // Releasing in finish as well as onDestroy leaves the room as soon as the screen starts
        // closing, not when it is later destroyed.
        releaseWebSocket();
    }

    private void unregisterNetworkReceiver() {
        // Setting the field to null makes a repeated call a no-op instead of unregistering twice.
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
    }

    private void registerNetworkReceiver() {
        IntentFilter it = new IntentFilter();
        it.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkReceiver, it);
    }

    /**
     * Empty hook that the network receiver calls after it starts a reconnect. Subclasses override
     * it to refresh their own state.
     */
    public void networkConnectAgain() {

    }

    public void releaseWebSocket() {
        Log.v("websocket", "releaseWebSocket");
        // The room is exited by session id only when session info exists. The socket is then
        // closed and the listener cleared in either case, so later connection events no longer
        // reach this activity.
        if (getSessionInfo() != null) {
            WebSocketMessageController.getInstance().exitRoom(getSessionInfo().getRoomInfo().getSessionId());
        }
        WebSocketMessageController.getInstance().close(true);
        WebSocketMessageController.getInstance().setListener((WebSocketClient.ConnectionListener) null);
    }

    /**
     * The handler and listener are set on every call, even when already connected, so this
     * activity always becomes the controller's receiver. An empty URL makes the call return
     * silently, and no error callback follows.
     */
    public void connectWebSocket(String wsUrl, String userId, String authToken) {
        Log.v("websocket", "ws connectWebSocket");
        WebSocketMessageController.getInstance().setHandler(mWebSocketHandler);
        WebSocketMessageController.getInstance().setListener(mWsListener);
        if (!WebSocketMessageController.getInstance().isConnected()) {
            if (!TextUtils.isEmpty(wsUrl)) {
                WebSocketMessageController.getInstance().connect(wsUrl, userId, authToken);
            }
        } else {
            Log.v("websocket", "ws  already connect");
        }
    }

    /**
     * 收到错误信息
     *
     * @param body 错误信息
     */
    private void onReceiveErrorMessage(WebSocketMessageController.ErrorModel body) {
        // The server's displaytype picks the presentation. "needAuth" and any unrecognised value
        // are ignored. "exit" shows a dialog whose button finishes the activity.
        if ("toast".equals(body.displaytype)) {
            SnackbarUtils.showMessage(this, body.msgbody);
        } else if ("alert".equals(body.displaytype)) {
            DialogHelper.showMessage(this, body.msgbody);
        } else if ("needAuth".equals(body.displaytype)) {
            // 需要鉴权时不处理
        } else if ("exit".equals(body.displaytype)) {
            DialogHelper.showDialog(this, body.msgbody, null, "", false, (dialog, which) -> RoomBaseWebSocketActivity.this.finish());
        }
    }

    protected abstract void onWebSocketError();

    protected abstract void onWebSocketOpen();

    /**
     * Queried before each automatic reconnect. A true result skips that attempt without counting
     * it.
     */
    protected abstract boolean checkAuthorIsNotLive();

    public abstract void verifyRoom();

    /**
     * When true after retries run out, the socket is only released and the dialog is not shown.
     */
    public abstract boolean isCompletedState();

    /**
     * The room owner reconnects directly from the dialog and restarts the ping on open. Other
     * users go through verifyRoom.
     */
    public abstract boolean isRoomOwnerForMySelf();

    public abstract SessionInfo getSessionInfo();

    public abstract LoginService getLoginService();

    /**
     * Receives parsed messages from WebSocketMessageController. Like ActivityHandler, it holds the
     * activity weakly and drops messages once the activity is invalid.
     */
    public static class WebSocketMessageHandler extends WebSocketMessageController.MessageHandler {
        WeakReference<RoomBaseWebSocketActivity> activityRef;

        WebSocketMessageHandler(RoomBaseWebSocketActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @SuppressLint("CheckResult")
        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) {
                return;
            }
            RoomBaseWebSocketActivity activity = activityRef.get();
            if (!ActivityUtils.isActivityValid(activity)) {
                return;
            }
            // The switch runs on the Android main thread whichever thread delivered the message,
            // so the per-type callbacks can touch views. The cast of msg.obj relies on the
            // controller putting the type that matches each what-code. Unlisted codes are ignored.
            Observable.just(msg)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(message -> {
                        switch (message.what) {
                            case 2:
                                activity.onReceiveErrorMessage((WebSocketMessageController.ErrorModel) msg.obj);
                                break;
                            case 5:
                                activity.onReceiveSystemMessage((WebSocketMessageController.SystemMessageModel) msg.obj);
                                break;
                            case 20:
                                activity.onReceiveFollowUserInRoom((WebSocketMessageController.FollowUserInRoomModel) msg.obj);
                                break;
                            case 1:
                                activity.onReceiveChat((WebSocketMessageController.PublicChatModel) msg.obj);
                                break;
                            case 17:
                                activity.onReceiveStartSing((WebSocketMessageController.StartSing) msg.obj);
                                break;
                            case 12:
                                activity.onReceiveJoinRoom((WebSocketMessageController.RoomMicBaseModel) msg.obj);
                                break;
                            case 24:
                                activity.onReceiveAudienceNumUpdate((WebSocketMessageController.AudienceNumUpdateModel) msg.obj);
                                break;
                            case 19:
                                activity.onReceiveCloseRoom((WebSocketMessageController.CloseRoomModel) msg.obj);
                                break;
                            case 22:
                                activity.onReceiveWaitForSing((WebSocketMessageController.DeleteSongOrWaitForSingModel) msg.obj);
                                break;
                            case 21:
                                activity.onReceiveDeleteSong((WebSocketMessageController.DeleteSongOrWaitForSingModel) msg.obj);
                                break;
                            case 14:
                                activity.onReceiveChangeSong((WebSocketMessageController.ChangeSong) msg.obj);
                                break;
                            case 23:
                                activity.onReceiveFinishSing((WebSocketMessageController.FinishSingModel) msg.obj);
                                break;
                            case 10:
                                activity.onReceiveApplyMic((WebSocketMessageController.RoomMicBaseModel) msg.obj);
                                break;
                            case 11:
                                activity.onReceiveSuccessJoinMic((WebSocketMessageController.RoomMicBaseModel) msg.obj);
                                break;
                            case 8:
                                activity.onReceiveInviteOrAcceptMic((WebSocketMessageController.InviteOrAcceptMicModel) msg.obj);
                                break;
                            case 9:
                                activity.onReceiveLeaveMic((WebSocketMessageController.RoomMicBaseModel) msg.obj);
                                break;
                            case 15:
                                activity.onReceiveMicMute((WebSocketMessageController.MuteMicSeat) msg.obj);
                                break;
                            case 13:
                                activity.onReceiveMicSeatList((WebSocketMessageController.MicSeatList) msg.obj);
                                break;
                            case 16:
                                activity.onReceivePleaseInviteOnMicSeat((WebSocketMessageController.RoomMicBaseModel) msg.obj);
                                break;
                            case 25:
                                activity.onReceiveKickRoomUser((WebSocketMessageController.KickRoomUserModel) msg.obj);
                                break;
                            case 26:
                                activity.onReceiveRefuseOnMicSeat((WebSocketMessageController.RoomMicBaseModel) msg.obj);
                                break;
                            case 27:
                                activity.onReceivePKStartGame((PkStartGameInfo) msg.obj);
                                break;
                            case 28:
                                activity.onReceivePkChangeStage((PkStageInfo)msg.obj);
                                break;
                            case 29:
                                activity.onReceivePkStartSing((PkStartSingInfo)msg.obj);
                                break;
                            case 30:
                                activity.onReceivePkEndSing((PkEndSingInfo)msg.obj);
                                break;
                            case 31:
                                activity.onReceiveGiveGift((WebSocketMessageController.GiveGiftModel)msg.obj);
                                break;
                            case 32:
                                activity.onReceiveForceExitRoom((ForceExitRoom)msg.obj);
                                break;
                            case 42:
                                activity.onReceiveMicRoomMicSeatList((WebSocketMessageController.MicSeatList)msg.obj);
                                break;
                            case 39:
                                activity.onReceiveMicRoomInviteSeat((MicUserModel)msg.obj);
                                break;
                            case 37:
                                activity.onReceiveMicRoomJoinSeat((MicUserModel)msg.obj);
                                break;
                            case 38:
                                activity.onReceiveMicRoomLeaveSeat((MicUserModel)msg.obj);
                                break;
                            case 36:
                                activity.onReceiveMicRoomApplySeat((MicUserModel)msg.obj);
                                break;
                            case 35:
                                activity.onReceiveMicRoomRefuseSeat((MicUserModel)msg.obj);
                                break;
                            case 34:
                                activity.onReceiveMicRoomAcceptSeat((MicRoomAcceptUser)msg.obj);
                                break;
                            case 33:
                                activity.onReceiveMicRoomMute((WebSocketMessageController.MuteMicSeat) msg.obj);
                                break;
                            case 18:
                                activity.onReceiveLocalMessageSongDownloaded((RoomSongBean) msg.obj);
                                break;
                            case 40:
                                activity.onReceiveCreateVote((CreateVote) msg.obj);
                                break;
                            case 41:
                                activity.onReceiveMicRoomPunish((MicRoomPunish) msg.obj);
                                break;
                            case 43:
                                activity.onReceiveUpdateRoomInfo((WebSocketMessageController.UpdateRoomInfo) msg.obj);
                                break;
                            case 44:
                                activity.onReceiveRankUpdate((RankUpdate) msg.obj);
                                break;
                        }

                    });
        }
    }

    /**
     * Connection callbacks from WebSocketClient. open resets the counters, and onError decides
     * whether a failure starts the retry path.
     */
    class WebSocketEventListener implements WebSocketClient.ConnectionListener {
        WeakReference<RoomBaseWebSocketActivity> activityRef;

        WebSocketEventListener(RoomBaseWebSocketActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        private RoomBaseWebSocketActivity getActivity() {
            if (activityRef != null && activityRef.get() != null) {
                return activityRef.get();
            }
            return null;
        }

        @Override
        public void open() {
            RoomBaseWebSocketActivity activity = getActivity();
            if (!ActivityUtils.isActivityValid(activity)) {
                return;
            }
            onWebSocketOpen();
            if (isRoomOwnerForMySelf()) {
                // Only the room owner's client restarts the controller's ping after a connection
                // opens.
                WebSocketMessageController.getInstance().restartPing();
            }
            // A successful open resets both counters. The next failure then gets three fresh
            // automatic attempts, and the dialog limit starts over.
            activity.mRetryTimes = 0;
            activity.mAutoRetryTimes = 0;
        }

        @Override
        public void onError(int code, String msg) {
            RoomBaseWebSocketActivity activity = getActivity();
            if (!ActivityUtils.isActivityValid(activity)) {
                return;
            }
            onWebSocketError();
            // Code 1 is treated as a deliberate close. onWebSocketError has already run, but no
            // retry is scheduled.
            if (code == 1) { // 主动close的，无需提示
                Log.e("websocket", "ws error connect CLOSE_NORMAL.");
                return;
            }
            // Once the dialog has been shown three times (mRetryTimes reaches 3), later failures
            // only show a message and stop automatic recovery.
            if (activityRef.get().mRetryTimes > MAX_RETRY_TIMES) { //重试次数超过两次，原地等待用户操作
                Log.e("websocket", "ws connect web socket error retry time max,no ws.");
                SnackbarUtils.showMessage(activity, "网络已断开，请退出房间重新进入");
                return;
            }
            // Closes with false, unlike releaseWebSocket's close(true). The retry is then posted
            // to the handler instead of run inline from the client callback.
            WebSocketMessageController.getInstance().close(false);
            if (mLiveBaseHandler != null) {
                mLiveBaseHandler.sendEmptyMessage(MSG_WEBSOCKET_POST_ERROR);
            }
        }
    }

    private void postHandleError() {
        Log.v("websocket", "postHandleError");
        // Trace with no successful open. Failures 1 to 3 see counts 0, 1 and 2 and schedule a
        // reconnect, which raises the count to 1, 2 and 3. Failure 4 sees 3, which is over the
        // limit, and shows the dialog.
        if (mAutoRetryTimes > MAX_RETRY_TIMES) {
            Log.v("websocket", "postHandleError mAutoRetryTimes > MAX_RETRY_TIMES");
            // Exceptions from isCompletedState, releaseWebSocket or showing the dialog are caught
            // and only logged, so the error path cannot crash the activity.
            try {
                if (isCompletedState()) {//已处于结束状态时只释放连接，退出逻辑交给其他地方处理
                    releaseWebSocket();
                    return;
                }
                showSocketDialog();
            } catch (Exception e) {
                Log.v("websocket", "postHandleError");
            }
        } else { // <= MAX_RETRY_TIMES 自动重试
            Log.v("websocket", "postHandleError mAutoRetryTimes < MAX_RETRY_TIMES");
            if (mLiveBaseHandler != null) {
                // Reconnect one second later through the weakly held handler. If the activity
                // becomes invalid first, the attempt is dropped.
                mLiveBaseHandler.sendEmptyMessageDelayed(MSG_WEBSOCKET_AUTO_CONNECT, 1000);
            }
        }
    }

    private void autoConnectSocket() {
        Log.v("websocket", "ws autoConnectSocket");
        if (checkAuthorIsNotLive()) {
            return;
        }
        // The attempt is counted before the room check, so an invalid room still uses up one of
        // the automatic retries.
        mAutoRetryTimes++;
        Log.v("websocket", "ws mAutoRetryTimes:" + mAutoRetryTimes);
        if (isValidRoom()) {
            connectWebSocket(getSessionInfo().getRoomInfo().getWsUrl(), getLoginService().getUserId(), getLoginService().getToken());
        }
    }

    /**
     * Also used by the network receiver to hold off reconnects while the user is deciding.
     */
    private boolean reConnectedDialogShowing() {
        return mSocketDialog != null && mSocketDialog.isShowing();
    }

    /**
     * 连接Socket出错提示弹窗
     */
    private void showSocketDialog() {
        Log.v("websocket", "ws showSocketDialog");
        // A dialog that is already visible is not shown again, which also keeps the counters below
        // from changing twice.
        if (reConnectedDialogShowing()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // The dialog is built once and reused on later failures. Its listeners read the current
        // session and login when clicked, not at build time.
        if (mSocketDialog == null) {
            mSocketDialog = DialogHelper.showConfirmDialog(this, "", "",
                    "", "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (!isValidRoom()) {
                                return;
                            }
                            // The owner reconnects directly. Other users do nothing if a
                            // connection already exists, and otherwise call verifyRoom.
                            if (isRoomOwnerForMySelf()) {
                                connectWebSocket(getSessionInfo().getRoomInfo().getWsUrl(), getLoginService().getUserId(), getLoginService().getToken());
                            } else {
                                if (WebSocketMessageController.getInstance().isConnected()) {
                                    return;
                                }
                                verifyRoom();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.v("websocket", "ws  dialog exit");
                            dialog.dismiss();
                            // Leaving goes through the overridable finishForNoWebSocket, so a
                            // subclass can add its own cleanup before the activity ends.
                            finishForNoWebSocket();
                        }
                    });
        }
        // Clearing the automatic count gives three more automatic attempts after the user chooses
        // to reconnect. Raising mRetryTimes moves onError toward its stop limit.
        mAutoRetryTimes = 0;
        mRetryTimes++;
        // Neither back nor an outside tap can close the dialog, so the user must choose reconnect
        // or exit.
        mSocketDialog.setCancelable(false);
        mSocketDialog.setCanceledOnTouchOutside(false);
        mSocketDialog.show();
        // Posts a SongListExtras event on the shared bus every time the dialog is shown.
        FlowableEventBus.getInstance().post(new SongListExtras());
    }

    /**
     * Default exit when the user gives up on the connection. Subclasses can override it to change
     * how the room closes.
     */
    protected void finishForNoWebSocket() {
        finish();
    }
}
