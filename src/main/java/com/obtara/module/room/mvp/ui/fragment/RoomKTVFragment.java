/*
 * Drives a karaoke room screen by turning room websocket callbacks (song change, start-sing,
 * recording progress, mic seats, mute, votes, invites) into updates on a RoomPlaySingView and on a
 * SingleSongMixer created in joinClawAgora. The current song and singer are kept in mChangeSong,
 * which song change and room init write and which the progress, download and start-sing handlers
 * read. For the local singer, a 60-second download countdown runs until the song-downloaded
 * callback arrives. The server start-sing call is sent only once both the EmptyModel countdown
 * event and a full download have happened. A start-sing message either plays at once or, for a
 * partial song, after a three-step one-second dot countdown in PartSongHandler. A looping raw
 * video plays behind the room on a SurfaceView, and a static drawable replaces it when the player
 * fails.
 */
package com.obtara.module.room.mvp.ui.fragment;

import com.jess.arms.integration.EventBusManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.utils.DeviceInfo;
import com.obtara.common.res.dialog.AppDialog;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.component.widget.PopSeekBar;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.R;
import com.obtara.module.room.audiomixing.SingleSongMixer;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.view.MicApplyView;
import com.obtara.module.room.downloader.SongDownloader;
import com.obtara.module.room.util.AudioEffectCache;
import com.obtara.module.room.event.CloseInviteDialogEvent;
import com.obtara.module.room.mvp.model.EmptyModel;
import com.obtara.module.room.mvp.presenter.KtvFragmentPresenter;
import com.obtara.module.room.mvp.presenter.RoomFragmentBasePresenter;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;
import com.obtara.module.room.mvp.ui.fragment.songlist.SongChooseEvent;
import com.obtara.module.room.mvp.ui.fragment.songlist.SongListSupport;
import com.obtara.module.room.mvp.ui.fragment.songlist.SongSearchState;
import com.obtara.module.room.mvp.ui.view.RoomCreateVoteDialog;
import com.obtara.module.room.mvp.ui.view.RoomDialogs;
import com.obtara.module.room.mvp.ui.view.RoomMainBottomBarContainer;
import com.obtara.module.room.mvp.ui.view.RoomToolDialog;
import com.obtara.module.room.mvp.ui.view.RoomVoteDialog;
import com.obtara.module.room.mvp.ui.view.SingleLineSeekBar;
import com.obtara.module.room.publicchat.models.LiveMessage;
import com.obtara.module.room.song.model.RoomReverbPitchItem;
import com.obtara.module.room.song.view.RoomPlaySingView;
import com.obtara.module.room.websocket.WebSocketMessageController;
import com.obtara.module.room.websocket.model.CreateVote;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.simple.eventbus.Subscriber;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Acts as the mic-apply view that KtvFragmentPresenter reports back to, and as the SurfaceHolder
 * callback so the background video gets its display only once the surface exists.
 */
public class RoomKTVFragment extends RoomBaseFragment<KtvFragmentPresenter> implements MicApplyView, SurfaceHolder.Callback {
    private RoomPlaySingView roomPlaySingView;
    /**
     * Set to false when the local singer's countdown starts for a song that is not fully
     * downloaded, and set to true by the song-downloaded callback; the countdown's tick and finish
     * read it to skip the slow-network toast and the fallback start.
     */
    private AtomicBoolean downloadEd = new AtomicBoolean(false);
    /**
     * Replaced on each partial-song start-sing and cleared on song change and destroy, so a stale
     * dot countdown cannot start the previous song.
     */
    private PartSongHandler mPartSongHandler;
    /**
     * Total length of the download countdown in milliseconds; timeOut ticks it once per second.
     */
    private int mStartSingTimeDelay = 60000;
    private CountDownTimer mDownLoadCDTimer;
    /**
     * Number of countdown dots already removed in the partial-song countdown; reset to 0 on song
     * change and on each start-sing.
     */
    private int mPartSongDotIndex;
    /**
     * True means that dismissing the invite dialog sends a refusal to the server; only the
     * dialog's accept button sets it to false before the dismiss happens.
     */
    private boolean dismissWithCancel = true;
    private RoomToolDialog mRoomToolDialog;
    /**
     * Once true, onRecordProgress stops building its own start-sing message from session data.
     */
    private boolean hasReceiveStartSingMsgForAudience = false;
    /**
     * Set from mute events that target the local user; while it is true, the voice slider leaves
     * the recording volume unchanged.
     */
    private boolean isMute = false;
    /**
     * Cleared whenever the local user becomes the singer and set by the EmptyModel event; it is
     * one of the two conditions that startSingForAnchor checks.
     */
    private boolean isFinishedCountDownForAnchor = false;
    /**
     * Only ever set to true, so pleaseInviteMe is sent at most once for each fragment instance.
     */
    private boolean hasRequestOwnerInviteMeOnMic = false;
    /**
     * Filled from the wait-for-sing message and sent with the timeout report, or as an empty value
     * when nothing has arrived yet.
     */
    private String mDownLoadingSongId;
    /**
     * One-shot guard for the slow-network toast; it is reset only when timeOut builds a new timer.
     */
    private boolean hasShowToastForSingDownLoad = false;
    private SurfaceView mBgSurfaceView;
    private MediaPlayer mBgMediaPlayer;

    /**
     * Current singer, song and mic id. Written by handleChangeSong and
     * handleInitRoomInfoForChangeSong, and read by the progress, download and start-sing handlers.
     */
    private volatile WebSocketMessageController.ChangeSong mChangeSong;

