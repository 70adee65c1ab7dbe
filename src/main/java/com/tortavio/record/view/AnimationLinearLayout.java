/*
 * Swaps between a compact first child and an expanded second child on click, animating the second
 * child's size and opacity as it appears. setFirstView and setSecondView must both run before any
 * click or setCurrentStatus, since those calls dereference both views. The expand animation also
 * starts from the first view's measured size. performClick throttles clicks, then expands when the
 * first view shows, or collapses when clickDismiss is set; OnViewClickListener can veto an
 * expansion.
 */
package com.tortavio.record.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obtara.common.sdk.utils.ClickThrottle;

/**
 * 点击在两个子视图之间切换，展开时带动画
 */

public class AnimationLinearLayout extends LinearLayout {
    private View firstView;
    private View secondView;
    private OnViewClickListener clickListener;

    private int firstWidth;
    private int firstHeight;
    private int secondWidth;
    private int secondHeight;

    /**
     * When false, clicks while expanded do nothing, and only setCurrentStatus can return to the
     * first view.
     */
    private boolean clickDismiss;

    public AnimationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnViewClickListener {
        /**
         * Return true to cancel the expansion; translationX is the expanded width minus the
         * compact width.
         */
        boolean onViewClick(View view, int translationX, boolean forward);
    }

    /**
     * ObjectAnimator finds setWidth, setHeight and setAlpha through the property names "width",
     * "height" and "alpha", so these method names must match the strings used in expandView.
     */
    public class ViewWrapper {
        private View view;

        public ViewWrapper(View view) {
            this.view = view;
        }

        public void setWidth(int width) {
            // Writes the animated value into the layout params and requests layout, so each
            // animation frame resizes the view.
            view.getLayoutParams().width = width;
            view.requestLayout();
        }

        public void setHeight(int height) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }

        @TargetApi(11)
        public void setAlpha(float alpha) {
            view.setAlpha(alpha);
        }
    }

    @TargetApi(11)
    private void expandView(View clickView) {

        int disableClick = 0;
        if (clickListener != null) {
            // Example: a compact width of 80 and an expanded width of 200 pass translationX 120.
            disableClick = clickListener.onViewClick(clickView, secondWidth - firstWidth, true) ? 1 : 0;
        }
        if (disableClick == 1) {
            return;
        }

        this.firstView.setVisibility(GONE);
        this.secondView.setVisibility(VISIBLE);

        ViewWrapper wrapper = new ViewWrapper(secondView);
        AnimatorSet set = new AnimatorSet();
        // Width and height grow from the first view's size to the second's over 500 ms, while
        // alpha passes through 0.3 to 1; afterwards the second view's layout params hold fixed
        // pixel sizes.
        set.playTogether(ObjectAnimator.ofInt(wrapper, "width", firstWidth, secondWidth),
                ObjectAnimator.ofInt(wrapper, "height", firstHeight, secondHeight),
                ObjectAnimator.ofFloat(wrapper, "alpha", 0.0f, 0.3f, 1.0f));
        set.setDuration(500);
        set.start();
    }

    @Override
    public boolean performClick() {
        // A click inside the 500 ms throttle window still goes to super.performClick but does not
        // toggle the views.
        if (!ClickThrottle.getInstance().tryAcquire(500)) {
            return super.performClick();
        }
        if (firstView.getVisibility() == View.VISIBLE) {
            // The argument is the layout itself, so the listener receives this container as the
            // clicked view.
            AnimationLinearLayout.this.expandView(this);
        } else if (clickDismiss) {
            collapseView();
        }
        return super.performClick();
    }

    public void setClickDismiss(boolean clickDismiss) {
        this.clickDismiss = clickDismiss;
    }

    /**
     * Switches views at once, with no animation and no listener call.
     */
    public void setCurrentStatus(boolean current) {
        if (current) {
            firstView.setVisibility(View.GONE);
            secondView.setVisibility(View.VISIBLE);
        } else {
            firstView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.GONE);
        }
    }

    public void setFirstView(View firstView) {
        this.firstView = firstView;
        // Measured at exactly its layout-param width and height, so the layout params must already
        // be set on the view.
        firstView.measure(
                View.MeasureSpec.makeMeasureSpec(firstView.getLayoutParams().width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(firstView.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        firstWidth = firstView.getMeasuredWidth();
        firstHeight = firstView.getMeasuredHeight();

        addView(firstView);
    }

    public void setOnClicked(OnViewClickListener listener) {
        clickListener = listener;
    }

    public void setSecondView(View secondView) {
        this.secondView = secondView;
        // Measured with size 0 and mode 0 (unspecified), so the second view reports its natural
        // content size, which becomes the expansion target.
        secondView.measure(
                View.MeasureSpec.makeMeasureSpec(0, 0),
                View.MeasureSpec.makeMeasureSpec(0, 0));
        secondWidth = secondView.getMeasuredWidth();
        secondHeight = secondView.getMeasuredHeight();

        addView(secondView);
        // Starts hidden, so the layout opens in the compact state.
        secondView.setVisibility(View.GONE);

    }

    private void collapseView() {
        firstView.setVisibility(VISIBLE);
        secondView.setVisibility(GONE);
        // Collapsing fades the first view in over 200 ms; the second view is hidden immediately,
        // without a size animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(firstView, "alpha", 0f, 1f);
        animator.setDuration(200).start();
    }
}
