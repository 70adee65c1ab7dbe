/*
 * Base screen for a live room that routes room WebSocket messages to the main room fragment and
 * keeps session state and device resources in step with the activity lifecycle. initData publishes
 * the room's session values, builds the fragments and binds the listener. Each attach of a
 * RoomBaseFragment then starts either a join or a verify. WebSocket and Agora readiness are
 * reported to the presenter, which is asked to ready the room after each one. onNewIntent switches
 * rooms in place: it tears down the socket and fragments, reloads the session values and rebinds.
 * While the activity is resumed it holds a wake lock, and headset plug changes are passed to the
 * fragment.
 */
package com.obtara.module.room.mvp.ui.activity;

import com.jess.arms.integration.EventBusManager;
import com.alibaba.android.arouter.launcher.ARouter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.RankUpdate;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.common.res.room.RoomManager;
import com.obtara.module.room.app.RoomInfoHolder;
import com.obtara.module.room.app.RoomParams;
import com.obtara.module.room.app.RoomStayTracker;
import com.obtara.module.room.core.data.holder.RoomDataHolder;
import com.obtara.module.room.util.VersionUtil;
import com.obtara.module.room.mvp.presenter.RoomBasePresenter;
import com.obtara.module.room.mvp.ui.fragment.RoomBaseFragment;
import com.obtara.module.room.mvp.ui.fragment.songlist.RoomClosedEvent;
import com.obtara.module.room.publicchat.RoomMessageListener;
import com.obtara.module.room.websocket.RoomBaseWebSocketActivity;
import com.obtara.module.room.websocket.WebSocketMessageController;
import com.obtara.module.room.websocket.model.CreateVote;
import com.obtara.module.room.websocket.model.ForceExitRoom;
import com.obtara.module.room.websocket.model.MicRoomAcceptUser;
import com.obtara.module.room.websocket.model.MicRoomPunish;

public abstract class RoomBaseActivity<P extends RoomBasePresenter> extends RoomBaseWebSocketActivity<P> {
    /**
     * 房间类型 Unknown
     */
    public static final int ROOM_DEFAULT_TYPE = -1;
    /**
     * 房间类型
     */
    public static final int ROOM_KTV_TYPE = 1;
    /**
     * 房间类型
     */
    public static final int ROOM_PK_TYPE = 2;
    /**
     * 房间类型
     */
    public static final int ROOM_MIC_TYPE = 3;
    /**
     * The wake-lock tag is taken from RoomKTVActivity's simple name, not from the running
     * subclass, so every room subclass shares one tag.
     */
    private static final String POWER_TAG = RoomKTVActivity.class.getSimpleName();
    /**
     * Created in onCreate. onNewIntent and finish report the elapsed stay and restart the timer,
     * so each room visit is measured separately.
     */
    private RoomStayTracker mStayTimeController;
    private HeadsetReceiver mHeadsetReceiver;
    /**
     * Target of every forwarded WebSocket message. It is not assigned in this class, and while it
     * is null or its fragment is not added, messages are dropped.
     */
    protected RoomMessageListener mWebSocketCommandListener;
    /**
     * Set only through gotoCompletedPage and cleared on a room switch; isCompletedState exposes
     * it.
     */
    private boolean isCompleteState = false;
    private PowerManager.WakeLock wakeLock;

