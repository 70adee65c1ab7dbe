/*
 * Runs the screen for a room's singing PK game. Websocket events (game start, stage change, sing
 * start, sing end) and presenter results each set an integer game status through setGameStatus.
 * That status tells PkSongController what to show and decides when PkSongMixer starts mixing the
 * accompaniment, as the singer or as a listener. The state shared across the file is the song
 * list, the current stage info, the stage and life totals and the mixer inherited from the base
 * fragment. The song list and totals are filled by a game start, and mCurrentPkStageInfo is set by
 * a stage change; many handlers dereference mCurrentPkStageInfo, so that order matters.
 * onInitRoomInfo rebuilds the same state from the session when the user joins partway through a
 * round.
 */
package com.obtara.module.room.mvp.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jess.arms.base.PermissionUtils;
import com.jess.arms.utils.ArmsUtils;
import com.utils.DeviceInfo;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.PKModeData;
import com.obtara.common.service.room.bean.room.PKSingerInfo;
import com.obtara.common.service.room.bean.room.PKSongInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.common.service.room.bean.room.SongFileCache;
import com.obtara.module.room.R;
import com.obtara.module.room.audiomixing.PkSongMixer;
import com.obtara.module.room.downloader.PKSongDownLoadManager;
import com.obtara.module.room.helper.PkAnimationController;
import com.obtara.module.room.view.PkRoundView;
import com.obtara.module.room.scoring.ScoreCalculator;
import com.obtara.module.room.mvp.model.PKRankInfo;
import com.obtara.module.room.mvp.model.PKRoundEndResultData;
import com.obtara.module.room.mvp.model.PkRobSingInfo;
import com.obtara.module.room.mvp.presenter.PkFragmentPresenter;
import com.obtara.module.room.mvp.ui.activity.RoomPkActivity;
import com.obtara.module.room.mvp.ui.view.CustomButton;
import com.obtara.module.room.mvp.ui.view.PKCompeteAndSingResultView;
import com.obtara.module.room.mvp.ui.view.PkSingViewerView;
import com.obtara.module.room.mvp.ui.view.PkStageBgView;
import com.obtara.module.room.mvp.ui.view.RoomMainBottomBarContainer;
import com.obtara.module.room.mvp.ui.view.RoomPkHeartView;
import com.obtara.module.room.mvp.ui.view.RoomUserCardDialog;
import com.obtara.module.room.mvp.ui.view.RoomDialogs;
import com.obtara.module.room.song.view.pk.PkSongController;
import com.obtara.module.room.song.view.pk.PKSongCard;
import com.obtara.module.room.song.view.pk.PkLrcPanel;
import com.obtara.module.room.websocket.WebSocketMessageController;
import com.obtara.module.room.websocket.model.PkBaseInfo;
import com.obtara.module.room.websocket.model.PkEndSingInfo;
import com.obtara.module.room.websocket.model.PkStageInfo;
import com.obtara.module.room.websocket.model.PkStartGameInfo;
import com.obtara.module.room.websocket.model.PkStartSingInfo;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view (PkRoundView) and as the listener for PkAnimationController, whose
 * start-sing and end-sing animation callbacks drive the song flow.
 */
public class RoomPKFragment extends RoomBaseFragment<PkFragmentPresenter> implements PkRoundView, PkAnimationController.PkAnimationListener{

