/*
 * Runs an interactive tutorial in which the user triggers chords with hand gestures or head tilts
 * while a sample song's lyrics play. onCreate reads the mode flags from the intent, loads a sample
 * song and piano config from bundled assets, builds the guide views and hands the data to a
 * presenter through an anonymous PlaySingView. When dispatchMelpInfo is called, it assigns an
 * alternating expected expression to each chord and loads the lyric. A camera preview fragment
 * reports detections; a detection that matches the current chord's expression advances the lyric,
 * plays the chord and moves the guide to its next stage. Closing either just finishes or reopens
 * the record screen, depending on how the guide was opened.
 */
package com.obtara.module.play.mvp.playsing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.preview.IFaceDetectResult;
import com.tortavio.songstudio.recording.camera.preview.STHumanAction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.LiuHaiUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.R;
import com.obtara.module.play.view.PlaySingView;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.magicplay.MagicPlayPreviewFragment;
import com.obtara.module.play.mvp.playsing.magicplay.MagicPlaysingManager;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaysingSongInfoWrapper;
import com.obtara.module.play.mvp.playsing.presenter.PlaySingRecordActivityPresenter;
import com.obtara.module.play.mvp.playsing.record.VideoRecordController;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.util.PlaySingModePrefs;
import com.obtara.module.play.mvp.playsing.util.STHumanActionCommon;
import com.obtara.module.play.mvp.playsing.widget.ClawPlaySingLrcView;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

@Route(path = "/play/MagicGuide")
public class MagicPlaySingGuideActivity extends BaseActivity {
    /**
     * Intent extra key; when true, close and back reopen PlaySingRecordActivity through gotoPlay
     * instead of only finishing.
     */
    public static final String INTENT_FROM_PLAY_SING_RECORD = "intent_from_play_sing_record";
    /**
     * Intent extra key for the trace mode: 2 selects head-tilt expressions, and any other value
     * selects hand gestures.
     */
    public static final String INTENT_MAGIC_TRACE_MODE = "intent_magic_trace_mode";

    private PlaySingSongInfo mSong;

    private ImageView mGuideTopImage;
    private ImageView mGuideTraceIcon;
    private TextView  mGuideTips;
    private TextView  mStartPlayBtn;

    private MagicPlayPreviewFragment magicPlayPreviewFragment;
    private PlaySingLyricWrapper     mPlaySingLyricWrapper;

    private ClawPlaySingLrcView mClawPlaySingLrcView;

    private PlaySingConfig mPlaySingConfig;
    private InstrumentConfig2 mPianoConfig;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private boolean mFromPlaySingRecordActivity;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // The layout is applied directly in onCreate through setContentView, not through this
        // value.
        return 0;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Read in onCreate with a default of 1; it decides the expected expressions, which detections
     * start an event, the guide visuals and the mode passed on to the record screen.
     */
    private int mMagicTraceMode;

