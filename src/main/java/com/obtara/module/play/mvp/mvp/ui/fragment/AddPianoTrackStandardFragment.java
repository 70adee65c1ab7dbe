/*
 * Drives a piano track recording screen. The presenter loads the song, the arrangement config and
 * the instrument list; the user picks an instrument, and a three-second countdown runs. Chord
 * taps, gesture hits and end-chord taps are then recorded as timestamped operations until the
 * accompaniment's duration runs out or the user taps finish. Playback restarts the accompaniment
 * and replays both the recorded operations and the config's own event list through a Handler with
 * delayed messages. The status moves from loading to ready once the chosen instrument is fully
 * downloaded, then to recording and complete; rerecord, or a pause or stop during recording,
 * returns it to ready.
 */
package com.obtara.module.play.mvp.mvp.ui.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import rx.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.NetworkUtils;
import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.model.SingleChordInfo;
import com.tortavio.songstudio.player.drum.AutoDrumTimeEventGenerator;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.BundleUtil;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.DeviceUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.bean.StatisticParams;
import com.obtara.common.service.share.service.ProgressListener;
import com.obtara.common.service.share.service.ShareDialog;
import com.obtara.common.service.share.service.ShareListener;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.module.core.component.widget.progress.LoadingDialog;
import com.obtara.module.play.R;
import com.obtara.module.play.contract2.PlaySingView;
import com.obtara.module.play.progress.PlayProgressDialog;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.model.RecordState2;
import com.obtara.module.play.mvp.mvp.presenter.AddPianoTrackStandardPresenter;
import com.obtara.module.play.mvp.playsing.controller.InstrumentManager;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.operation.OperationBean;
import com.obtara.module.play.mvp.playsing.operation.OperationRecorder;
import com.obtara.module.play.mvp.playsing.operation.OperationScheduler;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.widget.ChordLrcPresenter;
import com.obtara.module.play.mvp.playsing.widget.CustomChordTipsViewGroup;
import com.obtara.module.play.mvp.playsing.widget.NewClawPlaysingLrcView;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordContainerLinearLayout;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordInfo;
import com.obtara.module.play.mvp.playsing.widget.recyclerviewselect.MusicalInstrumentLayout2;
import com.obtara.module.play.mvp.playsing.widget.scaleframelayout.ChangeRhythmFrameLayout;
import com.obtara.module.play.mvp.playsing.widget.scaleframelayout.HitSlideFrameLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@Route(path = "/play/addTrackRecord/play_piano")
public class AddPianoTrackStandardFragment extends BaseFragment<AddPianoTrackStandardPresenter> implements PlaySingView, View.OnClickListener {
    private static final String TAG = AddPianoTrackStandardFragment.class.getSimpleName();

    /**
     * 未初始化状态
     */
    public static final int RECORD_STATUS_LOADING = -1;
    /**
     * 初始状态
     */
    public static final int RECORD_STATUS_READY = 0;
    /**
     * 录制状态
     */
    public static final int RECORD_STATUS_RECORDING = 1;
    /**
     * 录制完成状态
     */
    public static final int RECORD_STATUS_RECORD_COMPLETE = 2;
    //初始化的时候，mCurStatus 的状态
    private int mCurStatus = RECORD_STATUS_LOADING;

    //歌名
    private TextView mSongName;
    //当前编曲名
    private String mStartRhythm = null;
    //当前录制节奏型
    private String mCurRhythm = "";
    //计时
    private TextView mTimeLable;
    //提示录屏
    private TextView mRecordScreenTips;

    /**
     * Overlay label that briefly shows the name of a newly selected instrument;
     * mInstrumentShadowAnim fades it in and out again on each switch.
     */
    private TextView mInstrumentShadowTv;
    private AnimatorSet mInstrumentShadowAnim;
    /**
     * Shows the countdown values 3, 2, 1, 0 before recording starts; stopCountDownUI hides it
     * again.
     */
    private TextView mCountDown;
    /**
     * Rerecord button; it is dimmed to 0.2 alpha and disabled while the current instrument is not
     * loaded.
     */
    private TextView mReRecordBtn;
    /**
     * Playback button, shown when a recording completes and hidden again by updateReadyUi.
     */
    private TextView mPlaybackBtn;
    private View mLyricArea;
    private MusicalInstrumentLayout2 mMllInstrumentSelect;
    /**
     * Operations parsed from the config's events string by startPlayWorkOp; forwardToCompletePage
     * turns their timestamps into the saved chord change times.
     */
    private List<OperationBean> mWorkOpParseBeans;

    /**
     * Gesture area for the special hit and slide events. Its trigger listener plays a sound and
     * records the event name, and during playback handleUserOp drives it through dispatchEvent.
     */
    private HitSlideFrameLayout mSflGuitarBeat;
    /**
     * Chord button row; updateSettingData lays it out from the instrument's chord list and gets
     * back the chord map that the lyric wrapper uses.
     */
    private ChordContainerLinearLayout mLlChordContainer;
    /**
     * Rhythm button. In its normal state a click opens the instrument settings; after the lyric
     * end it plays and records the end chord instead.
     */
    private ChangeRhythmFrameLayout mChangeRhythm;
    private FrameLayout mflEndChordLight;
    private FrameLayout mFlChordLight;
    /**
     * Lottie effect played when the end chord is tapped or replayed; initLottieAnim loads its
     * asset folder and JSON.
     */
    private LottieAnimationView mLavEndEffect;
    private ConstraintLayout mCslPlaySingContainer;
    /**
     * Lyric and chord-span tracker, created in findView as a ChordLrcPresenter over
     * mNewClawPlaySingLrcView. Replayed config events move it to the next span when their chord
     * matches the current one.
     */
    private PlaySingLyricWrapper mPlaySingLyricWrapper;
    /**
     * Scrolling chord tips. They start with each recording or playback, are set up by
     * initChordTipsAnim and are stopped by resetTimer.
     */
    private CustomChordTipsViewGroup mCustomChordTipsViewGroup;
    private NewClawPlaysingLrcView mNewClawPlaySingLrcView;

    /**
     * Holds sound-resource reload subscriptions. It is cleared on each switch to a downloaded
     * instrument, which unsubscribes an older reload so its result cannot arrive after a newer
     * one, and cleared again in onDestroy.
     */
    private CompositeSubscription mResourceLoadSubscription = new CompositeSubscription();

    //录制超过该时长后才可完成录制
    private long mMinRecordLength = 2000;

    /**
     * Filled through the route path by the injector; shareUnlock opens the share panel with it.
     */
    @Autowired(name = "/share/service/ShareService")
    ShareService mShareService;

    /**
     * Passed to the presenter's constructor; initData sets it to 104 only when the TA tag argument
     * is neither 1 nor 2, otherwise it stays 0.
     */
    private int mPlaySingMode;

    /**
     * Play config taken from the ConfigModel in setConfigModel.
     */
    private PlaySingConfig mUsePlaySingConfigObj;


    //TA 录制流程，此时不保存用户选择的乐器
    private boolean isPlaySingForTA = false;

    //从作品页面进入
    private boolean isFromCompletePage = false;

    /**
     * Read from the arguments Bundle by injection and handed to the presenter in initData.
     */
    @Autowired(name = "extra_playsing_work_info")
    WorkInfo mWorkInfo;

    /**
     * Project id. It is the Record's own id when the local-data flag is set; otherwise it is the
     * song id, an underscore and the current time in ms, e.g. song abc at time 123456 gives
     * abc_123456. generatePlaySingConfig uses it as the prefix of the create id.
     */
    private String mPlaySingProjectId;


    /**
     * Progress dialog for loading band track audio in the non-TA flow; loadMediaProgress creates
     * it lazily and onDestroy dismisses it.
     */
    private PlayProgressDialog mLoadMediaDialog;

    /**
     * Position of the instrument whose start was tapped; startCountDownUI passes it to
     * showClickToFinish so that item turns into the finish control.
     */
    private int mCurrentRecordInstrumentPosition;


    /**
     * Login service found by route path; doStartSing checks it and generatePlaySingConfig reads
     * the logged-in user from it, so a login result must exist by then.
     */
    @Autowired(name = "/login/service/LoginService")
    LoginService mLoginService;
    /**
     * Click source, reported with the statistics events and passed on to the complete page.
     */
    @Autowired(name = "extra_statistic_record_origin_source")
    String mRecordOriginSource;
    /**
     * Injected caf URL; initData stores it in the thumb URL slot of the RecordState2 passed to
     * loadData.
     */
    @Autowired(name = "extra_playsing_add_track_for_ta_caf_url_string")
    String mCafUrl;
    /**
     * Set by the presenter through setConfigModel. Its events string feeds work-op replay, chord
     * tips and drum beat generation, so those paths need it set first.
     */
    private ConfigModel mConfigModel;
    /**
     * Operations parsed from recordOperationStr by startPlayUserOp.
     */
    private List<OperationBean> mUserOpParseBeans;
    /**
     * Serialized operations returned by completeRecord; startPlayUserOp replays them and
     * forwardToCompletePage sends them on.
     */
    private String recordOperationStr;
    /**
     * Song info set by the presenter; it supplies the name, lyric, speed, chords, duration and end
     * chord used across this screen.
     */
    private PlaySingSongInfo mSong;
    private String mUsePlaySingConfigUrl;
    private RecordState2 mParamsWrapper;
    /**
     * Dialog built by showLoading; hideLoading dismisses it and nulls the field, so the next
     * showLoading builds a fresh one.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Host activity captured in onAttach; the dialogs, the permission request and the finish calls
     * all go through it.
     */
    private Activity mContext;
    private String mDownloadInstrumentId;


