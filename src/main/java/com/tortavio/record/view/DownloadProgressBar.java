/*
 * Draws a download button over a background, revealing the foreground from left to right in
 * proportion to a percentage progress. It also centers a text label and can show a layer of bubble
 * particles. setPrograss stores the value and starts a redraw loop: startAnimation posts
 * animationRunnable, which invalidates, and each onDraw reposts it 20 ms later while animating
 * stays true. onSizeChanged rebuilds the particles for the new size, so they exist before the
 * first draw.
 */
package com.tortavio.record.view;

import com.obtara.module.ktv.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tortavio.record.view.downloadprogressbar.Bubble;
import com.tortavio.utils.DisplayUtils;

public class DownloadProgressBar extends View {

    private Context context;
    Paint textPaint;
    private Drawable background;
    private Drawable foreground;
    /**
     * Percentage from 0 to 100; onDraw scales it to a clip width.
     */
    private double progress;
    private String text;

    /**
     * Five bubbles created for the current size; each one picks its bitmap through its layer index
     * into bitmaps.
     */
    private Bubble[] particles;
    private Bitmap[] bitmaps;

    private boolean animating;

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void initParticles(int w, int h) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);
        particles = new Bubble[5];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = Bubble.create(w, h, p);
        }
    }

    // 触发重绘，动画期间 onDraw 会再次投递
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        if (background != null) {
            // The background's bounds stop one pixel short of the width and height.
            background.setBounds(0, 0, width - 1, height - 1);
            background.draw(canvas);
        }

        // Bubbles appear only while animating and only when bitmaps is set, clipped to a rounded
        // rectangle with 90px corner radii.
        if (animating && bitmaps != null) {
            canvas.save();
            Path path = new Path();
            RectF rect = new RectF(0, 0, width, height);
            path.addRoundRect(rect, 90, 90, Path.Direction.CW);
            canvas.clipPath(path);
            for (Bubble particle : particles) {
                particle.draw(canvas, bitmaps[particle.getLayer()]);
            }
            canvas.restore();
        }

        canvas.save();
        // Only the left part of the foreground is drawn: progress 45 on a 200px width clips at
        // 90px.
        canvas.clipRect(0, 0, (int) (progress * width / 100), height);
        if (foreground != null) {
            foreground.setBounds(0, 0, width, height);
            foreground.draw(canvas);
        }
        canvas.restore();

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(context.getResources().getColor(R.color.white));
        float fontsize = DisplayUtils.spToPx(getResources(), 14);
        textPaint.setTextSize(fontsize);

        // Equals height / 2 - (top + bottom) / 2, which puts the middle of the text box on the
        // middle of the view; with height 40, top -15 and bottom 4, the baseline lands at 25.5.
        float y = height - (height - textPaint.getFontMetrics().bottom + textPaint.getFontMetrics().top) / 2 - textPaint.getFontMetrics().bottom;
        canvas.drawText(
                text,
                width / 2, y,
                textPaint
        );

        if (animating) {
            // Keeps the loop going about every 20 ms for as long as animating is true.
            getHandler().postDelayed(animationRunnable, 20);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Particles are regenerated only when the size really changes.
        if (w != oldw || h != oldh) {
            initParticles(w, h);
        }
    }

    @Override
    public void setForeground(Drawable foreground) {
        this.foreground = foreground;
        invalidate();
    }

    public void setPrograss(double progress) {
        this.progress = progress;
        // The first progress update starts the animation loop; later updates only redraw.
        if (!animating) {
            startAnimation();
        }
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void startAnimation() {
        animating = true;
        // Before the view is attached there is no handler, so nothing is posted; the loop then
        // begins when onDraw first runs with animating set.
        if (getHandler() != null) {
            getHandler().removeCallbacks(animationRunnable);
            getHandler().postDelayed(animationRunnable, 20);
        }
    }
}