    @Override
    public void finish() {
        // Both ways of leaving go through here, since gotoPlay also calls finish(), so the video
        // service is released on every exit path.
        VideoRecordController.releaseVideoService();
        super.finish();
    }
    /**
     * Created in onCreate with the anonymous view below; later used for chord setting lookup and
     * chord playback, and destroyed in onDestroy.
     */
    PlaySingRecordActivityPresenter mPresenter;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the close button.
        closePlayGuide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or Android throws when
        // the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen is applied only on screens without a notch; notched screens keep their status
        // bar.
        if (!LiuHaiUtils.hasNotchScreen(this)) {
            //隐藏状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.play_sing_magic_guide_activity);


        // Missing extras fall back to false and 1, so a plain launch behaves as a hand-gesture
        // guide that simply finishes on close.
        mFromPlaySingRecordActivity = BundleUtils.getBoolean(getIntent().getExtras(), INTENT_FROM_PLAY_SING_RECORD, false);
        mMagicTraceMode = BundleUtils.getInt(getIntent().getExtras(), INTENT_MAGIC_TRACE_MODE, 1);

        // The sample song is read from a bundled asset and parsed with Gson, not fetched over the
        // network.
        String json = AppFileUtil.readAssetText(this, "playsing_magic_guide_song_info.json");
        Gson gson = new Gson();
        mSong = gson.fromJson(json, new TypeToken<PlaySingSongInfo>() {}.getType());

        String pianoConfigJson = AppFileUtil.readAssetText(this, "playsing_magic_guide_piano_config.json");
        mPianoConfig = gson.fromJson(pianoConfigJson, InstrumentConfig2.class);
        // Rhythm lists are generated only when the asset parsed into a config.
        if (!ValidationUtils.isNull(mPianoConfig)) {
            mPianoConfig.generateAllRhythmList();
        }

        // Must run before the presenter and the preview fragment are set up, because it creates
        // mPlaySingLyricWrapper and the lyric view that dispatchMelpInfo and the detection
        // callback use.
        initView();


        mPresenter = new PlaySingRecordActivityPresenter(mPlaySingRecordView, null, false, true);
        // the chord tracks of the sample song are written into a project of their own, as on the record screen
        mPresenter.setPlaySingProjectId(String.valueOf(mSong.getSongid()));
        // mPlaySingConfig has no assignment in this class, so this call receives null for it; the
        // piano config is the guide's single instrument.
        mPresenter.loadLocalDataForGuide(mSong, mPlaySingConfig, Collections.singletonList(mPianoConfig));

        addPreviewFragment();
        // Records that the guide has been shown for this trace mode.
        PlaySingModePrefs.markMagicGuideShown(mMagicTraceMode);
    }

    /**
     * Adapter handed to the presenter; most callbacks are empty, and only getPageActivity and
     * dispatchMelpInfo do work for the guide.
     */
    private PlaySingView mPlaySingRecordView = new PlaySingView() {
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
        public Activity getPageActivity() {
            return MagicPlaySingGuideActivity.this;
        }

        @Override
        public void killMyself() {
            PlaySingView.super.killMyself();
        }

        @Override
        public void launchActivity(@NonNull Intent intent) {
            PlaySingView.super.launchActivity(intent);
        }

        @Override
        public void onChangeInstrumentDownloadProgress(String instrumentId, int progress) {

        }

        @Override
        public void onInstrumentDownloadError(String instrumentId, int type) {

        }

        @Override
        public void onSettingDownloadProgress(String instrumentId, List<InstrumentConfig2.RhythmConfig> settingList, int progress) {
        }

        @Override
        public void setPlayBackConfigModel(ConfigModel configModel) {

        }

        @Override
        public void setPlaySingConfig(PlaySingConfig config) {

        }

        @Override
        public void setSonginfoWrapper(PlaysingSongInfoWrapper wrapper) {

        }

        @Override
        public void setSong(PlaySingSongInfo song) {
        }

        @Override
        public void onSwitchRecordMode() {
        }

        @Override
        public void dispatchMelpInfo(KeyScaleConfig config) {
            // The piano config's id is the key for the chord setting the presenter holds for this
            // guide.
            String newId = mPianoConfig.getId();

            //生成和弦列表
            this.buildChordExpressions(mPresenter.getSetting(newId).getChordList());
            // Chord buttons are built first, then every key scale goes to the lyric wrapper, and
            // only then is the lyric loaded by initLrc.
            mPlaySingLyricWrapper.setKeyScales(mPresenter.getSetting(newId).getAllchordList());
            initLrc();
        }

        // Builds one ChordInfo per chord with an expected expression that alternates by index: in
        // mode 2 even indexes expect a right tilt and odd ones a left tilt, otherwise scissor and
        // finger heart; three chords in mode 1 give scissor, finger heart, scissor, and an empty
        // list gives no buttons.
        private void buildChordExpressions(List<KeyScale> chordList) {
            int maxChordNum = chordList.size();
            List<ChordInfo> infoList = new ArrayList<>();
            for (int i = 0; i < maxChordNum; i++) {
                ChordInfo info = new ChordInfo();
                if (mMagicTraceMode == 2) {
                    info.setExpression(i % 2 == 0 ? STHumanActionCommon.STMobileExpression.ST_MOBILE_EXPRESSION_TILTED_FACE_RIGHT :
                        STHumanActionCommon.STMobileExpression.ST_MOBILE_EXPRESSION_TILTED_FACE_LEFT);
                } else {
                    info.setExpression(i % 2 == 0 ? STHumanActionCommon.STMobileExpression.ST_MOBILE_EXPRESSION_HAND_SCISSOR :
                            STHumanActionCommon.STMobileExpression.ST_MOBILE_EXPRESSION_HAND_FINGER_HEART);
                }

                infoList.add(info);
            }
            mPlaySingLyricWrapper.setChordButtons(infoList);
        }
    };

