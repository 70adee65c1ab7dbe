/*
 * Runs the drum-recording page. It reads routing arguments and builds a BeatDrumPresenter that
 * loads the song, the config and the instrument audio, then drives a cycle of ready, countdown,
 * recording and playback, tracked in mCurStatus. The instrument selector's callbacks pick and
 * download instruments, start a 3-2-1 countdown and finish takes, while drum-pad and gesture taps
 * play sounds and are logged by an OperationRecorder. When a take ends, its event string and the
 * work's own events are parsed by OperationScheduler and replayed as delayed messages on
 * PlayBackHandler as chord tips scroll past. setSong and setConfigModel must have run before
 * recording or playback.
 */
package com.obtara.module.play.mvp.mvp.ui.fragment;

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
import android.util.Log;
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
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.NetworkUtils;
import com.tortavio.songstudio.melparser.KeyScale;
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
import com.obtara.module.play.contract2.PlaySingCompatView;
import com.obtara.module.play.progress.PlayProgressDialog;
import com.obtara.module.play.mvp.model.ChordTipModel;
import com.obtara.module.play.mvp.model.ChordTipModelGroup;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.model.RecordState2;
import com.obtara.module.play.mvp.mvp.presenter.BeatDrumPresenter;
import com.obtara.module.play.mvp.mvp.ui.view.BeatDrumContainer;
import com.obtara.module.play.mvp.mvp.ui.view.BeatDrumSoloLayout;
import com.obtara.module.play.mvp.mvp.ui.view.OnItemDownListener;
import com.obtara.module.play.mvp.playsing.controller.InstrumentManager;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.model.ChordTipsButtonInfo;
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
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordColors;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordInfo;
import com.obtara.module.play.mvp.playsing.widget.recyclerviewselect.MusicalInstrumentLayout2;
import com.obtara.module.play.mvp.playsing.widget.scaleframelayout.ChangeRhythmFrameLayout;
import com.obtara.module.play.mvp.playsing.widget.scaleframelayout.HitSlideFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The presenter calls back into this page through the PlaySingCompatView contract (setSong,
 * setConfigModel, dispatchMelpInfo and the download callbacks); the click and pad listeners feed
 * the same recorder.
 */
