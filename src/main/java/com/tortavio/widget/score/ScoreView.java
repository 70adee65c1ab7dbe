package com.tortavio.widget.score;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.robinhood.ticker.TickerView;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.base.SongBase;
import com.obtara.module.ktv.R;

/**
 * Shows a final score card: the pop-in entry plays while the ticker rolls to the score, and the
 * card leaves once both have finished, or earlier on a tap after entry.
 */
public class ScoreView extends FrameLayout implements View.OnClickListener {
    private TextView songNameView;
    private TextView percentView;
    private LottieAnimationView effectView;
    private TickerView scoreTicker;

    // 进入/离场动画(一次创建复用) / Entry / Exit animators
    private ObjectAnimator scaleYUp;
    private ObjectAnimator scaleXUp;
    private ObjectAnimator scaleYSettle;
    private ObjectAnimator scaleXSettle;
    private ObjectAnimator alphaIn;

    private ObjectAnimator scaleYExit;
    private ObjectAnimator scaleXExit;
    private ObjectAnimator alphaExit;
    private ObjectAnimator slideUp;
    private View contentView;

    // 展示-回收状态机 / Show–dismiss state machine
    private volatile boolean revealed;   // 进入动画结束、可交互 / Entry animation ended, interactive
    private volatile boolean tickerDone; // 数字翻完 / Score ticker finished
    private volatile boolean idle = true; // 没有离场动画在播放 / No exit animation running

    public ScoreView(@NonNull Context context) {
        this(context, null);
    }

    public ScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent and added as the only child, so the animators move this inner
        // view rather than the ScoreView itself.
        contentView = View.inflate(context, R.layout.score_layout, null);
        addView(contentView);
        songNameView = findViewById(R.id.song_name);
        percentView = findViewById(R.id.defeat_user_percent);
        effectView = findViewById(R.id.score_bg);
        scoreTicker = findViewById(R.id.score);
        scoreTicker.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/DINAlternateBold.ttf"));
        scoreTicker.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 数字翻完后合入离场决策 / Feed ticker-end into the exit decision
                tickerDone = true;
                scheduleExit();
            }
        });
        createAnimators();
        setOnClickListener(this);
    }

    /**
     * 创建并缓存进入、离场动画 / Create and cache the entry & exit animations
     */
    public void createAnimators() {
        // 1. 进入-放大弹入 / Entry — pop in (0 -> 1.2 -> 1)
        scaleYUp = ObjectAnimator.ofFloat(contentView, "scaleY", 0f, 1.2f);
        scaleXUp = ObjectAnimator.ofFloat(contentView, "scaleX", 0f, 1.2f);
        scaleYUp.setDuration(330);
        scaleXUp.setDuration(330);
        scaleYUp.setInterpolator(new DecelerateInterpolator());
        scaleXUp.setInterpolator(new DecelerateInterpolator());
        // A single target value makes the animator start from the current scale, so settle runs
        // 1.2 -> 1 after the pop-in. The whole entry takes 330 + 170 = 500 ms.
        scaleYSettle = ObjectAnimator.ofFloat(contentView, "scaleY", 1f);
        scaleXSettle = ObjectAnimator.ofFloat(contentView, "scaleX", 1f);
        scaleYSettle.setDuration(170);
        scaleXSettle.setDuration(170);
        // 2. 淡入 / Fade in
        alphaIn = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
        alphaIn.setDuration(330);

        // 3. 上滑 + 缩小 + 淡出 / Slide up + shrink + fade out
        float startY = contentView.getTranslationY();
        slideUp = ObjectAnimator.ofFloat(contentView, "translationY", startY, startY - 800);
        slideUp.setDuration(400);
        // Keyframes 1, 1, 1, 0.6 are spread over 400 ms, so the card holds full size for about the
        // first 267 ms and shrinks only in the last 133 ms.
        scaleYExit = ObjectAnimator.ofFloat(contentView, "scaleY", 1f, 1f, 1f, 0.6f);
        scaleXExit = ObjectAnimator.ofFloat(contentView, "scaleX", 1f, 1f, 1f, 0.6f);
        scaleYExit.setDuration(400);
        scaleXExit.setDuration(400);
        alphaExit = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
        alphaExit.setDuration(400);
    }

    /**
     * 入场: 弹入 -> 结束后回弹 / Entry: pop in, then settle back to scale 1
     */
    private void playEntry() {
        contentView.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleYUp).with(scaleXUp).with(alphaIn);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playSettle();
            }
        });
    }

    /**
     * 回弹到原始大小, 结束后允许交互 / Settle back to scale 1, then allow interaction
     */
    private void playSettle() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleYSettle).with(scaleXSettle);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 入场结束后才允许点击退出 / Taps can exit only after the entry animation
                revealed = true;
                scheduleExit();
            }
        });
    }

    /**
     * 离场: 隐藏 / Exit: hide the view
     */
    private void playExit() {
        // 先清除 idle 避免二次触发 / Clear idle first to avoid double-trigger
        idle = false;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(slideUp).with(scaleYExit).with(scaleXExit).with(alphaExit);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                idle = true;
                // GONE takes the card out of layout and stops it from receiving further taps.
                setVisibility(GONE);
            }
        });
    }

    /**
     * 点击退出 / Tap to exit (ignored until revealed, avoiding premature exit)
     */
    @Override
    public void onClick(View v) {
        // Requiring idle keeps a tap from restarting the exit while it is already playing.
        if (revealed && idle) {
            playExit();
        }
    }

    /**
     * 触发播放 / Trigger playback for a final score
     */
    public void setScore(int score) {
        // Holds the lottie json path, the image folder and the beaten-user percentage, in that
        // order.
        String[] assets_info = ScoreLevel.getScoreAssets(score);
        // A start text that differs from the final score is set without animation, so the animated
        // call below always has digits to roll through.
        if (score == 0) {
            scoreTicker.setText("1", false);
        } else {
            scoreTicker.setText("00", false);
        }
        scoreTicker.setText(String.valueOf(score));
        percentView.setText(ResourceUtils.getFormattedString(R.string.complete_defeat_user_percent, assets_info[2]));
        playLottie(effectView, assets_info[0], assets_info[1]);
        playEntry();
    }

    /**
     * 设置歌曲 / Bind the song name
     */
    public void setSongInfo(SongBase songBase) {
        songNameView.setText(ResourceUtils.getFormattedString(R.string.complete_song_name, songBase.getName()));
    }

    private void playLottie(LottieAnimationView lottieAnimationView, String jsonPath, String imagesFolder) {
        lottieAnimationView.setComposition(LottieComposition.Factory.fromFileSync(
                getContext(),
                jsonPath
        ));

        lottieAnimationView.setImageAssetsFolder(imagesFolder);
        lottieAnimationView.playAnimation();
    }

    // 合入离场决策: 数字翻完 + 入场回弹完成 后 1s 离场 / Exit requires both ticker end and the entry settle, and fires 1s later
    // synchronized 防并发 / synchronized prevents races
    private synchronized void scheduleExit() {
        // Both the ticker end and the settle end call this; only the call that finds both flags
        // already set posts the exit, 1000 ms later.
        if (revealed && tickerDone && idle) {
            // 延时触发 / Deferred exit 1s later
            CommonUtils.postToMainThreadDelayed(this::playExit, 1000L);
        }
    }
}