    /**
     * Set when a close-room message arrives and returned by checkAuthorIsNotLive; cleared on a
     * room switch.
     */
    private boolean isNotLiving = false;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // ARouter injection runs first so that fields filled from the intent extras are in place
        // before initPageNode reads the session getters.
        ARouter.getInstance().inject(this);
        initPageNode();
        createFragment();
        bindWebSocketListener();
        // Registered with recursive set to false, so only fragments owned directly by the
        // activity's fragment manager trigger this callback.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                super.onFragmentPreAttached(fm, f, context);
                // reInit runs on every pre-attach of a RoomBaseFragment, including the fragments
                // rebuilt after a room switch, so each new room fragment starts its own join or
                // verify.
                if (f instanceof RoomBaseFragment) {
                    reInit();
                }
            }
        }, false);
    }

    protected void initPageNode() {
        // This reads the session getters, which default to 0, -1 and empty strings unless a
        // subclass overrides them. It also runs again from onNewIntent, keeping the page node,
        // RoomInfoHolder and RoomDataHolder on the same room.
        setPageNode(new com.jess.arms.base.page.PageNode("ktv房间页", RoomParams.buildParams(getSessionId(), getPlayMode(), getSrc(), getOwnerId())));
        RoomInfoHolder.getInstance().setInfo(getSrc(), getOwnerId(), getPlayMode());
        RoomDataHolder.getInstance().setSessionId(getSessionId());
        RoomDataHolder.getInstance().setPlayMode(getPlayMode());
        RoomDataHolder.getInstance().setOwnerId(getOwnerId());
        RoomDataHolder.getInstance().setSrc(getSrc());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stay timer starts here rather than in initData, and the value is reported later by
        // finish or onNewIntent.
        mStayTimeController = new RoomStayTracker();
        mStayTimeController.setStartTime(System.currentTimeMillis());
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and keyboard lit. It is only created here; onResume
        // acquires it.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, POWER_TAG);
        registerHeadSetReceiver();
    }


    /**
     * Marks the socket as connected and then asks the presenter to ready the room.
     * changeAgoraStatus does the same for the Agora side, so readyRoom is called once after each
     * connection and sees whichever flags are set by then.
     */
    @Override
    protected void onWebSocketOpen() {
        ((RoomBasePresenter) mPresenter).setWebSocketConnectSuc(true);
        ((RoomBasePresenter) mPresenter).readyRoom(getSessionInfo().getRoomInfo().getSessionId());
    }

    @Override
    protected void onWebSocketError() {
        if (mPresenter != null) {
            ((RoomBasePresenter) mPresenter).setWebSocketConnectSuc(false);
        }
    }

    /**
     * Agora counterpart of onWebSocketOpen: sets the Agora flag to true and triggers readyRoom
     * with the current session id.
     */
    public void changeAgoraStatus() {
        ((RoomBasePresenter) mPresenter).setAgoraConnectSuc(true);
        ((RoomBasePresenter) mPresenter).readyRoom(getSessionInfo().getRoomInfo().getSessionId());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The stay time is reported and restarted before any checks, so even a null intent or a
        // repeat of the same room starts a new stay period.
        mStayTimeController.reportStayTime(this);
        mStayTimeController.setStartTime(System.currentTimeMillis());
        if (intent == null) {
            return;
        }

        int sessionId = intent.getIntExtra("sessionid", 0);
        // An intent for the session already shown changes nothing else. For example, a current id
        // of 42 and a sessionid extra of 42 return here.
        if (this.getSessionId() == sessionId) {
            return;
        }

        // setIntent must come before the ARouter injection below, because injection reads
        // getIntent(). Otherwise the old room's extras would be reloaded.
        setIntent(intent);

        // Teardown order: drop the old socket, recycle the old fragments and clear the
        // RoomManager, then reload the session values for the new room.
        releaseWebSocket();
        recyclerFragment();
        RoomManager.getInstance().clear();
        ARouter.getInstance().inject(this);
        initPageNode();

        ((RoomBasePresenter) mPresenter).setWebSocketConnectSuc(false);
        ((RoomBasePresenter) mPresenter).setAgoraConnectSuc(false);
        isNotLiving = false;
        isCompleteState = false;


        // Rebinding the fragments lets their attach fire the lifecycle callback again, which leads
        // to reInit for the new room.
        reBindFragmentData();
    }

    protected abstract void recyclerFragment();

    protected abstract void reBindFragmentData();

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatusBarUtils.setStatusBarLightMode(this, false);
    }

    /**
     * The room owner joins directly. Everyone else, including the case where session info is null
     * and isRoomOwnerForMySelf returns false, goes through verifyRoom first.
     */
    protected void reInit() {
        if (isRoomOwnerForMySelf()) {
            joinRoom();
        } else {
            verifyRoom();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isHeld check keeps repeated resumes from stacking acquisitions on the lock.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Release happens only while the lock is held. An unheld release on a reference-counted
        // wake lock throws, and onPause, onStop and onDestroy can each run in turn.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Unregistering pairs with the single registration made in onCreate.
        unregisterHeadSetReceiver();
    }

    @Override
    public void finish() {
        super.finish();
        // The stay is reported after super.finish, so a finish that follows an onNewIntent reports
        // only the time since that switch.
        mStayTimeController.reportStayTime(this);
    }

    @Override
    protected boolean clearFragmentsTag() {
        return true;
    }

    protected abstract void bindWebSocketListener();

    /**
     * Used by the force-exit and headset paths, which call it without a null check.
     */
    protected abstract RoomBaseFragment getRoomBaseFragment();


    protected abstract void createFragment();

    @Override
    public void onReceiveChat(WebSocketMessageController.PublicChatModel publicChatModel) {
        // Every forwarding handler below follows this pattern: the message passes to the listener
        // only while its fragment is added, and otherwise it is discarded, not queued.
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveChat(publicChatModel);
        }
    }

    @Override
    public void onReceiveSystemMessage(WebSocketMessageController.SystemMessageModel systemMessageModel) {
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveSystemMessage(systemMessageModel);
        }
    }

    @Override
    public void onReceiveFollowUserInRoom(WebSocketMessageController.FollowUserInRoomModel followUserInRoomModel) {
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveFollowUserInRoom(followUserInRoomModel);
        }
    }

    @Override
    public void onReceiveJoinRoom(WebSocketMessageController.RoomMicBaseModel roomMicBaseModel) {
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveJoinRoom(roomMicBaseModel);
        }
    }

    @Override
    public void onReceiveGiveGift(WebSocketMessageController.GiveGiftModel giftModel) {
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveGiveGift(giftModel);
        }
    }

    @Override
    public void onReceiveAudienceNumUpdate(WebSocketMessageController.AudienceNumUpdateModel audienceNumUpdateModel) {
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveAudienceNumUpdate(audienceNumUpdateModel);
        }
    }

    @Override
    public void onReceiveKickRoomUser(WebSocketMessageController.KickRoomUserModel kickRoomUserModel) {
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveKickRoomUser(kickRoomUserModel);
        }
    }

    @Override
    public void onReceiveCloseRoom(WebSocketMessageController.CloseRoomModel closeRoomModel) {
        // The not-live flag and the RoomClosedEvent post happen whether or not the fragment is
        // available, so the close is recorded even when the UI cannot show it.
        isNotLiving = true;
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveCloseRoom(closeRoomModel);
        }
        EventBusManager.getInstance().post(new RoomClosedEvent());
    }

    /**
     * Subclasses that override this must call super, or isCompletedState never becomes true.
     */
    @CallSuper
    public void gotoCompletedPage(WebSocketMessageController.CloseRoomModel closeRoomModel) {
        isCompleteState = true;
    }

    @Override
    public boolean isCompletedState() {
        return isCompleteState;
    }

    @Override
    public void onReceiveStartSing(WebSocketMessageController.StartSing startSing) {
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveStartSing(startSing);
        }
    }

    @Override
    public void onReceiveWaitForSing(WebSocketMessageController.DeleteSongOrWaitForSingModel waitForSingModel) {
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveWaitForSing(waitForSingModel);
        }
    }

    @Override
    public void onReceiveFinishSing(WebSocketMessageController.FinishSingModel finishSingModel) {
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveFinishSing(finishSingModel);
        }
    }

    @Override
    public void onReceiveChangeSong(WebSocketMessageController.ChangeSong changeSong) {
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveChangeSong(changeSong);
        }
    }

    @Override
    public void onReceiveRefuseOnMicSeat(WebSocketMessageController.RoomMicBaseModel roomMicBaseModel) {
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveRefuseOnMicSeat(roomMicBaseModel);
        }
    }

    @Override
    public void onReceiveApplyMic(WebSocketMessageController.RoomMicBaseModel roomMicBaseModel) {
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveApplyMic(roomMicBaseModel);
        }
    }

    @Override
    public void onReceiveMicSeatList(WebSocketMessageController.MicSeatList micSeatList) {
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveMicSeatList(micSeatList);
        }
    }

    /**
     * Left empty here, so mic-room seat lists reach nobody unless a subclass overrides this.
     */
    @Override
    public void onReceiveMicRoomMicSeatList(WebSocketMessageController.MicSeatList micSeatList) {
    }

    @Override
    public void onReceiveLeaveMic(WebSocketMessageController.RoomMicBaseModel roomMicBaseModel) {
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveLeaveMic(roomMicBaseModel);
        }
    }

    @Override
    public void onReceiveSuccessJoinMic(WebSocketMessageController.RoomMicBaseModel roomMicBaseModel) {
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveSuccessJoinMic(roomMicBaseModel);
        }
    }

    @Override
    public void onReceiveUpdateRoomInfo(WebSocketMessageController.UpdateRoomInfo updateRoomInfo) {
        // 更新当前房间内本地化room信息
        getSessionInfo().getRoomInfo().setTitle(updateRoomInfo.sessioninfo.getRoomInfo().getTitle());
        if (isRoomMainFragmentAvailable()) {
            this.mWebSocketCommandListener.onReceiveUpdateRoomInfo(updateRoomInfo);
        }
    }

    @Override
    public void onReceiveCreateVote(CreateVote createVote) {
        if (isRoomMainFragmentAvailable()) {
            mWebSocketCommandListener.onReceiveCreateVote(createVote);
        }
    }

    @Override
    public void onReceiveMicMute(WebSocketMessageController.MuteMicSeat muteMicSeat) {
        if (isRoomMainFragmentAvailable()) {
            mWebSocketCommandListener.onReceiveMicMute(muteMicSeat);
        }
    }

    @Override
    public void onReceiveDeleteSong(WebSocketMessageController.DeleteSongOrWaitForSingModel deleteSongOrWaitForSingModel) {
        if (isRoomMainFragmentAvailable()) {
            mWebSocketCommandListener.onReceiveDeleteSong(deleteSongOrWaitForSingModel);
        }
    }

    @Override
    public void onReceivePleaseInviteOnMicSeat(WebSocketMessageController.RoomMicBaseModel roomMicBaseModel) {
        if (isRoomMainFragmentAvailable()) {
            mWebSocketCommandListener.onReceivePleaseInviteOnMicSeat(roomMicBaseModel);
        }
    }

    @Override
    public void onReceiveMicRoomApplySeat(MicUserModel micUserModel) {
        if (isRoomMainFragmentAvailable()) {
            mWebSocketCommandListener.onReceiveMicRoomApplySeat(micUserModel);
        }
    }


    @Override
    public void onReceiveInviteOrAcceptMic(WebSocketMessageController.InviteOrAcceptMicModel inviteOrAcceptMicModel) {
        if (isRoomMainFragmentAvailable()) {
            mWebSocketCommandListener.onReceiveInviteOrAcceptMic(inviteOrAcceptMicModel);
        }
    }

    @Override
    public void onReceiveMicRoomInviteSeat(MicUserModel micUserModel) {
        if (isRoomMainFragmentAvailable()) {
            mWebSocketCommandListener.onReceiveMicRoomInviteSeat(micUserModel);
        }
    }

    @Override
    public void onReceiveMicRoomAcceptSeat(MicRoomAcceptUser micRoomAcceptUser) {
        if (isRoomMainFragmentAvailable()) {
            mWebSocketCommandListener.onReceiveMicRoomAcceptSeat(micRoomAcceptUser);
        }
    }

    @Override
    public void onReceiveMicRoomRefuseSeat(MicUserModel micUserModel) {
        if (isRoomMainFragmentAvailable()) {
            mWebSocketCommandListener.onReceiveMicRoomRefuseSeat(micUserModel);
        }
    }

    @Override
    public void onReceiveMicRoomJoinSeat(MicUserModel micUserModel) {
        if (isRoomMainFragmentAvailable()) {
            mWebSocketCommandListener.onReceiveMicRoomJoinSeat(micUserModel);
        }
    }

    @Override
    public void onReceiveMicRoomLeaveSeat(MicUserModel micUserModel) {
        if (isRoomMainFragmentAvailable()) {
            mWebSocketCommandListener.onReceiveMicRoomLeaveSeat(micUserModel);
        }
    }

    @Override
    public void onReceiveMicRoomMute(WebSocketMessageController.MuteMicSeat muteMicSeat) {
        if (isRoomMainFragmentAvailable()) {
            mWebSocketCommandListener.onReceiveMicRoomMute(muteMicSeat);
        }
    }

    @Override
    public void onReceiveMicRoomPunish(MicRoomPunish micRoomPunish) {
        if (isRoomMainFragmentAvailable()) {
            mWebSocketCommandListener.onReceiveMicRoomPunish(micRoomPunish);
        }
    }

    @Override
    public void onReceiveRankUpdate(RankUpdate updateRoomOnlineRank) {
        if (isRoomMainFragmentAvailable()) {
            mWebSocketCommandListener.onReceiveRankUpdate(updateRoomOnlineRank);
        }
    }

    @Override
    public void onReceiveForceExitRoom(ForceExitRoom forceExitRoom) {
        // The message takes effect only when it is flagged for Android. If isCurrentVersionAtLeast returns
        // true the user stays, and the room owner is never removed. In every other case a snackbar
        // is shown and the fragment leaves the room.
        if (forceExitRoom.isShowAndroid()) {
            // For example, if the running app version is at least getAndroidminver(), the method
            // returns before any exit.
            if (VersionUtil.isCurrentVersionAtLeast(forceExitRoom.getAndroidminver())) {
                return;
            }
            //歌主不踢
            if (isRoomOwnerForMySelf()) return;
            SnackbarHelper.show(forceExitRoom.getMsg());
            // Leaving goes through the room fragment, not through finish on this activity.
            getRoomBaseFragment().exitRoom();
        }
    }

    @Override
    public void onReceiveLocalMessageSongDownloaded(RoomSongBean song) {
        if (isRoomMainFragmentAvailable()) {
            mWebSocketCommandListener.onReceiveLocalMessageSongDownloaded(song);
        }
    }

    /**
     * 房间主Fragment是否已添加，可接收websocket消息
     */
    protected boolean isRoomMainFragmentAvailable() {
        // The cast means any listener set on this activity must be a Fragment; the isAdded check
        // then tells whether it is attached.
        if (mWebSocketCommandListener != null && ((Fragment) mWebSocketCommandListener).isAdded()) {
            return true;
        }
        return false;
    }

    public boolean isMySelf(String userId) {
        // Compares the given id against the logged-in user through the login service.
        return getLoginService().checkUserId(userId);
    }

    @Override
    public boolean isRoomOwnerForMySelf() {
        if (getSessionInfo() == null) return false;
        // Uses the owner id from getOwnerId, which is an empty string unless a subclass overrides
        // it.
        return getLoginService().checkUserId(getOwnerId());
    }


    @Override
    protected boolean checkAuthorIsNotLive() {
        return isNotLiving;
    }

    protected void exitRoom4Viewer() {
        // Returns quietly when the fragment or its presenter is missing; otherwise it exits with
        // false passed to the presenter.
        if (ObjectUtils.isNull(getRoomBaseFragment()) || ObjectUtils.isNull(getRoomBaseFragment().getPresenter())) {
            return;
        }
        getRoomBaseFragment().getPresenter().exitRoom(false);
    }

    protected abstract void joinRoom();


    @Override
    public void verifyRoom() {
        // Returns without verifying when no presenter exists yet. Otherwise all six session
        // getters are passed as they stand, so defaults such as 0, -1 or empty strings reach the
        // presenter unless a subclass overrides them.
        if (mPresenter == null) {
            return;
        }
        ((RoomBasePresenter) mPresenter).verifyRoom(getPlayMode(), getSessionId(), getCode(), getKeyts(), getFromuid(), getSrc());
    }

    public void setIsFollowedOwner(boolean isFollowedOwner) {
        // getSessionInfo must be non-null here and in isFollowedOwner; unlike
        // isRoomOwnerForMySelf, neither method checks it.
        getSessionInfo().setOwnerBefollowStatus(isFollowedOwner);
    }

    public boolean isFollowedOwner() {
        return getSessionInfo().isOwnerBefollowStatus();
    }

    private void registerHeadSetReceiver() {
        // The null check keeps the receiver from being registered twice on this activity.
        if (mHeadsetReceiver == null) {
            this.mHeadsetReceiver = new HeadsetReceiver();
            IntentFilter action = new IntentFilter();
            // ACTION_HEADSET_PLUG is a sticky broadcast, so registering usually delivers the
            // current plug state at once.
            action.addAction(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(this.mHeadsetReceiver, action);
        }
    }

    private void unregisterHeadSetReceiver() {
        if (mHeadsetReceiver != null) {
            // The field is not cleared afterwards, so this assumes a single unregister per
            // activity, which onDestroy provides.
            unregisterReceiver(mHeadsetReceiver);
        }
    }

    /**
     * ============================获取参数相关=======================================
     */

    /**
     * 获取会话ID
     */
    public int getSessionId() {
        // This and the getters that follow return neutral defaults meant to be overridden.
        // initPageNode, verifyRoom and the owner check all read them.
        return 0;
    }

    /**
     * 获取房间类型
     */
    public int getPlayMode() {
        return ROOM_DEFAULT_TYPE;
    }

    /**
     * 进房来源
     */
    public String getSrc() {
        return "";
    }

    /**
     * 房主ID
     */
    public String getOwnerId() {
        return "";
    }

    /**
     * Code, key and source-user values exist only to be passed to the presenter's verifyRoom.
     */
    public String getCode() {
        return "";
    }

    public String getKeyts() {
        return "";
    }

    public String getFromuid() {
        return "";
    }


    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // The platform's state extra is read with 4 as the fallback, so an intent without
                // it passes 4 to the fragment instead of a plug state.
                int state = intent.getIntExtra("state", 4);
                getRoomBaseFragment().onHeadsetBroadcastReceiver(state);
            }
        }
    }

}
