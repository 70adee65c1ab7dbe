/*
 * Records a new chorus vocal while a saved performance plays back. An audio player plays the
 * draft's accompaniment and its existing chorus tracks. A second handler fires the saved operation
 * timeline (chord taps, rhythm changes, special strokes, finish) at their original offsets to
 * animate the instrument views. Button clicks and the player's end event are all posted to
 * RecordStateHandler, which steps through ready, recording, record-complete and replaying states
 * and calls the UI, playback and recording helpers in a fixed order. Finishing a take transcodes
 * the captured PCM to WAV and appends it to the draft's chorus track list; the player is then
 * released so the next one is built with the updated list.
 */
package com.obtara.module.play.mvp.playsing.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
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
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.newplayer.AudioEffectPlayer;
import com.tortavio.songstudio.newplayer.CBMediaPlayerCallBack;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.util.AacEncodeUtil;
import com.google.gson.Gson;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.utils.ResourceUtils;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.ScreenUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.HeadsetPlugReceiver;
import com.obtara.module.play.mvp.playsing.controller.ChordConfig;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.lottie.RecordLightImageLoader;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaysingSongInfoWrapper;
import com.obtara.module.play.mvp.playsing.g.OperationItem;
import com.obtara.module.play.mvp.playsing.g.OperationTimeline;
import com.obtara.module.play.mvp.playsing.presenter.PlaySingRecordActvityPresenter;
import com.obtara.module.play.mvp.playsing.record.AudioRecorder;
import com.obtara.module.play.mvp.playsing.record.manager.RecordManager;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;
import com.obtara.module.play.mvp.playsing.record.recording.controller.EarphoneController;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.widget.ClawPlaySingLrcView;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordContainerLinearLayout;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordInfoBean;
import com.obtara.module.play.mvp.playsing.widget.scaleframelayout.ChangeRhythmFrameLayout;
import com.obtara.module.play.mvp.playsing.widget.scaleframelayout.HitSlideFrameLayout;
import com.obtara.module.play.mvp.view.PlaySingView;
import com.obtara.module.play.upload.model.ConfigModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * 合唱录制页：回放已有的演奏轨迹，同时录制本次的合唱人声
 */