    public static RoomKTVFragment newInstance() {
        return new RoomKTVFragment();
    }

    /**
     * The player is created here but gets no data source yet; playback starts in surfaceCreated,
     * once a display can be attached.
     */
    private void initRoomBackgroundMp4(View rootView) {
        mBgSurfaceView = rootView.findViewById(R.id.room_bg_mp4);
        mBgMediaPlayer = new MediaPlayer();
        mBgSurfaceView.getHolder().addCallback(this);
    }

    private void initBgMp4Player() {
        if (mBgMediaPlayer == null) {
            return;
        }
        // reset puts the player back to idle so setDataSource can run again each time the surface
        // is recreated.
        mBgMediaPlayer.reset();
        try {
            // Builds an android.resource URI from the package name and the raw resource id of the
            // background video.
            String videoUri = "android.resource://" + getContext().getPackageName()
                    + "/" + R.raw.room_bg;
            mBgMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mBgMediaPlayer.setDataSource(getContext(), Uri.parse(videoUri));
            // prepare is synchronous and blocks the calling thread until the video is ready.
            mBgMediaPlayer.prepare();//缓冲
            mBgMediaPlayer.setLooping(true);
            mBgMediaPlayer.start();//开始

        } catch (IOException | IllegalStateException e) {
            if (mBgMediaPlayer != null) {
                mBgMediaPlayer.release();
                mBgMediaPlayer = null;
            }
            mBgSurfaceView.setVisibility(View.GONE);
            mRootView.setBackground(mParentActivity.getResources().getDrawable(R.drawable.room_bg_without_mp4));
        }

    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.room_fragment_ktv;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mPunishFl = view.findViewById(R.id.mic_room_punish_fl);
        roomPlaySingView = view.findViewById(R.id.ktv_room_head_container);
        // The slider and settings listeners all forward to mClawAgoraController and do nothing
        // while it is still null, that is, before joinClawAgora has run.
        addPlaySingViewListener();
        initRoomBackgroundMp4(view);
    }

