/*
 * Replays a recorded sing-and-play work full screen: the work's audio plays through
 * PlaySingPlayerController while the recorded performance events (chord taps, strum gestures,
 * rhythm changes and the ending) are replayed as animations on the chord buttons, drum pads,
 * lyrics and chord tips. onCreate reads the song, config model and work info from the arguments,
 * and initData builds the presenter and player; dispatchMelpInfo, the view callback that delivers
 * key scales, then lays out chord buttons, loads lyrics and starts playback. Events are parsed
 * into OperationBean lists and posted to PlayBackOperationHandler as delayed messages: what 666
 * for the master's events and what 667 for the selected track's events. Each stream is cleared and
 * rescheduled separately on pause, track change and loop. A singer list switches which track's
 * instrument view is shown, and buttons lead to recording or joining the band once permissions are
 * granted.
 */
package com.obtara.module.play.mvp.playsing.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tortavio.songstudio.melparser.KeyScale;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.PermissionUtil;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.impl.ForwardingPlayerView;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.base.WorkBase;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.claw.bean.ResultCallback;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;
import com.obtara.module.play.R;
import com.obtara.module.play.view.PlaySingView;
import com.obtara.module.play.mvp.mvp.ui.view.BeatDrumContainer;
import com.obtara.module.play.mvp.mvp.ui.view.BeatDrumSoloLayout;
import com.obtara.module.play.mvp.playsing.adapter.SingerAdapter;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.controller.PlaySingPlayerController;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.lottie.RecordLightImageLoader;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaysingSongInfoWrapper;
import com.obtara.module.play.mvp.playsing.operation.OperationBean;
import com.obtara.module.play.mvp.playsing.operation.OperationParser;
import com.obtara.module.play.mvp.playsing.operation.OperationScheduler;
import com.obtara.module.play.mvp.playsing.presenter.PlaySingRecordActivityPresenter;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.widget.ChordLrcPresenter;
import com.obtara.module.play.mvp.playsing.widget.CustomChordTipsViewGroup;
import com.obtara.module.play.mvp.playsing.widget.NewClawPlaysingLrcView;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordContainerLinearLayout;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordInfo;
import com.obtara.module.play.mvp.playsing.widget.recyclerviewselect.MusicalStartView;
import com.obtara.module.play.mvp.playsing.widget.scaleframelayout.ChangeRhythmFrameLayout;
import com.obtara.module.play.mvp.playsing.widget.scaleframelayout.HitSlideFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as both the PlaySingView for PlaySingRecordActivityPresenter and the click listener for
 * every button bound in findView; most view callbacks are left empty because this page only
 * replays.
 */
public class PlaySingPlayBackFragment extends BaseFragment<PlaySingRecordActivityPresenter> implements PlaySingView, View.OnClickListener {

    private static final String TAG = PlaySingPlayBackFragment.class.getSimpleName();

    /**
     * Argument key under which startPlayBackPage stores the click-source string.
     */
    public static final String FROM_FOR_CLKSRC = "from_for_clksrc";
    public static final String FROM_FOR_SOURCE = "from_for_source";
   /**
    * Argument key for the ConfigModel, written by startPlayBackPage and read back in onCreate.
    */
   public static final String EXTRA_CONFIG_MODEL = "extra_config_model";
    /**
     * Argument key for the WorkInfo; the page needs it for the media URL, cooperation flag and
     * master singer.
     */
    public static final String EXTRA_WROK_INFO = "extra_work_info";


    /** 前景和弦 */
    private FrameLayout mFlChordLight;
    /** 末尾规律变换和弦标 */
    private FrameLayout mflEndChordLight;

    private ImageView close;
    private ImageView userHead;
    private TextView userName;
    private TextView follow;
    /**
     * End-click animation, loaded from assets in initLottieAnim and replayed from progress 0 on
     * each finishEnd event.
     */
    private LottieAnimationView mLavEndEffect;

    /**
     * Shows the current rhythm name and the end state; its isStateEnd result blocks the config
     * dialog in onClick.
     */
    private ChangeRhythmFrameLayout mChangeRhythm;
    /**
     * Click target over the rhythm frame that opens PlaySingConfigDialogFragment; resetCurRhythm
     * enables or disables it together with the frame.
     */
    private View mChangeRhythmShadow;
    private TextView mPlayTv;
    /**
     * Created by hand in initData with this fragment as its view, since setupFragmentComponent
     * injects nothing.
     */
    private PlaySingRecordActivityPresenter mPresenter;
    /**
     * Song read from the arguments; supplies the lyric, the song id for recording routes and the
     * loop duration for chord tips.
     */
    private PlaySingSongInfo mSong;
    /**
     * Gesture layout that replays specialHit, specialLeftRight and specialRightLeft events through
     * dispatchEvent.
     */
    private HitSlideFrameLayout guitarBeat;
    /** 演唱、跟唱按钮 */
    private View singlePlayParent;
    private MusicalStartView startView;
    /** 和弦提示 */
    private CustomChordTipsViewGroup chordTips;
    /**
     * Created once in initPlayerController and released in onDestroy through recyclerPlay.
     */
    private PlaySingPlayerController mediaPlayerController;
    /**
     * Created lazily by startOperation and reloaded with the master's event string on every
     * startPlayBack.
     */
    private OperationScheduler operatingPlayer;
    /**
     * Receives the delayed 666 and 667 messages; the no-argument Handler constructor binds it to
     * the looper of the thread running initData.
     */
    private PlayBackOperationHandler playBackHandler;
    private LottieAnimationView playingLottie;
    private ImageView playPause;
    /**
     * Master event list from the scheduler; stays null until startOperation gets a non-empty
     * string, and onResume uses that to decide whether playback can restart.
     */
    private List<OperationBean> parseBeans;
    /**
     * Non-null only while the config dialog is showing, which stops onClick from opening a second
     * one.
     */
    private PlaySingConfigDialogFragment configDialog;
    private BeatDrumContainer beatDrumContainer;
    private ChordContainerLinearLayout chordContainer;
    private String mCurRhythm = null;