@Route(path = "/play/addTrackRecord/beat_drum")
public class BeatDrumFragment extends BaseFragment<BeatDrumPresenter>
        implements PlaySingCompatView, View.OnClickListener, OnItemDownListener {


    private static final String TAG = BeatDrumFragment.class.getSimpleName();
    /**
     * These are the values held in mCurStatus. setInstrumentLoadState writes -1 (LOADING) while an
     * instrument is unavailable and also during the countdown, so isRecording and isReplaying both
     * return false at those times.
     */
    public static final int RECORD_STATUS_LOADING = -1;
    public static final int RECORD_STATUS_READY = 0;
    public static final int RECORD_STATUS_RECORDING = 1;
    public static final int RECORD_STATUS_RECORD_COMPLETE = 2;
    private int mCurStatus = RECORD_STATUS_LOADING;
    private Activity mContext;
    private TextView mCountDown;
    private String mUsePlaySingConfigUrl;
    private PlaySingConfig mUsePlaySingConfigObj;
    private String mWorkUrl;
    private String mWorkCoverUrl;
    private Record mRecord;
    private RecordState2 mParamsWrapper;
    private PlaySingSongInfo mSong;
    private ConfigModel mConfigModel;
    private TextView mReRecordBtn;
    private TextView mPlaybackBtn;
    private TextView mRecordScreenTips;
    private View mLyricArea;
    private NewClawPlaysingLrcView mNewClawPlaySingLrcView;
    private PlaySingLyricWrapper mPlaySingLyricWrapper;
    private MusicalInstrumentLayout2 mMllInstrumentSelect;
    private ImageView mInstrumentUnlockTip;
    private TextView mInstrumentShadowTv;
    private AnimatorSet mInstrumentShadowAnim;
    private ChangeRhythmFrameLayout mChangeRhythm;
    private int mPlaybackTotalDuration;
    /**
     * mTimer is the recording clock. Removing it from mSubscriptions unsubscribes it, which is how
     * resetTimer stops a take early.
     */
    private Subscription mTimer;
    private Subscription mPlaybackTimer;

    /**
     * Holds the rhythm detail captured when recording starts. generatePlaySingConfig stores it as
     * the rhythm name, so a later rhythm change does not alter a finished take.
     */
    private String mStartRhythm = null;//开始录制时候的节奏型
    private String mCurRhythm = "";
    private TextView mSongName;
    private TextView mTimeLable;
    /**
     * Holds the current sound-resource reload. The instrument change handler clears it before
     * adding a new one, so only the latest reload can complete.
     */
    private CompositeSubscription mResourceLoadSubscription = new CompositeSubscription();
    private int mCurrentRecordInstrumentPosition;
    private long mMinRecordLength = 0;
    private List<OperationBean> mUserOpParseBeans;
    private OperationScheduler mUserOpPlayer;
    private List<OperationBean> mWorkOpParseBeans;
    private OperationScheduler mWorkOpPlayer;
    //用户操作
    private OperationRecorder operatingRecord = new OperationRecorder();
    /**
     * Holds the event string that operatingRecord.completeRecord returns when a take ends.
     * Playback parses it, and the complete page receives it.
     */
    private String recordOperationStr;

    private boolean mFirstDownload = true;

    private boolean mFromLocalData = false;
    private boolean mOriFromLocalData = false;
    private boolean fromDraft = false;
    private String mDownloadInstrumentId;
    private String mSongId;
    private String mPlaySingProjectId;
    /**
     * Delivers the replayed operations. Messages with what 666 carry the user's own take and
     * messages with what 777 carry the work's events, so each stream can be cleared on its own.
     */
    private PlayBackHandler playBackHandler;

    @Nullable
    private Subscription countDownSubscription;

    HitSlideFrameLayout mSflGuitarBeat;
    private LottieAnimationView mLavEndEffect;
    private FrameLayout mflEndChordLight;

    BeatDrumContainer beatDrumContainer;

    private boolean initSoloAutoFlag; //单弹tab是否初始化了自动

    private ConstraintLayout mCslPlaySingContainer;//根布局
    private CustomChordTipsViewGroup mCustomChordTipsViewGroup;

    /**
     * These three fields are filled by ARouter.inject in initData and are null before that call.
     */
    @Autowired(name = "/login/service/LoginService")
    LoginService mLoginService;

    @Autowired(name = "extra_playsing_work_info")
    WorkInfo mWorkInfo;

    @Autowired(name = "extra_statistic_record_origin_source")
    String mRecordOriginSource;

    /**
     * Resolved through ARouter when the fragment object is constructed, before any lifecycle
     * callback; shareUnlock uses it.
     */
    ShareService sShareService = (ShareService)
            ARouter.getInstance().build("/share/service/ShareService").navigation();

    private PlayProgressDialog mLoadMediaDialog;

    private LoadingDialog mLoadingDialog;

    private final int INTERVAL = 50;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Injection has to come first, because mRecordOriginSource and mWorkInfo are read below
        // and mLoginService is read later.
        ARouter.getInstance().inject(this);
        playBackHandler = new PlayBackHandler();
        // When NetworkUtils.isNetworkUnavailable() is true, a non-cancellable dialog is shown whose button closes the page,
        // and setup stops here. This method then never creates mPresenter, which is why later code
        // checks it for null.
        if (NetworkUtils.isNetworkUnavailable()) {
            Dialog dialog = DialogHelper.showDialog(mContext, getString(R.string.play_sing_get_instrument_error),
                    "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    killMyself();
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return;
        }

        updateReadyUi();
        setInstrumentLoadState(false);
        // If the arguments bundle is missing, every field read from it keeps its default value and
        // the project id stays null.
        if (getArguments() != null) {
            mRecord = (Record) getArguments().getSerializable("extra_playsing_add_track_record_string");
            mFromLocalData = getArguments().getBoolean("extra_playsing_add_track_from_native_bool");
            mOriFromLocalData = getArguments().getBoolean("extra_playsing_add_track_from_ori_source");
            fromDraft = getArguments().getBoolean("extra_from_draft_bool");
            mSongId = getArguments().getString("songid");
            mUsePlaySingConfigUrl = getArguments().getString("extra_playsing_config_url");
            mWorkUrl = getArguments().getString("extra_playsing_add_track_work_url_string");
            mWorkCoverUrl = getArguments().getString("extra_playsing_add_track_work_cover_url_string");
            // A local record keeps its existing project id, so mRecord must be non-null when the
            // native flag is set. Otherwise a new id is built from the song id and the millisecond
            // clock; for example, song 42 gives "42_" followed by currentTimeMillis.
            if (mFromLocalData) {
                mPlaySingProjectId = mRecord.getProjectId();
            } else {
                mPlaySingProjectId = mSongId + "_" + System.currentTimeMillis();
            }
        }
        // The map is an anonymous HashMap filled in its initializer, so it captures the values the
        // fields hold at this moment.
        ActionNodeReport.reportShow("创作流程_打鼓准备页", new HashMap<String, Object>() {
            {
                put("procid", mPlaySingProjectId);
                put("songid", mSongId);
                put("clksrc", mRecordOriginSource);
            }
        });
        // From here on mPresenter is non-null. getStatisticParams, getDrumBeats and
        // generatePlaySingConfig call it without a null check.
        mPresenter = new BeatDrumPresenter(this); //init mPresenter
        mPresenter.setPlaySingProjectId(mPlaySingProjectId);
        mPresenter.setWorkInfo(mWorkInfo);
        // The arguments are packed into RecordState2 slots whose names differ from what they hold:
        // for example, the song id goes into setSourcePath and the config url into setTargetPath.
        // The same wrapper is passed again to loadAllTrackAudio when permission is granted and on
        // retry.
        mParamsWrapper = new RecordState2();
        mParamsWrapper.setFinished(mFromLocalData);
        mParamsWrapper.setSaved(mOriFromLocalData);
        mParamsWrapper.setUploading(fromDraft);
        mParamsWrapper.setRecord(mRecord);
        mParamsWrapper.setSourcePath(mSongId);
        mParamsWrapper.setTargetPath(mUsePlaySingConfigUrl);
        mParamsWrapper.setCoverUrl(mWorkUrl);
        mParamsWrapper.setRemark(mWorkCoverUrl);
        mPresenter.loadData(mParamsWrapper);
        // Track audio is not loaded here but from the permission callback, so loadAllTrackAudio
        // runs only once recording permission is granted.
        checkPermissions();
        mPresenter.checkStorage();
    }

    /**
     * 检查录音权限
     */
    private void checkPermissions() {
        // 获取录音权限
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.requestPermissions(mContext, permissions, 7, new PermissionUtils.PermissionCallback() {
            // A record-audio denial takes precedence; a storage denial shows its own dialog only
            // when audio was not denied. Both buttons of either dialog finish the activity, and
            // the first one opens the system permission settings before doing so.
            @Override
            public void onPermissionsDenied(int requestCode, List<String> list) {
                if (list.contains(Manifest.permission.RECORD_AUDIO)) {
                    disableRecordBtn();
                    DialogHelper.showConfirmDialog(mContext, ResourceUtils.getString(R.string.play_permission_record_tips)
                            , "", ResourceUtils.getString(R.string.play_permission_setting),
                            ResourceUtils.getString(R.string.play_permission_know),
                            false, new DialogInterface.OnClickListener() {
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
                } else if (list.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    disableRecordBtn();
                    DialogHelper.showConfirmDialog(mContext, ResourceUtils.getString(R.string.play_permission_storage_tips)
                            , "", ResourceUtils.getString(R.string.play_permission_setting),
                            ResourceUtils.getString(R.string.play_permission_know),
                            false, new DialogInterface.OnClickListener() {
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

            @Override
            public void onPermissionsGranted(int requestCode, List<String> list) {
                // The start button is enabled only when all three permissions appear in this
                // granted list.
                if (list.contains(Manifest.permission.RECORD_AUDIO) && list.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    enableRecordBtn();
                }

                // Audio loading needs only the microphone permission and a presenter. The
                // presenter is null when initData stopped at the offline dialog.
                if (list.contains(Manifest.permission.RECORD_AUDIO) && mPresenter != null) {
                    mPresenter.loadAllTrackAudio(mParamsWrapper);
                }
            }
        });
    }

    /**
     * Returns an empty map until an instrument is selected. Otherwise it reports the project, the
     * song, the source and the rhythm id of the selected instrument's current setting.
     */
    private Map<String, ?> getStatisticParams() {
        if (mMllInstrumentSelect == null || mMllInstrumentSelect.getCurInstrumentConfig() == null) {
            return Collections.emptyMap();
        }
        return new HashMap<String, Object>() {
            {
                put("procid", mPlaySingProjectId);
                put("songid", mSongId);
                PlaySingSetting setting = mPresenter.getSetting(mMllInstrumentSelect.getCurInstrumentConfig().getId());
                InstrumentConfig2.RhythmConfig rhythmConfig = setting.getCurRhythmConfig();
                put("band_drum", rhythmConfig.getRhythmId());
                put("clksrc", mRecordOriginSource);
            }
        };
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_beat_drum_standard_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCslPlaySingContainer = (ConstraintLayout) view.findViewById(R.id.csl_play_sing_container);
        view.findViewById(R.id.close_btn).setOnClickListener(this);
        mSongName = (TextView) view.findViewById(R.id.song_name);
        mRecordScreenTips = (TextView) view.findViewById(R.id.title_record_tips);
        mRecordScreenTips.setVisibility(View.GONE);
        mRecordScreenTips.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_red_radius_2, 0, 0, 0);
        mRecordScreenTips.setCompoundDrawablePadding((int) UiUtils.dpToPxFloat(4));
        mRecordScreenTips.setText(R.string.playsing_recording_screen);
        mTimeLable = (TextView) view.findViewById(R.id.time_lable);
        mLyricArea = view.findViewById(R.id.lrcview_ly);
        mNewClawPlaySingLrcView = (NewClawPlaysingLrcView) view.findViewById(R.id.new_lrc_view);
        // Later code seeks, resets and advances the lyrics through this wrapper, not through the
        // view directly.
        mPlaySingLyricWrapper = new ChordLrcPresenter(mNewClawPlaySingLrcView, true, false);

        mCustomChordTipsViewGroup = view.findViewById(R.id.play_chord_tips_view_group);
        // These callbacks decide when to reveal the end button. That happens only after the
        // "finishEnd" tip is the latest one to appear and at most one non-group tip is still
        // running.
        mCustomChordTipsViewGroup.setChordTipsCallback(new CustomChordTipsViewGroup.ChordTipsCallback() {
            @Override
            public void onFirstOnScreen(final String chordName) {
                // Remembered so that onChordSelected and onClickResult can tell whether the final
                // tip has already entered the screen.
                currentLastedOnScreenChordName = chordName;
                Log.d(TAG, "onFirstOnScreen: chordName=" + chordName);
                // The delay is one beat, the loop duration divided by the beat numerator. For
                // example, a loop of 4000 over 4 beats waits 1000 ms before checking that
                // "finishEnd" is the only running tip.
                beatDrumContainer.postDelayed(() -> {
                            if ("finishEnd".equals(chordName) && getRunningTips().size() == 1) {
                                CLog.d(TAG, "startEndAnim1");
                                beatDrumContainer.getCurrentShowView().showEndButton();
                            }
                        },
                        PlaySingFileUtils.calcLoopDuration(mSong) / PlaySingFileUtils.getBeatNumerator(mSong)
                );
            }

            @Override
            public void onChordSelected(ChordTipsButtonInfo chordTipsButtonInfo) {
                // Pressing a tip also animates the pad key at that tip's index in the current pad
                // view.
                beatDrumContainer.getCurrentShowView().triggerSelectedKey(chordTipsButtonInfo.index);
                //结束终止演唱。
                String chordName = chordTipsButtonInfo.getChordName();
                Log.d(TAG, "onShouldClick: chordTipsButtonInfo = " + chordTipsButtonInfo
                        + " run size:" + getRunningTips().size());
                if (!"finishEnd".equals(chordName) && "finishEnd".equals(currentLastedOnScreenChordName) &&
                        getRunningTips().size() <= 1) {
                    CLog.d(TAG, "startEndAnim2");
                    beatDrumContainer.getCurrentShowView().showEndButton();
                }
            }

            @Override
            public void onClickResult(boolean pass, String chordName) {
                if (pass && !"finishEnd".equals(chordName)
                        && "finishEnd".equals(currentLastedOnScreenChordName) && getRunningTips().size() <= 1) {
                    beatDrumContainer.getCurrentShowView().showEndButton();
                }
            }
        });

        mSflGuitarBeat = (HitSlideFrameLayout) view.findViewById(R.id.sfl_guitar_beat);
        // Only the three special gestures play a sound and get logged. Any other trigger type
        // returns before the recorder call, so it never appears in the take. specialHit and
        // specialLeftRight both play the "left" variant.
        mSflGuitarBeat.setTriggerEventListener((sfLayout, triggerType, triggerModel) -> {
            if ("specialHit".equals(triggerType) || "specialLeftRight".equals(triggerType)) {
                mPresenter.playSpecial("left");
            } else if ("specialRightLeft".equals(triggerType)) {
                mPresenter.playSpecial("right");
            } else {
                return;
            }
            if (operatingRecord != null) {
                operatingRecord.addOperation(triggerType);
            }
        });
        mChangeRhythm = (ChangeRhythmFrameLayout) view.findViewById(R.id.fl_change_rhythm);
        // The rhythm button starts with the settings label, and setCurRhythm falls back to the
        // same text when given an empty string.
        mChangeRhythm.setCurRhythm("乐器设置");
        mChangeRhythm.setOnClickListener(this);

        mMllInstrumentSelect = (MusicalInstrumentLayout2) view.findViewById(R.id.musical);
        mMllInstrumentSelect.setAutoStart(true);
        mInstrumentShadowTv = (TextView) view.findViewById(R.id.instrument_shadow);
        mInstrumentShadowTv.setAlpha(0f);
        mInstrumentUnlockTip = view.findViewById(R.id.tmg_instrument_unlock_tip);
        mCountDown = (TextView) view.findViewById(R.id.count_down);

        mReRecordBtn = (TextView) view.findViewById(R.id.playsing_rerecord);
        mReRecordBtn.setOnClickListener(this);
        mPlaybackBtn = (TextView) view.findViewById(R.id.playsing_playback);
        mPlaybackBtn.setOnClickListener(this);


        mflEndChordLight = (FrameLayout) view.findViewById(R.id.fl_end_chord_light);
        mLavEndEffect = (LottieAnimationView) view.findViewById(R.id.lav_end_effect);

        mSflGuitarBeat = (HitSlideFrameLayout) view.findViewById(R.id.sfl_guitar_beat);
        // The chord-tip callbacks above use beatDrumContainer even though it is looked up only
        // here; they fire only later, once tips are running.
        beatDrumContainer = (BeatDrumContainer) view.findViewById(R.id.beat_drum_container);
        initAnim();
    }

    /**
     * The instrument-name overlay fades from 0.3 to 1 in 300 ms, holds for 1000 ms, then fades out
     * in 300 ms, about 1.6 s in all. The change handler ends and restarts it on each switch.
     */
    private void initAnim() {
        mInstrumentShadowAnim = new AnimatorSet();
        ObjectAnimator enterAnim = ObjectAnimator.ofFloat(mInstrumentShadowTv, "alpha", 0.3f, 1f);
        enterAnim.setDuration(300);
        ObjectAnimator exitAnim = ObjectAnimator.ofFloat(mInstrumentShadowTv, "alpha", 1f, 0f);
        exitAnim.setDuration(300);
        exitAnim.setStartDelay(1000);
        mInstrumentShadowAnim.playSequentially(enterAnim, exitAnim);
    }

    /**
     * Fills the instrument selector, wires its callbacks the first time only, and selects the
     * saved drum instrument so that the change handler loads it.
     */
    @Override
    public void dispatchMelpInfo(KeyScaleConfig keyScaleConfig) {
        String defaultId = PlaySingFileUtils.getDrumInstrumentId();
        List<InstrumentConfig2> instruments = InstrumentManager.getInstance().getInstruments();

        // The loop does not break, so the last instrument named "钢琴" wins, and position 0 is used
        // when there is none. That instrument's chords set up the lyric colouring before any
        // selection is made.
        int defaultPosition = 0;
        for (int i = 0; i < instruments.size(); i++) {
            InstrumentConfig2 instrumentConfig2 = instruments.get(i);
            if (TextUtils.equals("钢琴", instrumentConfig2.getName())) {
                defaultPosition = i;
            }
        }
        updateSettingData(instruments.get(defaultPosition).getId());
        mMllInstrumentSelect.setInstrumentData(instruments, mSong);

        // Callbacks are attached only while none are set, so a later call to dispatchMelpInfo
        // reuses the first set of listeners.
        if (mMllInstrumentSelect.getRecordStateCallBack() == null) {
            mMllInstrumentSelect.setCallbacks(instrumentBean -> {
                // In the change handler, a locked instrument shows the unlock tip and stays
                // disabled. An unlocked one is downloaded if its progress is below 100; if it is
                // already downloaded, its sound resources are reloaded on the io scheduler and the
                // result is reported on the main thread.
                if (mPresenter == null) {
                    return;
                }
                mInstrumentUnlockTip.setVisibility(View.GONE);
                if (instrumentBean == null) {
                    return;
                }
                // The chosen id is saved and read back as defaultId the next time dispatchMelpInfo
                // runs.
                PlaySingFileUtils.saveDrumInstrumentId(instrumentBean.getId());
                CLog.d(TAG, "乐器切换， instrumentBean:" + instrumentBean.getName());
                if (mInstrumentShadowAnim != null) {
                    // Calling end() before start() restarts the overlay from the beginning with
                    // the new name, even when the previous fade is still running.
                    mInstrumentShadowAnim.end();
                    mInstrumentShadowTv.setText(instrumentBean.getName());
                    mInstrumentShadowAnim.start();
                }
                if (instrumentBean.isLock()) {
                    mInstrumentUnlockTip.setVisibility(View.VISIBLE);
                    setInstrumentLoadState(false);
                    return;
                } else {
                    mPresenter.cancelInstrumentDownLoad();
                }

                boolean alreadyDownload = instrumentBean.getDownloadProcess() == 100;
                if (!alreadyDownload) {//如果这个乐器还没有下载
                    setInstrumentLoadState(false);
                    mPresenter.downloadInstrument(instrumentBean.getId());
                } else {
                    // Pending downloads are cancelled and the previous reload subscription is
                    // cleared, so a quick switch cannot let an older instrument's load finish
                    // last.
                    mPresenter.cancelAllDownload();
                    //重新加载乐器音色列表
                    mResourceLoadSubscription.clear();
                    mResourceLoadSubscription.add(
                            mPresenter.reloadSoundResourceObservable(instrumentBean.getId(), true).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BeatDrumLoadSubscriber(this)));
                }

                CLog.d(TAG, "乐器切换为：" + instrumentBean.getName() + "当前乐器下载进度：" + instrumentBean.getDownloadProcess());
                // Sets the rhythm label back to the settings text and re-reads mCurRhythm from the
                // new instrument's setting, unless no setting is available yet.
                setCurRhythm(null);
            }, new MusicalInstrumentLayout2.RecordStateCallback() {
                @Override
                public void onInstrumentClick(int position, InstrumentConfig2 instrumentConfig2) {
                    CLog.d(TAG, "开始, position :" + position);
                    ActionNodeReport.reportClick("创作流程_打鼓准备页", "点击开始", getStatisticParams());
                    // A locked instrument opens the share-to-unlock flow instead of recording. The
                    // "isfirst" value is 0 for the first share and 1 after that.
                    if (instrumentConfig2.isLock()) {//本来就有锁就就分享
                        Map<String, Object> targetMap = MapUtil.toMultiMap(MapUtil.KV.of("instruments", instrumentConfig2.getId()),
                                MapUtil.KV.of("isfirst", PlaySingFileUtils.isFirstShare() ? 0 : 1),
                                MapUtil.KV.of("songid", mSongId));
                        ActionNodeReport.reportClick("创作流程_打鼓准备页", "点击分享", targetMap,
                                MapUtil.toMap("clksrc", mRecordOriginSource));
                        shareUnlock(instrumentConfig2);
                    } else {
                        mCurrentRecordInstrumentPosition = position;
                        initChordTipsAnim();
                        // interval(0, 1 s).take(4) emits ticks 0 to 3, the first at once and then
                        // one per second. Mapped as 3 - tick they show 3, 2, 1, 0, and completion
                        // about three seconds after subscribing starts the take. doOnSubscribe
                        // runs startCountDownUI before the first tick.
                        countDownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                                .take(4)
                                .map(tick -> 3 - tick)
                                .doOnSubscribe(() -> startCountDownUI())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Long>() {
                                    @Override
                                    public void onNext(Long tick) {
                                        mCountDown.setText(String.valueOf(tick));
                                    }

                                    @Override
                                    public void onCompleted() {
                                        //停止倒计时UI 并且开始录制
                                        stopCountDownUI();
                                        // The order matters here. stopCountDownUI calls
                                        // setInstrumentLoadState(true), which sets mCurStatus to
                                        // READY, and startRecord then overwrites it with
                                        // RECORDING.
                                        startRecord();
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                });
                        // Added to mSubscriptions so that rerecord can cancel a countdown that is
                        // still running by removing it.
                        mSubscriptions.add(countDownSubscription);
                    }
                }

                // This selector callback ends the current take through completeRecord.
                @Override
                public void onRecordStart(int position) {
                    CLog.d(TAG, "完成, position:" + position);
                    completeRecord();
                }

                @Override
                public void onNextClick(int position) {
                    CLog.d(TAG, "下一步, position:" + position);
                    ActionNodeReport.reportClick("创作流程_打鼓完成页", "下一步", getStatisticParams());
                    forwardToCompletePage();
                }
            });
            // Progress for other instruments is ignored. Reaching 100 for the current instrument
            // enables the pads and the start button; any lower value disables them.
            mMllInstrumentSelect.setProgressListener((instrumentCode, progress) -> {
                if (mMllInstrumentSelect.getCurInstrumentConfig() != null && TextUtils.equals(mMllInstrumentSelect.getCurInstrumentConfig().getId(), instrumentCode)) {
                    setInstrumentLoadState(progress == 100);
                }
            });
        }
        // When selectInstrument returns false, the change listener is called directly for whatever
        // instrument is current, so the load path above still runs.
        if (!mMllInstrumentSelect.selectInstrument(defaultId)) {
            mMllInstrumentSelect.getChangeListener().onInstrumentChanged(mMllInstrumentSelect.getCurInstrumentConfig());
        }
    }

    /**
     * Builds a share of type 103 with the instrument icon and a statistics map. The first share is
     * marked done when a channel is picked. The unlock happens only in onComplete, which saves the
     * instrument as downloaded, updates the selector and re-runs the change handler so that the
     * instrument loads.
     */
    public void shareUnlock(InstrumentConfig2 instrumentConfig2) {
        if (instrumentConfig2 == null) return;
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle("快来帮我解锁星光乐坊乐器");
        shareParams.setText("来星光乐坊，人人都能自弹自唱");
        shareParams.setWechatSnsText("快来帮我解锁星光乐坊乐器");
        shareParams.setImageUrl(instrumentConfig2.getIcon());
        shareParams.setShareType(103);
        // Read once before sharing, so "isfirst" in every report for this share reflects the state
        // before markFirstShareDone.
        final boolean isFirst = PlaySingFileUtils.isFirstShare();
        final Map<String, Object> targetMap = MapUtil.toMultiMap(MapUtil.KV.of("instruments", instrumentConfig2.getId()),
                MapUtil.KV.of("isfirst", isFirst ? 0 : 1),
                MapUtil.KV.of("songid", mSongId),
                MapUtil.KV.of("clksrc", mRecordOriginSource));

        StatisticParams statisticParams = new StatisticParams();
        statisticParams.setPname("乐器分享弹窗");
        statisticParams.setExtraMap(targetMap);
        ShareModel shareModel = new ShareModel(mContext, 103)
                .setShareParams(shareParams)
                .setStatisticParams(statisticParams)
                .setDisplayListener(new ShareDialog<Object>() {
                    @Override
                    public void show(Object object) {
                        ActionNodeReport.reportShow("乐器分享弹窗", "弹出", targetMap);
                    }

                    @Override
                    public void dismiss() {

                    }
                })
                .setOnChannelClickListener(new ProgressListener() {
                    @Override
                    public void onProgress(int i) {
                        CLog.d(TAG, "share result : onStart");
                        if (isFirst) {
                            PlaySingFileUtils.markFirstShareDone();
                        }
                    }
                })
                .setShareListener(new ShareListener() {
                    @Override
                    public void onComplete() {
                        CLog.d(TAG, "share result : onComplete");
                        SnackbarUtils.showMessage(BeatDrumFragment.this.getActivity(), "分享成功！已成功解锁" + instrumentConfig2.getName());
                        PlaySingFileUtils.saveInstrumentDownloaded(instrumentConfig2.getId());
                        mMllInstrumentSelect.onInstrumentUnlocked(instrumentConfig2);
                        mMllInstrumentSelect.getChangeListener().onInstrumentChanged(instrumentConfig2);
                        ActionNodeReport.reportShow("创作流程_打鼓准备页", "解锁完成", targetMap);
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        sShareService.share(shareModel);
    }

    /**
     * Returns the ratio of adjusted to default tempo: for example, song speed 100 with an
     * adjustment of 20 gives 120 / 100 = 1.2. It returns 1.0 when there is no presenter, and it
     * maps elapsed recording time onto lyric time.
     */
    private float getSpeedCoefficient() {
        if (mPresenter == null) return 1.0f;
        InstrumentConfig2 config2 = mMllInstrumentSelect.getCurInstrumentConfig();
        int defaultSpeed = mSong.getSpeed();
        float scale = defaultSpeed + mPresenter.getSetting(config2.getId()).getAdjustSpeed();
        return scale / defaultSpeed;
    }

    /**
     * Ignored while recording. When the dialog reports a config change, sound resources reload
     * under a loading dialog; on completion the rhythm label and pad layout are refreshed through
     * setInstrumentLoadState(true).
     */
    private void showToolsSetting(InstrumentConfig2 config) {
        if (isRecording()) {
            return;
        }
        BeatDrumMusicToolsSettingDialogFragment fragment = new BeatDrumMusicToolsSettingDialogFragment();
        fragment.setArguments(BundleUtil.create("data", config));
        fragment.setPlaySingRecordActivityPresenter(mPresenter, null);
        fragment.setListener(new BeatDrumMusicToolsSettingDialogFragment.ConfigChangeListener() {
            @Override
            public void notifyConfigChanged() {
                CLog.d(TAG, "setFingerSuccess()....");
                showLoading();
                mResourceLoadSubscription.add(mPresenter
                        .reloadSoundResourceObservable(mMllInstrumentSelect.getCurInstrumentConfig().getId(), true)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorToastSubscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                                hideLoading();
                                setCurRhythm(mPresenter.getSetting(mMllInstrumentSelect.getCurInstrumentConfig().getId())
                                        .getCurRhythmConfig().getDetail());
                                setInstrumentLoadState(true);
                                CLog.d(TAG,
                                        "mPresenter.getSetting(mMllInstrumentSelect.getCurInstrumentConfig().getId()).getCurRhythmConfig().getDetail() = "
                                                + mPresenter.getSetting(mMllInstrumentSelect.getCurInstrumentConfig().getId())
                                                .getCurRhythmConfig().getDetail());
                            }
                        }));
            }
        });
        // Auditioning in the dialog first silences the sound pool.
        fragment.setAuditionMusicCallBack(() -> {
            if (mPresenter != null) {
                mPresenter.pauseSoundPool();
            }
        });
        if (getFragmentManager() != null) {
            fragment.show(getFragmentManager(), "musicToolsSettingDialogFragment");
        }
    }

    //开始录制
    private void startRecord() {
        mCurStatus = RECORD_STATUS_RECORDING;
        if (ValidationUtils.isNotNull(mLoginService) && mLoginService.isUserValid()) {
            mLoginService.openLoginPage(mContext);
        }
        if (mMllInstrumentSelect.getCurInstrumentConfig() == null) {
            SnackbarUtils.showFailure("乐器资源未初始化完成，请稍后再试");
            return;
        }
        // Lyrics restart from zero, the screen stays on for the take, and preview sounds stop
        // before the presenter starts capturing.
        mPlaySingLyricWrapper.resetPosition();
        mCslPlaySingContainer.setKeepScreenOn(true);
        mPresenter.pauseSoundPool();
        mPresenter.startRecord();

        updateRecordingUi();
        // Taken after updateRecordingUi has refreshed mCurRhythm from the current setting, so it
        // holds the rhythm actually used for this take.
        mStartRhythm = mCurRhythm;
        operatingRecord.startRecord("");
        // The work's own events replay as 777 messages alongside the take while the user plays.
        startPlayWorkOp();
        startTimer();
        startChordTipsAnim();
    }

    private void startChordTipsAnim() {
        mCustomChordTipsViewGroup.start();
    }

    //完成录制
    private void completeRecord() {
        // Reached from the selector's finish callback and when the timer runs out. The recorder's
        // string is kept for playback and the complete page, and playback then starts at once.
        ActionNodeReport.reportClick("创作流程_打鼓录制页", "点击完成", getStatisticParams());
        recordOperationStr = operatingRecord.completeRecord();
        mCurStatus = RECORD_STATUS_RECORD_COMPLETE;
        mPlaybackBtn.setVisibility(View.VISIBLE);

        mCslPlaySingContainer.setKeepScreenOn(false);
        mPresenter.pauseSoundPool();
        resetTimer();
        mPresenter.completeRecord();
        startPlayBack(recordOperationStr);
    }

    //观看回放
    private void startPlayBack(String operationStr) {
        // Restarts the accompaniment, reschedules both operation streams, rebuilds the chord tips
        // and puts the pad view into playback mode with the end button reset.
        if (mPresenter == null) return;
        mPlaySingLyricWrapper.resetPosition();
        mPresenter.playAllAccompany();
        startPlayUserOp();
        startPlayWorkOp();
        initChordTipsAnim();
        startPlaybackTimer();
        beatDrumContainer.getCurrentShowView().resetEndButton();
        beatDrumContainer.getCurrentShowView().setPlayBack(true);
    }

    private void initChordTipsAnim() {
        // The tip lane spans one loop of the song. Tips come from the first generated string and
        // the presenter's time-stretch info from the second, so getDrumBeats must return at least
        // two entries.
        mCustomChordTipsViewGroup.setScreenDuration(PlaySingFileUtils.calcLoopDuration(mSong));
        mCustomChordTipsViewGroup.setButtonInfos(beatDrumContainer.getCurrentShowView().getButtonInfoList(), CustomChordTipsViewGroup.MODE_DRUM, beatDrumContainer.getRhythmType());
        String[] drumBeats = getDrumBeats();
        mCustomChordTipsViewGroup.setChordTipsInfo(drumBeats[0]);
        if (mPresenter != null) {
            mPresenter.setTimeStetchInfo(drumBeats[1]);
        }
    }

    /**
     * Gathers tempo, meter, durations, chords, the work's events and the rhythm file paths, and
     * passes them to AutoDrumTimeEventGenerator, whose result this returns unchanged.
     */
    private String[] getDrumBeats() {
        InstrumentConfig2 instrumentConfig2 = mMllInstrumentSelect.getCurInstrumentConfig();
        PlaySingSetting setting = mPresenter.getSetting(instrumentConfig2.getId());
        InstrumentConfig2.RhythmConfig rhythmConfig = setting.getCurRhythmConfig();
        String drumBeatPath = "";
        // A beat JSON path is passed only for a solo rhythm whose beat file exists locally;
        // otherwise the generator gets an empty path.
        if (rhythmConfig.getType() == InstrumentConfig2.RHYTHM_TYPE_SOLO && !TextUtils.isEmpty(rhythmConfig.getBeatJsonUrl())) {
            File drumBeatFile = PlaySingFileUtils.getSongFile(rhythmConfig.getBeatJsonUrl());
            if (drumBeatFile.exists()) {
                drumBeatPath = drumBeatFile.getAbsolutePath();
            } else {
                CLog.e(TAG, "getDrumBeats() 获取的json文件不存在");
            }
        }
        CLog.e(TAG, "getDrumBeats() 获取的文件位置" + drumBeatPath);
        //播放参数
        int bpm = mSong.getSpeed() + setting.getAdjustSpeed();//曲谱默认值加上调节值
        int timeNumerator = PlaySingFileUtils.getBeatNumerator(mSong);
        int timeShift = PlaySingFileUtils.getBeatDenominator(mSong);
        int drumType = beatDrumContainer.getDrumType();
        // The song duration is multiplied by 1000 (180 becomes 180000), while playTime is the
        // presenter's loaded audio duration.
        int audioTime = mSong.getDuration() * 1000;
        int playTime = (int) mPresenter.getAudioDuration();

        // Chords are shifted by the pitch adjustment and rescaled from the song's tempo to bpm;
        // for example, speed 90 with +10 becomes bpm 100.
        String songChordInfo = PlaySingSetting.chordsShift(mSong.getChord(), setting.getAdjustPitch(), mSong.getSpeed(), bpm);
        String[] drumBeat = AutoDrumTimeEventGenerator.generateAutoDrumTimeEvent(
                bpm, timeNumerator,
                timeShift,
                audioTime, playTime,
                drumType,
                songChordInfo,
                mConfigModel.getPlayInfo().getEvents(),
                PlaySingFileUtils.getSongDir(setting.getCurRhythmConfig().getUrl()).getAbsolutePath(),
                drumBeatPath,
                mConfigModel.getPlayInfo().getPlaySingConfig().getRhythmType(),
                mSong.getIsSupportAuto() == PlaySingSongInfo.SUPPORT_AUTO_PLAY_SING);

        CLog.d(TAG, "songChordInfo:" + songChordInfo);
        CLog.d(TAG, "songChordOrin:" + mSong.getChord());
        CLog.d(TAG, "drumBeat:" + Arrays.toString(drumBeat));
        return drumBeat;
    }

    @Override
    public void loadMediaProgress(final int progress, final String errorMessage) {
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Progress is handled on the main thread and ignored once the activity is gone or
                // finishing.
                if (mContext == null || mContext.isFinishing()) return;
                // On an error the progress dialog closes and a non-cancellable choice appears:
                // retry reloads all track audio with the same wrapper, and cancel finishes the
                // activity.
                if (errorMessage != null) {
                    if (mLoadMediaDialog != null) {
                        mLoadMediaDialog.dismiss();
                    }
                    Dialog dialog = DialogHelper.createConfirmDialog(getContext(), "乐队作品加载失败，请稍后再试", "", "重试", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (mPresenter != null) {
                                mPresenter.loadAllTrackAudio(mParamsWrapper);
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
                    // The percentage is shown only above zero. For example, 40 puts "40%" on its
                    // own line before the wait text, and 0 adds no prefix.
                    String prefix = progress > 0 ? (progress + "%" + "\n") : "";
                    String newMessage = prefix + "乐队作品首次加载时间较长," + "\n" + "请耐心等待";
                    // The first call only builds the dialog. Later calls show it if hidden, update
                    // its text and dismiss it at 100.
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
                        mLoadMediaDialog.setMessage(newMessage);
                        if (progress == 100) {
                            mLoadMediaDialog.dismiss();
                        }
                    }
                }


            }
        });
    }

    /**
     * Each operation becomes one message delayed by its timestamp from now, so timestamps act as
     * milliseconds from the start of playback. Pending messages of the same scene are removed
     * first, so replaying twice does not double the events.
     */
    private void pushPlayBackOperating(List<OperationBean> workOperations, int scene) {
        if (playBackHandler != null) {
            playBackHandler.removeMessages(scene);
        }
        for (int i = 0; i < workOperations.size(); i++) {
            OperationBean operationBean = workOperations.get(i);
            long timestamp = operationBean.getTimestamp();
            String operationName = operationBean.getOperationName();
            Message msg = Message.obtain();
            msg.what = scene;
            msg.obj = operationName;
            playBackHandler.sendMessageDelayed(msg, timestamp);
        }
        CLog.d(TAG, "push 操作");
    }

    //重新录制
    private void rerecord() {
        // Undoes the countdown view, resets the selector, stops sound and recording, clears the
        // recorder and both scheduled streams, and puts the pad view back into live mode. The same
        // path runs when the page pauses or stops mid-take.
        stopCountDownUI();
        mCurStatus = RECORD_STATUS_READY;
        mMllInstrumentSelect.resetStartState();
        mCslPlaySingContainer.setKeepScreenOn(false);
        mPresenter.pauseSoundPool();
        mPresenter.resetRecording();
        operatingRecord.resetRecord();
        updateReadyUi();
        mPlaySingLyricWrapper.resetPosition();
        clearAllOp();
        if (beatDrumContainer.getCurrentShowView() != null) {
            beatDrumContainer.getCurrentShowView().resetEndButton();
            beatDrumContainer.getCurrentShowView().setPlayBack(false);
        }
        // Removing it from mSubscriptions unsubscribes the countdown, so a take does not start
        // after a rerecord made during the 3-2-1.
        if (countDownSubscription != null) {
            mSubscriptions.remove(countDownSubscription);
        }
        mCountDown.setVisibility(View.GONE);
    }

    /**
     * Stops the recording clock by removing it from mSubscriptions and pauses the scrolling tips;
     * updateReadyUi also reaches this.
     */
    private void resetTimer() {
        if (mTimer != null) {
            mSubscriptions.remove(mTimer);
        }
        if (mCustomChordTipsViewGroup != null) {
            mCustomChordTipsViewGroup.pause();
        }
    }


    /**
     * Returns early only when the argument is blank and no setting can be reached for the current
     * instrument. Otherwise mCurRhythm is re-read from the setting, and the label shows the
     * argument, or "乐器设置" when it is empty.
     */
    private void setCurRhythm(String imgUrl) {
        if (ValidationUtils.isBlank(imgUrl)
                && (mMllInstrumentSelect == null
                || mMllInstrumentSelect.getCurInstrumentConfig() == null
                || mMllInstrumentSelect.getCurInstrumentConfig().getId() == null
                || mPresenter.getSetting(mMllInstrumentSelect.getCurInstrumentConfig().getId()) == null)) {
            return;
        }
        mCurRhythm = mPresenter.getSetting(mMllInstrumentSelect.getCurInstrumentConfig().getId()).getCurRhythmConfig().getDetail();
        CLog.d(TAG, "mCurRhythm===" + imgUrl);
        String rhythm = TextUtils.isEmpty(imgUrl) ? "乐器设置" : imgUrl;
        mChangeRhythm.setCurRhythm(rhythm);
    }


    /**
     * Builds a map from chord name to colours taken from each chord's index in the setting's list;
     * a repeated chord name keeps the colours of its last index. Any exception, such as a missing
     * setting, is printed and the lyric setup is skipped.
     */
    private void updateSettingData(String instrumentId) {
        try {
            if (!TextUtils.isEmpty(instrumentId)) {
                List<KeyScale> allchordList = mPresenter.getSetting(instrumentId).getChordList();
                Map<String, ChordInfo> chordMap = new HashMap<String, ChordInfo>();
                for (int i = 0; i < allchordList.size(); i++) {
                    String tempSrr = allchordList.get(i).getChordName();
                    chordMap.put(tempSrr, new ChordInfo(ChordColors.chordColor(i), ChordColors.noteColor(i), tempSrr, ChordColors.shiftIndex(i)));
                }
                mPlaySingLyricWrapper.setChordMap(chordMap);
                mPlaySingLyricWrapper.setKeyScales(mPresenter.getSetting(instrumentId).getAllchordList());
                initLrc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the lyric view, loads mSong's lyric and highlights the current span once loading
     * succeeds; mSong must already be set.
     */
    private void initLrc() {
        if (mPlaySingLyricWrapper == null) return;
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
        mPlaySingLyricWrapper.loadLyric(mSong.getLyric(), lyricPreparedSucceed -> {
            if (lyricPreparedSucceed) {
                mPlaySingLyricWrapper.currentSpan();
            }
        });

        mPlaySingLyricWrapper.setLyricListener(new PlaySingLyricWrapper.LyricListener() {
            @Override
            public void onLyricStart() {
            }

            @Override
            public void onLyricEnd() {
                isStandardMode(6);
            }
        });
    }

    private void enableRecordBtn() {
        mMllInstrumentSelect.startStartAnim();
    }

    private void disableRecordBtn() {
        mMllInstrumentSelect.stopStartAnim();
    }

    /**
     * Copies the tip view's running deque without the ChordTipModelGroup entries, so the "size <=
     * 1" checks count only single tips.
     */
    private List<ChordTipModel> getRunningTips() {
        List<ChordTipModel> result = new ArrayList<>();
        java.util.Deque<ChordTipModel> runnings = mCustomChordTipsViewGroup.getRunningTips();
        for (ChordTipModel chordTipModel : runnings) {
            if (chordTipModel instanceof ChordTipModelGroup) {
                continue;
            } else {
                result.add(chordTipModel);
            }
        }
        return result;
    }

    private String currentLastedOnScreenChordName;

    @Override
    public void onDestroy() {
        // Tears down in order: the loading dialog, pending reloads, the lyric highlight and
        // chords, scheduled playback messages and the media dialog, all before the base class is
        // destroyed.
        hideLoading();
        if (mResourceLoadSubscription != null) mResourceLoadSubscription.clear();
        PlaySingLyricWrapper lyricWrapper = mPlaySingLyricWrapper;
        if (lyricWrapper != null && lyricWrapper.currentSpan() != null)
            mPlaySingLyricWrapper.currentSpan().widget.setActive(false);
        if (mPlaySingLyricWrapper != null) mPlaySingLyricWrapper.clearChords();
        clearAllOp();
        if (mLoadMediaDialog != null) {
            mLoadMediaDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A take that is interrupted when the page leaves the screen is discarded, not saved. A
        // countdown is not affected, because the status is -1 during it.
        if (isRecording()) {
            rerecord();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isRecording()) {
            rerecord();
        }

        // Pausing during playback stops the sound, cancels the remaining replayed messages and
        // halts the tips. The status stays RECORD_COMPLETE, so the playback button still works
        // afterwards.
        if (isReplaying() && mPresenter != null) {
            setCurRhythm(null);
            mPlaySingLyricWrapper.resetPosition();
            mPresenter.pauseSoundPool();
            clearAllOp();
            mCustomChordTipsViewGroup.stop();
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fl_change_rhythm) {
            if (mPresenter == null) return;
            // The rhythm button has two roles. In its normal state it opens instrument settings;
            // otherwise it acts as the end button, which plays the ending chord, logs "finishEnd"
            // into the take and runs the end animation.
            if (mChangeRhythm.isStateNormal()) {
                showToolsSetting(mMllInstrumentSelect.getCurInstrumentConfig());
            } else {//点击 “结束”

                mPresenter.playEndSpecial(mSong.getEndChord());
                operatingRecord.addOperation("finishEnd");
                playEndSpecial();
            }
        } else if (view.getId() == R.id.close_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.playsing_rerecord) {
            startScaleAnim(mReRecordBtn);
            // The report's page depends on status: the complete page after a finished take, the
            // recording page otherwise.
            if (mCurStatus == RECORD_STATUS_RECORD_COMPLETE) {
                ActionNodeReport.reportClick("创作流程_打鼓完成页", "重录", getStatisticParams());
            } else {
                ActionNodeReport.reportClick("创作流程_打鼓录制页", "重录", getStatisticParams());
            }
            rerecord();
        } else if (view.getId() == R.id.playsing_playback) {
            ActionNodeReport.reportClick("创作流程_打鼓完成页", "回放", getStatisticParams());
            startScaleAnim(mPlaybackBtn);
            startPlayBack(recordOperationStr);
        }
    }

    private void startScaleAnim(View view) {
        // Pulses the view to 1.3 times its size and back in 200 ms as click feedback.
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f, 1f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    //回放
    private void startPlaybackTimer() {
        // Playback has no clock of its own; this only hides the recording labels and restarts the
        // tip scroll.
        mRecordScreenTips.setVisibility(View.GONE);
        mTimeLable.setVisibility(View.GONE);
        mCustomChordTipsViewGroup.start();
    }

    //录制时的时间
    private void startTimer() {
        // Ticks every 50 ms for the audio duration plus 50 ms. A take with a time span ends the
        // stream when that window elapses, and completion finishes the take automatically.
        // Removing the older timer first keeps only one clock running.
        mSubscriptions.remove(mTimer);
        mTimer = Observable.interval(50L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .take((long) mPresenter.getAudioDuration() + 50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Long>() {
                    @Override
                    public void onNext(Long tick) {
                        super.onNext(tick);
                        // Tick 0 stands for the first 50 ms, so tick 19 gives position 1000 and
                        // the label shows 1 second. The lyric is sought to position times the
                        // speed coefficient; for example, 2000 at 1.2 seeks to 2400.
                        long position = (tick + 1) * 50;
                        if (mPlaySingLyricWrapper != null) {
                            int duration = (int) (mPresenter.getAudioDuration() / 1000f);
                            mTimeLable.setText(StringUtils.formatProgress((int) position / 1000, duration));
                            mPlaySingLyricWrapper.onSeek((int) ((float) position * getSpeedCoefficient()));
                        }
                        // With mMinRecordLength at 0, every tick re-enables the start button,
                        // which acts as the finish control during a take.
                        if (position > mMinRecordLength) {
                            enableRecordBtn();
                        }
                        mPlaybackTotalDuration = (int) (position / 1000);// 回调结束秒
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // showCompleted is called only from this path, not from a manual finish.
                        completeRecord();

                        mMllInstrumentSelect.showCompleted();
                    }
                });
        mSubscriptions.add(mTimer);
    }

    /**
     * Shows the recording title and tip, locks the rhythm button, and writes the current rhythm
     * detail into mCurRhythm and the label; startRecord then captures that value.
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

    private void updateRecordingTitle() {
        mSongName.setVisibility(View.VISIBLE);
        mTimeLable.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the page to its pre-record state. The pad container is re-enabled only when the
     * current instrument is fully downloaded, and the playback button stays hidden until a take
     * completes.
     */
    private void updateReadyUi() {
        enableRecordBtn();

        resetTimer();

        updateReadyTitle();
        mRecordScreenTips.setVisibility(View.GONE);

        if (mMllInstrumentSelect.getCurInstrumentConfig() != null && mMllInstrumentSelect.getCurInstrumentConfig().getDownloadProcess() == 100) {
            beatDrumContainer.setEnabled(true);
        }

        mChangeRhythm.setRippleContainer(mflEndChordLight);

        mReRecordBtn.setVisibility(View.VISIBLE);
        mPlaybackBtn.setVisibility(View.GONE);
        enableOperationBtns(mReRecordBtn);
        mChangeRhythm.setEnabled(true);
    }

    private void updateReadyTitle() {
        mSongName.setVisibility(View.VISIBLE);
        mSongName.setTextSize(16);
        mTimeLable.setVisibility(View.GONE);
    }

    private void updateSongUI() {
        if (mSong == null) return;
        if (mSong != null) {
            if (mSongName != null) {
                mSongName.setText(PlaySingFileUtils.parseStyledText(mSong.getName()));
            }
        }
    }

    private void disableOperationBtns(View view) {
        view.setAlpha(0.2f);
        view.setEnabled(false);
    }

    private void enableOperationBtns(View view) {
        view.setAlpha(1f);
        view.setEnabled(true);
    }

    /**
     * Acts as the central enable switch. When loaded, it enables the pads, gestures, rhythm button
     * and selector, sets the gesture mode from the instrument's special count, and shows the loop
     * or solo pad layout for the rhythm type. When not loaded, it disables them. Either way it
     * sets mCurStatus to READY or -1, which the countdown relies on.
     */
    public void setInstrumentLoadState(boolean loadedInstrument) {
        mSflGuitarBeat.setEnabled(loadedInstrument);
        beatDrumContainer.setEnabled(loadedInstrument);
        mChangeRhythm.setEnabled(loadedInstrument);

        mMllInstrumentSelect.setEnabled(loadedInstrument);
        if (loadedInstrument) {
            enableRecordBtn();
            enableOperationBtns(mReRecordBtn);
            InstrumentConfig2 config = mMllInstrumentSelect.getCurInstrumentConfig();
            if (config != null) {
                mSflGuitarBeat.setGestureMode(config.specialCount);
            }
            mMllInstrumentSelect.postFlipAnim();
            if (config != null) {
                PlaySingSetting setting = mPresenter.getSetting(config.getId());
                if (setting.getCurRhythmConfig().getType() == InstrumentConfig2.RHYTHM_TYPE_LOOP) {
                    beatDrumContainer.showLoopLayout();
                    beatDrumContainer.getCurrentShowView().setOnItemDownListener(this);
                } else if (setting.getCurRhythmConfig().getType() == InstrumentConfig2.RHYTHM_TYPE_SOLO) {
                    //单弹
                    final BeatDrumSoloLayout beatDrumSoloLayout = beatDrumContainer.showSoloLayout();
                    // Items 0 and 3 are toggled on only the first time a solo layout is shown;
                    // later loads keep the user's selection.
                    if (!initSoloAutoFlag) {
                        initSoloAutoFlag = true;
                        beatDrumSoloLayout.toggleSelected(0);
                        beatDrumSoloLayout.toggleSelected(3);
                    }
                    beatDrumContainer.getCurrentShowView().setOnItemDownListener(this);
                    // Solo layouts also receive the rhythm's key infos; loop layouts do not.
                    beatDrumContainer.getCurrentShowView().setKeyInfoList(setting.getCurRhythmConfig().getKeyInfos());
                }
            }
        } else {
            disableRecordBtn();
        }

        mCurStatus = loadedInstrument ? RECORD_STATUS_READY : -1;
    }

    public void playEndSpecial() {
        mLavEndEffect.setProgress(0);
        mLavEndEffect.playAnimation();
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that created it
     * in initData. 666 messages replay the user's pad presses and 777 messages replay the work's
     * events.
     */
    private class PlayBackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666:
                    String operatingName = (String) msg.obj;
                    dispatchChordOperation(operatingName);
                    break;
                case 777:
                    operatingName = (String) msg.obj;
                    dispatchSpecialOperation(operatingName);
                    break;
            }
        }

        /**
         * A replayed user press marks the matching tip and animates the pad key by name.
         */
        private void dispatchChordOperation(String operatingName) {
            mCustomChordTipsViewGroup.clickChord(operatingName);
            CLog.d(TAG, "-----开始处理操作 ：" + operatingName);
            beatDrumContainer.getCurrentShowView().playKeyAnimationByKey(operatingName);
        }

        private void dispatchSpecialOperation(String operatingName) {
            CLog.d(TAG, "-----开始处理操作 ：" + operatingName);
            // The special names map to 0 to 4, and any other name gets -1.
            int operation;
            switch (operatingName) {
                case "specialRightLeft":
                    operation = 2;
                    break;
                case "specialHit":
                    operation = 0;
                    break;
                case "changeRhythm":
                    operation = 3;
                    break;
                case "finishEnd":
                    operation = 4;
                    break;
                case "specialLeftRight":
                    operation = 1;
                    break;
                default:
                    operation = -1;
                    break;
            }
            // 特殊操作之外的和弦操作推进歌词
            if (operation != 0 && operation != 1 && operation != 2 && operation != 3 && operation != 4
                    && mPlaySingLyricWrapper.currentSpan() != null
                    && ValidationUtils.isEqual(operatingName,
                    mPlaySingLyricWrapper.currentSpan().keyScale.getChordName())) {
                // Only a chord event whose name equals the current lyric span's chord advances the
                // lyrics, so they move one span at a time with the work's chord events.
                mPlaySingLyricWrapper.advance();
            }
        }
    }

    /**
     * Both status checks return false during loading and during the countdown, since those set
     * mCurStatus to -1.
     */
    public boolean isRecording() {
        return mCurStatus == RECORD_STATUS_RECORDING;
    }

    public boolean isReplaying() {
        return mCurStatus == RECORD_STATUS_RECORD_COMPLETE;
    }

    @Override
    public void setSong(PlaySingSongInfo song) {
        // Stores the song used for tempo, lyrics and beat generation, and updates the name label
        // right away.
        mSong = song;
        updateSongUI();
    }

    @Override
    public void setConfigModel(ConfigModel configModel) {
        // Also caches the work's PlaySingConfig. The work events that startPlayWorkOp and
        // getDrumBeats read come from this model.
        mConfigModel = configModel;
        mUsePlaySingConfigObj = mConfigModel.getPlayInfo().getPlaySingConfig();
    }


    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void showLoading() {
        // Builds a new dialog only while the activity is alive. hideLoading dismisses it and drops
        // the reference, and onDestroy calls hideLoading.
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

    @Override
    public void killMyself() {
        mContext.finish();
    }

    @Override
    public void onChangeInstrumentDownloadProgress(String instrumentCode, int value) {
        CLog.d(TAG, "乐器下载：" + instrumentCode + "乐器资源下载进度：" + value);
        // Only the selected instrument's progress is forwarded to the selector.
        if (mMllInstrumentSelect.getCurInstrumentConfig() != null && TextUtils.equals(mMllInstrumentSelect.getCurInstrumentConfig().getId(), instrumentCode)) {
            mMllInstrumentSelect.updateDownloadProgress(instrumentCode, value);
        }
        if (ValidationUtils.isEqual(instrumentCode, mDownloadInstrumentId) && value == 100) {
            CLog.d("statics", "305");
        }
    }

    @Override
    public void onInstrumentDownloadError(String instrumentId, int errorCode) {
        if (mMllInstrumentSelect != null) {
            // Retry reports the click, resets the shown progress to 0 and starts the download
            // again.
            mMllInstrumentSelect.showDownloadError(instrumentId, errorCode, new MusicalInstrumentLayout2.RetryListener() {
                @Override
                public void onRetry(String retryInstrumentId) {
                    ActionNodeReport.reportClick("创作流程_创作准备页", "乐器下载重试",
                            MapUtil.toMultiMap(MapUtil.KV.of("instruments", instrumentId),
                                    MapUtil.KV.of("procid", mPlaySingProjectId)));
                    mMllInstrumentSelect.updateDownloadProgress(retryInstrumentId, 0);
                    mPresenter.downloadInstrument(instrumentId);
                }
            });
        }
    }

    public void onSettingDownloadProgress(String instrumentCode, List<InstrumentConfig2.RhythmConfig> configs, int progress) {

    }


    public Activity getPageActivity() {
        return mContext;
    }

    /**
     * Passes the recorded events, a freshly built config and the original arguments to the
     * presenter's navigation; nothing happens without a presenter.
     */
    private void forwardToCompletePage() {
        if (mPresenter == null) return;
        mPresenter.forwardToCompletePage(getActivity(), recordOperationStr, generatePlaySingConfig(), getArguments(), mRecordOriginSource);
    }

    @Override
    public boolean onBackPressed() {
        // Only a completed take asks for confirmation; in any other status the page closes at
        // once. Returning true marks the press as handled.
        if (mCurStatus == RECORD_STATUS_RECORD_COMPLETE) {
            DialogHelper.createConfirmDialog(getContext(), "确认放弃录制？", "", "确认", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            killMyself();
                        }
                    },
                    new DialogInterface.OnClickListener() {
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
     * Returns true only for the solo rhythm type constant.
     */
    public static boolean isStandardMode(int rhythmType) {
        return rhythmType == InstrumentConfig2.RHYTHM_TYPE_SOLO;
    }

    /**
     * Locks the page for the countdown. The selector shows its finish state at the chosen
     * position, and setInstrumentLoadState(false) disables input and sets the status to -1.
     */
    private void startCountDownUI() {
        setCurRhythm(mCurRhythm);
        mChangeRhythm.setEnabled(false);
        mCountDown.setVisibility(View.VISIBLE);
        disableRecordBtn();
        mMllInstrumentSelect.showClickToFinish(mCurrentRecordInstrumentPosition);
        setInstrumentLoadState(false);
    }

    /**
     * Also called from rerecord, where it reverses the countdown lock whether or not a countdown
     * ran.
     */
    public void stopCountDownUI() {
        mCountDown.setVisibility(View.GONE);

        enableRecordBtn();
        setInstrumentLoadState(true);

        enableOperationBtns(mReRecordBtn);
    }

    /**
     * Calls completeRecord on the recorder again to get the events, then copies the current
     * instrument, rhythm, pitch, gain and tip events into a new config.
     */
    public ConfigModel.PlayInfo generatePlaySingConfig() {
        ConfigModel.PlayInfo playInfo = new ConfigModel.PlayInfo();
        final String events = operatingRecord.completeRecord();
        playInfo.setEvents(events);
        InstrumentConfig2 config2 = mMllInstrumentSelect.getCurInstrumentConfig();
        PlaySingSetting setting = mPresenter.getSetting(config2.getId());
        PlaySingConfig playSingConfig = new PlaySingConfig();
        // A special count is kept only when the instrument defines special rhythms; otherwise it
        // is 0.
        if (config2.getRhythmSpecialList().size() > 0) {
            playSingConfig.setSpecialCount(config2.specialCount);
        } else {
            playSingConfig.setSpecialCount(0);
        }
        // The create id is the project id with the elapsed-realtime milliseconds appended as text.
        playSingConfig.setCreateId(mPlaySingProjectId + SystemClock.elapsedRealtime());
        playSingConfig.setRhythmId(String.valueOf(setting.getCurRhythmConfig().getRhythmId()));
        playSingConfig.setRhythmName(mStartRhythm);
        playSingConfig.setRhythmType(setting.getCurRhythmConfig().getType());
        playSingConfig.setInstrumentId(config2.getId());
        playSingConfig.setInstrumentName(config2.getName());
        playSingConfig.setMusicGain(mPresenter.getInstrumentVolume());
        playSingConfig.setVoiceGain(1.0);
        playSingConfig.setPitchLevel(setting.getAdjustPitch());
        // The speed offset is the adjustment divided by 5 in integer arithmetic; for example, 10
        // gives 2 and 7 gives 1.
        playSingConfig.setSpeedOffset(setting.getAdjustSpeed() == 0 ? 0 : setting.getAdjustSpeed() / 5);
        playSingConfig.setLevel(2);
        playSingConfig.setPlayType(0);
        playSingConfig.setKeyNames(beatDrumContainer.getKeyNames());
        playSingConfig.keyInfos = setting.getCurRhythmConfig().getKeyInfos();
        // The stored speed is the melody key offset plus the speed adjustment, not the song's bpm.
        playSingConfig.setSpeed(mPresenter.getMelpInfo().getKeyOffset() + setting.getAdjustSpeed());
        playSingConfig.setDrumStandard(mCustomChordTipsViewGroup.getChordTipsEvent());
        playInfo.setPlaySingConfig(playSingConfig);
        // Needs mLoginService to return a login result with a user.
        playInfo.setUser(mLoginService.getLoginResult().getUser());
        return playInfo;
    }

    /**
     * Drops every pending replayed event of both streams. rerecord, onPause during playback and
     * onDestroy call this.
     */
    private void clearAllOp() {
        if (playBackHandler != null) {
            playBackHandler.removeMessages(666);
            playBackHandler.removeMessages(777);
        }
    }

    /**
     * Reuses one scheduler and resets it before parsing the latest take, so operations from an
     * earlier take do not carry over.
     */
    private void startPlayUserOp() {
        if (mUserOpPlayer == null) {
            mUserOpPlayer = new OperationScheduler();
        }
        mUserOpPlayer.reset();
        mUserOpPlayer.load(recordOperationStr);
        mUserOpParseBeans = mUserOpPlayer.getOperationList();
        pushPlayBackOperating(mUserOpParseBeans, 666);
    }


    /**
     * Parses the work's events from mConfigModel; this runs both when a recording starts and
     * during playback.
     */
    private void startPlayWorkOp() {
        if (mWorkOpPlayer == null) {
            mWorkOpPlayer = new OperationScheduler();
        }
        String workEvents = mConfigModel.getPlayInfo().getEvents();
        mWorkOpPlayer.reset();
        mWorkOpPlayer.load(workEvents);
        mWorkOpParseBeans = mWorkOpPlayer.getOperationList();
        pushPlayBackOperating(mWorkOpParseBeans, 777);
    }


    /**
     * A pad press plays and marks the chord only when an instrument and a presenter exist, but it
     * is logged into the take even when no sound plays.
     */
    @Override
    public void onItemDown(View position, ChordTipsButtonInfo chordTipsButtonInfo) {
        Log.d(TAG, "onViewCreated: positions" + chordTipsButtonInfo);
        InstrumentConfig2 config2 = mMllInstrumentSelect.getCurInstrumentConfig();
        if (config2 != null && mPresenter != null) {
            mPresenter.playChord(chordTipsButtonInfo.getChordName(), config2);
            mCustomChordTipsViewGroup.clickChord(chordTipsButtonInfo.getChordName());
        }
        if (operatingRecord != null) {
            operatingRecord.addOperation(chordTipsButtonInfo.getChordName());
        }
    }
}
