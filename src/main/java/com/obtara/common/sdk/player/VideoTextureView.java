/*
 * Displays video through a TextureView and exposes a SurfaceHolder-style adapter whose Surface
 * wraps the current SurfaceTexture. Each texture callback updates the adapter and relays created,
 * changed and destroyed events to callbacks registered on it, using a list shared under one lock.
 * onMeasure shrinks or grows one side to match videoAspectRatio according to resizeMode, and
 * setVideoAspectRatio triggers that pass when the ratio changes.
 */
package com.obtara.common.sdk.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private final List<SurfaceHolder.Callback> callbacks = new ArrayList();
    private VideoTextureViewHolder surfaceHolder;
    /**
     * Starts at 1.0, so the measure pass squares the view until a real ratio is set; 0 or below
     * turns correction off.
     */
    private float videoAspectRatio = 1.0F;
    /**
     * 1 fixes width, 2 fixes height, 3 turns correction off, 4 grows a side to fill, any other
     * value fits inside; changing it requests no layout.
     */
    private int resizeMode = 0;

    public VideoTextureView(Context context) {
        super(context);
        this.initHolder();
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initHolder();
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initHolder();
    }

    private void initHolder() {
        this.surfaceHolder = new VideoTextureViewHolder();
        this.setSurfaceTextureListener(this);
    }

    /**
     * Snapshots the callbacks under the lock and calls them outside it, so they may add or remove
     * callbacks while dispatching.
     */
    private void dispatchCallbacks(Action1<SurfaceHolder.Callback> action) {
        SurfaceHolder.Callback[] surfaceCallbacks;
        int size;
        synchronized (this.callbacks) {
            size = this.callbacks.size();
            surfaceCallbacks = new SurfaceHolder.Callback[size];
            this.callbacks.toArray(surfaceCallbacks);
        }

        for (int i = 0; i < size; ++i) {
            action.call(surfaceCallbacks[i]);
        }

    }

    public SurfaceHolder getHolder() {
        return this.surfaceHolder;
    }

    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Skips correction when the deformation is within 1%. Example: a 1000x1000 view and ratio
        // 2.0 give deformation 1.0, so mode 0 or 1 yields 1000x500, modes 2 and 4 yield 2000x1000;
        // a 1080x1920 view at the default ratio 1.0 becomes 1080x1080.
        if (this.resizeMode != 3 && !(this.videoAspectRatio <= 0.0F)) {
            int viewWidth = this.getMeasuredWidth();
            int viewHeight = this.getMeasuredHeight();
            float viewAspectRatio = (float) viewWidth / (float) viewHeight;
            float aspectDeformation = this.videoAspectRatio / viewAspectRatio - 1.0F;
            // Close enough to the video's ratio: keep the plain measurement
            if (Math.abs(aspectDeformation) <= 0.01F) {
                return;
            }
            switch (this.resizeMode) {
                case 1:
                    viewHeight = (int) ((float) viewWidth / this.videoAspectRatio);
                    break;
                case 2:
                    viewWidth = (int) ((float) viewHeight * this.videoAspectRatio);
                    break;
                case 4:
                    if (aspectDeformation > 0.0F) {
                        viewWidth = (int) ((float) viewHeight * this.videoAspectRatio);
                    } else {
                        viewHeight = (int) ((float) viewWidth / this.videoAspectRatio);
                    }
                    break;
                default:
                    if (aspectDeformation > 0.0F) {
                        viewHeight = (int) ((float) viewWidth / this.videoAspectRatio);
                    } else {
                        viewWidth = (int) ((float) viewHeight * this.videoAspectRatio);
                    }
                    break;
            }

            // The second measure pins the corrected size.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY));
        }

    }

    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
        this.surfaceHolder.updateSurfaceTexture(surface);
        this.dispatchCallbacks(new Action1<SurfaceHolder.Callback>() {
            public void call(SurfaceHolder.Callback callback) {
                callback.surfaceCreated(VideoTextureView.this.surfaceHolder);
            }
        });
    }

    /**
     * Always returns true, so TextureView releases the texture after surfaceDestroyed has reached
     * every callback.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        this.surfaceHolder.updateSurfaceTexture(surface);
        this.dispatchCallbacks(new Action1<SurfaceHolder.Callback>() {
            public void call(SurfaceHolder.Callback callback) {
                callback.surfaceDestroyed(VideoTextureView.this.surfaceHolder);
            }
        });
        return true;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
        this.surfaceHolder.updateSurfaceTexture(surface);
        this.dispatchCallbacks(new Action1<SurfaceHolder.Callback>() {
            public void call(SurfaceHolder.Callback callback) {
                // format is passed as -1.
                callback.surfaceChanged(VideoTextureView.this.surfaceHolder, -1, width, height);
            }
        });
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        this.surfaceHolder.updateSurfaceTexture(surface);
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    /**
     * Requests layout only on change, since onMeasure reads this value.
     */
    public void setVideoAspectRatio(float aspectRatio) {
        if (this.videoAspectRatio != aspectRatio) {
            this.videoAspectRatio = aspectRatio;
            this.requestLayout();
        }

    }

    /**
     * Only callback registration and getSurface() carry data; the other holder methods do nothing
     * or return fixed values.
     */
    private class VideoTextureViewHolder implements SurfaceHolder {
        private SurfaceTexture surfaceTexture;
        private Surface surface;

        private VideoTextureViewHolder() {
        }

        public void addCallback(SurfaceHolder.Callback callback) {
            synchronized (VideoTextureView.this.callbacks) {
                if (!VideoTextureView.this.callbacks.contains(callback)) {
                    VideoTextureView.this.callbacks.add(callback);
                }
            }
        }

        public Surface getSurface() {
            return this.surface;
        }

        public Rect getSurfaceFrame() {
            return new Rect(0, 0, 50, 70);
        }

        public boolean isCreating() {
            return false;
        }

        public Canvas lockCanvas() {
            return null;
        }

        public Canvas lockCanvas(Rect dirty) {
            return null;
        }

        public void removeCallback(SurfaceHolder.Callback callback) {
            synchronized (VideoTextureView.this.callbacks) {
                VideoTextureView.this.callbacks.remove(callback);
            }
        }

        public void setFixedSize(int width, int height) {
        }

        public void setFormat(int format) {
        }

        public void setKeepScreenOn(boolean screenOn) {
        }

        public void setSizeFromLayout() {
        }

        public void setType(int type) {
        }

        public void unlockCanvasAndPost(Canvas canvas) {
        }

        /**
         * Wraps a new Surface only when the texture object differs, so the same texture keeps the
         * same Surface.
         */
        public void updateSurfaceTexture(SurfaceTexture surfaceTexture) {
            if (surfaceTexture != this.surfaceTexture) {
                this.surface = new Surface(surfaceTexture);
            }

            this.surfaceTexture = surfaceTexture;
        }
    }
}