    /**
     * Record from the arguments; its project id is used when the local-data flag is set.
     */
    private Record mRecord;


    /**
     * Song id from the arguments; it is reported in statistics, passed to the presenter and used
     * to build the project id.
     */
    private String mSongId;

    /**
     * Scheduler for the config's own events; created on first use and reused, so it is reset
     * before every load.
     */
    private OperationScheduler mWorkOpPlayer;
    /**
     * Scheduler for the user's recorded operations, created and reused the same way.
     */
    private OperationScheduler mUserOpPlayer;

    public static boolean isStandardMode(int mode) {
        return mode == 6;
    }

    /**
     * Handler created in initData, so it runs replayed operations on that thread's Looper. Message
     * what 666 carries a recorded user operation name and 777 a config event name. Both arrive
     * after the delays set by pushPlayBackOperating.
     */
    private class PlayBackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666:
                    String userSetting = (String) msg.obj;
                    handleUserOp(userSetting);
                    break;
                case 777:
                    String workSetting = (String) msg.obj;
                    handleWorkOp(workSetting);
                    break;
                default:
                    break;
            }
        }

        /**
         * Maps the operation name to a case index and replays its visual effect. Special gestures
         * go to the gesture area; changeRhythm re-triggers the rhythm button and scales the chord
         * row; finishEnd plays the end effect from its start. Any other name is treated as a chord
         * and clicked on the chord row with the chord light layer.
         */
        private void handleUserOp(String userSetting) {
            CLog.d(TAG, "-----开始处理操作 ：" + userSetting);
            // -1 stays for every name not listed, and that falls to the chord branch below.
            int i = -1;
            switch (userSetting) {
                case "specialHit":
                    i = 0;
                    break;
                case "specialLeftRight":
                    i = 1;
                    break;
                case "specialRightLeft":
                    i = 2;
                    break;
                case "changeRhythm":
                    //换节奏
                    i = 3;
                    break;
                case "finishEnd":
                    i = 4;
                    break;
                default:
                    //余下为和弦
                    break;
            }

            switch (i) {
                case 0:
                case 1:
                case 2:
                    mSflGuitarBeat.dispatchEvent(userSetting);
                    break;
                case 3:
                    mChangeRhythm.triggerRhythm(userSetting);
                    mLlChordContainer.startScaleAnimation();
                    break;
                case 4:
                    mChangeRhythm.triggerRhythm(userSetting);
                    // Rewinding to progress 0 lets the end effect play again from the start even
                    // after an earlier run finished.
                    mLavEndEffect.setProgress(0.0f);
                    mLavEndEffect.playAnimation();
                    break;
                default:
                    //和弦
                    mLlChordContainer.triggerChordClick(userSetting, mFlChordLight);
                    break;
            }
        }

        /**
         * For config events only chord names have an effect. When the name equals the chord of the
         * lyric wrapper's current span, the lyric advances one span. Gesture, rhythm and end
         * events fall into empty cases and change nothing.
         */
        private void handleWorkOp(String workSetting) {
            CLog.d(TAG, "-----开始处理操作 ：" + workSetting);
            int i = -1;
            switch (workSetting) {
                case "specialHit":
                    i = 0;
                    break;
                case "specialLeftRight":
                    i = 1;
                    break;
                case "specialRightLeft":
                    i = 2;
                    break;
                case "changeRhythm":
                    //换节奏
                    i = 3;
                    break;
                case "finishEnd":
                    i = 4;
                    break;
                default:
                    //余下为和弦
                    break;
            }
            switch (i) {
                case 0:
                case 1:
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                default:
                    //和弦
                    if (mPlaySingLyricWrapper.currentSpan() != null) {
                        if (ValidationUtils.isEqual(workSetting, mPlaySingLyricWrapper.currentSpan().keyScale.getChordName())) {
                            mPlaySingLyricWrapper.advance();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Created in initData once injection is done; every replay is queued on it.
     */
    private PlayBackHandler playBackHandler;

    /**
     * Reloads the config's events string into the work scheduler and queues each parsed operation
     * as a 777 message. It runs both when a take starts and during playback, so the lyric follows
     * the config's chord sequence in both.
     */
    private void startPlayWorkOp() {
        if (mWorkOpPlayer == null) {
            mWorkOpPlayer = new OperationScheduler();
        }
        // Needs mConfigModel to have been set by setConfigModel.
        String events = mConfigModel.getPlayInfo().getEvents();
        mWorkOpPlayer.reset();
        mWorkOpPlayer.load(events);
        mWorkOpParseBeans = mWorkOpPlayer.getOperationList();
        pushPlayBackOperating(mWorkOpParseBeans, 777);
    }

    //开始用户操作回放
    private void startPlayUserOp() {
        // Rebuilds the user operation list from recordOperationStr on every playback and queues it
        // as 666 messages, so the playback button can replay the same take repeatedly.
        if (mUserOpPlayer == null) {
            mUserOpPlayer = new OperationScheduler();
        }
        mUserOpPlayer.reset();
        mUserOpPlayer.load(recordOperationStr);
        mUserOpParseBeans = mUserOpPlayer.getOperationList();
        pushPlayBackOperating(mUserOpParseBeans, 666);
    }

    /**
     * Queues one message per operation, each delayed by the operation's timestamp in ms from now,
     * so replay timing matches the recording offsets. For example, operations at 0, 1500 and 3200
     * ms fire 0, 1.5 and 3.2 s after this call. Pending messages with the same what are removed
     * first, so a restarted playback does not overlap the previous one.
     */
    private void pushPlayBackOperating(List<OperationBean> operations, int what) {
        if (playBackHandler != null) {
            playBackHandler.removeMessages(what);
        }
        // List order does not affect timing, since each message is placed by its own delay.
        for (int i = 0; i < operations.size(); i++) {
            OperationBean operationBean = operations.get(i);
            long timestamp = operationBean.getTimestamp();
            String operationName = operationBean.getOperationName();
            Message obtain = Message.obtain();
            obtain.what = what;
            obtain.obj = operationName;
            playBackHandler.sendMessageDelayed(obtain, timestamp);
        }
        CLog.d(TAG, "push 操作");
    }

    /**
     * Drops every queued replay message of both kinds. It is called when a take starts or
     * completes, on rerecord and on pause after completion.
     */
    private void clearAllOp() {
        if (playBackHandler != null) {
            playBackHandler.removeMessages(666);
            playBackHandler.removeMessages(777);
        }
    }

    /**
     * mTimer is the recording timer held in mSubscriptions; it is kept so startTimer and
     * resetTimer can remove it.
     */
    private Subscription mTimer, mPlaybackTimer;


    /**
     * Tick period of the recording timer in ms; 20 ticks make one second.
     */
    private final int INTERVAL = 50;
    /**
     * Collects operation names with their timing during a take. completeRecord serializes them
     * into the string that is replayed and written into the config's events.
     */
    private OperationRecorder operatingRecord = new OperationRecorder();

    //是否是第一次下载
    private boolean mFirstDownload = true;
    /**
     * Work URL from the arguments; initData puts it in the cover URL slot of the load parameters.
     */
    private String mWorkUrl;
    //标记资源是本地来源
    private boolean mFromLocalData = false;
    //标志资源是从ori路径复制过来的
    private boolean mOriFromLocalData = false;
    //标记record对象来自草稿箱
    private boolean fromDraft = false;
    /**
     * Cover URL from the arguments; initData puts it in the remark slot of the load parameters.
     */
    private String mWorkCoverUrl;


    /**
     * Builds the name overlay animation: alpha goes from 0.3 to 1 in 300 ms, then after a 1000 ms
     * delay from 1 to 0 in 300 ms. Played in sequence, it lasts 1.6 s in total.
     */
    private void initAnim() {
        mInstrumentShadowAnim = new AnimatorSet();
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(mInstrumentShadowTv, "alpha", 0.3f, 1.0f);
        alpha1.setDuration(300);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(mInstrumentShadowTv, "alpha", 1.0f, 0.0f);
        alpha2.setDuration(300);
        alpha2.setStartDelay(1000);
        mInstrumentShadowAnim.playSequentially(alpha1, alpha2);
    }

    /**
     * Opens the share panel for a locked instrument. Picking a channel may mark the first share
     * done. A completed share stores the instrument as downloaded, unlocks it in the selector and
     * feeds it to the selector's change listener, which loads or downloads it like a normal
     * switch. A null instrument does nothing.
     */
    public void shareUnlock(final InstrumentConfig2 instrument) {
        if (instrument == null) {
            return;
        }

        ShareParams shareParams = new ShareParams();
        shareParams.setTitle("快来帮我解锁小鹿乐园乐器");
        shareParams.setText("来小鹿乐园，人人都能自弹自唱");
        shareParams.setWechatSnsText("快来帮我解锁小鹿乐园乐器");
        shareParams.setImageUrl(instrument.getIcon());
        shareParams.setShareType(103);

        // isFirst is 0 when PlaySingFileUtils.isFirstShare() returns true and 1 otherwise. It goes
        // into the statistics map, and only the 0 case calls markFirstShareDone when a channel is
        // picked.
        final int isFirst = !PlaySingFileUtils.isFirstShare() ? 1 : 0;
        final Map extraMap = MapUtil.toMultiMap(MapUtil.KV.of("instruments", instrument.getId()),
                MapUtil.KV.of("isfirst", isFirst),
                MapUtil.KV.of("songid", mSongId),
                MapUtil.KV.of("clksrc", mRecordOriginSource));
        StatisticParams statisticParams = new StatisticParams();
        statisticParams.setPname("乐器分享弹窗");
        statisticParams.setExtraMap(extraMap);
        // The share model carries display, channel and result listeners; the dismiss, cancel and
        // error callbacks have empty bodies.
        ShareModel shareModel = new ShareModel(mContext, 103)
                .setShareParams(shareParams)
                .setStatisticParams(statisticParams)
                //设置分享面板显示监听器
                .setDisplayListener(new ShareDialog<Object>() {
                    @Override
                    public void show(Object o) {
                        //弹窗打点
                        ActionNodeReport.reportShow("乐器分享弹窗", "弹出", extraMap);
                    }

                    @Override
                    public void dismiss() {
                    }
                })
                .setOnChannelClickListener(new ProgressListener() {
                    @Override
                    public void onProgress(int channel) {
                        CLog.d(TAG, "share result : onStart");
                        if (isFirst == 0) {
                            PlaySingFileUtils.markFirstShareDone();
                        }
                    }
                })
                //设置分享监听器
                .setShareListener(new ShareListener() {
                    @Override
                    public void onComplete() {
                        CLog.d(TAG, "share result : onComplete");
                        SnackbarUtils.showMessage(getActivity(), "分享成功！已成功解锁" + instrument.getName());
                        PlaySingFileUtils.saveInstrumentDownloaded(instrument.getId());
                        mMllInstrumentSelect.onInstrumentUnlocked(instrument);

                        // Calling the change listener directly runs the normal switch path, so the
                        // newly unlocked instrument starts loading or downloading right away.
                        mMllInstrumentSelect.getChangeListener().onInstrumentChanged(instrument);
                        //分享解锁完成打点
                        ActionNodeReport.reportShow(getPname(), "解锁完成", extraMap);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError() {
                    }
                });
        //执行分享
        mShareService.share(shareModel);
    }


    /**
     * The record button's enabled look is the selector's start animation; disableRecordBtn stops
     * it again.
     */
    private void enableRecordBtn() {
        mMllInstrumentSelect.startStartAnim();
    }

    private void disableRecordBtn() {
        mMllInstrumentSelect.stopStartAnim();
    }

    private void updateReadyTitle() {
        mSongName.setVisibility(View.VISIBLE);
        mSongName.setTextSize(16);
        mTimeLable.setVisibility(View.GONE);
    }

    /**
     * Removing mTimer from the CompositeSubscription also unsubscribes it, which stops the
     * recording timer before its own completion. The chord tips are stopped as well.
     */
    private void resetTimer() {
        if (mTimer != null) {
            mSubscriptions.remove(mTimer);
        }
        if (mCustomChordTipsViewGroup != null) {
            mCustomChordTipsViewGroup.stop();
        }
    }

    /**
     * Returns the screen to the layout used before recording. The chord row is enabled only when
     * the current instrument's download progress is 100; otherwise it keeps its previous state.
     */
    private void updateReadyUi() {
        enableRecordBtn();
        resetTimer();
        updateReadyTitle();
        mRecordScreenTips.setVisibility(View.GONE);
        if (mMllInstrumentSelect.getCurInstrumentConfig() != null && mMllInstrumentSelect.getCurInstrumentConfig().getDownloadProcess() == 100) {
            mLlChordContainer.setEnabled(true);
        }
        // Passing null makes setCurRhythm refresh mCurRhythm and show the settings label on the
        // rhythm button.
        setCurRhythm(null);
        // The rhythm button draws its ripple into the end-chord light layer.
        mChangeRhythm.setRippleContainer(mflEndChordLight);
        mReRecordBtn.setVisibility(View.VISIBLE);
        mPlaybackBtn.setVisibility(View.GONE);
        enableOperationBtns(mReRecordBtn);
        mChangeRhythm.setEnabled(true);
    }

    /**
     * Refreshes mCurRhythm from the current instrument's rhythm detail and sets the button text to
     * the argument, or to the settings label when the argument is empty. For a blank argument it
     * first returns early if no instrument, id or setting is available; a non-blank argument skips
     * those checks.
     */
    private void setCurRhythm(String rhythm) {
        if (ValidationUtils.isBlank(rhythm)) {
            if (mMllInstrumentSelect == null || mMllInstrumentSelect.getCurInstrumentConfig() == null
                || mMllInstrumentSelect.getCurInstrumentConfig().getId() == null
                || mPresenter.getSetting(mMllInstrumentSelect.getCurInstrumentConfig().getId()) == null
            ) {
                return;
            }
        }

        // mCurRhythm always takes the setting's detail, not the argument, so the stored rhythm and
        // the shown label can differ.
        mCurRhythm = mPresenter.getSetting(mMllInstrumentSelect.getCurInstrumentConfig().getId()).getCurRhythmConfig().getDetail();
        CLog.d(TAG, "mCurRhythm===" + rhythm);
        mChangeRhythm.setCurRhythm(TextUtils.isEmpty(rhythm) ? "乐器设置" : rhythm);
    }


    /**
     * Ends a take: serializes the recorder's operations, clears queued replays, sets status to
     * complete, releases keep-screen-on, pauses sound, removes the timer and tells the presenter,
     * then starts playback at once. The timer's completion and the finish tap both lead here.
     */
    private void completeRecord() {
        if (mPresenter == null) {
            return;
        }
        // This must run before startPlayBack, which replays this string.
        recordOperationStr = operatingRecord.completeRecord();
        clearAllOp();
        // The status changes before playback starts, so chord taps during playback only light the
        // tips view and are not recorded.
        mCurStatus = RECORD_STATUS_RECORD_COMPLETE;
        mPlaybackBtn.setVisibility(View.VISIBLE);
        mCslPlaySingContainer.setKeepScreenOn(false);
        mPresenter.pauseSoundPool();
        resetTimer();
        mPresenter.completeRecord();
        startPlayBack();
    }

    /**
     * 前往编曲完成页面
     */
    private void forwardToCompletePage() {
        // Before leaving, replaces the saved chord info's change times with the config events'
        // timestamps in seconds, e.g. 2500 ms becomes 2.5. It then passes the recorded operations,
        // a freshly generated config, the arguments and the saved chord info to the presenter.
        if (mPresenter == null) {
            return;
        }
        // mWorkOpParseBeans is set only once startPlayWorkOp has run; if it is still null, the
        // saved change times are left as they are.
        if (mWorkOpParseBeans != null) {
            mPlaySingLyricWrapper.getSavedChordInfo().changeTimeVec.clear();
            for (int i = 0; i < mWorkOpParseBeans.size(); i++) {
                OperationBean operationBean = mWorkOpParseBeans.get(i);
                mPlaySingLyricWrapper.getSavedChordInfo().changeTimeVec.add(operationBean.getTimestamp() / 1000.0F);
            }
        }

        // generatePlaySingConfig asks the recorder for its completed events again to fill the
        // config.
        mPresenter.forwardToCompletePage(getActivity(), recordOperationStr, generatePlaySingConfig(), getArguments(), mPlaySingLyricWrapper.getSavedChordInfo(), mRecordOriginSource);
    }


    /**
     * Replays the finished take. It resets the rhythm label and the lyric position, starts the
     * accompaniment, restarts the chord tips, hides the recording labels, queues the user and
     * config operations, then switches the widgets to playback mode. It runs after completion and
     * from the playback button.
     */
    private void startPlayBack() {
        //重置节奏
        mChangeRhythm.setCurRhythm(mCurRhythm);
        //重置歌词
        mPlaySingLyricWrapper.resetPosition();
        //启动伴奏
        mPresenter.playAccompany();
        //启动和弦提示
        initChordTipsAnim();
        startChordTipsAnim();
        // Hides the time label and the recording tip; no timer is started here.
        startPlaybackTimer();
        startPlayUserOp();
        startPlayWorkOp();
        // Puts the gesture area, chord row and rhythm button in playback mode; doStartSing and
        // rerecord set it back to false.
        this.setChordPlayBack(true);

    }


    private void setChordPlayBack(boolean b) {
        mSflGuitarBeat.setPlayBack(b);
        mLlChordContainer.setPlayBack(b);
        mChangeRhythm.setPlayBack(b);
    }

    private void updateRecordingTitle() {
        mSongName.setVisibility(View.VISIBLE);
        mTimeLable.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to the recording layout. The rhythm button is disabled so the settings cannot
     * change during a take, and mCurRhythm is refreshed from the current instrument's setting,
     * which needs a current instrument to exist.
     */
    private void updateRecordingUi() {
        updateRecordingTitle();
        mRecordScreenTips.setVisibility(View.VISIBLE);
        disableRecordBtn();
        setCurRhythm(mCurRhythm);
        mReRecordBtn.setVisibility(View.VISIBLE);
        enableOperationBtns(mReRecordBtn);
        mCurRhythm = mPresenter.getSetting(mMllInstrumentSelect.getCurInstrumentConfig().getId()).getCurRhythmConfig().getDetail();
        mChangeRhythm.setCurRhythm(mCurRhythm);
        mChangeRhythm.setEnabled(false);
    }


    /**
     * Full alpha and enabled. disableOperationBtns uses alpha 0.2 so the control looks dimmed
     * while it ignores taps.
     */
    private void enableOperationBtns(View view) {
        view.setAlpha(1.0f);
        view.setEnabled(true);
    }

    private void disableOperationBtns(View view) {
        view.setAlpha(0.2f);
        view.setEnabled(false);
    }

    /**
     * Opens the instrument settings dialog unless a take is running. When the dialog reports a
     * change, a loading dialog is shown while the sounds reload on the io scheduler; on
     * completion, back on the main thread, the loading dialog closes and the rhythm label is
     * refreshed.
     */
    private void showToolsSetting(InstrumentConfig2 instrumentBean) {
        if (isRecording()) {
            return;
        }

        AddTrackPinaoMusicToolsSettingDialogFragment musicToolsSettingDialogFragment =
            new AddTrackPinaoMusicToolsSettingDialogFragment();
        Bundle mBundle = BundleUtil.create("data", instrumentBean);
        musicToolsSettingDialogFragment.setArguments(mBundle);
        musicToolsSettingDialogFragment.setPlaySingRecordActivityPresenter(mPresenter, null);
        musicToolsSettingDialogFragment.setListener(new AddTrackPinaoMusicToolsSettingDialogFragment.ConfigChangeListener() {
            @Override
            public void notifyConfigChanged() {
                CLog.d(TAG, "setFingerSuccess()....");
                showLoading();
                // Added to mResourceLoadSubscription so onDestroy or the next instrument switch
                // can cancel it.
                mResourceLoadSubscription.add(
                    mPresenter.reloadSoundResourceObservable(mMllInstrumentSelect.getCurInstrumentConfig().getId(), true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorToastSubscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                                hideLoading();
                                setCurRhythm(mPresenter.getSetting(mMllInstrumentSelect.getCurInstrumentConfig().getId()).getCurRhythmConfig().getDetail());
                                CLog.d(TAG, "mPresenter.getSetting(mMllInstrumentSelect.getCurInstrumentConfig().getId()).getCurRhythmConfig().getDetail() = " + mPresenter.getSetting(mMllInstrumentSelect.getCurInstrumentConfig().getId()).getCurRhythmConfig().getDetail());
                            }
                        })
                );


            }
        });
        // Auditioning in the dialog pauses this screen's sound pool first, so the two do not play
        // together.
        musicToolsSettingDialogFragment.setAuditionMusicCallBack(() -> {
            if (mPresenter != null) {
                mPresenter.pauseSoundPool();
            }
        });
        // getFragmentManager returns null when the fragment is not attached, and then the dialog
        // is not shown.
        if (getFragmentManager() != null) {
            musicToolsSettingDialogFragment.show(getFragmentManager(), "musicToolsSettingDialogFragment");
        }
    }

    /**
     * 获取鼓点信息
     */
    private String[] getDrumBeats() {
        // Builds the auto-drum events from the song and the current instrument's setting. The
        // target speed is the song speed plus the adjust speed (e.g. 90 with +10 gives 100). The
        // chord string is shifted by the pitch change and the speed change. initChordTipsAnim
        // passes element 1 of the result to the presenter as time stretch info.
        InstrumentConfig2 instrumentConfig = mMllInstrumentSelect.getCurInstrumentConfig();
        PlaySingSetting setting = mPresenter.getSetting(instrumentConfig.getId());
        setting.getCurRhythmConfig();
        int offsetSpeed = mSong.getSpeed() + setting.getAdjustSpeed();
        int beatNumerator = PlaySingFileUtils.getBeatNumerator(mSong);
        int beatDenominator = PlaySingFileUtils.getBeatDenominator(mSong);
        // The song duration is in seconds and is converted to ms, matching the presenter's audio
        // duration, which startTimer also uses as ms.
        int songDuration = mSong.getDuration() * 1000;
        int oraAudioDuration = (int) (mPresenter.getAudioDuration());
        int oraSpeed = mSong.getSpeed();
        //偏移过后的和弦
        String songChordInfo = PlaySingSetting.chordsShift(mSong.getChord(), setting.getAdjustPitch(), oraSpeed, offsetSpeed);
        String[] drumBeat = AutoDrumTimeEventGenerator.generateAutoDrumTimeEvent(
            offsetSpeed,
            beatNumerator,
            beatDenominator,
            songDuration,
            oraAudioDuration,
            1,
            songChordInfo,
            mConfigModel.getPlayInfo().getEvents(),
            "",
            "",
            mConfigModel.getPlayInfo().getPlaySingConfig().getRhythmType(),
            mSong.getIsSupportAuto() == PlaySingSongInfo.SUPPORT_AUTO_PLAY_SING
        );
        CLog.d(TAG, "songChordInfo:" + songChordInfo);
        CLog.d(TAG, "songChordOrin:" + mSong.getChord());
        CLog.d(TAG, "drumBeat:" + Arrays.toString(drumBeat));
        return drumBeat;
    }

    /**
     * Ratio of the target speed to the song speed, e.g. 100 with an adjust of -20 gives 80 / 100 =
     * 0.8. It is 1 when there is no presenter. The division is done in float, so a song speed of 0
     * gives an infinite or NaN result rather than an exception.
     */
    private float getSpeedCoefficient() {
        if (mPresenter == null) {
            return 1;
        }
        InstrumentConfig2 instrumentConfig = mMllInstrumentSelect.getCurInstrumentConfig();
        PlaySingSetting setting = mPresenter.getSetting(instrumentConfig.getId());
        int oraSpeed = mSong.getSpeed();
        int goalSpeed = oraSpeed + setting.getAdjustSpeed();
        return (float) (goalSpeed) / oraSpeed;
    }

    /**
     * 初始化歌词
     */
    private void initLrc() {
        // Sets up the lyric view and loads the song's lyric; it returns early while the wrapper
        // does not exist yet. The end chord is set only when a song is present, but loading the
        // lyric reads mSong as well, so the song must be set first. The end listener moves the
        // rhythm button to its end state.
        if (mPlaySingLyricWrapper == null) {
            return;
        }
        mPlaySingLyricWrapper.setMode(0);
        if (mSong != null) {
            mPlaySingLyricWrapper.setEndingChord(mSong.getEndChord());
        }
        if (isStandardMode(6)) {
            mNewClawPlaySingLrcView.setMaxLines(3);
            mNewClawPlaySingLrcView.setLineSpace(ResourceUtils.getDimensionPixelSize(R.dimen.play_sing_lrc_line_distance));
        } else {
            mNewClawPlaySingLrcView.setMaxLines(3);
            mNewClawPlaySingLrcView.setLineSpace(UiUtils.dpToPx(40));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mNewClawPlaySingLrcView.getLayoutParams();
        }
        mPlaySingLyricWrapper.loadLyric(mSong.getLyric(), success -> {
            if (success) {
                mPlaySingLyricWrapper.currentSpan();
            }
        });
        mPlaySingLyricWrapper.setLyricListener(new PlaySingLyricWrapper.LyricListener() {
            @Override
            public void onLyricStart() {
            }

            @Override
            public void onLyricEnd() {
                //结尾提示
                if (isStandardMode(6)) {
                    // Leaving the normal state makes the rhythm button's next click play and
                    // record the end chord instead of opening the settings.
                    mChangeRhythm.setStateEnd(ResourceUtils.getString(R.string.play_sing_end_skill));
                }
            }
        });
    }

    /**
     * 更新和弦信息
     */
    private void updateSettingData(String instrumentId) {
        // Lays out chord buttons from the instrument's chord list and gives the resulting chord
        // map and the key scales to the lyric wrapper. It passes the buttons' tip info to the
        // chord tips view in piano mode with the config's rhythm type, which needs mConfigModel,
        // then reloads the lyric. An empty id does nothing.
        if (TextUtils.isEmpty(instrumentId)) {
            return;
        }
        List<KeyScale> allchordList = mPresenter.getSetting(instrumentId).getChordList();
        Map<String, ChordInfo> chordInfoMap = mLlChordContainer.layoutChords(allchordList, mFlChordLight);
        mPlaySingLyricWrapper.setChordMap(chordInfoMap);
        mPlaySingLyricWrapper.setKeyScales(mPresenter.getSetting(instrumentId).getAllchordList());
        if (mCustomChordTipsViewGroup != null) {
            mCustomChordTipsViewGroup.setButtonInfos(mLlChordContainer.getChordTipsButtonInfos(), CustomChordTipsViewGroup.MODE_PIANO, mConfigModel.getPlayInfo().getPlaySingConfig().getRhythmType());
        }
        initLrc();
    }

    private void giveUpRecord() {
    }


    /**
     * Shows the styled song name; nothing happens until both the song and the view exist.
     */
    private void updateSongUI() {
        if (mSong == null) {
            return;
        }
        if (mSong != null && mSongName != null) {
            mSongName.setText(PlaySingFileUtils.parseStyledText(mSong.getName()));
        }
    }

    /**
     * Runs when the countdown subscribes. It shows the counter, turns the tapped instrument into
     * the finish control and disables the gesture area, chord row, rhythm button and selector, so
     * nothing is played or recorded before the take begins.
     */
    private void startCountDownUI() {
        setCurRhythm(mCurRhythm);
        mCountDown.setVisibility(View.VISIBLE);
        disableRecordBtn();
        mMllInstrumentSelect.showClickToFinish(mCurrentRecordInstrumentPosition);
        mSflGuitarBeat.setEnabled(false);
        mLlChordContainer.setEnabled(false);
        mChangeRhythm.setEnabled(false);
        mMllInstrumentSelect.setEnabled(false);
    }

    /**
     * Hides the counter and re-enables input through setInstrumentLoadState(true), which also sets
     * the status to ready; startRecord then moves it on to recording. rerecord calls it too, to
     * undo a countdown.
     */
    public void stopCountDownUI() {
        mCountDown.setVisibility(View.GONE);
        enableRecordBtn();
        setInstrumentLoadState(true);
        enableOperationBtns(mReRecordBtn);
    }

    /**
     * To check the permission is granted or disabled for [RECORD_AUDIO]
     * If granted, tell presenter to preload resource such as audio data..
     */
    private void checkPermissions() {
        // Requests audio and storage permissions. With audio granted, the record button is enabled
        // only if both storage permissions are granted too, and the presenter preloads either the
        // original vocal (TA flow) or all tracks. When audio is denied, its dialog takes priority
        // over the storage one; both dialogs finish the activity from either button, one after
        // opening the system settings.
        final String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        PermissionUtils.requestPermissions(mContext, permissions, 7, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                if (perms.contains(Manifest.permission.RECORD_AUDIO)) {
                    if (perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        enableRecordBtn();
                    }
                    if (mPresenter != null) {
                        //获取权限成功，进行预加载资源操作
                        if (isPlaySingForTA) {
                            mPresenter.loadOriVocalAAC(mParamsWrapper);
                        } else {
                            mPresenter.loadAllTrackAudio(mParamsWrapper);
                        }
                    }
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                if (perms.contains(Manifest.permission.RECORD_AUDIO)) {
                    disableRecordBtn();
                    DialogHelper.showConfirmDialog(mContext, ResourceUtils.getString(R.string.play_permission_record_tips),
                        "", ResourceUtils.getString(R.string.play_permission_setting),
                        ResourceUtils.getString(R.string.play_permission_know), false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DeviceUtils.openPermissionSettingActivity();
                                mContext.finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mContext.finish();

                            }
                        });
                } else if (perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    disableRecordBtn();
                    DialogHelper.showConfirmDialog(mContext, ResourceUtils.getString(R.string.play_permission_storage_tips),
                        "", ResourceUtils.getString(R.string.play_permission_setting),
                        ResourceUtils.getString(R.string.play_permission_know), false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DeviceUtils.openPermissionSettingActivity();
                                mContext.finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mContext.finish();
                            }
                        });
                }
            }
        });
    }

    private void startChordTipsAnim() {
        mCustomChordTipsViewGroup.start();
    }

    /**
     * Sets the tips' loop duration and event list, and passes drum beat element 1 to the presenter
     * as time stretch info. It does nothing while mConfigModel is unset; getDrumBeats also needs a
     * current instrument and a song.
     */
    private void initChordTipsAnim() {
        if (mConfigModel != null) {
            mCustomChordTipsViewGroup.setScreenDuration(PlaySingFileUtils.calcLoopDuration(mSong));
            String[] drumBeat = getDrumBeats();
            mCustomChordTipsViewGroup.setChordTipsInfo(mConfigModel.getPlayInfo().getEvents());
            if (mPresenter != null) {
                mPresenter.setTimeStetchInfo(drumBeat[1]);
            }
        }
    }

    /**
     * Passing true enables all inputs, restarts the start animation, sets the gesture mode from
     * the instrument's special count, plays the selector's flip animation and sets status to
     * ready. Passing false disables inputs and the rerecord button and sets status back to
     * loading.
     */
    public void setInstrumentLoadState(boolean isLoading) {
        mSflGuitarBeat.setEnabled(isLoading);
        mLlChordContainer.setEnabled(isLoading);
        mChangeRhythm.setEnabled(isLoading);
        mMllInstrumentSelect.setEnabled(isLoading);
        if (isLoading) {
            enableRecordBtn();
            enableOperationBtns(mReRecordBtn);
            InstrumentConfig2 instrumentConfig = mMllInstrumentSelect.getCurInstrumentConfig();
            if (instrumentConfig != null) {
                mSflGuitarBeat.setGestureMode(instrumentConfig.specialCount);
            }
            mMllInstrumentSelect.postFlipAnim();
        } else {
            disableRecordBtn();
            disableOperationBtns(mReRecordBtn);
        }
        // After startup this is the only place the status returns to loading, e.g. when switching
        // to a locked or not yet downloaded instrument.
        mCurStatus = isLoading ? RECORD_STATUS_READY : RECORD_STATUS_LOADING;
    }

    /**
     * Starts the recording timer, which completes the recording when the audio ends
     */
    private void startTimer() {
        // Ticks every 50 ms for the presenter's audio duration and shows elapsed and total seconds
        // each tick. Tick n, counted from 0, stands for 50 * (n + 1) ms; tick 39 is 2000 ms, so
        // tick 40 at 2050 ms is the first past mMinRecordLength to re-enable the finish control.
        // When the duration elapses the stream completes, which completes the record and shows the
        // selector's completed state.
        mSubscriptions.remove(mTimer);
        // take by time bounds the stream to the audio length, and onBackpressureDrop skips ticks
        // the main thread cannot keep up with.
        mTimer = Observable.interval(INTERVAL, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .take((long) mPresenter.getAudioDuration(), TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ErrorToastSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                    super.onNext(aLong);
                    long elapsedMills = INTERVAL * (aLong + 1);
                    if (mPlaySingLyricWrapper != null) {
                        // timeMills holds the audio length in whole seconds, e.g. 183500 ms gives
                        // 183, to match the elapsed seconds shown in the label.
                        int timeMills = (int) (mPresenter.getAudioDuration() / 1000f);
                        mTimeLable.setVisibility(View.VISIBLE);
                        mTimeLable.setText(StringUtils.formatProgress((int) elapsedMills / 1000, timeMills));
                    }
                    if (elapsedMills > mMinRecordLength) {
                        enableRecordBtn();
                    }
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    completeRecord();
                    mMllInstrumentSelect.showCompleted();
                }
            });
        // Registered so that resetTimer can remove it and rerecord's clear can cancel it.
        mSubscriptions.add(mTimer);
    }

    private void startPlaybackTimer() {
        mTimeLable.setVisibility(View.GONE);
        mRecordScreenTips.setVisibility(View.GONE);
    }

    /**
     * The status is set to recording before doStartSing, so chord and gesture taps from now on are
     * added to the recorder.
     */
    private void startRecord() {
        mCurStatus = RECORD_STATUS_RECORDING;
        CLog.d(TAG, "startSing()....enter 5");
        CLog.d(TAG, "startSing()....leave");
        doStartSing();
    }

    /**
     * Starts a take. Without a current instrument config it shows a failure message and returns,
     * with the status already set to recording. Otherwise it resets the lyric, keeps the screen
     * on, starts presenter recording, switches the UI, starts the operation recorder and the
     * timer, then replays only the config's events so the lyric follows, with playback mode off.
     */
    private void doStartSing() {
        CLog.d(TAG, "doStartSing()....enter");
        if (ValidationUtils.isNotNull(mLoginService) && mLoginService.isUserValid()) {
            mLoginService.openLoginPage(mContext);
        }
        //未载入乐器配置，提示
        if (mMllInstrumentSelect.getCurInstrumentConfig() == null) {
            SnackbarUtils.showFailure("乐器资源未初始化完成，请稍后再试");
            CLog.d(TAG, "startSing()....enter 2");
            return;
        }
        CLog.d(TAG, "startSing()....enter 3");

        //重置歌词
        mPlaySingLyricWrapper.resetPosition();

        mCslPlaySingContainer.setKeepScreenOn(true);
        mPresenter.pauseSoundPool();
        mPresenter.startRecord();

        CLog.d(TAG, "doStartSing()....1");
        updateRecordingUi();

        CLog.d(TAG, "doStartSing()....2");
        // The starting rhythm is captured now; generatePlaySingConfig writes it as the rhythm
        // name.
        mStartRhythm = mCurRhythm;

        CLog.d(TAG, "doStartSing()....3");
        // Starts the recorder; the timestamps of operations added from here on become the replay
        // delays.
        operatingRecord.startRecord("");

        CLog.d(TAG, "doStartSing()....4");
        startTimer();
        // Clearing after the timer starts and before the config events are queued leaves only this
        // take's events pending.
        clearAllOp();

        startPlayWorkOp();

        startChordTipsAnim();
        setChordPlayBack(false);
    }

    /**
     * Pulses a button to 1.3 times its size and back over 200 ms as tap feedback.
     */
    private void startScaleAnim(final View button) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(button, "scaleX", 1.0f, 1.3f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(button, "scaleY", 1.0f, 1.3f, 1.0f);
        final AnimatorSet scaleAnimSet = new AnimatorSet();
        scaleAnimSet.setDuration(200);
        scaleAnimSet.playTogether(scaleXAnimator, scaleYAnimator);
        scaleAnimSet.start();
    }

    /**
     * Discards the current take. It hides the countdown, clears every subscription, sets status to
     * ready, resets the selector's start state, pauses sound, tells the presenter to give up,
     * resets the recorder and the replay queue, and restores the ready layout. onPause and onStop
     * call it while recording.
     */
    private void rerecord() {
        stopCountDownUI();
        // Clearing also cancels a countdown still running, so it cannot call startRecord
        // afterwards, and it stops the recording timer.
        mSubscriptions.clear();
        setChordPlayBack(false);
        mCurStatus = RECORD_STATUS_READY;
        mMllInstrumentSelect.resetStartState();
        mCslPlaySingContainer.setKeepScreenOn(false);
        mPresenter.pauseSoundPool();
        mPresenter.giveUpRecord();
        operatingRecord.resetRecord();
        clearAllOp();
        updateReadyUi();

        mPlaySingLyricWrapper.resetPosition();

        if (playBackHandler != null) {
            playBackHandler.removeMessages(666);
        }
    }

    /**
     * 生成本次录制的编曲配置
     */
    public ConfigModel.PlayInfo generatePlaySingConfig() {
        // Builds the config for this take from the recorder's serialized events, the current
        // instrument and its setting, and the logged-in user, so it needs a current instrument and
        // a login result. The speed offset is the adjust speed divided by 5 with integer
        // truncation, e.g. +10 gives 2 and -7 gives -1.
        ConfigModel.PlayInfo playInfo = new ConfigModel.PlayInfo();
        playInfo.setEvents(operatingRecord.completeRecord());
        InstrumentConfig2 instrument = mMllInstrumentSelect.getCurInstrumentConfig();
        PlaySingSetting setting = mPresenter.getSetting(instrument.getId());
        PlaySingConfig cfg = new PlaySingConfig();
        // The special count is copied only when the instrument has special rhythms; otherwise it
        // is 0.
        if (instrument.getRhythmSpecialList().size() > 0) {
            cfg.setSpecialCount(instrument.specialCount);
        } else {
            cfg.setSpecialCount(0);
        }
        // The create id is the project id with elapsedRealtime appended and no separator, e.g.
        // abc_123 and 4567 give abc_1234567.
        cfg.setCreateId(mPlaySingProjectId + SystemClock.elapsedRealtime());
        cfg.setRhythmId(String.valueOf(setting.getCurRhythmConfig().getRhythmId()));
        //节奏名
        cfg.setRhythmName(mStartRhythm);
        //节奏类型
        cfg.setRhythmType(setting.getCurRhythmConfig().getType());
        //乐器ID
        cfg.setInstrumentId(instrument.getId());
        cfg.setInstrumentName(instrument.getName());
        //乐器音量
        cfg.setMusicGain(mPresenter.getInstrumentVolume());
        //原唱音量
        cfg.setVoiceGain(1.0);
        //调音
        cfg.setPitchLevel(setting.getAdjustPitch());
        //调速
        cfg.setSpeedOffset(setting.getAdjustSpeed() == 0 ? 0 : setting.getAdjustSpeed() / 5);
        cfg.setLevel(2);
        //编唱类型
        cfg.setPlayType(0);
        // The speed is the melody info's key offset plus the adjust speed.
        cfg.setSpeed(mPresenter.getMelpInfo().getKeyOffset() + setting.getAdjustSpeed());
        playInfo.setPlaySingConfig(cfg);
        playInfo.setUser(mLoginService.getLoginResult().getUser());
        return playInfo;
    }

    /**
     * The page name for statistics depends on the flow (TA or creation) and on whether a take is
     * running, which gives four names.
     */
    public String getPname() {
        return isPlaySingForTA
                ? isRecording() ? "弹唱_弹琴录制页" : "弹唱_弹琴准备页"
                : isRecording() ? "创作流程_弹琴录制页" : "创作流程_弹琴准备页";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is stored here because dialogs, permission requests and finish calls in
        // later callbacks all use it.
        mContext = getActivity();
    }

    /**
     * Binds the views and wires their input; initView calls it. Gesture events play the left or
     * right special sound and are recorded, and other event names are ignored. Chord taps after
     * completion only light the tips view. During recording they are recorded, and in the TA flow
     * they are also stored with their elapsed time and color index. The chord sound then plays if
     * an instrument and presenter exist.
     */
    public void findView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mCslPlaySingContainer = (ConstraintLayout) rootView.findViewById(R.id.csl_play_sing_container);
        rootView.findViewById(R.id.close_btn).setOnClickListener(this);
        mSongName = (TextView) rootView.findViewById(R.id.song_name);
        mRecordScreenTips = (TextView) rootView.findViewById(R.id.title_record_tips);
        mRecordScreenTips.setVisibility(View.GONE);
        mRecordScreenTips.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_red_radius_2, 0, 0, 0);
        mRecordScreenTips.setCompoundDrawablePadding((int) UiUtils.dpToPxFloat(4));
        mRecordScreenTips.setText(R.string.playsing_recording_screen);
        mTimeLable = (TextView) rootView.findViewById(R.id.time_lable);
        mLyricArea = rootView.findViewById(R.id.lrcview_ly);

        //歌词区域
        mNewClawPlaySingLrcView = (NewClawPlaysingLrcView) rootView.findViewById(R.id.new_lrc_view);
        mPlaySingLyricWrapper = new ChordLrcPresenter(mNewClawPlaySingLrcView, true, false);
        mCustomChordTipsViewGroup = (CustomChordTipsViewGroup) rootView.findViewById(R.id.play_chord_tips_view_group);
        mSflGuitarBeat = (HitSlideFrameLayout) rootView.findViewById(R.id.sfl_guitar_beat);
        mSflGuitarBeat.setTriggerEventListener((view, eventName, config) -> {
            if ("specialHit".equals(eventName) || "specialLeftRight".equals(eventName)) {
                mPresenter.playSpecial("left");
            } else if ("specialRightLeft".equals(eventName)) {
                mPresenter.playSpecial("right");
            } else {
                // Returning here keeps unknown event names out of the recording.
                return;
            }
            if (operatingRecord != null) {
                operatingRecord.addOperation(eventName);
            }
        });
        mChangeRhythm = (ChangeRhythmFrameLayout) rootView.findViewById(R.id.fl_change_rhythm);
        mChangeRhythm.setCurRhythm("乐器设置");
        mChangeRhythm.setOnClickListener(this);
        //乐器选择
        mMllInstrumentSelect = (MusicalInstrumentLayout2) rootView.findViewById(R.id.musical);
        mMllInstrumentSelect.setAutoStart(true);
        mInstrumentShadowTv = (TextView) rootView.findViewById(R.id.instrument_shadow);
        mInstrumentShadowTv.setAlpha(0f);
        mInstrumentUnlockTip = (ImageView) rootView.findViewById(R.id.tmg_instrument_unlock_tip);
        mCountDown = (TextView) rootView.findViewById(R.id.count_down);
        mReRecordBtn = (TextView) rootView.findViewById(R.id.playsing_rerecord);
        mReRecordBtn.setOnClickListener(this);
        mPlaybackBtn = (TextView) rootView.findViewById(R.id.playsing_playback);
        mPlaybackBtn.setOnClickListener(this);
        mFlChordLight = rootView.findViewById(R.id.fl_chord_light);
        mflEndChordLight = rootView.findViewById(R.id.fl_end_chord_light);
        mLavEndEffect = (LottieAnimationView) rootView.findViewById(R.id.lav_end_effect);
        mSflGuitarBeat = (HitSlideFrameLayout) rootView.findViewById(R.id.sfl_guitar_beat);
        mLlChordContainer = (ChordContainerLinearLayout) rootView.findViewById(R.id.ll_chord_container);
        // The chord row stays disabled until updateReadyUi or setInstrumentLoadState sees a loaded
        // instrument.
        mLlChordContainer.setEnabled(false);
        mLlChordContainer.setChordOnClickListener((button, chord) -> {
            if (isRecordComplete()) {
                mCustomChordTipsViewGroup.clickChord(chord.getNoteText());
                return;
            }

            if (isRecording()) {
                if (operatingRecord != null) {
                    operatingRecord.addOperation(chord.getNoteText());
                }
                if (isPlaySingForTA) {
                    SingleChordInfo chordInfo = new SingleChordInfo();
                    // The recorder's elapsed time, cast to int, becomes the chord's time in the
                    // saved chord info.
                    chordInfo.time = (int) operatingRecord.getElapsedTime();
                    chordInfo.chordName = chord.getNoteText();
                    chordInfo.chordButtonColorIdx = chord.getIndex();
                    mPlaySingLyricWrapper.getSavedChordInfo().userChordInfo.add(chordInfo);
                }
            }

            if (mMllInstrumentSelect.getCurInstrumentConfig() == null || mPresenter == null) {
                return;
            }

            mCustomChordTipsViewGroup.clickChord(chord.getNoteText());
            mPresenter.playChord(chord.getNoteText(), mMllInstrumentSelect.getCurInstrumentConfig().getId());
        });


        initAnim();
        initLottieAnim();

    }

    /**
     * Leaving the screen during a take discards it. After completion, playback is stopped instead:
     * the rhythm label, lyric, sound, queued replays and tips are all reset, but the take itself
     * is kept.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isRecording()) {
            rerecord();
        }
        if (isRecordComplete()) {
            if (mPresenter != null) {
                setCurRhythm(null);
                mPlaySingLyricWrapper.resetPosition();
                mPresenter.pauseSoundPool();
                clearAllOp();
                mCustomChordTipsViewGroup.stop();
            }
        }
    }

    public void playEndSpecial() {
        mLavEndEffect.setProgress(0f);
        mLavEndEffect.playAnimation();
    }

    /**
     * The same discard rule as onPause is applied again when the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isRecording()) {
            rerecord();
        }
    }

    /**
     * Loads the end effect from the lottie/end_click assets and renders it with hardware
     * rendering, cropped to fill its view.
     */
    void initLottieAnim() {
        mLavEndEffect.setVisibility(View.VISIBLE);
        mLavEndEffect.setImageAssetsFolder("lottie/end_click");
        mLavEndEffect.setAnimation("lottie/end_click/data.json");
        mLavEndEffect.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        mLavEndEffect.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Cancels pending sound reloads, deactivates the current lyric span's widget, clears the
     * chords, drops queued user replays and closes the media dialog before the base teardown.
     */
    @Override
    public void onDestroy() {
        hideLoading();
        if (mResourceLoadSubscription != null) {
            mResourceLoadSubscription.clear();
        }
        if (mPlaySingLyricWrapper != null && mPlaySingLyricWrapper.currentSpan() != null) {
            mPlaySingLyricWrapper.currentSpan().widget.setActive(false);
        }
        if (mPlaySingLyricWrapper != null) {
            mPlaySingLyricWrapper.clearChords();
        }

        if (playBackHandler != null) {
            playBackHandler.removeMessages(666);
        }

        if (mLoadMediaDialog != null) {
            mLoadMediaDialog.dismiss();
        }

        super.onDestroy();
    }

    private ImageView mInstrumentUnlockTip;

    /**
     * The order of steps matters. Injection fills the route fields before anything reads them, and
     * the handler exists before any replay is queued. With no network a dialog that cannot be
     * cancelled closes the page and setup stops. Otherwise the arguments are read, the presenter
     * is created, loading starts, permissions are requested and a page view is reported.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ARouter.getInstance().inject(this);
        playBackHandler = new PlayBackHandler();

        if (NetworkUtils.isNetworkUnavailable()) {
            Dialog dialog = DialogHelper.showDialog(mContext, getString(R.string.play_sing_get_instrument_error), "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    killMyself();
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return;
        }
        // The screen starts in the ready layout, but with inputs disabled and status loading until
        // an instrument finishes loading.
        updateReadyUi();
        setInstrumentLoadState(false);

        if (getArguments() != null) {
            // Tag 1 is the TA flow, 2 is the TA flow entered from the work page, and any other
            // value is the creation flow, which sets mode 104.
            int extra = getArguments().getInt("extra_add_track_for_ta_tag");
            mRecord = (Record) getArguments().getSerializable("extra_playsing_add_track_record_string");
            mFromLocalData = getArguments().getBoolean("extra_playsing_add_track_from_native_bool");
            mOriFromLocalData = getArguments().getBoolean("extra_playsing_add_track_from_ori_source");
            fromDraft = getArguments().getBoolean("extra_from_draft_bool");
            mSongId = getArguments().getString("songid");
            mUsePlaySingConfigUrl = getArguments().getString("extra_playsing_config_url");
            mWorkUrl = getArguments().getString("extra_playsing_add_track_work_url_string");
            mWorkCoverUrl = getArguments().getString("extra_playsing_add_track_work_cover_url_string");
            // When the local-data flag is set, mRecord must be present, since its project id is
            // read here.
            if (mFromLocalData) {
                mPlaySingProjectId = mRecord.getProjectId();
            } else {
                mPlaySingProjectId = mSongId + "_" + System.currentTimeMillis();
            }
            if (extra == 1) {
                isPlaySingForTA = true;
            } else if (extra == 2) {
                // 从作品页面过来
                isPlaySingForTA = true;
                isFromCompletePage = true;
            } else {
                mPlaySingMode = 104;
            }
        }

        // The presenter is built only after the flags are read, because the mode and the TA flag
        // go into its constructor.
        mPresenter = new AddPianoTrackStandardPresenter(this, mPlaySingMode, isPlaySingForTA);
        mPresenter.setPlaySingProjectId(mPlaySingProjectId);
        mPresenter.setWorkInfo(mWorkInfo);
        // The load parameters reuse RecordState2's setters: finished holds the local-data flag,
        // saved the ori flag, uploading the draft flag, source path the song id, target path the
        // config URL, cover URL the work URL, thumb URL the caf URL and remark the cover URL.
        mParamsWrapper = new RecordState2();
        mParamsWrapper.setFinished(mFromLocalData);
        mParamsWrapper.setSaved(mOriFromLocalData);
        mParamsWrapper.setUploading(fromDraft);
        mParamsWrapper.setRecord(mRecord);
        mParamsWrapper.setSourcePath(mSongId);
        mParamsWrapper.setTargetPath(mUsePlaySingConfigUrl);

        mParamsWrapper.setCoverUrl(mWorkUrl);
        mParamsWrapper.setThumbUrl(mCafUrl);
        mParamsWrapper.setRemark(mWorkCoverUrl);


        mPresenter.loadData(mParamsWrapper);
        // Permissions are requested after loadData is called; track audio preloading itself waits
        // for the audio grant.
        checkPermissions();
        mPresenter.checkStorage();

        ActionNodeReport.reportShow(getPname(), new HashMap<String, Object>() {
            {
                put("procid", mPlaySingProjectId);
                put("songid", mSongId);
                put("clksrc", mRecordOriginSource);
            }
        });
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_piano_standard_fragment, container, false);
        findView(view, savedInstanceState);
        return view;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    public Activity getPageActivity() {
        return mContext;
    }

    /**
     * Needs a config that has play info; the play config object is read from it straight away.
     */
    @Override
    public void setConfigModel(ConfigModel configModel) {
        this.mConfigModel = configModel;
        mUsePlaySingConfigObj = configModel.getPlayInfo().getPlaySingConfig();
    }

    @Override
    public void setSong(PlaySingSongInfo song) {
        this.mSong = song;
        updateSongUI();
    }

    /**
     * Called when key scale info is ready. It finds the last instrument whose name equals the
     * fixed name string, or position 0 if none does, and lays out that instrument's chords. It
     * then fills the selector, installs the callbacks once and selects the instrument to show. In
     * the TA flow, when not entered from the work page and a match exists, the matched instrument
     * is chosen; otherwise the saved current instrument id is used.
     */
    @Override
    public void dispatchMelpInfo(KeyScaleConfig keyScaleConfig) {
        hideLoading();
        String instrumentId = PlaySingFileUtils.getCurrentInstrumentId();
        List<InstrumentConfig2> recordedInstruments = InstrumentManager.getInstance().getInstruments();
        int pianoInstumentPosition = 0;
        String pianoIntrumentId = "";
        for (int i = 0; i < recordedInstruments.size(); i++) {
            if (TextUtils.equals("钢琴", recordedInstruments.get(i).getName())) {
                pianoIntrumentId = recordedInstruments.get(i).getId();
                pianoInstumentPosition = i;
            }
        }
        // The chord layout uses the matched instrument even if another one ends up selected; an
        // empty instrument list makes get(0) throw.
        updateSettingData(recordedInstruments.get(pianoInstumentPosition).getId());

        mMllInstrumentSelect.setInstrumentData(recordedInstruments, mSong);
        // Callbacks are installed only on the first call, so later calls keep the first listeners.
        if (mMllInstrumentSelect.getRecordStateCallBack() == null) {
            mMllInstrumentSelect.setCallbacks(instrumentBean -> {
                if (mPresenter == null) {
                    return;
                }

                //隐藏未解锁提示
                mInstrumentUnlockTip.setVisibility(View.GONE);

                // The choice is saved as the current instrument except in the TA flow entered
                // directly, where the user's pick is not kept.
                if (isFromCompletePage || !isPlaySingForTA) {
                    PlaySingFileUtils.saveCurrentInstrumentId(instrumentBean.getId());
                }

                CLog.d(TAG, "乐器切换， instrumentBean:" + instrumentBean.getName());
                if (mInstrumentShadowAnim != null) {
                    mInstrumentShadowAnim.end();
                    mInstrumentShadowTv.setText(instrumentBean.getName());
                    mInstrumentShadowAnim.start();
                }

                //未解锁时无需预加载
                if (instrumentBean.isLock()) {
                    mInstrumentUnlockTip.setVisibility(View.VISIBLE);
                    // A locked instrument leaves the inputs off, but the selector is enabled again
                    // so another instrument can be picked.
                    setInstrumentLoadState(false);
                    mMllInstrumentSelect.setEnabled(true);
                    return;
                } else {
                    //加载音频资源
                    mPresenter.cancelInstrumentDownLoad();
                    // An instrument below 100% is downloaded and stays disabled until
                    // onProgressUpdate reports 100. A complete one cancels all other downloads and
                    // reloads its sounds, replacing any earlier reload.
                    if (!(instrumentBean.getDownloadProcess() == 100)) {
                        setInstrumentLoadState(false);
                        mPresenter.downloadInstrument(instrumentBean.getId());

                    } else {
                        mPresenter.cancelAllDownload();
                        mResourceLoadSubscription.clear();
                        mResourceLoadSubscription.add(
                                mPresenter.reloadSoundResourceObservable(instrumentBean.getId(), true)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new AddPianoTrackLoadSubscriber(this))
                        );
                    }
                    CLog.d(TAG, "乐器切换为：" + instrumentBean.getName() + "当前乐器下载进度：" + instrumentBean.getDownloadProcess());
                }
                // The rhythm label is refreshed on both download paths, but not for a locked
                // instrument, which returned above.
                setCurRhythm(null);
            }, new MusicalInstrumentLayout2.RecordStateCallback() {
                @Override
                public void onInstrumentClick(int position, InstrumentConfig2 targetInstrument) {
                    CLog.d(TAG, "开始, position :" + position);
                    // A start tap on a locked instrument opens the share flow instead of
                    // recording.
                    if (targetInstrument.isLock()) {
                        final int isFirst = !PlaySingFileUtils.isFirstShare() ? 1 : 0;
                        ActionNodeReport.reportClick(getPname(), "点击分享", MapUtil.toMultiMap(MapUtil.KV.of("instruments", targetInstrument.getId()),
                                MapUtil.KV.of("isfirst", isFirst),
                                MapUtil.KV.of("songid", mSongId)), MapUtil.toMap("clksrc", mRecordOriginSource));
                        shareUnlock(targetInstrument);
                    } else {
                        ActionNodeReport.reportClick(getPname(), "点击开始", new HashMap<String, Object>() {
                            {
                                put("procid", mPlaySingProjectId);
                                put("songid", mSongId);
                                put("clksrc", mRecordOriginSource);
                                put("band_qin", targetInstrument.getId());
                            }
                        });
                        mCurrentRecordInstrumentPosition = position;
                        initChordTipsAnim();
                        // The countdown emits 3, 2, 1, 0 one second apart (an interval from 0 ms,
                        // taking 4, mapped to 3 minus the index). The UI is prepared on subscribe,
                        // and recording starts on completion, about 3 s after the tap.
                        Subscription countDownTimer = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                                .take(4)
                                .map(aLong -> 3 - aLong)
                                .doOnSubscribe(() -> startCountDownUI())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new rx.Subscriber<Long>() {
                                    @Override
                                    public void onCompleted() {
                                        stopCountDownUI();
                                        startRecord();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        mCountDown.setText(String.valueOf(aLong));
                                    }
                                });
                        // Kept in mSubscriptions so that rerecord can cancel it.
                        mSubscriptions.add(countDownTimer);
                    }
                }

                // Finish callback from the selector: it reports the click with the current
                // instrument id and completes the record.
                @Override
                public void onRecordStart(int position) {
                    //完成录制
                    CLog.d(TAG, "完成, position:" + position);
                    ActionNodeReport.reportClick(getPname(), "点击完成", new HashMap<String, Object>() {
                        {
                            put("procid", mPlaySingProjectId);
                            put("songid", mSongId);
                            put("clksrc", mRecordOriginSource);
                            put("band_qin", mMllInstrumentSelect.getCurInstrumentConfig().getId());
                        }
                    });
                    completeRecord();
                }

                // Reports the next-step click under the recording page name, whatever the status,
                // then forwards to the complete page.
                @Override
                public void onNextClick(int position) {
                    //开始后续流程
                    ActionNodeReport.reportClick(isPlaySingForTA ? "弹唱_弹琴录制页" : "创作流程_弹琴录制页", "下一步", new HashMap<String, Object>() {
                        {
                            put("procid", mPlaySingProjectId);
                            put("songid", mSongId);
                            put("clksrc", mRecordOriginSource);
                            put("band_qin", mMllInstrumentSelect.getCurInstrumentConfig().getId());
                        }
                    });
                    CLog.d(TAG, "下一步, position:" + position);
                    forwardToCompletePage();
                }
            });

            // Download progress for the selected instrument toggles the ready state: 100 enables
            // inputs and any other value disables them. Progress for other instruments, or when
            // nothing is selected, is ignored.
            mMllInstrumentSelect.setProgressListener(new MusicalInstrumentLayout2.ProgressListener() {
                @Override
                public void onProgressUpdate(String instrumentId, int progress) {
                    if (mMllInstrumentSelect.getCurInstrumentConfig() == null) {
                        return;
                    }
                    //如果为同一个乐器
                    if (TextUtils.equals(mMllInstrumentSelect.getCurInstrumentConfig().getId(), instrumentId)) {
                        if (progress == 100) {
                            setInstrumentLoadState(true);
                        } else {
                            setInstrumentLoadState(false);
                        }
                    }
                }
            });
        }

        String indicateDownloadId = (isPlaySingForTA && (!isFromCompletePage) && !StringUtils.isBlank(pianoIntrumentId)) ?
                pianoIntrumentId : instrumentId;
        boolean selected = mMllInstrumentSelect.selectInstrument(indicateDownloadId);
        if (!selected) {
            // When selectInstrument returns false, the current config is pushed through the change
            // listener so that its sounds still load or download.
            mMllInstrumentSelect.getChangeListener().onInstrumentChanged(mMllInstrumentSelect.getCurInstrumentConfig());
        }
    }

    public boolean isReplaying() {
        return mCurStatus == RECORD_STATUS_RECORDING;
    }

    public boolean isRecording() {
        return mCurStatus == RECORD_STATUS_RECORDING;
    }

    public boolean isRecordComplete() {
        return mCurStatus == RECORD_STATUS_RECORD_COMPLETE;
    }

    /**
     * Progress is forwarded to the selector only for the currently selected instrument.
     */
    @Override
    public void onChangeInstrumentDownloadProgress(String instrumentId, int progress) {
        CLog.d(TAG, "乐器下载：" + instrumentId + "乐器资源下载进度：" + progress);
        if (mMllInstrumentSelect.getCurInstrumentConfig() != null && TextUtils.equals(mMllInstrumentSelect.getCurInstrumentConfig().getId(), instrumentId)) {
            mMllInstrumentSelect.updateDownloadProgress(instrumentId, progress);
        }

        if (ValidationUtils.isEqual(instrumentId, mDownloadInstrumentId) && progress == 100) {
            CLog.d("statics", "305");
        }
    }

    /**
     * Handles track loading progress on the UI thread and ignores it once the activity is
     * finishing. An error closes both progress dialogs and offers retry, which repeats the same
     * presenter load, or cancel, which finishes the activity. Without an error, the creation flow
     * updates its percentage dialog and closes it at 100, and the TA flow uses the loading dialog
     * instead.
     */
    @Override
    public void loadMediaProgress(int progress, @Nullable String errorMessage) {
        CommonUtils.runOnUiThread(() -> {
            if (mContext == null || mContext.isFinishing()) {
                return;
            }

            if (errorMessage != null) {
                if (mLoadMediaDialog != null) {
                    mLoadMediaDialog.dismiss();
                }
                hideLoading();
                String message = isPlaySingForTA ? "作品加载失败，请稍后再试" : "乐队作品加载失败，请稍后再试";

                Dialog dialog = DialogHelper.showConfirmCancelDialog(getContext(), message, "", "重试", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mPresenter != null) {
                            if (isPlaySingForTA) {
                                mPresenter.loadOriVocalAAC(mParamsWrapper);
                            } else {
                                mPresenter.loadAllTrackAudio(mParamsWrapper);
                            }
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            } else {
                if (!isPlaySingForTA) {
                    // The percent and a line break are prepended only when progress is above 0,
                    // e.g. 45 gives 45% followed by the wait text.
                    String message = progress > 0 ? progress + "%\n" : "";
                    message += "乐队作品首次加载时间较长,\n请耐心等待";
                    // The first call only creates the dialog; later calls show it if hidden,
                    // update its text and dismiss it at 100.
                    if (mLoadMediaDialog == null) {
                        mLoadMediaDialog = new PlayProgressDialog(mContext, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                    } else {
                        if (!mLoadMediaDialog.isShowing()) {
                            mLoadMediaDialog.show();
                        }
                        mLoadMediaDialog.setMessage(message);
                        if (progress == 100) {
                            mLoadMediaDialog.dismiss();
                        }
                    }
                } else {
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        showLoading();
                    }
                    if (progress == 100) {
                        hideLoading();
                    }
                }
            }
        });
    }

    @Override
    public void killMyself() {
        mContext.finish();
    }

    /**
     * The rhythm button opens the settings or plays and records the end chord. Close goes through
     * onBackPressed. Rerecord reports, pulses and discards the take. Playback pulses, replays the
     * take and reports.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_change_rhythm) {
            if (mPresenter == null) {
                return;
            }

            // isStateNormal decides the action. True opens the settings. False plays the end chord
            // and records "finishEnd", so playback repeats it.
            if (mChangeRhythm.isStateNormal()) {
                showToolsSetting(mMllInstrumentSelect.getCurInstrumentConfig());
            } else {
                mPresenter.playEndSpecial(mSong.getEndChord());
                operatingRecord.addOperation("finishEnd");

                playEndSpecial();
            }
        } else if (v.getId() == R.id.close_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.playsing_rerecord) {
            ActionNodeReport.reportClick(getPname(), "重录", new HashMap<String, Object>() {
                {
                    put("procid", mPlaySingProjectId);
                    put("songid", mSongId);
                    put("clksrc", mRecordOriginSource);
                    put("band_qin", mMllInstrumentSelect.getCurInstrumentConfig().getId());
                }
            });
            startScaleAnim(mReRecordBtn);
            rerecord();
        } else if (v.getId() == R.id.playsing_playback) {
            startScaleAnim(mPlaybackBtn);
            startPlayBack();
            ActionNodeReport.reportClick(getPname(), "回放", new HashMap<String, Object>() {
                {
                    put("procid", mPlaySingProjectId);
                    put("songid", mSongId);
                    put("clksrc", mRecordOriginSource);
                    put("band_qin", mMllInstrumentSelect.getCurInstrumentConfig().getId());
                }
            });
        }
    }

    /**
     * Always returns true, so the back event is consumed. After a completed take, a confirmation
     * dialog guards leaving; in every other status the activity finishes at once.
     */
    @Override
    public boolean onBackPressed() {
        if (mCurStatus == RECORD_STATUS_RECORD_COMPLETE) {
            DialogHelper.showConfirmCancelDialog(getContext(), "确认放弃录制？", "", "确认", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    killMyself();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            killMyself();
        }
        return true;
    }

    /**
     * Builds a new loading dialog with a wait message while the activity is alive, replacing the
     * reference held in mLoadingDialog.
     */
    @Override
    public void showLoading() {
        if (mContext != null && !mContext.isFinishing()) {
            LoadingDialog.Builder builder = LoadingDialog.builder(mContext);
            builder.setMessage("请稍后");
            mLoadingDialog = builder.create();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Shows the error on the selector with a retry that reports the click, resets the shown
     * progress to 0 and restarts the download of the failed instrument id.
     */
    @Override
    public void onInstrumentDownloadError(final String instrumentId, final int progress) {
        if (mMllInstrumentSelect != null) {
            mMllInstrumentSelect.showDownloadError(instrumentId, progress, new MusicalInstrumentLayout2.RetryListener() {
                @Override
                public void onRetry(String retryInstrumentId) {
                    ActionNodeReport.reportClick(getPname(), "乐器下载重试", MapUtil.toMultiMap(MapUtil.KV.of("instruments", instrumentId),
                            MapUtil.KV.of("procid", mPlaySingProjectId)));
                    mMllInstrumentSelect.updateDownloadProgress(retryInstrumentId, 0);
                    mPresenter.downloadInstrument(instrumentId);
                }
            });
        }
    }

    public void onSettingDownloadProgress(String mLoadingUrl, List<InstrumentConfig2.RhythmConfig> curInstrumentExtraConfig, int progress) {
    }
}