    //lottie演唱动画相关
    private RecordLightImageLoader imageAssetDelegate;
    //伴奏具体配置
    private PlaySingConfig masterPlaySingConfig;
    /**
     * Config of the selected track; the handlers compare it by reference with masterPlaySingConfig
     * to decide whether the master's events still animate.
     */
    private PlaySingConfig currentPlaySingConfig;
    private NewClawPlaysingLrcView playSingLrcView;
    private PlaySingLyricWrapper playSingLrcWrapper;
    /**
     * Raw events string of the master PlayInfo, reparsed on every startPlayBack.
     */
    private String masterOperation;
    /**
     * Set by startPlayBack and resumePlayBack, cleared by resetPlayAll and onDestroy; onResume
     * restarts playback only when it is false.
     */
    private boolean isPlaying = false;
    /**
     * Stays -1 until the first READY state; it doubles as the flag telling startPlayBack whether
     * the media must be loaded or only rewound.
     */
    private long audioDuration = -1;

    private WorkInfo workInfo;
    /**
     * Singer shown in the header and the target of the follow button; updated each time a track is
     * selected.
     */
    private UserBase curTrackSinger;
    private ConfigModel mConfigModel;
    //主唱用户信息
    private UserBase masterSinger;
    //加入乐队被封禁约束
    private boolean isBlocked = false;
    //加入乐队作品删除约束
    private boolean isDeleteWork = false;

    private static final String LOTTIE_ANIMATION_LIGHT_NAME = "lottie/recordlight/data.json";

    /**
     * Weak handler handed to the presenter in initData.
     */
    private WeakFragmentHandler mHandler = new WeakFragmentHandler(this);

    private Group singerGroupList;
    private RecyclerView singerRecyclerView;
    private SingerAdapter singerAdapter;
    private TextView joinBand;
    /**
     * Resolved through ARouter when the fragment is constructed; used for the login check, login
     * page and self-check on the follow button.
     */
    LoginService mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    /**
     * Packs the song, config model, work info and click source into a Bundle and shows this
     * fragment inside CommonFragmentActivity; the keys must match those read in onCreate.
     */
    public static void startPlayBackPage(Context context, WorkInfo workInfo, ConfigModel configModel, PlaySingSongInfo song, String fromForClickSource) {
        Bundle args = new Bundle();
        args.putSerializable("extra_playsing_songinfo", song);
        args.putSerializable(EXTRA_CONFIG_MODEL, configModel);
        args.putSerializable(EXTRA_WROK_INFO, workInfo);
        args.putString(PlaySingPlayBackFragment.FROM_FOR_CLKSRC, fromForClickSource);
        CommonFragmentActivity.show(context, PlaySingPlayBackFragment.class.getName(), args, true);
    }

