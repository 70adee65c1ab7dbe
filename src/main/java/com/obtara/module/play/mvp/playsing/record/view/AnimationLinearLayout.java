/*
 * LinearLayout holding two child views: the first is shown at start and the second is added
 * hidden. A click, throttled through ThrottleTimer at 500, swaps to the second view while
 * animating its layout width and height from the first view's size to its own natural size, with a
 * fade-in. When the second view is showing and clickDismiss is set, a click brings the first back
 * with a short fade. setFirstView and setSecondView must both run before any click or
 * setCurrentStatus, since those use both views. A ClickListener can see the width change and
 * cancel the expansion.
 */
package com.obtara.module.play.mvp.playsing.record.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obtara.module.play.mvp.playsing.ThrottleTimer;

/**
 * <p>
 *     动态调节的
 * </p>
 */
public class AnimationLinearLayout extends LinearLayout {
    private View         firstView;
    private View         secondView;
    private int          firstWidth;
    private int          firstHeight;
    private int          secondWidth;
    private int          secondHeight;
    private ClickListener clickListener;
    // 再点一次全缩回去，还是先点一次全缩回去，再点一次全展开
    private boolean      clickDismiss;

    /**
     * When false, clicks after expanding leave the second view showing; when true, the next click
     * restores the first view.
     */
    public void setClickDismiss(boolean clickDismiss) {
        this.clickDismiss = clickDismiss;
    }

    public void setOnClicked(ClickListener clickListener){
        this.clickListener = clickListener;
    }
    protected AnimationLinearLayout() {
        super(null);
    }

    public AnimationLinearLayout(Context context) {
        super(context);
    }

    public AnimationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measured EXACTLY from its layout params, so those must already hold pixel sizes; the result
     * is the start size of the expand animation.
     */
    public void setFirstView(View view) {
        this.firstView = view;
        view.measure(MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(view.getLayoutParams().height, MeasureSpec.EXACTLY));
        firstWidth = firstView.getMeasuredWidth();
        firstHeight = firstView.getMeasuredHeight();
        addView(view);
    }

    public void setSecondView(View view) {
        this.secondView = view;
        // UNSPECIFIED specs give the natural size, which becomes the end size of the animation;
        // the view is then hidden until the first click.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        secondWidth = secondView.getMeasuredWidth();
        secondHeight = secondView.getMeasuredHeight();
        addView(view);
        view.setVisibility(GONE);
    }

    @Override
    public boolean performClick() {
        // A throttled click skips the toggle but still calls super.performClick, so ordinary click
        // listeners still fire.
        if(!ThrottleTimer.getInstance().allowAction(500)){
            return super.performClick();
        }
        if (firstView.getVisibility() == VISIBLE) {
            animateSwitchFrom(firstView);
        } else if (clickDismiss) {
            showFirstView();
        }
        return super.performClick();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateSwitchFrom(View view) {
        boolean needIntercept = false;
        if (clickListener != null) {
            // Gets the width growth, e.g. 100→300 passes 200; returning true cancels the swap and
            // the animation.
            needIntercept = clickListener.onViewClicked(view, secondWidth - firstWidth, true);
        }
        if (needIntercept) {
            return;
        }
        firstView.setVisibility(GONE);
        secondView.setVisibility(VISIBLE);
        // ObjectAnimator finds setWidth, setHeight and setAlpha by the property names below, so
        // the wrapper has to expose them as public setters.
        ViewWrapper wrapper = new ViewWrapper(secondView);
        AnimatorSet animatorSet = new AnimatorSet();
        // Width and height animate together over 500 ms while alpha goes 0→0.3→1. Afterwards the
        // second view's layout params keep the final pixel sizes.
        animatorSet.playTogether(ObjectAnimator.ofInt(wrapper, "width", firstWidth, secondWidth),
                ObjectAnimator.ofInt(wrapper, "height", firstHeight, secondHeight), ObjectAnimator.ofFloat(wrapper, "alpha", 0f, 0.3f, 1f));
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Collapsing has no size animation: just the visibility swap and a 200 ms fade-in of the first
     * view.
     */
    private void showFirstView() {
        firstView.setVisibility(VISIBLE);
        secondView.setVisibility(GONE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(firstView, "alpha", 0f, 1f);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Sets the visibility directly, with no animation, throttle or listener call.
     */
    public void setCurrentStatus(boolean isExpanded) {
        if (isExpanded) {
            firstView.setVisibility(View.GONE);
            secondView.setVisibility(View.VISIBLE);
        } else {
            firstView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.GONE);
        }
    }

    /**
     * Each setter writes the layout param and requests layout, so every animation frame resizes
     * the view.
     */
    public class ViewWrapper {
        private View view;

        public ViewWrapper(View view) {
            this.view = view;
        }

        public void setWidth(int width) {
            view.getLayoutParams().width = width;
            view.requestLayout();
        }

        public void setHeight(int height) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void setAlpha(float alpha) {
            view.setAlpha(alpha);
        }
    }

    public interface ClickListener {
        /**
         * animationFrom is secondWidth - firstWidth; toSecondView is true in the only call shown.
         */
        boolean onViewClicked(View clickedView, int animationFrom, boolean toSecondView);
    }
}
