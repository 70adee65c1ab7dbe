/*
 * Abstract base fragment for a live voice room screen. It inflates a layout chosen by a subclass,
 * looks up the top bar, seat grid, bottom bar, gift views and public chat list, wires them to the
 * presenter, and turns websocket room messages into chat entries, seat updates and gift
 * animations. initView must run before initData, because initData builds the gift animation
 * controller from views found in initView and then binds presenter listeners and lifecycle-bound
 * bus subscriptions. Room state is shared through the RoomManager, RoomDataHolder and
 * RoomTimestampHolder singletons. Exit paths release the ClawAgoraController voice connection and
 * notify the server or presenter. Subclasses supply the layout, presenter creation, seat anchor
 * setup and channel join, and can override the many empty hooks for mode-specific messages.
 */
package com.obtara.module.room.mvp.ui.fragment;

import com.utils.DeviceInfo;

import com.obtara.common.sdk.utils.ThreadUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.utils.DeviceInfo;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.LoganUtil;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.obtara.common.res.dialog.AppDialog;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.room.RoomEvent;
import com.obtara.common.res.room.RoomManager;
import com.obtara.common.res.room.RoomTimestampHolder;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.core.model.ChatUserEvent;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.RankUpdate;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.core.component.widget.loading.RxLoadingTransformers;
import com.obtara.module.room.R;
import com.obtara.module.room.agora.controller.ClawAgoraController;
import com.obtara.module.room.audiomixing.RecordingListener;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.event.RoomExitEvent;
import com.obtara.module.room.mvp.ui.activity.RoomBaseActivity;
import com.obtara.module.room.gift.GiftAnimationController;
import com.obtara.module.room.core.data.holder.RoomDataHolder;
import com.obtara.module.room.view.RoomActionView;
import com.obtara.module.room.clawagora.models.IntPair;
import com.obtara.module.room.mvp.model.EmptyFansModel;
import com.obtara.module.room.mvp.model.ChangeRoomEvent;
import com.obtara.module.room.mvp.model.PageRoute;
import com.obtara.module.room.mvp.model.StringHolder;
import com.obtara.module.room.mvp.model.GiftPanelEvent;
import com.obtara.module.room.mvp.presenter.RoomFragmentBasePresenter;
import com.obtara.module.room.mvp.ui.activity.RoomBaseActivity;
import com.obtara.module.room.mvp.ui.dialog.RoomLoadAnimationDialogFragment;
import com.obtara.module.room.mvp.ui.fragment.songlist.SongListEvent;
import com.obtara.module.room.mvp.ui.view.AudienceDialog;
import com.obtara.module.room.mvp.ui.view.RoomDialogs;
import com.obtara.module.room.mvp.ui.view.GlobalShareLiveRoomDialog;
import com.obtara.module.room.mvp.ui.view.MicRoomPunishView;
import com.obtara.module.room.mvp.ui.view.RoomGiftRunWayView;
import com.obtara.module.room.mvp.ui.view.RoomMainBottomBarContainer;
import com.obtara.module.room.mvp.ui.view.RoomMainTopBarContainer;
import com.obtara.module.room.mvp.ui.view.RoomMoreDialogFragment;
import com.obtara.module.room.mvp.ui.view.RoomSeatsView;
import com.obtara.module.room.mvp.ui.view.RoomUserCardDialog;
import com.obtara.module.room.mvp.ui.view.ClipboardInviteHandler;
import com.obtara.module.room.mvp.ui.widget.MentionTextWatcher;
import com.obtara.module.room.publicchat.RoomMessageListener;
import com.obtara.module.room.publicchat.PublicChatMessageHandler;
import com.obtara.module.room.publicchat.models.LiveMessage;
import com.obtara.module.room.websocket.WebSocketMessageController;
import com.obtara.module.room.websocket.model.CreateVote;
import com.obtara.module.room.websocket.model.ForceExitRoom;
import com.obtara.module.room.websocket.model.MicRoomAcceptUser;
import com.obtara.module.room.websocket.model.MicRoomPunish;
import com.obtara.module.room.websocket.model.PkEndSingInfo;
import com.obtara.module.room.websocket.model.PkStageInfo;
import com.obtara.module.room.websocket.model.PkStartGameInfo;
import com.obtara.module.room.websocket.model.PkStartSingInfo;

import io.agora.rtc.IRtcEngineEventHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.Subscriber;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * P is bounded by RoomFragmentBasePresenter, and bindPresenter also casts mPresenter to the top
 * bar, bottom bar and seat listener interfaces, so a concrete presenter has to implement those as
 * well.
 */
