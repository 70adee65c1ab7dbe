/*
 * Shows a full-size "3, 2, 1" countdown in a centred, non-cancelable dialog, then tells a
 * CountDownListener that it has finished and dismisses itself. countDown runs one 1000 ms scale
 * animation per number and starts the next number from that animation's end callback, for about
 * three seconds in all. Pausing cancels the running animation and dismisses without sending the
 * finished callback.
 */
package com.tortavio.shootvideo.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseDialogFragment;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.core.component.tools.FragmentComponentFinder;
import com.obtara.module.ktv.R;

public class MagicPlayCountDownDialogFragment extends BaseDialogFragment {

    private CountDownListener mPlaySingCountDownListener;
    private AnimatorSet mAnimatorSet;

    /**
     * Each step pops the number in and out, scaling 0 → 1.2 → 1.2 → 0. When it ends, count 1
     * passes control to the outer listener and any other count recurses with count − 1.
     * mAnimatorSet always holds the step now running, so onPause can cancel it.
     */
    private void countDown(final TextView textView, final int count, final AnimatorListenerAdapter listener) {
        textView.setText(String.valueOf(count));
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(textView, "scaleX", 0, 1.2f, 1.2f, 0);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(textView, "scaleY", 0, 1.2f, 1.2f, 0);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        mAnimatorSet.setDuration(1000);
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorSet.start();
        // The listener is added after start(); the end callback still arrives because the
        // animation only ends about 1000 ms later.
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (count == 1) {
                    listener.onAnimationEnd(animator);
                    return;
                }
                countDown(textView, count - 1, listener);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // If there is no view, the countdown is never started and the dialog closes at once.
        if (view == null) {
            dismissAllowingStateLoss();
            return;
        }
        // The view made in onCreateView is itself the TextView, so the cast holds.
        countDown((TextView) getView(), 3, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls the listener with no null check, so one must be set before the countdown
                // ends, either through the setter or in onAttach.
                mPlaySingCountDownListener.onCountDownFinished();
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given earlier through setPlaySingCountDownListener is kept; the component
        // lookup runs only when none was set.
        if (mPlaySingCountDownListener == null) {
            mPlaySingCountDownListener = FragmentComponentFinder.findComponent(this, CountDownListener.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultDialogStyle();
        // The back key and outside taps cannot stop the countdown; only the end of the countdown
        // or onPause closes the dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // One large bold centred TextView is the whole content; countDown changes its text and
        // scale.
        TextView textView = new TextView(inflater.getContext());
        textView.setTextSize(88);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(ResourceUtils.getColor3(R.color.public_white_alpha_50));
        return textView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAnimatorSet != null) {
            // Listeners are removed before cancel(), because cancel() also fires onAnimationEnd,
            // which would otherwise start the next number or call onCountDownFinished.
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        float dimAmount = 0.0F;
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Centred, content-sized window with no dimming behind the numbers.
        setWindowAttributes(Gravity.CENTER, dimAmount, R.style.play_user_info_card_style, new ViewGroup.LayoutParams(width, height));
    }

    public interface CountDownListener {
        void onCountDownFinished();
    }

    /**
     * Takes priority over the onAttach lookup when called before the fragment is attached.
     */
    public void setPlaySingCountDownListener(CountDownListener listener) {
        mPlaySingCountDownListener = listener;
    }
}
