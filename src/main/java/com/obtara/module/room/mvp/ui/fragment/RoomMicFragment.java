/*
 * Runs the multi-seat voice room screen. It joins the RTC channel through a SingleSongMixer and
 * reacts to websocket seat events (invite, accept, join, leave, apply, mute, seat list). Each
 * event updates the anchor strip, the bottom bar mic state, local audio mute and the presenter's
 * user list. Taking a seat goes through checkAudioPermissionForApplyMic, then forwardMic, then the
 * presenter's joinMic or applyMicRoomSeat, and results come back through joinMicRoomSuccess and
 * the seat callbacks. The fields set in joinClawAgora (mSessionInfo, mAttacheSessionInfoFlag,
 * mClawAgoraController) are shared by most handlers. A looping background video plays on a
 * SurfaceView, and the player is only started once the surface exists.
 */
package com.obtara.module.room.mvp.ui.fragment;

import com.obtara.common.sdk.utils.ParseUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.dialog.AppDialog;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.dialog.CommonDialog;
import com.obtara.common.res.room.RoomTimestampHolder;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.audiomixing.SingleSongMixer;
import com.obtara.module.room.event.RoomExitEvent;
import com.obtara.module.room.helper.MicAnchorManager;
import com.obtara.module.room.core.data.holder.RoomDataHolder;
import com.obtara.module.room.view.MicRoomJoinView;
import com.obtara.module.room.mvp.presenter.MicFragmentPresenter;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;
import com.obtara.module.room.mvp.ui.adapter.MicRoomAnchorAdapter;
import com.obtara.module.room.mvp.ui.view.RoomDialogs;
import com.obtara.module.room.mvp.ui.view.RoomCreateVoteDialog;
import com.obtara.module.room.mvp.ui.view.RoomMainBottomBarContainer;
import com.obtara.module.room.mvp.ui.view.RoomToolDialog;
import com.obtara.module.room.mvp.ui.view.RoomUserCardDialog;
import com.obtara.module.room.mvp.ui.view.RoomVoteDialog;
import com.obtara.module.room.publicchat.models.LiveMessage;
import com.obtara.module.room.websocket.WebSocketMessageController;
import com.obtara.module.room.websocket.model.CreateVote;
import com.obtara.module.room.websocket.model.MicRoomAcceptUser;

