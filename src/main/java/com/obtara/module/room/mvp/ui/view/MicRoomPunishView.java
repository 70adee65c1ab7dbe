/*
 * Shows a punishment overlay in which the user picks one of two punishment kinds, submits the pick
 * once, then sees the drawn punishment text fade out before the view resets and removes itself
 * from its parent. The radio button flips radioSelected and the type label. The submit view locks
 * both controls, sets punishSubmited and reports type 1 or 2 to the listener.
 * startBackgroundAnimation runs the image's frame animation while waiting for the result.
 * showPunish swaps in a static image, fades the whole view, and ends in reset, so the view must be
 * added to a parent again before it is shown again.
 */
package com.obtara.module.room.mvp.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obtara.module.room.R;

/**
 * 惩罚图层
 */
public class MicRoomPunishView extends FrameLayout {
    private LinearLayout mContentLl;
    private AppCompatTextView mContentTypeTv;
    private AppCompatImageView mPunishImageIv;
    private AppCompatTextView mPunishTextTvs;
    //第一个view用于占位以及点击
    private View mEmptyView;
    private RadioButton mRadioButton;
    private View mTransparentView;

    /**
     * Tracks the radio button's checked state. A RadioButton cannot be unchecked by clicking it,
     * so the click handler flips this flag and pushes it into the button instead of trusting the
     * button's own toggle.
     */
    private boolean radioSelected = false;

    /**
     * Set on submit. While it is true, tapping the empty area does not reset the view. Only reset
     * clears it.
     */
    private boolean punishSubmited;

    /**
     * Receives the submitted type. If it is null, submitting still locks the controls but reports
     * nothing.
     */
    private PunishTypeListener mPunishListeners;

    public void setmPunishListeners(PunishTypeListener mPunishListeners) {
        this.mPunishListeners = mPunishListeners;
    }

    /**
     * Holds the drawable last read from the punish image's background by the start and stop
     * helpers.
     */
    private Drawable background;

    public MicRoomPunishView(Context context) {
        this(context, null);
    }

    public MicRoomPunishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicRoomPunishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates the layout directly into this FrameLayout, so the lookups below search this
        // view's own children.
        inflate(getContext(), R.layout.mic_room_punish_view, this);
        mEmptyView = findViewById(R.id.mic_room_punish_empty_view);
        mPunishImageIv = findViewById(R.id.mic_room_punish_iv);
        mPunishTextTvs = findViewById(R.id.mic_room_punish_tv);
        mRadioButton = findViewById(R.id.mic_room_punish_type_rb);
        mTransparentView = findViewById(R.id.mic_room_punish_start_view);
        mContentLl = findViewById(R.id.mic_room_punish_content_ll);
        mContentTypeTv = findViewById(R.id.mic_room_punish_type_tv);
        // Starts unchecked, which the label and the submit handler both treat as 真心话, type 1.
        mRadioButton.setChecked(radioSelected);
        mEmptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside dismisses the overlay only before submission. After that the
                // view stays until the fade in showPunish ends.
                if (!punishSubmited) {
                    reset();
                }
            }
        });
        mRadioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                radioSelected = !radioSelected;
                mRadioButton.setChecked(radioSelected);
                mContentLl.setVisibility(VISIBLE);
                // Checked shows 大冒险 and unchecked shows 真心话, matching the types 2 and 1 sent on
                // submit.
                mContentTypeTv.setText(mRadioButton.isChecked() ? "大冒险" : "真心话");
            }
        });
        mTransparentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                punishSubmited = true;
                int type = 1;
                // Both controls are disabled so the choice cannot change or be sent twice. reset
                // or updateState enables them again.
                mTransparentView.setEnabled(false);
                mRadioButton.setEnabled(false);
                if (null != mPunishListeners) {
                    // Type defaults to 1 and becomes 2 only when the button is checked. For
                    // example, one radio click followed by submit sends 2.
                    if (mRadioButton.isChecked()) {
                        type = 2;
                    }
                    mPunishListeners.onPunishTypeSelected(type);
                }
            }
        });
    }

    private void stopBackgroundAnimation() {
        background = mPunishImageIv.getBackground();
        // The instanceof test already rules out null. The drawable is stopped only when it is a
        // running AnimationDrawable, so a static background is left as it is.
        if (background instanceof AnimationDrawable && background != null && ((AnimationDrawable) background).isRunning()) {
            ((AnimationDrawable) background).stop();
        }
    }

    /**
     * Stops the frame animation, shows the static image and the given text, then animates alpha
     * from 1 to 0 between 1000 ms and 4000 ms after the call. When the animation ends, reset
     * restores alpha to 1 and detaches the view.
     */
    public void showPunish(String punish) {
        //展示惩罚内容,延迟1秒后在3秒内渐变消失,之后恢复原样
        stopBackgroundAnimation();
        // Replacing the background here is why the old AnimationDrawable is stopped first.
        mPunishImageIv.setBackgroundResource(R.drawable.mic_room_punish_01);
        mPunishTextTvs.setText(punish);
        mPunishTextTvs.setVisibility(VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setDuration(3000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // setAlpha on this FrameLayout fades every child together.
                setAlpha(value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束后,恢复原样
                reset();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setStartDelay(1000);
        valueAnimator.start();
    }

    /**
     * Hides the choice row and starts the image's frame animation if the background is an idle
     * AnimationDrawable. reset installs that animated background, so calling this after reset
     * plays it.
     */
    public void startBackgroundAnimation() {
        mContentLl.setVisibility(GONE);
        background = mPunishImageIv.getBackground();
        if (background instanceof AnimationDrawable && background != null && !((AnimationDrawable) background).isRunning()) {
            ((AnimationDrawable) background).start();
        }
    }

    /**
     * Returns every field and control to the unsubmitted, unchecked 真心话 state, then detaches the
     * view.
     */
    public void reset() {
        punishSubmited = false;
        mContentLl.setVisibility(VISIBLE);
        mContentTypeTv.setText("真心话");
        mPunishTextTvs.setText("");
        mPunishTextTvs.setVisibility(GONE);
        radioSelected = false;
        mRadioButton.setChecked(false);
        stopBackgroundAnimation();
        //是否可以进行设置
        mRadioButton.setEnabled(true);
        mTransparentView.setEnabled(true);
        // Restores the animated background that showPunish replaced with a static frame, so
        // startBackgroundAnimation has frames to run.
        mPunishImageIv.setBackgroundResource(R.drawable.mic_room_punish_anim);
        setAlpha(1);
        // The view removes itself, so the caller has to add it to a parent again before reusing
        // it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Syncs the controls with an outside state. enable turns both controls on or off. State 1
     * unchecks the button, and any other value checks it. The type label text is not changed here.
     */
    public void updateState(boolean enable, int state) {
        //是否可以进行设置
        mRadioButton.setEnabled(enable);
        mTransparentView.setEnabled(enable);
        if (state == 1) {
            radioSelected = false;
        } else {
            radioSelected = true;
        }
        mRadioButton.setChecked(radioSelected);
    }


    /**
     * Implemented by the owner to learn the submitted kind: 1 when unchecked, 2 when checked.
     */
    public interface PunishTypeListener {
        //<int type=1：真心话，type=2:大冒险
        void onPunishTypeSelected(int type);
    }
}
