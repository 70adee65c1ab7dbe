/*
 * Hosts a scrolling chord-tip view inside a constraint layout and plays Lottie effects over it: a
 * burst at each button position, a bottom-line flash, a perfect animation and a two-digit score.
 * setButtonInfos must run before setChordTipsInfo, because it builds the name-to-button map that
 * generateChordInfo needs to turn the parsed operation string into a deque of positioned, timed
 * tip models. The child view reports events through the OnChordClickListener methods, which play
 * effects and pass results to the ChordTipsCallback; start, pause, resume, stop and seek go
 * straight to the child.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.ChordTipModel;
import com.obtara.module.play.mvp.model.ChordTipModelGroup;
import com.obtara.module.play.mvp.playsing.lottie.AssetFolderImageLoader;
import com.obtara.module.play.mvp.playsing.lottie.ChordDotImageLoader;
import com.obtara.module.play.mvp.playsing.model.ChordTipsButtonInfo;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.operation.OperationBean;
import com.obtara.module.play.mvp.playsing.operation.OperationParser;
import com.obtara.module.play.mvp.playsing.util.LottieChordUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class CustomChordTipsViewGroup extends ConstraintLayout implements CustomChordTipsView.OnChordClickListener {

    /**
     * 用于呼起具体的按键
     */
    public interface ChordTipsCallback {

        /**
         * Called from clickResult only for correct hits, so isRight is always true when this class
         * calls it.
         */
        void onClickResult(boolean isRight, String accurateChord);

        /**
         * Relayed unchanged from the tips view's onFirstOnScreen.
         */
        void onFirstOnScreen(String chordName);

         /**
          * Receives the button registered under the name the tips view asks to click, or null when
          * that name was never registered in setButtonInfos.
          */
         void onChordSelected(ChordTipsButtonInfo chordTipInfo);
    }

    /**
     * Mode values for setButtonInfos: MODE_DRUM keys buttons by getChordName, any other mode by
     * getName, and the mode is also passed to LottieChordUtils when choosing effect assets.
     */
    public static final int MODE_PIANO = 0;
    public static final int MODE_DRUM = 1;
    // 回弹完美 分位数
    private static final String LOTTI_PERFECT_NUM_ASSET_PATH = "lottie/chord_dot_effect/%d/data.json";

    /**
     * Ties a Lottie view's visibility to its playback: shown when an animation starts and set to
     * GONE when it ends, so effects take no space between plays; cancel and repeat leave
     * visibility as it is.
     */
    private static class AnimationVisibilityListener implements Animator.AnimatorListener{
        private LottieAnimationView target;

        /**
         * Registers itself on the target, so the view's listener list keeps the instance alive and
         * callers need not hold a reference.
         */
        public AnimationVisibilityListener(LottieAnimationView target) {
            this.target = target;
            this.target.addAnimatorListener(this);
        }

        /**
         * The reversed-direction variants delegate to the single-argument handlers, so direction
         * does not change the visibility behaviour.
         */
        @Override
        public void onAnimationEnd(Animator animation, boolean isReverse) {
            onAnimationEnd(animation);
        }

        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
            onAnimationStart(animation);
        }

        @Override
        public void onAnimationStart(Animator animation) {
           target.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            target.setVisibility(GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Format template filled with the end-position index from LottieChordUtils to pick the burst
     * animation played on a correct hit.
     */
    private static final String LOTTI_EASSET_PATH = "lottie/chord_dot_effect/%d/data.json";
    /**
     * Return value of inflate with attachToRoot true, which is this view itself; ConstraintSets
     * are cloned from it and applied back to it.
     */
    private ConstraintLayout constraintLayout;
    private LottieAnimationView mBottomLineLottie;
    private LottieAnimationView mBottomLineLottie2;
    private LottieAnimationView mPerfectLottie;
    private LottieAnimationView mNumFirst;
    private LottieAnimationView mNumSecond;
    private static final  String TAG = CustomChordTipsViewGroup.class.getName();
    private CustomChordTipsView mCustomChordTipsView;
    private List<ChordTipsButtonInfo> mButtonInfosList = new ArrayList<>();
    /**
     * Per-button burst views keyed by the same name as mButtonInfoMap and rebuilt on each
     * setButtonInfos call.
     */
    private Map<String, LottieAnimationView> mLottieButtons = new ArrayMap<>();
    private LottieComposition mLottieComposition;
    private AssetFolderImageLoader mPerfectNumFirstDelegate;
    private AssetFolderImageLoader mPerfectNumSecondDelegate;
    private LottieComposition mPerfectNumComposition;
    /**
     * Name-to-button lookup used to place tips and resolve click names; an operation whose name is
     * absent here gets no tip.
     */
    private Map<String, ChordTipsButtonInfo> mButtonInfoMap = new ArrayMap<>();
    private int mMode;
    // 谱例数据
    private String mEvent;
    /**
     * Rhythm type from InstrumentConfig2; 0 selects column type and RHYTHM_TYPE_SOLO selects
     * drum-solo handling, which change tip widths and grouping.
     */
    private int mRhythmType;
    private ChordTipsCallback mChordTipsCallback;

    public CustomChordTipsViewGroup(Context context) {
        this(context, null);
    }

    public CustomChordTipsViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomChordTipsViewGroup(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The forwarding methods check mCustomChordTipsView for null, so before this runs they do
     * nothing and getRunningTips returns null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        constraintLayout = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.play_chord_tip_view_group, this, true);

        mCustomChordTipsView = findViewById(R.id.custom_chord_tip);
        // Makes this view the receiver of hit, first-on-screen and should-click events from the
        // tips view.
        mCustomChordTipsView.setClickResultListener(this);

        mBottomLineLottie = findViewById(R.id.bottom_line_lottie);
        mBottomLineLottie2 = findViewById(R.id.bottom_line_lottie2);
        mPerfectLottie = findViewById(R.id.perfect);
        mNumFirst = findViewById(R.id.num_first);
        mNumSecond = findViewById(R.id.num_second);

        mNumFirst.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mNumSecond.setScaleType(ImageView.ScaleType.CENTER_CROP);

        initLottie();
    }

    /**
     * Loads the fixed bottom-line and perfect animations from assets; the digit views get their
     * compositions later in clickResult, since these change with the score.
     */
    private void initLottie() {
        mBottomLineLottie.setImageAssetsFolder("lottie/bottom_line");
        mBottomLineLottie.setAnimation("lottie/bottom_line/data.json");
        mBottomLineLottie.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);

        mBottomLineLottie2.setImageAssetsFolder("lottie/bottom_line2");
        mBottomLineLottie2.setAnimation("lottie/bottom_line2/data.json");
        mBottomLineLottie2.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);

        mNumFirst.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        mNumSecond.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);

        mPerfectLottie.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        mPerfectLottie.setImageAssetsFolder("lottie/perfect/perfectjson");
        mPerfectLottie.setAnimation("lottie/perfect/perfectjson/data.json");
        mPerfectLottie.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);

        new AnimationVisibilityListener(mPerfectLottie);
        new AnimationVisibilityListener(mNumFirst);
        new AnimationVisibilityListener(mNumSecond);
        new AnimationVisibilityListener(mBottomLineLottie);
        new AnimationVisibilityListener(mBottomLineLottie2);
    }

    /**
     * Keeps the raw string for getChordTipsEvent, then parses it and hands the generated tips to
     * the child view. If button infos are not set yet, every operation is unregistered and the
     * deque is empty.
     */
    public void setChordTipsInfo(String operations) {
        mEvent = operations;
        List<OperationBean> operationBeans = OperationParser.parseOperations(operations);

        if (mCustomChordTipsView != null) {
            mCustomChordTipsView.setChordInfos(generateChordInfo(operationBeans));
        }
    }

    /**
     * Splits the operations into runs of consecutive matching, registered names. A run of one
     * becomes a single type-1 tip; a longer run becomes a type-1 head followed by type-2 tips.
     * Outside drum-solo mode each run is preceded in the deque by a ChordTipModelGroup (a
     * ChordTipModel subtype, since it goes into the same deque), and the previous run's group gets
     * this run's first tip as its upper tip. Unregistered names are skipped, and an empty list
     * gives an empty deque.
     */
    private Deque<ChordTipModel> generateChordInfo(List<OperationBean> operationBeans) {

        Deque<ChordTipModel> list = new ArrayDeque<>();

        if(operationBeans.size()>0){

            int type1radius = ResourceUtils.getDimensionPixelSize4(R.dimen.play_chord_tips_first_width);
            int type2radius = ResourceUtils.getDimensionPixelSize4(R.dimen.play_chord_tips_sub_width);
            int     offset1 = 0;
            int     offset2 = 0;
            while (offset2 < operationBeans.size()) {

                offset1 = offset2;

                // Extends the run while names match the run's first name; while that first name is
                // unregistered, offset1 is moved up to offset2 so unknown entries drop out.
                // Example with names X (unregistered), A, A, B: X is dropped, the run covers
                // indexes 1 and 2, and offset2 stops at 3.
                while (offset2 < operationBeans.size() && (ValidationUtils.isEqual(operationBeans.get(offset1).getOperationName(), operationBeans.get(offset2).getOperationName()) || mButtonInfoMap.get(operationBeans.get(offset1).getOperationName()) == null)) {
                    if (mButtonInfoMap.get(operationBeans.get(offset1).getOperationName()) == null) {
                        offset1 = offset2;
                    }
                    offset2++;
                }

                // 两个相邻模块的第一个needShow相同 求出两个重复的区域
                if ((offset2 - offset1) > 1) {

                    // Previous run's last tip, read before this run's group is queued, so it is
                    // the tip whose group should point up to this run's head.
                    ChordTipModel upper = null;

                    ChordTipModelGroup modeGroup = new ChordTipModelGroup();

                    if (!isDrumSoloType() && list.peekLast() != null && list.peekLast().getGroup() != null) {
                        upper = list.peekLast();
                    }

                    // In drum-solo mode no groups are queued or linked, only the tips themselves.
                    if (!isDrumSoloType()) {
                        list.offerLast(modeGroup);
                    }

                    // Saved because the loop below advances offset1; the entry at this index
                    // becomes the run's head tip.
                    int groupStart = offset1;
                    for (; offset1 < offset2; offset1++) {
                        OperationBean item = operationBeans.get(offset1);

                        ChordTipModel.ChordTipModelBuilder builder = new ChordTipModel.ChordTipModelBuilder();
                        String name = item.getOperationName();
                        ChordTipsButtonInfo tipsButtonInfo = mButtonInfoMap.get(name);
                        if (tipsButtonInfo != null) {
                            builder.setStartTime(item.getTimestamp());
                            builder.setChordName(item.getOperationName());
                            builder.setX((int) mButtonInfoMap.get(name).posX);
                            builder.setDrawColor(mButtonInfoMap.get(name).color);

                            // 是否是重复的需要绘制的tips的第一个
                            if (offset1 == groupStart) {
                                // Type 1 with the first width marks the head of a repeated run.
                                builder.setType(1);
                                builder.setCircleWidth(type1radius);

                                ChordTipModel upperLine = builder.build();
                                if (upper != null) {
                                    // Links the previous run's group to this head, chaining
                                    // consecutive runs together.
                                    upper.getGroup().setUpperTip(upperLine);
                                }
                                modeGroup.setCenterTip(upperLine);
                                list.offerLast(upperLine);

                            } else if (offset1 == (offset2 - 1)) {
                                // Last tip of the run: type 2, sub width in column type and first
                                // width otherwise, stored as the group's lower tip and pointed
                                // back at the group.
                                builder.setType(2);
                                builder.setCircleWidth(isColumnType() ? type2radius : type1radius);

                                ChordTipModel tipModel = builder.build();
                                modeGroup.setLowerTip(tipModel);
                                tipModel.setGroup(modeGroup);
                                list.offerLast(tipModel);

                            } else {
                                // Middle tips of a run of three or more are plain type-2 tips with
                                // no group link.
                                builder.setType(2);
                                builder.setCircleWidth(isColumnType() ? type2radius : type1radius);
                                list.offerLast(builder.build());
                            }
                        }
                    }
                } else {
                    // Covers a run of length one, or a lone unregistered entry that the null check
                    // below skips.
                    ChordTipModelGroup modeGroup = new ChordTipModelGroup();

                    for (; offset1 < offset2; offset1++) {

                        OperationBean item = operationBeans.get(offset1);

                        ChordTipModel.ChordTipModelBuilder builder = new ChordTipModel.ChordTipModelBuilder();
                        String name = item.getOperationName();

                        if (mButtonInfoMap.get(name) != null) {
                            builder.setStartTime(item.getTimestamp());
                            builder.setChordName(item.getOperationName());
                            builder.setX((int) mButtonInfoMap.get(name).posX);
                            builder.setDrawColor(mButtonInfoMap.get(name).color);

                            builder.setType(1);
                            builder.setCircleWidth(type1radius);

                            ChordTipModel upperLine = builder.build();

                            // Same upward link as in the run branch, made before this tip's own
                            // group is queued.
                            if (!isDrumSoloType() && list.peekLast() != null && list.peekLast().getGroup() != null) {
                                list.peekLast().getGroup().setUpperTip(upperLine);
                            }

                            // The group is queued ahead of its tip and the tip points back at it,
                            // so the next run finds the group through peekLast.
                            if (!isDrumSoloType()){
                                list.offerLast(modeGroup);
                                upperLine.setGroup(modeGroup);
                                modeGroup.setCenterTip(upperLine);
                            }

                            list.offerLast(upperLine);
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * True for the solo rhythm type; it turns off group creation in generateChordInfo and is
     * passed to LottieChordUtils when choosing end positions.
     */
    private  boolean  isDrumSoloType(){
        return mRhythmType == InstrumentConfig2.RHYTHM_TYPE_SOLO;
    }


    public void setChordTipsCallback(ChordTipsCallback chordTipsCallback) {
        this.mChordTipsCallback = chordTipsCallback;
    }

    /**
     * Rhythm type 0 gives the trailing tips of a run the smaller sub width.
     */
    private boolean isColumnType(){
        return  mRhythmType == 0;
    }

    public void setScreenDuration(long screenDuration) {
        if (mCustomChordTipsView != null) {
            mCustomChordTipsView.setScreenDuration(screenDuration);
        }
    }

    public String getChordTipsEvent() {
        return mEvent;
    }

    /**
     * Stores the rhythm type first, because the two-argument overload reads it through
     * isDrumSoloType when choosing each burst view's image assets.
     */
    public void setButtonInfos(List<ChordTipsButtonInfo> buttonInfosList, int mode,int rhythType) {
        mRhythmType = rhythType;
        setButtonInfos(buttonInfosList, mode);
    }

    /**
     * Replaces the button set: removes the old burst views, then for each button adds a vertical
     * guideline at posX and a hidden 266 by 282 dp Lottie view, and records the button in both
     * maps under the mode's chord name. A later button with the same name replaces the earlier one
     * in both maps.
     */
    public void setButtonInfos(List<ChordTipsButtonInfo> buttonInfosList, int mode) {
        mButtonInfosList = buttonInfosList;
        mMode = mode;
        if (mLottieButtons.size() > 0) {
            for (LottieAnimationView chordButton : mLottieButtons.values()) {
                removeView(chordButton);
            }
        }
        mLottieButtons.clear();
        for (ChordTipsButtonInfo buttonInfo : mButtonInfosList) {
            Guideline guideline = new Guideline(getContext());
            guideline.setId(generateViewId());
            LayoutParams lp = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.orientation = LayoutParams.VERTICAL;
            addView(guideline, lp);
            guideline.setGuidelineBegin((int) buttonInfo.posX);
            String chordName = getChordName(buttonInfo, mMode);

            LottieAnimationView lottieAnimationView = new LottieAnimationView(getContext());
            lottieAnimationView.setId(generateViewId());
            lottieAnimationView.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
            // Image assets come from the folder chosen by the button's end position for this mode
            // and rhythm type.
            lottieAnimationView.setImageAssetDelegate(new ChordDotImageLoader(LottieChordUtils.getChordEndPosition(buttonInfo.index, mMode,isDrumSoloType())));
            lottieAnimationView.setVisibility(GONE);
            LayoutParams params = new LayoutParams(UiUtils.dpToPx(266), UiUtils.dpToPx(282));
            addView(lottieAnimationView, params);
            // Cloning the current layout keeps existing children's constraints; tying both START
            // and END to the guideline centres the view on it, and TOP and BOTTOM to bottom_line
            // centres it vertically on that view.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.connect(lottieAnimationView.getId(), ConstraintSet.START, guideline.getId(), ConstraintSet.START, 0);
            constraintSet.connect(lottieAnimationView.getId(), ConstraintSet.END, guideline.getId(), ConstraintSet.END, 0);
            constraintSet.connect(lottieAnimationView.getId(), ConstraintSet.TOP, R.id.bottom_line, ConstraintSet.TOP, 0);
            constraintSet.connect(lottieAnimationView.getId(), ConstraintSet.BOTTOM, R.id.bottom_line, ConstraintSet.BOTTOM, 0);
            constraintSet.applyTo(constraintLayout);
            mLottieButtons.put(chordName, lottieAnimationView);
            mButtonInfoMap.put(chordName, buttonInfo);

        }

        if (mCustomChordTipsView != null) {
            mCustomChordTipsView.onTipsUpdated(buttonInfosList, mode);
        }
    }

    /**
     * Key used for both maps, so names passed to clickChord and the listener methods must be in
     * the same form for the current mode.
     */
    public String getChordName(ChordTipsButtonInfo preButtonInfo, int mode) {
        return mode == MODE_DRUM ? preButtonInfo.getChordName() : preButtonInfo.getName();
    }

    @Override
    public void onFirstOnScreen(String chordName) {
        if (mChordTipsCallback != null) {
            mChordTipsCallback.onFirstOnScreen(chordName);
        }
    }

    @Override
    public void onShouldClick(String chordName) {
        if (mChordTipsCallback != null) {
            // Null if the name was never registered; it is passed on unchanged.
            ChordTipsButtonInfo tipsButtonInfo = mButtonInfoMap.get(chordName);
            mChordTipsCallback.onChordSelected(tipsButtonInfo);
        }
    }

    /**
     * Looks up the button for the given name, forwards it to the tips view and flashes both
     * bottom-line animations.
     */
    public void clickChord(String chordName) {
        ChordTipsButtonInfo tipsButtonInfo = mButtonInfoMap.get(chordName);
        mCustomChordTipsView.onChordButtonClick(tipsButtonInfo);
        if (mBottomLineLottie != null) {
            mBottomLineLottie.playAnimation();
            mBottomLineLottie2.playAnimation();
        }
    }

    /**
     * Acts only on correct hits: reports to the callback, then, if a burst view exists for the
     * name, plays its burst, the perfect animation and the score digits. Compositions are read
     * from assets synchronously on the calling thread.
     */
    @Override
    public void clickResult(String chordName, boolean isRight, int percent) {
        if (isRight) {
            if (mChordTipsCallback != null) {
                mChordTipsCallback.onClickResult(isRight, chordName);
            }
            if (mLottieButtons.containsKey(chordName)) {
                LottieAnimationView lottieAnimationView = mLottieButtons.get(chordName);
                ChordTipsButtonInfo tipsButtonInfo = mButtonInfoMap.get(chordName);
                // 动态读取assets目录下的和弦点击缩放
                mLottieComposition = LottieComposition.Factory.fromFileSync(getContext(), String.format(LOTTI_EASSET_PATH, LottieChordUtils.getChordEndPosition(tipsButtonInfo.index, mMode,isDrumSoloType())));
                // Reloaded on every hit, since each button's burst uses a different end-position
                // folder.
                lottieAnimationView.setComposition(mLottieComposition);
                lottieAnimationView.setVisibility(VISIBLE);

                lottieAnimationView.playAnimation();

                // 回弹动画
                mPerfectLottie.playAnimation();

                // Values of 100 or more become 0, so at most two digits are shown; with the check
                // below, scores of 0, 1 and 100 show no digits.
                if(percent>=100) {
                    percent=0;
                }

                // 控制回弹分数
                if (percent > 1) {
                    // Example: percent 85 gives units 5 and tens 8; mNumFirst shows the tens digit
                    // 8 and mNumSecond the units digit 5. For 7 the tens digit is 0, so only
                    // mNumSecond plays.
                    int perfectFirstNum = percent % 10;
                    int perfectSecondNum = percent / 10;
                    // 十位
                    if (perfectSecondNum > 0) {
                        // Each image loader is created once and pointed at the current digit's
                        // folder on every hit.
                        if (mPerfectNumFirstDelegate == null) {
                            mPerfectNumFirstDelegate = new AssetFolderImageLoader();
                        }
                        mPerfectNumFirstDelegate.setFolder(LottieChordUtils.getPerfectDirPath(perfectSecondNum));
                        mNumFirst.setImageAssetDelegate(mPerfectNumFirstDelegate);

                        // mPerfectNumComposition is overwritten by the units digit below; each
                        // view keeps the composition it was given.
                        mPerfectNumComposition = LottieComposition.Factory.fromFileSync(getContext(), LottieChordUtils.getPerfectDataPath(perfectSecondNum));
                        mNumFirst.setComposition(mPerfectNumComposition);
                        mNumFirst.playAnimation();
                    }
                    // 个位
                    if (mPerfectNumSecondDelegate == null) {
                        mPerfectNumSecondDelegate = new AssetFolderImageLoader();
                    }
                    mPerfectNumSecondDelegate.setFolder(LottieChordUtils.getPerfectDirPath(perfectFirstNum));
                    mNumSecond.setImageAssetDelegate(mPerfectNumSecondDelegate);

                    mPerfectNumComposition = LottieComposition.Factory.fromFileSync(getContext(), LottieChordUtils.getPerfectDataPath(perfectFirstNum));
                    mNumSecond.setComposition(mPerfectNumComposition);
                    mNumSecond.playAnimation();
                }
            }
        }
    }

    /**
     * These playback controls forward to the tips view and do nothing before inflation.
     */
    public void pause() {
        if (mCustomChordTipsView != null) {
             mCustomChordTipsView.pause();
        }
    }

    public void resume() {
        if (mCustomChordTipsView != null) {
             mCustomChordTipsView.resume();
        }
    }

    public void stop() {
        if (mCustomChordTipsView != null) {
            mCustomChordTipsView.stop();
        }
    }

    /**
     * Moves the tips view to a new playback position through seekTo.
     */
    public void updateCurrentTime(long newPosition) {
        if (mCustomChordTipsView != null) {
            mCustomChordTipsView.seekTo(newPosition);
        }
    }

    /**
     * Starts playback from time 0.
     */
    public void start() {
        start(0);
    }

    public void start(long currentTime) {
        if (mCustomChordTipsView != null) {
            mCustomChordTipsView.start(currentTime);
        }
    }

    /**
     * Returns the tips view's running deque, or null before inflation.
     */
    public Deque<ChordTipModel> getRunningTips() {
        if (mCustomChordTipsView != null) {
            return mCustomChordTipsView.getRunningTips();
        }
        return null;
    }
}
