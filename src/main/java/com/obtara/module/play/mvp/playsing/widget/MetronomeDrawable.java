/*
 * Draws a fixed metronome base bitmap and, while started, a second swinging bitmap on top of it.
 * The swinging bitmap is rotated about a pivot near its bottom, and its angle follows a triangle
 * wave in time. start() records the start time and hooks an endlessly repeating ValueAnimator
 * whose only job is to call invalidateSelf on each frame. draw then reads the clock and computes
 * the angle. setPeriod must be given a positive period before start, because the angle math
 * divides by it.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.obtara.module.play.R;

/**
 * 节拍器 Drawable
 */
public class MetronomeDrawable extends BitmapDrawable {

    private int swingX;
    private int swingY;

    // 摇摆部分图片
    private Bitmap swingBitmap;

    // 摇摆的支点
    private int pivotX;
    private int pivotY;

    private ValueAnimator animator;

    private long startTime;
    private boolean running;

    private long period;     // 摇摆周期
    private long halfPeriod; // 半周期

    private int minAngle = -45; // 最小角度
    private int angleRange = 90; // 角度范围

    private Matrix matrix = new Matrix();

    public MetronomeDrawable(Resources res) {
        super(res, BitmapFactory.decodeResource(res, R.drawable.playsing_metronome_fixed));

        swingBitmap = BitmapFactory.decodeResource(res, R.drawable.playsing_metronome_swing);

        // Centres the swing bitmap horizontally over the base bitmap. The pivot below sits 6 dp
        // above the swing bitmap's bottom edge.
        swingX = (getIntrinsicWidth() - swingBitmap.getWidth()) / 2;
        swingY = 0;

        pivotX = getIntrinsicWidth() / 2;
        pivotY = swingBitmap.getHeight() - (int)(res.getDisplayMetrics().density * 6f);

        animator = ValueAnimator.ofInt(0, Integer.MAX_VALUE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * Triangle wave between minAngle and minAngle + angleRange. With period 1000 and halfPeriod
     * 500, elapsed 250 gives -45 + 250*90/500 = 0 and elapsed 500 gives 45. Elapsed 750 folds back
     * to 250 and gives 0 again.
     */
    private long getRotationAngle(){
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        long phase = elapsed % period;
        if(phase > halfPeriod){
            phase = period - phase;
        }
        return (long)(minAngle + (float)(phase * angleRange) / halfPeriod);
    }

    public boolean isRunning(){
        return running;
    }

    public void start(){
        // The guard keeps a second call from adding a second update listener.
        if(running) return;
        running = true;
        startTime = SystemClock.elapsedRealtime();
        animator.addUpdateListener(animation -> {
            invalidateSelf();
        });
        animator.start();
    }

    public void stop(){
        if(!running) return;
        running = false;
        animator.removeAllUpdateListeners();
        animator.cancel();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        if(running) {
            canvas.save();
            // The float angle is truncated toward zero to whole degrees before rotation.
            matrix.setRotate(getRotationAngle(), pivotX, pivotY);
            canvas.concat(matrix);
            canvas.drawBitmap(swingBitmap, swingX, swingY, getPaint());
            canvas.restore();
        }
    }

    /**
     * 设置摇摆周期
     */
    public void setPeriod(int period) {
        this.period = period;
        // An odd period loses a millisecond in the half: 1001 gives 500.
        this.halfPeriod = period >> 1;
    }
}
