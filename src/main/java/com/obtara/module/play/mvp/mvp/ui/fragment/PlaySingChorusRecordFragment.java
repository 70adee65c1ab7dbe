/*
 * A full-screen page where the user records a chorus vocal track over an existing band work's
 * accompaniment. In createView the arguments decide between adding to a locally stored Record and
 * starting a new project. The presenter then loads the song, the config and the key scales, and
 * dispatchMelpInfo builds the chord buttons, lyrics and rhythm widgets from them. A Handler state
 * machine (100 ready, 101 recording, 102 complete, 103 replaying), driven by button messages,
 * coordinates the AudioRecordController recorder and the AudioEffectPlayer, while PlayBackHandler
 * replays the config's timed operations on the chord, rhythm and gesture widgets. Finishing
 * converts the recorded PCM to a WAV chorus track on a Record saved through RecordOpenHelper. The
 * next step appends a PlayInfo to the config and opens CompleteMVRecordActivity.
 */
package com.obtara.module.play.mvp.mvp.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.NetworkUtils;
import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.newplayer.AudioEffectPlayer;
import com.tortavio.songstudio.newplayer.CBMediaPlayerCallBack;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.util.AacEncodeUtil;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.DeviceUtils;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.utils.ResourceUtils;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ScreenInfo;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.play.R;
import com.obtara.module.play.contract2.PlaySingRhythmView;
import com.obtara.module.play.common.ui.dialog.LoadMediaDialog;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.model.PlaySingDraft;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.model.RecordState2;
import com.obtara.module.play.mvp.mvp.presenter.PlaySingChorusRecordPresenter;
import com.obtara.module.play.mvp.playsing.HeadsetPlugReceiver;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.lottie.RecordLightImageLoader;
import com.obtara.module.play.mvp.playsing.operation.OperationBean;
import com.obtara.module.play.mvp.playsing.operation.OperationScheduler;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.record.AudioRecordController;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;
import com.obtara.module.play.mvp.playsing.record.recording.controller.EarphoneAudioController;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.widget.ChordLrcPresenter;
import com.obtara.module.play.mvp.playsing.widget.NewClawPlaysingLrcView;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordContainerLinearLayout;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordInfo;
import com.obtara.module.play.mvp.playsing.widget.scaleframelayout.ChangeRhythmFrameLayout;
import com.obtara.module.play.mvp.playsing.widget.scaleframelayout.HitSlideFrameLayout;
import com.obtara.module.record.db.RecordOpenHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @descption 响歌录制
 * 这里单独为合唱提供录制界面
 */
@Route(path = "/play/addTrackRecord/chorus")
public class PlaySingChorusRecordFragment extends BaseFragment<PlaySingChorusRecordPresenter> implements PlaySingRhythmView, View.OnClickListener, HeadsetPlugReceiver.HeadsetPlugListener {
    private static final String TAG = PlaySingChorusRecordFragment.class.getSimpleName();
    private PlaySingChorusRecordPresenter mPresenter;
    private boolean fromDraft;
    private PlaySingSongInfo mSong;
    private String mCurRhythm = null;
    private boolean mFromLocalData = false;
    private boolean mOriFromLocalData = false;
    private Record mRecord;
    /**
     * Message code that startRecording sends to mHandler when the recorder fails to start;
     * StartRecordFailHandler turns it into a failure snackbar.
     */
    public final static int START_RECORD_FAIL = 16271;
    /**
     * Passed unchanged to the presenter's constructor in createView.
     */
    private static final boolean DISABLE_PLAYER = false;
    private static final String LOTTIE_ANIMATION_LIGHT_NAME = "lottie/recordlight/data.json";
    /**
     * Drives the page's state machine; its state field (100 to 103) is also read by showExitDialog
     * to decide whether leaving needs confirmation.
     */
    protected PlaySingChorusRecordFragmentHandler mPlaySingChorusRecordFragmentHandler = new PlaySingChorusRecordFragmentHandler(PlaySingChorusRecordFragment.this);
    private EarphoneAudioController mEarphoneController;
    private AudioRecordController mRecordingStudio;
    private View mRootView;
    private HeadsetPlugReceiver headsetPlugReceiver;
    private String mPlaySingProjectId;
    private String mSongId;
    private String mWorkUrl;
    private String mWorkCoverUrl;
    private String mUsePlaySingConfigUrl;
    private LoadMediaDialog mLoadMediaDialog;
    private RecordState2 mParamsWrapper;
    /**
     * WAV and PCM paths of this fragment's chorus recording, empty until initRecordingStudio fills
     * them. The WAV path also identifies the fragment's own track in findTrack, so it must stay
     * fixed for the fragment's lifetime.
     */
    private String mChorusRecordWav = "";
    private String mChorusRecordPcm = "";
    private RecordLightImageLoader imageAssetDelegate;
    private ConfigModel mConfigModel;
    /**
     * Record built by completeRecord when not working from local data; it stays null until the
     * first recording completes, and exit, giveUpRecord and resetAudioDataSource handle the null
     * case.
     */
    private Record mRecordWork;
    private PlaySingConfig mUsePlaySingConfigObj;
    private NewClawPlaysingLrcView mPlaySingLyricTextView;

    /**
     * 解析之后的操作集合
     */
    private List<OperationBean> parseBeans;
    /**
     * 操作播放器
     */
    private OperationScheduler mOperatingPlayer;
    /**
     * Delivers the timed config operations (message 666) scheduled by pushPlayBackOperating;
     * removing 666 messages cancels every pending operation at once.
     */
    private PlayBackHandler playBackHandler;
    //----------------------------navigation start-----------------------------
    LoginService mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    @Autowired(name = "extra_playsing_work_info")
    WorkInfo mWorkInfo;
    @Autowired(name = "extra_statistic_record_origin_source")
    String mRecordOriginSource;
    //----------------------------navigation end-----------------------------

    private TextView mTimeLabelTv;
    private LottieAnimationView mLavEndEffect;

    private LottieAnimationView mLavPlaying;
    private ImageView mImgClose;
    private TextView mPlayTv;
    /**
     * Kept separate from the state-machine handler so a start failure can show its snackbar while
     * the state handler separately resets the page.
     */
    private StartRecordFailHandler mHandler = new StartRecordFailHandler(PlaySingChorusRecordFragment.this);
    // 合唱录制界面 进行跟随播放的伴奏和不断变换的和弦
    private AudioEffectPlayer player;
    private TextView mCommonLeftTv;
    private TextView mCommonRightTv;
    /**
     * Set from the player callbacks: true on first frame and on progress, false on error, end and
     * stop. The 730 message reads it to decide whether to refresh the time label.
     */
    private boolean playing = false;
    /**
     * Total length in milliseconds, computed from the player's duration in seconds times 1000; 0
     * means not known yet, which makes getTotalTimeMs ask the player again.
     */
    private long duration;
    /**
     * Elapsed-realtime stamp of the last time-label refresh; callbacks only post a refresh when
     * more than 500 ms have passed since it.
     */
    private long lastUpdateProgressTime;
    private FrameLayout mFlChordLight;
    private FrameLayout mflEndChordLight;
    private ChordContainerLinearLayout mLlChordContainer;
    private ChangeRhythmFrameLayout mChangeRhythm;
    private HitSlideFrameLayout mSflGuitarBeat;
    private AnimatorSet mPlayBtnAnimator;
    private ImageView mImgStartEffect;
    private PlaySingLyricWrapper mPlaySingLyricWrapper;
    /**
     * Last playback position reported by onPlayProgress, in seconds, since it is multiplied by
     * 1000 to get milliseconds.
     */
    private float progress;

