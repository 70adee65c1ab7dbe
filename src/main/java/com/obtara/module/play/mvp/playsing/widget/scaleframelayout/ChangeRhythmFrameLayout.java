/*
 * A rounded button that shows a rhythm name in one of two states, held in rhythmState: normal (0),
 * with grey background and a right-hand icon, or end (1), with white text, a visible
 * PlaySingEndRhythmView and a Lottie effect that plays once. setCurRhythm and setStateEnd set the
 * state and text, then updateState rebuilds the whole look for that state. triggerRhythm routes an
 * outside trigger to the inherited bounce-and-click in state 0, or to the end view's ripple in
 * state 1. Playback mode is kept in the base class and also passed on to the end view.
 */
package com.obtara.module.play.mvp.playsing.widget.scaleframelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.widget.endrhythmview.PlaySingEndRhythmView;

public class ChangeRhythmFrameLayout extends ScaleFrameLayout {

    private static final String TAG2 = ChangeRhythmFrameLayout.class.getSimpleName();

    /**
     * Last text given to setCurRhythm or setStateEnd; the end-state branch of updateState reads it
     * back into contentView.
     */
    private String txtContent; // 按钮文字内容
    private TextView contentView;
    private PlaySingEndRhythmView endRhythmView;
    private LottieAnimationView endEffectView;

    /**
     * 按钮状态，0：未结束，1：结束
     */
    private int rhythmState = 0;

    public ChangeRhythmFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ChangeRhythmFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeRhythmFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the base constructor, so scaleAnimator and radius already exist when
        // updateState uses them.
        initView();
    }

    private void initView() {

        // Attaching to this layout puts the layout's children straight into this frame; the three
        // lookups below need those ids in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_chang_rhythm_frame_layout, this, true);
        contentView = findViewById(R.id.tv_content);
        endRhythmView = findViewById(R.id.erv_end_rhythm);
        endEffectView = findViewById(R.id.lav);
        // Hides the end effect when it finishes, so it is shown only while it plays.
        endEffectView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                endEffectView.setVisibility(GONE);
            }
        });

        // rhythmState is still 0 here, so this applies the normal look.
        updateState();
    }

    public boolean isStateNormal() {
        return rhythmState == 0;
    }

    public boolean isStateEnd() {
        return rhythmState == 1;
    }

    public String getTxtContent() {
        return txtContent;
    }

    /**
     * Returns to the normal state; the text is set here because the state-0 branch of updateState
     * does not set it.
     */
    public void setCurRhythm(String rhythm) {
        rhythmState = 0;
        txtContent = rhythm;
        contentView.setText(rhythm);
        updateState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled is shown only by half opacity, since both background states below use the same
        // drawable.
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void setPlayBack(boolean playBack) {
        super.setPlayBack(playBack);
        if (endRhythmView != null) {
            endRhythmView.setPlayBack(playBack);
        }
    }

    /**
     * The down listener clicks only if the container given here was non-null; callOnClick runs
     * this layout's click listener, so a press on the end view acts like a click on the button.
     */
    public void setRippleContainer(FrameLayout container) {
        endRhythmView.setRippleContainer(container);
        endRhythmView.setOnDownClickListener(new PlaySingEndRhythmView.OnDownClickListener() {
            @Override
            public void onDown(PlaySingEndRhythmView view) {
                if (container != null) {
                    view.startRipple();
                    callOnClick();
                }
            }
        });
    }

    /**
     * Text reaches the screen through the state-1 branch of updateState; re-enabling restores full
     * opacity for the end state.
     */
    public void setStateEnd(String rhythm) {
        rhythmState = 1;
        txtContent = rhythm;
        updateState();
        setEnabled(true);
    }

    /**
     * State 0 gives the bounce and a click, state 1 a ripple on the end view; any other state does
     * nothing.
     */
    public void triggerRhythm(String rhythm) {
        if (rhythmState == 0) {
            animateClick();
        } else if (rhythmState == 1) {
            endRhythmView.triggerRipple();
        }
    }

    private void updateState() {
        // Sets the radius to 16dp on every update, replacing any radius from XML; dispatchDraw
        // clips to it.
        radius = (int) UiUtils.dpToPxFloat(16);
        // rhythmState 按钮状态，0：未结束，1：结束
        if (rhythmState == 0) {
            contentView.setTextColor(getResources().getColor(R.color.public_white_alpha_60));
            contentView.setVisibility(VISIBLE);
            endEffectView.setVisibility(GONE);
            reset();
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, getResources().getDrawable(R.drawable.play_bg_solid_gray_alpha_20_corners_16));
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, getResources().getDrawable(R.drawable.play_bg_solid_gray_alpha_20_corners_16));
            setBackground(stateListDrawable);
            // 设置右侧图标
            Drawable drawable = getResources().getDrawable(R.drawable.icon_music_instrument_rhythm_select);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first or
            // the icon takes no space.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            contentView.setCompoundDrawables(null, null, drawable, null);
            contentView.setCompoundDrawablePadding((int) UiUtils.dpToPxFloat(5));
            endRhythmView.setVisibility(GONE);
        } else if (rhythmState == 1) {
            contentView.setTextColor(getResources().getColor(R.color.public_white));
            contentView.setVisibility(VISIBLE);
            contentView.setText(txtContent);
            contentView.setCompoundDrawables(null, null, null, null);
            // An empty StateListDrawable removes the grey background for the end state.
            setBackground(new StateListDrawable());
            endRhythmView.setVisibility(VISIBLE);
            // Ending first lets the bounce restart from 0.9 even if one is still running.
            if (scaleAnimator.isRunning()) {
                scaleAnimator.end();
            }
            scaleAnimator.start();
            // Rewinds to the first frame so each switch to the end state replays the whole effect.
            endEffectView.setProgress(0f);
            endEffectView.setVisibility(VISIBLE);
            endEffectView.setImageAssetsFolder("lottie/end_effect/");
            endEffectView.setAnimation("lottie/end_effect/data.json");
            endEffectView.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
            endEffectView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            endEffectView.playAnimation();
        }
    }

    private void reset() {

    }

}