    private void addPreviewFragment() {
        magicPlayPreviewFragment = new MagicPlayPreviewFragment();
        // The callback may run off the main thread, so view work is posted to the main thread
        // while flag handling and event dispatch stay on the calling thread.
        magicPlayPreviewFragment.setIFaceDetectResult(new IFaceDetectResult() {
            //用来保证一次只触发一个事件
            private boolean handTriggered = false;
            // These flags make the start event (result 1) fire once when a hand or face first
            // appears instead of on every frame; a failed detection clears the flag and sends
            // result 2, re-arming it.
            private boolean faceTriggered = false;

            @Override
            public void onDetectSuccess(STHumanAction humanAction, float currentTime) {
                // Nothing can match until the lyric has a current span and chord buttons exist.
                if (mPlaySingLyricWrapper.currentSpan() == null || ValidationUtils.isEmptyCollection(mPlaySingLyricWrapper.getChordButtons())) {
                    return;
                }

                // The lyric wrapper's current index is used directly as an index into the chord
                // buttons, so the two lists must stay aligned.
                ChordInfo currentChordInfo = mPlaySingLyricWrapper.getChordButtons().get(mPlaySingLyricWrapper.getCurrentIndex());
                final String chordName = mPlaySingLyricWrapper.currentSpan().keyScale.getChordName();
                // Mode 1 starts an event only on hands and mode 2 only on faces; other mode values
                // send no start event but can still match expressions below.
                final STHumanActionCommon.STMobileExpression detectFaceExpression = STHumanActionCommon.parseExpression(humanAction);

                //只触发第一次
                if (mMagicTraceMode == 1 && humanAction.handCount > 0) {
                    if (!handTriggered) {
                        handTriggered = true;
                        sendDetectResult(1, currentChordInfo.getExpression(), chordName, currentTime, null);
                    }
                } else if (mMagicTraceMode == 2 && humanAction.faceCount > 0) {
                    if (!faceTriggered) {
                        faceTriggered = true;
                        sendDetectResult(1, currentChordInfo.getExpression(), chordName, currentTime, null);
                    }
                }

                //检测到与歌词提示一致的表情
                if (detectFaceExpression == currentChordInfo.getExpression()) {
                    // A match is checked in every mode; advancing the lyric, playing the chord and
                    // switching stage run together on the main thread because they touch views.
                    CommonUtils.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            //前进到下一个歌词
                            mPlaySingLyricWrapper.advance();
                            //播放和弦音频
                            mPresenter.playChord(chordName, mPianoConfig.getId());

                            // The first expression of each pair leads to stage 1, which hints the
                            // second one, and the other leads to stage 2; in mode 1, a matched
                            // scissor shows the finger-heart hint, and a matched finger heart
                            // shows the completion tips and the start button.
                            if (detectFaceExpression == STHumanActionCommon.STMobileExpression.ST_MOBILE_EXPRESSION_TILTED_FACE_RIGHT ||
                                    detectFaceExpression == STHumanActionCommon.STMobileExpression.ST_MOBILE_EXPRESSION_HAND_SCISSOR) {
                                switchState(1);
                            } else {
                                //完成该歌引导
                                switchState(2);
                            }
                        }
                    });

                    // The match event (result 3) is dispatched at once, without waiting for the
                    // posted runnable.
                    sendDetectResult(3, currentChordInfo.getExpression(), chordName, currentTime, null);
                }
            }

            @Override
            public void onDetectHandFaild(float currentTime) {
                // Result 2 is sent only after a start event was sent, so repeated failures send it
                // once.
                if (handTriggered) {
                    handTriggered = false;
                    sendDetectResult(2, null, null, currentTime, null);
                }
            }

