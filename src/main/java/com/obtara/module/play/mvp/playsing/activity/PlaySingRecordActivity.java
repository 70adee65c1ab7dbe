/*
 * Runs the play-and-sing recording screen: the user picks an instrument, taps chords in time with
 * scrolling lyrics, records a take and is then sent on to a completion page. Two inner play views
 * share the PlaySingPlayView contract, one for free mode (0) and one for standard mode (6).
 * switchRecordMode installs one of them together with the matching lyric presenter, and for magic
 * modes (1, 2) it also adds a camera preview fragment. The view callbacks setSong,
 * setSonginfoWrapper and dispatchMelpInfo fill in the song and the instruments, and
 * setInstrumentLoadState enables recording once an instrument's sounds are loaded. A take follows
 * startSing, then the view's startSing, then doStartSing and startTimer, and the timer's end leads
 * to completeRecord and doCompleteSing. Auto-sing drives the same path by posting Action2 messages
 * to AutoSingHandler; mPlayType, mPlaySingView, mPlaySingLyricWrapper and mRecording must change
 * together.
 */
package com.obtara.module.play.mvp.playsing.activity;

import com.android.volley.NetworkUtils;
import rx.android.schedulers.AndroidSchedulers;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.model.SingleChordInfo;
import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.playsing.BeatPlayer;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.BundleUtil;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.DeviceUtils;
import com.jess.arms.utils.MapUtil;
import com.stats.DataStats;
import com.utils.ArrayUtils;
import com.utils.AudioUtils;
import com.utils.DeviceInfo;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.login.bean.LoginAccount;
import com.obtara.common.service.login.service.LoginCallback;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.bean.StatisticParams;
import com.obtara.common.service.share.service.ProgressListener;
import com.obtara.common.service.share.service.ShareDialog;
import com.obtara.common.service.share.service.ShareListener;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.module.core.component.serverconfig.ServerConfig;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;
import com.obtara.module.core.component.widget.progress.LoadingDialog;
import com.obtara.module.play.R;
import com.obtara.module.play.assets.BeatsAssets;
import com.obtara.module.play.assets.TanchangAssets;
import com.obtara.module.play.view.PlaySingView;
import com.obtara.module.play.mvp.playsing.HeadsetPlugReceiver;
import com.obtara.module.play.mvp.playsing.ThrottleTimer;
import com.obtara.module.play.mvp.playsing.action.ActionPlan;
import com.obtara.module.play.mvp.playsing.action.Action2;
import com.obtara.module.play.mvp.playsing.controller.InstrumentManager;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.fragment.BaseDialogFragment;
import com.obtara.module.play.mvp.playsing.fragment.MusicToolsSettingDialogFragment;
import com.obtara.module.play.mvp.playsing.fragment.PlaySingDifficultyDialogFragment;
import com.obtara.module.play.mvp.playsing.fragment.PlaySingMoreOperationDialogFragment;
import com.obtara.module.play.mvp.playsing.fragment.PlaySingPlayBackFragment;
import com.obtara.module.play.mvp.playsing.fragment.PlaysingSegmentsDialogFragment;
import com.obtara.module.play.mvp.playsing.lottie.RecordLightImageLoader;
import com.obtara.module.play.mvp.playsing.magicplay.MagicPlayPreviewFragment;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaysingSongInfoWrapper;
import com.obtara.module.play.mvp.playsing.operation.OperationRecorder;
import com.obtara.module.play.mvp.playsing.presenter.PlaySingRecordActivityPresenter;
import com.obtara.module.play.mvp.playsing.record.VideoRecordController;
import com.obtara.module.play.mvp.playsing.record.recording.controller.EarphonePlugStateHelper;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.util.PlaySingModePrefs;
import com.obtara.module.play.mvp.playsing.util.ScoreUtils;
import com.obtara.module.play.mvp.playsing.widget.AutoDismissPopup;
import com.obtara.module.play.mvp.playsing.widget.ChordLrcPresenter;
import com.obtara.module.play.mvp.playsing.widget.ClawStandardFlashView;
import com.obtara.module.play.mvp.playsing.widget.ClawStandardLrcView;
import com.obtara.module.play.mvp.playsing.widget.MetronomeDrawable;
import com.obtara.module.play.mvp.playsing.widget.NewClawPlaysingLrcView;
import com.obtara.module.play.mvp.playsing.widget.PerfectView;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;
import com.obtara.module.play.mvp.playsing.widget.PlaysingGuideDialog;
import com.obtara.module.play.mvp.playsing.widget.StandardLrcPresenter;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordColors;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordContainerLinearLayout;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordInfo;
import com.obtara.module.play.mvp.playsing.widget.recyclerviewselect.MusicalInstrumentLayout2;
import com.obtara.module.play.mvp.playsing.widget.scaleframelayout.ChangeRhythmFrameLayout;
import com.obtara.module.play.mvp.playsing.widget.scaleframelayout.HitSlideFrameLayout;
import com.obtara.module.play.view.chordtips.ChordTipBean;
import com.obtara.module.play.view.chordtips.ChordTipView;
import com.obtara.module.play.view.firework.FireworksView;
import com.obtara.module.play.view.standardchord.ChordButtonState;
import com.obtara.module.play.view.standardchord.StandardChordContainer;
import com.obtara.module.play.view.standardchord.StandardChordEffectView;
import com.obtara.module.play.view.standardchord.StandardChordView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.jessyan.autosize.internal.CancelAdapt;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@Route(
        path = "/play/record"
)
public class PlaySingRecordActivity extends BaseActivity<PlaySingRecordActivityPresenter> implements PlaySingView, View.OnClickListener, PermissionUtils.PermissionCallback, PlaySingMoreOperationDialogFragment.OperationActionListener, CancelAdapt {
    /**
     * Log tag for this screen; AutoSingHandler adds "_AutoSingHandler" to it to build its own tag.
     */
    static final String TAG = PlaySingRecordActivity.class.getSimpleName();
    public static final String DETECT_TAG = "DETECT_TAG";
    private static final String PLAY_SING_AUTO_GUIDE_COUNT_KEY = "play_sing_auto_guide_count_key";
    /**
     * Static, so the count lives across activity instances in the same process. It is
     * pre-incremented and stored under the per-user key each time the auto-sing guide is
     * scheduled.
     */
    private static int PLAY_SING_AUTO_GUIDE_COUNT = 0;
    /**
     * True while auto-sing mode is on. The auto button toggles it, and the mode radio listener,
     * onPause and executeNeedAutoSing also set it. The ready UI, the recording UI, startTimer and
     * doStartSing branch on it.
     */
    private boolean isAutoSingOpen = false;
    /**
     * Lets showAutoGuidePopWindow pass its checks at most once per activity instance, even when
     * dispatchMelpInfo runs again after a segment switch.
     */
    private AtomicBoolean hasShowAutoPlayGuideWindow = new AtomicBoolean(false);
    public static final String SOURCE = "弹唱";
    public static final String P_NAME = "创作流程_创作准备页";
    private TextView tv;
    private ImageView closeIv;
    private View contentView;
    private PopupWindow guidePopupWindow;
    /**
     * Loaded once when the class is initialised. onResume shows one entry, picked at random, in
     * the headset guide popup.
     */
    private static String[] item = ResourceUtils.getStringArray(R.array.play_sing_user_guide_content);
    /**
     * Holds the single sound-resource reload for a downloaded instrument. It is cleared before
     * each new load so only the latest instrument switch reaches InstrumentLoadSubscriber, and it
     * is cleared again in onDestroy.
     */
    CompositeSubscription mResourceLoadSubscription = new CompositeSubscription();
    /**
     * Minimum take length in ms before the finish button is re-enabled. startTimer checks
     * (progress + 1) * 50 > 15000, so the first tick that passes is progress 300, about 15.05 s
     * in.
     */
    private long mMinRecordLength = 15000L;
    /**
     * Height-to-width ratio of the recorded area. The cover-height getters multiply the screen
     * width by it, so a 1080 px wide screen reserves 1350 px.
     */
    private static final float HW = 1.25F;
    private View mTopCover;
    private View mBottomCover;
    /**
     * Cached result of getCoverHeight. The value 0 means "not yet computed", so a screen whose
     * height is exactly width × 1.25 is recomputed on every call.
     */
    public static int sCoverHeight = 0;
    /**
     * Static caches for the top and bottom cover heights. A value of -1 means not yet computed,
     * and once set they are shared by every instance in the process.
     */
    public static int sTopCoverHeight = -1;
    public static int sBottomCoverHeight = -1;
    /**
     * Logs chord and gesture taps with elapsed time. doStartSing starts it, reRecord resets it,
     * and doCompleteSing turns it into the operation string sent to the completion page.
     */
    private OperationRecorder operatingRecord = new OperationRecorder();
    /**
     * True from doStartSing until completeRecord or reRecord. The chord listeners read it to
     * decide whether a tap is saved into the take, and getRecordingStudio reads it to choose
     * between the recording studio and the preview studio.
     */
    private volatile boolean mRecording = false;
    /**
     * Ensures that only the first selected instrument that is not yet downloaded is remembered in
     * mDownloadInstrumentId, paired with the "304"/"305" logs.
     */
    private boolean mFirstDownload = true;
    /**
     * Segments of the current song (chorus, verse, segment, all, origin). A null value disables
     * the segment button and makes clickSegments do nothing.
     */
    private PlaysingSongInfoWrapper mSongInfoWrapper;
    MusicalInstrumentLayout2 mMllInstrumentSelect;
    /**
     * Assigned by whichever play view binds first. The free view wires special-gesture playback on
     * it, and the standard view hides it.
     */
    private HitSlideFrameLayout mSflGuitarBeat;
    /**
     * Free-mode lyric presenter, built once in initView over the multi-line chord lyric view.
     */
    private PlaySingLyricWrapper mFreeLyricWrapper;
    /**
     * Lyric presenter for the current mode; switchRecordMode points it at either the free or the
     * standard presenter. Most lyric calls in this class go through this field, so it must match
     * mPlaySingView.
     */
    private PlaySingLyricWrapper mPlaySingLyricWrapper;
    private StandardLrcPresenter mStandardLyricWrapper;
    private ClawStandardFlashView mStandardFlashView;
    private ImageView mInstrumentUnlockTip;
    private ConstraintLayout mCslPlaySingContainer;
    private LoadingDialog mLoadingDialog;
    private View mLoadingView;
    private TextView mPlaybackBtn;
    private TextView mPlaybackAutoBtn;
    private TextView mDiffcultBtn;
    private TextView mMoreBtn;
    private TextView mFindRhythmBtn;
    private View mBeauty;
    private View mFilter;
    private TextView mReRecordBtn;
    private TextView mMetronomeBtn;
    /**
     * elapsedRealtime captured when the ready-phase actions are scheduled. AutoSingHandler logs
     * how far each action fires from it, measured in beats.
     */
    long autoSingStartTs;
    /**
     * Auto-sing schedule built by initAutoSingData. Its ready-phase actions loop practice, and its
     * full action list drives the real take.
     */
    private ActionPlan mAutoSingPlayer;
    /**
     * Created by startMetronome and stopped and set to null by resetMetronome. The auto-sing stop
     * and finish actions stop it but keep the reference.
     */
    private BeatPlayer mBeatPlayer;
    /**
     * Milliseconds per beat from the song's base speed, computed as 60000 / speed / (denominator /
     * 4). It does not include the user's speed adjustment, which is applied separately through
     * getSpeedCoefficient.
     */
    private int beatTime;
    /**
     * Beats per bar, taken from the numerator of the song's beat string.
     */
    private int section;
    private AnimatorSet mInstrumentShadowAnim;
    private AnimatorSet mVideoFilterTipsShadowAnim;
    private TextView mInstrumentShadowTv;
    private ConstraintLayout mCslInstrumentSelectorContainer;
    private FrameLayout mflEndChordLight;
    private ChangeRhythmFrameLayout mChangeRhythm;
    private TextView mVideoFilterTips;
    private TextView mSegmentBtn;
    private AutoDismissPopup autoPlayGuideWindow;
    /**
     * Instrument that needed a download when the screen opened. Its completed download logs "305",
     * and free-mode special gestures report it.
     */
    private String mDownloadInstrumentId;
    private ConfigModel mConfigModel;
    /**
     * Playback config for the song. A non-empty events string enables the demo playback, and the
     * gestures string also affects whether the face-beauty entry shows.
     */
    private ConfigModel mPlayBackConfigModel;
    @Autowired(
            name = "/login/service/LoginService"
    )
    LoginService mLoginService;
    /**
     * Id for one run of the screen, built as "<userId or MAC>_<currentTimeMillis>". It is created
     * lazily and attached to most analytics reports.
     */
    private String mProcId;
    @Autowired(
            name = "extra_playsing_config"
    )
    PlaySingConfig mUsePlaySingConfigObj;
    @Autowired(
            name = "extra_playsing_config_url"
    )
    String mUsePlaySingConfigUrl;
    @Autowired(
            name = "songid"
    )
    String mSongId;
    @Autowired(
            name = "instrumentid"
    )
    String instrumentId;
    @Autowired(
            name = "key_from_home"
    )
    String mFromHome;
    @Autowired(
            name = "extra_playsing_use_config"
    )
    boolean mUsePlaySingConfigBool = false;
    /**
     * Record mode: 0 free, 1 magic hand, 2 magic face, 6 standard. -1 means no extra was passed,
     * and onCreate then falls back to the saved mode and then to server config.
     */
    @Autowired(
            name = "extra_playsing_mode"
    )
    int mPlayType = -1;
    /**
     * Passed unchanged to the more-operations dialog; the constructor sets it to 1.
     */
    private int mMagicMode;
    /**
     * When the screen opens in free mode with this extra set, executeNeedAutoSing turns auto-sing
     * on at the first progress update for the current instrument and then clears the flag, so it
     * fires once.
     */
    @Autowired(
            name = "extra_playsing_need_auto_sing"
    )
    boolean mNeedAutoSing;
    @Autowired(
            name = "extra_statistic_record_origin_source"
    )
    String mRecordOriginSource;
    @Autowired(
            name = "extra_playsing_is_teenager_model"
    )
    boolean isFromTeenagerModel;
    /**
     * Rhythm detail captured when a take starts, so the completion config reports the rhythm that
     * was in use at that moment.
     */
    private String mStartRhythm;
    /**
     * Detail text of the current instrument's rhythm. It is refreshed by setCurRhythm(null) and by
     * the ready and recording UI updates.
     */
    private String mCurRhythm;
    /**
     * Set by showSegmentSwitchLoading so that hideSegmentSwitchLoading acts only after a segment
     * switch and not on the first load.
     */
    private boolean mShowSegmentSwitchLoading;
    private StandardPlayView mStandardPlayView;
    private FreePlayView mFreePlayView;
    /**
     * The active play view, mStandardPlayView or mFreePlayView. It stays null until
     * switchRecordMode first runs, and many methods use it without a null check.
     */
    PlaySingPlayView mPlaySingView;
    PlaySingSongInfo mSong;
    private boolean mRecordBtnEnable;
    private TextView mRecordScreenTips;
    private TextView mSongName;
    private TextView mTimeLable;
    private TextView mTvAutoSingTips;
    private View mOperationLayout;
    /**
     * Current progress-timer subscription, also held in mSubscriptions. Removing it from the
     * composite stops the ticks without calling onCompleted.
     */
    private Subscription mTimer;
    private AnimationDrawable mFindRhythAnimDrawable;
    private MetronomeDrawable mMetronomeAnimDrawable;
    private MediaPlayer mMediaPlayer;
    /**
     * Last value passed to setInstrumentLoadState. onPause re-records only when an instrument was
     * ready.
     */
    private boolean isReady;
    private RadioGroup mRecordModeRadioLayout;
    /**
     * Position of the instrument button that started the take, passed to showClickToFinish so that
     * button turns into the finish control.
     */
    private int mCurrentRecordInstrumentPosition;
    private EarphonePlugStateHelper mEarphonePlugStateHelper;

    ShareService sShareService = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
    private NewClawPlaysingLrcView mNewClawPlaySingLrcView;
    private ClawStandardLrcView mStandardLrcView;
    private View mLyricArea;
    private PerfectView mPerfectView;
    /**
     * Built in the constructor, which runs on the main thread, so the no-argument Handler posts
     * auto-sing actions to the main looper.
     */
    private AutoSingHandler mAutoSingHandler;
    /**
     * Headset state from the plug listener. It is passed into ActionPlan and to the completion
     * page.
     */
    private AtomicBoolean isInsertHeadSet;
    /**
     * When true, the headset toast is not shown. onCreate sets it so no toast appears at startup,
     * and onStop or unplugging clears it.
     */
    private AtomicBoolean hasShowToast;
    /**
     * Given to the presenter; it shows the start-record failure message for message 16271.
     */
    private WeakActivityHandler mHandler;
    private String playSingProjectId;
    private final int INTERVAL;
    private BaseDialogFragment.DialogStateListener previewAdjustingStateChangeListener;

