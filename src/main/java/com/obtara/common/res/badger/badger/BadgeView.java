/*
 * Builds a rounded pill TextView in code and keeps it hidden until a count is set. setBadgeCount
 * chooses between hiding, the dot from setBadge, and a text pill at least 18dp wide. setTargetView
 * moves the badge into a FrameLayout around the target, and wraps the target in a new FrameLayout
 * when its parent is some other ViewGroup. The constructor sets FrameLayout.LayoutParams so that
 * the casts in the gravity and margin setters hold even before the badge is placed.
 */
package com.obtara.common.res.badger.badger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A red count badge pinned over a target view's corner: a number (99+ above 99), a dot for a
 * negative count, hidden for 0.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // Horizontal padding only, so a one-digit count stays near the 18dp minimum width and
        // longer text widens the pill.
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF3B30"));
        // Half of the 18dp count height, so the ends of the count badge are fully round.
        bg.setCornerRadius(dp(9));
        setBackground(bg);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
        // Stays hidden until setBadgeCount or setBadge is called.
        setVisibility(GONE);
    }

    private int dp(float value) {
        // Converts dp to px, rounded to nearest; e.g. 18dp at density 2.75 gives 49.5 + 0.5 = 50.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBadgeCount(int count) {
        // E.g. 7 shows "7", 150 shows "99+", and -1 shows the dot.
        if (count == 0) {
            setBadgeGone();
        } else if (count < 0) {
            setBadge();
        } else {
            setText(count > 99 ? "99+" : String.valueOf(count));
            setMinWidth(dp(18));
            setHeight(dp(18));
            setVisibility(VISIBLE);
        }
    }

    /** Shows a dot without a number. */
    public void setBadge() {
        // Empty text and an 8dp height and minimum width shrink the pill to a dot.
        setText("");
        setMinWidth(dp(8));
        setHeight(dp(8));
        setVisibility(VISIBLE);
    }

    public void setBadgeGone() {
        setVisibility(GONE);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /** Margins in dp from the target's corner. */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        setLayoutParams(params);
    }

    /** Pins the badge over the target: in its FrameLayout parent, or in a frame put in its place. */
    public void setTargetView(View target) {
        // Detaches from any earlier target first, so calling this again moves the badge; with a
        // null target it stays detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        // In a FrameLayout parent the badge's gravity (TOP|RIGHT unless changed) places it at that
        // parent's corner, over the target.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            // The new frame takes the target's index and layout params, and the target fills the
            // frame, so the parent lays out as before with the badge on top. A target with no
            // ViewGroup parent leaves the badge unattached.
            frame.setLayoutParams(target.getLayoutParams());
            target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(target);
            frame.addView(this);
            parent.addView(frame, index);
        }
    }
}
