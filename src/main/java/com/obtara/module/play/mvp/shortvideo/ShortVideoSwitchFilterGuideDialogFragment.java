/*
 * Shows a one-time gesture hint dialog over the short-video screen. showGuide checks and clears a
 * preference flag before creating the fragment, so the hint appears at most once while that flag
 * stays false. Once the view exists, a gesture view is animated back and forth. The dialog closes
 * when the animation ends, when the user taps anywhere in it, or when the fragment pauses, and all
 * three paths go through dismissGuide.
 */
package com.obtara.module.play.mvp.shortvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseDialogFragment;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.module.play.R;

public class ShortVideoSwitchFilterGuideDialogFragment extends BaseDialogFragment {

    private View mGesture;

    public ShortVideoSwitchFilterGuideDialogFragment() {
    }

    private void dismissGuide() {
        // The animation is stopped first, so the gesture view does not keep animating while the
        // dialog is being removed.
        mGesture.clearAnimation();
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.short_video_switch_filter_guide_dialog_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is not shown as a dialog, it removes itself at once.
        if(!getShowsDialog()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mGesture = getView().findViewById(R.id.gesture);
        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.short_video_horizontal_getsture_anim);
        // A repeat count of 10 with REVERSE gives 11 passes of 400 ms in alternating directions,
        // so the hint lasts about 4.4 s before onAnimationEnd dismisses it. The duration set here
        // replaces whatever the animation resource declares, and with fill-after off the view
        // returns to its start position.
        translateAnimation.setRepeatCount(10);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setFillAfter(false);
        translateAnimation.setDuration(400);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissGuide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        mGesture.startAnimation(translateAnimation);
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissGuide();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissGuide();
    }


    public static void showGuide(BaseActivity activity) {
        if (AppPrefs.getPrefs().getBoolean("horizontal_scroll_guide", true)) {
            AppPrefs.getPrefs().setBoolean("horizontal_scroll_guide", false);
            new ShortVideoSwitchFilterGuideDialogFragment().show(activity, "filter_gesture_guide");
        }
    }
}