    private void addPlaySingViewListener() {
        roomPlaySingView.addSongListener(new RoomPlaySingView.PlaySingListener() {

            @Override
            public void onSettingChanged(boolean isOpen) {
                if (mClawAgoraController != null) {
                    mClawAgoraController.switchEarMonitoring(isOpen);
                }
            }

            @Override
            public void onReverbChanged(RoomReverbPitchItem data) {
                if (mClawAgoraController != null) {
                    mClawAgoraController.setAudioEffectStyle(data.getSongStyleEnum());
                }
            }

            @Override
            public void onSingPrepared() {
                resetRecordStatus();
            }

            @Override
            public void onSongSet(RoomSongBean songItem, boolean isPartSong) {
                // The mixer is told about the play mode only when the song's mp3 is ready;
                // otherwise the user just sees a downloading message.
                if (SongDownloader.getInstance().isMp3Ready(songItem)) {
                    if (mClawAgoraController != null) {
                        mClawAgoraController.onPlayStateChanged(isPartSong);
                    }
                } else {
                    SnackbarUtils.showMessage(getContext(), ResourceUtils.getString3(R.string.room_song_mp3_downloading));
                }
            }
        });

        roomPlaySingView.setAccompanyListener(new PopSeekBar.OnPopSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mClawAgoraController != null) {
                    mClawAgoraController.setMixingVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        roomPlaySingView.setVoiceListener(new PopSeekBar.OnPopSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mClawAgoraController == null) {
                    return;
                }
                if (isMute) {
                    return;
                }
                // The loop clears this flag when it finds the local user on a seat with mute equal
                // to 0. Recording volume then changes only for the room owner or for an unmuted
                // seated user, and stays as it is when the seat list is null or empty.
                boolean isMyselfOnMic = true;
                if (mPresenter.getMicSeatList() != null && mPresenter.getMicSeatList().list != null && mPresenter.getMicSeatList().list.size() > 0) {
                    for (MicUserModel model : mPresenter.getMicSeatList().list) {
                        if (mParentActivity.isMySelf(model.getUserInfo().getUserid()) && model.getMute() == 0) {
                            isMyselfOnMic = false;
                            break;
                        }
                    }
                }
                if (mParentActivity.isRoomOwnerForMySelf() || !isMyselfOnMic) {
                    mClawAgoraController.setRecordingVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        roomPlaySingView.setToneSeekListener(new SingleLineSeekBar.OnLevelChangeListener() {
            @Override
            public void onLevelChanged(int progress) {
                if (mClawAgoraController != null) {
                    mClawAgoraController.onVolumeChanged(progress);
                }
            }
        });
    }

    @Override
    protected void bindPresenter() {
        super.bindPresenter();
        // The play-sing view needs the base presenter type, so the KTV presenter is cast before it
        // is handed over.
        roomPlaySingView.setPresenter((RoomFragmentBasePresenter) mPresenter);
    }

    @Override
    @SuppressLint("CheckResult")
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Audio effect settings cached from an earlier room are cleared whenever this fragment
        // loads its data.
        AudioEffectCache.clear();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new KtvFragmentPresenter(this);
    }

    /**
     * Sends the refusal and shows errors through ErrorToastSubscriber; a successful result is
     * ignored.
     */
    private void refuseOnMicInvite() {
        ServiceLocator.getInstance()
                .getService(LiveRoomAPI.class)
                .refuseKtvMicSeat(mSessionInfo.getRoomInfo().getSessionId())
                .subscribe(new ErrorToastSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    @Override
    protected void timeOut() {
        hasShowToastForSingDownLoad = false;
        // The timer is only built here; handleChangeSong starts it for the local singer. With
        // 60000 ms and 1000 ms ticks, onTick runs about once a second with the remaining time.
        mDownLoadCDTimer = new CountDownTimer(mStartSingTimeDelay, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                CLog.d(TAG, millisUntilFinished + "");
                if (downloadEd.get()) {
                    return;
                }
                //歌曲下载较慢时提示网络较慢
                if (millisUntilFinished < 50000 && millisUntilFinished > 40000) {
                    if (!hasShowToastForSingDownLoad) {
                        hasShowToastForSingDownLoad = true;
                        roomPlaySingView.showSlowNetworkToast();
                    }

                }
            }

            @Override
            public void onFinish() {
                CLog.d(TAG, "---onFinish---");
                // If the download still has not finished when time runs out, the song controller
                // starts anyway. The timeout is reported in every case, with the song id or an
                // empty value.
                if (!downloadEd.get()) {
                    roomPlaySingView.startSongController();
                }
                Map<String, String> keyMap = new HashMap<>();
                keyMap.put("songid", TextUtils.isEmpty(mDownLoadingSongId) ? "" : mDownLoadingSongId);
                ActionNodeReport.report(2, "", "伴奏下载超时", keyMap);
            }
        };
    }


    @Override
    protected void initSeatAnchor(SessionInfo sessionInfo) {
        // Builds the owner's seat from session data; singing and mute are copied only when the KTV
        // owner extra exists. The result goes through onReceiveMicSeatList as if it were a
        // websocket push.
        MicUserModel seatModel = new MicUserModel();
        seatModel.userInfo = sessionInfo.getOwner();
        if (sessionInfo.getKtvModeData() != null && sessionInfo.getKtvModeData().getOwnerExtra() != null) {
            seatModel.isSinging = sessionInfo.getKtvModeData().getOwnerExtra().issing;
            seatModel.setMute(sessionInfo.getKtvModeData().getOwnerExtra().mute);
        }
        WebSocketMessageController.MicSeatList micSeatList = new WebSocketMessageController.MicSeatList();
        micSeatList.owner = seatModel;
        micSeatList.list = sessionInfo.getKtvModeData().getMicSeatList();
        onReceiveMicSeatList(micSeatList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a RoomKTVActivity, because this cast throws ClassCastException
        // otherwise.
        mParentActivity = (RoomKTVActivity) getActivity();
    }

    @Subscriber
    public void onEvent(EmptyModel model) {
        // The EmptyModel event marks the local singer's countdown as finished and then tries to
        // request the start; a null event is ignored.
        if (model == null) {
            return;
        }
        isFinishedCountDownForAnchor = true;
        startSingForAnchor();
    }

    @Override
    protected boolean hasSeatPermission() {
        // A permission value of 0 makes forwardMic join a seat directly; any other value makes it
        // send an application to the owner instead.
        return mSessionInfo.getKtvModeData().getSeatPermission() == 0;
    }

    @Override
    public void onReceiveCreateVote(final CreateVote model) {
        // Votes of type 1 are shown only to users who are on the mic; all other users return here.
        if (model.getVotetype() == 1 && !mPresenter.isOnMic(mParentActivity.getLoginService().getUserId())) {
            return;
        }
        // Delay in seconds until the vote time. For example, a votets of now plus 30 seconds opens
        // the dialog after 30 seconds; a vote time already in the past gives a zero or negative
        // delay.
        long time = (model.getVotets() - System.currentTimeMillis() / 1000);
        mSubscriptions.add(Observable.timer(time, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Long>() {

                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        RoomVoteDialog
                                .newInstance(mParentActivity.getSessionId(), model, mParentActivity.getPlayMode())
                                .show(mParentActivity, "RoomVoteDialog");
                    }
                })
        );
    }

    @Override
    public void onRecordProgress(int micId, int current, int total) {
        // Lyrics and the time display follow progress only when it comes from the mic id of the
        // current song.
        if (roomPlaySingView != null && micId == mChangeSong.micId) {
            roomPlaySingView.seekLrc(current);
            roomPlaySingView.updateSongTime(current, total, mChangeSong.singSong);
        }
        // When the session shows mic status 1 and no start-sing message has arrived, the status
        // moves to 2 and a start-sing message is built from session data. This way, a client that
        // receives progress before any start-sing still runs the start-sing path, and does so
        // once.
        if (1 == mSessionInfo.getKtvModeData().getMicStatus() && !hasReceiveStartSingMsgForAudience) {
            mSessionInfo.getKtvModeData().setMicStatus(2);
            onReceiveStartSing(generateStartSingMsg());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (roomPlaySingView != null){
            roomPlaySingView.layoutLrcView();
        }
        CLog.d(TAG, "----onResume-------");
    }

    private WebSocketMessageController.StartSing generateStartSingMsg() {
        WebSocketMessageController.StartSing startSing = new WebSocketMessageController.StartSing();
        // Every field comes from the session's KTV data, so the message reflects whatever the last
        // room info held.
        startSing.micId = mSessionInfo.getKtvModeData().getMicId();
        startSing.sessionId = mSessionInfo.getRoomInfo().getSessionId();
        startSing.userinfo = mSessionInfo.getKtvModeData().getActor();
        startSing.singSong = mSessionInfo.getKtvModeData().getSongInfo();
        startSing.type = "startsing";
        return startSing;
    }

    @Override
    public void onRecordFinish(boolean isMixed) {
        // Only a finish that reports mixed audio resets the recording status through the
        // presenter.
        if (isMixed) {
            resetRecordStatus();
        }
    }

    private void resetRecordStatus() {
        mPresenter.finishSong(mSessionInfo);
    }

    @Override
    protected void cancelSingerRole() {
        // 上一个唱歌的人去除唱歌状态
        if (mPresenter != null && mParentActivity.isMySelf(mPresenter.getActorUserId()) && mClawAgoraController != null) {
            mClawAgoraController.startPlayback(false);
            roomPlaySingView.cancelCountdown();
        }
    }

    @Override
    public void onReceiveFinishSing(WebSocketMessageController.FinishSingModel finishSingModel) {
    }

    @Override
    public void onReceiveChangeSong(WebSocketMessageController.ChangeSong changeSong) {
        if (mClawAgoraController != null) {
            // The order matters here: the mixer offset is reset, any pending partial-song dots are
            // dropped, and the old singer role is cancelled while the presenter still holds the
            // old actor id. Only after that is the new song shown and the new actor id, or "0"
            // when there is no user, stored.
            mClawAgoraController.resetOffset();
        }
        if (mPartSongHandler != null) {
            mPartSongHandler.removeMessages(1009);
            mPartSongHandler = null;
        }
        cancelSingerRole();

        if (ValidationUtils.isNull(changeSong.singSong)) {
            roomPlaySingView.showNoSingerState();
        } else {
            handleChangeSong(changeSong);
        }
        // 切歌重置音效面板
        roomPlaySingView.resetSettingPanel();
        mPresenter.setActorUserId(ValidationUtils.isNull(changeSong.userInfo) ? "0" : changeSong.userInfo.getUserid());
    }

    private void handleChangeSong(WebSocketMessageController.ChangeSong changeSong) {
        if (changeSong == null) {
            return;
        }
        // The mic id is copied into the song before the mixer receives it as custom data.
        mPartSongDotIndex = 0;
        if (mClawAgoraController != null) {
            changeSong.singSong.setMicId(changeSong.micId);
            mClawAgoraController.onCustomData(changeSong.singSong);
        }
        mChangeSong = changeSong;
        // For the local singer: show the headset prompt, warn when no wired headset is detected,
        // and start the download countdown when the song is not fully downloaded and timeOut has
        // already built the timer.
        if (mParentActivity.isMySelf(changeSong.userInfo.getUserid())) {
            isFinishedCountDownForAnchor = false;
            roomPlaySingView.showHeadsetPrompt(mChangeSong.singSong, mChangeSong.userInfo);
            // 检测是否带有耳机需提示
            if (!DeviceInfo.isWiredHeadsetOn()) {
                SnackbarUtils.showMessage(getContext(), R.string.room_play_sing_view_headset_tips);
            }
            if (!SongDownloader.getInstance().isFullyDownloaded(changeSong.singSong) && mDownLoadCDTimer != null) {
                downloadEd.set(false);
                mDownLoadCDTimer.start();
            }
        } else {
            if (changeSong.singSong == null) {
                return;
            }
            // For other users: when the lyrics file is not ready, the view is given the song
            // change so it can handle it; otherwise it shows the singer-preparing state.
            if (!SongDownloader.getInstance().isZrcReady(changeSong.singSong)) {
                roomPlaySingView.onChangeSong(changeSong, mParentActivity.isMySelf(changeSong.userInfo.getUserid()), true);
            } else {
                roomPlaySingView.showSingerPreparing(changeSong.singSong, changeSong.userInfo);
            }
        }
    }

    @Override
    public void onReceiveLocalMessageSongDownloaded(RoomSongBean song) {
        // Marks the download done and stops the countdown before anything else, so the countdown
        // cannot run its fallback start after this point.
        downloadEd.set(true);

        if (mDownLoadCDTimer != null) {
            mDownLoadCDTimer.cancel();
        }
        // The mp3 download starts for every downloaded song, even one that is not current. Singing
        // continues only when the song id matches the current song and the local user is its
        // singer.
        downLoadMp3(song);
        // 如果当前唱歌人是自己，歌曲也是正在唱的歌曲，则开始唱歌
        if (song == null || mChangeSong == null || mChangeSong.singSong == null || !TextUtils.equals(mChangeSong.singSong.getSongid(), song.getSongid())
                || mChangeSong.userInfo == null || mChangeSong.userInfo == null || !mParentActivity.isMySelf(mChangeSong.userInfo.getUserid())) {
            return;
        }
        startSingForAnchor();
    }

    //歌曲下载完成后 ，通知服务器我可以开始啦
    private void startSingForAnchor() {
        // Both conditions must hold: the countdown event has arrived and the song is fully
        // downloaded. Whichever of the two callbacks comes last sends the request.
        if (isFinishedCountDownForAnchor && SongDownloader.getInstance().isFullyDownloaded(mChangeSong.singSong)) {
            if (mPresenter.getSessionInfo() == null || mPresenter.getSessionInfo().getRoomInfo() == null) {
                return;
            }
            Subscription startSingSubscription = ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                    .startSing(mPresenter.getSessionInfo().getRoomInfo().getSessionId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSubscriber<Object>(true) {
                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            CLog.d(TAG, "---onError---" + t.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            CLog.d(TAG, "---onNext---");
                        }
                    });
            // Kept in mSubscriptions so the request is tied to the fragment's subscription
            // cleanup.
            mSubscriptions.add((startSingSubscription));
        }
    }

    @Override
    public void onReceiveStartSing(WebSocketMessageController.StartSing startSingModel) {
        if (mDownLoadCDTimer != null) {
            mDownLoadCDTimer.cancel();
        }
        // Cancelling the timer and setting this flag stop the fallback start and the
        // progress-built start-sing from repeating this path.
        hasReceiveStartSingMsgForAudience = true;
        startSingModel.singSong.setMicId(startSingModel.micId);
        // A segment of 1 marks a partial song; the flag is stored on the song before the view
        // prepares it.
        boolean isPartSing = startSingModel.segment == 1;
        startSingModel.singSong.setmIsPartSong(isPartSing);
        // 准备歌曲
        roomPlaySingView.prepareSong(startSingModel.singSong);
        mPartSongDotIndex = 0;
        if (isPartSing) {
            // 局部K歌
            roomPlaySingView.setmCanShowPop(false);
            // For a partial song, the hook start and end times are shown as the current and total
            // time.
            roomPlaySingView.updateSongTime(startSingModel.singSong.getHookStartTime(), startSingModel.singSong.getHookEndTime(), mChangeSong.singSong);

            if (mPartSongHandler != null) {
                mPartSongHandler.removeMessages(1009);
            }
            mPartSongHandler = new PartSongHandler(startSingModel);
            Message msg = mPartSongHandler.obtainMessage();
            msg.what = 1009;
            // The first countdown tick comes one second later; PartSongHandler schedules the rest.
            mPartSongHandler.sendEmptyMessageDelayed(1009, 1000);
        } else {
            // 正常完整版K歌
            roomPlaySingView.clearCountdownDots();
            startKtvSing(startSingModel);
        }
    }

    // 开始演唱
    private void startKtvSing(WebSocketMessageController.StartSing startSingModel) {
        // 清除倒计时小圆点
        roomPlaySingView.clearCountdownDots();
        // Setting mode reset and mixer playback happen only on the singer's own device; other
        // users just see the dots cleared.
        if (mParentActivity.isMySelf(startSingModel.userinfo.getUserid())) {
            roomPlaySingView.resetSettingMode();
        }

        if (mClawAgoraController != null && mParentActivity.isMySelf(startSingModel.userinfo.getUserid())) {
            mClawAgoraController.startPlayback(true);
            mClawAgoraController.onCustomData(startSingModel.singSong);
            mClawAgoraController.startMixing();
            // Playback starts, the song is handed to the mixer, mixing starts and the tone level
            // is set to 0, in that order.
            mClawAgoraController.onVolumeChanged(0);
        }
    }

    @Override
    public void joinClawAgora(SessionInfo sessionInfo, String uid, boolean isBroadcaster) {
        mSessionInfo = sessionInfo;
        mAttacheSessionInfoFlag = true;
        // The mixer is created once per fragment and reused on later joins.
        if (mClawAgoraController == null) {
            mClawAgoraController = new SingleSongMixer();
            mClawAgoraController.setListener(this);
            mClawAgoraController.init(getContext(), isBroadcaster);
        }
        if (sessionInfo.getSessionInfoExtra() != null) {
            mClawAgoraController.setAgoraConfig(sessionInfo.getSessionInfoExtra().getAgoraConfig());
            // uid must be a decimal integer, because Integer.parseInt throws NumberFormatException
            // otherwise. Channel setup runs only when the session has extra data.
            mClawAgoraController.joinChannel(Integer.parseInt(uid));
            if (isBroadcaster) {
                mClawAgoraController.switchToBroadcaster(3);
            } else {
                mClawAgoraController.switchToAudience();
                bottomBarContainer.resetMicStatus(RoomMainBottomBarContainer.MicStatus.NONE);
            }
            mClawAgoraController.setChannelProfile(1);
        }
    }

    @Override
    public void onReceiveApplyMic(WebSocketMessageController.RoomMicBaseModel webSocketRoomMicModel) {
        // Only the room owner's chat shows mic applications and invite requests.
        if (mParentActivity.isRoomOwnerForMySelf()) {
            mChatController.addApplyMicMessage(webSocketRoomMicModel);
        }
    }

    @Override
    public void onReceivePleaseInviteOnMicSeat(WebSocketMessageController.RoomMicBaseModel model) {
        if (mParentActivity.isRoomOwnerForMySelf()) {
            mChatController.addInviteOnMicMessage(model);
        }
    }

    @Override
    public void onReceiveDeleteSong(WebSocketMessageController.DeleteSongOrWaitForSingModel model) {
        mChatController.addSongMessage(model);
    }

    @Override
    public void onReceiveWaitForSing(WebSocketMessageController.DeleteSongOrWaitForSingModel model) {
        // Keeps the waiting song's id for the download-timeout report.
        mDownLoadingSongId = model.singSong.getSongid();
        mChatController.addSongMessage(model);
    }

    @Override
    public void onReceiveInviteOrAcceptMic(final WebSocketMessageController.InviteOrAcceptMicModel webSocketInviteOrAcceptMicModel) {
        //不是我的消息不处理
        if (!mParentActivity.isMySelf(String.valueOf(webSocketInviteOrAcceptMicModel.targetid))) {
            return;
        }

        // Source type 1 opens an invite dialog; any other type joins the seat straight away with
        // the key and position from the message.
        if (webSocketInviteOrAcceptMicModel.sourcetype == 1) {//打开邀请弹层
            dismissWithCancel = true;
            AppDialog dialog = RoomDialogs.createInviteDialog(mContext, (dialog1, which) -> {
                dismissWithCancel = false;
                //申请必须要有权限才能申请
                checkAudioPermissionForApplyMic(webSocketInviteOrAcceptMicModel);
            }, (dialog12, which) -> dismissWithCancel = true);
            // A CloseInviteDialogEvent closes the dialog from elsewhere. Because that leaves
            // dismissWithCancel true, such a close also sends a refusal.
            Disposable disposable = FlowableEventBus.getInstance()
                    .observe(CloseInviteDialogEvent.class)
                    .compose(getTransformer())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> {
                        dialog.dismiss();
                    });
            getCompositeDisposable().add(disposable);
            // Each dismiss disposes the event subscription and sends a refusal unless the accept
            // button cleared the flag just before.
            dialog.setOnDismissListener(dialog13 -> {
                disposable.dispose();
                if (dismissWithCancel) {
                    refuseOnMicInvite();
                }
            });
            dialog.show();
        } else {//上座
            requestJoinMic(webSocketInviteOrAcceptMicModel.joinkey, webSocketInviteOrAcceptMicModel.joints);
        }
    }

    protected void forwardMic(WebSocketMessageController.InviteOrAcceptMicModel webSocketInviteOrAcceptMicModel){
        // A null model means the user started this action: with seat permission the user joins
        // with an empty key and position 0, and otherwise an application goes to the owner.
        if (webSocketInviteOrAcceptMicModel == null) {
            if (hasSeatPermission()) {
                requestJoinMic("", 0);
            } else {
                mPresenter.applyMic(mSessionInfo.getRoomInfo().getSessionId());
            }
        } else {
            requestJoinMic(webSocketInviteOrAcceptMicModel.joinkey, webSocketInviteOrAcceptMicModel.joints);
        }
    }

    protected void checkAudioPermissionForApplyMic(WebSocketMessageController.InviteOrAcceptMicModel webSocketInviteOrAcceptMicModel) {
        // Until joinClawAgora has stored the session, the click only shows a snackbar and does
        // nothing else.
        if (!mAttacheSessionInfoFlag) {//没有转好数据之前，点击无效
            SnackbarUtils.showMessage(getContext(), "");
            return;
        }

        PermissionUtils.requestPermission(getActivity(), "android.permission.RECORD_AUDIO", 2, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> list) {
                // The join or application goes ahead only if RECORD_AUDIO appears in the granted
                // list; a denial shows an alert that is dismissed together with the fragment
                // lifecycle.
                if (list.contains("android.permission.RECORD_AUDIO")) {
                    forwardMic(webSocketInviteOrAcceptMicModel);
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> list) {
                Dialog RecordAudioDeniedDialog = DialogHelper.showAlert(getActivity(), ResourceUtils.getString3(R.string.room_permission_record_audio_denied), "");
                RecordAudioDeniedDialog.setOnShowListener(new RoomDialogs.DismissOnShowListener(RecordAudioDeniedDialog, provideLifecycleProvider().bindToLifecycle()));
            }
        });
    }

    private void requestJoinMic(String joinKey, int mPosition) {
        // The join key and position come from the invite message, or are empty and 0 for a direct
        // join.
        mPresenter.joinMic(mSessionInfo.getRoomInfo().getSessionId(), joinKey, mPosition);
    }

    @Override
    public void joinMicFailed() {

    }

    @Override
    public void applyMicSuccess() {
        SnackbarUtils.showMessage(getContext(), ResourceUtils.getString3(R.string.room_claw_apply_mic_toast));
    }

    @Override
    public void applyMicFailed() {

    }

    @Override
    public void joinMicSuccess(MicUserModel raceUserModel) {
        joinMic(raceUserModel);
    }

    protected void joinMic(MicUserModel item) {
        // Joining clears the local mute flag, switches the mixer to broadcaster role 1, applies
        // the seat's mute value and restarts the websocket ping.
        isMute = false;
        if (mClawAgoraController != null) {
            //主播，角色切换
            mClawAgoraController.switchToBroadcaster(1);
            if (mClawAgoraController != null) {
                mClawAgoraController.setVoiceMuted(item.getMute() == 1);
            }
            //上麦重新ping
            WebSocketMessageController.getInstance().restartPing();
        }
    }

    @Override
    public void onReceiveLeaveMic(WebSocketMessageController.RoomMicBaseModel webSocketRoomMicModel) {
        mChatController.addLeaveMicMessage(webSocketRoomMicModel);
        //导致下麦的是自己
        if (mClawAgoraController != null && mParentActivity.isMySelf(webSocketRoomMicModel.userinfo.getUserid())) {
            //主播下麦的，停止ping
            WebSocketMessageController.getInstance().stopPing();
            mClawAgoraController.switchToAudience();
        }
    }

    @Override
    public void onReceiveSuccessJoinMic(WebSocketMessageController.RoomMicBaseModel webSocketRoomMicModel) {
        if (mParentActivity.isMySelf(webSocketRoomMicModel.userinfo.getUserid())) {
            isMute = false;
        }
        mChatController.addSuccessMicMessage(webSocketRoomMicModel);
    }

    @Override
    public void onReceiveMicSeatList(WebSocketMessageController.MicSeatList micSeatList) {
        super.onReceiveMicSeatList(micSeatList);
        if (ValidationUtils.isNull(micSeatList)) {
            return;
        }
        // The seat list is stored in the presenter before the on-mic checks below, then pushed to
        // the bottom bar and the settings view.
        mPresenter.setMicSeatList(micSeatList);
        bottomBarContainer.onReceiveSeatUpdate(micSeatList);
        roomPlaySingView.updateSettingVisibility();

        // A user who is not on the mic stops pinging and becomes audience on each seat-list
        // update.
        if (!mPresenter.isOnMic(mParentActivity.getLoginService().getUserId()) && mClawAgoraController != null) {
            //不在麦上，停止ping
            WebSocketMessageController.getInstance().stopPing();
            mClawAgoraController.switchToAudience();
        }

        if (ValidationUtils.isNull(micSeatList.list)) {
            return;
        }
        // Applies the mute state of the local user's own seat; the loop stops at the first match
        // only when the mixer exists.
        for (MicUserModel item : micSeatList.list) {
            if (mPresenter.isOnMic(item.userInfo.getUserid()) && mParentActivity.isMySelf(item.userInfo.getUserid())) {
                if (mClawAgoraController != null) {
                    mClawAgoraController.setVoiceMuted(item.getMute() == 1);
                    break;
                }
            }
        }

    }

    @Override
    public void onReceiveMicMute(WebSocketMessageController.MuteMicSeat muteMicSeat) {
        seatsView.updateMuteSeat(muteMicSeat);
        bottomBarContainer.onReceiveMicMute(muteMicSeat);

        // Mute events for the local user update both isMute and the mixer. The toast shows for
        // every event unless isMuteSelf is 1.
        if (mClawAgoraController != null && mParentActivity.isMySelf(muteMicSeat.userId)) {
            isMute = muteMicSeat.mute == 1;
            mClawAgoraController.setVoiceMuted(muteMicSeat.mute == 1);
        }

        //主播禁言和解禁的toast提示
        if (muteMicSeat != null && muteMicSeat.isMuteSelf != 1) {
            SnackbarUtils.showMessage(getString(muteMicSeat.mute == 1 ? R.string.room_muted_by_anchor : R.string.room_unmuted_by_anchor));
        }
    }

    /**
     * 邀请消息发送者上麦
     */
    @Override
    public void inviteJoinMicForChatBtn(LiveMessage liveMsg) {
        // Sends the invite for the chat message sender together with the session id and play mode;
        // the presenter reports back through inviteUserJoinMicSuccess.
        mPresenter.inviteUserJoinMic(liveMsg.getSenderId(), String.valueOf(mSessionInfo.getRoomInfo().getSessionId()), mSessionInfo.getRoomInfo().getPlayMode(), liveMsg);
    }

    /**
     * K歌房上麦邀请发送成功，更新文案，更改聊天区消息点击事件
     */
    @Override
    public void inviteUserJoinMicSuccess(LiveMessage liveMsg) {
        updateChatAreaBtnState(liveMsg);
    }

    /**
     * 同意消息发送者的上麦申请
     */
    @Override
    public void agreeMicApplyForChatBtn(LiveMessage liveMsg) {
        // Accepts the sender's application; success updates the chat message's button through
        // acceptApplyMicSuccess.
        mPresenter.acceptApplyMic(mSessionInfo.getRoomInfo().getSessionId(), liveMsg.getSenderId(), liveMsg);
    }

    /**
     * 同意上麦成功，更改聊天区消息点击事件
     */
    @Override
    public void acceptApplyMicSuccess(LiveMessage liveMsg) {
        updateChatAreaBtnState(liveMsg);
    }

    @Override
    public void acceptApplyMicFailed() {
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
    }

    @Override
    protected void onInitRoomInfo(SessionInfo sessionInfo) {
        super.onInitRoomInfo(sessionInfo);
        roomPlaySingView.setVerifyRoomSuccess(sessionInfo);
        handleInitRoomInfoForChangeSong(sessionInfo);
    }

    protected void handleInitRoomInfoForChangeSong(SessionInfo sessionInfo) {
        // Seeds mChangeSong from the room info so the later handlers have a current song before
        // any change-song push. The song may be null, so the mic id is copied only when a song
        // exists.
        mChangeSong = new WebSocketMessageController.ChangeSong();
        mChangeSong.userInfo = sessionInfo.getKtvModeData().getActor();
        mChangeSong.singSong = sessionInfo.getKtvModeData().getSongInfo();
        mChangeSong.micId = sessionInfo.getKtvModeData().getMicId();
        if (mChangeSong.singSong != null) {
            mChangeSong.singSong.setMicId(mChangeSong.micId);
        }
        if (mClawAgoraController != null) {
            mClawAgoraController.onCustomData(mChangeSong.singSong);
        }
    }

    @Override
    protected void notifyOwnerInviteSelfMic(WebSocketMessageController.RoomMicBaseModel webSocketRoomMicModel) {
        // Asks to be invited only for a user who is not on the mic, and at most once per fragment.
        if (!mPresenter.isOnMic(webSocketRoomMicModel.userinfo.getUserid()) && !hasRequestOwnerInviteMeOnMic) {
            hasRequestOwnerInviteMeOnMic = true;
            mPresenter.pleaseInviteMe(webSocketRoomMicModel.userinfo.getUserid(), String.valueOf(mSessionInfo.getRoomInfo().getSessionId()));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (surfaceHolder != null && surfaceHolder.getSurface().isValid()) {
            // The display is attached before initBgMp4Player resets and prepares the player, so
            // each time the surface is recreated the video restarts from the beginning.
            mBgMediaPlayer.setDisplay(surfaceHolder);
        }
        initBgMp4Player();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The player is paused rather than released, so a new surface can reuse it through
        // surfaceCreated.
        if (mBgMediaPlayer != null && mBgMediaPlayer.isPlaying()) {
            mBgMediaPlayer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 若正在播放MP4，停止播放
        try {
            // reset returns the player to idle when it is playing; IllegalStateException from a
            // player in a bad state is only logged.
            if (mBgMediaPlayer != null && mBgMediaPlayer.isPlaying()) {
                mBgMediaPlayer.reset();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(@NonNull String message) {
    }

    @Override
    public void killMyself() {
    }

    @Override
    public void onDestroy() {
        // The timer, the player and the pending partial-song messages are all dropped before
        // super.onDestroy, so none of them can call back into destroyed views.
        if (mDownLoadCDTimer != null) {
            mDownLoadCDTimer.cancel();
            mDownLoadCDTimer = null;
        }

        if (mBgMediaPlayer != null) {
            mBgMediaPlayer.release();
            mBgMediaPlayer = null;
        }
        mBgSurfaceView = null;

        if (mPartSongHandler != null) {
            mPartSongHandler.removeMessages(1009);
            mPartSongHandler = null;
        }
        super.onDestroy();
    }

    @Subscriber
    public void onEvent(SongChooseEvent songChoice) {
        // Posts a SongSearchState whose first value tells whether the local user is on the mic;
        // all other values are the same in both branches.
        if (mParentActivity != null && !mParentActivity.isFinishing()) {
            // 是否在这个房间麦上的账户Id
            if (mPresenter.isOnMic(mParentActivity.getLoginService().getUserId())) {
                EventBusManager.getInstance().post(
                        new SongSearchState(
                                true,
                                hasSeatPermission(),
                                songChoice.getSong(),
                                mSessionInfo.getRoomInfo().getSessionId(),
                                mParentActivity.getLoginService().getUserId(),
                                songChoice.isPartChoose()));
            } else {
                EventBusManager.getInstance().post(
                        new SongSearchState(
                                false,
                                hasSeatPermission(),
                                songChoice.getSong(),
                                mSessionInfo.getRoomInfo().getSessionId(),
                                mParentActivity.getLoginService().getUserId(),
                                songChoice.isPartChoose()));
            }
        }
    }

    @Subscriber
    public void onEvent(SongListSupport songListSupport) {
        // Asking for song list support goes through the same permission and join path as the apply
        // button, with no invite model.
        checkAudioPermissionForApplyMic(null);
    }

    //局部K歌开唱前的倒计时
    class PartSongHandler extends Handler {
        WebSocketMessageController.StartSing sing;

        public PartSongHandler(WebSocketMessageController.StartSing sing) {
            this.sing = sing;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1009) {
                mPartSongDotIndex++;
                roomPlaySingView.removeCountdownDot(mPartSongDotIndex);
                if (mPartSongDotIndex == 3) {
                    roomPlaySingView.setmCanShowPop(true);
                    startKtvSing(sing);
                    mPartSongHandler.removeMessages(1009);
                } else if (mPartSongDotIndex == 1 || mPartSongDotIndex == 2) {
                    mPartSongHandler.sendEmptyMessageDelayed(1009, 1000);
                }
            }
        }
    }

    @Override
    public void onReceiveUpdateRoomInfo(WebSocketMessageController.UpdateRoomInfo info) {
        super.onReceiveUpdateRoomInfo(info);
        // Only the seat permission is copied from the update into the stored session;
        // hasSeatPermission reads it.
        mSessionInfo.getKtvModeData().setSeatPermission(info.sessioninfo.getKtvModeData().getSeatPermission());
    }

    private void downLoadMp3(RoomSongBean rawSongData) {
        // Only a successful download shows feedback; start, progress, completion and errors are
        // ignored.
        SongDownloader.getInstance().downloadMp3(rawSongData, new DownloadCallback() {
            @Override
            public void onSuccess(Object o) {
                SnackbarUtils.showMessage(getContext(), "原唱下载完成");
            }

            @Override
            public void onStart2() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(DownloadRequest task) {
            }

            @Override
            public void onError2(int error) {
            }
        });
    }

    @Override
    public void onClickApplyMic() {
        checkAudioPermissionForApplyMic(null);
    }

    @Override
    public void onClickToolBtn() {
        if (mSessionInfo == null) {
            return;
        }
        // The tool dialog is built once and reused, so the owner flag and session id are fixed at
        // the first click.
        if (mRoomToolDialog == null) {
            mRoomToolDialog = RoomToolDialog.newInstance(mSessionInfo.getRoomInfo().getSessionId(), mParentActivity.isRoomOwnerForMySelf());
            mRoomToolDialog.setToolListeners(new RoomToolDialog.ToolListener() {
                @Override
                public void onPunishClick() {
                    showMicRoomPunish(true, 1);
                }

                @Override
                public void onVoteClick() {
                    //创建投票dialog
                    List<MicUserModel> list = new ArrayList<>();
                    // Eight placeholder guests are created, and seat i's nickname, id and photo
                    // are copied onto placeholder i.
                    for (int i = 0; i < 8; i++) {
                        list.add(MicUserModel.newAudioGuest(i));
                    }
                    if (ValidationUtils.isNotNull(mPresenter.getMicSeatList()) && ValidationUtils.isNotEmptyCollection(mPresenter.getMicSeatList().list)) {
                        for (int i = 0; i < mPresenter.getMicSeatList().list.size(); i++) {
                            UserBase userInfo = mPresenter.getMicSeatList().list.get(i).userInfo;
                            MicUserModel userModel = list.get(i);
                            userModel.getUserInfo().setNickname(userInfo.getNickname());
                            userModel.getUserInfo().setUserid(userInfo.getUserid());
                            userModel.getUserInfo().setHeadphoto(userInfo.getHeadphoto());
                        }
                    }
                    RoomCreateVoteDialog.newInstance(mSessionInfo.getRoomInfo().getSessionId(), list).show(getActivity(), "RoomCreateVoteDialog");
                }
            });
        }
        mRoomToolDialog.show(getActivity(), "RoomToolDialog");
    }
}
