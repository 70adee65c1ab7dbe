/*
 * Draws a blurred bitmap, scaled to cover the view, as two halves that slide apart: the top half
 * moves up and the bottom half moves down by progress times half the view height. The bitmap
 * starts as a bundled drawable blurred at radius 25 and can be replaced by one loaded from a URL
 * and blurred at radius 15. progressLock guards the bitmap and both progress values across the
 * setters, the image callback and onDraw. The setters limit redraws through the shared
 * ClickThrottle singleton, which each new view resets.
 */
package com.tortavio.record.recording.view.view;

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

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.ImageManager.callback.ImageCallback;
import com.obtara.common.sdk.ImageManager.transformations.blur.RenderScriptBlur;
import com.obtara.common.sdk.utils.ClickThrottle;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ScreenInfo;
import com.obtara.module.ktv.R;

public class RecordBlurAnimBgView extends View {


    /**
     * Rebuilt from reset on every onDraw, because each draw then adds its own offset with
     * postTranslate.
     */
    private Matrix upMatrix;
    private Matrix downMatrix;
    /**
     * Never changed, so the bitmap is drawn at the origin and all placement comes from the canvas
     * transform.
     */
    private Matrix bitmapMatrix = new Matrix();
    private Drawable foregroundDrawable;
    private Bitmap blurBitmap;
    private float upProgress = 0;
    private float downProgress = 0;
    private int refreshState = -1;
    // 刷新的间隔(毫秒)
    private int refreshInterval;
    /**
     * Held while drawing and while the bitmap or progress values change, so onDraw never sees a
     * half-updated state.
     */
    private Object progressLock = new Object();

    public RecordBlurAnimBgView(Context context) {
        super(context);
        // Integer division gives 16, about one frame at 60 frames per second.
        refreshInterval = 1000 / 60;
        initResources();
    }

