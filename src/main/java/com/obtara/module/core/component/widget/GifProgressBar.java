/*
 * Loading indicator that inflates a layout holding a Lottie view and a text view, and starts the
 * loading animation as soon as it is built. Visibility changes drive the animation: becoming
 * visible reloads and replays it, and any other state clears the drawable and rewinds to frame 0.
 * That teardown is skipped when the context is an activity that ActivityUtils reports as not
 * alive.
 */
package com.obtara.module.core.component.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.module.core.R;

public class GifProgressBar extends RelativeLayout {

    private LottieAnimationView loadingView;
    private TextView textView;

    public GifProgressBar(Context context) {
        super(context);
        initView(context);
    }

    public GifProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GifProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_gif_progress, this, true);
        loadingView = findViewById(R.id.loading_gif_view);
        textView = findViewById(R.id.textview);
        playLoadingAnimation(loadingView);
    }

    /**
     * Exposes the text view so callers can set the text shown with the animation.
     */
    public TextView getTextView() {
        return textView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // loadingView is null until initView has run, so calls before then only change visibility.
        if (loadingView == null) {
            return;
        }

        if (visibility == VISIBLE) {
            playLoadingAnimation(loadingView);
        } else {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (context instanceof Activity) {
                if (!ActivityUtils.isActivityAlive((Activity) context)) {
                    return;
                }
            }
            loadingView.setImageDrawable(null);
            resetAnimation(loadingView);
        }
    }

    private void playLoadingAnimation(LottieAnimationView view) {
        // Reads the composition from the asset file synchronously on every call, then sets the
        // folder its images load from.
        view.setComposition(LottieComposition.Factory.fromFileSync(getContext(), "lottie/loading/loading.json"));
        view.setImageAssetsFolder("lottie/loading/images");
        view.playAnimation();
    }

    private void resetAnimation(LottieAnimationView loadingView) {
        // Stops playback and rewinds to the first frame, so the next play starts from the
        // beginning.
        loadingView.cancelAnimation();
        loadingView.setFrame(0);
    }
}
