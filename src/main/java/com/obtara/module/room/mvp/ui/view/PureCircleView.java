/*
 * Draws a filled circle in the fill colour and can play a one-shot pulse that grows the circle and
 * fades it out. The colour comes from the fill_color attribute, from a resource default, or from
 * setFillColor, which triggers a redraw from any thread.
 */
package com.obtara.module.room.mvp.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.obtara.common.res.R;

public class PureCircleView extends View {
    private int fillColor;

    /**
     * One AnimatorSet is shared by every pulse, so its isRunning tells playPulse whether a pulse
     * is already in progress.
     */
    AnimatorSet animatorSet = new AnimatorSet();

    public PureCircleView(Context context) {
        super(context);
        fillColor = context.getResources().getColor(R.color.public_white_alpha_45);
    }

    /**
     * Ignored while a pulse runs. After delay ms, over 1500 ms, the scale goes from 1 to 1.4 and
     * the alpha from 1 to 0, so halfway through the scale is 1.2 and the alpha 0.5. The view
     * becomes visible when the pulse starts and invisible when it ends.
     */
    public void playPulse(int delay) {

        if (animatorSet.isRunning()) {
            return;
        }

        ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 1.4f).setDuration(1500);
        scaleAnim.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();

            setScaleX(value);
            setScaleY(value);

        });
        ValueAnimator fadeOutAnim = ValueAnimator.ofFloat(1f, 0f).setDuration(1500);
        fadeOutAnim.addUpdateListener(animation -> {

            float value = (float) animation.getAnimatedValue();
            setAlpha(value);
        });

        animatorSet.play(scaleAnim).with(fadeOutAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setDuration(1500);
        animatorSet.setStartDelay(delay);
        animatorSet.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();

        paint.setColor(fillColor);
        paint.setAntiAlias(true);

        // Centre and radius use integer division, so a view 41 px wide gets centre x 20 and radius
        // 20. The radius depends on the width only.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
    }

    /**
     * invalidate may only be called on the main thread, so other threads use postInvalidate.
     */
    public void setFillColor(@ColorInt int fillColor) {
        this.fillColor = fillColor;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * When fill_color is not set in XML, it defaults to the same resource colour the one-argument
     * constructor uses.
     */
    public PureCircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.PureCircleView);

        int defaultFillColor = context.getResources().getColor(R.color.public_white_alpha_45);

        fillColor = ta.getColor(R.styleable.PureCircleView_fill_color, defaultFillColor);

        ta.recycle();
    }

}