    public RecordBlurAnimBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        refreshInterval = 1000 / 60;
        initResources();


    }

    public RecordBlurAnimBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshInterval = 1000 / 60;
        initResources();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (progressLock) {
            int currentHeight = getHeight();
            int currentWidth = getWidth();
            int bestHeight = getHeight();
            ScreenInfo.getInstance().getWidth();

            upMatrix.reset();
            downMatrix.reset();
            int widthPx = blurBitmap.getWidth();
            int bitmapBottom = blurBitmap.getHeight();
            float px = 0;
            float py = 0;
            float scaleFactor;
            // Picks the scale that makes the bitmap cover the whole view. Example with a 100x200
            // bitmap in a 300x400 view: 100*400=40000 is not greater than 300*200=60000, so the
            // scale is 300/100=3, the scaled height is 600, and py=(400-600)/2=-100 crops 100 from
            // the top and the bottom.
            if (widthPx * bestHeight > currentWidth * bitmapBottom) {
                scaleFactor = (float) bestHeight / (float) bitmapBottom;
                px = (currentWidth - widthPx * scaleFactor) * 0.5f;
            } else {
                scaleFactor = (float) currentWidth / (float) widthPx;
                py = (bestHeight - bitmapBottom * scaleFactor) * 0.5f;
            }

            upMatrix.setScale(scaleFactor, scaleFactor);
            upMatrix.postTranslate(Math.round(px), Math.round(py));

            downMatrix.setScale(scaleFactor, scaleFactor);
            downMatrix.postTranslate(Math.round(px), Math.round(py));
            foregroundDrawable.setBounds(0, 0, currentWidth, bestHeight);

            // Progress 1 in an 800-high view gives 400, which moves a half fully off its side.
            int upMove = (int) (upProgress * ((float) currentHeight) / 2.0f);
            int downMove = (int) (downProgress * ((float) currentHeight) / 2.0f);
            Log.d("BlurImageView", "onDraw()..." + "upProgress=" + upProgress + "  downProgress=" + downProgress + "  getHeight=" + currentHeight + "  upOffset=" + upMove + "  downOffset=" + downMove);

            //上部分
            canvas.save();
            upMatrix.postTranslate(0, -upMove);
            // The clip is shifted by the same amount as the matrix, so the top half's content
            // travels together with its visible strip.
            canvas.clipRect(0, -upMove, currentWidth, currentHeight / 2 - upMove);
            canvas.concat(upMatrix);
            canvas.drawBitmap(blurBitmap, bitmapMatrix, null);
            // Drawn after concat, so the foreground overlay is scaled and shifted together with
            // the bitmap.
            foregroundDrawable.draw(canvas);
            canvas.restore();
            //下部分
            canvas.save();
            downMatrix.postTranslate(0, downMove);
            // Mirror of the top half: the clip starts at the middle and moves down by downMove.
            canvas.clipRect(0, currentHeight / 2 + downMove, currentWidth, currentHeight + downMove);
            canvas.concat(downMatrix);
            canvas.drawBitmap(blurBitmap, bitmapMatrix, null);
            foregroundDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Loads the image at the TINY size and replaces the drawn bitmap when it arrives;
     * postInvalidate lets the callback trigger a redraw from any thread.
     */
    public void setBackgroundUrl(String backgroundUrl) {
        Log.d("BlurImageView", "setBackgroundView url = " + backgroundUrl);
        ImageManager.loadBitmap2(
                this.getContext(),
                backgroundUrl,
                new ImageCallback<Bitmap>() {
                    @Override
                    public void onLoaded(final Bitmap resource) {
                        CLog.d("BlurImageView", "onResourceReady");
                        synchronized (progressLock) {
                            blurBitmap = resource;
                            // Blurring happens while the lock is held, so onDraw cannot draw the
                            // new bitmap before this step has run.
                            RenderScriptBlur.blur(getContext(), blurBitmap, 15);
                        }
                        postInvalidate();
                    }
                },
                ImageManager.ImageType.TINY
        );
    }

    /**
     * 设置下面部分的位移量
     */
    public void setDownProgress(float progress) {
        Log.d("BlurImageView", "setDownProgress() progress=" + progress);

        synchronized (progressLock) {
            downProgress = progress;
            // Redraws are throttled to one per refreshInterval. A skipped call still stores its
            // value and asks for a redraw once the interval has passed, so the last value is
            // drawn. In setProgress the down call usually lands inside the interval the up call
            // just opened, so the up call's redraw shows both.
            boolean ifNeedInvalidate = ClickThrottle.getInstance().tryAcquire(refreshInterval);
            if (!ifNeedInvalidate) {
                postInvalidateDelayed(refreshInterval);
                return;
            }
        }
        Log.d("BlurImageView", "setDownProgress() progress=" + progress + "  postInvalidate()");
        postInvalidate();
    }

    /**
     * 设置上下部分的位移量
     */
    public void setProgress(float progress) {
        // Sets the top half first, so in most cases the top half's call is the one that gets an
        // immediate redraw.
        setUpProgress(progress);
        setDownProgress(progress);
    }

    /**
     * 设置上面部分的位移量
     */
    public void setUpProgress(float progress) {
        Log.d("BlurImageView", "setUpProgress() progress=" + progress);
        synchronized (progressLock) {
            upProgress = progress;
            // Uses the same throttle as setDownProgress, so a call to either setter can use up the
            // redraw slot for both.
            boolean ifNeedInvalidate = ClickThrottle.getInstance().tryAcquire(refreshInterval);
            if (!ifNeedInvalidate) {
                postInvalidateDelayed(refreshInterval);
                return;
            }
        }
        Log.d("BlurImageView", "setUpProgress() progress=" + progress + "  postInvalidate()");
        postInvalidate();
    }

    private void initResources() {
        // The throttle is a singleton, so this resets it for every user, not only this view.
        ClickThrottle.getInstance().reset();
        upProgress = 0.0f;
        downProgress = 0.0f;
        upMatrix = new Matrix();
        downMatrix = new Matrix();
        foregroundDrawable = ResourceUtils.getDrawable3(R.drawable.record_bg_blur_foreground);
        // The cast requires this resource to be a bitmap drawable.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ResourceUtils.getDrawable3(R.drawable.record_song_blur_bg);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        RenderScriptBlur.blur(getContext(), bitmap, 25);

        // A bitmap exists from construction on, so onDraw can run before any URL has been set.
        blurBitmap = bitmap;
    }
}
