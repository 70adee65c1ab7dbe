/*
 * Draws a blurred bitmap scaled to cover the view, with a foreground drawable on top, as an upper
 * and a lower half that slide apart as upProgress and downProgress grow from 0 to 1. initBlur
 * starts with a built-in bitmap blurred at radius 25, and setBackgroundUrl later swaps in a loaded
 * image blurred at radius 15. drawLock is shared by onDraw, the progress setters and the image
 * callback. The progress setters go through ThrottleTimer and, when refused, post a delayed
 * redraw, so fast callers still see their last value drawn.
 */
package com.obtara.module.play.mvp.playsing.record.recording.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.ImageManager.callback.ImageCallback;
import com.obtara.common.sdk.ImageManager.transformations.blur.RenderScriptBlur;
import com.obtara.common.sdk.utils.ScreenInfo;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.ThrottleTimer;

/**
 * Description: 自定义可以做动画的模糊背景
 */

public class RecordBlurAnimBgView extends View {
    /**
     * Every constructor runs initBlur, so the matrices, the foreground and a default bitmap exist
     * before the first onDraw.
     */
    public RecordBlurAnimBgView(Context context) {
        super(context);
        initBlur();
    }

    public RecordBlurAnimBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBlur();
    }

    public RecordBlurAnimBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBlur();
    }

    /**
     * 模糊bitmap
     */
    private Bitmap blurBitmap;
    /**
     * 前景色
     */
    private Drawable foreground;
    /**
     * 上下切割矩阵
     */
    private Matrix upMatrix;
    private Matrix downMatrix;
    /**
     * Passed to drawBitmap so the only transform applied is the one concatenated on the canvas.
     */
    private Matrix identityMatrix = new Matrix();
    /**
     * 当前上半部分进度
     */
    private float upProgress = 0;
    /**
     * 当前下半部分进度
     */
    private float downProgress = 0;

    private int unusedId = -1;
    /**
     * Used as the interval given to ThrottleTimer and as the postInvalidateDelayed delay in
     * milliseconds.
     */
    private int sampleSize = 16;
    private Object drawLock = new Object();


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (drawLock) {
            int viewHeight = getHeight();
            int viewWidth = getWidth();
            getHeight();
            ScreenInfo.getInstance().getWidth();

            // Reset on every draw because postTranslate adds to whatever the matrix already holds.
            upMatrix.reset();
            downMatrix.reset();

            float scale;
            float dx = 0;
            float dy = 0;
            final int bmWidth = blurBitmap.getWidth();
            final int bmHeight = blurBitmap.getHeight();

            // Center-crop: a bitmap wider in proportion than the view is scaled to the view height
            // and centered horizontally, otherwise scaled to the width and centered vertically.
            // Example: a 100x100 bitmap in a 200x400 view gives 40000 > 20000, so scale 4, width
            // 400, dx = (200 - 400) / 2 = -100.
            if (bmWidth * viewHeight > viewWidth * bmHeight) {
                scale = (float) viewHeight / (float) bmHeight;
                dx = (viewWidth - bmWidth * scale) * 0.5f;
            } else {
                scale = (float) viewWidth / (float) bmWidth;
                dy = (viewHeight - bmHeight * scale) * 0.5f;
            }

            // 上切割矩阵
            upMatrix.setScale(scale, scale);
            // 修正dx，dy到整数
            upMatrix.postTranslate(Math.round(dx), Math.round(dy));

            // 下切割矩阵
            downMatrix.setScale(scale, scale);
            downMatrix.postTranslate(Math.round(dx), Math.round(dy));

            // The foreground covers the whole view and is drawn once in each half.
            foreground.setBounds(0, 0, viewWidth, viewHeight);

            // Each half moves by up to half the view height. Example: height 400 and progress 0.5
            // give a 100 px offset; at 0 the halves meet in the middle.
            int upOffset = (int) (((viewHeight / 2f) * upProgress));
            int downOffset = (int) (((viewHeight / 2f) * downProgress));
            Log.d("BlurImageView", "onDraw()..." + "upProgress=" + upProgress + "  downProgress=" + downProgress +
                    "  getHeight=" + viewHeight + "  upOffset=" + upOffset + "  downOffset=" + downOffset);

            // 上半部分绘制
            canvas.save();
            // The matrix and the clip both move up by upOffset, so the image slides with its half
            // instead of being cut off. The clip is given in view coordinates because it is set
            // before the concat.
            upMatrix.postTranslate(0, -upOffset);
            canvas.clipRect(0, 0 - upOffset, viewWidth, viewHeight / 2 - upOffset);
            canvas.concat(upMatrix);

            // The foreground is drawn after the concat, so it goes through the same transform as
            // the bitmap.
            canvas.drawBitmap(blurBitmap, identityMatrix, null);
            foreground.draw(canvas);
            canvas.restore();

            // 下半部分绘制
            canvas.save();
            // The lower half mirrors the upper one, moving down by downOffset.
            downMatrix.postTranslate(0, downOffset);
            canvas.clipRect(0, viewHeight / 2 + downOffset, viewWidth, viewHeight + downOffset);
            canvas.concat(downMatrix);

            canvas.drawBitmap(blurBitmap, identityMatrix, null);
            foreground.draw(canvas);
            canvas.restore();

        }
    }

    public void setBackgroundUrl(String url) {
        Log.d("BlurImageView", "setBackgroundView url = " + url);
        // Loads a small image asynchronously; the view keeps its current bitmap until the callback
        // runs.
        ImageManager.loadBitmap2(getContext(), url, new ImageCallback<Bitmap>() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                CLog.d("BlurImageView", "onResourceReady");
                synchronized (drawLock) {
                    // The bitmap passed to the blur is the one stored and drawn. It is assigned
                    // under drawLock, so a draw in progress finishes with the old bitmap.
                    RenderScriptBlur.blur(getContext(), bitmap, 15);
                    RecordBlurAnimBgView.this.blurBitmap = bitmap;
                }
                // postInvalidate can be called from any thread, whichever thread delivers the
                // callback.
                postInvalidate();
            }

        }, ImageManager.ImageType.TINY);
    }

    /**
     * 设置下部分比例
     */
    public void setDownProgress(float downProgress) {
        Log.d("BlurImageView", "setDownProgress() progress=" + downProgress);
        synchronized (drawLock) {
            // The value is stored before the throttle check, so a refused call still leaves the
            // newest progress for the redraw it asks for once the interval has passed.
            this.downProgress = downProgress;
            //有些情况调用的太快，这里加个时间间隔
            if (!ThrottleTimer.getInstance().allowAction(this.sampleSize)) {
                postInvalidateDelayed(this.sampleSize);
                return;
            }

        }
        Log.d("BlurImageView", "setDownProgress() progress=" + downProgress + "  postInvalidate()");
        postInvalidate();
    }

    /**
     * set both upper and lower progress to the same value
     */
    public void setProgress(float progress) {
        // Both setters ask the same ThrottleTimer instance, so the second call may skip its
        // own redraw; its value is still stored and drawn by the delayed one.
        setUpProgress(progress);
        setDownProgress(progress);
    }

    /**
     * 上面部分的拉合比例
     */
    public void setUpProgress(float upProgress) {
        Log.d("BlurImageView", "setUpProgress() progress=" + upProgress);
        //有些情况调用的太快，这里加个时间间隔
        synchronized (drawLock) {
            this.upProgress = upProgress;
            // The value is already stored, so the delayed redraw picks it up.
            if (!ThrottleTimer.getInstance().allowAction(this.sampleSize)) {
                postInvalidateDelayed(this.sampleSize);
                return;
            }
        }
        Log.d("BlurImageView", "setUpProgress() progress=" + upProgress + "  postInvalidate()");
        postInvalidate();
    }


    private void initBlur() {
        upProgress = 0;
        downProgress = 0;
        upMatrix = new Matrix();
        downMatrix = new Matrix();

        // The foreground and the default bitmap come from the context held by ArmsUtils. The
        // default resource must be a bitmap drawable for the cast, and it is blurred at radius 25
        // before any URL loads.
        foreground = ArmsUtils.getContext().getDrawable(R.drawable.record_bg_blur_foreground);
        BitmapDrawable drawable = (BitmapDrawable) ArmsUtils.getContext().getDrawable(R.drawable.record_song_blur_bg);
        blurBitmap = drawable.getBitmap();
        RenderScriptBlur.blur(this.getContext(), blurBitmap, 25);
    }
}
