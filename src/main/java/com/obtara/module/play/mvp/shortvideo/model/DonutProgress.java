/*
 * Draws a circular progress ring. setProgress clamps the value to 0..100 and requests a redraw.
 * onDraw paints a faint full ring, then a white arc on top of it whose sweep is proportional to
 * the progress.
 */
package com.obtara.module.play.mvp.shortvideo.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top with the download progress (0..100) of a prop.
 */
public class DonutProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2dp converted to pixels through the display density, e.g. 6px on a
        // density-3 screen.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setProgress(int progress) {
        // Clamping keeps the sweep within one full turn: -5 is stored as 0 and 150 as 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting the oval by half the stroke width
        // keeps the whole ring inside the view.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x33FFFFFF);
        canvas.drawOval(bounds, paint);
        paint.setColor(Color.WHITE);
        // Android measures angles clockwise from the right, so -90 starts at the top. Progress 25
        // sweeps 360 * 25 / 100 = 90 degrees, a quarter ring.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
    }
}