            @Override
            public void onDetectFaceFaild(float currentTime) {
                if (faceTriggered) {
                    faceTriggered = false;
                    sendDetectResult(2, null, null, currentTime, null);
                }
            }

            // Result codes sent from this class are 1 for detection start, 2 for detection lost
            // and 3 for a match; the event is silently dropped when the preview has no recording
            // controller or studio, and faceEmojiPoint is always null here.
            private void sendDetectResult(int result, STHumanActionCommon.STMobileExpression expression, String chord, float time, PointF faceEmojiPoint) {
                final VideoRecordController recordingController = magicPlayPreviewFragment.getPreviewRecordingStudio();
                if (null == recordingController) {
                    return;
                }

                final TortavioVideoRecordingStudio studio = recordingController.getStudio();
                if (studio == null) {
                    return;
                }

                MagicPlaysingManager.getInstance().dispatchMagicEvent(result, expression, chord, time, mMagicTraceMode, faceEmojiPoint, studio);
            }
        });

        // Commits synchronously so the fragment exists as soon as onCreate returns, and does not
        // throw if state was already saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.magic_preview_container, magicPlayPreviewFragment, "magic_preview")
                .commitNowAllowingStateLoss();
    }

    private void closePlayGuide() {
        if (mFromPlaySingRecordActivity) {
            // Passing true selects the slide-back transition in gotoPlay.
            gotoPlay(true);
        } else {
            this.finish();
        }
    }

    private void gotoPlay(boolean skipGuide) {
        // Finishes first, which releases the video service, then opens the record screen with all
        // original extras, the trace mode under extra_playsing_mode and the from-record flag
        // removed.
        finish();
        Intent intent = new Intent(MagicPlaySingGuideActivity.this, PlaySingRecordActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("extra_playsing_mode", mMagicTraceMode);
        intent.removeExtra(INTENT_FROM_PLAY_SING_RECORD);
        startActivity(intent);
        // The custom transition applies only when leaving by close or back from a guide opened by
        // the record screen; the skip and start buttons pass false and keep the default animation.
        if (mFromPlaySingRecordActivity && skipGuide) {
            overridePendingTransition(R.anim.public_left_to_right_enter, R.anim.public_bg_slide_right_out);
        }
    }


    private void initLrc() {
        // Returns early until initView has created the wrapper.
        if (mPlaySingLyricWrapper == null) {
            return;
        }

        mPlaySingLyricWrapper.setMode(1);
        mClawPlaySingLrcView.setLineSpacing(0, 2.7F);
        mClawPlaySingLrcView.setPadding(0, UiUtils.dpToPx(40), 0, 0);
        // On success the built text is shown and the current span's widget is activated to
        // highlight the first prompt; on failure the lyric view is left as it was.
        mPlaySingLyricWrapper.loadLyric(mSong.getLyric(), success -> {
            if (success) {
                mClawPlaySingLrcView.setText(mPlaySingLyricWrapper.buildText());
                if (mPlaySingLyricWrapper.currentSpan() != null) {
                    mPlaySingLyricWrapper.currentSpan().widget.setActive(true);
                }
            }
        });
    }

    private void initView() {
        // Close respects the from-record flag, while skip and start always open the record screen.
        findViewById(R.id.close_btn).setOnClickListener(v -> closePlayGuide());

        TextView songName = (TextView) findViewById(R.id.song_name);
        songName.setText(PlaySingFileUtils.parseStyledText(mSong.getName()));

        findViewById(R.id.skip_guide_btn).setOnClickListener(v -> gotoPlay(false));

        mGuideTopImage = (ImageView) findViewById(R.id.guide_image);
        mGuideTraceIcon = (ImageView) findViewById(R.id.guide_trace_icon);
        mGuideTips = (TextView) findViewById(R.id.guide_tips);
        mStartPlayBtn = (TextView) findViewById(R.id.start_play_btn);

        mStartPlayBtn.setOnClickListener(v->gotoPlay(false));

        //第0阶段
        switchState(0);

        // switchState(0) just above needs the guide views assigned first; the lyric view and
        // wrapper are created here.
        mClawPlaySingLrcView = findViewById(R.id.lrc_view);
        mPlaySingLyricWrapper = new PlaySingLyricWrapper(mClawPlaySingLrcView, true);
    }

    /**
     * 第0阶段:
     * 用户刚打开界面，显示第0阶段的引导元素
     *
     * 第1阶段：
     * 完成表情触发生成和弦，显示第1阶段的引导元素
     *
     * 第2阶段:
     * 完成所有歌词对应的表情触发后，显示第2阶段的引导元素
     * @param stage 阶段状态
     */
    private void switchState(int stage) {
        // Mode 2 shows head-tilt visuals and every other mode shows hand visuals; stages outside 0
        // to 2 change nothing.
        if (mMagicTraceMode == 2) {
            switch (stage) {
                case 0:
                    mGuideTopImage.setImageResource(R.drawable.playsing_magic_expression_guide_welcome_icon);
                    mGuideTraceIcon.setImageResource(R.drawable.playsing_magic_guide_head_left_tilted_icon);
                    SpannableStringBuilder builder = new SpannableStringBuilder("试着在唱到“");
                    // The highlighted span covers only the one appended character: the prefix is 6
                    // characters, so the span runs from 6 to 7.
                    int start = builder.length();
                    builder.append("随");
                    // With INCLUSIVE_EXCLUSIVE, text appended after the span, like the next line,
                    // is not colored.
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBF00")), start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append("”的时候在屏幕中\n做出对应歌词提示的表情吧");
                    mGuideTips.setText(builder);
                    break;
                case 1:
                    mGuideTopImage.setImageResource(R.drawable.playsing_magic_guide_trace_success_icon);
                    mGuideTraceIcon.setImageResource(R.drawable.playsing_magic_guide_head_right_tilted_icon);
                    mGuideTips.setText(R.string.playsing_magic_guide_head_right_tilted_tips);
                    break;
                case 2:
                    mGuideTopImage.setImageResource(R.drawable.playsing_magic_guide_completed_icon);
                    // Nothing in this class makes the trace icon visible again; stage 2 ends the
                    // guide.
                    mGuideTraceIcon.setVisibility(View.GONE);
                    mGuideTips.setText(R.string.playsing_magic_guide_completed_tips);
                    mStartPlayBtn.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            switch (stage) {
                case 0:
                    mGuideTopImage.setImageResource(R.drawable.playsing_magic_guide_welcome_icon);
                    mGuideTraceIcon.setImageResource(R.drawable.playsing_magic_guide_hand_scissor_icon);
                    SpannableStringBuilder builder = new SpannableStringBuilder("试着在唱到“");
                    // Same one-character highlight as the mode 2 branch, from 6 to 7.
                    int start = builder.length();
                    builder.append("随");
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBF00")), start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append("”的时候\n在屏幕内做出该手势");
                    mGuideTips.setText(builder);
                    break;
                case 1:
                    mGuideTopImage.setImageResource(R.drawable.playsing_magic_guide_trace_success_icon);
                    mGuideTraceIcon.setImageResource(R.drawable.playsing_magic_guide_hand_finger_heart_icon);
                    mGuideTips.setText(R.string.playsing_magic_guide_hand_finger_heart_tips);
                    break;
                case 2:
                    mGuideTopImage.setImageResource(R.drawable.playsing_magic_guide_completed_icon);
                    mGuideTraceIcon.setVisibility(View.GONE);
                    mGuideTips.setText(R.string.playsing_magic_guide_completed_tips);
                    mStartPlayBtn.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mCompositeSubscription != null) {
            // clear() unsubscribes everything and leaves the composite usable, unlike
            // unsubscribe().
            this.mCompositeSubscription.clear();
        }
        if (this.mPlaySingLyricWrapper != null) {
            // Chord buttons and hints held by the lyric wrapper are cleared before the presenter
            // is destroyed.
            this.mPlaySingLyricWrapper.clearChords();
        }
        mPresenter.onDestroy();
    }
}