public abstract class RoomBaseFragment<P extends RoomFragmentBasePresenter> extends BaseFragment<P> implements RoomActionView,
        RoomMessageListener, RecordingListener, PublicChatMessageHandler.ChatActionListener {
    /**
     * The view with id ktv_room_root, looked up in initView and exposed through getmRootView; the
     * inflated layout root itself is not kept.
     */
    protected View mRootView;
    /**
     * The 60-second join countdown. Once set, it stays non-null, so startCountDown starts at most
     * one countdown per fragment instance. onDestroy unsubscribes it.
     */
    protected Subscription mDisposal;
    /**
     * Holds the join countdown and is cleared in onDetach. The punish timers go through
     * getSubscriptions() or mSubscription, not through this set.
     */
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    protected RoomMainTopBarContainer mTopBarContainer;
    protected RecyclerView mChatRecyclerView;
    protected FrameLayout mPunishFl;
    protected MicRoomPunishView mMicRoomPunishView;
    protected RoomGiftRunWayView roomGiftRunWayView;
    protected RoomSeatsView seatsView;
    protected RoomMainBottomBarContainer bottomBarContainer;
    protected RoomBaseActivity mParentActivity;
    protected GiftAnimationController roomGiftAnimController;
    protected PublicChatMessageHandler mChatController;
    protected SessionInfo mSessionInfo;
    public Intent foregroundIntent;
    /**
     * Kept current by the chat list scroll listener. It starts as true, so before the first scroll
     * event the chat is treated as resting at the bottom.
     */
    public boolean atBottom = true;
    protected ClawAgoraController mClawAgoraController;
    protected boolean mAttacheSessionInfoFlag;
    private AppDialog mUpdateDialog;
    private AudienceDialog mAudienceDialog;
    /**
     * Running network quality score for the current batch of quality events; see the IntPair
     * subscriber in initData.
     */
    protected int currentAgoraQualityScore = 0;
    /**
     * 1 or 0, sent as isonmic in the room show report built in onInitRoomInfo.
     */
    private int isOnMic;
    /**
     * The 6-second fallback timer started by getPunishSuccess. onReceiveMicRoomPunish unsubscribes
     * it when a real punish result arrives first.
     */
    private Subscription mSubscription;
    /**
     * The loading animation dialog. It is created lazily in showLoadRoomAnimationDialogFragment
     * and dropped in onPause, so the next show builds a fresh instance.
     */
    private RoomLoadAnimationDialogFragment likeEachOtherAnimationDialogFragment;
    /**
     * Total length of mGiftAnimCD in milliseconds. It must stay declared above mGiftAnimCD,
     * because field initializers run in declaration order and the timer would otherwise be built
     * with 0.
     */
    private int giftAnimTimeDelay = 10000;
    /**
     * Set once the follow guide chat message has been added, so a second countdown completion
     * cannot add it again.
     */
    private boolean hasRequestFollowGuide = false;
    /**
     * MP4 礼物动画容器
     */
    private FrameLayout mp4GiftContainer;
    /**
     * Receives actions from the more-actions dialog. A permission change is written straight into
     * mSessionInfo's room info, so the next showMoreActionDialog call passes the new value back
     * in.
     */
    RoomMoreDialogFragment.MoreDialogListener mMoreDialogListener = new RoomMoreDialogFragment.MoreDialogListener() {
        @Override
        public void onPermissionChanged(int permission) {
            mSessionInfo.getRoomInfo().setAccessPermission(permission);
        }

        @Override
        public void onExitRoom() {
            showExitRoomAlert();
        }

        @Override
        public void onSettingsClick() {
            showUpdateInfoAlert();
        }

        @Override
        public void onCloseRoom() {
            showCloseRoomAlert(mSessionInfo.getRoomInfo().getSessionId());
        }
    };
    /**
     * One-shot 10-second timer with 1-second ticks that do nothing. When it finishes it starts the
     * gift icon animation in the bottom bar. initData starts it; onDestroy cancels it and sets it
     * to null so it cannot fire after the views are gone.
     */
    private CountDownTimer mGiftAnimCD = new CountDownTimer(giftAnimTimeDelay, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            bottomBarContainer.startGiftIconAnim();
        }
    };
    /**
     * Resolved through ARouter by path in initView. onInitRoomInfo uses it to tell whether the
     * current user owns the room.
     */
    private LoginService mLoginService;

    /**
     * Layout resource inflated by initView. It must contain every view id that initView and
     * initChatList look up, or those lookups return null and the casts or calls that follow fail.
     */
    protected abstract int getFragmentLayoutId();

    /**
     * Called first in initData. It is expected to create mPresenter, because bindPresenter runs
     * right after and hands mPresenter to the bar and seat views as their listener.
     */
    protected abstract void initPresenter();

    /**
     * Called from onInitRoomInfo after the presenter has verified the session and the top bar has
     * been bound.
     */
    protected abstract void initSeatAnchor(SessionInfo sessionInfo);

    /**
     * 由子类按需重写
     */
    protected void cancelSingerRole() {
    }

    /**
     * Default true. Its value is passed to the room info update dialog as the seat permission
     * flag.
     */
    protected boolean hasSeatPermission() {
        return true;
    }

    /**
     * Hook called once at the end of the setup steps in initData, after the presenter is bound. It
     * does nothing here.
     */
    protected void timeOut() {

    }

    /**
     * 非房主时让clawAgoraController离开频道
     */
    private void changeAgoraAudienceRole() {
        // Only a non-owner leaves the channel. The controller object is kept and not destroyed,
        // unlike recyclerRoomResource, so it can still be used afterwards.
        if (null != mPresenter && !mPresenter.isOwner(mParentActivity.getLoginService().getUserId())) {
            if (mClawAgoraController != null) {
                mClawAgoraController.leaveChannel();
            }
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        // The view lookups in initView(View) then work on the detached tree.
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        initView(view);
        mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        return view;
    }

    @Override
    @SuppressLint("CheckResult")
    public void initData(@Nullable Bundle savedInstanceState) {
        // Order matters: the presenter is created first, then the gift controller is built from
        // views found in initView, then the presenter is bound to the views, and only then are bus
        // subscriptions opened.
        super.initData(savedInstanceState);
        initPresenter();
        roomGiftAnimController = new GiftAnimationController(getContext(), roomGiftRunWayView, mp4GiftContainer);
        bindPresenter();
        timeOut();

        // A song list event makes a non-owner listener leave the voice channel. All bus
        // subscriptions here are bound to the fragment lifecycle, so they end with it.
        FlowableEventBus.getInstance().observe(SongListEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(provideLifecycleProvider().bindToLifecycle())
                .subscribe(event -> changeAgoraAudienceRole());

        // The holder's value is used as the target user id for the profile card.
        FlowableEventBus.getInstance().observe(StringHolder.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(provideLifecycleProvider().bindToLifecycle())
                .subscribe(e -> showProfileCard(e.value));

        // Dispatches UI actions posted on the bus by their path string. The extras bundle must
        // carry the keys read in each case: userinfo, userid, mute or from. Unknown paths are
        // ignored.
        FlowableEventBus.getInstance().observe(PageRoute.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provideLifecycleProvider().bindToLifecycle())
                .subscribe(e -> {
                    switch (e.path) {
                        case "onClickApplyMic":
                            onClickApplyMic();
                            break;
                        case "onClickAt":
                            onClickAt((RoomUserInfo) e.extras.getSerializable("userinfo"));
                            break;
                        case "onClickMute":
                            getPresenter().onClickMute(e.extras.getString("userid"), e.extras.getInt("mute"));
                            break;
                        case "onClickKickOff":
                            getPresenter().onClickKickOff(e.extras.getString("userid"), e.extras.getInt("from"));
                            break;
                        case "onClickSendGift":
                            // The return leaves only this event's handler, so a gift request made
                            // while detached is dropped and the subscription keeps running.
                            if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                                return;
                            }
                            RoomDialogs.showGiftDialogForUser(getChildFragmentManager(), mParentActivity.getSessionInfo(), (RoomUserInfo) e.extras.getSerializable("userinfo"));
                            break;
                        default:
                            break;
                    }
                });

        // Network quality events. There is no subscribeOn here, and onBackpressureDrop discards
        // events that arrive while the main thread is still busy with earlier ones.
        FlowableEventBus.getInstance().observe(IntPair.class)
                .onBackpressureDrop()
                .compose(provideLifecycleProvider().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    //网络质量不行时,给上麦用户显示提示信息
                    if (null == mPresenter) {
                        return;
                    }
                    // Only events whose first value is 0 are scored, and only while the current
                    // user sits on a mic seat.
                    if (e.first != 0 ||
                            !mPresenter.isOnMic(mParentActivity.getLoginService().getUserId())) {
                        return;
                    }
                    // Each counted event adds 10, or 11 when the second value is 4 or more. The
                    // score first reaches 50 on exactly the fifth event of a batch, where it
                    // equals 50 plus the number of events with 4 or more. The tip therefore shows
                    // when at least three of the five had 4 or more. For example, 11+11+11+10+10 =
                    // 53 shows the tip, while 11+11+10+10+10 = 52 only resets.
                    int allScore = currentAgoraQualityScore;
                    if (e.second < 4) {
                        allScore += 10;
                    } else {
                        allScore += 11;
                    }
                    currentAgoraQualityScore = allScore;
                    if (currentAgoraQualityScore >= 50) {
                        if (currentAgoraQualityScore >= 53) {
                            SnackbarHelper.show(getContext(), R.string.room_agora_network_tip);
                        }
                        currentAgoraQualityScore = 0;
                    }

                });
        // Closes the audience dialog opened by onClickUsers, if one was opened.
        FlowableEventBus.getInstance().observe(EmptyFansModel.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provideLifecycleProvider().bindToLifecycle())
                .subscribe(e -> {
                    if (null != mAudienceDialog) {
                        mAudienceDialog.dismiss();
                    }
                });
        FlowableEventBus.getInstance().observe(GiftPanelEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provideLifecycleProvider().bindToLifecycle())
                .subscribe(e -> showGiftDialog());

        // Also added to mCompositeDisposable, so disposing that collection ends this subscription
        // as well as the lifecycle binding.
        mCompositeDisposable.add(FlowableEventBus.getInstance().observe(ChangeRoomEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(provideLifecycleProvider().bindToLifecycle())
                .subscribe(new Consumer<ChangeRoomEvent>() {
                    @Override
                    public void accept(ChangeRoomEvent e) throws Exception {
                        getPresenter().changeRoom("room_change");
                    }
                }));

        mCompositeDisposable.add(FlowableEventBus.getInstance().observe(RoomEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(provideLifecycleProvider().bindToLifecycle())
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent e) throws Exception {
                        // A missing or empty event type is ignored. Any other type clears
                        // RoomManager first, even a type that matches neither branch below.
                        if (ObjectUtils.isEmpty(e.getEventType())) {
                            return;
                        }
                        RoomManager.getInstance().clear();
                        if (e.getEventType().equals("close")) {
                            // Closing needs the session id, so without room info nothing further
                            // happens. RoomManager has already been cleared by this point.
                            if (ObjectUtils.isNull(mSessionInfo) || ObjectUtils.isNull(mSessionInfo.getRoomInfo())) {
                                return;
                            }
                            //房主关闭房间
                            closeRoomForRoomOwner(mSessionInfo.getRoomInfo().getSessionId(),
                                    model -> mParentActivity.finish());
                        } else if (e.getEventType().equals("exit")) {
                            //听众退出
                            exitRoom();
                        }
                    }
                }));

        /*
         *开启礼物动画开始计时
         */
        if (null != mGiftAnimCD) {
            // The gift icon animation countdown starts only after all subscriptions are in place.
            mGiftAnimCD.start();
        }

    }


    @Override
    public void showProfileCard(String targetUserId) {
        // Without a presenter no card is shown. The card mode is 2 for a user on a mic seat and 1
        // otherwise. The dialog is built before the liveness check but shown only if the activity
        // is alive and the fragment is added.
        if (null != mPresenter) {
            boolean isOnmic = mPresenter.isOnMic(targetUserId);
            boolean isMute = mPresenter.isMute(targetUserId);
            RoomUserCardDialog infoDialog = RoomUserCardDialog.newInstance(targetUserId, isOnmic ? 2 : 1,
                    mParentActivity.getSessionInfo(), isMute);
            if (!ActivityUtils.isActivityAlive(getActivity()) ||
                    !isAdded()) {
                return;
            }
            infoDialog.show(getChildFragmentManager(), "RoomUserCardDialog");
        }
    }

    @CallSuper
    protected void bindPresenter() {
        // Each cast fails with a ClassCastException if the presenter does not implement that
        // listener. The bottom bar is then laid out for the current play mode and for whether the
        // current user is the owner. Subclasses overriding this must call it.
        bottomBarContainer.bind((RoomMainBottomBarContainer.BottomBarContainerListener) mPresenter);
        mTopBarContainer.setListener((RoomMainTopBarContainer.TopBarListener) mPresenter);
        seatsView.setClickListener((RoomSeatsView.SeatClickListener) mPresenter);
        bottomBarContainer.resetBottomView(mParentActivity.getPlayMode(), mParentActivity.isRoomOwnerForMySelf());
    }

    @Override
    public boolean isListViewReachBottomEdge() {
        // Compares the adapter's last index with the last visible position. With 20 items and
        // position 19 visible, 20 - 1 - 19 = 0, so the list is at the bottom. The scroll
        // listener's atBottom flag can also make the result true. This assumes an adapter is set,
        // which initChatList does.
        boolean reachBottom = false;
        if (null != mChatRecyclerView) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mChatRecyclerView.getLayoutManager();
            reachBottom = mChatRecyclerView.getAdapter().getItemCount() - 1 - layoutManager.findLastVisibleItemPosition() == 0;
        }
        return reachBottom || atBottom;
    }

    @CallSuper
    @Override
    public void audioVolumeWave(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        // Passes speaker volume levels to the seat view so it can draw the speaking waves.
        // Subclasses overriding this must call it.
        seatsView.updateVolumeWave(speakers);
    }

    @Override
    public void checkSelfAudioPermission() {
        // Asks for microphone access with request code 2. If denied, an alert is shown that is
        // tied to the fragment lifecycle through DismissOnShowListener.
        PermissionUtils.requestPermission(getActivity(), "android.permission.RECORD_AUDIO", 2, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                Dialog dialog = DialogHelper.showAlert(getActivity(),
                        ColorUtils.getString(R.string.room_permission_record_audio_denied), "");
                dialog.setOnShowListener(new RoomDialogs.DismissOnShowListener(dialog,
                        provideLifecycleProvider().bindToLifecycle()));
            }

            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                // When granted, any existing controller is destroyed, detached from its listener
                // and dropped before joinClawAgora creates a new connection with isGameOver false.
                // This keeps two controllers from being alive at the same time.
                if (perms.contains("android.permission.RECORD_AUDIO")) {
                    if (mClawAgoraController != null) {
                        mClawAgoraController.destroy();
                        mClawAgoraController.setListener(null);
                        mClawAgoraController = null;
                    }
                    joinClawAgora(mSessionInfo, mParentActivity.getLoginService().getUserId(), false);
                }
            }
        });
    }

    @Override
    public void onClickUsers() {
        // Needs the activity's session info. The dialog reference is kept so an EmptyFansModel
        // event can dismiss it later.
        if (ObjectUtils.isNull(mParentActivity.getSessionInfo())) {
            return;
        }
        mAudienceDialog = AudienceDialog.newInstance(mParentActivity.getSessionInfo().getRoomInfo().getSessionId(), mParentActivity.getSessionInfo().getRoomInfo()
                .getOwner());
        mAudienceDialog.show(getChildFragmentManager(), "AudienceDialog");
    }

    /*
     * 弹出礼物对话框
     */
    protected void showGiftDialog() {
        // Does nothing if the activity is gone or the fragment is detached. Otherwise it offers
        // gifts to the presenter's current mic seat list and actor user.
        if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
            return;
        }
        RoomDialogs.showGiftDialogForSeats(getChildFragmentManager(), mParentActivity.getSessionInfo(),
                ((RoomFragmentBasePresenter) mPresenter).getMicSeatList(),
                ((RoomFragmentBasePresenter) mPresenter).getActorUserId());
    }

    /**
     * 显示惩罚弹框
     */
    protected void showMicRoomPunish(boolean editAble, int punishType) {
        // A single punish view is created lazily and reused. In editable mode, picking a punish
        // type asks the presenter for content for that type and the current session id. In
        // read-only mode the listener is removed. The view is reset before it is added to
        // mPunishFl and updated.
        if (mMicRoomPunishView == null) {
            mMicRoomPunishView = new MicRoomPunishView(getContext());
        }
        if (editAble) {
            mMicRoomPunishView.setmPunishListeners(new MicRoomPunishView.PunishTypeListener() {
                @Override
                public void onPunishTypeSelected(int type) {
                    ((RoomFragmentBasePresenter) mPresenter).getMicrRoomPunishContent(type,
                            mSessionInfo.getRoomInfo().getSessionId());
                }
            });
        } else {
            mMicRoomPunishView.setmPunishListeners(null);
        }
        mMicRoomPunishView.reset();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mPunishFl.addView(mMicRoomPunishView, params);
        mMicRoomPunishView.updateState(editAble, punishType);
    }

    /**
     * 加入频道成功的回调
     */
    @Override
    public void joinChannelSuccess(String channel, int uid, int elapsed) {
        // Once joined to the voice channel, the activity's voice connection status is refreshed,
        // unless the activity is already finishing.
        if (null != mParentActivity && !mParentActivity.isFinishing()) {
            mParentActivity.changeAgoraStatus();
        }
    }

    @Override
    public void onClickToolBtn() {

    }

    public void onClickAt(RoomUserInfo userInfo) {
        // Opens the input board first and then inserts the mention for the chosen user.
        bottomBarContainer.showBoardDialog();
        bottomBarContainer.atUser(userInfo);
    }

    @Override
    public void sendText(String text) {
        // The mention text is stripped from the message body, and the mentioned name and id are
        // sent as separate fields. Nothing is sent before the chat handler exists.
        if (mChatController != null) {
            mChatController.sendPublicChat(bottomBarContainer.getAtName(), bottomBarContainer.getAtId(),
                    MentionTextWatcher.removeMention(mParentActivity, text, bottomBarContainer.getAtName()));
        }
    }


    @Override
    public void onDestroy() {
        // RoomManager is cleared first. Then the join countdown, the gift effects and the gift
        // icon timer are stopped so none of them fire against destroyed views.
        RoomManager.getInstance().clear();
        if (null != mDisposal) {
            mDisposal.unsubscribe();
        }
        //停止礼物动画
        roomGiftAnimController.stopEffect();
        /*
         * 停止计时器
         */
        if (null != mGiftAnimCD) {
            mGiftAnimCD.cancel();
            mGiftAnimCD = null;
        }
        //仍在房间中时释放房间资源
        if (RoomManager.getInstance().isInRoom()) {
            recyclerRoomResource();
            WebSocketMessageController.getInstance().close(true);
            if (!ObjectUtils.isNull(RoomManager.getInstance().getRoomInfo()) && !ObjectUtils.isEmpty(RoomManager.getInstance().getRoomInfo().getRoomUrl())) {
                AppPrefs.getPrefs().putString("room_url", RoomManager.getInstance().getRoomInfo().getRoomUrl());
            }
            //房间动态停留时长
            if (RoomTimestampHolder.getInstance().getTimestamp() != 0) {
                ActionNodeReport.reportShow("", "", MapUtil.toMultiUniversalMap(MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                        MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                        MapUtil.KV.of("", RoomDataHolder.getInstance().getTitle()),
                        MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwnerId()),
                        MapUtil.KV.of("staytime", System.currentTimeMillis() - RoomTimestampHolder.getInstance().getTimestamp())));
                RoomTimestampHolder.getInstance().clearTimestamp();
            }
        }


        //按配置上传房间日志
        final SharedPreferences loganInfo = ArmsUtils.getContext().getSharedPreferences("loganInfo", Context.MODE_PRIVATE);
        String uploadTime = loganInfo.getString("config_upload_logan_time", "");
        String uploadDate = loganInfo.getString("config_upload_logan_date", "");
        // Room logs are uploaded only when the stored upload time setting equals "2". The stored
        // date then selects which day's log is sent; both values default to empty when absent.
        if (uploadTime.equals("2")) {
            //上传指定日期日志
            LoganUtil.sendLog(uploadDate); }

        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the pending join countdown, stops and drops the bottom bar's countdown timer if
        // it has one, and clears the entry timestamp so no later stay time is reported from it.
        if (mSubscriptions.hasSubscriptions()) {
            mSubscriptions.clear();
        }
        if (null != bottomBarContainer.getCountDownTimer()) {
            bottomBarContainer.getCountDownTimer().cancel();
            bottomBarContainer.setCountDownTimer(null);
        }
        RoomTimestampHolder.getInstance().clearTimestamp();
    }

    @Subscriber
    public void onEvent(ChatUserEvent event) {
        if (event == null) {
            return;
        }
        // Only events about the room owner matter. Both the activity's followed flag and the top
        // bar follow control receive whether the event type is a follow.
        if (mPresenter.isOwner(event.getUserId())) {
            mParentActivity.setIsFollowedOwner(event.getType() == ChatUserEvent.TYPE_FOLLOW);
            mTopBarContainer.setFollowVisible(event.getType() == ChatUserEvent.TYPE_FOLLOW);
        }
    }

    /**
     * State 0 turns earphone mode off. State 1 sets it from whether a headset is connected. Other
     * values and a controller that has not joined a channel are ignored.
     */
    public void onHeadsetBroadcastReceiver(int state) {
        if (state == 0) {
            if (mClawAgoraController != null && mClawAgoraController.isJoined()) {
                mClawAgoraController.setEarphoneMode(false);
            }
        } else if (state == 1) {
            if (mClawAgoraController != null && mClawAgoraController.isJoined()) {
                mClawAgoraController.setEarphoneMode(ClawAgoraController.isHeadsetConnected());
            }
        }
    }


    public void clearPublicChatData() {
        if (null != mChatController) {
            mChatController.clearMessages();
        }
    }

    /**
     * Delegates to the presenter. The callback decides what happens after the server closes the
     * room, for example finishing the activity or opening the completed page.
     */
    public void closeRoomForRoomOwner(int sessionId, RoomFragmentBasePresenter.CloseRoomCallback callback) {
        ((RoomFragmentBasePresenter) mPresenter).closeRoom(sessionId, callback);
    }

    @Override
    public <T> LifecycleTransformer<T> getTransformer() {
        // Lets dialogs and requests stop at ON_DESTROY; the close and exit alerts use it to
        // dismiss themselves.
        return provideLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void showLoadRoomAnimationDialogFragment() {
        // Shows nothing while the fragment is detached. The dialog is created once and shown only
        // if it is not already added.
        if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
            return;
        }

        // 加载动画
        if (likeEachOtherAnimationDialogFragment == null) {
            likeEachOtherAnimationDialogFragment = new RoomLoadAnimationDialogFragment();
        }
        if (!likeEachOtherAnimationDialogFragment.isAdded()) {
            try {
                likeEachOtherAnimationDialogFragment.show(getChildFragmentManager(), "RoomLoadAnimationDialogFragment");
                // executePendingTransactions commits the show at once, so isAdded is already true
                // on an immediate second call and the dialog is not added twice. A show after
                // state has been saved throws, which is caught and only printed here.
                getChildFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loading dialog is dismissed on pause and the reference dropped, so a later show
        // creates a new instance.
        if (ActivityUtils.isActivityAlive(getActivity())) {
            if (likeEachOtherAnimationDialogFragment != null) {
                likeEachOtherAnimationDialogFragment.dismiss();
                likeEachOtherAnimationDialogFragment = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen with a wired headset plugged in reapplies earphone mode to a
        // joined channel, in case the headset changed while the fragment was paused.
        if (mClawAgoraController != null && mClawAgoraController.isJoined() && DeviceInfo.isWiredHeadsetOn()) {
            mClawAgoraController.setEarphoneMode(ClawAgoraController.isHeadsetConnected());
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes gift effects that were in progress. This relies on initData having built the
        // controller.
        roomGiftAnimController.resumeEffect();
    }

    @CallSuper
    protected void onInitRoomInfo(SessionInfo sessionInfo) {
        // A null session or a missing presenter ends the call. The order below is presenter
        // verification, audience count, top bar, seat anchor, bottom bar, and then the loading
        // animation.
        if (sessionInfo == null) {
            return;
        }
        if (mPresenter == null) {
            return;
        }
        mPresenter.verifyRoomSuccess(sessionInfo);
        seatsView.setAudienceNum(sessionInfo.getAudienceAmount());
        mTopBarContainer.bindSessionInfo(sessionInfo);
        initSeatAnchor(sessionInfo);
        bottomBarContainer.resetBottomView(mParentActivity.getPlayMode(), mParentActivity.isRoomOwnerForMySelf());
        showLoadRoomAnimationDialogFragment();

        // Marks the room as not being left. It stores room info from the field mSessionInfo, not
        // from the parameter, so nothing is stored while that field is unset.
        RoomManager.getInstance().setLeaving(false);
        if (!ObjectUtils.isNull(mSessionInfo)) {
            RoomManager.getInstance().setRoomInfo(mSessionInfo.getRoomInfo());
            RoomManager.getInstance().setOwner(mSessionInfo.getOwner());
        }
        // Only non-owners compute the on-mic flag and send the room show report.
        if (!mLoginService.getUserId().equals(sessionInfo.getOwner().getUserid())) {
            if (!ObjectUtils.isNull(sessionInfo) && !ObjectUtils.isNull(sessionInfo.getRoomInfo()) && !ObjectUtils.isNull(sessionInfo.getRoomInfo().getPlayMode())) {
                // KTV and mic modes count as on-mic whenever their mic seat list is non-null, even
                // if it is empty. PK mode counts when stagestatus is 1. Any other mode, or a mode
                // without its data, gives 0.
                if (sessionInfo.getRoomInfo().getPlayMode() == RoomBaseActivity.ROOM_KTV_TYPE && !ObjectUtils.isNull(sessionInfo.getKtvModeData())) {
                    if (!ObjectUtils.isNull(sessionInfo.getKtvModeData().getMicSeatList())) {
                        isOnMic = 1;
                    } else {
                        isOnMic = 0;
                    }
                } else if (sessionInfo.getRoomInfo().getPlayMode() == RoomBaseActivity.ROOM_MIC_TYPE && !ObjectUtils.isNull(sessionInfo.getMicModeData())) {
                    if (!ObjectUtils.isNull(sessionInfo.getMicModeData().getMicSeatList())) {
                        isOnMic = 1;
                    } else {
                        isOnMic = 0;
                    }
                } else if (sessionInfo.getRoomInfo().getPlayMode() == RoomBaseActivity.ROOM_PK_TYPE && !ObjectUtils.isNull(sessionInfo.getPkModeData())) {
                    if (sessionInfo.getPkModeData().getStagestatus() == 1) {
                        isOnMic = 1;
                    } else {
                        isOnMic = 0;
                    }
                } else {
                    isOnMic = 0;
                }
                ActionNodeReport.reportShow("", MapUtil.toMultiUniversalMap(MapUtil.KV.of("roomnum", sessionInfo.getAudienceAmount()), MapUtil.KV.of("isonmic", isOnMic),
                        MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                        MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                        MapUtil.KV.of("", RoomDataHolder.getInstance().getTitle()),
                        MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwnerId())));
            }

        }

    }

    public void initRoomInfo(SessionInfo sessionInfo) {
        if (null == mPresenter) {
            // Without a presenter the call is handed to ThreadUtils.post instead of running now,
            // giving initData a chance to create it. If the presenter is still null when the call
            // runs, onInitRoomInfo returns without doing anything.
            ThreadUtils.post(() -> onInitRoomInfo(sessionInfo));
        } else {
            onInitRoomInfo(sessionInfo);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    /**
     * Called by checkSelfAudioPermission with isGameOver false after microphone access is granted
     * and any previous controller has been destroyed.
     */
    public abstract void joinClawAgora(SessionInfo sessionInfo, String userId, boolean isGameOver);

    /**
     * 接受到创建投票房间
     */
    @Override
    public void onReceiveCreateVote(CreateVote vote) {

    }

    @CallSuper
    @Override
    public void onReceiveUpdateRoomInfo(WebSocketMessageController.UpdateRoomInfo updateInfo) {
        // Only the title is taken from the update. Subclasses overriding this must call it.
        mTopBarContainer.setRoomTitle(updateInfo.sessioninfo.getRoomInfo().getTitle());
    }

    @Override
    public void onReceiveRankUpdate(RankUpdate updateRankInfo) {
        // Replaces the top bar's rank list with the update's content.
        mTopBarContainer.setRankList(updateRankInfo.getContent());
    }

    @Override
    public void onReceivePleaseInviteOnMicSeat(WebSocketMessageController.RoomMicBaseModel model) {

    }

    @Override
    public void onReceiveRefuseOnMicSeat(WebSocketMessageController.RoomMicBaseModel refuseOnMicSeat) {
        // Adds a chat entry for a refused mic seat request.
        mChatController.addRefuseOnMicMessage(refuseOnMicSeat);
    }

    @Override
    public void onReceiveSuccessJoinMic(WebSocketMessageController.RoomMicBaseModel joinMic) {

    }

    @Override
    public void onReceiveFollowUserInRoom(WebSocketMessageController.FollowUserInRoomModel followUserInRoom) {
        // A follow message is shown only to the user who was followed.
        if (mParentActivity.isMySelf(followUserInRoom.targetId)) {
            mChatController.addFollowUserMessage(followUserInRoom);
        }
    }

    @Override
    public void onReceiveSystemMessage(WebSocketMessageController.SystemMessageModel model) {
        // A null model is ignored; otherwise the system message goes into the public chat.
        if (model == null) {
            return;
        }
        mChatController.addSystemMessage(model);
    }

    @Override
    public void onReceiveAudienceNumUpdate(WebSocketMessageController.AudienceNumUpdateModel model) {
        // Passes the new audience count to the seat view.
        seatsView.updateAudience(model);
    }

    @Override
    public void onReceiveChat(WebSocketMessageController.PublicChatModel model) {
        // The message is flagged as the current user's own when its sender id matches, so the chat
        // can show it that way.
        mChatController.addPublicChatMessage(model, mParentActivity.isMySelf(model.userinfo.getUserid()));
    }

    @Override
    public void onReceiveCloseRoom(WebSocketMessageController.CloseRoomModel closeRoom) {
        //主播时显示房间关闭提示
        if (RoomManager.getInstance().isAnchor()) {
            SnackbarHelper.show(getString(R.string.room_close_by_anchor_tip));
        }
        mParentActivity.gotoCompletedPage(closeRoom);
        //房主调用closeRoom接口
        if (RoomManager.getInstance().isAnchor()) {
            // The anchor also clears RoomManager and calls the close endpoint with no callback,
            // since the completed page is already open.
            RoomManager.getInstance().clear();
            if (null != mPresenter) {
                ((RoomFragmentBasePresenter) mPresenter).closeRoom(closeRoom.sessionId, null);
            }
        }
        //房间停留时长
        if (RoomTimestampHolder.getInstance().getTimestamp() != 0) {
            ActionNodeReport.reportShow("", "", MapUtil.toMultiUniversalMap(MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                    MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                    MapUtil.KV.of("", RoomDataHolder.getInstance().getTitle()),
                    MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwnerId()),
                    MapUtil.KV.of("staytime", System.currentTimeMillis() - RoomTimestampHolder.getInstance().getTimestamp())));
            RoomTimestampHolder.getInstance().clearTimestamp();
        }
    }

    @Override
    public void onReceiveApplyMic(WebSocketMessageController.RoomMicBaseModel applyMicModel) {

    }

    @Override
    public void onReceiveGiveGift(WebSocketMessageController.GiveGiftModel giveGiftModel) {
        // A gift both adds a chat line and joins the animation queue, where the controller plays
        // effects in turn.
        mChatController.addGiftMessage(giveGiftModel);
        roomGiftAnimController.enqueueGift(giveGiftModel);
    }

    @Override
    public void onReceiveJoinRoom(WebSocketMessageController.RoomMicBaseModel joinRoomModel) {
        // The current user's own join adds a welcome line, when session info is present, and
        // starts the 60-second countdown. Other users' joins add a plain join line.
        if (mParentActivity.isMySelf(joinRoomModel.userinfo.getUserid())) {
            if (ObjectUtils.isNotNull(mParentActivity.getSessionInfo())) {
                mChatController.addWelcomeMessage(joinRoomModel, mParentActivity.getSessionInfo().getOwner());
            }
            startCountDown(joinRoomModel);
        } else {
            mChatController.addJoinRoomMessage(joinRoomModel);
        }
    }

    @Override
    public void onLongClickChatItem(RoomUserInfo userinfo) {
        // A long press on a chat item mentions that user, the same as onClickAt.
        onClickAt(userinfo);
    }

    @Override
    public void followRoomOwner(String userId) {
        // Follows without a chat message, so no chat item needs refreshing afterwards.
        followRoomOwnerForChatBtn(userId, null);
    }

    @Override
    public void followRoomOwnerForChatBtn(String userId, LiveMessage message) {
        // The follow request runs behind a loading indicator. On success the activity is marked as
        // following the owner and, when the follow came from a chat button, that chat item is
        // redrawn. On error the default error handling runs first and then a snackbar shows the
        // error message.
        FollowManager.getInstance().followInRoom(mParentActivity.getSessionInfo().getRoomInfo().getSessionId(), userId, LiveRoomAPI.getRoomCommonParams()).compose(
                RxLoadingTransformers.loadingTransformer(getActivity(), null)).subscribe(new ErrorToastSubscriber<Object>(true) {
            @Override
            public void onNext(Object o) {
                mParentActivity.setIsFollowedOwner(true);
                SnackbarHelper.show(getContext(), "");
                if (ObjectUtils.isNotNull(message)) {
                    updateChatAreaBtnState(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                SnackbarHelper.show(getContext(), e.getMessage());
            }
        });
    }

    @Override
    public void onReceiveKickRoomUser(WebSocketMessageController.KickRoomUserModel kickRoomUser) {
        // Acts only when the kicked user is the current user. If isshowmsg is 1, the anchor sees a
        // fixed tip and others see the server's showmsg text. RoomManager is then cleared and the
        // normal exit path runs.
        LoginService loginService = ARouter.getInstance().navigation(LoginService.class);
        if (loginService.checkUserId(kickRoomUser.targetInfo.getUserid())) {
            if (kickRoomUser.isshowmsg == 1) {
                if (RoomManager.getInstance().isAnchor()) {
                    SnackbarHelper.show(getString(R.string.room_main_kick_by_anchor_tip_small));
                } else {
                    SnackbarHelper.show(kickRoomUser.showmsg);
                }
            }
            RoomManager.getInstance().clear();
            exitRoom();
        }
    }

    @Override
    public void onReceiveForceExitRoom(ForceExitRoom forceExitRoom) {

    }

    @Override
    public void killMyself() {

    }

    public void readyRoomFailed() {
        // Releases the voice connection. An owner also closes the room and opens the completed
        // page once the server answers.
        recyclerRoomResource();
        if (mParentActivity.isRoomOwnerForMySelf()) {
            closeRoomForRoomOwner(mSessionInfo.getRoomInfo().getSessionId(),
                    model -> mParentActivity.gotoCompletedPage(model));
        }
    }

    public void showCloseRoomAlert(int sessionId) {
        // While the punish view is attached, a close request only resets that view and shows no
        // dialog, so a punish overlay is dealt with before leaving.
        if (mMicRoomPunishView != null && mMicRoomPunishView.isAttachedToWindow()) {
            mMicRoomPunishView.reset();
            return;
        }
        AppDialog dialog = DialogHelper.createConfirmDialog(getActivity(), ColorUtils.getString(R.string.room_close_owner_hint_text), "",
                ColorUtils.getString(R.string.room_small), ColorUtils.getString(R.string.room_out), (dialog1, which) -> {
                    FlowableEventBus.getInstance().post(new RoomExitEvent());
                    RoomManager.getInstance().setLeaving(true);
                    if (!ObjectUtils.isNull(mSessionInfo)) {
                        RoomManager.getInstance().setRoomInfo(mSessionInfo.getRoomInfo());
                        RoomManager.getInstance().setOwner(mSessionInfo.getOwner());
                    }
                    getRoomBaseActivity().moveTaskToBack(true);
                    if (!ObjectUtils.isNull(mSessionInfo)) {
                        ActionNodeReport.reportClick("", "", MapUtil.toMultiUniversalMap(MapUtil.KV.of("roomid", mSessionInfo.getRoomInfo().getSessionId()), MapUtil.KV.of("playmod", mSessionInfo.getRoomInfo().getPlayMode())
                                , MapUtil.KV.of("onwer", mSessionInfo.getOwner().getUserid())));
                    }
                },  //cancel按钮就是退出该界面按钮
                (dialog12, which) -> {
                    // 调closeRoom接口
                    ((RoomFragmentBasePresenter) mPresenter).closeRoom(sessionId, model -> mParentActivity.gotoCompletedPage(model));
                    // The second listener closes the room on the server and clears RoomManager
                    // right away, without waiting for the close callback that opens the completed
                    // page.
                    RoomManager.getInstance().clear();
                    if (!ObjectUtils.isNull(mSessionInfo)) {
                        ActionNodeReport.reportClick("", "", MapUtil.toMultiUniversalMap(MapUtil.KV.of("roomid", mSessionInfo.getRoomInfo().getSessionId()), MapUtil.KV.of("playmod", mSessionInfo.getRoomInfo().getPlayMode())
                                , MapUtil.KV.of("onwer", mSessionInfo.getOwner().getUserid())));
                    }
                });
        // The dialog is tied to getTransformer so it is dismissed when the fragment is destroyed.
        dialog.setOnShowListener(new RoomDialogs.DismissOnShowListener(dialog, getTransformer()));
        dialog.show();
    }


    @Override
    public void showOwnerNoticeDialog() {
        // Needs the session for the session id and the owner's nickname.
        if (ObjectUtils.isNull(mSessionInfo)) {
            return;
        }
        RoomOwnerNoticeDialogFragment ownerNoticeDialogFragment =
                RoomOwnerNoticeDialogFragment.newInstance(mSessionInfo.getRoomInfo().getSessionId());
        ownerNoticeDialogFragment.setOwnerNickname(mSessionInfo.getOwner().getNickname());
        ownerNoticeDialogFragment.show(getChildFragmentManager(), "RoomOwnerNoticeDialogFragment");
    }

    @Override
    public void showViewerNoticeDialog() {
        // Also passes the room title to the viewer notice.
        if (ObjectUtils.isNull(mSessionInfo)) {
            return;
        }
        RoomViewerNoticeDialogFragment viewerNoticeDialogFragment =
                RoomViewerNoticeDialogFragment.newInstance(mSessionInfo.getRoomInfo().getSessionId(), mSessionInfo
                        .getRoomInfo()
                        .getTitle());
        viewerNoticeDialogFragment.setOwnerNickname(mSessionInfo.getOwner().getNickname());
        viewerNoticeDialogFragment.show(getChildFragmentManager(), "RoomViewerNoticeDialogFragment");
    }

    public void showExitRoomAlert() {
        // Same flow as showCloseRoomAlert, but the second listener runs exitRoom instead of
        // closing the room, because a listener cannot close it.
        if (mMicRoomPunishView != null && mMicRoomPunishView.isAttachedToWindow()) {
            mMicRoomPunishView.reset();
            return;
        }
        AppDialog dialog = DialogHelper.createConfirmDialog(getActivity(), ColorUtils.getString(R.string.room_exit_other_hint_text), "",
                ColorUtils.getString(R.string.room_small), ColorUtils.getString(R.string.room_out), (dialog1, which) -> {
                    FlowableEventBus.getInstance().post(new RoomExitEvent());
                    RoomManager.getInstance().setLeaving(true);
                    if (!ObjectUtils.isNull(mSessionInfo)) {
                        RoomManager.getInstance().setRoomInfo(mSessionInfo.getRoomInfo());
                        RoomManager.getInstance().setOwner(mSessionInfo.getOwner());
                    }
                    getRoomBaseActivity().moveTaskToBack(true);
                    if (!ObjectUtils.isNull(mSessionInfo)) {
                        ActionNodeReport.reportClick("", "", MapUtil.toMultiMap(MapUtil.KV.of("roomid", mSessionInfo.getRoomInfo().getSessionId()), MapUtil.KV.of("playmod", mSessionInfo.getRoomInfo().getPlayMode())
                                , MapUtil.KV.of("onwer", mSessionInfo.getOwner().getUserid())));
                    }
                },  //cancel按钮就是退出该界面按钮
                (dialog12, which) -> {
                    exitRoom();
                    RoomManager.getInstance().clear();
                    if (!ObjectUtils.isNull(mSessionInfo)) {
                        ActionNodeReport.reportClick("", "", MapUtil.toMultiUniversalMap(MapUtil.KV.of("roomid", mSessionInfo.getRoomInfo().getSessionId()), MapUtil.KV.of("playmod", mSessionInfo.getRoomInfo().getPlayMode())
                                , MapUtil.KV.of("onwer", mSessionInfo.getOwner().getUserid())));
                    }
                });
        dialog.setOnShowListener(new RoomDialogs.DismissOnShowListener(dialog, getTransformer()));
        dialog.show();
    }

    private void showUpdateInfoAlert() {
        // Needs session info, and rapid repeat taps are ignored through DeviceInfo.isFastClick.
        if (ObjectUtils.isNull(mSessionInfo)) {
            return;
        }
        if (DeviceInfo.isFastClick()) {
            return;
        }
        mUpdateDialog = RoomDialogs.showUpdateInfoDialog(getContext(), mSessionInfo.getRoomInfo().getTitle(),
                hasSeatPermission(), mParentActivity.getPlayMode(), new RoomDialogs.InputConfirmListener() {
                    @Override
                    public void onConfirm(String roomTitle, boolean canMicroSeat) {
                        // An empty title falls back to the current user's nickname before the
                        // presenter sends the update.
                        if (StringUtils.isEmpty(roomTitle)) {
                            roomTitle = mParentActivity.getLoginService().getLoginResult().getUser().getNickname() + "";
                        }
                        getPresenter().updateRoomInfo(roomTitle, canMicroSeat);
                    }
                });
    }

    public void exitRoom() {
        // The order is: drop any singer role, tell the websocket to leave the session, release the
        // voice connection, and then let the presenter finish the exit.
        cancelSingerRole();
        if (mSessionInfo != null) {
            WebSocketMessageController.getInstance().exitRoom(mSessionInfo.getRoomInfo().getSessionId());
        }
        recyclerRoomResource();
        if (mPresenter != null) {
            mPresenter.exitRoom(true);
        }
    }

    public void recyclerRoomResource() {

        // The controller leaves the channel before it is destroyed and is then set to null, so
        // repeated calls do nothing and other code sees there is no connection.
        if (null != mClawAgoraController) {
            mClawAgoraController.leaveChannel();
            mClawAgoraController.destroy();
            mClawAgoraController = null;
        }
    }

    /**
     * 展示分享房间弹框
     */
    @Override
    public void showShareRoomDialog(final String roomShareUrl) {
        // The share URL is copied to the clipboard and saved as the invite password, and then the
        // share dialog is shown. All of this runs through ThreadUtils.post.
        if (mSessionInfo == null) {
            return;
        }
        ThreadUtils.post(() -> {
            StringUtils.copyToClipboard(roomShareUrl, getContext());
            ClipboardInviteHandler.getInstance().savePassword(roomShareUrl);
            GlobalShareLiveRoomDialog.showShareDialog(getChildFragmentManager(), roomShareUrl, mSessionInfo);
        });
    }

    /**
     * 显示更多操作对话框
     */
    @Override
    public void showMoreActionDialog(String roomShareUrl) {
        if (mSessionInfo == null) {
            return;
        }
        // Only the owner's variant receives the access permission and password, which the dialog
        // can then change through mMoreDialogListener.
        if (mParentActivity.isRoomOwnerForMySelf()) {
            RoomMoreDialogFragment.show(getChildFragmentManager(), mSessionInfo.getRoomInfo().getAccessPermission(),
                    mSessionInfo.getRoomInfo().getPassword(), true, roomShareUrl, mSessionInfo.getRoomInfo().getOwner(), mMoreDialogListener);
        } else {
            RoomMoreDialogFragment.show(getChildFragmentManager(), false, roomShareUrl, mSessionInfo.getRoomInfo().getOwner(), mMoreDialogListener);
        }
    }

    @Override
    public void updateRoomInfoSucceed() {
        // Closes the update dialog once the presenter reports that the update succeeded.
        if (null != mUpdateDialog) {
            mUpdateDialog.dismiss();
        }
    }

    @Override
    public void onRecordProgress(int time, int size, int decibel) {

    }

    @Override
    public void onRecordFinish(boolean isTooShort) {

    }

    @Override
    public void scrollChatViewToBottom() {
        // Scrolls smoothly to the last chat item, and only when an adapter is set.
        if (mChatRecyclerView != null && mChatRecyclerView.getAdapter() != null) {
            mChatRecyclerView.smoothScrollToPosition(mChatRecyclerView.getAdapter().getItemCount() - 1);
        }
    }

    public View getmRootView() {
        return mRootView;
    }

    private void startCountDown(WebSocketMessageController.RoomMicBaseModel joinRoomModel) {
        // Only the first call starts a countdown. After 60 seconds the follow guide is posted and
        // the owner invite hook runs. The countdown sits in mSubscriptions, so onDetach cancels it
        // early.
        if (mDisposal != null) {
            return;
        }
        mDisposal = Observable.timer(60, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorToastSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                super.onNext(aLong);
                sendFollowGuideMsgToSelf(joinRoomModel);
                notifyOwnerInviteSelfMic(joinRoomModel);
            }
        });
        mSubscriptions.add(mDisposal);
    }

    private void sendFollowGuideMsgToSelf(WebSocketMessageController.RoomMicBaseModel model) {
        // Skipped if the user already follows the owner or the guide was already added once.
        if (mParentActivity.isFollowedOwner() || hasRequestFollowGuide) {
            return;
        }
        hasRequestFollowGuide = true;
        mChatController.addFollowGuideMessage(model, mParentActivity.getSessionInfo().getOwner());
    }

    protected void notifyOwnerInviteSelfMic(WebSocketMessageController.RoomMicBaseModel roomMicBaseModel) {

    }

    private void initChatList(View rootView) {
        mTopBarContainer = (RoomMainTopBarContainer) rootView.findViewById(R.id.ktv_room_top_bar_container);
        mChatRecyclerView = (RecyclerView) rootView.findViewById(R.id.ktv_room_public_chat_list);
        // The chat handler is kept if it already exists, so chat messages survive a second layout
        // pass over the same fragment.
        if (mChatController == null) {
            mChatController = new PublicChatMessageHandler(this);
        }

        mChatRecyclerView.setAdapter(mChatController.getAdapter());
        mChatRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(mChatRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.room_chat_divider));
        mChatRecyclerView.addItemDecoration(dividerItemDecoration);

        // Keeps atBottom current on every scroll for isListViewReachBottomEdge.
        mChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int totalCount = layoutManager.getItemCount();
                // The left side equals the last visible position plus one. With 30 items,
                // positions 22 to 29 visible gives 30 >= 30, which is at the bottom; with 22 to 28
                // it gives 29, which is not. An empty list reports -1 for both positions, which
                // gives 0 >= 0 and counts as at the bottom.
                if ((firstPosition + (lastPosition - firstPosition + 1)) >= totalCount) {
                    atBottom = true;
                } else {
                    atBottom = false;
                }
            }
        });
    }

    protected void initView(View rootView) {
        View mStatusBarView = rootView.findViewById(R.id.room_status_bar_view);
        // The status bar placeholder takes the real status bar height but is fully transparent, so
        // content starts below the status bar.
        mStatusBarView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getContext());
        mStatusBarView.setAlpha(0f);
        mRootView = rootView.findViewById(R.id.ktv_room_root);
        bottomBarContainer = (RoomMainBottomBarContainer) rootView.findViewById(R.id.layout_ktv_room_bottom_bar_container);
        roomGiftRunWayView = (RoomGiftRunWayView) rootView.findViewById(R.id.room_gift_runway);
        seatsView = (RoomSeatsView) rootView.findViewById(R.id.ktv_room_seat_container);
        initChatList(rootView);
        //全屏展示
        RelativeLayout.LayoutParams rlp;
        mp4GiftContainer = (FrameLayout) rootView.findViewById(R.id.gift_texture_view_container);
        // The MP4 gift container is sized to full screen width at a 9:16 ratio; a 1080-pixel-wide
        // screen gives 1920 pixels of height. The cast requires its parent to be a RelativeLayout.
        rlp = (RelativeLayout.LayoutParams) mp4GiftContainer.getLayoutParams();
        rlp.width = ArmsUtils.getScreenWidth(getContext());
        rlp.height = (int) (ArmsUtils.getScreenWidth(getContext()) * 16 / 9f);
        mp4GiftContainer.setLayoutParams(rlp);
    }


    public void updateChatAreaBtnState(LiveMessage liveMessage) {
        // Redraws only the chat row at the message's stored position, then scrolls to the newest
        // message.
        mChatController.getAdapter().notifyItemChanged(liveMessage.getPosition());
        scrollChatViewToBottom();
    }

    /**
     * 点击申请上麦方法回调
     */
    @Override
    public void onClickApplyMic() {

    }

    /**
     * These chat button and mic invite callbacks do nothing here, so the actions have no effect
     * unless a subclass overrides them.
     */
    @Override
    public void inviteUserJoinMicSuccess(LiveMessage liveMessage) {

    }

    @Override
    public void agreeMicApplyForChatBtn(LiveMessage message) {

    }

    @Override
    public void inviteJoinMicForChatBtn(LiveMessage message) {

    }

    @Override
    public void onReceiveInviteOrAcceptMic(WebSocketMessageController.InviteOrAcceptMicModel micModel) {

    }

    @Override
    public void onReceiveStartSing(WebSocketMessageController.StartSing startSingModel) {

    }

    @Override
    public void onReceiveFinishSing(WebSocketMessageController.FinishSingModel finishSingModel) {

    }

    @Override
    public void onReceiveChangeSong(WebSocketMessageController.ChangeSong changeSong) {

    }

    @Override
    public void onReceiveMicMute(WebSocketMessageController.MuteMicSeat muteMicSeatModel) {
    }

    @Override
    public void onReceiveMicSeatList(WebSocketMessageController.MicSeatList micSeatListModel) {
        // Mic seat list updates go straight to the seat view; the other KTV song and mic messages
        // around here are left to subclasses.
        seatsView.updateSeats(micSeatListModel);
    }

    @Override
    public void onReceiveDeleteSong(WebSocketMessageController.DeleteSongOrWaitForSingModel deleteSongOrWaitForSing) {
    }

    @Override
    public void onReceiveWaitForSing(WebSocketMessageController.DeleteSongOrWaitForSingModel waitForSingModel) {
    }

    @Override
    public void onReceiveLeaveMic(WebSocketMessageController.RoomMicBaseModel leaveMic) {

    }


    /**
     * The mic-room seat events below do nothing here, so such messages are ignored unless a
     * subclass overrides them.
     */
    @Override
    public void onReceiveMicRoomJoinSeat(MicUserModel joinMic) {

    }

    @Override
    public void onReceiveMicRoomApplySeat(MicUserModel applyMic) {

    }

    @Override
    public void onReceiveMicRoomRefuseSeat(MicUserModel refuseMic) {

    }

    @Override
    public void onReceiveMicRoomInviteSeat(MicUserModel inviteMic) {

    }

    @Override
    public void onReceiveMicRoomAcceptSeat(MicRoomAcceptUser acceptMic) {

    }

    @Override
    public void onReceiveMicRoomLeaveSeat(MicUserModel leaveMic) {

    }

    @Override
    public void onReceiveMicRoomMute(WebSocketMessageController.MuteMicSeat muteUser) {

    }

    @Override
    public void onReceiveMicRoomMicSeatList(WebSocketMessageController.MicSeatList list) {

    }

    @Override
    public void onReceiveMicRoomPunish(MicRoomPunish punish) {
        // 主持人不弹出来了
        if (!mParentActivity.isRoomOwnerForMySelf()) {
            showMicRoomPunish(false, punish.getPunishtype());
            mMicRoomPunishView.startBackgroundAnimation();
        }
        // A real punish result replaces the pending 6-second fallback from getPunishSuccess, so
        // the error text cannot overwrite it.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // After 1.5 seconds the punish text is shown in the punish view if one exists. That
        // includes the owner's editable view created earlier by showMicRoomPunish.
        getSubscriptions().add(Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorToastSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                super.onNext(aLong);
                if (mMicRoomPunishView != null) {
                    mMicRoomPunishView.showPunish(punish.getMsg());
                }
            }
        }));
    }

    @Override
    public void getPunishSuccess() {
        // Starts the punish animation and a 6-second fallback that shows an error prompt asking
        // the user to try again. It runs only if the view is still attached and no punish message
        // has cancelled the fallback first.
        if (mMicRoomPunishView != null && mMicRoomPunishView.isAttachedToWindow()) {
            mMicRoomPunishView.startBackgroundAnimation();
            mSubscription = Observable.timer(6000, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorToastSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                    super.onNext(aLong);
                    if (mMicRoomPunishView != null && mMicRoomPunishView.isAttachedToWindow()) {
                        mMicRoomPunishView.showPunish("诶？好像出错了，再试一次吧");
                    }
                }
            });
        }
    }

    /**
     * PK events do nothing here, so a PK message has no effect unless a subclass overrides these
     * methods.
     */
    @Override
    public void onReceivePKStartGame(PkStartGameInfo startGame) {

    }

    @Override
    public void onReceivePkStartSing(PkStartSingInfo startSing) {

    }

    @Override
    public void onReceivePkChangeStage(PkStageInfo pkStageInfo) {

    }

    @Override
    public void onReceivePkEndSing(PkEndSingInfo endSing) {

    }

    public RoomFragmentBasePresenter getPresenter() {
        // The cast holds because P is bounded by RoomFragmentBasePresenter.
        return (RoomFragmentBasePresenter) mPresenter;
    }

    @Override
    public RoomBaseActivity getRoomBaseActivity() {
        // mParentActivity is not assigned in this class, so callers get whatever value it holds
        // when they call.
        return mParentActivity;
    }

    @Override
    public void onReceiveLocalMessageSongDownloaded(RoomSongBean songBean) {

    }


}
