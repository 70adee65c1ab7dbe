/*
 * A base FrameLayout for the play buttons that clips its children to a rounded rectangle and plays
 * a short horizontal bounce, scaleX from 0.9 to 1 over 300 ms, before firing the click. radius,
 * playBack and scaleAnimator are protected, so subclasses change the corner size, check playback
 * mode and restart the same animator for their own effects. Touches are ignored while the view is
 * disabled or in playback mode.
 */
package com.obtara.module.play.mvp.playsing.widget.scaleframelayout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;

/**
 * 功能描述：按钮可放大弹跳效果的FrameLayout,并且圆角。
 */

public class ScaleFrameLayout extends FrameLayout {

    private static final String TAG = ScaleFrameLayout.class.getSimpleName();

    protected boolean playBack = false;
    protected int radius;
    protected ObjectAnimator scaleAnimator;

    public ScaleFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ScaleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.play_ScaleFrameLayout);
        // The radius is read from the play_frame_layout_radius attribute; when that is missing it
        // is 0, giving square corners.
        this.radius = (int) typedArray.getDimension(R.styleable.play_ScaleFrameLayout_play_frame_layout_radius, 0);
        typedArray.recycle();
        initAnimator();
    }

    private void initAnimator() {
        // Only scaleX is animated, so the bounce is horizontal.
        scaleAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0.9f, 1f);
        scaleAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleAnimator.setDuration(300);
    }

    /**
     * Ending a running bounce first makes a quick second press start again from 0.9; callOnClick
     * then runs the click listener directly.
     */
    protected void animateClick() {
        if (scaleAnimator.isRunning()) {
            scaleAnimator.end();
        }
        scaleAnimator.start();
        callOnClick();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt from the measured size on each draw; because the background is drawn
        // before dispatchDraw, only the children are clipped.
        Path mClipPath = new Path();
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        mClipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || playBack) {
            return false;
        }
        // Only ACTION_DOWN is handled, so the click fires on press; its true return sends the rest
        // of the gesture here, where those events return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                animateClick();
                return true;
        }
        return false;
    }

    public void setPlayBack(boolean playBack) {
        this.playBack = playBack;
    }

}
