/*
 * Custom view that draws download progress as a filled pie wedge. Callers set the colour, ring
 * width and max, then feed progress. setProgress rejects negative values, clamps to max and
 * triggers a redraw. The other setters do not invalidate, so their changes show at the next
 * redraw.
 */
package com.tortavio.record.complete.vipeffect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 资源下载进度条
 *
 */
public class EffectDownloadProgressBar extends View {

    /**
     * 第一圈的颜色
     */
    private int cricleProgressColor;

    /**
     * 画圆形的宽度
     */
    private float roundWidth;

    /**
     * 当前进度
     */
    private int progress;

    /**
     * 最大进度
     */
    private int max;

    private Paint paint;

    public EffectDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        // The radius is reduced by half the stroke so the stroke stays inside the view. For width
        // 100 and roundWidth 10, center is 50 and radius is 45.
        int radius = (int) (center - roundWidth / 2); // 圆环的半径
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        paint.setColor(cricleProgressColor);
        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius); // 用于定义的圆弧的形状和大小的界限
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Zero progress draws nothing. This also avoids dividing by a zero max, since setProgress
        // clamps progress to max.
        if (progress != 0) {
            // Starts at 12 o'clock and sweeps counter-clockwise over the remaining share, in
            // integer math. With max 100 and progress 25, the sweep is -270; at progress equal to
            // max, the sweep is 0 and the wedge disappears.
            canvas.drawArc(oval, 270, -360 * (max - progress) / max, true, paint); // 根据进度画圆弧
        }
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values over max are clamped: with max 100, a progress of 130 is stored as 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            invalidate();
        }

    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }
}
