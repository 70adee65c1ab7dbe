/*
 * Stretches the app bar vertically when the user drags down while it is fully expanded, and
 * reports the drag's progress to a listener. onNestedPreScroll adds the drag to pulled, capped at
 * MAX_PULL_PX, and scales the bar from it. onStopNestedScroll snaps the bar back and reports the
 * release. initial must run after layout: while headerHeight is 0, no stretching happens.
 */
package com.obtara.module.claw.personal.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar behaviour of the profile page: pulling down past the top stretches the header, and the
 * pull's progress (0..1) is reported; letting go springs back to 0, which the page takes as "pull
 * to refresh".
 */
public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {
    private static final float MAX_PULL_PX = 300f;

    public interface OnProgressChangeListener {
        void onProgressChange(float progress, boolean isPullUpOrDragDown);
    }

    private OnProgressChangeListener listener;
    private float pulled;
    private int headerHeight;

    public AppBarLayoutOverScrollViewBehavior() {
    }

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /** Takes the header's laid-out height as the rest state. */
    public void initial(AppBarLayout appBarLayout) {
        headerHeight = appBarLayout.getHeight();
        pulled = 0;
        appBarLayout.setScaleY(1f);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        // A negative dy is a downward drag, and stretching starts only once the bar's bottom has
        // reached its full height.
        if (dy < 0 && child.getBottom() >= headerHeight && headerHeight > 0) {
            pulled = Math.min(MAX_PULL_PX, pulled - dy);
            // Scale grows linearly to 1.2 at the cap, e.g. pulled 150 gives 1 + 150 / 300 * 0.2 =
            // 1.1.
            child.setScaleY(1f + pulled / MAX_PULL_PX * 0.2f);
            report(true);
            // Consuming all of dy keeps the scrolling child still while the header stretches.
            consumed[1] = dy;
            return;
        }
        // Dragging back up shrinks the stretch to 0 first, and only then does normal collapsing
        // resume.
        if (dy > 0 && pulled > 0) {
            pulled = Math.max(0f, pulled - dy);
            child.setScaleY(1f + pulled / MAX_PULL_PX * 0.2f);
            report(true);
            consumed[1] = dy;
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout abl, @NonNull View target, int type) {
        // Release resets at once, with no animation, and reports (with false) only if a stretch
        // happened.
        if (pulled > 0) {
            pulled = 0;
            abl.setScaleY(1f);
            report(false);
        }
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }

    private void report(boolean dragging) {
        if (listener != null) {
            // Progress is pulled / 300, so it stays within 0..1.
            listener.onProgressChange(pulled / MAX_PULL_PX, dragging);
        }
    }
}