    public PlaySingRecordActivity() {
        this.mMagicMode = 1;
        this.mNeedAutoSing = false;
        this.isFromTeenagerModel = false;
        this.mStartRhythm = null;
        this.mCurRhythm = "";
        this.mShowSegmentSwitchLoading = false;
        this.mStandardPlayView = new StandardPlayView();
        this.mFreePlayView = new FreePlayView();
        this.isReady = false;
        this.mAutoSingHandler = new AutoSingHandler();
        this.isInsertHeadSet = new AtomicBoolean(false);
        this.hasShowToast = new AtomicBoolean(false);
        this.mHandler = new WeakActivityHandler(this);
        this.INTERVAL = 50;
        // Hides every other child of the container while a preview adjusting dialog is shown
        this.previewAdjustingStateChangeListener = new BaseDialogFragment.DialogStateListener() {
            // Remembers each hidden child's previous visibility so onDialogDismiss can restore it
            // exactly. Children that were not hidden are left alone.
            private Map<View, Integer> savedVisibilities = new HashMap<>();

            @Override
            public void onDialogDismiss() {
                for (int i = 0; i < PlaySingRecordActivity.this.mCslPlaySingContainer.getChildCount(); i++) {
                    View child = PlaySingRecordActivity.this.mCslPlaySingContainer.getChildAt(i);
                    // The entry is removed so a second dismiss cannot re-apply stale values.
                    Integer visibility = savedVisibilities.remove(child);
                    if (visibility != null) {
                        child.setVisibility(visibility);
                    }
                }
            }

            @Override
            public void onDialogViewCreated() {
                for (int i = 0; i < PlaySingRecordActivity.this.mCslPlaySingContainer.getChildCount(); i++) {
                    View child = PlaySingRecordActivity.this.mCslPlaySingContainer.getChildAt(i);
                    // The magic preview container stays visible so the user can still see the
                    // camera while adjusting beauty or filter.
                    if (child.getId() != R.id.magic_preview_container) {
                        savedVisibilities.put(child, child.getVisibility());
                        child.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * Opens the segment picker for the current song and does nothing if no wrapper has arrived
     * yet. On a pick, it stops the audio aids, resets hints and lyrics, shows loading, swaps mSong
     * and reloads through the presenter with the same config arguments. dispatchMelpInfo hides the
     * loading again through hideSegmentSwitchLoading.
     */
    private void clickSegments() {
        if (this.mSongInfoWrapper != null) {
            this.resetMetronome();
            // Marks the playing segment so the dialog can show it as selected.
            this.mSongInfoWrapper.setCurrentSelect(this.mSong);
            PlaysingSegmentsDialogFragment fragment = PlaysingSegmentsDialogFragment.newInstance(this.mSongInfoWrapper);
            fragment.setOnResultInterface((data) -> {
                // A null result leaves the song and all state unchanged.
                if (data != null) {
                    this.stopFindRhythmAndMetronome();
                    this.mPlaySingView.updateChordHint(true, false);
                    if (this.mPlaySingLyricWrapper != null) {
                        this.mPlaySingLyricWrapper.resetPosition();
                    }

                    this.showSegmentSwitchLoading();
                    this.mSong = data;
                    // Keeps mSongId in step so getSongId and the reports use the new segment's id.
                    this.mSongId = String.valueOf(data.getSongid());
                    this.mPresenter.loadData(this.mUsePlaySingConfigBool, this.mSongId, this.mUsePlaySingConfigObj, this.mUsePlaySingConfigUrl);
                }

            });
            fragment.show(this, "");
        }

    }

    /**
     * Ends a take: clears mRecording, lets the screen sleep, silences the sound pool and stops the
     * timer, then hands off to the play view's completeSing, which leads to doCompleteSing. The
     * timer's completion, the instrument finish button and the auto "action_go_complete" all reach
     * this method. A null presenter makes it do nothing.
     */
    private void completeRecord() {
        if (this.mPresenter != null) {
            this.mRecording = false;
            this.mCslPlaySingContainer.setKeepScreenOn(false);
            this.mPresenter.pauseSoundPool();
            this.updateCompleteUi();
            this.mPlaySingView.completeSing();
        }
    }

    /**
     * Copies the beat and tanchang assets in the background. The result is only logged and errors
     * are ignored. startMetronome returns early until BeatsAssets.isInstalled() is true, so metronome
     * taps right after opening can have no effect.
     */
    private void copyResource() {
        this.mSubscriptions.add(Observable.just(true).map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean s) {
                BeatsAssets.install();
                TanchangAssets.install();
                return true;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean result) {
                CLog.d(PlaySingRecordActivity.TAG, " copyResource " + result);
            }
        }));
    }

    /**
     * Builds a fade in from alpha 0.3 to 1 over 300 ms, then holds for lifeTime ms and fades to 0
     * over 300 ms. With lifeTime 1000 the label is shown for about 300 + 1000 + 300 = 1600 ms.
     */
    private AnimatorSet createFadeAnimator(View view, int lifeTime) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.3F, 1.0F});
        animatorAlpha.setDuration(300L);
        ObjectAnimator animatorAlphaReverse = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F});
        animatorAlphaReverse.setDuration(300L);
        animatorAlphaReverse.setStartDelay((long)lifeTime);
        animatorSet.playSequentially(animatorAlpha, animatorAlphaReverse);
        return animatorSet;
    }

    /**
     * Rebuilds the metronome drawable for the given instrument's speed adjustment. If the old
     * drawable was running, it is stopped and the new one is started, so a speed change takes
     * effect at once.
     */
    final void createMetronomeAnim(InstrumentConfig2 instrumentConfig2) {
        if (this.mSong != null) {
            int beatDenominator = this.getBeatDenominator();
            // Period in ms = 480000 / ((speed + adjust) × denominator). For example, speed 120,
            // adjust 0 and beat "4/4" give 480000 / 480 = 1000. The adjusted speed must be
            // nonzero.
            int duration = 480000 / ((this.mSong.getSpeed() + this.mPresenter.getSetting(instrumentConfig2.getId()).getAdjustSpeed()) * beatDenominator);
            boolean alreadyStart = false;
            if (this.mMetronomeAnimDrawable != null && this.mMetronomeAnimDrawable.isRunning()) {
                alreadyStart = true;
                this.resetMetronome();
            }

            this.mMetronomeAnimDrawable = new MetronomeDrawable(this.getResources());
            this.mMetronomeAnimDrawable.setPeriod(duration);
            if (alreadyStart) {
                this.startMetronome();
            }

        }
    }

    /**
     * Greys a control to alpha 0.2 and disables it; enableOperationBtns reverses both.
     */
    private void disableOperationBtns(View view) {
        view.setAlpha(0.2F);
        view.setEnabled(false);
    }

    /**
     * Stops the start animation on the instrument selector, which is how the record button appears
     * disabled.
     */
    private void disableRecordBtn() {
        this.mRecordBtnEnable = false;
        this.mMllInstrumentSelect.stopStartAnim();
    }

    /**
     * Finishes a take. If the recorder is not in the expected state, it shows a failure and
     * re-records. Otherwise it builds the PlaySingConfig that describes the take and, on a
     * background thread, computes scores and forwards everything to the completion page.
     */
    private void doCompleteSing() {
        int recordResult = this.mPresenter.completeRecord();
        // The record result from the presenter is still taken first, even though a failed state
        // throws the take away.
        if (!this.mPresenter.isInstrumentFlipRecorderState()) {
            SnackbarUtils.showFailure("录制失败，可点击开始重新录制");
            this.reRecord();
        } else {
            String opStrings = this.operatingRecord.completeRecord();
            CLog.d(TAG, "doCompleteSing: recordOperation" + opStrings);
            InstrumentConfig2 instrumentConfig = this.mMllInstrumentSelect.getCurInstrumentConfig();
            PlaySingSetting instrumentSetting = this.mPresenter.getSetting(instrumentConfig.getId());
            PlaySingConfig config = new PlaySingConfig();
            // The special-gesture count is kept only for instruments that have special rhythms.
            if (instrumentConfig.getRhythmSpecialList().size() > 0) {
                config.setSpecialCount(instrumentConfig.specialCount);
            } else {
                config.setSpecialCount(0);
            }

            config.setRhythmId(String.valueOf(instrumentSetting.getCurRhythmConfig().getRhythmId()));
            config.setRhythmName(this.mStartRhythm);
            config.setInstrumentId(instrumentConfig.getId());
            config.setInstrumentName(instrumentConfig.getName());
            config.setRhythmType(instrumentSetting.getCurRhythmConfig().getType());
            config.setMusicGain(this.mPresenter.getInstrumentVolume());
            config.setVoiceGain(1.0D);
            config.setPitchLevel(instrumentSetting.getAdjustPitch());
            // Converts the speed adjustment to offset steps with integer division, so adjust 10
            // gives 2 and adjust 7 gives 1.
            config.setSpeedOffset(instrumentSetting.getAdjustSpeed() == 0 ? 0 : instrumentSetting.getAdjustSpeed() / 5);
            if (isStandardMode(this.mPlayType)) {
                config.setLevel(2);
                config.setPlayType(6);
            } else if (isFreeMode(this.mPlayType)) {
                config.setLevel(2);
                config.setPlayType(0);
            }

            // The stored speed is the melody key offset plus the speed adjustment, not the song's
            // BPM.
            config.setSpeed(this.mPresenter.getMelpInfo().getKeyOffset() + instrumentSetting.getAdjustSpeed());
            CommonUtils.postToMainThread(() -> this.showLoading());
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // The remaining work runs on a new plain thread rather than the main thread, after
            // showLoading has been posted to the main thread.
            new Thread(()->{
                int screenHeight = ArmsUtils.getScreenHeidth(this);
                // Maps a 230 dp distance onto a 960-unit screen height. For example, 690 px on a
                // 2160 px tall screen gives 690 / 2160 × 960 ≈ 306.
                this.mPlaySingLyricWrapper.getSavedChordInfo().distence2bottom = (int)(UiUtils.dpToPx(230) * 1.0F / screenHeight * 960.0F);
                // Lyric progress is the current lyric index out of the key-scale count. Time
                // progress is elapsed ms out of the song duration, which is given in seconds and
                // multiplied by 1000.
                int lyricPercent = ScoreUtils.toPercent(this.mPlaySingLyricWrapper.getCurrentIndex(), this.mPlaySingLyricWrapper.getKeyScaleCount());
                int timePercent = ScoreUtils.toPercentLong(this.operatingRecord.getElapsedTime(), this.mSong.getDuration() * 1000);
                int lineCount;
                // In standard mode the lyric percentage is replaced by the accuracy score and the
                // lyric line count is sent; other modes send 0 lines.
                if (isStandardMode(this.mPlayType)) {
                    lyricPercent = this.mPlaySingView.getScore();
                    lineCount = this.mStandardLyricWrapper.getLineCount();
                } else {
                    lineCount = 0;
                }

                this.mPresenter.forwardToCompletePage(isMagicMode(this.mPlayType), this.mPlayType, this.getRecordFilePath(), opStrings, config, null, this.mPresenter.getSetting(instrumentConfig.getId()).getAllchordList(), this.mPlaySingLyricWrapper.getSavedChordInfo(), recordResult, this.isInsertHeadSet.get(), this.isAutoSingOpen, lyricPercent, timePercent, lineCount);
                ActionNodeReport.reportClick("创作流程_创作录制页", "点击完成", MapUtil.toMultiMap(MapUtil.KV.of("procid", this.getProcId()), MapUtil.KV.of("songid", this.getSongId()), MapUtil.KV.of("guitarmode", this.getGuitarMode()), MapUtil.KV.of("autoplay", this.isAutoSingOpen ? 1 : 0), MapUtil.KV.of("singtime", RecordStorage.singTimeMs / 1000)), MapUtil.toMap("clksrc", this.mRecordOriginSource));
                DataStats.onEvent(R.string.play_sing_singcomplete);
            }).start();
        }

    }

    /**
     * Analytics value for the play mode: 301 for standard, 0 otherwise.
     */
    private int getGuitarMode() {
        return isStandardMode(this.mPlayType) ? 301 : 0;
    }


    /**
     * Starts a take once the play view is ready. It clears chords saved from earlier takes, marks
     * recording, updates the UI and captures the rhythm name, then attaches a magic studio if a
     * preview fragment exists and starts the presenter, the operation log and the timer. In
     * auto-sing mode it also swaps the ready-phase actions for the full schedule.
     */
    private void doStartSing() {

        if (this.mPresenter == null) {
            return;
        }
        CLog.d(TAG, "doStartSing()....enter");

        if (this.mPlaySingLyricWrapper != null && this.mPlaySingLyricWrapper.getSavedChordInfo() != null) {
            SavingLyricChordInfo info = this.mPlaySingLyricWrapper.getSavedChordInfo();
            if (info.userChordInfo != null) {
                info.userChordInfo.clear();
            }

            // Only free mode clears the change-time list; standard mode keeps its contents.
            if (isFreeMode(this.mPlayType) && info.changeTimeVec != null) {
                info.changeTimeVec.clear();
            }
        }

        this.mRecording = true;
        this.mCslPlaySingContainer.setKeepScreenOn(true);
        this.mPresenter.pauseSoundPool();
        CLog.d(TAG, "doStartSing()....1");
        this.updateRecordingUi();
        CLog.d(TAG, "doStartSing()....2");
        // Captures the rhythm name at the moment of starting; doCompleteSing reports this value.
        this.mStartRhythm = this.mCurRhythm;
        CLog.d(TAG, "doStartSing()....3");
        MagicPlayPreviewFragment magicPlayPreviewFragment = this.getMagicPlayPreviewFragment();
        if (magicPlayPreviewFragment != null) {
            // The magic studio is handed to the presenter before startRecord is called with the
            // magic-mode flag.
            this.mPresenter.setMagicRecordingStudio(magicPlayPreviewFragment.createMagicVideoRecordingStudio(this.mPresenter.getPlaySingProjectId(), this.mPresenter.getPlaySingEarphoneController()));
        }
        this.mPresenter.startRecord(isMagicMode(this.mPlayType));
        CLog.d(TAG, "doStartSing()....4");
        this.operatingRecord.startRecord("");
        CLog.d(TAG, "doStartSing()....5");
        this.startTimer();
        // startAutoSingRecordingOperation needs mAutoSingPlayer, which processAutoSing built when
        // auto-sing was turned on.
        if (isAutoSingOpen) {
            startAutoSingRecordingOperation();
        }
    }

    /**
     * Reads the part before the last "/" of the beat string, so "3/4" gives 3. Only a
     * NumberFormatException falls back to 4, so the beat string must be non-null and contain a
     * slash.
     */
    private int getBeatNumerator() {
        int result = 4;

        try {
            String beat = this.mSong.getBeat();
            result = Integer.valueOf(beat.substring(0, beat.lastIndexOf("/")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same parse as getBeatNumerator. It is used as the beats-per-bar section passed to the lyric,
     * the chord container and ActionPlan, so "6/8" gives 6.
     */
    private int getBeatSection() {
        int result = 4;

        try {
            String beat = this.mSong.getBeat();
            result = Integer.parseInt(beat.substring(0, beat.lastIndexOf("/")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads the part after the last "/", so "6/8" gives 8. A non-number falls back to 4.
     */
    private int getBeatDenominator() {
        int result = 4;

        try {
            String beatStr = this.mSong.getBeat();
            result = Integer.parseInt(beatStr.substring(beatStr.lastIndexOf("/") + 1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Letterbox height computed as (screenHeight − screenWidth × 1.25) / 2 and cached in a static
     * field. For example, 1080 × 2160 gives (2160 − 1350) / 2 = 405.
     */
    public static int getCoverHeight() {
        if (sCoverHeight == 0) {
            sCoverHeight = (int)(((float) ArmsUtils.getScreenHeidth(ArmsUtils.getContext()) - (float) ArmsUtils.getScreenWidth(ArmsUtils.getContext()) * 1.25F) / 2.0F);
        }

        return sCoverHeight;
    }

    private MagicPlayPreviewFragment getMagicPlayPreviewFragment() {
        return (MagicPlayPreviewFragment) this.getSupportFragmentManager().findFragmentByTag("magic_preview");
    }

    private String getProcId() {
        if (!TextUtils.isEmpty(this.mProcId)) {
            return this.mProcId;
        } else {
            this.generateProcId();
            return this.mProcId;
        }
    }

    private void generateProcId() {
        if (TextUtils.isEmpty(this.mProcId)) {
            StringBuilder sb = new StringBuilder();
            if (this.mLoginService.isLoggedIn()) {
                sb.append(this.mLoginService.getUserId());
            } else {
                sb.append(DeviceInfo.getMacAddress());
            }

            sb.append("_").append(System.currentTimeMillis());
            this.mProcId = sb.toString();
            if (this.mPresenter != null) {
                this.mPresenter.setProcId(this.mProcId);
            }
        }

    }

    /**
     * Picks the segment to show first, in the order chorus, verse, segment, then all. It returns
     * null for a null wrapper, and may also return null if "all" is null.
     */
    public static PlaySingSongInfo getProperSongInfo(PlaysingSongInfoWrapper songInfoWrapper) {
        if (songInfoWrapper == null) {
            return null;
        } else if (songInfoWrapper.getChorus() != null) {
            return songInfoWrapper.getChorus();
        } else if (songInfoWrapper.getVerse() != null) {
            return songInfoWrapper.getVerse();
        } else {
            return songInfoWrapper.getSegement() != null ? songInfoWrapper.getSegement() : songInfoWrapper.getAll();
        }
    }

    /**
     * Height of the record area, from the rounded lyric top down to the instrument selector,
     * rounded down to a multiple of 4. For example, a selector top of 1503 and a record top of 200
     * give 1303 − 3 = 1300. The dm argument is not read.
     */
    private int getRecordScreenBottom(DisplayMetrics dm) {
        int[] location = new int[2];
        this.mMllInstrumentSelect.getLocationOnScreen(location);
        int bottom = location[1] - this.getRecordScreenTop();
        int offset = bottom % 4;
        int screenBottom = bottom - offset;
        CLog.d("PlaySingRecordActivity", "getRecordScreenBottom[]" + screenBottom);
        return screenBottom;
    }

    /**
     * Top of the lyric area on screen, rounded down to a multiple of 4; 202 becomes 200. The raw
     * value is logged.
     */
    private int getRecordScreenTop() {
        int[] location = new int[2];
        this.mLyricArea.getLocationOnScreen(location);
        int top = location[1];
        int offset = top % 4;
        int screenTop = top - offset;
        CLog.d("PlaySingRecordActivity", "getRecordScreenTop[]" + location[1]);
        return screenTop;
    }

    /**
     * While recording with a video controller, it returns that controller's studio. Otherwise it
     * returns the preview fragment's studio, or null when neither exists. clearMagicStrategy uses
     * it so filter resets reach whichever camera is live.
     */
    private TortavioVideoRecordingStudio getRecordingStudio() {
        TortavioVideoRecordingStudio videoRecordCtrl = null;
        if (this.mRecording && this.mPresenter.getRecordingStudio() != null && this.mPresenter.getRecordingStudio() instanceof VideoRecordController) {
            videoRecordCtrl = ((VideoRecordController)this.mPresenter.getRecordingStudio()).getStudio();
        } else if (this.getMagicPlayPreviewFragment() != null) {
            VideoRecordController previewRecordingStudio = this.getMagicPlayPreviewFragment().getPreviewRecordingStudio();
            if (previewRecordingStudio != null) {
                return previewRecordingStudio.getStudio();
            }
        }

        return videoRecordCtrl;
    }

    /**
     * Prefers the routed or segment-updated mSongId and falls back to the loaded song's id, or
     * null.
     */
    private String getSongId() {
        if (!TextUtils.isEmpty(this.mSongId)) {
            return this.mSongId;
        } else {
            return this.mSong != null ? String.valueOf(this.mSong.getSongid()) : null;
        }
    }

    /**
     * Ratio of adjusted speed to base speed. For example, base 100 with +20 gives 1.2. Action
     * delays are divided by it (6000 ms becomes 5000 ms) and timer seeks are multiplied by it. It
     * returns 1.0 until the presenter, its setting and an instrument are all available.
     */
    private float getSpeedCoefficient() {
        if (this.mPresenter == null || this.mPresenter.getInstrumentSetting() == null || this.mMllInstrumentSelect.getCurInstrumentConfig() == null) {
            return 1.0F;
        }
        InstrumentConfig2 instrumentConfig = this.mMllInstrumentSelect.getCurInstrumentConfig();
        int originSpeed = this.mSong.getSpeed();
        int settingSpeed = originSpeed + this.mPresenter.getSetting(instrumentConfig.getId()).getAdjustSpeed();
        return (float)settingSpeed / (float)originSpeed;
    }

    /**
     * Headset plug listener. Plugging in marks the headset, closes the "use a headset" guide and
     * may show a toast. Unplugging clears the flag and re-arms the toast.
     */
    private HeadsetPlugReceiver.HeadsetPlugListener handleHeadSet() {
        return new HeadsetPlugReceiver.HeadsetPlugListener() {
            @Override
            public void insertHeadSet(Context context, int state) {
                CLog.d(PlaySingRecordActivity.TAG, "---insertHeadSet----state=" + state);
                PlaySingRecordActivity.this.isInsertHeadSet.set(true);
                if (PlaySingRecordActivity.this.guidePopupWindow != null) {
                    PlaySingRecordActivity.this.guidePopupWindow.dismiss();
                }

                // No toast until onStop or an unplug has cleared the flag that onCreate set.
                if (!PlaySingRecordActivity.this.hasShowToast.get()) {
                    SnackbarUtils.showToast(PlaySingRecordActivity.this, PlaySingRecordActivity.this.getString(R.string.play_sing_user_guide), R.drawable.play_sing_user_guide_headset, 0);
                }

            }

            @Override
            public void pullOutHeadSet(Context context, int state) {
                CLog.d(PlaySingRecordActivity.TAG, "---pullOutHeadSet----state=" + state);
                PlaySingRecordActivity.this.isInsertHeadSet.set(false);
                PlaySingRecordActivity.this.hasShowToast.set(false);
            }
        };
    }

    /**
     * Runs only after showSegmentSwitchLoading. It hides the dialog and scrolls lyrics to the
     * bottom, and in free mode scrolls back to the top one second later.
     */
    private void hideSegmentSwitchLoading() {
        if (this.mShowSegmentSwitchLoading) {
            this.mShowSegmentSwitchLoading = false;
            this.hideLoading();
            this.mPlaySingLyricWrapper.scrollToBottom();
            if (isFreeMode(this.mPlayType)) {
                CommonUtils.postToMainThreadDelayed(() -> {
                    this.mPlaySingLyricWrapper.scrollToTop();
                }, 1000L);
            }
        }

    }

    /**
     * The filter-tips animation is a clone of the instrument-name fade, retargeted, so both have
     * the same 300 ms, 1000 ms, 300 ms timing.
     */
    private void initAnim() {
        this.mInstrumentShadowAnim = this.createFadeAnimator(this.mInstrumentShadowTv, 1000);
        this.mVideoFilterTipsShadowAnim = this.mInstrumentShadowAnim.clone();
        this.mVideoFilterTipsShadowAnim.setTarget(this.mVideoFilterTips);
    }

    /**
     * Builds and rebuilds the auto-sing plan from the song, beat timing, current lyric wrapper,
     * headset state and whether the current rhythm type is 0. Without a selected instrument
     * nothing is built.
     */
    private void initAutoSingData() {
        InstrumentConfig2 instrumentConfig = this.mMllInstrumentSelect.getCurInstrumentConfig();
        if (instrumentConfig != null) {
            boolean steady = this.mPresenter.getSetting(instrumentConfig.getId()).getCurRhythmConfig().getType() == 0;
            // At 120 BPM in 4/4 this gives 60000 / 120 / 1 = 500 ms; in 6/8 it gives 60000 / 120 /
            // 2 = 250 ms. The denominator must be at least 4, or the integer division makes the
            // divisor 0.
            this.beatTime = 60000 / this.mSong.getSpeed() / (this.getBeatDenominator() / 4);
            this.section = this.getBeatSection();
            this.mAutoSingPlayer = new ActionPlan(this.mSong, this.beatTime, this.section, this.mPlaySingLyricWrapper, steady, this.isInsertHeadSet.get());
            this.mAutoSingPlayer.rebuild();
        }
    }

    /**
     * Builds a ping-pong frame animation for the find-key button from numbered drawables chosen by
     * mp3 type, with 100 ms per frame.
     */
    private void initFindRhythAnimDrawable() {
        this.mFindRhythAnimDrawable = new AnimationDrawable();
        int frameCnt = 0;
        int frameBegin = 0;
        String drawableIdPrefix = null;
        if (this.mSong != null) {
            switch(this.mSong.getMp3Type()) {
                case 0:
                    frameBegin = 16;
                    frameCnt = 58;
                    drawableIdPrefix = "play_boy_find_rhythm_list";
                    break;
                case 1:
                    frameBegin = 16;
                    frameCnt = 58;
                    drawableIdPrefix = "play_girl_find_rhythm_list";
                    break;
                case 2:
                    frameBegin = 1;
                    frameCnt = 8;
                    drawableIdPrefix = "playsing_find_chord_";
            }
        }

        // Frames climb from frameBegin to frameCnt and then descend. For types 0 and 1 that is 43
        // + 43 frames (8.6 s); for type 2 it is 8 + 8 frames (1.6 s). The turning frame appears
        // twice, so it is held for 200 ms.
        for(int i = frameBegin; i <= frameCnt; ++i) {
            int drawableId = this.getResources().getIdentifier(drawableIdPrefix + i, "drawable", this.getPackageName());
            Drawable drawable = ResourceUtils.getDrawable(drawableId);
            this.mFindRhythAnimDrawable.addFrame(drawable, 100);
        }

        for(int i = frameCnt; i >= frameBegin; --i) {
            int drawableId = this.getResources().getIdentifier(drawableIdPrefix + i, "drawable", this.getPackageName());
            Drawable drawable = ResourceUtils.getDrawable(drawableId);
            this.mFindRhythAnimDrawable.addFrame(drawable, 100);
        }

    }

    /**
     * Configures and reloads the current lyric presenter for the mode. Free mode gets 5 lines, 15
     * dp spacing and an end-of-lyric hook; standard mode gets 7 lines and the chord timing range.
     * After loading, it activates the current span and lets the play view react. mSong must be
     * set, because the load reads its lyric without a check.
     */
    private void initLrc() {
        if (this.mPlaySingLyricWrapper != null) {
            this.mPlaySingLyricWrapper.setMode(0);
            if (this.mSong != null) {
                this.mPlaySingLyricWrapper.setEndingChord(this.mSong.getEndChord());
            }

            if (isFreeMode(this.mPlayType)) {
                this.mNewClawPlaySingLrcView.setMaxLines(5);
                this.mNewClawPlaySingLrcView.setLineSpace(UiUtils.dpToPx(15));
                this.mPlaySingLyricWrapper.setLyricListener(new PlaySingLyricWrapper.LyricListener() {
                    @Override
                    public void onLyricStart() {
                    }

                    @Override
                    public void onLyricEnd() {
                        // The mode is read again when the callback fires, so a listener left over
                        // from a mode switch only acts in free or standard mode.
                        if (PlaySingRecordActivity.isStandardMode(PlaySingRecordActivity.this.mPlayType) || PlaySingRecordActivity.isFreeMode(PlaySingRecordActivity.this.mPlayType)) {
                            PlaySingRecordActivity.this.mChangeRhythm.setStateEnd(ResourceUtils.getString(R.string.play_sing_end_skill));
                            PlaySingRecordActivity.this.mPlaySingView.updateChordHint(false, false);
                            if (PlaySingRecordActivity.this.isRecording()) {
                                ActionNodeReport.reportShow("创作流程_创作录制页", "结尾技巧", MapUtil.toMap("clksrc", PlaySingRecordActivity.this.mRecordOriginSource));
                            }
                        }

                    }
                });
            } else if (isStandardMode(this.mPlayType)) {
                this.mStandardLrcView.setMaxLines(7);
                // Uses the same base-speed beat length as initAutoSingData, so chord ranges follow
                // the song's written tempo.
                this.beatTime = 60000 / this.mSong.getSpeed() / (this.getBeatDenominator() / 4);
                this.section = this.getBeatSection();
                this.mStandardLyricWrapper.setChordRange(this.beatTime, this.section, this.mSong.getCountDownBeats());
            }

            // Only a successful load touches the views; on failure the previous span state stays.
            this.mPlaySingLyricWrapper.loadLyric(this.mSong.getLyric(), (res) -> {
                if (res) {
                    if (this.mPlaySingLyricWrapper.currentSpan() != null) {
                        this.mPlaySingLyricWrapper.currentSpan().widget.setActive(true);
                    }

                    this.mPlaySingView.updateChordHint(false, false);
                    this.mPlaySingView.onLyricLoaded();
                }

            });
        }
    }

    /**
     * Looks up and wires all views, and builds both lyric presenters once. It then sizes the
     * covers, prepares the fades and applies the mode's visibility rules.
     */
    private void initView() {
        this.mCslPlaySingContainer = (ConstraintLayout)this.findViewById(R.id.csl_play_sing_container);
        this.mVideoFilterTips = (TextView)this.findViewById(R.id.video_filter_tips);
        this.mVideoFilterTips.setAlpha(0.0F);
        this.findViewById(R.id.close_btn).setOnClickListener(this);
        this.mRecordModeRadioLayout = (RadioGroup)this.findViewById(R.id.record_mode_layout);
        this.mRecordModeRadioLayout.setVisibility(View.VISIBLE);
        this.mRecordModeRadioLayout.setOnCheckedChangeListener((group, checkedId) -> {
            // The isChecked test means only the newly checked button acts. switchRecordMode's own
            // check() call comes back here with the same mode and returns at once, because
            // mPlayType and mPlaySingView are already set.
            if (((RadioButton)this.mRecordModeRadioLayout.findViewById(checkedId)).isChecked()) {
                if (this.isAutoSingOpen) {
                    this.isAutoSingOpen = false;
                    this.stopAutoSingOperation();
                    this.processAutoSing();
                }

                this.switchRecordMode(checkedId == R.id.record_mode_standard ? 6 : 0, true);
            }

        });
        this.mSongName = (TextView)this.findViewById(R.id.song_name);
        this.mRecordScreenTips = (TextView)this.findViewById(R.id.title_record_tips);
        this.mRecordScreenTips.setVisibility(View.GONE);
        this.mRecordScreenTips.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_red_radius_2, 0, 0, 0);
        this.mRecordScreenTips.setCompoundDrawablePadding((int)UiUtils.dpToPxFloat(4));
        this.mRecordScreenTips.setText(R.string.playsing_recording_screen);
        this.mTimeLable = (TextView)this.findViewById(R.id.time_lable);
        this.mTvAutoSingTips = (TextView)this.findViewById(R.id.txt_auto_sing_tips);
        if (this.mSong != null) {
            this.mSongName.setText(PlaySingFileUtils.parseStyledText(this.mSong.getName()));
        }

        this.mLyricArea = this.findViewById(R.id.lrcview_ly);
        this.mNewClawPlaySingLrcView = (NewClawPlaysingLrcView)this.findViewById(R.id.new_lrc_view);
        this.mStandardLrcView = (ClawStandardLrcView)this.findViewById(R.id.standard_lrc_view);
        this.mFreeLyricWrapper = new ChordLrcPresenter(this.mNewClawPlaySingLrcView, true);
        this.mStandardLyricWrapper = new StandardLrcPresenter(this.mStandardLrcView);
        this.mOperationLayout = this.findViewById(R.id.operation_ly);
        this.mFindRhythmBtn = (TextView)this.findViewById(R.id.playsing_find_rhythm);
        this.mMoreBtn = (TextView)this.findViewById(R.id.playsing_more);
        this.mFindRhythmBtn.setOnClickListener(this);
        this.mPlaybackBtn = (TextView)this.findViewById(R.id.play_back);
        this.mPlaybackBtn.setOnClickListener(this);
        this.mPlaybackAutoBtn = (TextView)this.findViewById(R.id.play_op_auto);
        this.mPlaybackAutoBtn.setOnClickListener(this);
        this.mDiffcultBtn = (TextView)this.findViewById(R.id.playsing_op_difficulty);
        this.mDiffcultBtn.setOnClickListener(this);
        this.mSegmentBtn = (TextView)this.findViewById(R.id.playsing_op_segments);
        this.mSegmentBtn.setOnClickListener(this);
        this.mMoreBtn.setOnClickListener((v) -> {
            boolean showSegmentSetting = this.mSongInfoWrapper != null;
            // These flags are true when the playback events or gestures are missing, so face
            // beauty is offered in standard mode without events, or in magic mode without
            // gestures.
            boolean hasPlayBackFile = this.mPlayBackConfigModel == null || this.mPlayBackConfigModel.getPlayInfo() == null || TextUtils.isEmpty(this.mPlayBackConfigModel.getPlayInfo().getEvents());
            boolean hasGesturesFile = this.mPlayBackConfigModel == null || this.mPlayBackConfigModel.getPlayInfo() == null || TextUtils.isEmpty(this.mPlayBackConfigModel.getPlayInfo().getGestures());
            boolean showFaceBeautySetting = isStandardMode(this.mPlayType) && hasPlayBackFile || isMagicMode(this.mPlayType) && hasGesturesFile;
            PlaySingMoreOperationDialogFragment.newInstance(this.mPlayType, showSegmentSetting, showFaceBeautySetting, this.mMagicMode).showDialog(this, "more_operation");
        });
        this.mBeauty = this.findViewById(R.id.playsing_beauty);
        this.mFilter = this.findViewById(R.id.playsing_filter);
        this.mBeauty.setOnClickListener(this::onClick);
        this.mFilter.setOnClickListener(this::onClick);
        this.mStandardFlashView = (ClawStandardFlashView)this.findViewById(R.id.play_standard_flash_view);
        this.mCslInstrumentSelectorContainer = (ConstraintLayout)this.findViewById(R.id.csl_instrument_selector_container);
        this.mMllInstrumentSelect = (MusicalInstrumentLayout2)this.findViewById(R.id.musical);
        this.mInstrumentShadowTv = (TextView)this.findViewById(R.id.instrument_shadow);
        this.mInstrumentShadowTv.setAlpha(0.0F);
        this.mInstrumentUnlockTip = (ImageView)this.findViewById(R.id.tmg_instrument_unlock_tip);
        this.mChangeRhythm = (ChangeRhythmFrameLayout)this.findViewById(R.id.fl_change_rhythm);
        this.mflEndChordLight = (FrameLayout)this.findViewById(R.id.fl_end_chord_light);
        this.mChangeRhythm.setCurRhythm("乐器设置");
        this.mChangeRhythm.setOnClickListener(this);
        this.mReRecordBtn = (TextView)this.findViewById(R.id.playsing_rerecord);
        this.mReRecordBtn.setOnClickListener(this);
        this.mMetronomeBtn = (TextView)this.findViewById(R.id.playsing_metronome);
        this.mMetronomeBtn.setOnClickListener(this);
        this.mTopCover = this.findViewById(R.id.top_cover);
        this.mBottomCover = this.findViewById(R.id.bottom_cover);
        // Cover heights are set before updateUI so the first layout already has them.
        this.setCoverHeight();
        this.initAnim();
        this.updateUI();
    }

    /**
     * Stores the song as the wrapper's origin only when its id matches none of verse, chorus,
     * segment or all. It does nothing when either argument is null.
     */
    private void judgeIsOrigin(PlaySingSongInfo songInfo, PlaysingSongInfoWrapper songInfoWrapper) {
        if (songInfo != null && songInfoWrapper != null) {
            if (songInfoWrapper.getVerse() == null || !ValidationUtils.isEqual(songInfo.getSongid(), songInfoWrapper.getVerse().getSongid())) {
                if (songInfoWrapper.getChorus() == null || !ValidationUtils.isEqual(songInfo.getSongid(), songInfoWrapper.getChorus().getSongid())) {
                    if (songInfoWrapper.getSegement() == null || !ValidationUtils.isEqual(songInfo.getSongid(), songInfoWrapper.getSegement().getSongid())) {
                        if (songInfoWrapper.getAll() == null || !ValidationUtils.isEqual(songInfo.getSongid(), songInfoWrapper.getAll().getSongid())) {
                            songInfoWrapper.setOrigin(songInfo);
                        }
                    }
                }
            }

        }
    }


    /**
     * Applies the current isAutoSingOpen value. Turning it on re-records, builds the plan, queues
     * the looping ready actions and shows the selector as loading. Turning it off restyles the
     * button by support, cancels queued actions and the timer, and re-records. Both paths end by
     * stopping find-key and the metronome and hiding the tip text.
     */
    private void processAutoSing() {
        if (this.isAutoSingOpen) {
            Drawable img = this.getResources().getDrawable(R.drawable.playsing_op_auto_select);
            this.mPlaybackAutoBtn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            this.mPlaybackAutoBtn.setCompoundDrawablePadding(UiUtils.dpToPx(2));
            this.mPlaybackAutoBtn.setTextColor(ResourceUtils.getColor(R.color.public_color_26D3D3));
            this.reRecord();
            this.initAutoSingData();
            this.startAutoSingReadyOperation();
            this.mPlaySingLyricWrapper.onTick(1);
            this.mMllInstrumentSelect.showLoading();
            ActionNodeReport.reportClick("创作流程_创作准备页", "自动弹唱开启", MapUtil.toMultiMap(MapUtil.KV.of("procid", this.getProcId()), MapUtil.KV.of("songid", this.getSongId())), MapUtil.toMap("clksrc", this.mRecordOriginSource));
        } else {
            Drawable img = this.getResources().getDrawable(R.drawable.playsing_op_auto_normal);
            this.mPlaybackAutoBtn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            this.mPlaybackAutoBtn.setCompoundDrawablePadding(UiUtils.dpToPx(2));
            if (this.mSong != null && this.mSong.getIsSupportAuto() == PlaySingSongInfo.SUPPORT_AUTO_PLAY_SING) {
                this.mPlaybackAutoBtn.setTextColor(ResourceUtils.getColor(R.color.public_white_alpha_80));
            } else {
                this.mPlaybackAutoBtn.setTextColor(ResourceUtils.getColor(R.color.public_white_alpha_20));
            }

            this.stopAutoSingOperation();
            this.resetTimer();
            this.mPlaySingLyricWrapper.onTick(0);
            this.mSubscriptions.remove(this.mTimer);
            this.reRecord();
            this.mMllInstrumentSelect.showContent();
            ActionNodeReport.reportClick("创作流程_创作准备页", "自动弹唱关闭", MapUtil.toMultiMap(MapUtil.KV.of("procid", this.getProcId()), MapUtil.KV.of("songid", this.getSongId())), MapUtil.toMap("clksrc", this.mRecordOriginSource));
        }

        this.stopFindRhythmAndMetronome();
        this.mTvAutoSingTips.setVisibility(View.GONE);
    }

    /**
     * Returns to the ready state without leaving the screen: the take is given up in the
     * presenter, the operation log, lyric position, metronome and play view are reset, and shared
     * picked images are cleared. A null presenter makes it do nothing.
     */
    private void reRecord() {
        if (this.mPresenter != null) {
            this.mMllInstrumentSelect.resetStartState();
            this.mRecording = false;
            this.mCslPlaySingContainer.setKeepScreenOn(false);
            this.mPresenter.pauseSoundPool();
            this.operatingRecord.resetRecord();
            this.updateReadyUi();
            this.mPlaySingLyricWrapper.resetPosition();
            this.mPresenter.giveUpRecord();
            this.resetMetronome();
            this.mPlaySingView.reset();
            ImageDataModel.getInstance().clear();
        }
    }

    /**
     * Restores the button text and stops the key animation, creating the drawable first if none
     * exists.
     */
    private void resetFindRhythmProgress() {
        if (this.mFindRhythAnimDrawable == null) {
            this.initFindRhythAnimDrawable();
        }

        this.mFindRhythmBtn.setText("找调");
        this.mFindRhythAnimDrawable.stop();
    }

    /**
     * Stops the metronome animation and beat sound, restores the idle icon and colour, and drops
     * the player. Calling it when nothing runs only restores the icon.
     */
    private void resetMetronome() {
        if (this.mMetronomeAnimDrawable != null) {
            this.mMetronomeAnimDrawable.stop();
        }

        this.mMetronomeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.playsing_metronome_icon, 0, 0);
        this.mMetronomeBtn.setTextColor(ResourceUtils.getColor(R.color.public_white_alpha_80));
        if (this.mBeatPlayer != null) {
            this.mBeatPlayer.stop();
            this.mBeatPlayer = null;
        }

    }

    /**
     * Removing the timer from the composite unsubscribes it, so its onCompleted, and therefore
     * completeRecord, never runs for that take.
     */
    private void resetTimer() {
        if (this.mTimer != null) {
            this.mSubscriptions.remove(this.mTimer);
        }

        if (this.mPlaySingView != null) {
            this.mPlaySingView.onTimerReset();
        }

    }

    private void saveInstrumentSettings() {
        this.mPresenter.saveInstrumentSettings(this.mPresenter.getInstrumentSetting());
    }

    /**
     * Applies the cached top and bottom cover heights to the two cover views' layout params.
     */
    private void setCoverHeight() {
        int coverHeight = this.getTopCoverHeight();
        ViewGroup.LayoutParams topParams = this.mTopCover.getLayoutParams();
        topParams.height = coverHeight;
        this.mTopCover.setLayoutParams(topParams);
        coverHeight = this.getBottomCoverHeight();
        ViewGroup.LayoutParams bottomParams = this.mBottomCover.getLayoutParams();
        bottomParams.height = coverHeight;
        this.mBottomCover.setLayoutParams(bottomParams);
    }

    /**
     * With a blank name it refreshes mCurRhythm from the instrument's current rhythm, but the
     * label still shows the default "乐器设置". A non-blank name is shown as given and mCurRhythm is
     * left unchanged. If no instrument or setting is available it returns before touching the
     * label.
     */
    final void setCurRhythm(String rhythmName) {
        if (ValidationUtils.isBlank(rhythmName)) {
            if (this.mMllInstrumentSelect == null || this.mMllInstrumentSelect.getCurInstrumentConfig() == null || this.mMllInstrumentSelect.getCurInstrumentConfig().getId() == null || this.mPresenter.getSetting(this.mMllInstrumentSelect.getCurInstrumentConfig().getId()) == null) {
                return;
            }
            this.mCurRhythm = this.mPresenter.getSetting(this.mMllInstrumentSelect.getCurInstrumentConfig().getId()).getCurRhythmConfig().getDetail();
        }
        CLog.d(TAG, "mCurRhythm===" + rhythmName);
        this.mChangeRhythm.setCurRhythm(TextUtils.isEmpty(rhythmName) ? "乐器设置" : rhythmName);
    }

    /**
     * Shows the auto-sing guide image near the auto button when all of these hold: it has not been
     * shown in this instance, the song supports auto play, the mode is standard, the screen came
     * from home, and the per-user stored count is below 3.
     */
    private void showAutoGuidePopWindow() {
        if (!this.hasShowAutoPlayGuideWindow.get() && this.mSong != null && this.mSong.getIsSupportAuto() == PlaySingSongInfo.SUPPORT_AUTO_PLAY_SING && isStandardMode(this.mPlayType) && !TextUtils.isEmpty(this.mFromHome) && TextUtils.equals(this.mFromHome, "key_from_home")) {
            this.hasShowAutoPlayGuideWindow.set(true);
            // The count key is the literal prefix plus the user id, so each account has its own
            // limit.
            if (this.mLoginService != null && AppPrefs.getPrefs().getInt("play_sing_auto_guide_count_key" + this.mLoginService.getUserId(), 0) < 3) {
                this.mPlaybackAutoBtn.postDelayed(() -> {
                    if (ActivityUtils.isAlive(this)) {
                        ImageView guideImg = new ImageView(PlaySingRecordActivity.this);
                        guideImg.setImageResource(R.drawable.icon_guide_play_sing_auto_guide);
                        this.autoPlayGuideWindow = new AutoDismissPopup(guideImg, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        this.autoPlayGuideWindow.setOutsideTouchable(true);
                        this.autoPlayGuideWindow.setFocusable(true);
                        int[] location = new int[2];
                        this.mPlaybackAutoBtn.getLocationInWindow(location);
                        int marginRight = (int) UiUtils.dpToPxFloat(50);
                        int marginTop = (int)UiUtils.dpToPxFloat(55);
                        this.autoPlayGuideWindow.showAtLocation(this.mPlaybackAutoBtn, Gravity.RIGHT | Gravity.TOP, marginRight, marginTop);
                    }
                }, 200L);
                AppPrefs.getPrefs().putInt("play_sing_auto_guide_count_key" + this.mLoginService.getUserId(), ++PLAY_SING_AUTO_GUIDE_COUNT);
            }
        }

    }

    private void showSegmentSwitchLoading() {
        this.mShowSegmentSwitchLoading = true;
        this.showLoading();
    }

    /**
     * Opens instrument and rhythm settings, but not while recording and not without an instrument.
     * Auditioning inside the dialog silences the sound pool and the aids here.
     */
    private void showToolsSetting(InstrumentConfig2 instrumentConfig) {
        if (!this.isRecording()) {
            if (instrumentConfig != null) {
                MusicToolsSettingDialogFragment fragment = new MusicToolsSettingDialogFragment();
                Bundle bundle = BundleUtil.create("data", instrumentConfig);
                bundle.putInt("argument_play_mode", this.mPlayType);
                fragment.setArguments(bundle);
                fragment.setPlaySingRecordActivityPresenter(this.mPresenter, this.mEarphonePlugStateHelper);
                fragment.setListener(new ToolsSettingHandler(this, instrumentConfig));
                fragment.setAuditionMusicCallBack(() -> {
                    if (this.mPresenter != null) {
                        this.mPresenter.pauseSoundPool();
                    }
                    this.stopFindRhythmAndMetronome();
                });
                fragment.show(this.getSupportFragmentManager(), "musicToolsSettingDialogFragment");
            }

        }
    }

    /**
     * Starts the metronome, then 100 ms later replaces any queued actions with the plan's repeat
     * actions and stamps autoSingStartTs.
     */
    private void startAutoSingReadyOperation() {
        this.startMetronome();
        CommonUtils.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (PlaySingRecordActivity.this.mAutoSingHandler != null) {
                    PlaySingRecordActivity.this.mAutoSingHandler.removeMessages(667);
                }

                List<Action2> actions = PlaySingRecordActivity.this.mAutoSingPlayer.getRepeatActions();

                for(int i = 0; i < actions.size(); ++i) {
                    Action2 action = actions.get(i);
                    Message message = Message.obtain();
                    message.what = 667;
                    message.obj = action;
                    // Delay = action time / speed coefficient. For example, 3000 ms at coefficient
                    // 1.5 is posted 2000 ms ahead.
                    PlaySingRecordActivity.this.mAutoSingHandler.sendMessageDelayed(message, (long)(action.getTime() / PlaySingRecordActivity.this.getSpeedCoefficient()));
                }

                PlaySingRecordActivity.this.autoSingStartTs = SystemClock.elapsedRealtime();
                CLog.d(PlaySingRecordActivity.TAG + "_AutoSingHandler", "startAutoSingReadyOperation() 当前时间 = " + PlaySingRecordActivity.this.autoSingStartTs);
            }
        }, 100L);
    }

    /**
     * Used when a real take begins: drops the queued practice actions and posts the plan's full
     * action list, scaled by the speed coefficient.
     */
    private void startAutoSingRecordingOperation() {
        if (this.mAutoSingHandler != null) {
            this.mAutoSingHandler.removeMessages(667);
        }

        List<Action2> actions = this.mAutoSingPlayer.getActions();

        for(int i = 0; i < actions.size(); ++i) {
            Action2 action = actions.get(i);
            Message message = Message.obtain();
            message.what = 667;
            message.obj = action;
            this.mAutoSingHandler.sendMessageDelayed(message, (long)(action.getTime() / this.getSpeedCoefficient()));
        }

    }

    private void startFindRhythmProgress() {
        if (this.mFindRhythAnimDrawable == null) {
            this.initFindRhythAnimDrawable();
        }

        this.mFindRhythmBtn.setText("停止");
        this.mFindRhythAnimDrawable.start();
    }

    /**
     * Starts the tempo click and the animated icon. It needs the presenter, a selected instrument
     * with a setting, installed beat assets, and a drawable from createMetronomeAnim.
     */
    private void startMetronome() {
        if (this.mPresenter != null && this.mMllInstrumentSelect != null && this.mMllInstrumentSelect.getCurInstrumentConfig() != null && this.mMllInstrumentSelect.getCurInstrumentConfig().getId() != null && this.mPresenter.getSetting(this.mMllInstrumentSelect.getCurInstrumentConfig().getId()) != null) {
            // Returns silently until copyResource has finished installing the beat assets.
            if (!BeatsAssets.isInstalled()) {
                return;
            }

            this.resetMetronome();
            this.mMetronomeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, this.mMetronomeAnimDrawable, null, null);
            this.mMetronomeBtn.setTextColor(ResourceUtils.getColor(R.color.public_color_26D3D3));
            this.mMetronomeAnimDrawable.start();
            this.mBeatPlayer = new BeatPlayer();
            PlaySingSetting instrumentSetting = this.mPresenter.getSetting(this.mMllInstrumentSelect.getCurInstrumentConfig().getId());
            // The player gets the adjusted speed and the numerator and denominator of the time
            // signature.
            this.mBeatPlayer.init(AppFileUtils.getBeatsDir().getAbsolutePath(), this.mSong.getSpeed() + instrumentSetting.getAdjustSpeed(), this.getBeatNumerator(), this.getBeatDenominator());
            this.mBeatPlayer.start();
        }

    }

    /**
     * Entry point for starting a take from an instrument tap.
     */
    private void startSing() {
        CLog.d(TAG, "startSing()....enter ");


        // A logged-out user is sent to login, and a successful login calls startSing again.
        if (!this.mLoginService.isLoggedIn()) {
            this.mLoginService.loginWithCallback(this, null, new LoginCallback() {
                @Override
                public void onLoginSuccess(LoginAccount account) {
                    PlaySingRecordActivity.this.startSing();
                }

                @Override
                public void onComplete() {
                }
            });
        } else if (this.mMllInstrumentSelect.getCurInstrumentConfig() == null) {
            SnackbarUtils.showFailure("乐器资源未初始化完成，请稍后再试");
            CLog.d(TAG, "startSing()....enter 2");
        } else {
            // Deletes whatever is at the record path before starting, so an old file cannot be
            // taken for the new take.
            AppFileUtil.deleteFileByPath(this.getRecordFilePath());
            CLog.d(TAG, "startSing()....enter 3");
            this.mPlaySingLyricWrapper.resetPosition();
            this.stopFindRhythm();
            CLog.d(TAG, "startSing()....enter 4");
            ActionNodeReport.reportClick("创作流程_创作准备页", "点击开始", MapUtil.toMultiMap(MapUtil.KV.of("procid", this.getProcId()), MapUtil.KV.of("songid", this.getSongId()), MapUtil.KV.of("guitarmode", this.getGuitarMode()), MapUtil.KV.of("autoplay", this.isAutoSingOpen ? 1 : 0)), MapUtil.toMap("clksrc", this.mRecordOriginSource));
            DataStats.onEvent(R.string.play_singready_sing_click);
            this.mPlaySingView.startSing();
            if (this.guidePopupWindow != null && this.guidePopupWindow.isShowing()) {
                this.guidePopupWindow.dismiss();
                this.guidePopupWindow = null;
            }

        }
    }

    /**
     * Drives a take: ticks every 50 ms for the lyric duration, updates the time label and seeks
     * the lyrics, re-enables finish after mMinRecordLength, and calls completeRecord when the
     * duration ends.
     */
    private void startTimer() {
        this.disableRecordBtn();
        this.mSubscriptions.remove(this.mTimer);
        // take(duration, ms) ends the stream after the lyric duration, and onBackpressureDrop
        // skips ticks if the main thread falls behind.
        this.mTimer = Observable.interval(50L, TimeUnit.MILLISECONDS).onBackpressureDrop().take(this.mPlaySingLyricWrapper.getDuration(), TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorToastSubscriber<Long>() {
            @Override
            public void onNext(Long progress) {
                super.onNext(progress);
                if (PlaySingRecordActivity.this.mPlaySingLyricWrapper != null) {
                    int durationSec = PlaySingRecordActivity.this.mPlaySingLyricWrapper.getDuration() / 1000;
                    int totalSec;
                    if (PlaySingRecordActivity.this.isAutoSingOpen) {
                        // In auto-sing mode the shown total is the last action time scaled by
                        // speed. For example, 60000 ms at 1.2 shows 50 s.
                        totalSec = (int)(PlaySingRecordActivity.this.mAutoSingPlayer.getLastActionTime() / PlaySingRecordActivity.this.getSpeedCoefficient() / 1000.0F);
                    } else {
                        totalSec = durationSec;
                    }

                    // For tick 39, (39 + 1) × 50 = 2000 ms, which shows 2 s; with coefficient 1.2
                    // the lyric seeks to 2400 ms.
                    PlaySingRecordActivity.this.mTimeLable.setText(StringUtils.formatProgress((int)(progress + 1L) * 50 / 1000, totalSec));
                    PlaySingRecordActivity.this.mPlaySingLyricWrapper.onSeek((int)((progress + 1L) * 50L * PlaySingRecordActivity.this.getSpeedCoefficient()));
                }

                // The finish button stays disabled until more than 15 s have passed, so very short
                // takes cannot be completed this way.
                if ((progress + 1L) * 50L > PlaySingRecordActivity.this.mMinRecordLength) {
                    PlaySingRecordActivity.this.enableRecordBtn();
                }

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                PlaySingRecordActivity.this.completeRecord();
            }
        });
        this.mSubscriptions.add(this.mTimer);
    }

    private void stopAutoSingOperation() {
        if (this.mAutoSingHandler != null) {
            this.mAutoSingHandler.removeMessages(667);
        }

    }

    /**
     * Always resets the content description, which onClick reads as the find-key toggle state. The
     * media and animation stop only if audio is playing.
     */
    private void stopFindRhythm() {
        this.mFindRhythmBtn.setContentDescription(ResourceUtils.getString(R.string.playsing_find_rhythm));
        if (this.mMediaPlayer != null && this.mMediaPlayer.isPlaying()) {
            this.mMediaPlayer.stop();
            this.resetFindRhythmProgress();
        }

    }

    private void stopFindRhythmAndMetronome() {
        this.stopFindRhythm();
        this.resetMetronome();
    }

    /**
     * Switches between record modes: sets the mode and lyric presenter, resets lyric, timer and
     * aids, then swaps play views, the magic preview fragment and the radio state and tells the
     * presenter. needShare marks a user-driven switch, which is reported and may be deferred.
     */
    private void switchRecordMode(int mode, boolean needShare) {
        // The same mode is a no-op unless no play view exists yet, which is the first call from
        // onCreate.
        if (mode != this.mPlayType || this.mPlaySingView == null) {
            this.mPlayType = mode;
            // Every non-standard mode, magic modes included, uses the free lyric presenter.
            this.mPlaySingLyricWrapper = isStandardMode(mode) ? this.mStandardLyricWrapper : this.mFreeLyricWrapper;
            if (needShare) {
                ActionNodeReport.reportClick("创作流程_创作准备页", isStandardMode(mode) ? "标准弹唱" : "自由弹唱", MapUtil.toMultiMap(MapUtil.KV.of("procid", this.getProcId()), MapUtil.KV.of("songid", this.getSongId())), MapUtil.toMap("clksrc", this.mRecordOriginSource));
            }

            if (this.mPlaySingLyricWrapper != null) {
                this.mPlaySingLyricWrapper.resetPosition();
            }

            this.resetTimer();
            this.stopFindRhythmAndMetronome();
            Runnable run = () -> {
                if (this.mPlaySingView != null) {
                    this.mPlaySingView.hideViews();
                }

                // bindViews only binds on its first call for each view, so switching back and
                // forth keeps the existing listeners.
                this.mPlaySingView = isStandardMode(mode) ? this.mStandardPlayView : this.mFreePlayView;
                this.mPlaySingView.bindViews(this.getWindow().getDecorView());
                this.mPlaySingView.showViews();
                this.mPlaySingView.refreshReadyState();
                this.mPlaySingView.refreshPlaybackBtn();
                // A magic mode (1, 2) checks neither button, since the listener would turn it into
                // free mode; it records with the camera of the magic preview, which goes with it.
                if (isMagicMode(mode)) {
                    this.getSupportFragmentManager().beginTransaction().add(R.id.magic_preview_container, new MagicPlayPreviewFragment(), "magic_preview").commitNowAllowingStateLoss();
                } else {
                    this.mRecordModeRadioLayout.check(isStandardMode(mode) ? R.id.record_mode_standard : R.id.record_mode_free);
                    if (this.getMagicPlayPreviewFragment() != null) {
                        this.getSupportFragmentManager().beginTransaction().remove(this.getMagicPlayPreviewFragment()).commitNowAllowingStateLoss();
                    }
                }
                // On the first call from onCreate the presenter does not exist yet, so onCreate
                // sets the record mode itself after creating it.
                if (this.mPresenter != null) {
                    this.mPresenter.setRecordMode(this.mPlayType);
                    this.mPresenter.switchRecordMode();
                }

                if (this.mLoadingView != null) {
                    this.mLoadingView.setVisibility(View.GONE);
                }

            };
            // On API 23 and below, a user-driven switch shows the "please wait" tips and posts the
            // swap to the main thread; the swap hides the tips when done.
            if (Build.VERSION.SDK_INT <= 23 && needShare) {
                TextView tip;
                if (this.mLoadingView == null) {
                    this.mLoadingView = this.findViewById(R.id.loading_tips);
                    tip = (TextView)this.mLoadingView.findViewById(R.id.loading_message);
                    tip.setText("请稍后");
                    tip.setVisibility(View.VISIBLE);
                }

                this.mLoadingView.setVisibility(View.VISIBLE);
                CommonUtils.postToMainThread(run);
            } else {
                run.run();
            }

            this.updateUI();
            ActionNodeReport.reportShow(P_NAME, MapUtil.toMultiMap(MapUtil.KV.of("subtab", isStandardMode(mode) ? "标准" : "自由"), MapUtil.KV.of("songid", this.getSongId())), MapUtil.toMap("clksrc", this.mRecordOriginSource));
        }
    }

    /**
     * Completing only stops the timer; the play view's completeSing does the rest.
     */
    private void updateCompleteUi() {
        this.resetTimer();
    }

    /**
     * Ready layout: mode radio shown, song name and timer hidden.
     */
    private void updateReadyTitle() {
        this.mRecordModeRadioLayout.setVisibility(View.VISIBLE);
        this.mSongName.setVisibility(View.GONE);
        this.mSongName.setTextSize(16.0F);
        this.mTimeLable.setVisibility(View.GONE);
    }

    /**
     * Ready state for a new take. It re-enables recording and the rerecord button, enables
     * find-key only when the song has an mp3, and shows or hides the side buttons by auto-sing and
     * mode. In auto-sing mode rhythm changes are locked, and a selected instrument is needed to
     * read the rhythm.
     */
    private void updateReadyUi() {
        this.enableRecordBtn();
        this.resetTimer();
        this.updateReadyTitle();
        this.mRecordScreenTips.setVisibility(View.GONE);
        this.setCurRhythm(null);
        this.mOperationLayout.setVisibility(View.VISIBLE);
        if (this.mSong != null && !TextUtils.isEmpty(this.mSong.getMp3())) {
            this.enableOperationBtns(this.mFindRhythmBtn);
        } else {
            this.disableOperationBtns(this.mFindRhythmBtn);
        }

        this.mReRecordBtn.setVisibility(View.VISIBLE);
        this.enableOperationBtns(this.mReRecordBtn);
        this.mPlaySingView.refreshReadyState();
        this.mChangeRhythm.setEnabled(true);
        if (this.isAutoSingOpen) {
            this.mPlaybackBtn.setVisibility(View.GONE);
            this.mFindRhythmBtn.setVisibility(View.GONE);
            this.mDiffcultBtn.setVisibility(View.GONE);
            this.mSegmentBtn.setVisibility(View.GONE);
            // Reads the instrument's current rhythm detail, so a selected instrument must exist
            // here.
            this.mCurRhythm = this.mPresenter.getSetting(this.mMllInstrumentSelect.getCurInstrumentConfig().getId()).getCurRhythmConfig().getDetail();
            this.mChangeRhythm.setCurRhythm(this.mCurRhythm);
            this.mChangeRhythm.setEnabled(false);
        } else {
            if (isStandardMode(this.mPlayType)) {
                this.mPlaybackBtn.setVisibility(View.GONE);
                this.mDiffcultBtn.setVisibility(View.GONE);
            } else {
                this.mPlaybackBtn.setVisibility(View.VISIBLE);
                this.mDiffcultBtn.setVisibility(View.VISIBLE);
            }

            this.mFindRhythmBtn.setVisibility(View.VISIBLE);
            this.mSegmentBtn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Recording layout: mode radio hidden, song name shown in a smaller size beside the timer.
     */
    private void updateRecordingTitle() {
        this.mRecordModeRadioLayout.setVisibility(View.GONE);
        this.mSongName.setVisibility(View.VISIBLE);
        this.mSongName.setTextSize(12.0F);
        this.mTimeLable.setVisibility(View.VISIBLE);
    }

    /**
     * Recording state: the selector shows the finish control, the recording badge appears, the
     * operation row hides, and the rhythm label is fixed to the current rhythm and disabled.
     */
    private void updateRecordingUi() {
        this.updateRecordingTitle();
        this.mMllInstrumentSelect.showClickToFinish(this.mCurrentRecordInstrumentPosition);
        this.mRecordScreenTips.setVisibility(View.VISIBLE);
        this.disableRecordBtn();
        this.setCurRhythm(this.mCurRhythm);
        this.mOperationLayout.setVisibility(View.GONE);
        this.mReRecordBtn.setVisibility(View.VISIBLE);
        this.enableOperationBtns(this.mReRecordBtn);
        this.mPlaySingView.onRecordingStart();
        this.mCurRhythm = this.mPresenter.getSetting(this.mMllInstrumentSelect.getCurInstrumentConfig().getId()).getCurRhythmConfig().getDetail();
        this.mChangeRhythm.setCurRhythm(this.mCurRhythm);
        this.mChangeRhythm.setEnabled(false);
        if (this.isAutoSingOpen) {
            this.mPlaybackBtn.setVisibility(View.GONE);
            this.mFindRhythmBtn.setVisibility(View.GONE);
            this.mDiffcultBtn.setVisibility(View.GONE);
            this.mSegmentBtn.setVisibility(View.GONE);
        } else {
            this.mPlaybackBtn.setVisibility(View.VISIBLE);
            this.mFindRhythmBtn.setVisibility(View.VISIBLE);
            this.mDiffcultBtn.setVisibility(View.VISIBLE);
            this.mSegmentBtn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Enables find-key only for songs with an mp3, and sets its first frame by mp3 type (0, 1 or
     * 2) to match initFindRhythAnimDrawable.
     */
    private void updateSongUI() {
        if (this.mSong != null) {
            if (!TextUtils.isEmpty(this.mSong.getMp3())) {
                this.mFindRhythmBtn.setEnabled(true);
                switch(this.mSong.getMp3Type()) {
                    case 0:
                        this.mFindRhythmBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_boy_find_rhythm_list16, 0, 0);
                        break;
                    case 1:
                        this.mFindRhythmBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_girl_find_rhythm_list16, 0, 0);
                        break;
                    case 2:
                        this.mFindRhythmBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.playsing_find_chord_1, 0, 0);
                }
            } else {
                this.mFindRhythmBtn.setEnabled(false);
            }

            if (this.mSong != null && this.mSongName != null) {
                this.mSongName.setText(PlaySingFileUtils.parseStyledText(this.mSong.getName()));
            }

        }
    }

    /**
     * Shows the controls for standard or free mode. Magic modes match neither branch and keep the
     * current visibility.
     */
    private void updateUI() {
        this.mSegmentBtn.setVisibility(View.VISIBLE);
        this.mMoreBtn.setVisibility(View.GONE);
        if (isStandardMode(this.mPlayType)) {
            this.mPlaybackBtn.setVisibility(View.GONE);
            this.mPlaybackAutoBtn.setVisibility(View.GONE);
            this.mDiffcultBtn.setVisibility(View.GONE);
            this.mStandardLrcView.setVisibility(View.VISIBLE);
            this.mNewClawPlaySingLrcView.setVisibility(View.GONE);
            this.mStandardFlashView.setVisibility(View.VISIBLE);
            this.mMetronomeBtn.setVisibility(View.INVISIBLE);
        } else if (isFreeMode(this.mPlayType)) {
            this.mPlaybackBtn.setVisibility(View.VISIBLE);
            this.mPlaybackAutoBtn.setVisibility(View.VISIBLE);
            this.mDiffcultBtn.setVisibility(View.VISIBLE);
            this.mStandardLrcView.setVisibility(View.INVISIBLE);
            this.mNewClawPlaySingLrcView.setVisibility(View.VISIBLE);
            this.mStandardFlashView.setVisibility(View.GONE);
            this.mMetronomeBtn.setVisibility(View.VISIBLE);
        }

    }

    public void clearMagicStrategy() {
        TortavioVideoRecordingStudio recordingStudio = this.getRecordingStudio();
        if (recordingStudio != null) {
            recordingStudio.clearMagicStrategy();
        }

    }

    /**
     * Receives the loaded melody info and sets up instruments. It picks a default, registers
     * selector callbacks once, then selects the config's, routed or saved instrument, which starts
     * a download or a sound reload. The instrument list must be non-empty, since index 0 is read.
     */
    @Override
    public void dispatchMelpInfo(KeyScaleConfig keyScaleConfig) {
        String id = PlaySingFileUtils.getCurrentInstrumentId();
        List<InstrumentConfig2> instruments = InstrumentManager.getInstance().getInstruments();
        // Default is the last instrument whose name equals "钢琴", or index 0 if none matches.
        int defaultIndex = 0;

        for(int i = 0; i < instruments.size(); ++i) {
            if (TextUtils.equals("钢琴", instruments.get(i).getName())) {
                defaultIndex = i;
            }
        }

        this.updateSettingView(instruments.get(defaultIndex).getId());
        this.mMllInstrumentSelect.setInstrumentData(instruments, this.mSong);
        this.createMetronomeAnim(instruments.get(defaultIndex));
        // Callbacks are installed only once, so later calls, for example after a segment switch,
        // reuse them.
        if (this.mMllInstrumentSelect.getRecordStateCallBack() == null) {
            this.mMllInstrumentSelect.setCallbacks((instrumentBean) -> {
                if (this.mPresenter == null) {
                    return;
                }
                this.stopFindRhythmAndMetronome();
                this.mInstrumentUnlockTip.setVisibility(View.GONE);
                PlaySingFileUtils.saveCurrentInstrumentId(instrumentBean.getId());
                CLog.d(TAG, "乐器切换， instrumentBean:" + instrumentBean.getName());
                if (this.mInstrumentShadowAnim != null) {
                    this.mInstrumentShadowAnim.end();
                    this.mInstrumentShadowTv.setText(instrumentBean.getName());
                    this.mInstrumentShadowAnim.start();
                }

                // A locked instrument shows the unlock tip and stays not ready, but the selector
                // is re-enabled so the user can tap it to share.
                if (instrumentBean.isLock()) {
                    this.mInstrumentUnlockTip.setVisibility(View.VISIBLE);
                    this.setInstrumentLoadState(false);
                    this.mMllInstrumentSelect.setEnabled(true);
                    return;
                }

                this.mPresenter.cancelInstrumentDownLoad();
                // Progress below 100 starts a download; the progress listener marks it ready
                // later.
                if (instrumentBean.getDownloadProcess() != 100) {
                    this.setInstrumentLoadState(false);
                    this.mPresenter.downloadInstrument(instrumentBean.getId());
                } else {
                    this.mPresenter.cancelAllDownload();
                    this.mResourceLoadSubscription.clear();
                    // A fully downloaded instrument cancels all downloads and reloads its sounds;
                    // clearing first ensures only this reload's result is delivered.
                    this.mResourceLoadSubscription.add(this.mPresenter.reloadSoundResourceObservable(instrumentBean.getId(), true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InstrumentLoadSubscriber(this)));
                }

                CLog.d(TAG, "乐器切换为：" + instrumentBean.getName() + "当前乐器下载进度：" + instrumentBean.getDownloadProcess());
                this.setCurRhythm(null);
            }, new MusicalInstrumentLayout2.RecordStateCallback() {
                @Override
                public void onInstrumentClick(int position, InstrumentConfig2 instrumentBean) {
                    CLog.d(PlaySingRecordActivity.TAG, "开始, position :" + position);
                    // Tapping a locked instrument offers share-to-unlock, except in teenager mode;
                    // tapping an unlocked one starts a take.
                    if (instrumentBean.isLock()) {
                        int isFirst = PlaySingFileUtils.isFirstShare() ? 0 : 1;
                        ActionNodeReport.reportClick("创作流程_创作准备页", "点击分享", MapUtil.toMultiMap(MapUtil.KV.of("instruments", instrumentBean.getId()), MapUtil.KV.of("isfirst", isFirst), MapUtil.KV.of("songid", PlaySingRecordActivity.this.getSongId())), MapUtil.toMap("clksrc", PlaySingRecordActivity.this.mRecordOriginSource));
                        if (PlaySingRecordActivity.this.isFromTeenagerModel) {
                            SnackbarUtils.showMessage("该模式下禁止分享乐器");
                        } else {
                            PlaySingRecordActivity.this.shareUnlock(instrumentBean);
                        }
                    } else {
                        PlaySingRecordActivity.this.mCurrentRecordInstrumentPosition = position;
                        PlaySingRecordActivity.this.startSing();
                    }

                }

                @Override
                public void onRecordStart(int position) {
                    CLog.d(PlaySingRecordActivity.TAG, "完成, position:" + position);
                    PlaySingRecordActivity.this.completeRecord();
                }

                @Override
                public void onNextClick(int position) {
                }
            });
            // Only progress for the selected instrument matters. Progress 100 marks it ready and
            // may start the auto-sing that was requested at launch.
            this.mMllInstrumentSelect.setProgressListener(new MusicalInstrumentLayout2.ProgressListener() {
                @Override
                public void onProgressUpdate(String id, int progress) {
                    if (PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig() != null && TextUtils.equals(PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig().getId(), id)) {
                        PlaySingRecordActivity.this.setInstrumentLoadState(progress == 100);
                        PlaySingRecordActivity.this.executeNeedAutoSing();
                    }

                }
            });
        }

        // A saved instrument id from earlier use overrides the default index when it is found in
        // the list.
        if (!StringUtils.isBlank(id)) {
            int index = 0;
            for (InstrumentConfig2 instrumentBean : instruments) {
                if (id.equals(instrumentBean.getId())) {
                    defaultIndex = index;
                }

                index++;
            }
        }

        String selectedId = instruments.get(defaultIndex).getId();
        // A routed config with an instrument id takes priority over the routed instrumentId and
        // the saved choice.
        if (this.mUsePlaySingConfigBool && this.mUsePlaySingConfigObj != null && !TextUtils.isEmpty(this.mUsePlaySingConfigObj.getInstrumentId())) {
            String configInstrumentId = this.mUsePlaySingConfigObj.getInstrumentId();
            if (!this.mPresenter.isDownloadedInstrument(configInstrumentId) && this.mFirstDownload) {
                this.mFirstDownload = false;
                this.mDownloadInstrumentId = configInstrumentId;
                CLog.d("statics", "304");
            }

            // When selectInstrument returns false, the change listener is called directly with the
            // current instrument so loading still happens.
            if (!this.mMllInstrumentSelect.selectInstrument(this.mUsePlaySingConfigObj.getInstrumentId())) {
                this.mMllInstrumentSelect.getChangeListener().onInstrumentChanged(this.mMllInstrumentSelect.getCurInstrumentConfig());
            }
        } else {
            if (!TextUtils.isEmpty(this.instrumentId)) {
                selectedId = this.instrumentId;
            }

            if (!this.mPresenter.isDownloadedInstrument(selectedId) && this.mFirstDownload) {
                this.mFirstDownload = false;
                this.mDownloadInstrumentId = selectedId;
                CLog.d("statics", "304");
            }

            if (!this.mMllInstrumentSelect.selectInstrument(selectedId)) {
                this.mMllInstrumentSelect.getChangeListener().onInstrumentChanged(this.mMllInstrumentSelect.getCurInstrumentConfig());
            }
        }

        // Ends a segment switch's loading once instruments are set up again.
        this.hideSegmentSwitchLoading();
        if (this.mSong != null && !TextUtils.isEmpty(this.mSong.getMp3())) {
            this.enableOperationBtns(this.mFindRhythmBtn);
        } else {
            this.disableOperationBtns(this.mFindRhythmBtn);
        }

        if (isFreeMode(this.mPlayType)) {
            this.showAutoGuidePopWindow();
        }

    }

    @Override
    protected boolean isReportPageNodeShow() {
        return false;
    }

    /**
     * Releases the shared video service before finishing. On API 23 and below the release and
     * finish are posted after the "please wait" tips are shown.
     */
    @Override
    public void finish() {
        Runnable run = () -> {
            VideoRecordController.releaseVideoService();
            super.finish();
        };
        if (Build.VERSION.SDK_INT <= 23) {
            if (this.mLoadingView == null) {
                this.mLoadingView = this.findViewById(R.id.loading_tips);
                TextView tip = (TextView)this.mLoadingView.findViewById(R.id.loading_message);
                tip.setText("请稍后");
                tip.setVisibility(View.VISIBLE);
            }

            this.mLoadingView.setVisibility(View.VISIBLE);
            CommonUtils.postToMainThread(run);
        } else {
            run.run();
        }

    }

    /**
     * Height of the bottom cover, cached in a static field. If the free space is smaller than
     * width × 1.25, the recording box is pinned to the top. On 1080 × 1920 at 3× that gives free =
     * 1404 − 132 = 1272 < 1350, so the bottom is 1920 − 1350 = 570.
     */
    public int getBottomCoverHeight() {
        if (sBottomCoverHeight < 0) {
            int freeSpace = this.getBottomSpaceTop() - this.getTopSpaceBottom();
            int promise = (int)((float)ArmsUtils.getScreenWidth(ArmsUtils.getContext()) * HW);
            // Otherwise the extra space is split evenly. On 1080 × 2340 at 3×: free = 1824 − 132 =
            // 1692, so the bottom is 2340 − 1824 + 171 = 687.
            sBottomCoverHeight = freeSpace < promise ? ArmsUtils.getScreenHeidth(ArmsUtils.getContext()) - promise : ArmsUtils.getScreenHeidth(ArmsUtils.getContext()) - this.getBottomSpaceTop() + (freeSpace - promise) / 2;
        }

        return sBottomCoverHeight;
    }

    public int getBottomSpaceTop() {
        return ArmsUtils.getScreenHeidth(ArmsUtils.getContext()) - UiUtils.dpToPx(172);
    }

    /**
     * Top cover height, the counterpart of getBottomCoverHeight. It is 0 when the box does not
     * fit, otherwise 44 dp plus half the spare space; in the 2340 px example that is 132 + 171 =
     * 303, and 303 + 1350 + 687 = 2340.
     */
    public int getTopCoverHeight() {
        if (sTopCoverHeight < 0) {
            int freeSpace = this.getBottomSpaceTop() - this.getTopSpaceBottom();
            int promise = (int)((float)ArmsUtils.getScreenWidth(ArmsUtils.getContext()) * HW);
            // The two getters use the same freeSpace test, so the covers and the box always add up
            // to the screen height.
            sTopCoverHeight = freeSpace < promise ? 0 : this.getTopSpaceBottom() + (freeSpace - promise) / 2;
        }

        return sTopCoverHeight;
    }

    public int getTopSpaceBottom() {
        return UiUtils.dpToPx(44);
    }

    @Override
    public void hideLoading() {
        if (this.mLoadingDialog != null) {
            this.mLoadingDialog.dismiss();
            this.mLoadingDialog = null;
        }

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
    }

    public boolean isRecording() {
        return this.mRecording;
    }

    @Override
    public void onActionDifficultChanged() {
        this.mPlaySingView.showDifficultyDialog();
    }

    public void onActionFaceBeauty() {
        MagicPlayPreviewFragment magicPlayPreviewFragment = this.getMagicPlayPreviewFragment();
        if (magicPlayPreviewFragment != null) {
            this.resetMetronome();
            magicPlayPreviewFragment.showFaceBeautyDialog(this.previewAdjustingStateChangeListener);
        }
    }

    @Override
    public void onActionHelp() {
        this.resetMetronome();
        this.mPlaySingView.showHelp();
    }

    /**
     * Plays the demo, ignoring taps within 550 ms of the last. In free mode without playback
     * events it only points a guide bubble at the playback button.
     */
    public void onActionReplay() {
        if (!DeviceInfo.isFastClickWithin(550L)) {
            // The demo is available only when the playback config has a non-empty events string.
            boolean isObjectNotNull = this.mPlayBackConfigModel != null && this.mPlayBackConfigModel.getPlayInfo() != null && !TextUtils.isEmpty(this.mPlayBackConfigModel.getPlayInfo().getEvents());
            if (isFreeMode(this.mPlayType) && !isObjectNotNull) {
                this.mPlaybackBtn.post(() -> {
                    ImageView guideImg = new ImageView(this);
                    Drawable drawable = this.getDrawable(R.drawable.icon_guide_play_sing_guide);
                    guideImg.setImageDrawable(drawable);
                    PopupWindow pop = new AutoDismissPopup(guideImg, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    pop.setOutsideTouchable(true);
                    pop.setFocusable(true);
                    pop.showAsDropDown(this.mPlaybackBtn, -drawable.getIntrinsicWidth(), -this.mPlaybackBtn.getHeight() / 2, Gravity.BOTTOM);
                });
            } else {
                if (this.mPlaySingView != null) {
                    this.mPlaySingView.refreshPlaybackBtn();
                }

                this.stopFindRhythmAndMetronome();
                this.mPlaySingView.playBack();
                ActionNodeReport.reportClick(PageNames.getPageName(this), "演示", MapUtil.toMap("clksrc", this.mRecordOriginSource));
            }
        }

    }

    @Override
    public void onActionSegments() {
        this.clickSegments();
    }

    public void onActionVideoFilter() {
        MagicPlayPreviewFragment magicPlayPreviewFragment = this.getMagicPlayPreviewFragment();
        if (magicPlayPreviewFragment != null) {
            this.resetMetronome();
            magicPlayPreviewFragment.showVideoFilterDialog(this.previewAdjustingStateChangeListener);
        }

    }

    /**
     * Reports the exit with the recorded seconds, closes the headset guide and clears shared
     * picked images before the normal back handling.
     */
    @Override
    public void onBackPressed() {
        CLog.d(TAG, "onBackPressed: 录音完成");
        if (this.mPresenter != null) {
            ActionNodeReport.reportClick(this.isRecording() ? "创作流程_创作录制页" : "创作流程_创作准备页", "退出", MapUtil.toMultiMap(MapUtil.KV.of("singtime", this.mPresenter.calcRecordDurationMs() / 1000), MapUtil.KV.of("procid", this.getProcId())), MapUtil.toMap("clksrc", this.mRecordOriginSource));
        }

        if (this.guidePopupWindow != null && this.guidePopupWindow.isShowing()) {
            this.guidePopupWindow.dismiss();
            this.guidePopupWindow = null;
        }

        ImageDataModel.getInstance().clear();
        super.onBackPressed();
    }

    /**
     * Updates the selector bar only for the selected instrument. It logs "305" when the remembered
     * first download reaches 100, the pair of the "304" log.
     */
    @Override
    public void onChangeInstrumentDownloadProgress(String instrumentId, int process) {
        CLog.d(TAG, "乐器下载：" + instrumentId + "乐器资源下载进度：" + process);
        if (this.mMllInstrumentSelect.getCurInstrumentConfig() != null && TextUtils.equals(this.mMllInstrumentSelect.getCurInstrumentConfig().getId(), instrumentId)) {
            this.mMllInstrumentSelect.updateDownloadProgress(instrumentId, process);
        }

        // Download progress of other instruments is only logged.
        if (ValidationUtils.isEqual(instrumentId, this.mDownloadInstrumentId) && process == 100) {
            CLog.d("statics", "305");
        }

    }

    /**
     * Handles every button on the screen by view id. Most branches also send an analytics click
     * for the ready or recording page.
     */
    @Override
    public void onClick(View v) {
        String pageCode = "创作流程_创作准备页";
        if (v.getId() == R.id.playsing_rerecord) {
            ActionNodeReport.reportClick(this.isRecording() ? "创作流程_创作录制页" : pageCode, "重录", MapUtil.toMultiMap(MapUtil.KV.of("procid", this.getProcId()), MapUtil.KV.of("songid", this.getSongId()), MapUtil.KV.of("guitarmode", this.getGuitarMode()), MapUtil.KV.of("autoplay", this.isAutoSingOpen ? 1 : 0)), MapUtil.toMap("clksrc", this.mRecordOriginSource));
            // A running take is cancelled in the presenter before the general reset. In auto-sing
            // mode processAutoSing then restarts the practice loop.
            if (this.isRecording()) {
                this.mPresenter.recordingCancel();
            }

            this.reRecord();
            if (this.isAutoSingOpen) {
                this.processAutoSing();
            }
        } else if (v.getId() == R.id.fl_change_rhythm) {
            if (this.mPresenter == null) {
                return;
            }
            // In its normal state the rhythm control opens settings. In the end state set by the
            // lyric-end hook, it plays the song's ending chord and logs "finishEnd".
            if (this.mChangeRhythm.isStateNormal()) {
                this.showToolsSetting(this.mMllInstrumentSelect.getCurInstrumentConfig());
            } else {
                this.stopFindRhythm();
                this.mPresenter.playEndSpecial(this.mSong.getEndChord());
                operatingRecord.addOperation("finishEnd");
                mPlaySingView.playEndEffect();
            }
        } else if (v.getId() == R.id.playsing_find_rhythm) {
            if (ThrottleTimer.getInstance().allowAction(300)) {
                // The content description is the toggle: the "find key" text means idle, so the
                // tap starts playback; anything else means playing, so the tap stops it. Taps are
                // throttled to one per 300 ms.
                if (!ValidationUtils.isEqual(ResourceUtils.getString(R.string.playsing_find_rhythm), this.mFindRhythmBtn.getContentDescription())) {
                    this.stopFindRhythmAndMetronome();
                } else {
                    if (this.mFindRhythAnimDrawable == null) {
                        this.initFindRhythAnimDrawable();
                        this.mFindRhythmBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, this.mFindRhythAnimDrawable, null, null);
                        this.mFindRhythmBtn.setContentDescription(ResourceUtils.getString(R.string.playsing_find_rhythm));
                        ActionNodeReport.reportClick(pageCode, "找调", MapUtil.toMap("procid", this.getProcId()), MapUtil.toMap("clksrc", this.mRecordOriginSource));
                    }

                    this.findRhythm(false);
                }
            }
        } else if (v.getId() == R.id.playsing_metronome) {
            // The metronome toggles only after dispatchMelpInfo has created its drawable; before
            // that taps do nothing.
            if (this.mMetronomeAnimDrawable != null) {
                if (this.mMetronomeAnimDrawable.isRunning()) {
                    this.resetMetronome();
                } else {
                    this.startMetronome();
                    ActionNodeReport.reportClick(pageCode, "节拍器", MapUtil.toMap("procid", this.getProcId()), MapUtil.toMap("clksrc", this.mRecordOriginSource));
                }
            }
        } else if (v.getId() == R.id.close_btn) {
            if (this.isRecording()) {
                this.mPresenter.recordingCancel();
            }

            this.onBackPressed();
        } else if (v.getId() == R.id.playsing_beauty) {
            this.onActionFaceBeauty();
        } else if (v.getId() == R.id.playsing_filter) {
            this.onActionVideoFilter();
        } else if (v.getId() == R.id.play_back) {
            if (this.isFromTeenagerModel) {
                SnackbarUtils.showMessage("该模式下示范不可用");
            } else {
                this.onActionReplay();
            }

            ActionNodeReport.reportClick(pageCode, "示范", MapUtil.toMap("procid", this.getProcId()), MapUtil.toMap("clksrc", this.mRecordOriginSource));
        } else if (v.getId() == R.id.play_op_auto) {
            // Auto-sing toggles only for songs that support it; others get a "not supported yet"
            // message.
            if (this.mSong != null && this.mSong.getIsSupportAuto() == PlaySingSongInfo.SUPPORT_AUTO_PLAY_SING) {
                this.isAutoSingOpen = !this.isAutoSingOpen;
                this.processAutoSing();
            } else {
                SnackbarUtils.showMessage(ArmsUtils.getContext(), "歌曲暂不支持自动弹，敬请期待后续上线");
            }
        } else if (v.getId() == R.id.playsing_op_difficulty) {
            this.onActionDifficultChanged();
            ActionNodeReport.reportClick(pageCode, "难度", MapUtil.toMap("procid", this.getProcId()), MapUtil.toMap("clksrc", this.mRecordOriginSource));
        } else if (v.getId() == R.id.playsing_op_segments) {
            this.onActionSegments();
            ActionNodeReport.reportClick(pageCode, "段落", MapUtil.toMap("procid", this.getProcId()), MapUtil.toMap("clksrc", this.mRecordOriginSource));
        }

    }

    /**
     * Sets up the window, resolves the record mode, shows the mode's views, then creates the
     * presenter and starts loading. It also requests permissions, checks storage, installs assets
     * and starts headset tracking.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.FEATURE_NO_TITLE; the flags below are FLAG_FULLSCREEN and, on API 28+, the
        // short-edges display cutout mode.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.play_sing_record_activity_layout);
        // Suppresses the headset toast at launch; onStop or an unplug re-arms it.
        this.hasShowToast.set(true);
        this.getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = 1;
            this.getWindow().setAttributes(lp);
        }

        this.setPageNode(new PageNode(this.mRecordOriginSource));
        this.initView();
        CLog.d(TAG, "要打开的模式： " + this.mPlayType);
        // Falls back to the saved mode, then to server config (free gives 0, otherwise 6). If
        // there is no config, the mode stays -1 and the free play view is used.
        if (this.mPlayType == -1) {
            this.mPlayType = PlaySingModePrefs.getSingMode();
            if (this.mPlayType == -1) {
                ServerConfig config = ServerConfigManager.getConfig();
                if (config != null) {
                    if (config.isFreeMode()) {
                        this.mPlayType = 0;
                    } else {
                        this.mPlayType = 6;
                    }
                }
            }
        }

        // With no network, a dialog is shown whose button finishes the screen; loading still
        // continues underneath.
        if (NetworkUtils.isNetworkUnavailable()) {
            DialogHelper.showDialog(this, this.getString(R.string.play_sing_get_instrument_error), "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PlaySingRecordActivity.this.finish();
                }
            });
        }

        // needShare is false here, so the view swap runs at once and mPlaySingView exists for
        // updateReadyUi and setInstrumentLoadState right after.
        this.switchRecordMode(this.mPlayType, false);
        this.updateReadyUi();
        this.setInstrumentLoadState(false);
        // The presenter is created only after the first mode switch, which is why switchRecordMode
        // guards against a null presenter.
        this.mPresenter = new PlaySingRecordActivityPresenter(this, this.mHandler, this.mUsePlaySingConfigBool, true);
        this.mPresenter.setRecordMode(this.mPlayType);
        this.mPresenter.loadData(this.mUsePlaySingConfigBool, this.mSongId, this.mUsePlaySingConfigObj, this.mUsePlaySingConfigUrl);

        this.checkPermissions();
        this.mPresenter.checkStorage();
        this.copyResource();
        this.mEarphonePlugStateHelper = new EarphonePlugStateHelper(this, this.mPresenter);
        this.mEarphonePlugStateHelper.addPlugListener(this.handleHeadSet());
        DataStats.onEvent(R.string.play_singready_show);
        this.generateProcId();
    }

    /**
     * Dismisses popups and dialogs, cancels resource loads, deactivates and clears lyric chords,
     * releases the media player and animations, and saves instrument settings before the base
     * teardown.
     */
    @Override
    protected void onDestroy() {
        this.hideLoading();
        if (this.guidePopupWindow != null) {
            this.guidePopupWindow.dismiss();
            this.guidePopupWindow = null;
        }

        if (this.autoPlayGuideWindow != null) {
            this.autoPlayGuideWindow.dismissAndUnsubscribe();
            this.autoPlayGuideWindow = null;
        }

        if (this.mResourceLoadSubscription != null) {
            this.mResourceLoadSubscription.clear();
        }

        if (this.mPlaySingLyricWrapper != null && this.mPlaySingLyricWrapper.currentSpan() != null) {
            this.mPlaySingLyricWrapper.currentSpan().widget.setActive(false);
        }

        if (this.mPlaySingLyricWrapper != null) {
            this.mPlaySingLyricWrapper.clearChords();
        }

        this.mPlaySingView.release();
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }

        if (this.mInstrumentShadowAnim != null) {
            this.mInstrumentShadowAnim.cancel();
            this.mVideoFilterTipsShadowAnim.cancel();
        }

        // The presenter must still be available here, since settings are read from it.
        this.saveInstrumentSettings();
        super.onDestroy();
    }

    /**
     * Shows a retry control for a failed download. Retrying resets the shown progress for the
     * given id to 0 and downloads the instrument that failed.
     */
    @Override
    public void onInstrumentDownloadError(String instrumentId, int progress) {
        if (this.mMllInstrumentSelect != null) {
            this.mMllInstrumentSelect.showDownloadError(instrumentId, progress, new MusicalInstrumentLayout2.RetryListener() {
                @Override
                public void onRetry(String retryId) {
                    ActionNodeReport.reportClick("创作流程_创作准备页", "乐器下载重试", MapUtil.toMultiMap(MapUtil.KV.of("instruments", instrumentId), MapUtil.KV.of("procid", PlaySingRecordActivity.this.mProcId)), MapUtil.toMap("clksrc", PlaySingRecordActivity.this.mRecordOriginSource));
                    PlaySingRecordActivity.this.mMllInstrumentSelect.updateDownloadProgress(retryId, 0);
                    PlaySingRecordActivity.this.mPresenter.downloadInstrument(instrumentId);
                }
            });
        }

    }

    @Override
    public void onMagicModeChanged() {
        this.mPlaySingView.onMagicModeChanged();
    }

    /**
     * Re-injects routed extras into this instance and forces standard mode. It reloads data only
     * when the new intent carries a config.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        ARouter.getInstance().inject(this);
        // The new intent's mode extra is not used; standard mode is always applied.
        this.switchRecordMode(6, false);
        if (this.mUsePlaySingConfigBool && this.mUsePlaySingConfigObj != null) {
            this.mPresenter.loadData(this.mUsePlaySingConfigBool, this.mSongId, this.mUsePlaySingConfigObj, this.mUsePlaySingConfigUrl);
        }

    }

    /**
     * Leaving the screen turns auto-sing off through its off path, which also re-records, and
     * stops the audio aids. It then saves the mode so the next launch can restore it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.isAutoSingOpen = false;
        this.processAutoSing();
        this.stopFindRhythmAndMetronome();
        if (!this.isFinishing() && this.isReady) {
            this.reRecord();
        }

        PlaySingModePrefs.saveSingMode(this.mPlayType);
    }

    /**
     * A missing microphone permission is handled before storage. In either dialog both buttons
     * finish the screen, and the settings button first opens the permission settings.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
        if (deniedPermissions.contains("android.permission.RECORD_AUDIO")) {
            this.disableRecordBtn();
            DialogHelper.showConfirmDialog(this, ResourceUtils.getString(R.string.play_permission_record_tips), "", ResourceUtils.getString(R.string.play_permission_setting), ResourceUtils.getString(R.string.play_permission_know), false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DeviceUtils.openPermissionSettingActivity();
                    PlaySingRecordActivity.this.finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PlaySingRecordActivity.this.finish();
                }
            });
        } else if (deniedPermissions.contains("android.permission.READ_EXTERNAL_STORAGE") || deniedPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            this.disableRecordBtn();
            DialogHelper.showConfirmDialog(this, ResourceUtils.getString(R.string.play_permission_storage_tips), "", ResourceUtils.getString(R.string.play_permission_setting), ResourceUtils.getString(R.string.play_permission_know), false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DeviceUtils.openPermissionSettingActivity();
                    PlaySingRecordActivity.this.finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PlaySingRecordActivity.this.finish();
                }
            });
        }

    }

    /**
     * The record button is enabled only if this callback's list contains all three requested
     * permissions.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        if (permissions.contains("android.permission.RECORD_AUDIO") && permissions.contains("android.permission.READ_EXTERNAL_STORAGE") && permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            this.enableRecordBtn();
        }

    }

    /**
     * Regains audio focus, refreshes instrument lock and download state, and reapplies mode
     * visibility. Without a headset it shows a guide popup one second later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AudioUtils.requestAudioFocus();
        if (this.mMllInstrumentSelect != null) {
            this.mMllInstrumentSelect.refreshInstrumentState();
        }

        // The guide is inflated only once (contentView is cached); later resumes only change its
        // text.
        if (!this.isInsertHeadSet.get()) {
            this.mCslPlaySingContainer.postDelayed(() -> {
                // The screen may have gone away during the one-second delay, so a dead activity
                // skips building the popup.
                if (this.contentView == null) {
                    if (!ActivityUtils.isAlive(this)) {
                        return;
                    }

                    this.contentView = LayoutInflater.from(this).inflate(R.layout.play_sing_record_user_guide, null);
                    this.tv = (TextView)this.contentView.findViewById(R.id.play_sing_user_guide_tv);
                    this.closeIv = (ImageView)this.contentView.findViewById(R.id.play_sing_user_guide_close);
                    this.guidePopupWindow = new PopupWindow(this.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    this.guidePopupWindow.setFocusable(false);
                    this.guidePopupWindow.setOutsideTouchable(false);
                    this.guidePopupWindow.setAnimationStyle(R.style.headSetPopAnimStyle);
                    this.guidePopupWindow.showAsDropDown(this.mOperationLayout, 0, 50, 8388691);
                    this.closeIv.setOnClickListener((closeView) -> {
                        if (this.guidePopupWindow != null) {
                            this.guidePopupWindow.dismiss();
                        }

                    });
                    this.guidePopupWindow.setOnDismissListener(() -> {
                        CLog.d(TAG, "---popwindow dismiss----");
                        if (this.guidePopupWindow != null) {
                            this.guidePopupWindow.dismiss();
                        }

                    });
                }

                // Picks 0, 1 or 2.
                int randomIndex = (int)(Math.random() * 3.0D + 0.0D);
                if (randomIndex >= 0 && randomIndex <= item.length) {
                    CLog.d(TAG, "---randomIndex---" + randomIndex);
                    this.tv.setText(item[randomIndex]);
                }

            }, 1000L);
        }

        this.updateUI();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.hasShowToast.set(false);
    }

    @Override
    public void onSwitchRecordMode() {
        if (this.mMllInstrumentSelect.getCurInstrumentConfig() != null) {
            this.updateSettingView(this.mMllInstrumentSelect.getCurInstrumentConfig().getId());
        }

    }

    public void resetLrcView() {
        if (this.mPlaySingLyricWrapper != null) {
            this.mPlaySingLyricWrapper.resetPosition();
        }

    }

    public void setConfigModel(ConfigModel configModel) {
        this.mConfigModel = configModel;
    }

    /**
     * Enables or disables everything that depends on a loaded instrument. Ready also applies the
     * instrument's gesture mode and refreshes the chord hint while keeping the current chord. Each
     * call with an instrument also sends an "instrument switch" report.
     */
    public void setInstrumentLoadState(boolean isReady) {
        this.mPlaySingView.setPlayEnabled(isReady);
        this.mChangeRhythm.setEnabled(isReady);
        this.mMllInstrumentSelect.setEnabled(isReady);
        InstrumentConfig2 instrumentConfig = this.mMllInstrumentSelect.getCurInstrumentConfig();
        if (isReady) {
            this.enableRecordBtn();
            this.enableOperationBtns(this.mReRecordBtn);
            this.enableAutoSingBtn();
            // Reads specialCount from the selected instrument, so one must be selected when ready
            // is true.
            this.mSflGuitarBeat.setGestureMode(instrumentConfig.specialCount);
            this.mMllInstrumentSelect.postFlipAnim();
        } else {
            this.disableRecordBtn();
            this.disableOperationBtns(this.mReRecordBtn);
            this.disableOperationBtns(this.mPlaybackAutoBtn);
        }

        if (isReady) {
            this.mPlaySingView.updateChordHint(false, true);
        }

        this.isReady = isReady;
        // locktype is 1 for a locked instrument and 2 otherwise.
        if (instrumentConfig != null) {
            ActionNodeReport.reportClick("创作流程_创作准备页", "乐器切换", MapUtil.toMap("instruments", instrumentConfig.getId()), MapUtil.toMap("clksrc", this.mRecordOriginSource), MapUtil.toMap("locktype", instrumentConfig.isLock() ? 1 : 2));
        }

    }

    /**
     * Restores the auto button after loading. Unsupported songs get a faded icon (alpha 100 of
     * 255) and dim text, but the button stays enabled so a tap can explain why.
     */
    private void enableAutoSingBtn() {
        if (this.mSong != null && this.mSong.getIsSupportAuto() == PlaySingSongInfo.SUPPORT_AUTO_PLAY_SING) {
            Drawable img = this.getResources().getDrawable(R.drawable.playsing_op_auto_normal);
            img.setAlpha(255);
            this.mPlaybackAutoBtn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            this.mPlaybackAutoBtn.setCompoundDrawablePadding(UiUtils.dpToPx(2));
            this.mPlaybackAutoBtn.setTextColor(this.getResources().getColor(R.color.public_white_alpha_80));
        } else {
            Drawable img = this.getResources().getDrawable(R.drawable.playsing_op_auto_normal);
            img.setAlpha(100);
            this.mPlaybackAutoBtn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            this.mPlaybackAutoBtn.setCompoundDrawablePadding(UiUtils.dpToPx(2));
            this.mPlaybackAutoBtn.setTextColor(this.getResources().getColor(R.color.public_white_alpha_20));
        }

        this.enableOperationBtns(this.mPlaybackAutoBtn);
    }

    private void enableOperationBtns(View view) {
        view.setAlpha(1.0F);
        view.setEnabled(true);
    }

    private void enableRecordBtn() {
        this.mRecordBtnEnable = true;
        this.mMllInstrumentSelect.startStartAnim();
    }

    /**
     * Honours the launch request for auto-sing only in free mode, and only once.
     */
    final void executeNeedAutoSing() {
        if (this.mNeedAutoSing && isFreeMode(this.mPlayType)) {
            this.isAutoSingOpen = true;
            this.processAutoSing();
            this.mNeedAutoSing = false;
        }

    }

    private void checkPermissions() {
        PermissionUtils.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 7, this);
    }

    /**
     * Plays the song's guide audio for finding the key. It picks a local wav, then a local mp3,
     * then the mp3 value itself, and prepares it asynchronously. The player is reused across
     * calls, and preparation errors are only logged.
     */
    private void findRhythm(boolean useTriggerMusic) {
        CLog.d(TAG, "findRhythm: ");
        if (this.mSong != null && !TextUtils.isEmpty(this.mSong.getMp3()) && this.mPresenter != null && this.mMllInstrumentSelect.getCurInstrumentConfig() != null) {
            this.mPresenter.pauseSoundPool();
            this.mFindRhythmBtn.setContentDescription(ResourceUtils.getString(R.string.playsing_find_rhythm_stop));
            if (this.mMediaPlayer == null) {
                this.mMediaPlayer = new MediaPlayer();
            }

            this.mMediaPlayer.setOnPreparedListener((player) -> {
                // Unless it is called with useTriggerMusic, playback skips the count-in minus one
                // beat. For example, 5 count-in beats at 100 + 20 BPM give 4 × 60000 / 120 = 2000
                // ms.
                int triggerTime = this.mSong.getCountDownBeats();
                if (!useTriggerMusic && triggerTime > 0) {
                    PlaySingSetting instrumentSetting = this.mPresenter.getSetting(this.mMllInstrumentSelect.getCurInstrumentConfig().getId());
                    triggerTime = (triggerTime - 1) * 60 * 1000 / (this.mSong.getSpeed() + instrumentSetting.getAdjustSpeed());
                    this.mMediaPlayer.seekTo(triggerTime);
                }

                this.mMediaPlayer.start();
                this.startFindRhythmProgress();
            });
            this.mMediaPlayer.setOnCompletionListener((mp) -> {
                this.resetFindRhythmProgress();
            });

            try {
                // reset returns the reused player to idle so a new source can be set each time.
                this.mMediaPlayer.reset();
                File wavFile = PlaySingFileUtils.getWavFile(this.mSong.getMp3());
                if (wavFile.exists()) {
                    this.mMediaPlayer.setDataSource(wavFile.getAbsolutePath());
                } else if (PlaySingFileUtils.getMp3File(this.mSong.getMp3()).exists()) {
                    this.mMediaPlayer.setDataSource(PlaySingFileUtils.getMp3File(this.mSong.getMp3()).getAbsolutePath());
                } else {
                    this.mMediaPlayer.setDataSource(this.mSong.getMp3());
                }

                this.mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private String getRecordFilePath() {
        return "";

    }


    /**
     * Mode codes used throughout: 0 is free, 1 and 2 are magic (hand and face), 6 is standard.
     */
    public static boolean isFreeMode(int mode) {
        return mode == 0;
    }

    public static boolean isMagicMode(int mode) {
        return mode == 1 || mode == 2;
    }

    public static boolean isMagicHandMode(int mode) {
        return mode == 1;
    }

    public static boolean isMagicFaceMode(int mode) {
        return mode == 2;
    }

    public static boolean isStandardMode(int mode) {
        return mode == 6;
    }

    /**
     * The layout is set directly by setContentView in onCreate.
     */
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public Activity getPageActivity() {
        return this;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public void showMessage(@NonNull String message) {
    }

    @Override
    public void onSettingDownloadProgress(String instrumentId, List<InstrumentConfig2.RhythmConfig> list, int progress) {
    }

    @Override
    public void setPlaySingConfig(PlaySingConfig playSingConfig) {
        this.mUsePlaySingConfigObj = playSingConfig;
    }

    @Override
    public void setPlayBackConfigModel(ConfigModel configModel) {
        this.mPlayBackConfigModel = configModel;
        if (this.mPlaySingView != null) {
            this.mPlaySingView.refreshPlaybackBtn();
            this.mPlaySingView.onPlayBackConfigChanged();
        }

    }

    /**
     * Stores the song, saves it to history and asks the presenter for the segment wrapper. It then
     * refreshes the song controls and reports whether auto-sing is supported.
     */
    @Override
    public void setSong(PlaySingSongInfo song) {
        this.mSong = song;
        this.mPresenter.saveSongHistory(song);
        this.mPresenter.loadSonginfoWrapper();
        this.updateSongUI();
        if (this.mSong != null && this.mSong.getIsSupportAuto() == PlaySingSongInfo.SUPPORT_AUTO_PLAY_SING) {
            ActionNodeReport.reportShow("创作流程_创作准备页", "自动弹唱支持", MapUtil.toMultiMap(MapUtil.KV.of("procid", this.getProcId()), MapUtil.KV.of("songid", this.getSongId()), MapUtil.KV.of("aotomode", "1")), MapUtil.toMap("clksrc", this.mRecordOriginSource));
        } else {
            ActionNodeReport.reportShow("创作流程_创作准备页", "自动弹唱支持", MapUtil.toMultiMap(MapUtil.KV.of("procid", this.getProcId()), MapUtil.KV.of("songid", this.getSongId()), MapUtil.KV.of("aotomode", "0")), MapUtil.toMap("clksrc", this.mRecordOriginSource));
        }

    }

    /**
     * Enables the segment button only when a wrapper exists, and marks a song that matches no
     * known segment as the origin.
     */
    @Override
    public void setSonginfoWrapper(PlaysingSongInfoWrapper songInfoWrapper) {
        this.mSongInfoWrapper = songInfoWrapper;
        if (this.mSongInfoWrapper == null) {
            this.disableOperationBtns(this.mSegmentBtn);
        } else {
            this.enableOperationBtns(this.mSegmentBtn);
        }

        this.judgeIsOrigin(this.mSong, this.mSongInfoWrapper);
    }


    /**
     * Shares an instrument so it can be unlocked. Choosing a channel marks the first share as
     * done; completing the share saves the instrument as obtained, unlocks it in the selector and
     * runs the change listener so it starts loading.
     */
    public void shareUnlock(InstrumentConfig2 instrumentBean) {
        if (instrumentBean != null) {
            ShareParams shareParams = new ShareParams();
            shareParams.setTitle("快来帮我解锁猫爪弹唱乐器");
            shareParams.setText("来猫爪弹唱，人人都能自弹自唱");
            shareParams.setWechatSnsText("快来帮我解锁猫爪弹唱乐器");
            shareParams.setImageUrl(instrumentBean.getIcon());
            shareParams.setShareType(103);
            // The first-share flag is read once here, so all reports for this share carry the same
            // value.
            int isFirstInt = PlaySingFileUtils.isFirstShare() ? 0 : 1;
            Map clkparams = MapUtil.toMultiMap(MapUtil.KV.of("instruments", instrumentBean.getId()), MapUtil.KV.of("isfirst", isFirstInt), MapUtil.KV.of("songid", this.mSongId), MapUtil.KV.of("clksrc", this.mRecordOriginSource));
            StatisticParams statisticParams = new StatisticParams();
            statisticParams.setPname("乐器分享弹窗");
            statisticParams.setExtraMap(clkparams);
            ShareModel shareModel = (new ShareModel(this, 103)).setShareParams(shareParams).setStatisticParams(statisticParams).setDisplayListener(new ShareDialog<Dialog>() {
                @Override
                public void dismiss() {
                }

                @Override
                public void show(Dialog target) {
                    ActionNodeReport.reportShow("乐器分享弹窗", "弹出", clkparams);
                }
            }).setOnChannelClickListener(new ProgressListener() {
                @Override
                public void onProgress(int channel) {
                    CLog.d(PlaySingRecordActivity.TAG, "share result : onStart");
                    if (isFirstInt == 0) {
                        PlaySingFileUtils.markFirstShareDone();
                    }

                }
            }).setShareListener(new ShareListener() {
                @Override
                public void onCancel() {
                }

                // Unlocking happens only on a completed share; cancel and error leave the
                // instrument locked.
                @Override
                public void onComplete() {
                    CLog.d(PlaySingRecordActivity.TAG, "share result : onComplete");
                    SnackbarUtils.showMessage(PlaySingRecordActivity.this, "分享成功！已成功解锁" + instrumentBean.getName());
                    PlaySingFileUtils.saveInstrumentDownloaded(instrumentBean.getId());
                    PlaySingRecordActivity.this.mMllInstrumentSelect.onInstrumentUnlocked(instrumentBean);
                    PlaySingRecordActivity.this.mMllInstrumentSelect.getChangeListener().onInstrumentChanged(instrumentBean);
                    ActionNodeReport.reportShow("创作流程_创作准备页", "解锁完成", clkparams);
                }

                @Override
                public void onError() {
                }
            });
            this.sShareService.share(shareModel);
        }
    }

    /**
     * Builds the dialog only if none exists; hideLoading dismisses it and sets the field to null
     * so the next call builds a new one.
     */
    @Override
    public void showLoading() {
        if (this.mLoadingDialog == null) {
            LoadingDialog.Builder builder = LoadingDialog.builder(this);
            builder.setMessage("请稍后");
            this.mLoadingDialog = builder.create();
        }

    }

    public void showVideoFilterTips(String filterName) {
        if (this.mVideoFilterTipsShadowAnim != null) {
            this.mVideoFilterTipsShadowAnim.end();
            this.mVideoFilterTips.setText(filterName);
            this.mVideoFilterTipsShadowAnim.start();
        }

    }

    /**
     * Reloads chord buttons, lyric key scales and lyric settings for an instrument. An empty id is
     * ignored.
     */
    public void updateSettingView(String id) {
        if (!TextUtils.isEmpty(id)) {
            this.mPlaySingView.loadChords(id);
            this.mPlaySingLyricWrapper.setKeyScales(this.mPresenter.getSetting(id).getAllchordList());
            this.initLrc();
        }

    }

    // Runs the scheduled auto-sing actions (message what == 667)
    private class AutoSingHandler extends Handler {
        /**
         * Log tag for auto-sing timing lines.
         */
        public final String tag = PlaySingRecordActivity.TAG + "_AutoSingHandler";

        /**
         * Carries out one scheduled step on the main thread. A missing presenter cancels all
         * remaining steps.
         */
        private void handleAction(Action2 action) {
            if (PlaySingRecordActivity.this.mPresenter == null) {
                PlaySingRecordActivity.this.stopAutoSingOperation();
                return;
            }
            if (action == null) {
                return;
            }

            // Milliseconds since the schedule started, logged next to the action's own time to
            // show drift.
            float intervalUnit = SystemClock.elapsedRealtime() - PlaySingRecordActivity.this.autoSingStartTs;
            CLog.d(this.tag, "consume - 当前时间戳 = " + SystemClock.elapsedRealtime() + ", 距离开始 = " + intervalUnit + "，对齐拍子数 = " + intervalUnit / PlaySingRecordActivity.this.beatTime + ", 自动弹时间戳 = " + action.getTime() + "，自动弹 action = " + action.getName());
            String chordName;
            ViewGroup.MarginLayoutParams lp;
            switch (action.getName()) {
                // Starts the count-in and rewinds the lyrics to 0.
                case "action_auto_sing_start":
                    PlaySingRecordActivity.this.mPlaySingLyricWrapper.startCountDown(PlaySingRecordActivity.this.mSong.getCountDownBeats(), PlaySingRecordActivity.this.beatTime);
                    PlaySingRecordActivity.this.mPlaySingLyricWrapper.onSeek(0);
                    break;
                // Places the tip 10 dp above the lyric start point, never above 0, and 5 dp right
                // of the lyric left edge. It then plays the guide audio from the start.
                case "action_play_mp3":
                    lp = (ConstraintLayout.LayoutParams)PlaySingRecordActivity.this.mTvAutoSingTips.getLayoutParams();
                    lp.topMargin = Math.max(PlaySingRecordActivity.this.mNewClawPlaySingLrcView.getStartPointTop() - PlaySingRecordActivity.this.mTvAutoSingTips.getHeight() - (int)UiUtils.dpToPxFloat(10), 0);
                    lp.leftMargin = PlaySingRecordActivity.this.mNewClawPlaySingLrcView.getLrcLeft() + (int)UiUtils.dpToPxFloat(5);
                    PlaySingRecordActivity.this.mTvAutoSingTips.setVisibility(View.VISIBLE);
                    int mp3Type = PlaySingRecordActivity.this.mSong.getMp3Type();
                    if (mp3Type != 0 && mp3Type != 1) {
                        PlaySingRecordActivity.this.mTvAutoSingTips.setText("Tips：首句领唱示范中");
                    } else {
                        PlaySingRecordActivity.this.mTvAutoSingTips.setText("Tips：AI首句领唱示范中");
                    }
                    // Passing true skips the count-in seek, so the guide plays from 0 ms.
                    PlaySingRecordActivity.this.findRhythm(true);
                    break;
                case "action_play_beats":
                    PlaySingRecordActivity.this.startMetronome();
                    break;
                // Stops the click but keeps the player object. action_finish_beats below instead
                // calls setFinish.
                case "action_stop_beats":
                    if (PlaySingRecordActivity.this.mBeatPlayer != null) {
                        if (PlaySingRecordActivity.this.mMetronomeAnimDrawable != null) {
                            PlaySingRecordActivity.this.mMetronomeAnimDrawable.stop();
                        }

                        PlaySingRecordActivity.this.mMetronomeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.playsing_metronome_icon, 0, 0);
                        PlaySingRecordActivity.this.mMetronomeBtn.setTextColor(ResourceUtils.getColor(R.color.public_white_alpha_80));
                        PlaySingRecordActivity.this.mBeatPlayer.stop();
                    }
                    break;
                // Both beat branches do nothing when no player exists.
                case "action_finish_beats":
                    if (PlaySingRecordActivity.this.mBeatPlayer != null) {
                        if (PlaySingRecordActivity.this.mMetronomeAnimDrawable != null) {
                            PlaySingRecordActivity.this.mMetronomeAnimDrawable.stop();
                        }

                        PlaySingRecordActivity.this.mMetronomeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.playsing_metronome_icon, 0, 0);
                        PlaySingRecordActivity.this.mMetronomeBtn.setTextColor(ResourceUtils.getColor(R.color.public_white_alpha_80));
                        PlaySingRecordActivity.this.mBeatPlayer.setFinish();
                    }
                    break;
                // Shows the count-in tip, which is hidden at once during a real take. It restarts
                // the count-in and the progress timer, which seeks the lyrics.
                case "action_lyric_start":
                    lp = (ConstraintLayout.LayoutParams)PlaySingRecordActivity.this.mTvAutoSingTips.getLayoutParams();
                    lp.topMargin = Math.max(PlaySingRecordActivity.this.mNewClawPlaySingLrcView.getStartPointTop() - PlaySingRecordActivity.this.mTvAutoSingTips.getHeight() - (int)UiUtils.dpToPxFloat(10), 0);
                    lp.leftMargin = PlaySingRecordActivity.this.mNewClawPlaySingLrcView.getLrcLeft() + (int)UiUtils.dpToPxFloat(5);
                    PlaySingRecordActivity.this.mTvAutoSingTips.setVisibility(View.VISIBLE);
                    PlaySingRecordActivity.this.mTvAutoSingTips.setText("Tips：倒计时后开始练习");
                    if (PlaySingRecordActivity.this.isRecording()) {
                        PlaySingRecordActivity.this.mTvAutoSingTips.setVisibility(View.GONE);
                    }

                    PlaySingRecordActivity.this.mPlaySingLyricWrapper.startCountDown(PlaySingRecordActivity.this.mSong.getCountDownBeats(), PlaySingRecordActivity.this.beatTime);
                    PlaySingRecordActivity.this.startTimer();
                    break;
                // Plays a chord as if its button had been tapped.
                case "action_chord":
                    PlaySingRecordActivity.this.mTvAutoSingTips.setVisibility(View.GONE);
                    if (action.getPayload() instanceof String) {
                        chordName = (String)action.getPayload();
                        CLog.d(this.tag, "自动弹时间戳 = " + action.getTime() + "，自动弹按键 = " + chordName);
                        PlaySingRecordActivity.this.mPlaySingView.playAutoChord(chordName);
                    }
                    break;
                // Lets the rhythm control react to the chord that is ending.
                case "action_chord_end":
                    if (action.getPayload() instanceof String) {
                        chordName = (String)action.getPayload();
                        CLog.d(this.tag, "自动弹时间戳 = " + action.getTime() + "，自动弹按键 = " + chordName);
                        PlaySingRecordActivity.this.mChangeRhythm.triggerRhythm(chordName);
                    }
                    break;
                case "action_go_complete":
                    PlaySingRecordActivity.this.completeRecord();
                    break;
                // Re-records and queues the practice actions again, so practice loops until a real
                // take starts.
                case "action_go_repeat":
                    PlaySingRecordActivity.this.reRecord();
                    PlaySingRecordActivity.this.startAutoSingReadyOperation();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Only auto-sing messages that carry an Action2 are handled.
            if (msg.what == 667 && msg.obj instanceof Action2) {
                this.handleAction((Action2)msg.obj);
            }

        }
    }

    /**
     * Presenter-facing handler that holds the activity only weakly.
     */
    public static class WeakActivityHandler extends Handler {
        WeakReference<PlaySingRecordActivity> activityRef;

        WeakActivityHandler(PlaySingRecordActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = this.activityRef.get();
            // Messages arriving after the activity is collected or finishing are dropped.
            if (activity != null && !activity.isFinishing()) {
                switch(msg.what) {
                    case 16271:
                        SnackbarUtils.showFailure(activity.getString(R.string.start_record_fail));
                }
            }

        }
    }

    /**
     * Free-mode play view: a row of chord buttons with light effects, special swipe gestures, and
     * an optional hint that highlights the next chord from the lyrics.
     */
    public class FreePlayView extends PlaySingPlayView {
        private LottieAnimationView lavPlaying;
        private ChordContainerLinearLayout chordContainer;
        private FrameLayout chordLightLayout;
        private LottieAnimationView lavEndEffect;
        private View lrcLeftBg;
        private View lrcRightBg;
        private RecordLightImageLoader lottieAssetHelper;
        private List<KeyScale> keyScaleList;
        private boolean viewsBound;
        /**
         * The chord to highlight next and the one before it, advanced by updateChordHint.
         */
        private String currentChordName = null;
        private String previousChordName = null;
        /**
         * Whether hints are on; it starts from the saved manual-guide preference and changes with
         * the difficulty level.
         */
        private boolean chordHintEnabled = false;

        public FreePlayView() {
            super();
        }

        /**
         * Resets the hint to the first chord, then begins the take.
         */
        private void startRecording() {
            CLog.d(PlaySingRecordActivity.TAG, "startSing()....enter 5");
            this.updateChordHint(true, false);
            CLog.d(PlaySingRecordActivity.TAG, "startSing()....leave");
            PlaySingRecordActivity.this.doStartSing();
        }

        @Override
        public void bindViews(View view) {
            if (!this.viewsBound) {
                this.viewsBound = true;
                this.chordLightLayout = (FrameLayout)PlaySingRecordActivity.this.findViewById(R.id.fl_chord_light);
                this.lavEndEffect = (LottieAnimationView)PlaySingRecordActivity.this.findViewById(R.id.lav_end_effect);
                this.lrcLeftBg = PlaySingRecordActivity.this.findViewById(R.id.lrc_left_bg);
                this.lrcRightBg = PlaySingRecordActivity.this.findViewById(R.id.lrc_right_bg);
                this.lavPlaying = (LottieAnimationView)PlaySingRecordActivity.this.findViewById(R.id.lav_playing);
                PlaySingRecordActivity.this.mSflGuitarBeat = (HitSlideFrameLayout)PlaySingRecordActivity.this.findViewById(R.id.sfl_guitar_beat);
                // Maps special gestures to sounds: "specialHit" and "specialLeftRight" play
                // "left", "specialRightLeft" plays "right". Any other trigger returns before
                // anything is logged or reported.
                PlaySingRecordActivity.this.mSflGuitarBeat.setTriggerEventListener((hotView, triggerBeat, config) -> {
                    PlaySingRecordActivity.this.stopFindRhythm();
                    if ("specialHit".equals(triggerBeat) || "specialLeftRight".equals(triggerBeat)) {
                        PlaySingRecordActivity.this.mPresenter.playSpecial("left");
                    } else {
                        if (!"specialRightLeft".equals(triggerBeat)) {
                            return;
                        }

                        PlaySingRecordActivity.this.mPresenter.playSpecial("right");
                    }

                    if (PlaySingRecordActivity.this.operatingRecord != null) {
                        PlaySingRecordActivity.this.operatingRecord.addOperation(triggerBeat);
                    }

                    ActionNodeReport.reportClick("创作流程_创作准备页", "特殊技巧", MapUtil.toMultiMap(MapUtil.KV.of("instruments", PlaySingRecordActivity.this.mDownloadInstrumentId), MapUtil.KV.of("procid", PlaySingRecordActivity.this.mProcId)));
                });
                this.chordContainer = (ChordContainerLinearLayout)PlaySingRecordActivity.this.findViewById(R.id.ll_chord_container);
                this.chordContainer.setEnabled(false);
                // Chord tap: restarts the light animation for the chord's colour, plays the chord
                // and logs it. During a take it saves the tap, and it advances the lyric when the
                // tap matches the current span.
                this.chordContainer.setChordOnClickListener((button, chordInfo) -> {
                    this.lavPlaying.setProgress(0.0F);
                    this.lottieAssetHelper.setLightIndex(chordInfo.getIndex());
                    // The light animation is parsed synchronously from assets on each tap.
                    LottieComposition composition = LottieComposition.Factory.fromFileSync(view.getContext(), "lottie/recordlight/data.json");
                    this.lavPlaying.setComposition(composition);
                    this.lavPlaying.playAnimation();
                    PlaySingRecordActivity.this.stopFindRhythm();
                    if (PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig() != null && PlaySingRecordActivity.this.mPresenter != null) {
                        PlaySingRecordActivity.this.mPresenter.playChord(chordInfo.getNoteText(), PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig().getId());
                    }

                    if (PlaySingRecordActivity.this.operatingRecord != null) {
                        PlaySingRecordActivity.this.operatingRecord.addOperation(chordInfo.getNoteText());
                    }

                    // A tap at 3250 ms elapsed is saved with time 3250. If it matches the expected
                    // chord, 3.25 s is also added to the change times.
                    if (PlaySingRecordActivity.this.mRecording) {
                        SingleChordInfo info = new SingleChordInfo();
                        info.time = (int) PlaySingRecordActivity.this.operatingRecord.getElapsedTime();
                        info.chordName = chordInfo.getNoteText();
                        info.chordButtonColorIdx = chordInfo.getIndex();
                        PlaySingRecordActivity.this.mPlaySingLyricWrapper.getSavedChordInfo().userChordInfo.add(info);
                        if (PlaySingRecordActivity.this.mPlaySingLyricWrapper.currentSpan() != null && ValidationUtils.isEqual(chordInfo.getNoteText(), PlaySingRecordActivity.this.mPlaySingLyricWrapper.currentSpan().keyScale.getChordName())) {
                            PlaySingRecordActivity.this.mPlaySingLyricWrapper.getSavedChordInfo().changeTimeVec.add(Float.valueOf(PlaySingRecordActivity.this.operatingRecord.getElapsedTime() / 1000.0F));
                        }
                    }

                    // Matching works outside a take too, so practice taps also move the lyric
                    // forward.
                    if (PlaySingRecordActivity.this.mPlaySingLyricWrapper.currentSpan() != null && ValidationUtils.isEqual(chordInfo.getNoteText(), PlaySingRecordActivity.this.mPlaySingLyricWrapper.currentSpan().keyScale.getChordName())) {
                        PlaySingRecordActivity.this.mPlaySingLyricWrapper.advance();
                        this.updateChordHint(false, false);
                    }

                });
                if (PrefsHelper.isPlaysingNew()) {
                    new PlaysingGuideDialog(PlaySingRecordActivity.this, 0).show();
                    PrefsHelper.setPlaysingNew(false);
                }

                // Hints start from the saved preference the first time the view binds.
                this.chordHintEnabled = PlaySingModePrefs.isManualGuideOpen();
                this.initLottie();
                ImageDataModel.getInstance().clear();
            }
        }

        @Override
        public void completeSing() {
            PlaySingRecordActivity.this.doCompleteSing();
        }

        @Override
        public void hideViews() {
            this.lavPlaying.setVisibility(View.INVISIBLE);
            PlaySingRecordActivity.this.mSflGuitarBeat.setVisibility(View.INVISIBLE);
            this.chordContainer.setVisibility(View.INVISIBLE);
            this.chordLightLayout.setVisibility(View.INVISIBLE);
            this.lavEndEffect.setVisibility(View.INVISIBLE);
            this.lrcLeftBg.setVisibility(View.INVISIBLE);
            this.lrcRightBg.setVisibility(View.INVISIBLE);
        }

        @Override
        public void showHelp() {
            PlaySingRecordActivity.this.resetMetronome();
            new PlaysingGuideDialog(PlaySingRecordActivity.this, 6).show();
        }

        @Override
        public void playBack() {
            if (PlaySingRecordActivity.this.mPlayBackConfigModel != null && PlaySingRecordActivity.this.mPlayBackConfigModel.getPlayInfo() != null && !TextUtils.isEmpty(PlaySingRecordActivity.this.mPlayBackConfigModel.getPlayInfo().getEvents()) && PlaySingRecordActivity.this.mSong != null) {
                PlaySingRecordActivity.this.resetMetronome();
                PlaySingPlayBackFragment.startPlayBackPage(PlaySingRecordActivity.this, PlaySingRecordActivity.this.mSong.getRecommendWork(), PlaySingRecordActivity.this.mPlayBackConfigModel, PlaySingRecordActivity.this.mSong, "弹唱准备");
                return;
            }
            SnackbarUtils.showMessage("没有回放资源");
        }

        @Override
        public void playEndEffect() {
            this.lavPlaying.setProgress(0.0F);
            this.lottieAssetHelper.setLightIndex(100);
            LottieComposition composition = LottieComposition.Factory.fromFileSync(PlaySingRecordActivity.this, "lottie/recordlight/data.json");
            this.lavPlaying.setComposition(composition);
            this.lavPlaying.playAnimation();
            this.lavEndEffect.setProgress(0.0F);
            this.lavEndEffect.playAnimation();
        }

        @Override
        public void reset() {
            this.updateChordHint(true, false);
        }

        @Override
        public void showViews() {
            this.lavPlaying.setVisibility(View.VISIBLE);
            PlaySingRecordActivity.this.mSflGuitarBeat.setVisibility(View.VISIBLE);
            this.chordContainer.setVisibility(View.VISIBLE);
            this.chordLightLayout.setVisibility(View.VISIBLE);
            this.lavEndEffect.setVisibility(View.VISIBLE);
            this.lrcLeftBg.setVisibility(View.VISIBLE);
            this.lrcRightBg.setVisibility(View.VISIBLE);
            PlaySingRecordActivity.this.mTopCover.setVisibility(View.GONE);
            PlaySingRecordActivity.this.mBottomCover.setVisibility(View.GONE);
            PlaySingRecordActivity.this.mBeauty.setVisibility(View.GONE);
            PlaySingRecordActivity.this.mFilter.setVisibility(View.GONE);
            if (PlaySingRecordActivity.this.mMllInstrumentSelect != null && PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig() != null) {
                this.loadChords(PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig().getId());
            }

        }

        @Override
        public void startSing() {
            this.startRecording();
        }

        /**
         * Enables chord buttons once the instrument is fully downloaded. Auto-sing puts the
         * buttons, the gesture layer and the rhythm control into their playback mode.
         */
        @Override
        void refreshReadyState() {
            if (PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig() != null && PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig().getDownloadProcess() == 100) {
                this.chordContainer.setEnabled(true);
            }

            this.chordContainer.setPlayBack(PlaySingRecordActivity.this.isAutoSingOpen);
            PlaySingRecordActivity.this.mSflGuitarBeat.setPlayBack(PlaySingRecordActivity.this.isAutoSingOpen);
            PlaySingRecordActivity.this.mChangeRhythm.setRippleContainer(PlaySingRecordActivity.this.mflEndChordLight);
            PlaySingRecordActivity.this.mChangeRhythm.setPlayBack(PlaySingRecordActivity.this.isAutoSingOpen);
        }

        void initLottie() {
            this.lottieAssetHelper = new RecordLightImageLoader();
            this.lavPlaying.setImageAssetDelegate(this.lottieAssetHelper);
            this.lavPlaying.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
            this.lavPlaying.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.lavEndEffect.setVisibility(View.VISIBLE);
            this.lavEndEffect.setImageAssetsFolder("lottie/end_click");
            this.lavEndEffect.setAnimation("lottie/end_click/data.json");
            this.lavEndEffect.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
            this.lavEndEffect.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        @Override
        void playAutoChord(String chordName) {
            this.chordContainer.triggerChordClick(chordName, this.chordLightLayout);
        }

        /**
         * Updates which chord buttons glow. It does nothing when hints are off.
         */
        @Override
        void updateChordHint(boolean reset, boolean keepChord) {
            if (!this.chordHintEnabled) {
                return;
            }
            boolean firstSpan = true;
            // A reset rewinds the lyric and points the hint at the first chord of the key-scale
            // list.
            if (reset) {
                this.currentChordName = this.keyScaleList != null && this.keyScaleList.size() > 0 ? this.keyScaleList.get(0).getChordName() : null;
                this.previousChordName = null;
                PlaySingRecordActivity.this.mPlaySingLyricWrapper.resetPosition();
                firstSpan = false;
            } else {
                // keepChord keeps the current pair, which is used after loading so a reload does
                // not shift the hint. firstSpan stays true only when there is no current span.
                boolean hasCurrentSpan = PlaySingRecordActivity.this.mPlaySingLyricWrapper.currentSpan() != null && PlaySingRecordActivity.this.mPlaySingLyricWrapper.currentSpan().keyScale != null;
                if (!keepChord) {
                    this.previousChordName = this.currentChordName;
                    if (hasCurrentSpan) {
                        this.currentChordName = PlaySingRecordActivity.this.mPlaySingLyricWrapper.currentSpan().keyScale.getChordName();
                    }
                }

                if (hasCurrentSpan) {
                    firstSpan = false;
                }
            }

            this.chordContainer.highlightChords(this.currentChordName, this.previousChordName, firstSpan);
        }

        @Override
        public void setPlayEnabled(boolean isReady) {
            PlaySingRecordActivity.this.mSflGuitarBeat.setEnabled(isReady);
            this.chordContainer.setEnabled(isReady);
        }

        /**
         * Lays out buttons for the instrument's chords and gives the resulting name-to-button map
         * to the lyric presenter.
         */
        @Override
        void loadChords(String id) {
            this.keyScaleList = PlaySingRecordActivity.this.mPresenter.getSetting(id).getChordList();
            Map<String, ChordInfo> chordMap = this.chordContainer.layoutChords(this.keyScaleList, this.chordLightLayout);
            PlaySingRecordActivity.this.mPlaySingLyricWrapper.setChordMap(chordMap);
        }

        @Override
        public void showDifficultyDialog() {
            PlaySingRecordActivity.this.resetMetronome();
            PlaySingDifficultyDialogFragment dialog = PlaySingDifficultyDialogFragment.createStandardPlayInstance(PlaySingModePrefs.isManualGuideOpen() ? 1 : 2);
            dialog.setPlaySingDifficultyLevelChangedListener(this);
            dialog.showDialog(PlaySingRecordActivity.this, "difficulty_dialog");
        }

        /**
         * Level 1 turns hints on from the first chord and saves that choice. Any other level turns
         * hints off, rewinds the lyric and saves that choice.
         */
        @Override
        public void onLevelChanged(int level) {
            if (level == 1) {
                this.chordHintEnabled = true;
                this.updateChordHint(true, false);
                PlaySingRecordActivity.this.setCurRhythm(null);
                PlaySingModePrefs.openManualGuide();
            } else {
                PlaySingRecordActivity.this.mPlaySingLyricWrapper.resetPosition();
                this.chordHintEnabled = false;
                if (PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig() != null && PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig().getDownloadProcess() == 100) {
                    this.chordContainer.setEnabled(true);
                }

                PlaySingRecordActivity.this.setCurRhythm(null);
                PlaySingModePrefs.closeManualGuide();
            }

        }

        @Override
        public void release() {
        }

        @Override
        void onLyricLoaded() {
        }

        @Override
        public void onPlayBackConfigChanged() {
        }

        @Override
        void onTimerReset() {
        }

        @Override
        public void onRecordingStart() {
        }
    }

    /**
     * Standard-mode play view: falling chord tips timed to the lyrics, a fixed row of chord
     * buttons, tap effects and an accuracy tracker whose result becomes the score.
     */
    public class StandardPlayView extends PlaySingPlayView {
        private List<KeyScale> chordList;
        private boolean viewsBound;
        private StandardChordContainer standardChordContainer;
        private ChordTipView chordTipView;
        private FireworksView fireworksView;
        private StandardChordEffectView chordEffectView;
        /**
         * Built in loadChords from all of the instrument's chords. A near-exact tap removes its
         * chord, and getScore derives the rate from what remains.
         */
        private ScoreUtils.KeyScaleTracker accuracyHelper;

        public StandardPlayView() {
            super();
        }

        /**
         * Starts the chord buttons and falling tips, rebuilds the perfect-hit map and accuracy
         * scales, then begins the take.
         */
        private void startRecording() {
            this.standardChordContainer.start();
            this.chordTipView.start();
            PlaySingRecordActivity.this.mPerfectView.rebuildChordMap();
            this.accuracyHelper.buildScales();
            CLog.d(PlaySingRecordActivity.TAG, "startSing()....leave");
            PlaySingRecordActivity.this.doStartSing();
        }

        @Override
        public void hideViews() {
            this.standardChordContainer.setVisibility(View.INVISIBLE);
            this.chordTipView.setVisibility(View.INVISIBLE);
            PlaySingRecordActivity.this.mPerfectView.setVisibility(View.GONE);
        }

        @Override
        public void showHelp() {
            PlaySingRecordActivity.this.resetMetronome();
        }

        @Override
        public void playBack() {
            if (PlaySingRecordActivity.this.mPlayBackConfigModel != null && PlaySingRecordActivity.this.mPlayBackConfigModel.getPlayInfo() != null && !TextUtils.isEmpty(PlaySingRecordActivity.this.mPlayBackConfigModel.getPlayInfo().getEvents()) && PlaySingRecordActivity.this.mSong != null) {
                PlaySingRecordActivity.this.resetMetronome();
                PlaySingPlayBackFragment.startPlayBackPage(PlaySingRecordActivity.this, PlaySingRecordActivity.this.mSong.getRecommendWork(), PlaySingRecordActivity.this.mPlayBackConfigModel, PlaySingRecordActivity.this.mSong, "弹唱准备");
                return;
            }
            SnackbarUtils.showMessage("没有回放资源");
        }

        /**
         * After the lyrics load, it gives the chord container and tip view the beat length, bar
         * size and speed ratio, masks the buttons and passes the lyric sentences to the perfect
         * view.
         */
        @Override
        void onLyricLoaded() {
            PlaySingRecordActivity.this.beatTime = 60000 / PlaySingRecordActivity.this.mSong.getSpeed() / (PlaySingRecordActivity.this.getBeatDenominator() / 4);
            PlaySingRecordActivity.this.section = PlaySingRecordActivity.this.getBeatSection();
            this.standardChordContainer.bindSong(PlaySingRecordActivity.this.mSong, PlaySingRecordActivity.this.mStandardLyricWrapper, PlaySingRecordActivity.this.beatTime, PlaySingRecordActivity.this.section, PlaySingRecordActivity.this.getSpeedCoefficient());
            this.chordTipView.setData(PlaySingRecordActivity.this.mSong, PlaySingRecordActivity.this.mStandardLyricWrapper, PlaySingRecordActivity.this.beatTime, PlaySingRecordActivity.this.section, PlaySingRecordActivity.this.getSpeedCoefficient());
            this.standardChordContainer.showMask();
            PlaySingRecordActivity.this.mPerfectView.setChordData(PlaySingRecordActivity.this.mStandardLyricWrapper.getLyricSentences());
        }

        @Override
        public void reset() {
            this.standardChordContainer.reset();
            this.chordTipView.reset();
        }

        @Override
        public void onTimerReset() {
            this.chordTipView.reset();
        }

        @Override
        public void showViews() {
            this.standardChordContainer.setVisibility(View.VISIBLE);
            this.chordTipView.setVisibility(View.VISIBLE);
            PlaySingRecordActivity.this.mTopCover.setVisibility(View.GONE);
            PlaySingRecordActivity.this.mBottomCover.setVisibility(View.GONE);
            PlaySingRecordActivity.this.mBeauty.setVisibility(View.GONE);
            PlaySingRecordActivity.this.mFilter.setVisibility(View.GONE);
            PlaySingRecordActivity.this.mPerfectView.setVisibility(View.VISIBLE);
            if (PlaySingRecordActivity.this.mMllInstrumentSelect != null && PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig() != null) {
                this.loadChords(PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig().getId());
                PlaySingRecordActivity.this.mStandardFlashView.setBackgroundResource(PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig().getBackgroundPic());
            }

        }

        /**
         * Recomputes the beat length from base speed, starts the lyric count-in with arguments 4
         * and 500, and starts the take at the same moment.
         */
        @Override
        public void startSing() {
            int bpm = PlaySingRecordActivity.this.mSong.getSpeed();
            PlaySingRecordActivity.this.beatTime = 60000 / bpm / (PlaySingRecordActivity.this.getBeatDenominator() / 4);
            PlaySingRecordActivity.this.mPlaySingLyricWrapper.onTick(1);
            // The count-in arguments are fixed rather than taken from the song's count-in beats or
            // beatTime.
            PlaySingRecordActivity.this.mPlaySingLyricWrapper.startCountDown(4, 500);
            this.startRecording();
        }

        @Override
        void refreshReadyState() {
            PlaySingRecordActivity.this.mChangeRhythm.setRippleContainer(PlaySingRecordActivity.this.mflEndChordLight);
            PlaySingRecordActivity.this.mChangeRhythm.setPlayBack(PlaySingRecordActivity.this.isAutoSingOpen);
        }

        /**
         * Binds the standard views once. It hides the free-mode light and gesture layer, which
         * leaves mSflGuitarBeat pointing at the hidden layer.
         */
        @Override
        public void bindViews(View view) {
            if (this.viewsBound) {
                return;
            }
            this.viewsBound = true;
            PlaySingRecordActivity.this.findViewById(R.id.lav_playing).setVisibility(View.GONE);
            PlaySingRecordActivity.this.mSflGuitarBeat = (HitSlideFrameLayout)PlaySingRecordActivity.this.findViewById(R.id.sfl_guitar_beat);
            PlaySingRecordActivity.this.mSflGuitarBeat.setVisibility(View.GONE);
            PlaySingRecordActivity.this.mPerfectView = (PerfectView)PlaySingRecordActivity.this.findViewById(R.id.standard_perfect);
            this.standardChordContainer = (StandardChordContainer)PlaySingRecordActivity.this.findViewById(R.id.standard_chord);
            this.chordTipView = (ChordTipView)PlaySingRecordActivity.this.findViewById(R.id.standard_chord_tip);
            this.fireworksView = (FireworksView)PlaySingRecordActivity.this.findViewById(R.id.firework_view);
            this.chordEffectView = (StandardChordEffectView)PlaySingRecordActivity.this.findViewById(R.id.standard_chord_effect);
            this.chordTipView.setChordTipOnHitListener(new ChordTipView.OnHitListener() {
                @Override
                public void onHit(ChordTipBean chordTip) {
                    CLog.d(PlaySingRecordActivity.TAG, chordTip.toString());
                    PlaySingRecordActivity.this.mStandardLyricWrapper.showWordAt(chordTip.getChordIndex(), chordTip.getLinePos());
                }
            });
            // Chord tap: plays the ending chord for "finishEnd" or the named chord, and logs it.
            // During a take it shows flash, effect and fireworks, updates the score and saves the
            // tap.
            this.standardChordContainer.setChordOnClickListener(new StandardChordContainer.ChordOnClickListener() {
                @Override
                public void onChordClick(StandardChordView chordView, ChordButtonState chordButtonState, long duration2Standard) {
                    CLog.d(PlaySingRecordActivity.TAG, "点击:" + chordButtonState.getChordName() + ", 与标准和弦差距:" + duration2Standard);
                    PlaySingRecordActivity.this.stopFindRhythm();
                    // "finishEnd" plays the song's ending chord and does not need a selected
                    // instrument.
                    if (TextUtils.equals("finishEnd", chordButtonState.getChordName())) {
                        PlaySingRecordActivity.this.mPresenter.playEndSpecial(PlaySingRecordActivity.this.mSong.getEndChord());
                    } else if (PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig() != null && PlaySingRecordActivity.this.mPresenter != null) {
                        PlaySingRecordActivity.this.mPresenter.playChord(chordButtonState.getChordName(), PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig().getId());
                    }

                    if (PlaySingRecordActivity.this.operatingRecord != null) {
                        PlaySingRecordActivity.this.operatingRecord.addOperation(chordButtonState.getChordName());
                    }

                    // Visual feedback and saving happen only during a take; practice taps only
                    // play sound.
                    if (PlaySingRecordActivity.this.mRecording) {
                        PlaySingRecordActivity.this.mStandardFlashView.startFlash(chordButtonState.getColor());
                        StandardPlayView.this.chordEffectView.startEffect(chordButtonState.getXAxisPosition(), PlaySingRecordActivity.this.mStandardLyricWrapper.getBaseLine().getPaddedEnd() + UiUtils.dpToPxFloat(90), chordButtonState.getColor());
                        PlaySingRecordActivity.this.mStandardLyricWrapper.handleChordTap(chordButtonState, duration2Standard, (words) -> {
                            // The ending chord fires the gradient colours; any other chord fires
                            // five copies of its own colour.
                            List colors = chordButtonState.isEnd() ? Arrays.asList(ArrayUtils.toIntegerArray(PlaySingFileUtils.gradientColors)) : Arrays.asList(new Integer[]{chordButtonState.getColor(), chordButtonState.getColor(), chordButtonState.getColor(), chordButtonState.getColor(), chordButtonState.getColor()});
                            StandardPlayView.this.fireworksView.fire(chordButtonState.getXAxisPosition(), PlaySingRecordActivity.this.mStandardLyricWrapper.getBaseLine().getPaddedEnd(), colors);
                        });
                        PlaySingRecordActivity.this.mPerfectView.onChordHit(chordButtonState, PlaySingFileUtils.isVeryShortDuration(duration2Standard));
                        // Only a very short gap from the standard time counts as a hit for the
                        // score.
                        if (PlaySingFileUtils.isVeryShortDuration(duration2Standard)) {
                            StandardPlayView.this.accuracyHelper.removeChord(chordButtonState);
                        }

                        SingleChordInfo info = new SingleChordInfo();
                        info.time = (int) PlaySingRecordActivity.this.operatingRecord.getElapsedTime();
                        info.chordName = chordButtonState.getChordName();
                        info.chordButtonColorIdx = chordButtonState.getMainColorIndex();
                        PlaySingRecordActivity.this.mPlaySingLyricWrapper.getSavedChordInfo().userChordInfo.add(info);
                    }

                }
            });
            ImageDataModel.getInstance().clear();
        }

        @Override
        public void completeSing() {
            PlaySingRecordActivity.this.doCompleteSing();
        }

        @Override
        int getScore() {
            return ScoreUtils.getScoreRate(this.accuracyHelper);
        }

        @Override
        public void setPlayEnabled(boolean isReady) {
            this.standardChordContainer.setEnabled(isReady);
            if (isReady) {
                InstrumentConfig2 curInstrumentConfig = PlaySingRecordActivity.this.mMllInstrumentSelect.getCurInstrumentConfig();
                PlaySingRecordActivity.this.mStandardFlashView.setBackgroundResource(curInstrumentConfig.getBackgroundPic());
            }

        }

        /**
         * Builds the chord-to-colour map from each chord's position in the list, so the same chord
         * gets the same colours on every load.
         */
        @Override
        void loadChords(String id) {
            this.chordList = PlaySingRecordActivity.this.mPresenter.getSetting(id).getChordList();
            Map<String, ChordInfo> chordMap = new HashMap<>(8);
            int chordListCnt = this.chordList.size();

            for(int i = 0; i < chordListCnt; ++i) {
                String chordName = this.chordList.get(i).getChordName();
                // Colours depend on index i; if a chord name appears twice, the later index
                // replaces the earlier one in the map.
                chordMap.put(chordName, new ChordInfo(ChordColors.chordColor(i), ChordColors.noteColor(i), chordName, ChordColors.shiftIndex(i)));
            }

            PlaySingRecordActivity.this.mPlaySingLyricWrapper.setChordMap(chordMap);
            // A new tracker is built on every load, which discards any score from before an
            // instrument change.
            this.accuracyHelper = new ScoreUtils.KeyScaleTracker(PlaySingRecordActivity.this.mPresenter.getSetting(id).getAllchordList());
        }

        @Override
        public void showDifficultyDialog() {
            PlaySingRecordActivity.this.resetMetronome();
            PlaySingDifficultyDialogFragment dialog = PlaySingDifficultyDialogFragment.createStandardPlayInstance(PlaySingModePrefs.isManualGuideOpen() ? 1 : 2);
            dialog.setPlaySingDifficultyLevelChangedListener(this);
            dialog.showDialog(PlaySingRecordActivity.this, "difficulty_dialog");
        }

        @Override
        public void onLevelChanged(int level) {
        }

        @Override
        void updateChordHint(boolean reset, boolean keepChord) {
        }

        @Override
        void playAutoChord(String chordName) {
        }

        @Override
        public void release() {
        }

        @Override
        public void onPlayBackConfigChanged() {
        }

        @Override
        public void playEndEffect() {
        }

        @Override
        public void onRecordingStart() {
        }
    }

    /**
     * Contract shared by the free and standard play views, through which the activity drives each
     * mode. refreshPlaybackBtn is shared because both modes use the same playback button.
     */
    abstract class PlaySingPlayView implements PlaySingDifficultyDialogFragment.DifficultyLevelChangedListener {
        void refreshPlaybackBtn() {
            boolean playEvents = PlaySingRecordActivity.this.mPlayBackConfigModel != null && PlaySingRecordActivity.this.mPlayBackConfigModel.getPlayInfo() != null && !TextUtils.isEmpty(PlaySingRecordActivity.this.mPlayBackConfigModel.getPlayInfo().getEvents());
            if (PlaySingRecordActivity.this.mPlayBackConfigModel != null && PlaySingRecordActivity.this.mPlayBackConfigModel.getPlayInfo() != null) {
                PlaySingRecordActivity.this.mPlayBackConfigModel.getPlayInfo().getPlaySingConfig();
            }
            if (PlaySingRecordActivity.isFreeMode(PlaySingRecordActivity.this.mPlayType)) {
                PlaySingRecordActivity.this.mPlaybackBtn.setVisibility(View.VISIBLE);
                // With playback events the button is drawn at full alpha with bright text; without
                // them it is faded to 100 of 255 with dim text, though it stays visible in free
                // mode.
                if (playEvents) {
                    Drawable img = PlaySingRecordActivity.this.getResources().getDrawable(R.drawable.playsing_op_replay_ic);
                    img.setAlpha(255);
                    PlaySingRecordActivity.this.mPlaybackBtn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                    PlaySingRecordActivity.this.mPlaybackBtn.setCompoundDrawablePadding(UiUtils.dpToPx(2));
                    PlaySingRecordActivity.this.mPlaybackBtn.setTextColor(ResourceUtils.getColor(R.color.public_white_alpha_80));
                } else {
                    Drawable img = PlaySingRecordActivity.this.getResources().getDrawable(R.drawable.playsing_op_replay_ic);
                    img.setAlpha(100);
                    PlaySingRecordActivity.this.mPlaybackBtn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                    PlaySingRecordActivity.this.mPlaybackBtn.setCompoundDrawablePadding(UiUtils.dpToPx(2));
                    PlaySingRecordActivity.this.mPlaybackBtn.setTextColor(ResourceUtils.getColor(R.color.public_white_alpha_20));
                }
            }

        }

        abstract void showDifficultyDialog();

        abstract void bindViews(View decorView);

        abstract void loadChords(String instrumentId);

        abstract void setPlayEnabled(boolean isReady);

        abstract void updateChordHint(boolean reset, boolean keepChord);

        abstract void completeSing();

        abstract void playAutoChord(String chordName);

        /**
         * Only the standard view overrides this, and doCompleteSing reads it only in standard
         * mode.
         */
        int getScore() {
            return 0;
        }

        abstract void hideViews();

        abstract void showHelp();

        abstract void playBack();

        abstract void release();

        abstract void onLyricLoaded();

        void onMagicModeChanged() {
        }

        abstract void onPlayBackConfigChanged();

        abstract void playEndEffect();

        abstract void reset();

        abstract void onTimerReset();

        abstract void showViews();

        abstract void startSing();

        abstract void refreshReadyState();

        abstract void onRecordingStart();
    }

    /** The presenter, for the helper classes of this screen (mPresenter is protected in BaseActivity). */
    PlaySingRecordActivityPresenter presenter() {
        return this.mPresenter;
    }
}