    //PK歌曲列表
    private List<PKSongInfo> mPkSongList = new ArrayList<>();
    /**
     * Queues start-sing and end-sing animations into mPKResultContainer, shows the round-end
     * dialog and calls back into this fragment when animations end.
     */
    private PkAnimationController pkRoomViewController;
    private RoomPkHeartView mPkRoomHeartView;
    /**
     * Built from the root view in initView; it keeps its own copy of the live room status, which
     * setGameStatus and the teardown methods write.
     */
    private PkSongController mPkViewWrapper;
    private FrameLayout mPkSingViewerViewFl;
    private PkSingViewerView mPkSingViewerView;
    private PKCompeteAndSingResultView mPKResultContainer;
    private PkStageBgView mStageBgView;
    //当前PK状态信息
    private PkStageInfo mCurrentPkStageInfo;
    //本轮PK生命总数
    private int mTotalLife = 2;
    //本轮关卡数量
    private int mTotalStageNum;
    private PkSoundPlayer mPKAudioPlayController;
    /**
     * A value of 1 means muted; it is updated only for the room owner's own seat and is reapplied
     * by changeAgoraRole.
     */
    private int mLocalMuteStatus = 0;
    /**
     * The local user's remaining lives, taken from the latest end-sing singer list or from the
     * session on re-entry.
     */
    private int mLeftLife;
    /**
     * Cleared on game start and set when a stage is entered; onCompeteClick sends the rob-sing
     * request only while it is true.
     */
    private boolean mEnablePKBtn;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.room_fragment_pk;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (mParentActivity.isRoomOwnerForMySelf()) {
            bottomBarContainer.resetMicStatus(RoomMainBottomBarContainer.MicStatus.ON_MIC);
        }
        mPkViewWrapper = new PkSongController(view);
        mPkSingViewerViewFl = view.findViewById(R.id.pk_sing_viewer_view_fl);
        mPkSingViewerView = view.findViewById(R.id.pk_sing_viewer_view);
        mStageBgView = view.findViewById(R.id.pk_stage_bg_view);
        ViewGroup.LayoutParams params = mStageBgView.getLayoutParams();
        // The stage background is sized to a 4:5 aspect of the screen width; for example, a 1080
        // px wide screen gives a height of 1350 px.
        params.height = ArmsUtils.getScreenWidth(getContext()) * 5 / 4;
        mStageBgView.setLayoutParams(params);
        RelativeLayout.LayoutParams screenParams = (RelativeLayout.LayoutParams) mPkSingViewerViewFl.getLayoutParams();
        screenParams.height = ArmsUtils.getScreenWidth(getContext()) * 5 / 4;
        // 98 dp is converted to pixels first and then scaled by 5/4 with integer division; at
        // density 3 that is 294 px, giving 367 px.
        screenParams.topMargin = ArmsUtils.dip2px(view.getContext(), 98) * 5 / 4;
        mPkSingViewerViewFl.setLayoutParams(screenParams);
        mPKResultContainer = view.findViewById(R.id.pk_result_container);
        pkRoomViewController = new PkAnimationController(this);
        pkRoomViewController.setListener(this);
        view.findViewById(R.id.pk_room_giveup_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the round id and stage id of the current stage together with the session
                // id.
                mPresenter.requestGiveUpSing(mCurrentPkStageInfo.getRoundid(),
                    mCurrentPkStageInfo.getStageid(),
                    mSessionInfo.getRoomInfo().getSessionId());
            }
        });

        mPkRoomHeartView = view.findViewById(R.id.pk_room_heart_view);
        mPKAudioPlayController = new PkSoundPlayer(getContext());


        // Hands the sound player to the animation controller so it can play effects during
        // animations.
        pkRoomViewController.setFragmentCallback(mPKAudioPlayController);
        // Must run after mPkViewWrapper and mPKAudioPlayController exist, because status 1 passes
        // the player to updateRoleState.
        setGameStatus(1);

        ((CustomButton) view.findViewById(R.id.pk_room_pk_btn)).setProgressBtnListener(mProgressBtnListener);
        view.findViewById(R.id.pk_room_pk_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording permission (request code 2) is required first; the button's current
                // state action runs only when permission is granted, and a denial shows an alert
                // instead.
                PermissionUtils.requestPermission(getActivity(), Manifest.permission.RECORD_AUDIO,
                    2, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onPermissionsGranted(int requestCode, List<String> perms) {
                            ((CustomButton)v).performStateAction();
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, List<String> perms) {
                            Dialog dialog = DialogHelper.showAlert(getActivity(), ResourceUtils.getString(R.string.room_permission_record_audio_denied), "");
                            // Binds the denial alert to the fragment's lifecycle provider once the
                            // alert is shown.
                            dialog.setOnShowListener(new RoomDialogs.DismissOnShowListener(dialog, provideLifecycleProvider().bindToLifecycle()));
                        }
                    });
            }
        });
    }

    @Override
    protected void bindPresenter() {
        super.bindPresenter();

    }

    @Override
    protected void initPresenter() {
        mPresenter = new PkFragmentPresenter(this);
    }

    /**
     * 初始化agoraSDK
     * @param sessionInfo
     */
    @Override
    public void joinClawAgora(SessionInfo sessionInfo, String uid, boolean role) {
        // Creates the PkSongMixer only once; later calls just store the session and reconfigure
        // the channel, and the channel is not joined at all when the session has no extra info.
        this.mSessionInfo = sessionInfo;
        mAttacheSessionInfoFlag = true;
        if (mClawAgoraController == null) {
            mClawAgoraController = new PkSongMixer();
            mClawAgoraController.setListener(this);
            mClawAgoraController.onStart(getContext(), role);
        }
        if (sessionInfo.getSessionInfoExtra() != null) {
            mClawAgoraController.setChannelConfig(sessionInfo.getSessionInfoExtra().getAgoraConfig());
            // The uid string must be numeric, or Integer.parseInt throws NumberFormatException.
            mClawAgoraController.joinChannel(Integer.parseInt(uid));
            if (role) {
                mClawAgoraController.switchToBroadcaster(3);
            } else {
                mClawAgoraController.switchToAudience();
            }
            mClawAgoraController.applyVolumeSettings(2);

        }

    }

    @Override
    public void onRecordFinish(boolean giveUp) {
        super.onRecordFinish(giveUp);
        // A score is reported only while the local user is singing (status 10) and the mixer is
        // still playing. The value sent is ScoreCalculator's average score as a string, and the
        // mixer is then told the accompaniment changed.
        if (mPkViewWrapper.getLiveRoomStatus() == 10) {

            if (mClawAgoraController.isPlaying()) {
                mPresenter.requestReportScore(mCurrentPkStageInfo.getRoundid(), mCurrentPkStageInfo.getStageid(),
                        mSessionInfo.getRoomInfo().getSessionId(), String.valueOf(ScoreCalculator.getInstance().getAverageScore()));
                mClawAgoraController.onAccompanyChanged(true);
            }
        }
    }

    /**
     * 录制进度更新
     * @param mStageId
     * @param time
     */
    @Override
    public void onRecordProgress(int mStageId, int time, int lrcTime) {
        // Progress from any stage other than the current song's stage is ignored. The offset is
        // fadeinstart minus heatstart; for example, 45000 minus 30000 gives 15000. The singer
        // seeks the lyrics with that offset. A listener has its audio role reset once time reaches
        // the offset; before that, only the card progress moves.
        if (mPkViewWrapper == null) {
            return;
        }
        if (mStageId == getCurrentSong().getStageid()) {
            if (mPkViewWrapper.getLiveRoomStatus() == 10) {
                //录音过程中更新歌词游标
                mPkViewWrapper.seekLrc(time, (getCurrentSong().getFadeinstart() - getCurrentSong().getHeatstart()));
            } else {
                if (time >= (getCurrentSong().getFadeinstart() - getCurrentSong().getHeatstart())) {
                    changeAgoraRole();
                } else {
                    mPkViewWrapper.updateCardProgress(time);
                }
            }
        }
    }

    /**
     * 无人抢唱动画结束
     */
    @Override
    public void competeSongNobodyAnimEnd(PkStartSingInfo pkStartSingInfo) {

    }

    /**
     * PK动画结束，加载PK歌曲信息
     */
    @Override
    public void competeSongPKAnimEnd(PkStartSingInfo info) {
        // After both the PK animation and the solo animation, the song starts with the singer
        // viewer shown.
        pkStartSingSong(info);
    }

    /**
     * 单独唱一首歌动画结束，加载歌曲信息
     */
    @Override
    public void competeSongSoloAnimEnd(PkStartSingInfo pkStartSingInfo) {
        pkStartSingSong(pkStartSingInfo);
    }

    @Override
    public void pkFinishedAnimEnd() {
    }

    @Override
    public void pkFinishedForBothAnimEnd() {
    }

    @Override
    public void pkSoloAnimEnd() {
    }

    @Override
    public void pkPartialAnimEnd(PkEndSingInfo pkEndSingInfo) {
        // Applies the deferred end-sing result with the PK result shown, then starts the next
        // singer unless that field is empty or "0".
        simpleOnReceivePkEndSing(pkEndSingInfo, true);
        if (!TextUtils.isEmpty(pkEndSingInfo.getNextsinger()) && !"0".equals(pkEndSingInfo.getNextsinger())) {
            pkStartSingSong(pkEndSingInfo, false);
        }
    }

    @Override
    public void showProfileCard(String userId) {
        if (mPresenter != null) {
            // Opens the user card with type 3, the session and whether the presenter reports that
            // user as muted.
            RoomUserCardDialog.newInstance(userId, 3, mParentActivity.getSessionInfo(), mPresenter.isMute(userId))
                .show(getChildFragmentManager(), "RoomUserCardDialog");
        }
    }

    public static RoomPKFragment newInstance() {
        return new RoomPKFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a RoomPkActivity, or this cast throws ClassCastException.
        mParentActivity = (RoomPkActivity) getActivity();
    }

    @Override
    public void onReceiveMicMute(WebSocketMessageController.MuteMicSeat data) {
        // A mute value of 1 mutes the local voice in the mixer only when the update concerns the
        // local user; the room owner also keeps the value so changeAgoraRole can restore it later.
        seatsView.updateMuteSeat(data);
        bottomBarContainer.onReceiveMicMute(data);
        if (mClawAgoraController != null && mParentActivity.isMySelf(data.userId)) {
            mClawAgoraController.setVoiceMuted(data.mute == 1);
        }
        if (mParentActivity.isRoomOwnerForMySelf() && mParentActivity.isMySelf(data.userId)) {
            //更新自己禁麦信息
            mLocalMuteStatus = data.mute;
        }
    }

    @Override
    protected void initSeatAnchor(SessionInfo sessionInfo) {
        // Builds a seat list that contains only the owner, copying the singing and mute flags from
        // the PK owner extra when that extra is present.
        MicUserModel micUserModel = new MicUserModel();
        micUserModel.userInfo = sessionInfo.getOwner();
        if(sessionInfo.getPkModeData() != null && sessionInfo.getPkModeData().getOwnerExtra() != null){
            //是否唱歌
            micUserModel.isSinging = sessionInfo.getPkModeData().getOwnerExtra().issing;
            //是否禁麦
            micUserModel.setMute(sessionInfo.getPkModeData().getOwnerExtra().mute);
        }

        WebSocketMessageController.MicSeatList micSeat = new WebSocketMessageController.MicSeatList();
        micSeat.owner = micUserModel;
        this.onReceiveMicSeatList(micSeat);
    }

    @Override
    public void audioVolumeWave(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        // Singer animations run only while the sing viewer is visible; a speaker uid of 0 is the
        // local user, so it is mapped to the logged-in user's id.
        super.audioVolumeWave(speakers);
        //更新唱歌界面有声效果
        if (mPkSingViewerViewFl != null && mPkSingViewerViewFl.getVisibility() == View.VISIBLE) {
            for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                if (speaker.volume > 0) {
                    String userId = speaker.uid == 0 ? mParentActivity.getLoginService().getUserId() : String.valueOf(
                        speaker.uid);
                    mPkSingViewerView.startAnimations(userId);
                }
            }
        }
    }

    private CustomButton.ProgressButtonListener mProgressBtnListener = new CustomButton.ProgressButtonListener() {
        @Override
        public void onCompeteClick() {
            // PK is refused with a failure snackbar when the current song's lyric file is not on
            // disk.
            Log.i("", "mCurrentPkStageInfo.getRoundid() = " + mCurrentPkStageInfo.getRoundid());
                //检测 歌词存在才能PK
            if (!AppFileUtil.fileExists(SongFileCache.getLrcFile(getCurrentSong()))) {
                SnackbarUtils.showFailure(getContext(), "");
                return;
            }
            if(mEnablePKBtn){
                mPresenter.requestRobSing(mCurrentPkStageInfo.getRoundid(),
                        mCurrentPkStageInfo.getStageid(),
                        mSessionInfo.getRoomInfo().getSessionId());
            }
        }

        @Override
        public void onStartGameClick() {
            // Starting a game needs a session, since its session id is what gets sent.
            if (ValidationUtils.isNull(mSessionInfo)) {
                return;
            }
            mPresenter.requestStartGame(mSessionInfo.getRoomInfo().getSessionId());
        }

        @Override
        public void onResetClick() {

        }

        @Override
        public void onCountDownClick() {

        }
    };

    /**
     * The last status passed to setGameStatus; nextSong reads it so it does not restart while a
     * song is being prepared (9) or the user is singing (10).
     */
    private int mGameStatus = 1;

    /**
     * Status codes are stored in both the field and the controller before the switch, so codes
     * with no case (4, 6, 8, 12) only record the status. Codes with cases: 10 means the user
     * sings, 2 means the song is ready for listening, 1 means idle, 3 means the game started, 5
     * means rob-sing succeeded, 7 means gave up, and 9 and 11 mean the card is loading.
     */
    public void setGameStatus(int status) {
        mGameStatus = status;
        mPkViewWrapper.setLiveRoomStatus(status);
        switch (status) {
            case 10:
                //自己演唱：加载歌词
                mPkViewWrapper.loadLrc(getCurrentSong(), new PkLrcPanel.LrcFinishListener() {
                    @Override
                    public void onFinished() {
                        mParentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mPkViewWrapper != null && mPkViewWrapper.isLrcShowing()) {
                                    startAgoraMixing(true);
                                }
                            }
                        });
                    }
                });
                //提示戴上耳机
                if (!DeviceInfo.isWiredHeadsetOn()) {
                    SnackbarUtils.showMessage(getContext(), R.string.room_play_sing_view_headset_tips);
                }
                break;
            case 2:
                // Hides the singer viewer and loads the song card; listener mixing starts after
                // the lyrics are parsed, and only if the card is still showing.
                mPkSingViewerViewFl.setVisibility(View.INVISIBLE);
                mPkViewWrapper.loadSong(getCurrentSong(), new PKSongCard.LrcParseListener() {
                    @Override
                    public void onLrcParsed() {
                        mParentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mPkViewWrapper != null && mPkViewWrapper.isCardShowing()) {
                                    Log.i("","lrcParseEnd");
                                    startAgoraMixing(false);
                                }
                            }
                        });
                    }
                });
                mPkViewWrapper.startSong(getCurrentSong(), true);
            //播放卡片-歌词
            break;
            case 1:
                // Resets the role state, passing whether the local user is the room owner.
                mPkViewWrapper.updateRoleState(mParentActivity.isRoomOwnerForMySelf(), mPKAudioPlayController);
                break;
            case 3:
                mPkViewWrapper.showPkRole();
                break;
            case 5:
                mPkViewWrapper.showRobSingSuccess();
                break;
            case 7:
                // After giving up, the audio role is reset and playback stops.
                changeAgoraRole();
                break;
            case 9:
            case 11:
                // Status 9 (preparing) and status 11 (download failed) both show the song card for
                // the current stage out of mTotalStageNum.
                mPkViewWrapper.loadCard(getCurrentSong(), mCurrentPkStageInfo.getStageid(), mTotalStageNum);
                mPkViewWrapper.startSong(getCurrentSong(), false);
                break;
            default:
                break;
        }
    }

    @Override
    public void robGameSuccess(PkRobSingInfo info) {
        // A successful rob-sing moves to status 5 and plays sound 5.
        setGameStatus(5);
        mPKAudioPlayController.playSound(5);
    }

    @Override
    public void submitScoreSuccess() {
        setGameStatus(6);
    }

    @Override
    public void getPkRoundRankSuccess(List<PKRankInfo> list) {
        // Wraps the rank list for the round-end dialog; if fetching the ranking fails,
        // getPkRoundRankFailed goes straight to showNextRound.
        PKRoundEndResultData resultData = new PKRoundEndResultData();
        resultData.setList(list);
        pkRoomViewController.showRoundEndDialog(mSessionInfo, resultData);
    }

    @Override
    public void getPkRoundRankFailed() {
        showNextRound();
    }

    public void showNextRound() {
        // Hides the hearts, sets the gift round and stage to 0 and returns to idle.
        mPkRoomHeartView.setVisibility(View.GONE);
        updateSessionInfo4SendGift(true);
        setGameStatus(1);
    }

    /**
     * 放弃演唱回调
     */
    @Override
    public void giveUpSuccess() {
        setGameStatus(7);
    }

    @Override
    public void onReceivePKStartGame(PkStartGameInfo data) {
        // Closes any round-end dialog that is still visible before resetting the song state from
        // stage 0.
        if (pkRoomViewController != null && pkRoomViewController.roundEndDialog != null && pkRoomViewController.roundEndDialog.isVisible()) {
            pkRoomViewController.roundEndDialog.dismiss();
        }
        //房间PK开始游戏了
        simpleOnReceivePKStartGame(data, 0);
        setGameStatus(3);
    }

    /**
     * When isend is 1, the ranking is requested with the round id of the stage already stored,
     * because mCurrentPkStageInfo is not replaced on that path.
     */
    @Override
    public void onReceivePkChangeStage(PkStageInfo data) {
        // 进入新关卡
        if (data.getIsend() == 1) {
            //最后一关
            mPresenter.requestPkRoundRank(mCurrentPkStageInfo.getRoundid(), mSessionInfo.getRoomInfo().getSessionId());
        } else {
            //展示生命
            mPKAudioPlayController.playSound(7);
            mPkRoomHeartView.setVisibility(View.VISIBLE);
            mPkRoomHeartView.updateHearts(mTotalLife == 0 ? 2 : mTotalLife, mLeftLife);
            // Must be set before nextSong, because nextSong and getCurrentSong match songs by this
            // stage id.
            mCurrentPkStageInfo = data;
            updateSessionInfo4SendGift(false);
            //准备资源
            nextSong();
            pkRoomViewController.cancelAnimations();
            mEnablePKBtn = true;
        }
        mPkSingViewerViewFl.setVisibility(View.INVISIBLE);
        // Both branches hide the sing viewer and refresh the seat list from the singer list.
        mPresenter.setMicSeatList(parseMicSeatList(data.getSingerlist()));
    }

    /**
     * Pk开始唱歌
     *
     * @param baseBean result
     */
    @Override
    public void onReceivePkStartSing(PkStartSingInfo baseBean) {
        // The song itself starts only when the queued start-sing animation ends and calls
        // competeSongPKAnimEnd or competeSongSoloAnimEnd.
        mPkSingViewerView.resetViews();
        mPkSingViewerView.stopAnimations();
        setGameStatus(4);
        pkRoomViewController.queueStartSing(mPKResultContainer, baseBean);
        changeAgoraRole();
        mPresenter.setMicSeatList(parseMicSeatList(baseBean.getSingerlist()));
    }

    //创建麦位列表
    WebSocketMessageController.MicSeatList micSeatList;
    List<MicUserModel> micUserModels = new ArrayList<>();

    private WebSocketMessageController.MicSeatList parseMicSeatList(List<PKSingerInfo> pSingerlist) {
        // A null or empty singer list yields null rather than a seat list.
        if (ValidationUtils.isNull(pSingerlist) || pSingerlist.size() < 1) {
            return null;
        }
        if (micSeatList == null) {
            micSeatList = new WebSocketMessageController.MicSeatList();
        }
        if (micUserModels != null && micUserModels.size() > 0) {
            micUserModels.clear();
        }
        for (int i = 0; i < pSingerlist.size(); i++) {
            MicUserModel micUserModel = parseMicUserModel(pSingerlist.get(i));
            micUserModels.add(micUserModel);
        }
        micSeatList.list = micUserModels;
        return micSeatList;
    }

    /**
     * 由PK歌手信息生成麦上用户
     *
     * @return
     */
    private MicUserModel parseMicUserModel(PKSingerInfo pSinger) {
        // Copies only the user info; the singing and mute flags keep their defaults.
        return new MicUserModel(pSinger.getUserinfo());
    }

    /**
     * 唱歌动画结束，真正开始唱歌
     *
     * @param info
     */
    private void pkStartSingSong(PkBaseInfo info) {
        pkStartSingSong(info, true);
    }

    /**
     * Does nothing when there is no next singer. If the next singer is the local user, the status
     * becomes 10 (sing and start mixing as broadcaster); otherwise it becomes 6. The viewer is
     * shown only when showView is true and the sing type is not nobody-sing.
     */
    private void pkStartSingSong(PkBaseInfo info, boolean showView) {
        if (TextUtils.isEmpty(info.getNextsinger())) {
            return;
        }
        if (mPresenter == null) {
            return;
        }
        mPresenter.setActorUserId(info.getNextsinger());

        if (info.getNextsinger().equals(mParentActivity.getLoginService().getUserId())) {
            setGameStatus(10);
        } else {
            setGameStatus(6);
        }
        if (showView) {
            if (info.getSingtype() != PkBaseInfo.SING_TYPE_NOBODY_SING) {
                mPkSingViewerViewFl.setVisibility(View.VISIBLE);
                mPkSingViewerView.bindInfo(info);
            }
        }

    }

    /**
     * PK结束
     *
     * @param info
     */
    @Override
    public void onReceivePkEndSing(PkEndSingInfo info) {
        //PK本轮结束
        pkRoomViewController.queueEndSing(mPKResultContainer, info);
        //        用户UI
        if (!pkRoomViewController.isPartialState()) {
            // When the animation controller is in its partial state, this handling is deferred to
            // pkPartialAnimEnd; otherwise it runs now, and the actor id is set to "0" when no next
            // singer follows.
            simpleOnReceivePkEndSing(info, true);
            if (!TextUtils.isEmpty(info.getNextsinger()) && !"0".equals(info.getNextsinger())) {
                pkStartSingSong(info, false);
            } else {
                mPresenter.setActorUserId("0");
            }
        }

        mPresenter.setMicSeatList(parseMicSeatList(info.getSingerlist()));
        //更新自己剩余生命
        for (PKSingerInfo pkSingerInfo : info.getSingerlist()) {

            if (pkSingerInfo.getUserinfo().getUserid().equals(mParentActivity.getLoginService().getUserId())) {
                mLeftLife = pkSingerInfo.getLife();
                break;
            }
        }
        mPkRoomHeartView.updateHearts(mTotalLife, mLeftLife);
    }

    private void simpleOnReceivePKStartGame(PkStartGameInfo info, int startStage) {
        // Both life counts start from lifetotal. The downloader is released, set to pre-download
        // one song and given the song list starting at startStage.
        mEnablePKBtn = false;
        mPkSongList = info.getSonglist();
        mTotalStageNum = info.getStagetotal();
        mLeftLife = mTotalLife = info.getLifetotal();
        PKSongDownLoadManager.getInstance().release();
        PKSongDownLoadManager.getInstance().setPreDownloadCount(1);
        PKSongDownLoadManager.getInstance().updateSongs(mPkSongList, startStage);
    }

    private void simpleOnReceivePkEndSing(PkEndSingInfo info) {
        simpleOnReceivePkEndSing(info, false);
    }

    /**
     * Pkresult status 1 binds the PK result only for the PK sing type; status 2 means a single
     * song ended, which resets and hides the viewer. Any other status changes nothing.
     */
    private void simpleOnReceivePkEndSing(PkEndSingInfo info, boolean showPkResult) {
        //PK/独唱 结果UI
        if (info.getPkresult().getStatus() == 1) {
            //PK结束 显示结果
            if (info.getSingtype() == PkBaseInfo.SING_TYPE_PK) {
                mPkSingViewerView.bindInfo(info, showPkResult);
            }
        } else if (info.getPkresult().getStatus() == 2) {
            Log.i("", "pk end");
            //单首歌结束
            mPkSingViewerView.resetViews();
            mPkSingViewerView.stopAnimations();
            mPkSingViewerViewFl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Non-owners drop to audience, while the owner stays a broadcaster and has its own saved mute
     * state reapplied; in both cases playback is then stopped.
     */
    private void changeAgoraRole() {
        if (mClawAgoraController == null) {
            return;
        }
        // 房主固定是主播
        if (!mParentActivity.isRoomOwnerForMySelf()) {
            mClawAgoraController.switchToAudience();
        }
        // 禁麦状态验证
        if (mParentActivity.isRoomOwnerForMySelf()) {// 房主,默认开麦
            if (mClawAgoraController != null) {
                boolean mute = (mLocalMuteStatus == 1);
                mClawAgoraController.setVoiceMuted(mute);
            }

        }
        mClawAgoraController.setPlaying(false, true);
    }

    /**
     * The singer becomes a broadcaster (2) and publishes the mix at volume 65; listeners publish
     * at 0 and non-owners become audience. This fragment is the mixer's listener only while
     * singing itself, and the listener is cleared otherwise.
     */
    private void startAgoraMixing(boolean isSelf) {
        if (mClawAgoraController == null) {
            return;
        }

        if (isSelf) {
            mClawAgoraController.switchToBroadcaster(2);
            mClawAgoraController.setMixingPublishVolume(65);
        } else {
            //房主是主播
            if (!mParentActivity.isRoomOwnerForMySelf()) {
                mClawAgoraController.switchToAudience();
            }
            mClawAgoraController.setMixingPublishVolume(0);
        }
        mClawAgoraController.setActive(!isSelf);
        mClawAgoraController.onCustomData(getCurrentSong());
        mClawAgoraController.setPlaying(true,true);
        mClawAgoraController.setListener(isSelf ? this : null);
        mClawAgoraController.startMixing();
    }

    /**
     * Finds the song by linear search on the current stage id; when there is no match or the list
     * is empty, it returns a new empty PKSongInfo, never null.
     */
    private PKSongInfo getCurrentSong() {
        if (ValidationUtils.isNotEmptyCollection(mPkSongList)) {
            for (PKSongInfo pkSongInfo : mPkSongList) {
                if (pkSongInfo.getStageid() == mCurrentPkStageInfo.getStageid()) {
                    return pkSongInfo;
                }
            }
        }
        return new PKSongInfo();
    }

    /**
     * nextSong资源准备，只是准备 ， 不会正真开始游戏，
     */
    private void nextSong() {
        if (mGameStatus == 9 || mGameStatus == 10) {
            return;
        }
        // A stage past the total is skipped; for example, stage 6 of 5.
        if (mCurrentPkStageInfo.getStageid() > (mTotalStageNum)) {
            return;
        }
        changeAgoraRole();
        setGameStatus(9);
        if (!AppFileUtil.fileExists(SongFileCache.getLrcFile(getCurrentSong()))) {
            // Download callbacks compare stage ids, so a late result from an earlier stage does
            // not change the status.
            PKSongDownLoadManager.getInstance().download(mCurrentPkStageInfo.getStageid(), new PKSongDownLoadManager.DownloadListener() {
                @Override
                public void onFailure(int pStageId) {
                    if (mCurrentPkStageInfo.getStageid() == pStageId) {
                        setGameStatus(11);
                    }
                }

                @Override
                public void onComplete(int pStageId) {
                    if (mCurrentPkStageInfo.getStageid() == pStageId) {
                        setGameStatus(2);
                    }
                }
            });
        } else {
            setGameStatus(2);
        }

        // Starts pre-downloading from the current stage after the current song is handled.
        PKSongDownLoadManager.getInstance().preDownload(mCurrentPkStageInfo.getStageid());

    }

    private void updateSessionInfo4SendGift(boolean newRound) {
        // A new round stores 0 for both ids; otherwise the current stage's ids are stored for gift
        // sending.
        mSessionInfo.getPkModeData().setRoundid(newRound ? 0 : mCurrentPkStageInfo.getRoundid());
        mSessionInfo.getPkModeData().setStageid(newRound ? 0 : mCurrentPkStageInfo.getStageid());
    }

    @Override
    public void onDestroy() {
        //销毁
        super.onDestroy();
        Log.i("", "onDestroy");
        if (mPkViewWrapper != null) {
            //结束游戏状态
            mPkViewWrapper.setLiveRoomStatus(1);
        }
        if (pkRoomViewController != null) {
            pkRoomViewController.cancelAnimations();
        }
    }

    @Override
    public void recyclerRoomResource() {
        // The controller is set to idle before the base class releases room resources.
        if (mPkViewWrapper != null) {
            //结束游戏状态
            mPkViewWrapper.setLiveRoomStatus(1);
        }
        super.recyclerRoomResource();
        Log.i("", "recyclerRoomResource");
    }

    @Override
    protected void onInitRoomInfo(SessionInfo sessionInfo) {
        super.onInitRoomInfo(sessionInfo);
        PKModeData pkModeData = sessionInfo.getPkModeData();
        // A round id of 0 means no game is running, so the screen stays idle.
        if (pkModeData.getRoundid() == 0) {
            setGameStatus(1);
            return;
        }
        PkStartGameInfo pkStartGameInfo = PkStartGameInfo.parsePkStartGameInfo(pkModeData);
        simpleOnReceivePKStartGame(pkStartGameInfo, pkModeData.getStageid());
        // After the start-game state is rebuilt from the saved stage, these lines overwrite the
        // lives with the session's remaining count.
        mTotalLife = pkModeData.getLifetotal();
        mLeftLife = pkModeData.getLife();
        mTotalStageNum = pkModeData.getStagetotal();
        //有没有开启关卡了
        if (pkModeData.getStageid() == 0) {
            setGameStatus(1);
            return;
        }
        mPkRoomHeartView.setVisibility(View.VISIBLE);
        mPkRoomHeartView.updateHearts(mTotalLife, mLeftLife);
        mCurrentPkStageInfo = PkStageInfo.parsePkStageInfo(pkModeData);


        switch (pkModeData.getStagestatus()) {
            case 0:
                //准备本关歌曲
                nextSong();
                mEnablePKBtn = true;
                break;
            case 1:
                //正在演唱
                PkBaseInfo info = PkBaseInfo.parsePkBaseInfo(pkModeData);
                // The current singer is copied into nextsinger so pkStartSingSong treats that user
                // as the one to start; the status set to 12 here is then replaced by 10 or 6.
                info.setNextsinger(info.getCursinger());
                setGameStatus(12);
                pkStartSingSong(info);

                mPresenter.setMicSeatList(parseMicSeatList(pkModeData.getSingerlist()));
                break;
            case 2:
                //演唱已结束
                setGameStatus(8);
                PkEndSingInfo pkEndSingInfo = PkEndSingInfo.parsePkEndSingInfo(pkModeData);
                simpleOnReceivePkEndSing(pkEndSingInfo);
                mPresenter.setMicSeatList(parseMicSeatList(pkModeData.getSingerlist()));
                break;
        }


    }

}
