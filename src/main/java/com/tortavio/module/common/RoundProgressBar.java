/*
 * Draws a circular progress indicator and plays a completion animation once progress reaches max.
 * Below max, onDraw strokes a ring and a faint tick in roundColor, then a progress arc in
 * roundProgressColor. At max, onDraw starts animatorSet once: an inner white circle shrinks to
 * nothing, then a white tick fades in while an outline ring's stroke pulses. When the set ends,
 * resetProgress returns to zero. onMeasure computes the centre, radius and tick geometry and
 * rebuilds the animators, so it must run before progress first reaches max. setProgress and setMax
 * are synchronized and redraw through postInvalidate, so they can be called from a worker thread.
 */
package com.tortavio.module.common;

import com.obtara.module.ktv.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class RoundProgressBar extends View {

    private Paint roundPaint;
    private Paint tickPaint;
    private int roundColor; // 圆环的颜色
    private int roundProgressColor; // 圆环进度的颜色
    private float roundWidth; // 圆环的宽度，同时也是小勾的宽度

    private int max;// 最大进度
    private int progress;// 当前进度

    /**
     * Four x,y pairs that drawLines reads as two segments: points 0-1 to 2-3 form the short
     * stroke, points 4-5 to 6-7 the long one.
     */
    private float[] tickPoints = new float[8];
    private int radius;
    private int centerX;
    private int centerY;
    /**
     * -1 means the completion animation has not reached this stage yet; 0 means the shrink has
     * finished, which onDraw uses to draw the final ring and tick.
     */
    private int circleRadius = -1;
    private AnimatorSet animatorSet;
    /**
     * buildAnimators appends its reset listener here and attaches every entry in the list to the
     * new animatorSet.
     */
    private List<AnimatorListenerAdapter> animatorListeners = new ArrayList<>();
    private Paint ringPaint;
    /**
     * Keeps repeated onDraw calls at max from restarting the set; resetProgress clears it so the
     * next completion plays again.
     */
    private boolean animationStarted = false;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Defaults apply when an attribute is absent: a width of 10 px and a max of 100.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EffectDownloadProgressBar);
        roundColor = array.getColor(R.styleable.EffectDownloadProgressBar_roundColor, 0xFFCCCCCC);
        roundProgressColor = array.getColor(R.styleable.EffectDownloadProgressBar_roundProgressColor, ResourceUtils.getColor(R.color.pitch_cor_lrc_line_grean));
        roundWidth = array.getDimension(R.styleable.EffectDownloadProgressBar_roundWidth, 10);
        max = array.getInteger(R.styleable.EffectDownloadProgressBar_max, 100);
        array.recycle();
    }

    /**
     * The shrink runs first (100 ms), then the tick fade and the stroke pulse run in parallel (200
     * ms), for about 300 ms in total.
     */
    private void buildAnimators() {

        //外环渐变动画
        ValueAnimator animation = ValueAnimator.ofInt(radius - (int) roundWidth, 0);
        // Shrinks the inner white circle from radius - roundWidth to 0; for example, radius 60 and
        // roundWidth 10 give 50 -> 0. It relies on radius having been set by onMeasure.
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setCircleRadius((Integer) a.getAnimatedValue());
            }
        });
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(100);

        //勾透明渐变动画
        ValueAnimator animationTickAlpha = ValueAnimator.ofInt(0, 255);
        animationTickAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setTickAlpha((Integer) a.getAnimatedValue());
            }
        });
        animationTickAlpha.setDuration(200);


        //勾描边动画
        ValueAnimator animationTickStrokeWidth = ValueAnimator.ofFloat(roundWidth, 3 * roundWidth, roundWidth);
        // The stroke width goes up and back down, for example 10 -> 30 -> 10 when roundWidth is
        // 10.
        animationTickStrokeWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setCircleRingRadius((Float) a.getAnimatedValue());
            }
        });
        // A null interpolator makes the ValueAnimator interpolate linearly.
        animationTickStrokeWidth.setInterpolator(null);

        animationTickStrokeWidth.setDuration(200);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(animationTickAlpha, animationTickStrokeWidth);

        animatorSet = new AnimatorSet();

        // Once the whole sequence ends, the view is cleared back to an empty ring with progress 0.
        AnimatorListenerAdapter finalAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetProgress();
            }
        };
        animatorListeners.add(finalAnimatorListener);
        // The shrink must finish, leaving circleRadius at 0, before the tick stage starts drawing.
        animatorSet.playSequentially(animation, animationSet);
        if (!ValidationUtils.isEmptyCollection(animatorListeners)) {
            for (AnimatorListenerAdapter animatorListener : animatorListeners) {
                animatorSet.addListener(animatorListener);
            }
        }
    }

    /**
     * resetProgress calls this again, which restores the tick alpha and ring stroke width that the
     * animation changed and picks up the current roundProgressColor.
     */
    private void initPaints() {
        roundPaint = new Paint();

        tickPaint = new Paint();
        tickPaint.setStrokeWidth(roundWidth);
        tickPaint.setColor(Color.WHITE);

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(roundProgressColor);
    }

    //动画
    private void setCircleRadius(int radius) {

        this.circleRadius = radius;

        // onDraw reads circleRadius, and postInvalidate schedules the redraw from any thread.
        postInvalidate();
    }

    //对勾外环描边动画
    private void setCircleRingRadius(float radius) {

        ringPaint.setStrokeWidth(radius);

        postInvalidate();
    }

    private void setTickAlpha(int progress) {

        tickPaint.setAlpha(progress);
        postInvalidate();
    }

    public synchronized int getMax() {

        return max;
    }

    public synchronized int getProgress() {

        return progress;
    }

    public float getRoundWidth() {

        return roundWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 画最外层的圆环
         */
        if (progress < max) {
            // In this stage the base ring and the tick share roundPaint and roundColor, so the
            // tick shows only as a faint outline.
            roundPaint.setColor(roundColor);
            roundPaint.setAntiAlias(true); // 设置画笔为抗锯齿
            roundPaint.setStyle(Style.STROKE);
            roundPaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
            roundPaint.setStrokeCap(Cap.ROUND); // 定义线段端点形状为圆形
            roundPaint.setStrokeJoin(Paint.Join.ROUND); // 定义线段连接处为圆形

            canvas.drawCircle(centerX, centerY, radius, roundPaint);
            canvas.drawLines(tickPoints, roundPaint);

            roundPaint.setColor(roundProgressColor);
            RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            if (progress != 0) {
                // Integer math runs before the conversion to float. With progress 37 and max 100,
                // 13320 / 100 gives 133 degrees, starting at 90 degrees (the bottom) and sweeping
                // clockwise. This branch runs only when progress < max, so max is greater than 0
                // here.
                canvas.drawArc(oval, 90, 360 * progress / max, false, roundPaint); // 根据进度画圆弧
            }
        }

        if (progress >= max) {

            roundPaint.setStyle(Style.FILL);

            // The first frame drawn at max starts the animation, so a completion is only animated
            // while the view is being drawn.
            if (!animationStarted) {
                animationStarted = true;
                animatorSet.start();
            }

            roundPaint.setColor(roundProgressColor);
            canvas.drawCircle(centerX, centerY, radius, roundPaint);

            roundPaint.setColor(Color.WHITE);
            // This white circle of animated radius covers the filled disc, so the colour appears
            // to grow inward as it shrinks.
            canvas.drawCircle(centerX, centerY, circleRadius, roundPaint);

        }

        // After the shrink reaches 0, the outline ring and the white tick are drawn on top until
        // resetProgress sets the radius back to -1.
        if (circleRadius == 0) {

            canvas.drawCircle(centerX, centerY, radius, ringPaint);
            canvas.drawLines(tickPoints, tickPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 圆心的坐标
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // The ring is inset by twice its width. For a 200x160 view with roundWidth 10, the centre
        // is (100, 80) and radius is 80 - 20 = 60.
        int pixel = (int) (roundWidth * 2); // 圆环与边界的间距

        radius = centerX <= centerY ? centerX - pixel : centerY - pixel;

        // radius / 3 uses integer division; with radius 60 it gives 20, so the tick runs from (75,
        // 80) to (93.3, 100) and from (93.3, 97.5) to (125, 60).
        float singleTickLen = radius / 3;

        tickPoints[0] = centerX - (singleTickLen * 5 / 4);
        tickPoints[1] = centerY;

        tickPoints[2] = centerX - singleTickLen / 3;
        tickPoints[3] = centerY + singleTickLen;

        tickPoints[4] = centerX - singleTickLen / 3;
        tickPoints[5] = centerY + singleTickLen - roundWidth / 4;

        tickPoints[6] = centerX + (singleTickLen * 5 / 4);
        tickPoints[7] = centerY - singleTickLen;

        // The animators are rebuilt on every measure because the shrink's start value depends on
        // radius.
        buildAnimators();
    }

    /**
     * 设置圆环的颜色
     */

    public void setCricleColor(int cricleColor) {

        // Nothing is invalidated here; the new colour shows on the next draw.
        this.roundColor = cricleColor;
    }

    /**
     * 设置进度的颜色
     */

    public void setCricleProgressColor(int cricleProgressColor) {

        // onDraw uses this at once for the arc and the disc, but ringPaint keeps its old colour
        // until initPaints runs again in resetProgress.
        this.roundProgressColor = cricleProgressColor;
    }

    public synchronized void setMax(int max) {

        // Zero is accepted, and the current progress is not clamped to the new max.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */

    public synchronized void setProgress(int progress) {

        // Negative values throw. Values above max are clamped, so with max 100 a value of 150
        // becomes 100 and triggers completion on the next draw.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public RoundProgressBar(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        // Attributes must be read before initPaints, because the paints copy roundWidth and
        // roundProgressColor.
        readAttributes(context, attrs);

        initPaints();

    }

    public void resetProgress() {

        initPaints();

        // progress is written here without the lock that setProgress takes.
        progress = 0;
        circleRadius = -1;
        animationStarted = false;
        postInvalidate();
    }

}
