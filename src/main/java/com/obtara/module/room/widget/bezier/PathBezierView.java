/*
 * Animates one bitmap along a quadratic Bezier curve from the screen's horizontal centre to an
 * offset end point, fading it out over the second half. The constructor fixes the start, end and a
 * randomised control point. startAnimation moves currentX and currentY through PointFEvaluator and
 * invalidates, and onDraw paints the bitmap at that point. When the animation ends, a parent with
 * 100 or more children is cleared.
 */
package com.obtara.module.room.widget.bezier;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.jess.arms.utils.ArmsUtils;

import java.util.Random;

public class PathBezierView extends View {
    private int startX, startY, endX, endY;
    private int controlX, controlY;

    private Bitmap bitmap;
    private Paint bitmapPaint;
    private Paint strokePaint;
    private int currentX, currentY;
    private Path path;
    /**
     * Computed once at class load from ArmsUtils' context, which must be available before first
     * use.
     */
    public static  final int halfScreenWidth = ArmsUtils.getScreenWidth(ArmsUtils.getContext()) / 2;

    public PathBezierView(Context context, Bitmap bitmap, int endXY, int endYOffset, int startY) {
        super(context);
        this.startX = halfScreenWidth;
        this.startY = 400;
        this.endX = 600;
        this.endY = 600;
        this.controlX = 400;
        this.controlY = 0;
        // Replaces the placeholder values above; subtracting half the bitmap width centres the
        // bitmap on the midline, so bitmap must be non-null here.
        this.startX = halfScreenWidth - bitmap.getWidth() / 2;

        this.startY = startY;
        this.bitmap = bitmap;
        this.endX = halfScreenWidth + endXY;
        this.endY = startY + 100 + endYOffset;
        // The control point lies 1200 px above the start, so the curve rises before dropping to an
        // end below the start.
        this.controlY = startY - 1200;
        Random random = new Random();
        // nextInt needs a positive bound, so this is clamped to 1 when |endXY| is below 2. An
        // endXY of -300 gives 150, which puts the control point up to 149 px left of the start.
        int area = Math.abs(endXY) / 2 <= 0 ? 1 : Math.abs(endXY) / 2;
        int re = random.nextInt(area);
        this.controlX = this.startX  + (endXY < 0 ? -re : re);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, (currentX), (currentY), bitmapPaint);
        }

        path.reset();
        path.moveTo(startX, startY);
        path.quadTo(controlX, controlY, endX, endY);

        canvas.drawPath(path, strokePaint);
    }

    private void initPaints() {
        path = new Path();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(8);
        // Color.alpha(0) is 0, a fully transparent stroke colour.
        strokePaint.setColor(Color.alpha(0));

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The first frame draws the bitmap at the start point, before any animation update.
        currentX = startX;
        currentY = startY;
    }

    public void startAnimation(long delay) {
        PointFEvaluator evaluator = new PointFEvaluator(new PointF(controlX, controlY));
        AnimatorSet set = new AnimatorSet();
        ValueAnimator move = ValueAnimator.ofObject(evaluator, new PointF(startX, startY), new PointF(endX, endY));
        move.setDuration(1000);
        move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                currentX = (int) point.x;
                currentY = (int) point.y;
                invalidate();
            }
        });
        // The fade lasts half as long as the move and starts 500 ms late, so it covers the last
        // half and both end together.
        ValueAnimator alpha = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(500);
        alpha.setStartDelay(500);
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float a = (float) animation.getAnimatedValue();
                setAlpha(a);
            }
        });

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Assumes the parent is a ViewGroup; clearing it at 100 children stops finished
                // views from piling up.
                if (getParent() != null && ((ViewGroup) getParent()).getChildCount() >= 100) {
                    ((ViewGroup) getParent()).removeAllViews();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The set passes this interpolator to both children, so it eases the movement and the fade
        // alike.
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.play(move).with(alpha);
        set.setStartDelay(delay);
        set.start();
    }
}