    /**
     * The loading and message callbacks of PlaySingView do nothing on this page.
     */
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
        PlaySingView.super.launchActivity(intent);
    }

    @Override
    public void killMyself() {
        PlaySingView.super.killMyself();
    }

    /**
     * Nothing is injected here; initData constructs the presenter directly.
     */
    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    /**
     * Left empty; masterPlaySingConfig is taken from the arguments in onCreate instead.
     */
    @Override
    public void setPlayBackConfigModel(ConfigModel configModel) {
    }

    @Override
    public void onSwitchRecordMode() {
    }

    @Override
    public void setData(@Nullable Object data) {
    }

    @Override
    public Activity getPageActivity() {
        return getActivity();
    }

    /**
     * Instrument download callbacks are ignored, since initData asks the presenter to load data
     * without an instrument.
     */
    @Override
    public void onInstrumentDownloadError(String instrumentId, int errorCode) {
    }

    @Override
    public void onChangeInstrumentDownloadProgress(String instrumentId, int progress) {
    }

    @Override
    public void onSettingDownloadProgress(String instrumentId, List<InstrumentConfig2.RhythmConfig> rhythmConfigs, int progress) {
    }

    @Override
    public void setPlaySingConfig(PlaySingConfig playSingConfig) {
    }

    /**
     * Builds the chord layout from the key scales, then runs setup in order: lyrics, gesture area
     * and chord tips are prepared before startPlayBack so that scheduled events find their views
     * ready.
     */
    @Override
    public void dispatchMelpInfo(KeyScaleConfig keyScaleConfig) {
        PlaySingSetting setting = new PlaySingSetting();
        // Pitch shift comes from the master config, or 0 when it is missing.
        setting.setAdjustPitch(masterPlaySingConfig == null ? 0 : masterPlaySingConfig.getPitchLevel());
        setting.generateChordList(keyScaleConfig.getKeyScales());
        List<KeyScale> chordList = setting.getChordList();
        // Lays out one button per chord in chordContainer and returns the map by chord name that
        // the lyric wrapper uses to link lyric spans to buttons.
        Map<String, ChordInfo> map = chordContainer.layoutChords(chordList, mFlChordLight);
        playSingLrcWrapper.setChordMap(map);
        playSingLrcWrapper.setKeyScales(setting.getAllchordList());
        initLrc();
        initSpecialSkill();
        initChordTipsAnim();
        startPlayBack(masterOperation);
    }

    @Override
    public void setSonginfoWrapper(PlaysingSongInfoWrapper wrapper) {

    }

    @Override
    public void setSong(PlaySingSongInfo song) {

    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive;
     * handleMessage returns early once the fragment is collected or detached.
     */
    public static class WeakFragmentHandler extends Handler {
        WeakReference<PlaySingPlayBackFragment> fragmentRef;

        WeakFragmentHandler(PlaySingPlayBackFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PlaySingPlayBackFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached()) {
                return;
            }
            // The switch has no cases, so any message that passes the check is ignored.
            switch (msg.what) {

                default:
                    break;
            }
        }
    }

    /**
     * Only inflates and binds views; data and playback setup follow in initData.
     */
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_fragment_play_sing_play_back_layout, container, false);
        findView(view);
        return view;
    }

    /**
     * 根据op string码，来初始化chordTips
     */
    private void initChordTipsAnim() {
        if (mConfigModel != null) {
            // One screen of chord tips spans the duration returned by calcLoopDuration for the
            // song.
            chordTips.setScreenDuration(PlaySingFileUtils.calcLoopDuration(mSong));
            // 0 钢琴  1鼓
            chordTips.setButtonInfos(chordContainer.getChordTipsButtonInfos(), CustomChordTipsViewGroup.MODE_PIANO, mConfigModel.getPlayInfo().getPlaySingConfig().getRhythmType());
            chordTips.setChordTipsInfo(mConfigModel.getPlayInfo().getEvents());
        }
    }

    /**
     * Posted to beatDrumContainer so it runs after that view is laid out and can report button
     * positions; the tips start only if audio is already playing, at the player's current
     * position.
     */
    private void initDrumButtonInfos(final String standard) {
        beatDrumContainer.post(new Runnable() {
            @Override
            public void run() {
                chordTips.setVisibility(View.VISIBLE);
                chordTips.setButtonInfos(beatDrumContainer.getChordTipsButtonInfos(),
                        CustomChordTipsViewGroup.MODE_DRUM, beatDrumContainer.getRhythmType());
                if (chordTips.getVisibility() == View.VISIBLE && mediaPlayerController.isPlaying()) {
                    chordTips.setChordTipsInfo(standard);
                    chordTips.start(mediaPlayerController.getCurrentPosition());
                }
            }
        });
    }

    /**
     * playingLottie gets a RecordLightImageLoader whose light index picks which images the light
     * animation draws; mLavEndEffect loads its composition and image folder from assets.
     */
    private void initLottieAnim(View mView) {
        imageAssetDelegate = new RecordLightImageLoader();
        playingLottie = mView.findViewById(R.id.lav_playing);
        playingLottie.setImageAssetDelegate(imageAssetDelegate);
        playingLottie.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        playingLottie.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mLavEndEffect.setVisibility(View.VISIBLE);
        mLavEndEffect.setImageAssetsFolder("lottie/end_click");
        mLavEndEffect.setAnimation("lottie/end_click/data.json");
        mLavEndEffect.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        mLavEndEffect.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Order matters: the player controller must exist before setSingerListInfo, because
     * updatePlayInfo reads the player's position, and playBackHandler must exist before events are
     * pushed.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mPresenter = new PlaySingRecordActivityPresenter(this, mHandler, false);
        // Song data is loaded without an instrument; the key scales come back through
        // dispatchMelpInfo, which starts playback.
        mPresenter.loadDataWithoutInstrument(mSong);
        playBackHandler = new PlayBackOperationHandler();
        initPlayerController();
        resetCurRhythm();

        // The header shows the master singer until a track is selected.
        if (masterSinger != null) {
            setUserInfo(masterSinger);
        }
        setSingerListInfo();
    }
    /**
     * Binds every view used by the page and wires click listeners; widgets that support it are put
     * in playback mode with setPlayBack(true).
     */
    private  void findView(View view) {
        mFlChordLight = (FrameLayout) view.findViewById(R.id.fl_chord_light);
        mflEndChordLight = view.findViewById(R.id.fl_end_chord_light);
        close = view.findViewById(R.id.img_close);
        close.setOnClickListener(this::onClick);
        userHead = view.findViewById(R.id.img_person_head);
        userName = view.findViewById(R.id.img_person_name);
        follow = view.findViewById(R.id.tv_follow);
        follow.setOnClickListener(this::onClick);
        mLavEndEffect = view.findViewById(R.id.lav_end_effect);
        singlePlayParent = view.findViewById(R.id.play_area);
        mPlayTv = (TextView) view.findViewById(R.id.playsing_bottom_play_tv);
        mPlayTv.setOnClickListener(this::onClick);
        startView = (MusicalStartView) view.findViewById(R.id.start);
        // The start view begins at status 0 and is redrawn at once.
        startView.setStatus(0);
        startView.invalidate();

        chordTips = (CustomChordTipsViewGroup) view.findViewById(R.id.play_chord_tips_view_group);
        playSingLrcView = (NewClawPlaysingLrcView) view.findViewById(R.id.lrc_view);
        // The lyric wrapper is a ChordLrcPresenter driving playSingLrcView.
        playSingLrcWrapper = new ChordLrcPresenter(playSingLrcView, true);
        mChangeRhythm = (ChangeRhythmFrameLayout) view.findViewById(R.id.fl_change_rhythm);
        mChangeRhythm.setCurRhythm(null);
        // Ripples from rhythm changes are drawn into the end chord light frame.
        mChangeRhythm.setRippleContainer(mflEndChordLight);
        mChangeRhythm.setPlayBack(true);
        mChangeRhythmShadow = view.findViewById(R.id.fl_change_rhythm_shadow);
        mChangeRhythmShadow.setOnClickListener(this::onClick);

        initLottieAnim(view);
        guitarBeat = (HitSlideFrameLayout) view.findViewById(R.id.sfl_guitar_beat);
        guitarBeat.setPlayBack(true);
        beatDrumContainer = view.findViewById(R.id.beat_drum_container);
        chordContainer = (ChordContainerLinearLayout) view.findViewById(R.id.ll_chord_container);
        chordContainer.setPlayBack(true);
        // Tapping a chord button lights the matching light: the chord's index picks the image set,
        // then the light composition is reloaded and played from 0.
        chordContainer.setChordOnClickListener((btn, chordInfo) -> {
            imageAssetDelegate.setLightIndex(chordInfo.getIndex());
            // fromFileSync reads and parses the asset on the calling thread for each tap.
            LottieComposition composition = LottieComposition.Factory.fromFileSync(btn.getContext(), LOTTIE_ANIMATION_LIGHT_NAME);
            playingLottie.setProgress(0f);
            playingLottie.setComposition(composition);
            playingLottie.playAnimation();
        });
        playPause = (ImageView) view.findViewById(R.id.iv_play_sing_card_pause);
        singerGroupList = view.findViewById(R.id.groupSingerList);
        singerRecyclerView = view.findViewById(R.id.recyclerViewSinger);
        joinBand = view.findViewById(R.id.textViewJoinBand);
        joinBand.setOnClickListener(this);
    }


    /**
     * Dispatches by view id; ids not matched below do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from these three ids are ignored.
        if (id == R.id.playsing_bottom_common_right_tv || id == R.id.playsing_bottom_common_pv || id == R.id.record_tips) {
            return;
        }
        if (id == R.id.playsing_bottom_play_tv) {
            // Requires mSong; asks for record and storage permissions with request code 100 and
            // navigates only when every requested permission is in the granted list.
            if (mSong != null) {
                final String[] permission = new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"};
                PermissionUtil.makeSurePermissions(AppManager.getAppManager().getTopActivity(), 100, permission, "权限说明", "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等", new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        if (requestCode == 100) {
                            boolean hasPermission = true;
                            for (String s : permission) {
                                if (!perms.contains(s)) {
                                    hasPermission = false;
                                    break;
                                }
                            }
                            if (hasPermission) {
                                // Opens the recording page with the master config and closes this
                                // page.
                                ARouter.getInstance().build("/play/record")
                                        .withBoolean("extra_playsing_use_config", true)
                                        .withString("songid", String.valueOf(mSong.getSongid()))
                                        .withString("extra_playsing_config_url", null)
                                        .withSerializable("extra_playsing_config", masterPlaySingConfig)
                                        .withString("extra_statistic_record_origin_source", "弹唱演示页_弹唱按钮")
                                        .navigation();
                                finishActivity();
                            }
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {

                    }
                });
            }
        } else if (id == R.id.tv_follow) {
            // Needs a current singer and a logged-in user; otherwise the login page opens and
            // nothing is followed.
            if (curTrackSinger == null) {
                return;
            }
            if (!mLoginService.isLoggedIn()) {
                mLoginService.openLoginPage(getContext());
                return;
            }
            // Already followed singers are skipped; on success the button reads followed and hides
            // itself after 2000 ms.
            if (!FollowManager.getInstance().isFollowing(curTrackSinger.getUserid())) {
                FollowManager.getInstance().follow(curTrackSinger.getUserid())
                        .compose(Rx1LoadingTransformers.withLoading(getContext(), null))
                        .subscribe(new ErrorToastSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                follow.setText(ResourceUtils.getString(R.string.followed));
                                follow.postDelayed(() -> follow.setVisibility(View.GONE), 2000);
                            }
                        });
                ActionNodeReport.reportClick("弹唱演示页", "关注", MapUtil.toMap("puserid", curTrackSinger.getUserid()));
            }
        } else if (id == R.id.img_close) {
            getActivity().finish();
        } else if (id == R.id.fl_change_rhythm_shadow) {
            // The dialog opens only when the rhythm frame is not in its end state, a fragment
            // manager exists and no dialog is showing; pitch and speed controls appear only when
            // the selected track's config is the master's own object.
            if (!mChangeRhythm.isStateEnd() && getFragmentManager() != null && configDialog == null) {
                configDialog = new PlaySingConfigDialogFragment();
                configDialog.setPlaysingConfig(currentPlaySingConfig);
                configDialog.setUpDownToneVisible(currentPlaySingConfig == masterPlaySingConfig);
                configDialog.setSpeedVisible(currentPlaySingConfig == masterPlaySingConfig);
                configDialog.addDialogStateChangeListener(new BaseDialogFragment.DialogStateListener() {
                    @Override
                    public void onDialogViewCreated() {
                    }

                    @Override
                    public void onDialogDismiss() {
                        // Clearing the field on dismiss lets the next click open a new dialog.
                        configDialog = null;
                    }

                });
                configDialog.show(getFragmentManager(), "");
            }
        } else if (id == R.id.textViewJoinBand) {
            // The click is reported only when workInfo is present.
            showJoinBandDialog();
            WorkBase workBase = workInfo;
            if (workBase != null) {
                ActionNodeReport.reportClick("弹唱演示页", "加入乐队", MapUtil.toMap("workid", workBase.getWorkid()));
            }
        }
    }

    /**
     * Same flow as initDrumButtonInfos but in piano mode with chordContainer's button positions
     * and the master's rhythm type; updatePlayInfo passes masterOperation as the events string.
     */
    private void initPianoButtonInfos(final String standard) {
        chordContainer.post(new Runnable() {
            @Override
            public void run() {
                chordTips.setVisibility(View.VISIBLE);
                chordTips.setButtonInfos(chordContainer.getChordTipsButtonInfos(),
                        CustomChordTipsViewGroup.MODE_PIANO, mConfigModel.getPlayInfo().getPlaySingConfig().getRhythmType());
                if (chordTips.getVisibility() == View.VISIBLE && mediaPlayerController.isPlaying()) {
                    chordTips.setChordTipsInfo(standard);
                    chordTips.start(mediaPlayerController.getCurrentPosition());
                }
            }
        });
    }

    /**
     * Loads the lyric and marks the current span active once parsing succeeds; the listener puts
     * the rhythm frame into its end state when the lyric ends and toggles pause when the lyric is
     * tapped.
     */
    private void initLrc() {
        playSingLrcWrapper.loadLyric(mSong.getLyric(), new PlaySingLyricWrapper.ParseCallback() {
            @Override
            public void onParsed(boolean success) {
                if (success && playSingLrcWrapper.currentSpan() != null) {
                    playSingLrcWrapper.currentSpan().widget.setActive(true);
                }
            }
        });

        playSingLrcWrapper.setLyricListener(new PlaySingLyricWrapper.LyricListener() {
            @Override
            public void onLyricEnd() {
                mChangeRhythm.setStateEnd(ResourceUtils.getString(R.string.play_sing_end_skill));
            }
            @Override
            public void onLyricStart() {
                CLog.d(TAG, "onSingleTapUp: 歌词被点击了");
                switchPlayState();
            }
        });
    }

    /**
     * Builds the controller once; its state callback makes playback loop and schedules both event
     * streams whenever the player becomes ready while playing.
     */
    private void initPlayerController() {
        if (mediaPlayerController == null) {
            mediaPlayerController = new PlaySingPlayerController(getActivity(), new ForwardingPlayerView(null) {
                @Override
                public void onStateChanged(boolean playWhenReady, int playbackState) {
                    super.onStateChanged(playWhenReady, playbackState);
                    // 1 idle, 2 buffering, 3 ready, 4 ended
                    switch (playbackState) {
                        // On end, state is reset and playback restarts from 0, so the work repeats
                        // until the page pauses.
                        case 4:
                            CLog.d(TAG, "media play state :STATE_ENDED");
                            resetPlayAll();
                            startPlayBack(masterOperation);
                            break;
                        case 1:
                            CLog.d(TAG, "media play state :STATE_IDLE");
                            break;
                        case 2:
                            CLog.d(TAG, "media play state :STATE_BUFFERING");
                            break;
                        case 3:
                            CLog.d(TAG, "media play state :STATE_READY");
                            // Only the first READY records the duration, scaled by 1000; from then
                            // on startPlayBack seeks to 0 instead of reloading the media.
                            if (audioDuration == -1) {
                                audioDuration = mediaPlayerController.getDuration() * 1000;
                            }
                            // Master operations and the selected track's operations are both
                            // scheduled from the player's current position, the latter only once
                            // a track has been selected.
                            if (mediaPlayerController.isPlaying()) {
                                chordTips.start();
                                pushPlayBackOperating(mediaPlayerController.getCurrentPosition());
                                if (curPlayInfo != null) {
                                    pushPlayBackOperatingOther(mediaPlayerController.getCurrentPosition(), OperationParser.parseOperations(curPlayInfo.getEvents()));
                                }
                            }
                            break;
                    }
                }
                @Override
                public void renderProgress(PlaybackProgress progress) {
                    super.renderProgress(progress);
                }
            });
        }
    }



    /**
     * Chooses the config to read: when the selected track's instrument id is "0" the master config
     * is used instead. Callers must have set currentPlaySingConfig, since getInstrumentId is
     * called on it first.
     */
    private void initSpecialSkill() {
        PlaySingConfig temConfig = TextUtils.equals(currentPlaySingConfig.getInstrumentId(), "0")
                ? masterPlaySingConfig : currentPlaySingConfig;
        if (temConfig == null) {
            return;
        }

        int count = temConfig.getSpecialCount();
        // A positive special count shows the gesture area in that gesture mode; with no count,
        // drum rhythms hide it but keep its space, and other rhythms show it disabled.
        if (count > 0) {
            guitarBeat.setVisibility(View.VISIBLE);
            guitarBeat.setGestureMode(count);
        } else {
            if (isBeatDrum(temConfig.getRhythmType())) {
                guitarBeat.setVisibility(View.INVISIBLE);
            } else {
                guitarBeat.setVisibility(View.VISIBLE);
                guitarBeat.setEnabled(false);
            }
        }
    }
    /**
     * Stops with a message when isBlocked or isDeleteWork is set by showJoinBandDialog, returns
     * quietly without workInfo, and otherwise requests permissions with code 7.
     */
    private void openPlayRecord(final int type) {
        if (isBlocked) {
            SnackbarUtils.showFailure(getContext(), "由于作者设置，您不能合作");
            return;
        }
        if (isDeleteWork) {
            SnackbarUtils.showFailure(getContext(), "由于作品被删除，您不能合作");
            return;
        }
        if (workInfo == null) {
            return;
        }
        final String[] permission = new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionUtil.makeSurePermissions((Activity) mContext, 7, permission, "权限说明", "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等", new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                if (requestCode == 7) {
                    boolean hasPermission = true;
                    for (String s : permission) {
                        if (!perms.contains(s)) {
                            hasPermission = false;
                            break;
                        }
                    }
                    if (hasPermission) {
                        // Opens the add-track recorder with the chosen type and the work's config,
                        // media and cover URLs; showJoinBandDialog passes 1, 2 or 0.
                        ARouter.getInstance().build("/play/addTrackRecord")
                                .withInt("type", type)
                                .withBoolean("extra_playsing_add_track_from_native_bool", false)
                                .withBoolean("extra_playsing_add_track_from_ori_source", false)
                                .withString("songid", String.valueOf(mSong.getSongid()))
                                .withString("extra_playsing_config_url", workInfo.getConfig())
                                .withString("extra_playsing_add_track_work_url_string", workInfo.getMedia())
                                .withString("extra_playsing_add_track_work_cover_url_string", workInfo.getCover())
                                .withSerializable("extra_playsing_work_info", workInfo)
                                .withString("extra_statistic_record_origin_source", "弹唱演示_我也加入")
                                .navigation();
                    }
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {

            }
        });
    }

    /**
     * PlayInfo of the selected track; its events feed the 667 stream in the READY callback and
     * stay null until updatePlayInfo runs.
     */
    private ConfigModel.PlayInfo curPlayInfo;

    /**
     * Pauses the player and chord tips; pending event messages are left alone, and pausePlayBack
     * clears them.
     */
    private void pausePlay() {
        if (mediaPlayerController != null) {
            mediaPlayerController.pausePlayer();
        }
        if (chordTips != null) {
            chordTips.pause();
        }
    }

    /**
     * 鼓操作
     *
     * @param opName 鼓操作
     */
    private void playDrumOperation(String opName) {
        CLog.d(TAG, "-----开始处理操作 ：" + opName);
        if (beatDrumContainer.getCurrentShowView() instanceof BeatDrumSoloLayout) {
            try {
                beatDrumContainer.getCurrentShowView().playKeyAnimation(Integer.parseInt(opName));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            switch (opName) {
                case "special":
                case "finishEnd":
                    beatDrumContainer.getCurrentShowView().playKeyAnimation(1);
                    break;
                default:
                    beatDrumContainer.getCurrentShowView().playKeyAnimation(0);
                    break;
            }
        }
    }

    /**
     * 推送开始播放的操作
     *
     * @param timelineMesc 事件
     */
    private void pushPlayBackOperating(int timelineMesc) {
        //移除所有操作handlerlist
        if (playBackHandler != null) {
            playBackHandler.removeMessages(666);
        }
        if (ValidationUtils.getSize(parseBeans) > 0) {
            for (int i = 0; i < parseBeans.size(); i++) {
                OperationBean operationBean = parseBeans.get(i);
                long delayTime = operationBean.getTimestamp() - timelineMesc;
                if (delayTime >= 0) {
                    String opName = operationBean.getOperationName();
                    Message msg = Message.obtain();
                    msg.what = 666;
                    msg.obj = operationBean;
                    playBackHandler.sendMessageDelayed(msg, delayTime);
                }
            }
        }
        CLog.d(TAG, "push 操作");
    }

    /**
     * Same scheduling as pushPlayBackOperating for the 667 stream, using the list passed in, which
     * must not be null; clearing only 667 leaves the master's pending events intact.
     */
    private void pushPlayBackOperatingOther(int timelineMesc, List<OperationBean> beans) {
        //移除所有操作handlerlist
        if (playBackHandler != null) {
            playBackHandler.removeMessages(667);
        }
        for (int i = 0; i < beans.size(); i++) {
            OperationBean operationBean = beans.get(i);
            long delayTime = operationBean.getTimestamp() - timelineMesc;
            if (delayTime >= 0) {
                String opName = operationBean.getOperationName();
                Message msg = Message.obtain();
                msg.what = 667;
                msg.obj = operationBean;
                playBackHandler.sendMessageDelayed(msg, delayTime);
            }
        }
        CLog.d(TAG, "push 操作");
    }

    /**
     * Releases the player; called from onDestroy.
     */
    private void recyclerPlay() {
        if (mediaPlayerController != null) {
            mediaPlayerController.releasePlayer();
        }
    }

    /**
     * Does nothing without a selected config. Instrument id "0" shows the master's rhythm name and
     * disables the rhythm frame and its shadow, so the config dialog cannot open; any other track
     * shows its own rhythm and enables both.
     */
    private void resetCurRhythm() {
        if (currentPlaySingConfig == null) {
            return;
        }

        if (TextUtils.equals(currentPlaySingConfig.getInstrumentId(), "0")) {
            if (masterPlaySingConfig != null) {
                mCurRhythm = masterPlaySingConfig.getRhythmName();
                mChangeRhythm.setCurRhythm(mCurRhythm);
            }
            mChangeRhythm.setEnabled(false);
            mChangeRhythmShadow.setEnabled(false);
        } else {
            mCurRhythm = currentPlaySingConfig.getRhythmName();
            mChangeRhythm.setCurRhythm(mCurRhythm);
            mChangeRhythm.setEnabled(true);
            mChangeRhythmShadow.setEnabled(true);
        }
    }

    /**
     * Resumes the player and chord tips, each only if it exists.
     */
    private void resumePlay() {
        if (mediaPlayerController != null) {
            mediaPlayerController.resumePlayer();
        }
        if (chordTips != null) {
            chordTips.resume();
        }
    }

    /**
     * 重置当前节奏为初始的（进来是什么就是什么
     */
    private void setCurOrChangeRhythm() {
        if (masterPlaySingConfig == null) {
            return;
        }

        // mCurRhythm takes the master's rhythm name while the frame is given null, just before the
        // handlers call triggerRhythm.
        mCurRhythm = masterPlaySingConfig.getRhythmName();
        mChangeRhythm.setCurRhythm(null);
    }

    /**
     * Does nothing without mConfigModel, and then also requires workInfo. When cooperation is off
     * (0), the play area replaces the list and singerAdapter stays null; otherwise the list holds
     * the master followed by the other tracks.
     */
    private void setSingerListInfo() {
        if (mConfigModel == null) {
            return;
        }
        if (workInfo.getIsAllowCooperate() == 0) {
            singerGroupList.setVisibility(View.GONE);
            singlePlayParent.setVisibility(View.VISIBLE);
            return;
        }
        singerGroupList.setVisibility(View.VISIBLE);
        singlePlayParent.setVisibility(View.GONE);
        List<ConfigModel.PlayInfo> data = new ArrayList<>();
        data.add(mConfigModel.getPlayInfo());
        List<ConfigModel.PlayInfo> infos = mConfigModel.getPlayInfos();
        if (ValidationUtils.getSize(infos) > 0) {
            data.addAll(infos);
        }
        singerAdapter = new SingerAdapter(data);
        singerAdapter.setMaster(mConfigModel.getPlayInfo());
        singerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ConfigModel.PlayInfo itemData = singerAdapter.getItem(position);
                updatePlayInfo(itemData);
            }
        });
        singerRecyclerView.setAdapter(singerAdapter);
        ViewGroup.LayoutParams lp = singerRecyclerView.getLayoutParams();
        // With more than 4 entries the width is set to 0 so the layout's constraints size the
        // list; 1 master plus 4 tracks gives 5 and takes this branch.
        if (data.size() > 4) {
            lp.width = 0;
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        singerRecyclerView.setLayoutParams(lp);
        // Selects the master first, which also shows the master's instrument views.
        updatePlayInfo(mConfigModel.getPlayInfo());
    }

    /**
     * Stores the user even when null, which disables the follow button; the button is shown only
     * for someone who is neither the logged-in user nor already followed.
     */
    private void setUserInfo(UserBase user) {
        curTrackSinger = user;
        if (user == null) {
            return;
        }
        ImageManager.loadCircleImage(getContext(), userHead, curTrackSinger.getHeadphoto(), ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        userName.setText(curTrackSinger.getNickname());
        boolean isFollow = FollowManager.getInstance().isFollowing(curTrackSinger.getUserid());
        boolean isSelf =  mLoginService.checkUserId(curTrackSinger.getUserid());
        follow.setVisibility(View.GONE);
        if (!isSelf && !isFollow) {
            follow.setVisibility(View.VISIBLE);
            follow.setText(ResourceUtils.getString(R.string.follow));
        }

    }

    /**
     * Needs masterSinger. Two service queries write isBlocked and isDeleteWork through their
     * callbacks; openPlayRecord reads whatever values have arrived by the time an item is picked,
     * and both start false.
     */
    private void showJoinBandDialog() {
        if (masterSinger == null) {
            return;
        }
        ClawService clawService = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();
        if (clawService != null) {
            clawService.queryFollowState(masterSinger.getUserid(), new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean value) {
                    isBlocked = value;
                }
            });
            clawService.checkLikeState(workInfo.getWorkid(), new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean value) {
                    isDeleteWork = value;
                }
            });
        }

        DialogHelper.showListDialog(getContext(), getResources().getStringArray(R.array.play_join_band), new ActionSheet.ActionSheetAdapter() {
            @Override
            public void onItemClick(ActionSheet sheet, int index) {
                // Items 0, 1 and 2 open the add-track recorder with types 1, 2 and 0; item 3 opens
                // the normal recorder with the work's play type and config after permission code
                // 100 is granted.
                switch (index) {
                    case 0:
                        openPlayRecord(1);
                        ActionNodeReport.reportClick("弹唱演示_加入乐队浮层", "弹琴");
                        break;
                    case 1:
                        openPlayRecord(2);
                        ActionNodeReport.reportClick("弹唱演示_加入乐队浮层", "打鼓");
                        break;
                    case 2:
                        openPlayRecord(0);
                        ActionNodeReport.reportClick("弹唱演示_加入乐队浮层", "和声");
                        break;
                    case 3: {
                        final String[] permission = new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"};
                        PermissionUtil.makeSurePermissions(AppManager.getAppManager().getTopActivity(), 100, permission, "权限说明", "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等", new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onPermissionsGranted(int requestCode, List<String> perms) {
                                if (requestCode == 100) {
                                    boolean hasPermission = true;
                                    for (String s : permission) {
                                        if (!perms.contains(s)) {
                                            hasPermission = false;
                                            break;
                                        }
                                    }
                                    if (hasPermission) {
                                        ARouter.getInstance().build("/play/record")
                                                .withInt("extra_playsing_mode", workInfo.getPlayType())
                                                .withBoolean("extra_playsing_use_config", true)
                                                .withString("songid", workInfo.getSong().getSongId())
                                                .withString("extra_playsing_config_url", workInfo.getConfig())
                                                .withSerializable("extra_playsing_config", null)
                                                .withString("extra_statistic_record_origin_source", "弹唱演示_我也加入_自己唱")
                                                .navigation();
                                        ActionNodeReport.reportClick("弹唱演示_加入乐队浮层", "弹唱");
                                    }
                                }
                            }

                            @Override
                            public void onPermissionsDenied(int requestCode, List<String> perms) {

                            }
                        });
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 存储操作任务
     */
    private void startOperation(String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        if (operatingPlayer == null) {
            operatingPlayer = new OperationScheduler();
        }
        operatingPlayer.load(string);
        parseBeans = operatingPlayer.getOperationList();
    }

    /**
     * Stops the player if it exists.
     */
    private void stopPlay() {
        if (mediaPlayerController != null) {
            mediaPlayerController.stopPlayer();
        }
    }

    /**
     * 暂停/播放
     */
    private void switchPlayState() {
        if (playPause.getVisibility() == View.GONE) {
            playPause.setVisibility(View.VISIBLE);
            pausePlayBack();
        } else if (playPause.getVisibility() == View.VISIBLE) {
            playPause.setVisibility(View.GONE);
            resumePlayBack();
        }
    }

    /**
     * Needs singerAdapter and mediaPlayerController. The player position is read before any view
     * changes so the track's events are scheduled from that moment; a track without a user falls
     * back to the master singer in the header.
     */
    private void updatePlayInfo(ConfigModel.PlayInfo playInfo) {
        if (playInfo == null || mConfigModel == null) {
            return;
        }
        singerAdapter.setCurrentSelect(playInfo);
       int position = mediaPlayerController.getCurrentPosition();
        currentPlaySingConfig = playInfo.getPlaySingConfig();
        curPlayInfo = playInfo;
        setUserInfo(playInfo.getUser() == null ? masterSinger : playInfo.getUser());

        resetCurRhythm();
        initSpecialSkill();
        // Selecting the master hides the tips and drum pads and shows the chord buttons; the
        // master's own events then animate those buttons through the 666 stream.
        if (playInfo == mConfigModel.getPlayInfo()) {
            chordTips.stop();
            chordTips.setVisibility(View.GONE);
            beatDrumContainer.setVisibility(View.GONE);
            chordContainer.setVisibility(View.VISIBLE);
        } else {
            // Drum tracks swap in the loop or solo pad layout, and solo pads also get the track's
            // key infos, before tips load the drum standard.
            if (isBeatDrum(currentPlaySingConfig.getRhythmType())) {
                chordContainer.setVisibility(View.GONE);
                beatDrumContainer.setVisibility(View.VISIBLE);
                if (InstrumentConfig2.RHYTHM_TYPE_LOOP == currentPlaySingConfig.getRhythmType()) {
                    beatDrumContainer.showLoopLayout();
                } else if (InstrumentConfig2.RHYTHM_TYPE_SOLO == currentPlaySingConfig.getRhythmType()) {
                    beatDrumContainer.showSoloLayout();
                    beatDrumContainer.getCurrentShowView().setKeyInfoList(currentPlaySingConfig.keyInfos);
                }
                beatDrumContainer.getCurrentShowView().setPlayBack(true);
                initDrumButtonInfos(currentPlaySingConfig.getDrumStandard());
            } else if (isNormal(currentPlaySingConfig.getRhythmType())) {
                beatDrumContainer.setVisibility(View.GONE);
                chordContainer.setVisibility(View.VISIBLE);
                initPianoButtonInfos(masterOperation);
            } else {
                beatDrumContainer.setVisibility(View.GONE);
                chordContainer.setVisibility(View.VISIBLE);
                chordTips.setVisibility(View.GONE);
            }
        }

        // Rescheduling only while playing; otherwise the READY callback schedules the track's
        // events when playback starts.
        if (mediaPlayerController.isPlaying()) {
            pushPlayBackOperatingOther(position, OperationParser.parseOperations(playInfo.getEvents()));
        }
    }

    /**
     * Does nothing before the scheduler exists; clears both event streams, advances the scheduler
     * and pauses the audio and tips.
     */
    protected void pausePlayBack() {
        if (operatingPlayer == null) {
            return;
        }
        if (playBackHandler != null) {
            playBackHandler.removeMessages(666);
            playBackHandler.removeMessages(667);
        }
        operatingPlayer.advance();
        pausePlay();
    }

    /**
     * 初始化状态，释放资源。
     */
    protected void resetPlayAll() {
        resetCurRhythm();
        if (playBackHandler != null) {
            playBackHandler.removeMessages(666);
        }
        playSingLrcWrapper.resetPosition();
        chordTips.stop();
        isPlaying = false;
    }

    /**
     * Does nothing before the scheduler exists; it posts no messages itself, and the master's
     * events are scheduled from the READY callback in initPlayerController.
     */
    protected void resumePlayBack() {
        if (operatingPlayer == null) {
            return;
        }
        parseBeans = operatingPlayer.getOperations();
        resumePlay();
        isPlaying = true;
    }

    /**
     * 开始或再次播放演示
     */
    protected void startPlayBack(String operaString) {
        // 隐藏播放图标
        playPause.setVisibility(View.GONE);
        // 开始计算操作
        startOperation(operaString);
        // 开始播放
        if (audioDuration == -1) {
            mediaPlayerController.playSong(workInfo.getMedia());
        } else {
            mediaPlayerController.seekPosition(0);
        }
        resumePlay();
        isPlaying = true;
        if (singerAdapter != null) {
            updatePlayInfo(singerAdapter.getCurrentSelect());
        }
    }

    /**
     * Makes the window full screen and reads the arguments; currentPlaySingConfig starts as the
     * same object as masterPlaySingConfig, which the reference checks elsewhere depend on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getArguments() != null) {
            mSong = (PlaySingSongInfo) getArguments().getSerializable("extra_playsing_songinfo");
            mConfigModel = (ConfigModel) getArguments().getSerializable(EXTRA_CONFIG_MODEL);
            workInfo = (WorkInfo) getArguments().getSerializable(EXTRA_WROK_INFO);
        }
        if(workInfo!=null) {
            masterSinger = workInfo.getUser();
        }
        if (mConfigModel != null && mConfigModel.getPlayInfo() != null) {
            masterPlaySingConfig = mConfigModel.getPlayInfo().getPlaySingConfig();
            currentPlaySingConfig = masterPlaySingConfig;
            masterOperation = mConfigModel.getPlayInfo().getEvents();
        }
    }

    /**
     * Drum rhythms are the loop and solo types.
     */
    public boolean isBeatDrum(int rhythmType) {
        return rhythmType == InstrumentConfig2.RHYTHM_TYPE_LOOP || rhythmType == InstrumentConfig2.RHYTHM_TYPE_SOLO;
    }

    /**
     * Fingering rhythms are types FINGERING_0 and FINGERING_1.
     */
    public boolean isNormal(int rhythmType) {
        return rhythmType == InstrumentConfig2.RHYTHM_TYPE_FINGERING_0 || rhythmType == InstrumentConfig2.RHYTHM_TYPE_FINGERING_1;
    }

    /**
     * Clears lyric chords and pending master events, then releases the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playSingLrcWrapper != null) {
            playSingLrcWrapper.clearChords();
        }
        if (playBackHandler != null) {
            playBackHandler.removeMessages(666);
        }
        recyclerPlay();
        isPlaying = false;
    }

    /**
     * Resetting clears isPlaying, so onResume restarts the work from the beginning.
     */
    @Override
    public void onPause() {
        super.onPause();
        resetPlayAll();
        pausePlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume parseBeans is still null, so the start is left to dispatchMelpInfo.
        if (!isPlaying && parseBeans != null) {
            startPlayBack(masterOperation);
        }
        WorkBase workBase = workInfo;
        if (workBase != null) {
            ActionNodeReport.reportShow("弹唱演示页", MapUtil.toMap("workid", workBase.getWorkid()));
        }
    }


    /**
     * 处理信号的handler
     */
    private class PlayBackOperationHandler extends Handler {

        public PlayBackOperationHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 处理操作
                case 666:
                    OperationBean operationBean = (OperationBean) msg.obj;
                    String opName = operationBean.getOperationName();
                    handleOperation(opName);
                    break;

                // Selected-track events first move the chord tips to the event's timestamp, then
                // go through handleOtherOperation.
                case 667:
                    OperationBean op = (OperationBean) msg.obj;
                    String operationName= op.getOperationName();
                    if (chordTips != null) {
                        chordTips.updateCurrentTime(op.getTimestamp());
                    }
                    handleOtherOperation(operationName);
                    break;
            }

        }

        /**
         * Maps the five special names to types 0 to 4; any other name counts as a chord name.
         * Gesture, rhythm and end events animate only while the master config is selected, so they
         * do not drive another track's view.
         */
        private void handleOperation(String opName) {
            CLog.d(TAG, "-----开始处理操作 ：" + opName);
            int type = -1;
            switch (opName) {
                case "specialHit":
                    type = 0;
                    break;
                case "specialLeftRight":
                    type = 1;
                    break;
                case "specialRightLeft":
                    type = 2;
                    break;
                case "changeRhythm":
                    type = 3;
                    break;
                case "finishEnd":
                    type = 4;
                    break;
            }
            switch (type) {
                case 0:
                case 1:
                case 2:
                    if (masterPlaySingConfig == currentPlaySingConfig) {
                        guitarBeat.dispatchEvent(opName);
                    }
                    break;
                case 3:
                    if (masterPlaySingConfig == currentPlaySingConfig) {
                        setCurOrChangeRhythm();
                        mChangeRhythm.triggerRhythm(opName);
                        chordContainer.startScaleAnimation();
                    }
                    break;
                case 4:
                    if (masterPlaySingConfig == currentPlaySingConfig) {
                        playingLottie.setProgress(0f);
                        imageAssetDelegate.setLightIndex(0);
                        LottieComposition composition = LottieComposition.Factory.fromFileSync(mChangeRhythm.getContext(), LOTTIE_ANIMATION_LIGHT_NAME);
                        playingLottie.setComposition(composition);
                        playingLottie.playAnimation();
                        mChangeRhythm.triggerRhythm(opName);
                        //结束点击效果
                        mLavEndEffect.setProgress(0f);
                        mLavEndEffect.playAnimation();
                    }
                    break;
                default:
                    // A chord name taps the matching button if the buttons are shown, and advances
                    // the lyric when it matches the current span's chord, so "C" against a span
                    // whose chord is "C" moves to the next span.
                    if (chordContainer.getVisibility() == View.VISIBLE) {
                        chordContainer.triggerChordClick(opName, mFlChordLight);
                    }
                    if (playSingLrcWrapper.currentSpan() != null && ValidationUtils.isEqual(opName, playSingLrcWrapper.currentSpan().keyScale.getChordName())) {
                        playSingLrcWrapper.advance();
                    }
                    break;
            }
        }

        /**
         * 处理操作，
         */
        private void handleOtherOperation(String opName) {
            CLog.d(TAG, "-----开始处理操作other ：" + opName);
            int type = -1;
            switch (opName) {
                case "specialHit":
                    type = 0;
                    break;
                case "specialLeftRight":
                    type = 1;
                    break;
                case "specialRightLeft":
                    type = 2;
                    break;
                case "changeRhythm":
                    type = 3;
                    break;
                case "finishEnd":
                    type = 4;
                    break;
            }
            switch (type) {
                case 0:
                case 1:
                case 2:
                    guitarBeat.dispatchEvent(opName);
                    break;
                case 3:
                    setCurOrChangeRhythm();
                    mChangeRhythm.triggerRhythm(opName);
                    chordContainer.startScaleAnimation();
                    break;
                case 4:
                    mChangeRhythm.setStateEnd(ResourceUtils.getString(R.string.play_sing_end_skill));
                    playingLottie.setProgress(0f);
                    imageAssetDelegate.setLightIndex(0);
                    LottieComposition composition = LottieComposition.Factory.fromFileSync(mChangeRhythm.getContext(), LOTTIE_ANIMATION_LIGHT_NAME);
                    playingLottie.setComposition(composition);
                    playingLottie.playAnimation();
                    mChangeRhythm.triggerRhythm(opName);
                    //结束点击效果
                    mLavEndEffect.setProgress(0f);
                    mLavEndEffect.playAnimation();
                    if (beatDrumContainer.getVisibility() == View.VISIBLE) {
                        playDrumOperation(opName);
                    }
                    break;
                default:
                    // Other names play a drum pad when the pads are visible and click the matching
                    // chord tip when the tips are visible.
                    if (beatDrumContainer.getVisibility() == View.VISIBLE) {
                        playDrumOperation(opName);
                    }
                    if (chordTips.getVisibility() == View.VISIBLE) {
                        chordTips.clickChord(opName);
                    }
                    break;
            }
        }
    }

}