import io.agora.rtc.IRtcEngineEventHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class RoomMicFragment extends RoomBaseFragment<MicFragmentPresenter> implements MicRoomJoinView,
        MicRoomAnchorAdapter.OnAnchorClickListener, SurfaceHolder.Callback {
    /**
     * Parent view that MicAnchorManager draws the seat heads into; it must be found before
     * initRoomAnchoContorller runs.
     */
    private FrameLayout mMicAnchorFl;
    /**
     * Created once; it holds the current on-seat anchors and is the list handed to the presenter
     * after every seat change.
     */
    private MicAnchorManager mMicRoomAnchorController;
    /**
     * Created lazily in onClickToolBtn and reused so the same instance toggles between shown and
     * dismissed; cleared in onDestroy.
     */
    private RoomToolDialog mRoomToolDialog;
    private SurfaceView mBgSurfaceView;
    /**
     * Plays the raw room background; it is set to null after a failed prepare or in onDestroy, so
     * later uses check for null.
     */
    private MediaPlayer mBgMediaPlayer;
    /** 是否点击了接受上麦邀请 */
    private boolean mClickAccept;
    /** 主播当前的静音状态 */
    private int mOwnerMuteStatus = 0;

    public static RoomMicFragment newInstance() {
        return new RoomMicFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is RoomKTVActivity; any other host throws ClassCastException
        // here.
        mParentActivity = (RoomKTVActivity) getActivity();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MicFragmentPresenter(this);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.room_fragment_mic;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mMicAnchorFl = rootView.findViewById(R.id.mic_room_head_container);
        mPunishFl = rootView.findViewById(R.id.mic_room_punish_fl);
        // The owner starts shown as on mic; everyone else shows no mic state until a join event
        // for them arrives.
        bottomBarContainer.resetMicStatus(mParentActivity.isRoomOwnerForMySelf() ?
                RoomMainBottomBarContainer.MicStatus.ON_MIC : RoomMainBottomBarContainer.MicStatus.NONE);
        // Needs mMicAnchorFl from the line above, because the manager attaches its seat views to
        // it.
        initRoomAnchoContorller();
        initRoomBackgroundMp4(rootView);
    }

    //**************************************麦上房常用功能模块********************************//

    /** --------------------------------------------房间主态AGORA START-------------------------------------------- */
    @Override
    protected boolean hasSeatPermission() {
        // A seat permission of 0 is what lets forwardMic join a seat directly; any other value
        // sends a seat application instead.
        return mSessionInfo.getMicModeData().getSeatPermission() == 0;
    }

    @Override
    public void joinClawAgora(SessionInfo sessionInfo, String uid, boolean clickSpeak) {
        this.mSessionInfo = sessionInfo;
        // This flag is what checkAudioPermissionForApplyMic tests before allowing any seat
        // request.
        mAttacheSessionInfoFlag = true;
        // The mixer is built only on the first call; later calls reuse it, so the clickSpeak
        // passed to init stays the one from that first call.
        if (mClawAgoraController == null) {
            mClawAgoraController = new SingleSongMixer();
            mClawAgoraController.setCallback(this);
            mClawAgoraController.init(ArmsUtils.getContext(), clickSpeak);
        }
        // Without the session extra there is no engine config, so the channel is not joined at
        // all.
        if (sessionInfo.getSessionInfoExtra() != null) {
            mClawAgoraController.setAgoraConfig(sessionInfo.getSessionInfoExtra().getAgoraConfig());
            mClawAgoraController.setUid(ParseUtils.parseIntOrZero(uid));

            // clickSpeak picks the broadcaster role; otherwise the user joins as audience and the
            // bottom bar is cleared to match.
            if (clickSpeak) {
                mClawAgoraController.setBroadcaster(3);
            } else {
                mClawAgoraController.setAudience();
                bottomBarContainer.resetMicStatus(RoomMainBottomBarContainer.MicStatus.NONE);
            }

            mClawAgoraController.joinChannel(3);
        }
    }

    @Override
    public void onReceiveMicRoomAcceptSeat(MicRoomAcceptUser acceptUser) {
        // Accept events reach every client; any event not aimed at this user is ignored.
        if (!mParentActivity.isMySelf(String.valueOf(acceptUser.getTargetid())) ) {
            return;
        }
        // Source type 1 asks the user in a dialog first; any other type joins at once with the
        // event's own session id.
        if (acceptUser.getSourcetype() == 1) {
            AppDialog alertDialog = RoomDialogs.createInviteDialog(mContext, (dialog, which) -> {
                // The flag is set before the permission check so the dismiss listener below does
                // not send a refusal.
                mClickAccept = true;
                checkAudioPermissionForApplyMic(acceptUser, true);
            }, (dialog, which) -> mClickAccept = false);
             // A room exit closes the pending invitation dialog; the subscription is disposed in
             // the dismiss listener so it does not outlive the dialog.
             Disposable disposable = FlowableEventBus.getInstance().observe(RoomExitEvent.class)
                    .compose(getTransformer())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> alertDialog.dismiss());

            // Runs for both buttons and for any other dismissal; a refusal is sent only if accept
            // was not clicked, and the flag is reset so the next invitation starts from false.
            alertDialog.setOnDismissListener(dialog -> {
                disposable.dispose();
                if (!mClickAccept) {
                    if(!ObjectUtils.isNull(mPresenter))
                        mPresenter.refuseJoinMic(acceptUser.getSessionid());
                }
                mClickAccept = false;
            });
            alertDialog.show();
        } else {
            mPresenter.joinMic(acceptUser.getJoinkey(), acceptUser.getSourcetype(), acceptUser.getIndex(), acceptUser.getSessionid());
        }
    }

    @Override
    public void joinMicRoomSuccess(MicUserModel model) {
        if (mClawAgoraController != null) {
            // Once the seat is confirmed the client switches to broadcaster and applies the
            // server's mute state, 1 meaning muted.
            mClawAgoraController.setBroadcaster(3);
            if (mClawAgoraController != null) {
                mClawAgoraController.muteLocalAudio(model.getMute() == 1);
            }
            WebSocketMessageController.getInstance().restartPing();
        }
    }

    @Override
    public void joinMicRoomFailed() {

    }

    @Override
    public void onReceiveMicRoomLeaveSeat(MicUserModel model) {
        // Handles a leave in a fixed order: chat notice, anchor removal, mixer seat update, own
        // role and bottom bar, then the presenter list read back from the controller so it already
        // lacks the leaver.
        if (mChatController != null) {
            mChatController.addMessage(model.getUserInfo(), -11,
                    ColorUtils.getString(R.string.room_chat_leave_mic));
        }

        if (mMicRoomAnchorController != null) {
            mMicRoomAnchorController.removeAnchorByUserId(model.getUserInfo().getUserid());
        }

        if (mClawAgoraController != null) {
            mClawAgoraController.updateUserSeat(model.getUserInfo().getUserid(), true);
        }

        // For the local user, ping stops before the switch to audience, the same order the
        // seat-list handler uses.
        if (mClawAgoraController != null && mParentActivity.isMySelf(model.getUserInfo().getUserid())) {
            WebSocketMessageController.getInstance().stopPing();
            mClawAgoraController.setAudience();
        }
        if (mParentActivity.isMySelf(model.getUserInfo().getUserid())) {
            bottomBarContainer.resetMicStatus(RoomMainBottomBarContainer.MicStatus.NONE);
        }

        mPresenter.setmMicRoomUserList(mMicRoomAnchorController.getAnchors());

        // Reports the time on seat as now minus the join timestamp, e.g. joined at 1,000,000 ms
        // and left at 1,060,000 ms gives 60,000. A timestamp of 0 means no join was recorded, and
        // clearing it stops a repeated leave event from reporting twice.
        if (mParentActivity.isMySelf(model.getUserInfo().getUserid())) {
            if (RoomTimestampHolder.getInstance().getTimestamp() != 0) {
                ActionNodeReport.reportShow("", "", MapUtil.toMultiMap(MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId())
                        , MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode())
                        , MapUtil.KV.of("", RoomDataHolder.getInstance().getAnchorId())
                        , MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwnerId())
                        , MapUtil.KV.of("staytime", System.currentTimeMillis() - RoomTimestampHolder.getInstance().getTimestamp())
                ));
                RoomTimestampHolder.getInstance().clearTimestamp();
            }
        }

    }

    @Override
    public void onReceiveMicRoomJoinSeat(MicUserModel model) {
        // Mirrors the leave handler: the mixer is told the user is seated (false), and the
        // presenter list is refreshed after the anchor update.
        if (mChatController != null) {
            mChatController.addMessage(model.getUserInfo(), -13,
                    ColorUtils.getString(R.string.room_chat_on_mic));
        }

        if (mMicRoomAnchorController != null) {
            mMicRoomAnchorController.updateAnchor(model);
        }

        if (mClawAgoraController != null) {
            mClawAgoraController.updateUserSeat(model.getUserInfo().getUserid(), false);
        }

        // For the local user, the bottom bar and local audio both follow the seat's mute value, so
        // a user who joins a muted seat stays muted.
        if (mParentActivity.isMySelf(model.getUserInfo().getUserid())) {
            bottomBarContainer.resetMicStatus(model.getMute() == 1 ? RoomMainBottomBarContainer.MicStatus.ON_MIC_MUTED : RoomMainBottomBarContainer.MicStatus.ON_MIC);
            if (mClawAgoraController != null) {
                mClawAgoraController.muteLocalAudio(model.getMute() == 1);
            }
        }

        mPresenter.setmMicRoomUserList(mMicRoomAnchorController.getAnchors());

        if (mParentActivity.isMySelf(model.getUserInfo().getUserid())) {
            ActionNodeReport.reportShow("", "", MapUtil.toMultiMap(MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                    MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                    MapUtil.KV.of("", RoomDataHolder.getInstance().getAnchorId()),
                    MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwnerId())
            ));
            // Starts the stay-time clock that the leave handler reads and clears.
            RoomTimestampHolder.getInstance().setTimestamp(System.currentTimeMillis());
        }
    }

    @Override
    public void onReceiveMicRoomApplySeat(MicUserModel model) {
        // 房主收到申请上麦的回调，显示到聊天区
        if (mParentActivity.isRoomOwnerForMySelf()) {
            if (mChatController != null) {
                String content = model.getIndex() > 0 ? "" + model.getIndex() + "" : ColorUtils.getString(R.string.room_apply_on_mic);
                mChatController.addMessageWithSeat(model.getUserInfo(), -12, content, model.getIndex());
            }

        }
    }

    @Override
    public void onReceiveMicRoomMute(WebSocketMessageController.MuteMicSeat muteMicSeat) {
        // A user id of "-1" marks a seat-wide mute, applied with the flag true; the local mic
        // follows it only when the login user is among the anchors.
        if ("-1".equals(muteMicSeat.userId)) {
            if (mMicRoomAnchorController != null) {
                mMicRoomAnchorController.applyMuteSeat(muteMicSeat, true);
            }

            if (mMicRoomAnchorController.containsUser(mParentActivity.getLoginService().getUserId())) {
                bottomBarContainer.resetMicStatus(muteMicSeat.mute == 1 ? RoomMainBottomBarContainer.MicStatus.ON_MIC_MUTED : RoomMainBottomBarContainer.MicStatus.ON_MIC);
                if (mClawAgoraController != null) {
                    mClawAgoraController.muteLocalAudio(muteMicSeat.mute == 1);
                }
            }
        } else {
            // The owner's state is cached here so showProfileCard can show the owner as muted.
            if (mPresenter.isOwner(muteMicSeat.userId)) {
                mOwnerMuteStatus = muteMicSeat.mute;
            }

            seatsView.updateMuteSeat(muteMicSeat);
            if (mMicRoomAnchorController != null) {
                mMicRoomAnchorController.applyMuteSeat(muteMicSeat, false);
            }

            // For a single-user mute, the local mic follows only when the event names the login
            // user.
            if (mParentActivity.isMySelf(String.valueOf(muteMicSeat.userId))) {
                bottomBarContainer.resetMicStatus(muteMicSeat.mute == 1 ? RoomMainBottomBarContainer.MicStatus.ON_MIC_MUTED : RoomMainBottomBarContainer.MicStatus.ON_MIC);
                if (mClawAgoraController != null) {
                    mClawAgoraController.muteLocalAudio(muteMicSeat.mute == 1);
                }
            }
        }
    }

    @Override
    public void onReceiveMicRoomRefuseSeat(MicUserModel model) {
        if (mChatController != null) {
            mChatController.addMessage(model.getUserInfo(), -15,
                    ColorUtils.getString(R.string.room_chat_refuse_on_mic_seat));
        }
    }

    @Override
    public void onReceiveMicRoomInviteSeat(MicUserModel model) {
        if (mParentActivity.isRoomOwnerForMySelf()) {
            mChatController.addMessage(model.getUserInfo(), 7,
                    ColorUtils.getString(R.string.room_chat_invite_viewer_on_mic));
        }
    }

    @Override
    public void onReceiveMicRoomMicSeatList(WebSocketMessageController.MicSeatList list) {
        // A null list is ignored; otherwise it replaces the presenter's list before the on-mic
        // check below reads it.
        if (ObjectUtils.isNull(list)) return;

        mPresenter.setmMicRoomUserList(list.list);

        /* 若自己在麦上，重置为不在麦上的状态 */
        if (mPresenter.isOnMic(mParentActivity.getLoginService().getUserId()) && mClawAgoraController != null) {
            WebSocketMessageController.getInstance().stopPing();
            mClawAgoraController.setAudience();
            if (mMicRoomAnchorController != null) {
                mMicRoomAnchorController.removeAnchorByUserId(mParentActivity.getLoginService().getUserId());
            }
            bottomBarContainer.resetMicStatus(RoomMainBottomBarContainer.MicStatus.NONE);
        }

    }

    @Override
    public void onReceiveUpdateRoomInfo(WebSocketMessageController.UpdateRoomInfo updateRoomInfo) {
        super.onReceiveUpdateRoomInfo(updateRoomInfo);
        // Only the seat permission is copied into the local session, so hasSeatPermission sees the
        // new value at once.
        mSessionInfo.getMicModeData().setSeatPermission(updateRoomInfo.sessioninfo.getMicModeData().getSeatPermission());
    }

    @Override
    public void applyMicRoomSuccess() {
        SnackbarHelper.show(getContext(), "");
    }

    @Override
    public void applyMicRoomFailed() {

    }

    /** --------------------------------------------房主邀请上麦自动和房客加入麦上 START-------------------------------------------- */
    @Override
    public void inviteJoinMicForChatBtn(LiveMessage msg) {
        // Invites the chat sender into the current session; the message is passed along so
        // inviteUserJoinMicSuccess can update its button.
        mPresenter.inviteUserJoinMic(msg.getSenderId(), mSessionInfo.getRoomInfo().getSessionId(), msg);
    }

    @Override
    public void inviteUserJoinMicSuccess(LiveMessage message) {
        updateChatAreaBtnState(message);
    }

    @Override
    protected void notifyOwnerInviteSelfMic(WebSocketMessageController.RoomMicBaseModel chatModel) {
        // 被邀请的用户不在麦上时请求上麦
        if (!mMicRoomAnchorController.containsUser(chatModel.userinfo.getUserid())) {
            // The request uses the session id from mSessionInfo, so it relies on joinClawAgora
            // having stored a session.
            mPresenter.pleaseInviteMic(mSessionInfo.getRoomInfo().getSessionId());
        }
    }

    @Override
    public void agreeMicApplyForChatBtn(LiveMessage message) {
        // The seat index comes from the value stored on the message by onReceiveMicRoomApplySeat.
        mPresenter.acceptUserJoinMic(message.getSenderId(), message.getmMicRoomSeatIndex(), mSessionInfo.getRoomInfo().getSessionId());
    }

    protected void checkAudioPermissionForApplyMic(MicRoomAcceptUser user, boolean isForward) {
        // Seat requests are refused with a snackbar until joinClawAgora has stored a session.
        if (!mAttacheSessionInfoFlag) {
            SnackbarHelper.show(getContext(), "");
            return;
        }

        PermissionUtils.requestPermission(getActivity(), Manifest.permission.RECORD_AUDIO, 2, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                Dialog dialog = DialogHelper.showAlert(getActivity(), ColorUtils.getString(R.string.room_permission_record_audio_denied),"");
                // The denial alert is tied to the fragment lifecycle through
                // DismissOnShowListener, so it goes away when that lifecycle ends.
                dialog.setOnShowListener(new RoomDialogs.DismissOnShowListener(dialog, provideLifecycleProvider().bindToLifecycle()));
            }

            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                // Only a grant that includes RECORD_AUDIO continues to the seat request.
                if (perms.contains(Manifest.permission.RECORD_AUDIO)) {
                    forwardMic(user, isForward);
                }
            }
        });
    }

    protected void forwardMic(MicRoomAcceptUser acceptUser, boolean isForward) {
        // 有麦位权限或被邀请时直接上麦，否则申请上麦
        if (hasSeatPermission() || isForward) {
            // The direct path keeps the caller's join key and source type but always uses the
            // current session id.
            mPresenter.joinMic(acceptUser.getJoinkey(), acceptUser.getSourcetype(), acceptUser.getIndex(), mSessionInfo.getRoomInfo().getSessionId());
        } else {
            mPresenter.applyMicRoomSeat(acceptUser.getIndex(), mSessionInfo.getRoomInfo().getSessionId());
        }
    }

    /**
     * Builds a minimal request holding only the login user id, a join key and a seat index.
     * onClickApplyMic passes -1, and an empty-seat click passes that seat's index. The false flag
     * makes the outcome depend on seat permission.
     */
    private void createUserAndForwardMic(int index) {
        MicRoomAcceptUser acceptUser = new MicRoomAcceptUser();
        RoomUserInfo userInfo = new RoomUserInfo();
        userInfo.setUserid(mParentActivity.getLoginService().getUserId());
        acceptUser.setUserinfo(userInfo);
        acceptUser.setJoinkey("");
        acceptUser.setIndex(index);
        checkAudioPermissionForApplyMic(acceptUser, false);
    }

    @Override
    public void onClickToolBtn() {
        // The dialog needs the session id, so nothing happens until a session is known.
        if (mSessionInfo == null) return;
        if (mRoomToolDialog == null) {
            mRoomToolDialog = RoomToolDialog.newInstance(mSessionInfo.getRoomInfo().getSessionId(), mParentActivity.isRoomOwnerForMySelf());
            // The listeners read mSessionInfo and the anchor list when clicked, not when the
            // dialog was built, so they see the current seats.
            mRoomToolDialog.setToolListeners(new RoomToolDialog.ToolListener() {
                @Override
                public void onPunishClick() {
                    showMicRoomPunish(true, 1);
                }

                @Override
                public void onVoteClick() {
                    RoomCreateVoteDialog.newInstance(mSessionInfo.getRoomInfo().getSessionId(), mMicRoomAnchorController.getAnchors()).show(getActivity(), "RoomCreateVoteDialog");
                }
            });
        }
        // isAdded tells whether the dialog is showing, so a second tap closes it instead of
        // stacking another.
        if (mRoomToolDialog.isAdded()) {
            mRoomToolDialog.dismiss();
        } else {
            mRoomToolDialog.show(getActivity(), "RoomToolDialog");
        }
    }

    //*****************麦上房动画********************//


    private void initRoomBackgroundMp4(View rootView) {
        mBgSurfaceView = rootView.findViewById(R.id.room_bg_mp4);
        // The player is created now but gets its display and data source only in surfaceCreated.
        mBgMediaPlayer = new MediaPlayer();
        mBgSurfaceView.getHolder().addCallback(this); // 必须有，否则 media player 不会初始化
    }

    private void initRoomAnchoContorller() {
        // The guard makes this safe to call from both initView and initSeatAnchor without creating
        // a second manager.
        if (mMicRoomAnchorController == null) {
            mMicRoomAnchorController = new MicAnchorManager(this);
            mMicRoomAnchorController.showMicView(this, mMicAnchorFl);
        }
    }

    private void initSeatView(SessionInfo sessionInfo) {
        /** 用房主信息初始化座位 */
        MicUserModel model = new MicUserModel();
        model.userInfo = sessionInfo.getOwner();
        if (sessionInfo.getMicModeData() != null && sessionInfo.getMicModeData().getOwnerExtra() != null) {
            model.isSinging = sessionInfo.getMicModeData().getOwnerExtra().issing;
            model.setMute(sessionInfo.getMicModeData().getOwnerExtra().mute);
        }
        WebSocketMessageController.MicSeatList list = new WebSocketMessageController.MicSeatList();
        list.owner = model;
        list.list = new ArrayList<>();
        onReceiveMicSeatList(list);
    }

    @Override
    protected void initSeatAnchor(SessionInfo sessionInfo) {
        initRoomAnchoContorller();
        // Anchors are set first so the presenter and the seat view are built from the same list.
        mMicRoomAnchorController.setAnchors(sessionInfo.getMicModeData().getMicSeatList());
        mPresenter.setmMicRoomUserList(mMicRoomAnchorController.getAnchors());
        initSeatView(sessionInfo);
    }

    @Override
    public void audioVolumeWave(IRtcEngineEventHandler.AudioVolumeInfo[] audioInfo) {
        // The base class receives the infos before the loop below rewrites any uid.
        super.audioVolumeWave(audioInfo);
        List<Integer> uids = new ArrayList<>();

        // Collects the uids with volume above 0. The RTC callback reports the local speaker as uid
        // 0, so that is replaced with the login user id, parsed to 0 if not numeric. For example,
        // [{uid 0, vol 40}, {uid 123, vol 0}] gives [own id].
        for (IRtcEngineEventHandler.AudioVolumeInfo info : audioInfo) {
            if (info.volume > 0) {
                if (info.uid == 0) {
                    info.uid = ParseUtils.parseIntOrZero(mParentActivity.getLoginService().getUserId());
                }
                uids.add(info.uid);
            }
        }

        if (mMicRoomAnchorController != null) {
            mMicRoomAnchorController.refreshMuteAnimation(uids);
        }
    }

    @Override
    public void onReceiveCreateVote(CreateVote createVote) {
        // A vote of type 1 is shown only to the owner and to users on a seat; everyone else skips
        // it.
        if (createVote.getVotetype() == 1
                && !mPresenter.isOwner(mParentActivity.getLoginService().getUserId())
                && !mMicRoomAnchorController.containsUser(mParentActivity.getLoginService().getUserId())) {
            return;
        }

        // votets is in seconds, so now is divided by 1000. For example, votets 1000 at a current
        // time of 995 s waits 5 s before opening the dialog.
        long delay = createVote.getVotets() - System.currentTimeMillis() / 1000;
        // The timer is kept in mSubscriptions, and the dialog is opened on the main thread.
        mSubscriptions.add(Observable.timer(delay, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        RoomVoteDialog.newInstance(mParentActivity.getSessionId(), createVote, mParentActivity.getPlayMode()).show(mParentActivity, "RoomVoteDialog");
                    }
                }));
    }

    @Override
    protected void showGiftDialog() {
        // The gift dialog is only shown while the activity is alive and the fragment is attached,
        // and it lists the current anchors as targets.
        if (ActivityUtils.isAlive(getActivity())) {
            if (isAdded()) {
                RoomDialogs.showGiftDialogForMics(getChildFragmentManager(), mParentActivity.getSessionInfo(), mMicRoomAnchorController.getAnchors());
            }
        }
    }

    @Override
    public void onClickApplyMic() {
        createUserAndForwardMic(-1);
    }

    @Override
    public void showProfileCard(String userId) {
        if (mPresenter != null) {
            // Role 2 goes to the owner and to on-seat users, 1 to everyone else. Muted is taken
            // from the anchor state, or for the owner from the cached mOwnerMuteStatus. The dialog
            // is built even when it is not shown.
            RoomUserCardDialog dialog = RoomUserCardDialog.newInstance(userId,
                    (userId.equals(mParentActivity.getOwnerId()) || mMicRoomAnchorController.containsUser(userId))
                            ? 2 : 1,
                    mParentActivity.getSessionInfo(), mMicRoomAnchorController.isUserMuted(userId) || (mPresenter.isOwner(userId) && mOwnerMuteStatus == 1));
            if (ActivityUtils.isAlive(getActivity()) && isAdded()) {
                dialog.show(getChildFragmentManager(), "RoomUserCardDialog");
            }
        }
    }

    @Override
    public void onAnchorHeadClick(View view, MicUserModel model, List<MicUserModel> mModels) {
        // 房主或已在麦上的用户只能查看资料，其他用户点击空麦位时申请上麦
        if (mParentActivity.isRoomOwnerForMySelf() || mMicRoomAnchorController.containsUser(mParentActivity.getLoginService().getUserId())) {
            // An empty user id marks an empty seat. For the owner or a seated user, clicking an
            // empty seat does nothing.
            if (!TextUtils.isEmpty(model.getUserInfo().getUserid())) {
                showProfileCard(model.getUserInfo().getUserid());
            }
        } else {
            if (TextUtils.isEmpty(model.getUserInfo().getUserid())) {
                createUserAndForwardMic(model.getIndex());
            } else {
                showProfileCard(model.getUserInfo().getUserid());
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The display is attached only to a valid surface. The player is then reset and prepared
        // again, so the video restarts from the start each time the surface is recreated.
        if (surfaceHolder != null && surfaceHolder.getSurface().isValid()) {
            mBgMediaPlayer.setDisplay(surfaceHolder);
        }
        initBgMp4Player();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only a playing player is paused; surfaceCreated resets it anyway when the surface
        // returns.
        if (mBgMediaPlayer != null && mBgMediaPlayer.isPlaying()) {
            mBgMediaPlayer.pause();
        }
    }

    private void initBgMp4Player() {
        if (mBgMediaPlayer != null) {
            mBgMediaPlayer.reset();
            try {
                // Builds an android.resource URI from the package name and the raw resource id.
                String uri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getContext().getPackageName()
                        + "/" + R.raw.room_bg;
                mBgMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mBgMediaPlayer.setDataSource(getContext(), Uri.parse(uri));
                // prepare is synchronous, so the resource is loaded on the calling thread before
                // looping playback starts.
                mBgMediaPlayer.prepare();
                mBgMediaPlayer.setLooping(true);
                mBgMediaPlayer.start();

            } catch (IOException | IllegalStateException e) {
                // On failure the player is released and set to null so later callbacks skip it,
                // and a static background replaces the hidden surface.
                if (mBgMediaPlayer != null) {
                    mBgMediaPlayer.release();
                    mBgMediaPlayer = null;
                }
                mBgSurfaceView.setVisibility(View.GONE);
                mRootView.setBackground(mParentActivity.getResources().getDrawable(R.drawable.room_bg_without_mp4));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // reset returns the player to idle, so it cannot resume; surfaceCreated has to prepare
            // it again. The catch covers a player in a state where isPlaying or reset throws.
            if (mBgMediaPlayer != null && mBgMediaPlayer.isPlaying()) {
                mBgMediaPlayer.reset();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released and the dialog dismissed before super.onDestroy, so neither
        // outlives the fragment's views.
        if (mBgMediaPlayer != null) {
            mBgMediaPlayer.release();
            mBgMediaPlayer = null;
        }
        mBgSurfaceView = null;

        if (mRoomToolDialog != null) {
            mRoomToolDialog.dismiss();
            mRoomToolDialog = null;
        }

        super.onDestroy();
    }
}
