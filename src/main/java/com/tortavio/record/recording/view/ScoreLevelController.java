/*
 * Drives the score-level bar shown during a recording, in one of two layouts inflated from the
 * same ViewStub. In the normal layout, updateScore turns a raw score into a percent of maxScore.
 * setLevel passes that percent to showLevelUp only when it changes. On its first call, showLevelUp
 * builds the D to S label row and the progress drawable. Each time the bar animation ends, labels
 * at or below the reached level are coloured and the matching label pops. A history-best marker
 * can also be placed on the bar, and reaching it plays a defeat animation. In PK mode, the second
 * layout shows this user's score beside the opponent's avatar and score. The hidden flag is shared
 * by the show, hide and collapse methods and is checked by showLevelUp.
 */
package com.tortavio.record.recording.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortavio.record.model.AudioPKParams;
import com.tortavio.record.recording.model.HistoryScore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.ktv.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.LinkedList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ScoreLevelController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ViewStub levelUpStub;
    private ViewGroup levelUpView;
    private ViewGroup pkLevelUpView;
    private TextView myScoreText;
    private TextView oppoScoreText;
    private CircleImageView myPhoto;
    private CircleImageView oppoPhoto;
    /**
     * Created in showLevelUp; methods that use it without a null check need showLevelUp to have
     * run first.
     */
    private CometProgressDrawable progressDrawable;
    LinearLayout historyLayout;
    private TextView historyText;
    /**
     * Label views keyed by their threshold (30, 65, ...); gap segments are never added.
     */
    private SparseArray<TextView> levelTextViews = new SparseArray<TextView>();
    private HistoryScore historyScore;
    /**
     * History-best position as a percent of maxScore; 0 means no history marker is drawn and no
     * defeat animation can fire.
     */
    private int historyPercent = 0;
    /**
     * -1 means not set yet; while it is -1 or 0, updateScore reports percent 0.
     */
    private int maxScore = -1;
    private boolean scoreVisible = true;
    private int currentScore = 0;
    private boolean pkEnabled;
    /**
     * Starts at a sentinel, so the first setLevel call always differs from it and draws the bar.
     */
    private int currentLevel = SCORE_NO_VALUE;

    public void setHistoryPercent(int historyPercent) {
        this.historyPercent = historyPercent;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    /**
     * Bar positions, out of 100, where the labels D, C, B, A and S are centred.
     */
    private final int[] thresholds = {30, 65, 75, 85, 95};
    /**
     * Percent a score must reach for each label to be lit; for level 72, D, C and B are coloured
     * and A and S stay dim.
     */
    private final int[] levelStarts = {0, 60, 70, 80, 90};
    private final String[] levelNames = {"D", "C", "B", "A", "S"};
    private final int[] levelColors = {0xff769754, 0xff6F97C5, 0xffA655CA, 0xffE63E6B, 0xffFFA832};
    private boolean pkMode;
    private AudioPKParams pkParams = null;
    private int oppoScore = 0;
    private String oppoAvatarUrl = "";
    private boolean hidden = false;

    public void setPkParams(AudioPKParams pkParams) {
        if (PatchProxy.proxy(new Object[]{pkParams}, this, changeQuickRedirect, false, 3355, new Class[]{AudioPKParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null argument is ignored and the earlier params are kept, so setPkVisible can re-apply
        // whatever was stored last.
        if (pkParams == null) return;
        this.pkParams = pkParams;
        oppoScore = pkParams.getScore();
        oppoAvatarUrl = pkParams.getUrl();
        // Before the PK layout is inflated, the values are only stored; setPkVisible applies them
        // later.
        if (pkLevelUpView != null) {
            ImageManager.loadImage(pkLevelUpView.getContext(), oppoAvatarUrl, oppoPhoto, ImageManager.ImageType.SMALL, R.drawable.score_level_default_avatar);
            ImageManager.loadImage(pkLevelUpView.getContext(), "", myPhoto, ImageManager.ImageType.SMALL, R.drawable.score_level_default_avatar);
            oppoScoreText.setText(oppoScore + "分");
        }
    }

    public void setPkVisible(boolean pkVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(pkVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3356, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (progressDrawable != null) {
            progressDrawable.setShowOppoLevel(pkVisible);
        }
        // showLevelView runs whether pkVisible is true or false, so this call always clears the
        // hidden flag.
        showLevelView();
        if (pkVisible && pkLevelUpView != null) {
            setPkParams(pkParams);
        }
    }

    public void setMyScore(int myScore) {
        if (PatchProxy.proxy(new Object[]{myScore}, this, changeQuickRedirect, false, 3362, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The PK layout is inflated lazily from the shared stub. A ViewStub can inflate only once
        // and has no parent afterwards, so if the stub is already used, this returns without
        // setting any text.
        if (pkLevelUpView == null) {
            if (levelUpStub.getParent() == null) return;
            pkLevelUpView = (ViewGroup) levelUpStub.inflate().findViewById(R.id.pk_level_up_view);
            myPhoto = (CircleImageView) pkLevelUpView.findViewById(R.id.my_photo);
            oppoPhoto = (CircleImageView) pkLevelUpView.findViewById(R.id.oppo_photo);
            myScoreText = (TextView) pkLevelUpView.findViewById(R.id.my_score);
            oppoScoreText = (TextView) pkLevelUpView.findViewById(R.id.oppo_score);
        }
        myScoreText.setText(myScore + "分");
    }

    public ScoreLevelController(ViewStub levelUpStub) {
        new CompositeSubscription();
        this.levelUpStub = levelUpStub;
    }

    public void updateScore(int score) {
        if (PatchProxy.proxy(new Object[]{score}, this, changeQuickRedirect, false, 3360, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // In PK mode the raw score is shown as-is. Otherwise it becomes a whole percent: a score
        // of 850 against a maxScore of 1000 gives level 85.
        if (pkMode) {
            currentScore = score;
            setMyScore(score);
        } else {
            int percent = 0;
            if (maxScore != -1 && maxScore != 0) {
                percent = ((int) (score * 1.0f / maxScore * 100));
            }
            setLevel(percent);
        }
    }

    public void resetLevelView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3353, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // In PK mode a reset only makes the PK layout visible again. Otherwise, history visibility
        // follows pkEnabled, every label is dimmed (no start value is at or below -1), and the
        // drawable's threshold tracking is cleared.
        if (pkMode) {
            setPkVisible(true);
        } else {
            if (isPkEnabled()) {
                setScoreVisible(true);
            } else {
                setScoreVisible(false);
            }
            updateLevelColors(-1, thresholds, levelColors);
            progressDrawable.resetLastThresholdIndex();
        }
    }

    public boolean isPkEnabled() {
        return pkEnabled;
    }

    private static final int SCORE_NO_VALUE = -1001;

    public void setLevel(int level) {
        if (PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 3361, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Repeated identical levels are dropped here, so the bar animates only on changes.
        if (currentLevel != level) {
            currentLevel = level;
            showLevelUp(level, thresholds, levelNames, levelColors);
        }
    }


    public void setScoreVisible(boolean scoreVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(scoreVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3354, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Ignored in PK mode. Hiding removes the marker views. Showing again rebuilds them through
        // setHistoryScore, because the row then has no children.
        if (pkMode) return;
        this.scoreVisible = scoreVisible;
        if (progressDrawable != null) {
            progressDrawable.setShowHistoryLevel(scoreVisible);
        }
        if (historyLayout != null) {
            if (!scoreVisible) {
                historyLayout.removeAllViews();
            }
        }
        if (scoreVisible && historyLayout != null) {
            setHistoryScore(historyScore);
        }
    }

    public void setHistoryScore(HistoryScore historyScore) {
        if (PatchProxy.proxy(new Object[]{historyScore}, this, changeQuickRedirect, false, 3352, new Class[]{HistoryScore.class}, Void.TYPE).isSupported) {
            return;
        }
        this.historyScore = historyScore;
        // Scales the history score to a percent the same way updateScore does; a history score of
        // 700 against 1000 gives 70.
        setHistoryPercent((int) (historyScore.getScore() * 1.0f / maxScore * 100));
        if (historyText != null && scoreVisible) {
            historyText.setVisibility(View.VISIBLE);
            historyText.setAlpha(1);
            historyText.setTextColor(ResourceUtils.getColor3(R.color.white_alpha_50));
        }
        if (scoreVisible) {
            if (historyPercent == 0) return;
            // The marker row is built once, and again after hiding removed its views. It needs
            // levelUpView already inflated by showLevelUp. Other calls only update historyPercent
            // and the text style.
            if (historyLayout == null || historyLayout.getChildCount() == 0) {
                historyLayout = (LinearLayout) levelUpView.findViewById(R.id.history_text);
                historyLayout.removeAllViews();
                progressDrawable.setHistoryLevel(historyPercent);
                historyText = new TextView(historyLayout.getContext());
                historyText.setTag("history");
                historyText.setText("历史最佳");
                historyText.setGravity(Gravity.CENTER);
                historyText.setTextColor(ResourceUtils.getColor3(R.color.white_alpha_50));
                historyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                TextView tv = new TextView(historyLayout.getContext());
                tv.setText("");
                // Place the label near the history position, padded by an empty view on the other side
                if (historyPercent > 100 - historyPercent) {
                    LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, historyPercent * 2 - 100);
                    historyLayout.addView(tv, param1);
                    LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (100 - historyPercent) * 2);
                    historyLayout.addView(historyText, param2);
                } else {
                    LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, historyPercent * 2);
                    historyLayout.addView(historyText, param2);
                    LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 100 - historyPercent * 2);
                    historyLayout.addView(tv, param1);
                }
            }
        }
    }

    public void showLevelUp(int level, final int[] thresholds, String[] drawParams, final int[] levelColors) {
        if (PatchProxy.proxy(new Object[]{new Integer(level), thresholds, drawParams, levelColors}, this, changeQuickRedirect, false, 3363, new Class[]{Integer.TYPE, int[].class, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The first call inflates the normal layout, builds the label row from buildSegments,
        // loads the logged-in user's avatar, and installs a new CometProgressDrawable as the bar
        // background.
        if (levelUpView == null) {
            levelUpView = (ViewGroup) levelUpStub.inflate().findViewById(R.id.level_up_view);
            LinearLayout levelText = (LinearLayout) levelUpView.findViewById(R.id.level_text);
            levelText.removeAllViews();
            // The layout starts visible unless the hidden flag is already set, in which case it is
            // collapsed to GONE below.
            if (!hidden) showLevelView();
            LevelSegment[] segments = buildSegments(thresholds, drawParams, levelColors);
            for (LevelSegment segment : segments) {
                TextView tv = new TextView(levelText.getContext());
                tv.setText(segment.label);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, segment.width);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.argb(0x3c, 0xff, 0xff, 0xff));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                levelText.addView(tv, param);
                // Only real labels are registered; gap segments carry Integer.MIN_VALUE and are
                // skipped.
                if (segment.threshold > 0)
                    levelTextViews.put(segment.threshold, tv);
            }

            ImageView rankImageView = (ImageView) levelUpView.findViewById(R.id.avatar);
            String photo = ((LoginService) ARouter.getInstance().build("/login/service/LoginService")
                    .navigation())
                    .getLoginResult()
                    .getUser()
                    .getHeadphoto();
            ImageManager.loadImage(levelUpView.getContext(), photo, rankImageView, ImageManager.ImageType.SMALL, R.drawable.score_level_default_avatar);
            final View view = levelUpView.findViewById(R.id.level_progress_view);
            final CometProgressDrawable progressDrawable = new CometProgressDrawable();
            view.setBackground(progressDrawable);
            ScoreLevelController.this.progressDrawable = progressDrawable;
            if (hidden) {
                collapseLevelView();
            }
        }
        // While hidden, the bar is not animated. setLevel has already stored currentLevel, so the
        // same level is not replayed after showing again.
        if (hidden) return;
        progressDrawable.updateLevel(level, levelStarts, new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 3374, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The level is read back from the drawable, not from the argument, so colours
                // match what the bar actually shows when its animation ends.
                int level = progressDrawable.getLevel();
                updateLevelColors(level, thresholds, levelColors);
                // A label pops only when the level equals its threshold exactly, such as 65 for C.
                TextView textView = levelTextViews.get(level);
                if (textView != null) {
                    animateLevelText(textView);
                }
                // When the bar lands exactly on the history percent, the defeat image is shown and
                // the history label turns green before popping and fading out.
                if (historyPercent != 0 && level == historyPercent && scoreVisible) {
                    showDefeatAnimation();
                    if (historyText != null) {
                        historyText.setTextColor(Color.parseColor("#00CC90"));
                        animateLevelText(historyText);

                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
    }

    public void hideLevelView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3358, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // INVISIBLE keeps the layout's space, while collapseLevelView uses GONE to release it;
        // both set the hidden flag. Each acts only on the layout of the current mode.
        hidden = true;
        if (pkMode) {
            if (pkLevelUpView != null) {
                pkLevelUpView.setVisibility(View.INVISIBLE);
            }
        } else if (this.levelUpView != null) {
            this.levelUpView.setVisibility(View.INVISIBLE);
        }
    }

    public void showLevelView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3359, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hidden = false;
        if (pkMode) {
            if (pkLevelUpView != null) {
                pkLevelUpView.setVisibility(View.VISIBLE);
            }
        } else if (this.levelUpView != null) {
            this.levelUpView.setVisibility(View.VISIBLE);
        }
    }

    public void collapseLevelView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3357, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hidden = true;
        if (pkMode) {
            if (pkLevelUpView != null) {
                pkLevelUpView.setVisibility(View.GONE);
            }
        } else if (this.levelUpView != null) {
            this.levelUpView.setVisibility(View.GONE);
        }
    }

    private void updateLevelColors(int level, int[] thresholds, int[] levelColors) {
        if (PatchProxy.proxy(new Object[]{new Integer(level), thresholds, levelColors}, this, changeQuickRedirect, false, 3367, new Class[]{Integer.TYPE, int[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < thresholds.length; i++) {
            TextView view = levelTextViews.get(thresholds[i]);
            if (view != null) {
                // A label is dimmed when its start value is above level and drawn in its own
                // colour otherwise; index i links thresholds, levelStarts and levelColors.
                if (levelStarts[i] > level) {
                    view.setTextColor(Color.argb(0x20, 0xff, 0xff, 0xff));
                } else {
                    view.setTextColor(levelColors[i]);
                }
            }
        }
    }

    private void showDefeatAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3366, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final ImageView defeatImage = (ImageView) levelUpView.findViewById(R.id.defeat_yourself);
        defeatImage.setVisibility(View.VISIBLE);
        // Nine keyframes spread over 3000 ms give eight steps of 375 ms. The image fades in during
        // the first step, holds, and fades out during the last step.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(defeatImage, "alpha",
                0.0f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0.0f);
        alpha.setDuration(3000);
        final float startY = defeatImage.getTranslationY();
        // The image rises 20 dp during the first 375 ms and then holds that height.
        final float endY = startY - DeviceUtils2.dpToPx(defeatImage.getContext(), 20);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(defeatImage, "translationY",
                startY, endY, endY, endY, endY, endY, endY, endY, endY);
        translationY.setDuration(3000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alpha).with(translationY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 3377, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The image is hidden again and moved back to its starting offset, so the next
                // defeat animation begins from the same place.
                if (defeatImage != null) {
                    defeatImage.setVisibility(View.GONE);
                    defeatImage.setTranslationY(startY);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    private void animateLevelText(final TextView levelTextView) {
        if (PatchProxy.proxy(new Object[]{levelTextView}, this, changeQuickRedirect, false, 3368, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Labels grow, shrink to 0.3 and return to full size. The history label peaks at 1.8
        // instead of 2.2, then fades out and is set to GONE.
        float scale = 2.2f;
        if ("history".equals(levelTextView.getTag())) {
            scale = 1.8f;
        }
        ObjectAnimator textScaleX = ObjectAnimator.ofFloat(levelTextView, "scaleX",
                1.0f, scale, 0.3f, 1.0f);
        ObjectAnimator textScaleY = ObjectAnimator.ofFloat(levelTextView, "scaleY",
                1.0f, scale, 0.3f, 1.0f);
        ObjectAnimator textAlpha = ObjectAnimator.ofFloat(levelTextView, "alpha",
                1.0f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 3378, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                if ("history".equals(levelTextView.getTag())) {
                    levelTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        if ("history".equals(levelTextView.getTag())) {
            animatorSet.play(textScaleY).with(textScaleX).before(textAlpha);
        } else {
            animatorSet.play(textScaleY).with(textScaleX);
        }
        animatorSet.start();
    }

    private LevelSegment[] buildSegments(int[] thresholds, String[] drawParams, int[] levelColors) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{thresholds, drawParams, levelColors}, this, changeQuickRedirect, false, 3369, new Class[]{int[].class, String[].class, int[].class}, LevelSegment[].class);
        if (result.isSupported) {
            return (LevelSegment[]) result.result;
        }
        LevelSegment[] segments = new LevelSegment[thresholds.length];
        for (int i = 0; i < thresholds.length; i++) {
            // Each label's width is its smaller distance to a neighbouring threshold, with 0 and
            // 100 as the outer ends. For the thresholds here, this gives widths 30, 10, 10, 10 and
            // 5.
            int previous = thresholds[i] - (i > 0 ? thresholds[i - 1] : 0);
            int next = (i < thresholds.length - 1 ? thresholds[i + 1] : 100) - thresholds[i];
            segments[i] = new LevelSegment(drawParams[i], Math.min(previous, next), thresholds[i], levelColors[i]);
        }
        return fillGaps(segments);
    }

    // Inserts empty segments between the labels so that the widths add up to 100
    private LevelSegment[] fillGaps(LevelSegment[] segments) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{segments}, this, changeQuickRedirect, false, 3370, new Class[]{LevelSegment[].class}, LevelSegment[].class);
        if (result.isSupported) {
            return (LevelSegment[]) result.result;
        }
        List<LevelSegment> list = new LinkedList<>();
        int pos = 0;
        for (LevelSegment segment : segments) {
            // A segment covers threshold ± width/2, using integer division. For example, D,
            // centred at 30 with width 30, covers 15 to 45, so a 15-wide gap comes first. S, at 95
            // with width 5, starts at 93.
            int start = segment.threshold - segment.width / 2;
            if (pos < start) {
                list.add(new LevelSegment("", start - pos, Integer.MIN_VALUE, 0));
            }
            list.add(segment);
            pos = segment.threshold + segment.width / 2;
        }
        // Whatever remains after the last label, up to 100, becomes a trailing gap.
        if (pos < 100) {
            list.add(new LevelSegment("", 100 - pos, Integer.MIN_VALUE, 0));
        }
        LevelSegment[] newSegments = new LevelSegment[list.size()];
        list.toArray(newSegments);
        return newSegments;
    }

    /**
     * One cell of the label row: its text, its layout weight, and the threshold it is centred on,
     * which is Integer.MIN_VALUE for gaps.
     */
    public static class LevelSegment {
        public final String label;
        public final int width;
        public final int threshold;

        private LevelSegment(String label, int width, int threshold, int levelColor) {
            this.label = label;
            this.width = width;
            this.threshold = threshold;
        }
    }
}
