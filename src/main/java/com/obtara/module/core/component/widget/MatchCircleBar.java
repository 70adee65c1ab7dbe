/*
 * Matching indicator that stacks an infinitely looping Lottie animation over a failure image and
 * shows one or the other. The withAvatar flag picks which of two animation files playAnimation
 * loads. The constructor plays at once with the flag still true, so setWithAvatar takes effect
 * only on a later playAnimation, through showLottie, attaching to a window or becoming visible.
 * Attaching starts a stopped animation, detaching rewinds a running one, and setVisibility replays
 * or clears it the same way GifProgressBar does.
 */
package com.obtara.module.core.component.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.core.R;

public class MatchCircleBar extends FrameLayout {

    private boolean withAvatar = true; // 是否使用带头像的动画
    private LottieAnimationView lottieView;
    private ImageView failureImage;

    public MatchCircleBar(@NonNull Context context) {
        this(context, null);
    }

    public MatchCircleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchCircleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        // failure
        failureImage = new ImageView(context);
        failureImage.setImageResource(R.drawable.match_failure_bg);
        // The 33 dp padding on every side shrinks the failure drawable inside the view's bounds.
        int dp33 = UiUtils.dpToPx(33);
        failureImage.setPadding(dp33, dp33, dp33, dp33);
        failureImage.setVisibility(View.GONE);
        addView(failureImage);

        // lottie
        lottieView = new LottieAnimationView(context);
        // Set before any composition is loaded, so every play loops until it is cancelled.
        lottieView.setRepeatCount(Animation.INFINITE);
        // Added after the failure image, so the animation draws above it.
        addView(lottieView);
        playAnimation(lottieView);
    }

    private void playAnimation(LottieAnimationView view) {
        // Loads the chosen file synchronously on each call; this is the only place the flag
        // selects the file.
        view.setComposition(withAvatar
                ? LottieComposition.Factory.fromFileSync(getContext(), "lottie/match/match_with_avatar.json")
                : LottieComposition.Factory.fromFileSync(getContext(), "lottie/match/match_no_avatar.json"));

        view.setImageAssetsFolder("lottie/match/images");
        view.playAnimation();
    }

    public void showLottie() {
        if (lottieView == null) {
            return;
        }
        // Reloads the composition and calls playAnimation again on every call, then hides the
        // failure image.
        lottieView.setVisibility(View.VISIBLE);
        failureImage.setVisibility(View.GONE);
        playAnimation(lottieView);
    }

    public void showFailure() {
        lottieView.setVisibility(View.GONE);
        failureImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lottieView == null) {
            return;
        }

        // Starts playback only when nothing is playing, so re-attaching does not restart a running
        // loop.
        if (!lottieView.isAnimating()) {
            playAnimation(lottieView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lottieView == null) {
            return;
        }

        // Rewinds a running loop on detach; onAttachedToWindow starts it again.
        if (lottieView.isAnimating()) {
            resetAnimation(lottieView);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (lottieView == null) {
            return;
        }

        if (visibility == VISIBLE) {
            playAnimation(lottieView);
        } else {
            Context context = getContext();
            if (context == null) {
                return;
            }
            // When the context is an activity that is no longer alive, the animation is left
            // untouched.
            if (context instanceof Activity) {
                if (!ActivityUtils.isActivityAlive((Activity) context)) {
                    return;
                }
            }
            lottieView.setImageDrawable(null);
            resetAnimation(lottieView);
        }
    }

    private void resetAnimation(LottieAnimationView loadingView) {
        loadingView.cancelAnimation();
        loadingView.setFrame(0);
    }

    public void pause() {
        lottieView.pauseAnimation();
    }

    public void resume() {
        lottieView.resumeAnimation();
    }

    /**
     * Returns this for chaining. The next playAnimation uses the new flag; the animation already
     * playing is not changed.
     */
    public MatchCircleBar setWithAvatar(boolean withAvatar) {
        this.withAvatar = withAvatar;
        return this;
    }
}