public class PlaySingChorusRecordFragment extends Fragment
        implements PlaySingView, View.OnClickListener, CommonFragmentActivity.FragmentKeyListener, HeadsetPlugReceiver.HeadsetListener {

    /**
     * Message code handled only by StartRecordFailHandler, which shows the start-record failure
     * snackbar.
     */
    public static final int START_RECORD_FAIL = 0x00003F8F;
    private static final String LOTTIE_ANIMATION_LIGHT_NAME = "lottie/recordlight/data.json";
    /**
     * Bundle key under which the serialized Record arrives; createView reads it back with the same
     * key.
     */
    public static final String EXTRA_PLAYSING_RECORDING_PARAMS = "EXTRA_PLAYSING_RECORDING_PARAMS";
    private static final boolean DISABLE_PLAYER = false;
    private static final String TAG = PlaySingChorusRecordFragment.class.getSimpleName();

    private TextView mCommonLeftTv;
    private TextView mCommonRightTv;
    private TextView mTimeLabelTv;
    private TextView mPlayTv;
    private ClawPlaySingLrcView mPlaySingLyricTextView;
    private PlaySingLyricWrapper mPlaySingLyricWrapper;
    private LottieAnimationView mLavPlaying;
    private LottieAnimationView mLavEndEffect;
    private ImageView mImgClose;
    private ImageView mImgStartEffect;
    private ChangeRhythmFrameLayout mChangeRhythm;
    private HitSlideFrameLayout mSflGuitarBeat;
    private FrameLayout mFlChordLight;
    private ChordContainerLinearLayout mLlChordContainer;
    /**
     * Rhythm name last pushed to mChangeRhythm; null until resetCurRhythm runs with a parsed
     * config.
     */
    private String mCurRhythm = null;
    /**
     * Output paths for this take, built from the record in initRecordingStudio; they stay empty
     * strings before that, which exit checks with isBlank.
     */
    private String mChorusRecordWav = "";
    private String mChorusRecordPcm = "";
    private AnimatorSet mPlayBtnAnimator;
    /**
     * Parsed operation timeline of the saved performance, created lazily on the first
     * startPlayBack and reloaded from the draft JSON on every start.
     */
    private OperationTimeline mOperatingPlayer;
    private List<OperationItem> parseBeans;

    private PlayBackActionHandler playBackHandler;
    /**
     * Shared throttle timestamp for both onPlayProgress and onMetadata, so the time label is
     * redrawn at most about once per 500 ms.
     */
    private long lastUpdateProgressTime;
    private float progress;
    /**
     * Set from the player callbacks (progress and first frame set it, end, stop and error clear
     * it); MSG_EVENT_PLAY_BUSY only redraws while it is true.
     */
    private boolean playing = false;
    /**
     * Cached total length, the player duration times 1000; stopPlay resets it to 0 so the next
     * player recomputes it.
     */
    private long duration;
    private PlaySingRecordActvityPresenter mPresenter;
    private HeadsetPlugReceiver headsetPlugReceiver;


    protected View mRootView;
    private PlaySingConfig mPlaySingConfig;
    private PlaySingSongInfo mSong;
    private Record record;
    private AudioEffectPlayer player;
    private RecordLightImageLoader imageAssetDelegate;
    private AudioRecorder mRecordingStudio;
    private EarphoneController mEarphoneController;

    protected final CompositeSubscription mSubscriptions = new CompositeSubscription();


    /**
     * Opens this fragment inside CommonFragmentActivity with the record as a Serializable argument
     * and the title bar and mini player turned off.
     */
    public static void startPlayBackPage(Context context, Record record) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_PLAYSING_RECORDING_PARAMS", record);
        bundle.putBoolean("SHOW_TITLE_BAR", false);
        bundle.putBoolean("title_bar_title_show_mini_player", false);
        CommonFragmentActivity.show(context, PlaySingChorusRecordFragment.class.getName(), bundle, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is reused only while it belongs to the current context; otherwise a new
        // one is inflated and the whole page is initialised again.
        if (mRootView == null || mRootView.getContext() != getContext()) {
            mRootView = createView(inflater, container, savedInstanceState);
        } else {
            // A reused view may still hang under the old container, and adding a view that already
            // has a parent throws, so it is detached first.
            ViewParent parent = mRootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置全屏模式
        getActivity().getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The receiver is registered here, before any view exists, and unregistered in onDestroy.
        registHeadSetListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending timeline events and state messages are dropped before the player and recorder
        // are stopped, so no queued message reaches released objects.
        if (playBackHandler != null) {
            playBackHandler.removeMessages(MSG_EVENT_PLAY_BACK);
        }
        if (mPlaySingChorusRecordFragmentHandler != null) {
            mPlaySingChorusRecordFragmentHandler.removeCallbacksAndMessages(null);
        }
        stopPlay();
        stopRecord();
        if (headsetPlugReceiver != null) {
            getActivity().unregisterReceiver(headsetPlugReceiver);
        }
        mSubscriptions.clear();
        // Clears the first-chorus flag each time this page is destroyed.
        PrefsHelper.getDefault().putBoolean("config_playsing_first_chorus", false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: the views must exist before the presenter and controllers are built,
        // and the record must be read from the arguments before the earphone controller, config,
        // output paths and player use it.
        View view = inflater.inflate(R.layout.fragment_play_sing_chorus_record_layout, container, false);

        initView(view);
        mPresenter = new PlaySingRecordActvityPresenter(this, mSubscriptions, mHandler, false);
        if (getArguments() != null) {
            record = (Record) getArguments().getSerializable(EXTRA_PLAYSING_RECORDING_PARAMS);
        }
        mEarphoneController = new EarphoneController(record.getPlaySingDraft().getmEarphoneType());
        mSong = record.getSong();

        // Parses the config before resetCurRhythm and dispatchMelpInfo read it; both fall back
        // when it is null.
        initPlaySingConfig();

        initRecordingStudio();

        //初始化处理回放事件的handler
        playBackHandler = new PlayBackActionHandler();
        mPresenter.loadDataWithoutInstrument(mSong);  //请求和弦数据

        resetCurRhythm();

        // 初始化播放器
        initPlayerController();
        return view;
    }

    private void initPlayerController() {
        // Idempotent: while a player exists it is kept. A fresh player, created after stopPlay, is
        // the only way a changed chorus track list reaches playback, since the data source is set
        // only here.
        if (player != null) {
            return;
        }
        player = new AudioEffectPlayer(getContext());//创建时不自动播放，在后面具体的操作时才开始播放
        player.setPlayWhenReady(false);
        player.setLoop(false);
        player.setCallback(new CBMediaPlayerCallBack() {
            @Override
            public void onPlayProgress(float progress) {
                // Progress is scaled by 1000 to the same unit as duration; for example, progress
                // 12.5 is shown as elapsed 12500 against getTotalTimeMs().
                playing = true;
                PlaySingChorusRecordFragment.this.progress = progress;

                // Throttles the UI post to one per 500 ms of elapsed real time, because progress
                // callbacks arrive far more often than the label needs.
                if (SystemClock.elapsedRealtime() - lastUpdateProgressTime > 500) {
                    ThreadUtils.runOnUiThread(() -> renderPlayTime((long) (progress * 1000), getTotalTimeMs()));
                    lastUpdateProgressTime = SystemClock.elapsedRealtime();
                    CLog.d(TAG, "onPlayProgress: " + progress);
                }
            }

            @Override
            public void onPlayEnd() {
                //播放结束
                Log.d(TAG, "onPlayEnd");
                playing = false;

                // End of playback is routed through the state handler rather than handled inline,
                // so a recording in progress is completed there.
                mPlaySingChorusRecordFragmentHandler.sendEmptyMessage(MSG_EVENT_PLAY_END);
            }

            @Override
            public void onFirstFrame() {

                Log.i(TAG, "onFirstFrame: ");

                playing = true;
            }

            @Override
            public void onMetadata() {

                // Metadata is the first point where the player length is known, so duration is
                // cached here and the label is reset to zero elapsed.
                duration = (long) (player.getDuration() * 1000);
                if (SystemClock.elapsedRealtime() - lastUpdateProgressTime > 500) {
                    ThreadUtils.runOnUiThread(() -> renderPlayTime(0, getTotalTimeMs()));
                    lastUpdateProgressTime = SystemClock.elapsedRealtime();
                }

                CLog.d(TAG, "run: dur %d", duration);
            }

            @Override
            public void onStopSuccess() {
                playing = false;
                CLog.d(TAG, "onStopSuccess");
            }

            @Override
            public void onError(int what) {
                Log.e(TAG, "onError: " + what);
                playing = false;
            }
        });
        // The source is set before prepare; stopPlay clears the callback, so a released player
        // sends no further events.
        resetAudioDataSource();
        // Drawn right away so the label shows a zero elapsed time before playback begins; the
        // total may still be 0 until metadata arrives.
        renderPlayTime(0, getTotalTimeMs());


        player.prepare();
    }

    private void resetAudioDataSource() {
        // Every argument comes from the draft, so playback reflects the chorus track list as it
        // stood when this player was created.
        ReverbPitchItem audioEffect = record.getPlaySingDraft().getAudioEffect();//混音效果item
        player.setPlaySource(record.getPlaySingDraft().getmOriAccomWavPath(),//原声伴奏的path
                audioEffect.getSongStyleEnum(),  //混音效果
                record.getPlaySingDraft().getAudioEffectPath(audioEffect),  //混音效果的文件的path
                record.getPlaySingDraft().getAudioMoveTimeMills(),
                record.getPlaySingDraft().getmPlaysingChorusTrackList());//合唱轨道列表
    }


    /**
     * 初始化视图
     */
    private void initView(final View view) {
        // Views are looked up before listeners and animations are attached, and updateReadyUI then
        // starts the pulsing start button.
        findViews(view);


        addListeners();


        initAnim();
        updateReadyUI();

    }

    private void initAnim() {
        // Builds the idle pulse for the start button: the text scales between 0.9 and slightly
        // above 1 while the star glow fades between 0.2 and 0.5 alpha, each cycle 850 ms,
        // reversing and repeating forever.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("ScaleX", 0.9f, 1f, 0.9f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("ScaleY", 0.9f, 1.02f, 0.9f);
        ObjectAnimator playTvAnim = ObjectAnimator.ofPropertyValuesHolder(mPlayTv, scaleXHolder, scaleYHolder);
        playTvAnim.setRepeatMode(ObjectAnimator.REVERSE);
        playTvAnim.setRepeatCount(ObjectAnimator.INFINITE);
        playTvAnim.setDuration(850);

        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("Alpha", 0.2f, 0.5f, 0.2f);
        ObjectAnimator starEffectAnim = ObjectAnimator.ofPropertyValuesHolder(mImgStartEffect, alphaHolder);
        starEffectAnim.setRepeatMode(ObjectAnimator.REVERSE);
        starEffectAnim.setRepeatCount(ObjectAnimator.INFINITE);
        starEffectAnim.setDuration(850);

        mPlayBtnAnimator = new AnimatorSet();
        mPlayBtnAnimator.playTogether(playTvAnim, starEffectAnim);
        mPlayBtnAnimator.setDuration(850);
        // On cancel the button is restored to full scale and the glow is hidden, so the recording
        // and complete states never show a half-scaled button.
        mPlayBtnAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mPlayTv.setScaleX(1);
                mPlayTv.setScaleY(1);
                mImgStartEffect.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mImgStartEffect.setVisibility(View.VISIBLE);
            }
        });
    }

    private void findViews(View view) {
        mFlChordLight = view.findViewById(R.id.fl_chord_light);//弹出和弦的view

        mImgClose = view.findViewById(R.id.img_close);
        mCommonLeftTv = view.findViewById(R.id.playsing_bottom_common_left_tv);
        mCommonLeftTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ResourceUtils.getDrawable2(R.drawable.playsing_rerecord), null, null);
        mCommonLeftTv.setText(R.string.playsing_rerecord);
        mCommonLeftTv.setContentDescription(ResourceUtils.getString2(R.string.playsing_rerecord));

        mCommonRightTv = view.findViewById(R.id.playsing_bottom_common_right_tv);
        mCommonRightTv.setText("播放和声");
        mCommonRightTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.playsing_chorus_replay, 0, 0);
        mTimeLabelTv = view.findViewById(R.id.time_label_txt);//时间戳控件
        mLavEndEffect = view.findViewById(R.id.lav_end_effect);
        mPlayTv = view.findViewById(R.id.playsing_bottom_play_tv);
        mPlayTv.setTextSize(18f);
        mPlayTv.setText("开始");
        mPlaySingLyricTextView = view.findViewById(R.id.lrc_view);
        // The wrapper owns lyric parsing, chord highlighting and playback reset; later code
        // reaches the lyric view through it.
        mPlaySingLyricWrapper = new PlaySingLyricWrapper(mPlaySingLyricTextView, true);
        mLavPlaying = view.findViewById(R.id.lav_playing);//播放的图标
        mChangeRhythm = view.findViewById(R.id.fl_change_rhythm);
        mChangeRhythm.setCurRhythm(null);//刚进入页面时还没有当前节奏
        mChangeRhythm.setRippleContainer(mFlChordLight);
        // All three instrument views are put in playback mode, since here they are driven by the
        // saved timeline.
        mChangeRhythm.setPlayBack(true);

        initLottieAnim();
        mSflGuitarBeat = view.findViewById(R.id.sfl_guitar_beat);//特殊技巧
        mSflGuitarBeat.setPlayBack(true);
        mLlChordContainer = view.findViewById(R.id.ll_chord_container);//和弦弹出的容器
        mLlChordContainer.setPlayBack(true);
        // A chord tap restarts the light animation with a light picked by the chord's note number,
        // loading the composition from assets synchronously on each tap.
        mLlChordContainer.setChordOnClickListener((v, chordInfo) -> {
            mLavPlaying.setProgress(0);
            imageAssetDelegate.setLightIndex(chordInfo.getNoteNumber());
            LottieComposition composition = LottieComposition.Factory.fromFileSync(v.getContext(), LOTTIE_ANIMATION_LIGHT_NAME);
            mLavPlaying.setComposition(composition);
            mLavPlaying.playAnimation();

            // 点中当前歌词上的和弦时，移动高亮
            if (mPlaySingLyricWrapper.getCurrentChordSpan() != null) {
                // The lyric highlight moves forward only when the tapped chord's text equals the
                // chord name under the current highlight; a different chord leaves it in place.
                if (ObjectUtils.equalsObject(chordInfo.getNoteTxt(), mPlaySingLyricWrapper.getCurrentChordSpan().chord.getChordName())) {
                    mPlaySingLyricWrapper.advanceHighlight();
                }
            }
        });

        mImgStartEffect = view.findViewById(R.id.img_start_effect);
    }

    private void initLottieAnim() {

        //设置lottie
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



    private void addListeners() {
        mImgClose.setOnClickListener(this);
        mCommonLeftTv.setOnClickListener(this);
        mCommonRightTv.setOnClickListener(this);
        mPlayTv.setOnClickListener(this);
    }



    private void initRecordingStudio() {
        // Both outputs come from the same record: the recorder writes PCM to one path, and
        // completeRecord transcodes it into the WAV path that also keys the chorus track.
        mChorusRecordWav = PlaySingFileUtils.buildRecordPath(record, "wav");
        mChorusRecordPcm = PlaySingFileUtils.buildRecordPath(record, "pcm");
    }

    private void pushPlayBackOperating() {

        // Each operation is posted with its timestamp as a delay from now, so the timeline is
        // anchored to the moment of this call; an empty list posts nothing.
        for (int index = 0; index < parseBeans.size(); index++) {
            OperationItem item = parseBeans.get(index);
            long aLong = item.getTimestamp();
            String operationName = item.getOperationName();

            //在指定时间点触发指定事件
            Message obtain = Message.obtain();
            obtain.what = MSG_EVENT_PLAY_BACK;
            obtain.obj = operationName;
            playBackHandler.sendMessageDelayed(obtain, aLong);
        }
    }

    /**
     * Only message code used by PlayBackActionHandler; it is cancelled wholesale through
     * removeMessages in resetPlayAll, pausePlayBack and onDestroy.
     */
    private static final int MSG_EVENT_PLAY_BACK = 666;

    /**
     * 此Handler只负责消费解析后的事件轨迹，触发乐器的UI效果以及部分特效
     */
    private class PlayBackActionHandler extends Handler {
        /**
         * The no-argument Handler constructor binds to the looper of the thread that runs
         * createView.
         */
        public PlayBackActionHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_EVENT_PLAY_BACK) {
                // The message object is always the operation name set in pushPlayBackOperating.
                String action = (String) msg.obj;
                handleAction(action); //根据不同的事件，触发不同的动画效果
            }
        }

        private void handleAction(String operationtName) {
            CLog.d(TAG, "-----开始处理操作 ：" + operationtName);
            // Maps an operation name to a code: the three special strokes give 0 to 2,
            // changeRhythm gives 3, finishEnd gives 4, and any other name stays at -1 and is
            // treated below as a chord key.
            int actionType = -1;
            switch (operationtName) {
                case "specialHit":
                    actionType = 0;
                    break;
                case "specialLeftRight":
                    actionType = 1;
                    break;
                case "specialRightLeft":
                    actionType = 2;
                    break;
                case "finishEnd":
                    actionType = 4;
                    break;
                case "changeRhythm":
                    actionType = 3;
                    break;
            }

            //特殊技巧对应的操作事件，直接分发
            if (actionType == 0 || actionType == 1 || actionType == 2) {
                // Special strokes pass their original name on, so the beat view picks the stroke
                // itself.
                mSflGuitarBeat.onSpecialEvent(operationtName);
            } else if (actionType == 3) {
                // The current rhythm is stored before the tap animation, so the ripple and chord
                // scale animation play against it.
                setCurOrChangeRhythm();//更新当前节奏
                mChangeRhythm.onRhythmTapped(operationtName); //光，改变节奏
                mLlChordContainer.playScaleAnimation();  //生效和弦变化
            } else if (actionType == 4) {
                // The finish event shows the light animation with light index 0 and plays the
                // end-click animation from its first frame.
                mLavPlaying.setProgress(0);
                imageAssetDelegate.setLightIndex(0);
                LottieComposition composition = LottieComposition.Factory.fromFileSync(mChangeRhythm.getContext(), LOTTIE_ANIMATION_LIGHT_NAME);
                mLavPlaying.setComposition(composition);
                mLavPlaying.playAnimation();
                mChangeRhythm.onRhythmTapped(operationtName);
                mLavEndEffect.setProgress(0f);
                mLavEndEffect.playAnimation();//播放结束动画
            } else {  //其余事件按和弦点击处理
                String mChordKey = operationtName;
                // Example: an operation named after a chord, not one of the five fixed names, is
                // replayed as a tap on that chord button with its light shown in mFlChordLight.
                mLlChordContainer.playChordClick(mChordKey, mFlChordLight);
            }
        }
    }




    private void setCurOrChangeRhythm() {
        // Without a parsed config there is no rhythm name, so the view keeps whatever rhythm it
        // already had.
        if (mPlaySingConfig == null) {
            return;
        }
        mCurRhythm = mPlaySingConfig.getRhythmName();
        mChangeRhythm.setCurRhythm(mCurRhythm);  //保存起来当前的韵律
    }

    /**
     * Returns the cached duration when positive; otherwise reads it from the live player and
     * caches it. With no player it returns 0, so after stopPlay the label total is 0 until a new
     * player reports metadata.
     */
    private long getTotalTimeMs() {   //获取总共时间
        if (duration > 0) {
            return duration;
        }
        if (player != null) {
            duration = (long) (player.getDuration() * 1000);
            return duration;
        }
        return 0L;
    }

    @Override
    public void dispatchMelpInfo(ChordConfig chordConfig) {//匹配和弦
        PlaySingSetting setting = new PlaySingSetting();
        // Pitch adjustment is taken from the config, or 0 without one, before the chord list is
        // generated, so the buttons reflect the adjusted keys.
        setting.setAdjustPitch(mPlaySingConfig == null ? 0 : mPlaySingConfig.getPitchLevel());
        setting.generateChordList(chordConfig.getChords());//传入和弦列表
        List<KeyScale> chordList = setting.getChordList();

        // The returned map of chord name to button style is handed to the lyric wrapper so lyric
        // chord marks match the buttons.
        Map<String, ChordInfoBean> map = mLlChordContainer.createChordButtons(chordList, mFlChordLight);
        mPlaySingLyricWrapper.setChordStyles(map);

        // Lyric lines are filtered against the full chord list before the lyric is parsed and
        // rendered in initLrc.
        mPlaySingLyricWrapper.filterValidLines(setting.getAllchordList());
        initLrc();
        //特殊技巧
        initSpecialSkill();
    }

    private void initSpecialSkill() {
        if (mPlaySingConfig == null) {
            return;
        }
        int specialCount = mPlaySingConfig.getSpecialCount();//特殊技巧的类型
        // A positive count sets the stroke type on the beat view; zero or a negative count
        // disables it.
        if (specialCount > 0) {
            mSflGuitarBeat.setRhythmType(specialCount);
        } else {
            mSflGuitarBeat.setEnabled(false);
        }
    }

    private void initLrc() {
        mPlaySingLyricWrapper.parseLyric(mSong.getLyric(), new PlaySingLyricWrapper.ParseCallback() {
            @Override
            public void onParsed(boolean flag) {
                // Text is set only after a successful parse, and the first chord span is
                // highlighted so chord taps have a target to compare with.
                if (flag) {
                    mPlaySingLyricTextView.setText(mPlaySingLyricWrapper.buildSpannable());
                    if (mPlaySingLyricWrapper.getCurrentChordSpan() != null) {
                        mPlaySingLyricWrapper.getCurrentChordSpan().span.setHighlight(true);
                    }
                }
            }
        });
        mPlaySingLyricWrapper.setLyricListener(new PlaySingLyricWrapper.LyricListener() {
            @Override
            public void onLyricStart() {
                CLog.d(TAG, "onSingleTapUp: 歌词被点击了");
            }

            @Override
            public void onLyricFinished() {
                // When the lyric runs out, the rhythm view switches to its end state with the
                // end-skill label.
                mChangeRhythm.setStateEnd(ResourceUtils.getString2(R.string.play_sing_end_skill));
            }
        });

    }

    private void initPlaySingConfig() {
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, so mPlaySingConfig can be null; every
        // reader here checks for that.
        mPlaySingConfig = gson.fromJson(record.getPlaySingDraft().getmPlaysingConfigStr(), PlaySingConfig.class);
    }

    /**
     * Brings rhythm, pending timeline events and lyric progress back to the start, without
     * touching the audio player.
     */
    private void resetPlayAll() {
        resetCurRhythm();
        if (playBackHandler != null) {
            playBackHandler.removeMessages(MSG_EVENT_PLAY_BACK);
        }
        mPlaySingLyricWrapper.resetPlayback();
    }

    private void resetCurRhythm() {
        if (mPlaySingConfig == null) {
            return;
        }
        mCurRhythm = mPlaySingConfig.getRhythmName();
        mChangeRhythm.setCurRhythm(mCurRhythm);  //保存起来当前的韵律
    }

    private void registHeadSetListener() {
        // Registers only once per fragment; onDestroy unregisters the same instance.
        if (headsetPlugReceiver == null) {//注册耳机插拔的监听
            headsetPlugReceiver = new HeadsetPlugReceiver();
            headsetPlugReceiver.addListener(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            getActivity().registerReceiver(headsetPlugReceiver, intentFilter);
        }
    }

    /**
     * 录音和弹奏同时进行
     */
    private void startRecording() {


        // Setup order is kept: the controller prepares the recorder, vocal detection is enabled,
        // resources are initialised, controller state is synced and resumed, and only then does
        // recording start.
        try {
            mRecordingStudio = new AudioRecorder();
            mEarphoneController.prepareRecordingStudio(mRecordingStudio);
            mRecordingStudio.setVocalDetect(true);
            mRecordingStudio.initResource();//设置参数
            mEarphoneController.syncState(mRecordingStudio);
            mEarphoneController.onResume();
            String mLyricSrtFileName = record.getProjectId();
            // Recording takes the accompaniment PCM and song AAC paths keyed by the project id,
            // and writes the vocal to this take's PCM path.
            mRecordingStudio.startRecording(RecordManager.getInstance().getAccompanyPcmPath(mLyricSrtFileName),
                    mChorusRecordPcm, RecordManager.getInstance().getSongAacPath(mLyricSrtFileName), null);
            // Wave width is the screen width less 122 dp.
            Songstudio.getInstance().setVocalWaveWidthPixels(ScreenUtils.getInstance().getScreenWidth() - CommonUtils.dipToPxInt(getActivity(), 122));

            // Volume and headset monitoring are applied after recording starts; monitoring is on
            // only while the controller reports recording as available.
            mEarphoneController.applyVolume(mRecordingStudio, mEarphoneController.getVolumePercent()); //设置一下新的音量

            if (mEarphoneController.isRecordingAvailable()) {
                //打开耳机的Monitor
                mRecordingStudio.setHeadset(true);
            } else {
                mRecordingStudio.setHeadset(false);
            }
        } catch (RecordingStudioException e) {
            // On failure the recorder is torn down, the failure snackbar is posted, and READY is
            // queued. It runs after the RECORDING case that called this method sets its state, so
            // the page ends back in the ready state.
            mRecordingStudio.destroyResource();
            //停止监听耳机
            mEarphoneController.onPause();
            mHandler.sendEmptyMessage(START_RECORD_FAIL);
            mPlaySingChorusRecordFragmentHandler.sendEmptyMessage(MSG_EVENT_READY);
        }
    }

    /**
     * 结束录制，把录音转码为wav并加入合唱轨道
     */
    private void completeRecord() {
        // Sample rate is read up front; it is used later for the WAV transcode.
        int sampleRate = mRecordingStudio.getSampleRate();

        boolean isRecording = mRecordingStudio.isStarted();
        Log.d(TAG, "completeRecord() enter.....isRecording=" + isRecording);
        // Returns without touching tracks or the player when nothing was recording, so a second
        // completion request does nothing.
        if (!isRecording) {
            return;
        }
        mEarphoneController.onPause();
        // Steps must stay in this order: resources are destroyed, the loop then spins until the
        // recorder reports its merge finished, and only after that is the studio stopped and the
        // PCM read.
        mRecordingStudio.destroyResource();

        Log.d(TAG, "completeRecord() enter.....1");

        while (!mRecordingStudio.isMergeFinished()) ;

        Log.d(TAG, "completeRecord() enter.....2");
        mRecordingStudio.stopSongstudio();

        // Vocal gain is read from the studio before the track is built and stored on the new
        // chorus track.
        float gain = Songstudio.getInstance().getVocalStatGain();
        AacEncodeUtil aacEncodeUtil = new AacEncodeUtil();
        // Transcodes this take's PCM into the WAV path at the recorder's sample rate; the WAV path
        // then identifies the track.
        aacEncodeUtil.encodeFileTranscode2wav(mChorusRecordPcm, mChorusRecordWav,
                1, 320000, sampleRate);

        Log.d(TAG, "completeRecord() enter.....3");
        // If a track with this WAV path already exists in the draft, it is reused and no second
        // track is added.
        PlaySingChorusTrack chorusTrack = findTrack(mChorusRecordWav);
        if (chorusTrack == null) {
            chorusTrack = genChorusTrack(mChorusRecordWav, gain);
            chorusTrack.setWaveData(mRecordingStudio.getVocalWave());
            chorusTrack.setDurationMs(PlaySingFileUtils.getAudioDuration(mChorusRecordWav));
            addTrack(chorusTrack);
        }

        // Releasing the player here makes the following startPlayBack build a new one whose data
        // source includes the track just added.
        stopPlay();


        Log.d(TAG, "completeRecord() leave.....");

    }

    /**
     * 生成合唱的track，序号取第一个未被占用的位置
     */
    private PlaySingChorusTrack genChorusTrack(String wavPath, float gain) {

        // Index 0 of the list is left out of the scan. Slots start at 1, and the first slot from 1
        // up to size-1 not used by any later track is taken. Example: a list of 3 whose tracks 1
        // and 2 use slots 1 and 3 gives slot 2; if they use 1 and 2, no gap is found and the slot
        // is the list size, 3.
        List<PlaySingChorusTrack> chorusTrackList = record.getPlaySingDraft().getmPlaysingChorusTrackList();

        int baseIndex = 1;
        int index;
        Map<Integer, Boolean> existingTrackMap = new HashMap<>();//已占用的序号
        // A list with at most one entry always gets slot 1.
        if (ObjectUtils.sizeOf(chorusTrackList) <= 1) {
            index = baseIndex;
        } else {
            for (int i = 1; i < chorusTrackList.size(); i++) {
                existingTrackMap.put(chorusTrackList.get(i).getIndex(), true);
            }
            int currIndex = 1;
            int targetIndex = 0;
            while (currIndex < chorusTrackList.size()) {
                if (existingTrackMap.get(currIndex) != null && existingTrackMap.get(currIndex)) {
                    currIndex++;
                } else {
                    targetIndex = currIndex;
                    break;
                }
            }
            index = targetIndex == 0 ? ObjectUtils.sizeOf(chorusTrackList) : targetIndex;
        }
        // New tracks start at volume 0.8 with the computed slot and gain; the other numeric
        // arguments are passed as 0.
        return new PlaySingChorusTrack(wavPath, 0, 0.8f, 0, index, gain);

    }

    private void stopRecord() {

        Log.d(TAG, "stopRecord() enter.....");
        // Stops an active recorder if one exists; the earphone controller is paused either way, so
        // this is also called from onDestroy and exit.
        if (mRecordingStudio != null) {
            Log.d(TAG, "stopRecord() enter.....1");
            mRecordingStudio.stopRecording();
        }
        mEarphoneController.onPause();//停止耳机
        Log.d(TAG, "stopRecord() leave.....");
    }

    private void stopPlay() {
        if (player != null) {
            // The callback is cleared before stop and release, so the teardown cannot post a
            // play-end message back into the state handler.
            player.setCallback(null);
            player.stop();
            player.release();
            player = null;
            // Resetting duration makes getTotalTimeMs read the length from the next player.
            duration = 0;
        }


    }

    private void resumePlay() {
        if (player != null) {
            player.play();
        }
    }

    private void pausePlay() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 事件上报（空实现）
     */
    private void onEvent(String event) {
    }

    /**
     * Message codes for RecordStateHandler. Messages 100 to 103 perform a state change and are
     * sent only by the handler itself or the recording failure path; 200 to 202 are user clicks
     * that are checked against the current state first.
     */
    private final static int MSG_EVENT_READY = 100;         // 复位到准备状态
    private final static int MSG_EVENT_RECORDING = 101;         // 开始录制
    private final static int MSG_EVENT_RECORD_COMPLATE = 102;         // 录音完成
    private final static int MSG_EVENT_REPLAYING = 103;         // 回放合唱
    private final static int MSG_EVENT_CLICK_PLAY = 200;         // 点击播放键
    private final static int MSG_EVENT_RECORD_AGING = 201;         // 点击重录
    private final static int MSG_EVENT_CLICK_REPLAY = 202;         // 点击播放和声
    private final static int MSG_EVENT_PLAY_END = 3209892;         // 播放结束
    private final static int MSG_EVENT_PLAY_BUSY = 730;         // 演唱中的播放条UI状态更新

    /**
     * Runs the page state machine. state is compared with < and >=, so the order NONE < RECORDING
     * < RECORD_COMPLATE < REPLAYING must stay as defined below.
     */
    static class RecordStateHandler extends Handler {
        private int state = STATE_NONE;
        WeakReference<PlaySingChorusRecordFragment> fragmentRef;

        RecordStateHandler(PlaySingChorusRecordFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            state = STATE_NONE;
        }

        @Override
        public void handleMessage(Message msg) {
            final PlaySingChorusRecordFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment is gone or detached from its activity are
            // ignored.
            if (null == fragment || !fragment.isAdded()) {
                return;
            }
            switch (msg.what) {
                case MSG_EVENT_READY:   //回到准备状态
                    // Resetting to ready discards the current take, rewinds timeline and lyrics,
                    // and releases the player, so the next recording starts with a fresh player.
                    fragment.updateReadyUI();
                    //取消录制时相关动作
                    fragment.giveUpRecord();
                    //复位指令、动画等
                    fragment.resetPlayAll();
                    fragment.stopPlay();

                    state = STATE_NONE;
                    break;
                case MSG_EVENT_RECORDING: //开始播放和录制
                    fragment.updateRecordingUI();
                    // Playback starts just before recording, so the timeline, the audio and the
                    // captured vocal begin together.
                    fragment.startPlayBack();

                    fragment.startRecording();
                    state = STATE_RECORDING;
                    break;
                case MSG_EVENT_RECORD_COMPLATE://录制完成
                    fragment.updateRecordCompleteUI();

                    fragment.resetPlayAll();
                    // Pending timeline events are cancelled and audio paused before the take is
                    // processed.
                    fragment.pausePlayBack();
                    // Only a take coming from recording is finalized and replayed. A repeated
                    // completion message in a later state only resets the UI.
                    if (state < STATE_RECORD_COMPLATE) {
                        fragment.completeRecord();
                        fragment.startPlayBack();
                    }


                    state = STATE_RECORD_COMPLATE;

                    break;
                case MSG_EVENT_REPLAYING: //回放合唱
                    fragment.updateReplayingUI();
                    fragment.resetPlayAll();
                    fragment.startPlayBack();
                    state = STATE_REPLAYING;
                    break;
                case MSG_EVENT_CLICK_PLAY: //开始 -> 完成 -> 下一步
                    // The main button advances by state: ready starts recording, recording
                    // completes it, and any later state leaves the page with the track kept.
                    if (state == STATE_NONE) {
                        fragment.onEvent("guitarsing_harmonic_start");
                        sendEmptyMessage(MSG_EVENT_RECORDING);
                    } else if (state == STATE_RECORDING) {
                        sendEmptyMessage(MSG_EVENT_RECORD_COMPLATE);
                    } else if (state >= STATE_RECORD_COMPLATE) {
                        fragment.onEvent("guitarsing_harmonic_compelete");
                        fragment.exit(false);
                    }
                    break;
                case MSG_EVENT_RECORD_AGING://重录
                    // Re-record is ignored while already in the ready state.
                    if (state != STATE_NONE) {
                        fragment.onEvent("guitarsing_harmonic_aging");
                        sendEmptyMessage(MSG_EVENT_READY);
                    }
                    break;
                case MSG_EVENT_CLICK_REPLAY: //录制完成后才能播放和声
                    // Chorus replay is accepted only after a take has been completed.
                    if (state == STATE_RECORD_COMPLATE || state == STATE_REPLAYING) {
                        fragment.onEvent("guitarsing_harmonic_play");
                        sendEmptyMessage(MSG_EVENT_REPLAYING);
                    }
                    break;
                case MSG_EVENT_PLAY_END: //播放结束，录制中则进入录制完成
                    fragment.resetPlayAll();
                    fragment.pausePlayBack();
                    fragment.stopPlay();
                    // When the audio ends while the recorder is still running, the take is
                    // completed as if the user had pressed the button.
                    if (fragment.isRecording()) {
                        sendEmptyMessage(MSG_EVENT_RECORD_COMPLATE);
                    }

                    break;
                case MSG_EVENT_PLAY_BUSY:   // 播放中交互改变进度
                    if (fragment.isPlaying()) {
                        // Negative positions in arg1 are clamped to 0 before display, and nothing
                        // is drawn unless the player is marked as playing.
                        fragment.renderPlayTime(Math.max(msg.arg1, 0), fragment.getTotalTimeMs());
                    }
                    break;
            }
        }
    }

    private static final int STATE_NONE = 100;
    /**
     * 录音中
     */
    private static final int STATE_RECORDING = 101;
    /**
     * 录音完成
     */
    private static final int STATE_RECORD_COMPLATE = 102;
    /**
     * 回放合唱中
     */
    private static final int STATE_REPLAYING = 103;
    /**
     * Both handlers hold the fragment only through a weak reference.
     */
    protected Handler mPlaySingChorusRecordFragmentHandler = new RecordStateHandler(this);
    private StartRecordFailHandler mHandler = new StartRecordFailHandler(this);

    private boolean isPlaying() {
        return playing;
    }

    private boolean isRecording() {
        // Recording means a recorder exists and reports started; before the first take it is
        // false.
        if (mRecordingStudio != null) {
            return mRecordingStudio.isStarted();
        }
        return false;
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

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Activity getPageActivity() {
        return getActivity();
    }


    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        // Back is consumed and treated like the close button: this take's track is discarded and
        // the page exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit(true);
            return true;
        }
        return false;
    }

    private void exit(boolean discardTrack) {
        //放弃时删除本次录制的合唱轨道
        if (discardTrack && !StringUtils.isBlank(mChorusRecordWav)) {
            PlaySingChorusTrack findedTrack = findTrack(mChorusRecordWav);
            if (findedTrack != null) {
                this.removeTrack(findedTrack);
            }
        }
        //停止录音和播放
        stopPlay();
        stopRecord();
        //回到完成页
        CompleteMVRecordActivity.showActivity(getActivity(), record, 5);
        getActivity().finish();
    }

    /**
     * 增加合唱轨道
     */
    private void addTrack(PlaySingChorusTrack track) {
        // The draft's list is created lazily on the first added track.
        if (record.getPlaySingDraft().getmPlaysingChorusTrackList() == null) {
            record.getPlaySingDraft().setmPlaysingChorusTrackList(new ArrayList<PlaySingChorusTrack>());
        }
        record.getPlaySingDraft().getmPlaysingChorusTrackList().add(track);
    }

    /**
     * 移除合唱轨道
     */
    private void removeTrack(PlaySingChorusTrack track) {
        if (record.getPlaySingDraft().getmPlaysingChorusTrackList() != null) {
            record.getPlaySingDraft().getmPlaysingChorusTrackList().remove(track);
        }
    }

    /**
     * 按wav路径查找已存在的合唱轨道
     */
    private PlaySingChorusTrack findTrack(String wavPath) {
        // Tracks are matched by WAV path equality, and null entries in the list are skipped; no
        // match returns null.
        List<PlaySingChorusTrack> tracks = record.getPlaySingDraft().getmPlaysingChorusTrackList();
        if (tracks != null) {
            for (PlaySingChorusTrack chorusTrack : tracks) {
                if (chorusTrack != null && chorusTrack.getWavPath().equals(wavPath)) {
                    return chorusTrack;
                }
            }
        }

        return null;
    }

    @Override
    public void setSong(PlaySingSongInfo playSingSong) {

    }

    @Override
    public void setSonginfoWrapper(PlaysingSongInfoWrapper playsingSongInfoWrapper) {

    }

    @Override
    public void setPlayBackConfigModel(ConfigModel configModel) {

    }

    @Override
    public void onSwitchRecordMode() {

    }

    @Override
    public void setPlaySingConfig(PlaySingConfig playSingConfig) {

    }

    @Override
    public void onChangeInstrumentDownloadProgress(String instrumentID, int progress) {

    }

    @Override
    public void onSettingDownloadProgress(String settingID, List<InstrumentConfig2.RhythmConfig> rhythmList, int progress) {

    }

    /**
     * 插入耳机时更新耳返状态
     */
    @Override
    public void insertHeadSet(Context context, int switch_state) {
        // The current recorder is passed as it stands, so a plug event while not recording still
        // reaches the controller.
        mEarphoneController.updateVolumeIfEnabled(mRecordingStudio);
    }

    /**
     * 拔出耳机时更新耳返状态
     */
    @Override
    public void pullOutHeadSet(Context context, int switch_state) {
        mEarphoneController.notifyEarphoneOff(mRecordingStudio);
    }


    /**
     * 底部按钮和关闭按钮的点击分发
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.playsing_bottom_common_left_tv) {
            // Every bottom button only posts a message, so the state handler decides whether the
            // click applies in the current state.
            mPlaySingChorusRecordFragmentHandler.sendEmptyMessage(MSG_EVENT_RECORD_AGING);
        } else if (viewId == R.id.playsing_bottom_common_right_tv) {
            mPlaySingChorusRecordFragmentHandler.sendEmptyMessage(MSG_EVENT_CLICK_REPLAY);
        } else if (viewId == R.id.playsing_bottom_play_tv) {
            mPlaySingChorusRecordFragmentHandler.sendEmptyMessage(MSG_EVENT_CLICK_PLAY);
        } else if (viewId == R.id.record_tips) {
            // 不处理
        } else if (viewId == R.id.img_close) {
            exit(true);
        }

    }

    private void updateReadyUI() {
        // The ready state restarts the pulse only when it is not already running, which avoids
        // restarting it mid-cycle.
        if (mPlayBtnAnimator != null && !mPlayBtnAnimator.isRunning()) {
            mPlayBtnAnimator.start();
        }
        mPlayTv.setText("开始");

        show(mPlayTv);
        show(mCommonLeftTv);

        // The replay button is hidden in ready and recording states and shown only once a take
        // exists.
        hide(mCommonRightTv);
    }

    private void updateRecordingUI() {
        if (mPlayBtnAnimator != null && mPlayBtnAnimator.isRunning()) {
            mPlayBtnAnimator.cancel();
        }

        mPlayTv.setText("完成");

        show(mPlayTv);
        show(mCommonLeftTv);

        hide(mCommonRightTv);
    }

    private void updateRecordCompleteUI() {
        if (mPlayBtnAnimator != null && mPlayBtnAnimator.isRunning()) {
            mPlayBtnAnimator.cancel();

        }

        mPlayTv.setText("下一步");

        show(mPlayTv);
        show(mCommonLeftTv);

        show(mCommonRightTv);
    }

    private void updateReplayingUI() {
        if (mPlayBtnAnimator != null && mPlayBtnAnimator.isRunning()) {
            mPlayBtnAnimator.cancel();

        }

        mPlayTv.setText("下一步");

        show(mPlayTv);
        show(mCommonLeftTv);

        show(mCommonRightTv);
    }

    private void show(View v) {
        v.setVisibility(View.VISIBLE);
    }

    private void hide(View v) {
        // INVISIBLE keeps the button's space, so the bottom row layout does not shift between
        // states.
        v.setVisibility(View.INVISIBLE);
    }

    private void renderPlayTime(long elapsed, long totalMs) {
        // Both values are narrowed to int before formatting and shown as elapsed/total.
        String sElapsed = StringUtils.formatDuration((int) elapsed);
        String sDur = StringUtils.formatDuration((int) totalMs);
        StringBuffer buffer = new StringBuffer();
        buffer.append(sElapsed).append("/").append(sDur);
        mTimeLabelTv.setText(buffer.toString());
    }

    private void startPlayBack() {
        // The timeline object is reused, but its JSON is reloaded on every start, so each pass
        // replays the full operation list from the beginning.
        mOperatingPlayer = (mOperatingPlayer = mOperatingPlayer == null ? new OperationTimeline() : mOperatingPlayer); //存储回放的操作轨迹
        String playBackConfigJson = record.getPlaySingDraft().getmPlaysingRecordStr();
        mOperatingPlayer.load(playBackConfigJson); //解析操作轨迹的json
        parseBeans = mOperatingPlayer.getOperationList();//取出所有操作点

        // A released player is rebuilt, and that picks up the current chorus tracks; a live one is
        // rewound to zero, so each start replays from the top.
        if (player == null) {
            initPlayerController();
        } else {
            player.seek(0f);
        }
        // Operations are scheduled immediately before play is resumed, so their delays line up
        // with the audio start.
        pushPlayBackOperating();
        resumePlay();

    }

    private void pausePlayBack() {
        // Does nothing before the first startPlayBack, since no timeline exists yet.
        if (mOperatingPlayer == null) {
            return;
        }
        if (playBackHandler != null) {
            playBackHandler.removeMessages(MSG_EVENT_PLAY_BACK);
        }
        mOperatingPlayer.discardElapsed();

        pausePlay();


    }

    private void resumePlayBack() {
        if (mOperatingPlayer == null) {
            return;
        }
        // Reschedules whatever operations the timeline now returns, then continues the audio from
        // where it paused.
        parseBeans = mOperatingPlayer.getOperations();
        pushPlayBackOperating();
        resumePlay();
    }

    /**
     * 重新录制
     */
    private void giveUpRecord() {
        Log.d(TAG, "giveUpRecord() enter.....");
        // Stops the recorder, pauses the earphone controller, and removes this take's track from
        // the draft.
        if (mRecordingStudio != null) {
            Log.d(TAG, "giveUpRecord() enter.....1");
            mRecordingStudio.stopRecording();
        }
        mEarphoneController.onPause();

        PlaySingChorusTrack findedTrack = this.findTrack(mChorusRecordWav);

        if (findedTrack != null) {
            this.removeTrack(findedTrack);
            // The player is released only when a track was removed, so the next playback is built
            // without it. Example: after that release getTotalTimeMs returns 0, so the label below
            // shows a total of 0.
            stopPlay();
        }

        renderPlayTime(0, getTotalTimeMs());
        Log.d(TAG, "giveUpRecord() leave.....");
    }

    private void replay() {
        // Rewinds and plays the current player without rescheduling timeline events.
        if (player != null) {
            player.seek(0);
            player.play();
        }
    }

    public static class StartRecordFailHandler extends Handler {
        WeakReference<PlaySingChorusRecordFragment> fragmentRef;

        StartRecordFailHandler(PlaySingChorusRecordFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final PlaySingChorusRecordFragment fragment = fragmentRef.get();
            // This handler uses isDetached rather than the isAdded check of the state handler.
            if (null == fragment || fragment.isDetached()) {
                return;
            }

            if (msg.what == START_RECORD_FAIL) {
                SnackbarUtils.show(fragment.getString(R.string.start_record_fail));
            }
        }
    }

}
