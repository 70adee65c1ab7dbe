/*
 * Shows a non-cancelable dialog that counts down 3, 2, 1 in a large bold TextView, each number
 * scaling in and out over one second. When the count ends it calls onCountDownFinished and
 * dismisses itself. The listener comes from setPlaySingCountDownListener or, if none was set, from
 * FragmentListenerLocator during onAttach. The countdown starts in onActivityCreated. onPause
 * cancels the running animation and dismisses, so leaving the screen ends the countdown without
 * calling the listener.
 */
package com.obtara.module.play.mvp.playsing.magicplay;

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

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.fragment.BaseDialogFragment;
import com.obtara.module.play.mvp.playsing.fragment.FragmentListenerLocator;

public class MagicPlayCountDownDialogFragment extends BaseDialogFragment {

    private CountDownListener mPlaySingCountDownListener;
    /**
     * Animation for the number now on screen; replaced at each step so onPause cancels the current
     * one.
     */
    private AnimatorSet mAnimatorSet;

    public interface CountDownListener {
        void onCountDownFinished();
    }

    /**
     * Shows count and animates it. When the animation ends, it recurses with count - 1, or at 1
     * passes the end to listener. Starting at 3 gives three steps of 1000 ms, about three seconds
     * in all.
     */
    private void countDown(final TextView textView, final int count, final AnimatorListenerAdapter listener) {
        textView.setText(String.valueOf(count));

        // Scales from 0 up to 1.2, holds, then shrinks back to 0, across four evenly spaced
        // keyframes.
        ObjectAnimator objectXAnimator = ObjectAnimator.ofFloat(textView, "scaleX", 0f, 1.2f, 1.2f, 0f);
        ObjectAnimator objectYAnimator = ObjectAnimator.ofFloat(textView, "scaleY", 0f, 1.2f, 1.2f, 0f);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(objectXAnimator, objectYAnimator);
        mAnimatorSet.setDuration(1000);
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorSet.start();
        // Adding the listener after start still works, because onAnimationEnd is delivered only
        // when the animation finishes, after this call returns.
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (count == 1) {
                    listener.onAnimationEnd(animation);
                } else {
                    countDown(textView, count - 1, listener);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code; onActivityCreated casts getView() back to TextView, so the
        // root must stay a TextView.
        TextView textView = new TextView(inflater.getContext());
        textView.setTextSize(88);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(ResourceUtils.getColor3(R.color.public_white_alpha_50));
        return textView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final View view = getView();
        // Without a view there is nothing to animate, so the dialog just closes.
        if (view == null) {
            dismissAllowingStateLoss();
            return;
        }
        TextView textView = (TextView) getView();
        countDown(textView, 3, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener here comes from the setter or from the lookup in onAttach.
                mPlaySingCountDownListener.onCountDownFinished();
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A listener set through setPlaySingCountDownListener before attach takes precedence over
        // the lookup.
        if (mPlaySingCountDownListener == null) {
            mPlaySingCountDownListener = FragmentListenerLocator.findListener(this, CountDownListener.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultDialogStyle();
        // Not cancelable, so the back key or an outside tap cannot cut the countdown short.
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        setWindowAttributes(Gravity.CENTER, 0.0f, R.style.play_user_info_card_style,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void onPause() {
        super.onPause();

        if (mAnimatorSet != null) {
            // Listeners are removed before cancel because cancelling an AnimatorSet delivers
            // onAnimationEnd. That callback would otherwise start the next number or report the
            // countdown as finished.
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
        // The countdown is never resumed; pausing always closes the dialog.
        dismissAllowingStateLoss();
    }

    public void setPlaySingCountDownListener(CountDownListener playSingCountDownListener) {
        this.mPlaySingCountDownListener = playSingCountDownListener;
    }
}