    /**
     * Opens this fragment inside CommonFragmentActivity with the record under the key that
     * createView reads back, and with the title bar and its mini player turned off.
     */
    public static void startPlayBackPage(Context context, Record record) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_playsing_add_track_record_string", record);
        bundle.putBoolean("SHOW_TITLE_BAR", false);
        bundle.putBoolean("title_bar_title_show_mini_player", false);
        CommonFragmentActivity.show(context, PlaySingChorusRecordFragment.class.getName(), bundle, true);
    }

    /**
     * Builds the PlayInfo that exit appends to the config model for the new chorus track. The
     * createId is the project id with the elapsed-realtime value appended as text, for example
     * "123_1700000000000" plus "5321" gives "123_17000000000005321". Gains default to 1.0 and the
     * speed offset to 0 when no config object was loaded; the speed then comes from the song
     * instead. The fixed instrument "0", rhythm type -1, level 2 and play type 0 are written for
     * every chorus entry.
     */
    public ConfigModel.PlayInfo generatePlaySingConfig() {
        ConfigModel.PlayInfo playInfo = new ConfigModel.PlayInfo();
        PlaySingConfig playSingConfig = new PlaySingConfig();
        // The same createId is later copied into the chorus track's create timestamp, which pairs
        // the track with this PlayInfo.
        playSingConfig.setCreateId(mPlaySingProjectId + SystemClock.elapsedRealtime());
        playSingConfig.setInstrumentId("0");
        playSingConfig.setInstrumentName("");
        playSingConfig.setRhythmType(-1);
        playSingConfig.setMusicGain(mUsePlaySingConfigObj == null ? 1.0 : mUsePlaySingConfigObj.getMusicGain());
        playSingConfig.setVoiceGain(mUsePlaySingConfigObj == null ? 1.0 : mUsePlaySingConfigObj.getVoiceGain());
        playSingConfig.setSpeedOffset(mUsePlaySingConfigObj == null ? 0 : mUsePlaySingConfigObj.getSpeedOffset());
        playSingConfig.setLevel(2);
        playSingConfig.setPlayType(0);
        playSingConfig.setSpeed(mUsePlaySingConfigObj == null ? mSong.getSpeed() : mUsePlaySingConfigObj.getSpeed());
        playInfo.setPlaySingConfig(playSingConfig);
        playInfo.setUser(mLoginService.getLoginResult().getUser());
        return playInfo;
    }

    /**
     * Runs once the presenter has the key scales. The pitch adjustment comes from the loaded
     * config (0 without one) and is applied when the chord list is generated. Chord buttons are
     * laid out first, and their map and the full key-scale list are handed to the lyric wrapper
     * before initLrc loads the lyric. After that the gesture mode and the current rhythm are set.
     */
    @Override
    public void dispatchMelpInfo(KeyScaleConfig melpInfo) {
        PlaySingSetting playSingSetting = new PlaySingSetting();
        playSingSetting.setAdjustPitch(mUsePlaySingConfigObj == null ? 0 : mUsePlaySingConfigObj.getPitchLevel());
        playSingSetting.generateChordList(melpInfo.getKeyScales());
        //和弦展示列表
        List<KeyScale> chordList = playSingSetting.getChordList();
        // layoutChords returns the buttons keyed by name; the lyric wrapper uses this map to tie
        // lyric spans to the on-screen buttons.
        Map<String, ChordInfo> chordButtons = mLlChordContainer.layoutChords(chordList, mFlChordLight);
        mPlaySingLyricWrapper.setChordMap(chordButtons);
        mPlaySingLyricWrapper.setKeyScales(playSingSetting.getAllchordList());
        initLrc();
        initSpecialSkill();
        setCurOrChangeRhythm();
    }

    /**
     * Requests microphone and storage access with request code 7. Denial of the microphone takes
     * precedence over storage when choosing which explanation dialog to show. Either button of
     * that dialog finishes the activity, and the settings button first opens the system permission
     * page.
     */
    private void checkPermissions() {
        String[] permissions = {"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionUtils.requestPermissions(getActivity(), permissions, 7, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                if (perms.contains("android.permission.RECORD_AUDIO")) {
                    DialogHelper.showConfirmDialog(mContext, ResourceUtils.getString2(R.string.play_permission_record_tips), "",
                            ResourceUtils.getString2(R.string.play_permission_setting), ResourceUtils.getString2(R.string.play_permission_know), false,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DeviceUtils.openPermissionSettingActivity();
                                    getActivity().finish();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            });
                } else if (perms.contains("android.permission.READ_EXTERNAL_STORAGE")
                        || perms.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    DialogHelper.showConfirmDialog(mContext, ResourceUtils.getString2(R.string.play_permission_storage_tips), "",
                            ResourceUtils.getString2(R.string.play_permission_setting), ResourceUtils.getString2(R.string.play_permission_know), false,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DeviceUtils.openPermissionSettingActivity();
                                    getActivity().finish();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            });
                }
            }

            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                if (perms.contains("android.permission.RECORD_AUDIO")
                        && perms.contains("android.permission.READ_EXTERNAL_STORAGE")) {
                    perms.contains("android.permission.WRITE_EXTERNAL_STORAGE");
                }
                // Audio loading starts only after the microphone is granted. For a local record
                // whose extra reports isPlaySingForTA, only the original vocal AAC is loaded;
                // otherwise every track is loaded.
                if (perms.contains("android.permission.RECORD_AUDIO") && mPresenter != null) {
                    if (mFromLocalData && mRecord.getExtra().isPlaySingForTA()) {
                        mPresenter.loadOriVocalAAC(mParamsWrapper);
                    } else {
                        mPresenter.loadAllTrackAudio(mParamsWrapper);
                    }
                }
            }
        });
    }

    /**
     * Loads the song lyric into the wrapper. On a successful parse the current span's widget is
     * marked active so the first chord to play is highlighted. When the lyric ends, the rhythm
     * frame switches to its end-skill state.
     */
    private void initLrc() {
        mPlaySingLyricWrapper.loadLyric(mSong.getLyric(), new PlaySingLyricWrapper.ParseCallback() {
            @Override
            public void onParsed(boolean success) {
                if (success && mPlaySingLyricWrapper.currentSpan() != null) {
                    mPlaySingLyricWrapper.currentSpan().widget.setActive(true);
                }
            }
        });

        mPlaySingLyricWrapper.setLyricListener(new PlaySingLyricWrapper.LyricListener() {
            @Override
            public void onLyricStart() {
                CLog.d(TAG, "onSingleTapUp: 歌词被点击了");
            }

            @Override
            public void onLyricEnd() {
                mChangeRhythm.setStateEnd(ResourceUtils.getString2(R.string.play_sing_end_skill));
            }
        });
    }

    /**
     * Without a loaded config nothing changes. A positive special count becomes the gesture mode
     * of the guitar-beat frame; zero or less disables the frame.
     */
    private void initSpecialSkill() {
        if (mUsePlaySingConfigObj == null) return;
        // 特殊指法操作
        int speicalAffect = mUsePlaySingConfigObj.getSpecialCount();
        if (speicalAffect > 0) {
            mSflGuitarBeat.setGestureMode(speicalAffect);
        } else {
            mSflGuitarBeat.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Inflates and binds the views, then reads the launch arguments. The order matters:
     * mPlaySingProjectId, mRecord and the source flags must be set before the presenter, the
     * parameter wrapper and initRecordingStudio use them. Loading, the permission request (which
     * starts audio loading when granted), the storage check and recording-path setup follow in
     * that order.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_sing_chorus_record_layout, container, false);
        initView(view);
        if (getArguments() != null) {
            mRecord = (Record) getArguments().getSerializable("extra_playsing_add_track_record_string");
            mFromLocalData = getArguments().getBoolean("extra_playsing_add_track_from_native_bool");
            mOriFromLocalData = getArguments().getBoolean("extra_playsing_add_track_from_ori_source");
            fromDraft = getArguments().getBoolean("extra_from_draft_bool");
            mSongId = getArguments().getString("songid");
            mUsePlaySingConfigUrl = getArguments().getString("extra_playsing_config_url");
            mWorkUrl = getArguments().getString("extra_playsing_add_track_work_url_string");
            mWorkCoverUrl = getArguments().getString("extra_playsing_add_track_work_cover_url_string");
            // A local record keeps its own project id. A new project gets the song id and a
            // wall-clock timestamp, for example "123_1700000000000".
            if (mFromLocalData) {
                mPlaySingProjectId = mRecord.getProjectId();
            } else {
                mPlaySingProjectId = mSongId + "_" + System.currentTimeMillis();
            }
        }
        // The presenter receives mHandler, so its failures can reach StartRecordFailHandler as
        // well.
        mPresenter = new PlaySingChorusRecordPresenter(this, mHandler, DISABLE_PLAYER);
        mPresenter.setmPlaySingProjectId(mPlaySingProjectId);
        mParamsWrapper = new RecordState2();
        mParamsWrapper.setFinished(mFromLocalData);
        mParamsWrapper.setFinished(mOriFromLocalData);
        mParamsWrapper.setUploading(fromDraft);
        mParamsWrapper.setRecord(mRecord);
        // The wrapper's generic setters carry this page's values: song id, config URL, work URL
        // and work cover URL, in that order. The presenter reads them back in loadData and the
        // audio loaders.
        mParamsWrapper.setSourcePath(mSongId);
        mParamsWrapper.setTargetPath(mUsePlaySingConfigUrl);
        mParamsWrapper.setCoverUrl(mWorkUrl);
        mParamsWrapper.setRemark(mWorkCoverUrl);
        mPresenter.loadData(mParamsWrapper);
        checkPermissions();
        mPresenter.checkStorage();
        // The earphone controller is created here, before any recording, because the headset
        // callbacks and stopRecord call it without a null check.
        mEarphoneController = new EarphoneAudioController(0);
        initRecordingStudio();
        playBackHandler = new PlayBackHandler();
        resetCurRhythm();
        return view;
    }


    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates a new root when none exists or when the context has changed. Otherwise the
        // cached root is detached from its previous parent so it can be attached again without an
        // "already has a parent" error.
        if (mRootView == null || mRootView.getContext() != getContext()) {
            mRootView = createView(inflater, container, savedInstanceState);
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null) {
                ViewGroup p = (ViewGroup) parent;
                p.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void initView(View view) {
        mFlChordLight = view.findViewById(R.id.fl_chord_light);
        mflEndChordLight = view.findViewById(R.id.fl_end_chord_light);
        mImgClose = (ImageView) view.findViewById(R.id.img_close);
        // The three bottom buttons and the close icon all route to onClick, which turns them into
        // state-machine messages.
        mImgClose.setOnClickListener(this::onClick);


        mCommonLeftTv = view.findViewById(R.id.playsing_bottom_common_left_tv);
        mCommonLeftTv.setOnClickListener(this::onClick);
        mCommonLeftTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, com.obtara.common.res.utils.ResourceUtils.getDrawable2(R.drawable.playsing_rerecord), null, null);
        mCommonLeftTv.setText(R.string.playsing_rerecord);
        mCommonLeftTv.setContentDescription(com.obtara.common.res.utils.ResourceUtils.getString2(R.string.playsing_rerecord));


        mCommonRightTv = view.findViewById(R.id.playsing_bottom_common_right_tv);
        mCommonRightTv.setOnClickListener(this::onClick);
        mCommonRightTv.setText("播放和声");
        mCommonRightTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.playsing_chorus_replay, 0, 0);

        mTimeLabelTv = view.findViewById(R.id.time_label_txt);

        mLavEndEffect = view.findViewById(R.id.lav_end_effect);
        mPlayTv = view.findViewById(R.id.playsing_bottom_play_tv);

        mPlayTv.setTextSize(18);
        mPlayTv.setText("开始");
        mPlayTv.setOnClickListener(this::onClick);
        mPlaySingLyricTextView = view.findViewById(R.id.lrc_view);
        // The chord-aware lyric presenter drives the lyric view; the second argument is passed as
        // true for this recording page.
        mPlaySingLyricWrapper = new ChordLrcPresenter(mPlaySingLyricTextView, true);

        mLavPlaying = view.findViewById(R.id.lav_playing);
        mChangeRhythm = view.findViewById(R.id.fl_change_rhythm);
        mChangeRhythm.setCurRhythm(null);
        mChangeRhythm.setRippleContainer(mflEndChordLight);
        mChangeRhythm.setPlayBack(true);
        initLottieAnim();
        mSflGuitarBeat = view.findViewById(R.id.sfl_guitar_beat);
        mSflGuitarBeat.setPlayBack(true);
        mLlChordContainer = view.findViewById(R.id.ll_chord_container);
        mLlChordContainer.setPlayBack(true);
        // A tap on a chord button (or a replayed chord operation) restarts the light animation for
        // that chord. The light index is set on the image delegate before the composition is
        // loaded, so the matching light image is used. The lyric advances only when the tapped
        // chord's text equals the current span's chord name.
        mLlChordContainer.setChordOnClickListener((button, chordInfo) -> {
            mLavPlaying.setProgress(0);
            imageAssetDelegate.setLightIndex(chordInfo.getIndex());
            LottieComposition composition = LottieComposition.Factory.fromFileSync(button.getContext(), LOTTIE_ANIMATION_LIGHT_NAME);
            mLavPlaying.setComposition(composition);
            mLavPlaying.playAnimation();
            if (mPlaySingLyricWrapper.currentSpan() != null && ValidationUtils.isEqual(chordInfo.getNoteText(), mPlaySingLyricWrapper.currentSpan().keyScale.getChordName())) {
                mPlaySingLyricWrapper.advance();
            }
        });
        mImgStartEffect = view.findViewById(R.id.img_start_effect);
        initAnim();
        updateReadyUI();
    }

    /**
     * The light animation gets its images through RecordLightImageLoader, so one composition can
     * show different chord lights. The end-click effect loads its animation and image folder from
     * assets up front.
     */
    private void initLottieAnim() {
        imageAssetDelegate = new RecordLightImageLoader();
        mLavPlaying.setImageAssetDelegate(imageAssetDelegate);
        mLavPlaying.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        mLavPlaying.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mLavEndEffect.setVisibility(View.VISIBLE);
        mLavEndEffect.setImageAssetsFolder("lottie/end_click");
        mLavEndEffect.setAnimation("lottie/end_click/data.json");
        mLavEndEffect.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        mLavEndEffect.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Builds an endless 850 ms pulse on the start button: scale between 0.9 and 1.0 (1.02
     * vertically) while the glow image's alpha goes between 0.2 and 0.5, each reversing at the
     * ends.
     */
    private void initAnim() {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("ScaleX", 0.9f, 1f, 0.9f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("ScaleY", 0.9f, 1.02f, 0.9f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(mPlayTv, scaleX, scaleY);
        objectAnimator1.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator1.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator1.setDuration(850);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("Alpha", 0.2f, 0.5f, 0.2f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(mImgStartEffect, alpha);
        objectAnimator2.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator2.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator2.setDuration(850);
        mPlayBtnAnimator = new AnimatorSet();
        mPlayBtnAnimator.playTogether(objectAnimator1, objectAnimator2);
        mPlayBtnAnimator.setDuration(850);
        // On cancel the button's scale is restored to 1 and the glow is hidden, so leaving the
        // ready state does not freeze the pulse mid-frame.
        mPlayBtnAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mPlayTv.setScaleX(1f);
                mPlayTv.setScaleY(1f);
                mImgStartEffect.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mImgStartEffect.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onChangeInstrumentDownloadProgress(String categoryId, int progress) {

    }

    @Override
    public void onSettingDownloadProgress(String instumentId, List<InstrumentConfig2.RhythmConfig> list, int progress) {

    }

    @Override
    public void onInstrumentDownloadError(String categoryId, int errorCode) {

    }

    private void onEvent(String s) {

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
        PlaySingRhythmView.super.launchActivity(intent);
    }

    /**
     * Headset plug events are forwarded to the earphone controller together with the current
     * recorder, so side-tone and headset routing follow the plug state.
     */
    @Override
    public void insertHeadSet(Context context, int state) {
        mEarphoneController.onHeadsetInserted(mRecordingStudio);
    }

    @Override
    public void pullOutHeadSet(Context context, int state) {
        mEarphoneController.onHeadsetRemoved(mRecordingStudio);
    }

    @Override
    public void setSong(PlaySingSongInfo song) {
        mSong = song;
    }


    /**
     * Keeps the whole model for playback events and exit. The PlaySingConfig inside it supplies
     * gains, pitch, rhythm and special count to the other methods.
     */
    @Override
    public void setConfigModel(ConfigModel configModel) {
        mConfigModel = configModel;
        mUsePlaySingConfigObj = configModel.getPlayInfo().getPlaySingConfig();
    }

    @Override
    public void killMyself() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public Activity getPageActivity() {
        return this.getActivity();
    }


    /**
     * Runs on the main thread and returns at once if the page is gone or finishing. An error
     * message closes the progress dialog and shows a retry or cancel dialog that cannot be
     * dismissed by touch; retry reloads the same way as checkPermissions.
     */
    @Override
    public void loadMediaProgress(int progress, String errMsg) {
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (mContext == null || (getActivity() != null && getActivity().isFinishing())) {
                    return;
                }
                if (errMsg != null) {
                    if (mLoadMediaDialog != null) {
                        mLoadMediaDialog.dismiss();
                    }
                    Dialog dialog = DialogHelper.showConfirmDialog(getContext(), "乐队作品加载失败，请稍后再试", "", "重试", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (mPresenter != null) {
                                if (mFromLocalData && mRecord.getExtra().isPlaySingForTA()) {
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
                    return;
                }
                // Example: progress 45 gives "45%" on the first line followed by the wait notice,
                // while progress 0 shows only the notice.
                String msg = (progress > 0 ? progress + "%" + "\n" : "") + "乐队作品首次加载时间较长," + "\n" + "请耐心等待";
                // The first progress call only creates the dialog and returns without showing it;
                // later calls show it, update the text and close it at exactly 100.
                if (mLoadMediaDialog == null) {
                    mLoadMediaDialog = new LoadMediaDialog(
                            mContext,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            });
                    return;
                }
                if (!mLoadMediaDialog.isShowing()) {
                    mLoadMediaDialog.show();
                }
                mLoadMediaDialog.setMessage(msg);
                if (progress == 100) {
                    mLoadMediaDialog.dismiss();
                }
            }
        });
    }

    /**
     * When the network is unavailable, a dialog that cannot be cancelled closes the page, and the
     * method returns before injection.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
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
        // Injection fills mWorkInfo and mRecordOriginSource from the arguments, so it must run
        // before the presenter gets the work info and before the show report reads the origin
        // source.
        ARouter.getInstance().inject(this);
        mPresenter.setWorkInfo(mWorkInfo);
        ActionNodeReport.reportShow("创作流程_人声准备页", new HashMap<String, Object>() {
            {
                put("procid", mPlaySingProjectId);
                put("songid", mSongId);
                put("clksrc", mRecordOriginSource);
            }
        });
    }

    private void hide(final View v) {
        v.setVisibility(View.INVISIBLE);
    }

    private void show(final View v) {
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Ready state: the start button pulses with the start label, re-record stays visible and the
     * chorus-replay button is hidden. hide uses INVISIBLE, so the layout keeps its space.
     */
    private void updateReadyUI() {
        if (mPlayBtnAnimator != null && mPlayBtnAnimator.isRunning() == false) {
            mPlayBtnAnimator.start();
        }
        mPlayTv.setText("开始");
        show(mPlayTv);
        show(mCommonLeftTv);
        hide(mCommonRightTv);
    }

    /**
     * Recording state: the pulse stops, and the same button now reads as finish.
     */
    private void updateRecordingUI() {
        if (mPlayBtnAnimator != null && mPlayBtnAnimator.isRunning()) {
            mPlayBtnAnimator.cancel();
        }
        mPlayTv.setText("完成");

        show(mPlayTv);
        show(mCommonLeftTv);
        hide(mCommonRightTv);
    }

    /**
     * Complete state: the main button becomes "next step" and the chorus-replay button appears.
     */
    private void updateRecordCompleteUI() {
        if (mPlayBtnAnimator != null && mPlayBtnAnimator.isRunning()) {
            mPlayBtnAnimator.cancel();
        }
        mPlayTv.setText("下一步");
        show(mPlayTv);
        show(mCommonLeftTv);
        show(mCommonRightTv);
    }

    /**
     * Replaying looks the same as complete, so the user can still go to the next step or play
     * again.
     */
    private void updateReplayingUI() {
        if (mPlayBtnAnimator != null && mPlayBtnAnimator.isRunning()) {
            mPlayBtnAnimator.cancel();
        }
        mPlayTv.setText("下一步");
        show(mPlayTv);
        show(mCommonLeftTv);
        show(mCommonRightTv);
    }

    /**
     * Clicks only post messages, so all state changes go through the handler in message order: 201
     * re-record, 202 play chorus, 200 start, finish or next depending on the state.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.playsing_bottom_common_left_tv) {
            //重新录制
            mPlaySingChorusRecordFragmentHandler.sendEmptyMessage(201);
        } else if (i == R.id.playsing_bottom_common_right_tv) {
            mPlaySingChorusRecordFragmentHandler.sendEmptyMessage(202);
        } else if (i == R.id.playsing_bottom_play_tv) {
            //开始 完成 下一步
            mPlaySingChorusRecordFragmentHandler.sendEmptyMessage(200);

        } else if (i == R.id.record_tips) {

        } else if (i == R.id.img_close) {
            showExitDialog(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press; leaving goes through the same confirmation as
        // the close icon.
        showExitDialog(true);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除状态栏
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        registHeadSetListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending operations and state messages are removed before the player and recorder are
        // released, so no queued message runs against released objects.
        if (playBackHandler != null) {
            playBackHandler.removeMessages(666);
        }
        if (mPlaySingLyricWrapper != null) {
            mPlaySingLyricWrapper.clearChords();
        }

        if (mPlaySingChorusRecordFragmentHandler != null) {
            mPlaySingChorusRecordFragmentHandler.removeCallbacksAndMessages(null);
        }
        stopPlay();
        stopRecord();
        if (headsetPlugReceiver != null) {
            getActivity().unregisterReceiver(headsetPlugReceiver);
        }
        // Clears the first-chorus preference flag whenever this page is destroyed.
        AppPrefs.getPrefs().setFlag("config_playsing_first_chorus", false);
    }

    /**
     * Only state 102, a finished but not yet submitted recording, asks for confirmation; in every
     * other state exit runs directly.
     */
    public void showExitDialog(boolean finish) {
        if (mPlaySingChorusRecordFragmentHandler.state == 102) {
            DialogHelper.showConfirmDialog(getContext(), "确认放弃录制？", "", "确认", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            exit(finish);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        } else {
            exit(finish);
        }
    }

    /**
     * Returns without doing anything if the song has not loaded. The fragment's own track is
     * looked up by its WAV path in the local record or in mRecordWork. Playback and recording are
     * then stopped in both cases.
     */
    private void exit(boolean finish) {
        if (mSong == null) return;
        PlaySingChorusTrack chorusTrack = null;
        if (mFromLocalData) {
            chorusTrack = findTrack(mRecord, mChorusRecordWav);
        } else {
            chorusTrack = findTrack(mRecordWork, mChorusRecordWav);
        }
        stopPlay();
        stopRecord();
        // Leaving the page removes the new track from the record (and saves), so an abandoned take
        // is not kept.
        if (finish == true) {
            if (chorusTrack != null) {
                if (mFromLocalData) {
                    removeTrack(mRecord, chorusTrack);
                } else {
                    removeTrack(mRecordWork, chorusTrack);
                }
            }
            getActivity().finish();
        } else {
            // Local data: the config is read from the draft's config path, the new PlayInfo is
            // appended and its createId is stamped on the track. The record is saved, the file
            // rewritten, and the completion page opened with mode 2 and the original arguments.
            if (mFromLocalData) {
                String pathStr = mRecord.getPlaySingDraft().getmPlaysingRecordStrConfigPath();
                ConfigModel model = PlaySingFileUtils.readConfigModel(pathStr);
                if (model != null && model.getPlayInfos() != null) {
                    ConfigModel.PlayInfo playInfo = generatePlaySingConfig();
                    model.getPlayInfos().add(playInfo);
                    chorusTrack.setCreateTimeStamp(playInfo.getPlaySingConfig().getCreateId());
                }
                RecordOpenHelper.getInstance(ArmsUtils.getContext()).saveRecord(mRecord, Record.class);
                PlaySingFileUtils.writeConfigFile(new File(pathStr), model);
                CompleteMVRecordActivity.showActivity(getActivity(), mRecord, 2, getArguments(), fromDraft, mFromLocalData, mOriFromLocalData, null, mRecordOriginSource);
            } else {
                // New project: the in-memory config model gets the PlayInfo, is written to a
                // directory named after the song id, and that path is stored in the draft before
                // the record is saved.
                ConfigModel model = mConfigModel;
                if (model != null && model.getPlayInfos() != null) {
                    ConfigModel.PlayInfo playInfo = generatePlaySingConfig();
                    model.getPlayInfos().add(playInfo);
                    chorusTrack.setCreateTimeStamp(playInfo.getPlaySingConfig().getCreateId());
                }
                mRecordWork.getPlaySingDraft().setmPlaysingRecordStrConfigPath(PlaySingFileUtils.saveConfigToDir(String.valueOf(mSong.getSongid()), model));
                RecordOpenHelper.getInstance(ArmsUtils.getContext()).saveRecord(mRecordWork, Record.class);
                CompleteMVRecordActivity.showActivity(getActivity(), mRecordWork, 2, getArguments(), fromDraft, mFromLocalData, mOriFromLocalData, null, mRecordOriginSource);
            }
        }
    }

    /**
     * Releases the recorder and side-tone, then deletes this fragment's track from whichever
     * record holds it and stops the player. The time label is reset to zero over the known total.
     */
    private void giveUpRecord() {
        Log.d(TAG, "giveUpRecord() enter.....");
        if (mRecordingStudio != null) {
            Log.d(TAG, "giveUpRecord() enter.....1");
            mRecordingStudio.release();
        }
        mEarphoneController.closeSideTone();
        if (mFromLocalData) {

            PlaySingChorusTrack chorusTrack = findTrack(mRecord, mChorusRecordWav);
            if (chorusTrack != null) {
                // 删除改音轨
                removeTrack(mRecord, chorusTrack);
                stopPlay();
            }

        } else {
            PlaySingChorusTrack chorusTrack = findTrack(mRecordWork, mChorusRecordWav);
            if (chorusTrack != null) {
                // 删除改音轨
                removeTrack(mRecordWork, chorusTrack);
                stopPlay();
            }
        }
        renderPlayTime(0, getTotalTimeMs());
        Log.d(TAG, "giveUpRecord() leave.....");
    }

    /**
     * The sample rate is read before stopping because the recorder is released below and the WAV
     * encoding needs it. Nothing happens when no recording is in progress, so a second completion
     * message is ignored.
     */
    private void completeRecord() {
        int sampleRate = mRecordingStudio.getRecordSampleRate();
        boolean isRecording = mRecordingStudio.isRecording();
        Log.d(TAG, "completeRecord() enter.....isRecording=" + isRecording);
        if (isRecording == false) return;
        mEarphoneController.closeSideTone();
        // 这里暂停了录制
        mRecordingStudio.stopRecording();
        // The next loop busy-waits on the calling thread until the recorder reports its merge
        // finished; release and encoding must not start before the PCM file is complete.
        Log.d(TAG, "completeRecord() enter.....1");
        // 等待录制真正停止
        while (mRecordingStudio.isMergeFinished() == false) {
        }
        Log.d(TAG, "completeRecord() enter.....2");
        mRecordingStudio.release();
        // Reads the vocal gain from the studio; it is stored on the new chorus track.
        float gain = Songstudio.getInstance().getVocalStatGain();
        // Converts the recorded PCM into the WAV at mChorusRecordWav; findTrack and the player
        // later use that WAV path.
        new AacEncodeUtil().encodePcmFileTranscode2wav(mChorusRecordPcm, mChorusRecordWav, 1, 320000, sampleRate);
        Log.d(TAG, "completeRecord() enter.....3");
        // For a local record the track is only added when none with this WAV path exists, so
        // re-recording over the same path keeps a single entry. Its waveform, duration and
        // instrument fields are filled before the record is saved.
        if (mFromLocalData) {
            PlaySingChorusTrack chorusTrack = findTrack(mRecord, mChorusRecordWav);
            if (chorusTrack == null) {
                chorusTrack = genChorusTrack(mRecord, mChorusRecordWav, gain);
                chorusTrack.setWaveData(mRecordingStudio.getVocalWave());
                chorusTrack.setDurationMs(PlaySingFileUtils.getAudioDuration(mChorusRecordWav));
                chorusTrack.setInstrumentId("0");
                chorusTrack.setInstrumentName("");
                // 添加到本地数据库中
                addTrack(mRecord, chorusTrack);
                RecordOpenHelper.getInstance(ArmsUtils.getContext()).saveRecord(mRecord, Record.class);
            }
        } else {
            // Saving a fresh Record first and keeping the returned instance gives mRecordWork its
            // persisted form before the draft fields are filled in.
            mRecordWork = new Record();
            mRecordWork = RecordOpenHelper.getInstance(ArmsUtils.getContext()).saveRecord(mRecordWork, Record.class);
            try {
                mRecordWork.getExtra().setOriginWorkInfo(mWorkInfo);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mRecordWork.setProjectId(mPlaySingProjectId);
            mRecordWork.setSong(mSong);
            PlaySingDraft draft = new PlaySingDraft();
            draft.setDraftCreateSourceType(PlaySingDraft.DRAFT_CREATE_SOURCE_ADD_TRACK);
            draft.setmEarphoneType(0);
            // The draft's original accompaniment, vocal, MP4 and cover paths are derived from the
            // project id through RecordStorage, so they point into this project's storage.
            draft.setmOriAccomWavPath(RecordStorage.getInstance().getAccompanyWavPath(mPlaySingProjectId));
            draft.setmOriVocalWavPath(RecordStorage.getInstance().getVideoRecordingWavPath(mPlaySingProjectId));
            draft.setmOriMp4Path(RecordStorage.getInstance().getVideoRecordingMp4Path(mPlaySingProjectId));
            draft.setmIsPlaySingMagic(false);
            draft.setmIsPlaySingMV(false);
            draft.setmCompleteSelectTabIndex(0);
            draft.setmMagicSavingLyricChordInfo(new SavingLyricChordInfo());
            draft.setmPlaysingRecordStr("");
            draft.setmMagicPlaysingExpression(null);
            draft.setmPlaysingConfigStr(ArmsUtils.getGson().toJson(mUsePlaySingConfigObj));
            draft.setmPlaysingChorusTrackList(new ArrayList<>());
            // Key scales come from the presenter when it has them; otherwise an empty list is
            // stored.
            draft.setmKeyScales(mPresenter.getMelpInfo() == null ? new ArrayList<>() : mPresenter.getMelpInfo().getKeyScales());
            draft.setInsetHeadset(false);
            draft.setAutoPlay(false);
            draft.setCover(RecordStorage.getInstance().getCoverPath(mPlaySingProjectId));
            mRecordWork.setPlaySingDraft(draft);
            mRecordWork.setDuration(mPresenter.getAudioDuration());
            mRecordWork.setRecordtime(System.currentTimeMillis() / 1000);
            mRecordWork.setPlaySingMode(104);
            {
                // The track is added only if not already present, then the origin source is set
                // and the whole record is saved again.
                PlaySingChorusTrack chorusTrack = findTrack(mRecordWork, mChorusRecordWav);
                if (chorusTrack == null) {
                    chorusTrack = genChorusTrack(mRecordWork, mChorusRecordWav, gain);
                    chorusTrack.setWaveData(mRecordingStudio.getVocalWave());
                    chorusTrack.setDurationMs(PlaySingFileUtils.getAudioDuration(mChorusRecordWav));
                    chorusTrack.setInstrumentId("0");
                    chorusTrack.setInstrumentName("");
                    // 添加到本地数据库中
                    addTrack(mRecordWork, chorusTrack);
                }
                mRecordWork.setRecordOriginSource(mRecordOriginSource);
                RecordOpenHelper.getInstance(ArmsUtils.getContext()).saveRecord(mRecordWork, Record.class);
            }
        }
        stopPlay();
        Log.d(TAG, "completeRecord() leave.....");
    }

    /**
     * The parameter shadows the field of the same name. Nothing happens for a null record or a
     * missing track list; otherwise the track is removed and the record saved.
     */
    private void removeTrack(Record mRecord, PlaySingChorusTrack chorusTrack) {
        if (mRecord != null && mRecord.getPlaySingDraft().getmPlaysingChorusTrackList() != null) {
            mRecord.getPlaySingDraft().getmPlaysingChorusTrackList().remove(chorusTrack);
            RecordOpenHelper.getInstance(ArmsUtils.getContext()).saveRecord(mRecord, Record.class);
        }
    }

    /**
     * Creates the track list when it is missing before appending. It does not save; callers
     * persist the record afterwards.
     */
    private void addTrack(Record mRecord, PlaySingChorusTrack chorusTrack) {
        if (mRecord.getPlaySingDraft().getmPlaysingChorusTrackList() == null) {
            mRecord.getPlaySingDraft().setmPlaysingChorusTrackList(new ArrayList<>());
        }
        mRecord.getPlaySingDraft().getmPlaysingChorusTrackList().add(chorusTrack);
    }

    /**
     * Picks the track's index. With at most one existing track it is 1. Otherwise the indices of
     * entries 1 and up are collected and the first number from 1 that none of them uses is taken.
     * If all are used, the list size is taken. Example: size 3 with indices [x, 1, 3] gives 2; [x,
     * 1, 2] finds no gap, so the index is 3.
     */
    private PlaySingChorusTrack genChorusTrack(Record mRecord, String mChorusRecordWav, float gain) {
        List<PlaySingChorusTrack> chorusTrackList = mRecord.getPlaySingDraft().getmPlaysingChorusTrackList();
        Map<Integer, Boolean> isExistIndex = new HashMap<>();
        int index = 1;//从1开始
        if (ValidationUtils.getSize(chorusTrackList) > 1) {
            for (int i = 1; i < chorusTrackList.size(); i++) {
                isExistIndex.put(chorusTrackList.get(i).getIndex(), true);
            }
            index = 0;
            for (int i = 1; i < chorusTrackList.size(); i++) {
                if (isExistIndex.get(i) == null || isExistIndex.get(i) == false) {
                    index = i;
                    break;
                }
            }
            if (index == 0) {
                index = ValidationUtils.getSize(chorusTrackList);
            }
        }
        // The new track uses the WAV path, the chosen index and the measured gain, with 0.8 as the
        // fixed third constructor argument.
        return new PlaySingChorusTrack(mChorusRecordWav, 0, 0.8f, 0, index, gain);
    }

    /**
     * Returns the first track whose WAV path equals the given path, or null when the record or its
     * list is missing.
     */
    private PlaySingChorusTrack findTrack(Record mRecord, String mChorusRecordWav) {
        if (mRecord == null) return null;
        List<PlaySingChorusTrack> chorusTrackList = mRecord.getPlaySingDraft().getmPlaysingChorusTrackList();
        if (chorusTrackList != null) {
            for (PlaySingChorusTrack chorusTrack : chorusTrackList) {
                if (chorusTrack != null && chorusTrack.getWavPath().equals(mChorusRecordWav)) {
                    return chorusTrack;
                }
            }
        }
        return null;
    }

    /**
     * Local data plays the draft's accompaniment with its stored audio effect, move time, chorus
     * tracks and accompaniment tracks. A new project plays the project's accompaniment WAV with
     * the original-sound effect, zero offset, mRecordWork's chorus tracks (none before the first
     * completion) and one accompaniment track at gain 1.0.
     */
    private void resetAudioDataSource() {
        if (mFromLocalData) {
            ReverbPitchItem item = mRecord.getPlaySingDraft().getAudioEffect();
            player.setPlaySource(mRecord.getPlaySingDraft().getmOriAccomWavPath(),
                    item.getSongStyleEnum(),
                    mRecord.getPlaySingDraft().getAudioEffectPath(item),
                    mRecord.getPlaySingDraft().getAudioMoveTimeMills(),
                    mRecord.getPlaySingDraft().getmPlaysingChorusTrackList(), mRecord.getPlaySingDraft().getPlaysingAccompanyTrackList());

        } else {
            List<PlaySingChorusTrack> chorusTrackList = new ArrayList<>();
            chorusTrackList.add(new PlaySingChorusTrack(RecordStorage.getInstance().getAccompanyWavPath(mPlaySingProjectId), 0, 1.0f, 0, 1.0f));
            ReverbPitchItem item = new ReverbPitchItem(R.color.audio_effect_original, R.string.sound_original, R.drawable.audio_effect_original, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.ORIGINAL, "/yuansheng");
            player.setPlaySource(RecordStorage.getInstance().getAccompanyWavPath(mPlaySingProjectId),
                    item.getSongStyleEnum(),
                    AppFileUtils.getAudioEffectDir().getAbsolutePath() + item.getFilePath(),
                    0f,
                    mRecordWork == null ? new ArrayList<>() : mRecordWork.getPlaySingDraft().getmPlaysingChorusTrackList(),
                    chorusTrackList);
        }
    }

    /**
     * Builds the player once and wires its callbacks. The data source is set, the time label is
     * reset and prepare is called, with auto-play off so startPlayBack decides when it plays.
     */
    private void initPlayerController() {
        if (player != null) return;
        player = new AudioEffectPlayer(getContext());
        player.setPlayWhenReady(false);
        player.setLoop(false);
        player.setCallback(new CBMediaPlayerCallBack() {
            @Override
            public void onError(int what) {
                Log.e(TAG, "onError: " + what);
                playing = false;
            }

            @Override
            public void onFirstFrame() {
                Log.i(TAG, "onFirstFrame: ");
                playing = true;
            }

            @Override
            public void onMetadata() {
                // The player reports seconds, so the value is multiplied by 1000 for milliseconds;
                // the label refresh is posted to the main thread and limited to one per 500 ms.
                duration = (long) (player.getDuration() * 1000);
                if (SystemClock.elapsedRealtime() - lastUpdateProgressTime > 500) {
                    CommonUtils.postToMainThread(() -> renderPlayTime(0, getTotalTimeMs()));
                    lastUpdateProgressTime = SystemClock.elapsedRealtime();
                }
                CLog.d(TAG, "run: dur %d", duration);

            }

            @Override
            public void onPlayProgress(float progress) {
                playing = true;
                PlaySingChorusRecordFragment.this.progress = progress;
                if (SystemClock.elapsedRealtime() - lastUpdateProgressTime > 500) {
                    CommonUtils.postToMainThread(() -> renderPlayTime((long) (progress * 1000), getTotalTimeMs()));
                    lastUpdateProgressTime = SystemClock.elapsedRealtime();
                    CLog.d(TAG, "onPlayProgress: " + progress);
                }
            }

            @Override
            public void onPlayEnd() {
                Log.d(TAG, "onPlayEnd");
                playing = false;
                // End of playback is handed to the state machine, which may complete a running
                // recording.
                mPlaySingChorusRecordFragmentHandler.sendEmptyMessage(3209892);
            }

            @Override
            public void onStopSuccess() {
                playing = false;
                CLog.d(TAG, "onStopSuccess");
            }

        });
        // The data source must be set before prepare, and resetAudioDataSource needs the player
        // created just above.
        resetAudioDataSource();
        renderPlayTime(0, getTotalTimeMs());
        player.prepare();
    }

    /**
     * Formats the position and total into "position/total" with the shared duration formatter;
     * both values are cast to int milliseconds first.
     */
    private void renderPlayTime(long position, long totalTime) {
        String transportId = StringUtils.formatDuration((int) position) + "/" + StringUtils.formatDuration((int) totalTime);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(transportId);
        mTimeLabelTv.setText(stringBuffer.toString());
    }

    /**
     * Returns the cached duration if known, otherwise asks the player and caches it; 0 when there
     * is no player.
     */
    private long getTotalTimeMs() {
        if (duration > 0) {
            return duration;
        } else if (player != null) {
            duration = (long) (player.getDuration() * 1000);
            return duration;
        }
        return 0;
    }

    /**
     * A new recorder is created for each take. It is attached to the earphone controller, vocal
     * detection is enabled and recording is initialized, and the earphone state and side-tone are
     * applied before recording starts.
     */
    private void startRecording() {
        try {
            mRecordingStudio = new AudioRecordController();
            mEarphoneController.createAudioStudio(mRecordingStudio);
            mRecordingStudio.setVocalDetectEnabled(true);
            mRecordingStudio.initRecording();
            mEarphoneController.applyEarphoneState(mRecordingStudio);
            mEarphoneController.openSideTone();
            // The accompaniment PCM, the chorus PCM output and the song AAC paths are all derived
            // from the project id, except the output path, which initRecordingStudio set.
            String wavPath = RecordStorage.getInstance().getAccompanyPcmPath(mPlaySingProjectId);
            String recordingPcmPath = mChorusRecordPcm;
            String effectConfigPath = RecordStorage.getInstance().getSongAacPath(mPlaySingProjectId);
            mRecordingStudio.startRecording(wavPath, recordingPcmPath, effectConfigPath, null);
            // The vocal waveform width is the screen width minus 122 dp.
            Songstudio.getInstance().setVocalWaveWidthPixels(ScreenInfo.getInstance().getWidth() - UiUtils.dpToPx(getActivity(), 122.0f));
            mEarphoneController.setEarphoneVolume(mRecordingStudio, mEarphoneController.getVolumeLevel());
            // The headset flag comes from the controller's static check rather than from the last
            // plug event.
            if (EarphoneAudioController.isEarphoneAllowed()) {
                mRecordingStudio.setHeadset(true);
            } else {
                mRecordingStudio.setHeadset(false);
            }
        } catch (RecordingStudioException exception) {
            // When start fails, the recorder is stopped and earphone monitoring is released. The
            // failure is reported and the screen returns to ready. The exception is not rethrown.
            mRecordingStudio.stopRecording();
            mEarphoneController.closeSideTone();
            mHandler.sendEmptyMessage(START_RECORD_FAIL);
            mPlaySingChorusRecordFragmentHandler.sendEmptyMessage(100);
        }
    }

    /**
     * Releases the recorder if one exists and closes the side-tone; the recorded files and tracks
     * are left as they are.
     */
    private void stopRecord() {
        Log.d(TAG, "stopRecord() enter.....");
        if (mRecordingStudio != null) {
            Log.d(TAG, "stopRecord() enter.....1");
            mRecordingStudio.release();
        }
        mEarphoneController.closeSideTone();
        Log.d(TAG, "stopRecord() leave.....");
    }

    /**
     * Local records build the WAV and PCM paths from the record itself. New projects put them in
     * the project directory named by the project id.
     */
    private void initRecordingStudio() {
        if (mFromLocalData) {
            mChorusRecordWav = PlaySingFileUtils.buildRecordPath(mRecord, "wav");
            mChorusRecordPcm = PlaySingFileUtils.buildRecordPath(mRecord, "pcm");
        } else {
            // 存储地址
            String absolutePath = AppFileUtils.getProjectDir(mPlaySingProjectId).getAbsolutePath();
            mChorusRecordWav = PlaySingFileUtils.buildRecordPathInDir(absolutePath, "wav");
            mChorusRecordPcm = PlaySingFileUtils.buildRecordPathInDir(absolutePath, "pcm");
        }
    }

    private boolean isPlaying() {
        return playing;
    }

    private boolean isRecording() {
        if (mRecordingStudio != null) {
            return mRecordingStudio.isRecording();
        }
        return false;
    }

    /**
     * Does nothing until a config with a PlayInfo is loaded. The events string is parsed into
     * timed operations. The player is created on first use or rewound to 0 when it already exists,
     * the operations are scheduled and playback starts.
     */
    private void startPlayBack() {
        if (mConfigModel != null && mConfigModel.getPlayInfo() != null) {
            if (mOperatingPlayer == null) {
                mOperatingPlayer = new OperationScheduler();
            }
            String ops = mConfigModel.getPlayInfo().getEvents();
            mOperatingPlayer.load(ops);
            parseBeans = mOperatingPlayer.getOperationList();
            if (player == null) {
                initPlayerController();
            } else {
                player.seek(0f);
            }
            pushPlayBackOperating();
            resumePlay();
        }
    }

    /**
     * Each operation is posted with its timestamp as the delay from now, so the timestamps act as
     * milliseconds from the start of playback. Example: an operation at 2500 runs about 2.5 s
     * after scheduling.
     */
    private void pushPlayBackOperating() {
        for (int i = 0; i < parseBeans.size(); i++) {
            OperationBean bean = parseBeans.get(i);
            long time = bean.getTimestamp();
            String tap = bean.getOperationName();
            Message message = Message.obtain();
            message.what = 666;
            message.obj = tap;
            playBackHandler.sendMessageDelayed(message, time);
        }
    }

    private void replay() {
        if (player != null) {
            player.seek(0f);
            player.play();
        }
    }

    private void resumePlay() {
        if (player != null) {
            player.play();
        }
    }

    /**
     * Schedules the operations that getOperations returns instead of the whole parsed list, then
     * resumes the player.
     */
    private void resumePlayBack() {
        if (mOperatingPlayer == null) {
            return;
        }
        parseBeans = mOperatingPlayer.getOperations();
        pushPlayBackOperating();
        resumePlay();
    }

    /**
     * Cancels every pending operation message and calls advance on the scheduler before pausing
     * the player.
     */
    private void pausePlayBack() {
        if (mOperatingPlayer == null) {
            return;
        }
        if (playBackHandler != null) {
            playBackHandler.removeMessages(666);
        }
        mOperatingPlayer.advance();
        pausePlay();

    }

    /**
     * Restores the configured rhythm, drops pending operations and moves the lyric back to its
     * start, so the next playback starts from a clean view.
     */
    private void resetPlayAll() {
        resetCurRhythm();
        if (playBackHandler != null) {
            playBackHandler.removeMessages(666);
        }
        mPlaySingLyricWrapper.resetPosition();
    }

    private void pausePlay() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * The callback is cleared before stop and release so no late callback reaches this page. The
     * player is nulled, so the next startPlayBack rebuilds it and re-reads the data source,
     * picking up any newly added chorus track.
     */
    private void stopPlay() {
        if (player != null) {
            player.setCallback(null);
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Sets the rhythm frame to the config's rhythm name; it is also called when a changeRhythm
     * operation is replayed.
     */
    private void setCurOrChangeRhythm() {
        if (mUsePlaySingConfigObj == null) return;
        mCurRhythm = mUsePlaySingConfigObj.getRhythmName();
        mChangeRhythm.setCurRhythm(mCurRhythm);
    }


    private void resetCurRhythm() {
        if (mUsePlaySingConfigObj == null) return;
        mCurRhythm = mUsePlaySingConfigObj.getRhythmName();
        mChangeRhythm.setCurRhythm(mCurRhythm);
    }


    /**
     * Registers the headset-plug receiver on the activity only once, listening for
     * ACTION_HEADSET_PLUG.
     */
    private void registHeadSetListener() {
        if (headsetPlugReceiver == null) {
            headsetPlugReceiver = new HeadsetPlugReceiver();
            headsetPlugReceiver.addListener(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
            getActivity().registerReceiver(headsetPlugReceiver, intentFilter);
        }
    }

    public String getPlaySingProjectId() {
        return mPlaySingProjectId;
    }

    public String getSongId() {
        return mSongId;
    }

    public String getRecordOriginSource() {
        return mRecordOriginSource;
    }

    /**
     * The state machine of the page. A weak reference lets the fragment be collected while
     * messages are pending, and messages for a missing or detached fragment are dropped. Button
     * messages 200 to 202 only post the state messages 100 to 103, so the state changes when that
     * posted message is handled.
     */
    static class PlaySingChorusRecordFragmentHandler extends Handler {
        WeakReference<PlaySingChorusRecordFragment> fragmentRef;
        // 100 准备, 101 录制中, 102 录制完成, 103 回放中
        int state = 100;

        PlaySingChorusRecordFragmentHandler(PlaySingChorusRecordFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.state = 100;
        }

        @Override
        public void handleMessage(Message msg) {
            PlaySingChorusRecordFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) return;
            switch (msg.what) {
                // The meaning of the main button depends on the state: in ready it starts
                // recording, in recording it finishes, and in complete or replaying it goes to the
                // next step through exit(false). Each tap also sends a click report.
                case 200: {
                    if (state == 100) {
                        fragment.onEvent("guitarsing_harmonic_start");
                        sendEmptyMessage(101);
                        ActionNodeReport.reportClick("创作流程_人声准备页",
                                "点击开始",
                                new HashMap<String, Object>() {
                                    {
                                        put("procid", fragment.getPlaySingProjectId());
                                        put("songid", fragment.getSongId());
                                        put("clksrc", fragment.getRecordOriginSource());
                                    }
                                });
                    } else if (state == 101) {
                        sendEmptyMessage(102);
                        ActionNodeReport.reportClick("创作流程_人声录制页",
                                "点击完成",
                                new HashMap<String, Object>() {
                                    {
                                        put("procid", fragment.getPlaySingProjectId());
                                        put("songid", fragment.getSongId());
                                        put("clksrc", fragment.getRecordOriginSource());
                                    }
                                });
                    } else if (state >= 102) {
                        fragment.onEvent("guitarsing_harmonic_compelete");
                        fragment.exit(false);
                        ActionNodeReport.reportClick("创作流程_人声录制页",
                                "下一步",
                                new HashMap<String, Object>() {
                                    {
                                        put("procid", fragment.getPlaySingProjectId());
                                        put("songid", fragment.getSongId());
                                        put("clksrc", fragment.getRecordOriginSource());
                                    }
                                });
                    }
                }
                break;
                // Re-record applies in any state except ready; message 100 throws away the take.
                case 201: {
                    if (state != 100) {
                        fragment.onEvent("guitarsing_harmonic_aging");
                        sendEmptyMessage(100);
                    }
                }
                break;
                // Replaying the chorus is allowed only after a take is complete, including from
                // replaying to restart it.
                case 202: {
                    if (state == 102 || state == 103) {
                        fragment.onEvent("guitarsing_harmonic_play");
                        sendEmptyMessage(103);
                    }
                }
                break;
                // Entering ready resets the UI, deletes the take, clears playback state and
                // releases the player.
                case 100: {
                    fragment.updateReadyUI();
                    fragment.giveUpRecord();
                    fragment.resetPlayAll();
                    fragment.stopPlay();
                    state = 100;
                }
                break;
                // Playback starts before recording so the accompaniment and operations run during
                // the take. If recording fails to start, startRecording posts 100, which returns
                // the page to ready.
                case 101: {
                    fragment.updateRecordingUI();
                    fragment.startPlayBack();
                    fragment.startRecording();
                    state = 101;
                }
                break;
                // When playback ends during a recording, the take is completed through 102;
                // otherwise the page only resets and stops.
                case 3209892: {
                    // 播放结束
                    fragment.resetPlayAll();
                    fragment.pausePlayBack();
                    fragment.stopPlay();
                    if (fragment.isRecording()) {
                        sendEmptyMessage(102);
                    }
                }
                break;
                case 103: {
                    fragment.updateReplayingUI();
                    fragment.resetPlayAll();
                    fragment.startPlayBack();
                    state = 103;
                }
                break;
                // When arriving from recording (state below 102), the take is finalized and
                // playback restarts. Because completeRecord stopped and nulled the player,
                // startPlayBack builds a new one that includes the new track. From 102 or 103 it
                // only resets and pauses.
                case 102: {
                    fragment.updateRecordCompleteUI();
                    fragment.resetPlayAll();
                    fragment.pausePlayBack();
                    if (state < 102) {
                        fragment.completeRecord();
                        fragment.startPlayBack();
                    }
                    state = 102;
                }
                break;
                // Shows the position in arg1 (clamped at 0) over the total, only while playing.
                case 730: {
                    if (fragment.isPlaying()) {
                        fragment.renderPlayTime(Math.max(msg.arg1, 0), fragment.getTotalTimeMs());
                    }
                }
                break;
                default:
                    break;
            }
        }
    }


    /**
     * Shows the start-failure snackbar when the fragment still exists and is not detached.
     */
    public static class StartRecordFailHandler extends Handler {
        WeakReference<PlaySingChorusRecordFragment> fragmentRef;

        StartRecordFailHandler(PlaySingChorusRecordFragment fragment) {
            this.fragmentRef = new WeakReference<PlaySingChorusRecordFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PlaySingChorusRecordFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached()) {
                switch (msg.what) {
                    case START_RECORD_FAIL:
                        SnackbarUtils.showFailure(fragment.getString(R.string.start_record_fail));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * ============================================ 播放操作 ============================================
     */
    private class PlayBackHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666:
                    handleOperation((String) msg.obj);
                    break;
                default:
                    break;
            }
        }

        /**
         * Replays a named config operation on the widgets. The special hit and slide operations go
         * to the guitar-beat frame. A rhythm change first sets the current rhythm and then
         * animates the chord buttons.
         */
        private void handleOperation(String operation) {
            CLog.d(TAG, "-----开始处理操作 ：" + operation);
            switch (operation) {
                case "specialHit":
                case "specialLeftRight":
                case "specialRightLeft":
                    mSflGuitarBeat.dispatchEvent(operation);
                    break;
                case "changeRhythm":
                    setCurOrChangeRhythm();
                    mChangeRhythm.triggerRhythm(operation);
                    mLlChordContainer.startScaleAnimation();
                    break;
                // The end operation plays the light animation with index 0, triggers the rhythm
                // frame's end state and restarts the end-click effect from frame 0.
                case "finishEnd":
                    mLavPlaying.setProgress(0);
                    imageAssetDelegate.setLightIndex(0);
                    LottieComposition composition2 = LottieComposition.Factory.fromFileSync(mChangeRhythm.getContext(), LOTTIE_ANIMATION_LIGHT_NAME);
                    mLavPlaying.setComposition(composition2);
                    mLavPlaying.playAnimation();
                    mChangeRhythm.triggerRhythm(operation);
                    mLavEndEffect.setProgress(0);
                    mLavEndEffect.playAnimation();
                    break;
                // Any other name is treated as a chord and replayed as a click on the matching
                // chord button, which runs the same listener as a user tap.
                default:
                    mLlChordContainer.triggerChordClick(operation, mFlChordLight);
                    break;

            }
        }
    }

}
