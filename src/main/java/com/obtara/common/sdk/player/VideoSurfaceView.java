/*
 * Shows video through a TextureView while handing players a SurfaceHolder-style object, so code
 * written for holders can render into a texture. The texture listener callbacks refresh the inner
 * holder's Surface and relay created, changed and destroyed events to callbacks registered on that
 * holder, through a list both classes share under one lock. With keepSurface set, the first
 * SurfaceTexture is kept across detach and reattach, and no destroyed or size-changed events are
 * sent. Layout and measurement can offset and resize the view to follow the video's
 * width-to-height ratio according to scaleType.
 */
package com.obtara.common.sdk.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewParent;

import com.obtara.common.sdk.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class VideoSurfaceView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Shared by the holder's add and remove methods and by dispatchCallbacks; every access locks
     * the list itself.
     */
    private final List<SurfaceHolder.Callback> callbacks = new ArrayList();
    /**
     * Read in each texture callback, so changing it takes effect at the next callback.
     */
    protected boolean keepSurface = false;
    /**
     * When false, layout and onMeasure behave as a plain TextureView.
     */
    protected boolean needReLayout = true;
    /**
     * Picks the layout rule: 1 and 2 have their own branches, any other value uses the default
     * centring.
     */
    protected int scaleType = 0;
    /**
     * Zero turns off ratio correction in onMeasure.
     */
    protected float videoWidthHeightRatio;
    private VideoSurfaceViewHolder surfaceHolder;

    /**
     * Adapter returned by getHolder(); only callback registration and getSurface() carry data,
     * while the drawing and sizing methods do nothing or return fixed values.
     */
    private class VideoSurfaceViewHolder implements SurfaceHolder {
        private SurfaceTexture surfaceTexture;
        private Surface surface;

        private VideoSurfaceViewHolder() {
        }

        public void addCallback(SurfaceHolder.Callback callback) {
            synchronized (VideoSurfaceView.this.callbacks) {
                if (!VideoSurfaceView.this.callbacks.contains(callback)) {
                    VideoSurfaceView.this.callbacks.add(callback);
                }
            }
        }

        public Surface getSurface() {
            return this.surface;
        }

        public Rect getSurfaceFrame() {
            return new Rect(0, 0, 50, 70);
        }

        public void removeCallback(SurfaceHolder.Callback callback) {
            synchronized (VideoSurfaceView.this.callbacks) {
                VideoSurfaceView.this.callbacks.remove(callback);
            }
        }

        public void setFormat(int format) {
        }

        public void setSizeFromLayout() {
        }

        public void setFixedSize(int width, int height) {
        }

        public void setKeepScreenOn(boolean screenOn) {
        }

        public Canvas lockCanvas() {
            return null;
        }

        public Canvas lockCanvas(Rect dirty) {
            return null;
        }

        public void unlockCanvasAndPost(Canvas canvas) {
        }

        public boolean isCreating() {
            return false;
        }

        public void setType(int type) {
        }

        /**
         * A new Surface is wrapped only when the texture object changes, so repeated updates for
         * the same texture keep returning the same Surface.
         */
        public void updateSurfaceTexture(SurfaceTexture surfaceTexture) {
            if (surfaceTexture != this.surfaceTexture) {
                this.surface = new Surface(surfaceTexture);
            }
            this.surfaceTexture = surfaceTexture;
        }
    }

    public VideoSurfaceView(Context context) {
        super(context);
        this.initFromAttributes((AttributeSet) null, 0);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initFromAttributes(attrs, 0);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initFromAttributes(attrs, defStyleAttr);
    }

    /**
     * defStyleRes goes to the superclass only; attributes are read with a style resource of 0.
     */
    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initFromAttributes(attrs, defStyleAttr);
    }

    /**
     * Copies the callbacks under the lock and calls them outside it, so a callback may add or
     * remove callbacks during dispatch without changing the current round.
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

    /**
     * scaleType and keepSurface default to 0 and false without XML attributes; the holder and
     * texture listener are set in every case, before any texture can arrive.
     */
    private void initFromAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.VideoSurfaceView, defStyleAttr, 0);
            this.scaleType = typedArray.getInt(R.styleable.VideoSurfaceView_scaleType, 0);
            this.keepSurface = typedArray.getBoolean(R.styleable.VideoSurfaceView_keepSurface, false);
            typedArray.recycle();
        }

        this.surfaceHolder = new VideoSurfaceViewHolder();
        this.setSurfaceTextureListener(this);
    }

    public SurfaceHolder getHolder() {
        return this.surfaceHolder;
    }

    /**
     * Replaces the given bounds when needReLayout is set. With scaleType 1 the horizontal bounds
     * stay and the view is centred vertically in its parent: parent height 1000 and view height
     * 600 give top 200 and bottom 800.
     */
    public void layout(int l, int t, int r, int b) {
        if (!this.needReLayout) {
            super.layout(l, t, r, b);
        } else if (this.scaleType == 1) {
            ViewParent parent = this.getParent();
            if (parent instanceof View) {
                View parentView = (View) parent;
                int parentHeight = parentView.getMeasuredHeight();
                int height = b - t;
                t = (parentHeight - height) / 2;
                super.layout(l, t, r, t + height);
            } else {
                super.layout(l, t, r, b);
            }
        } else {
            int topMargin;
            int width;
            // Top is always 0, and a view taller than wide is centred across the display width,
            // not the parent's: display 1080 and a 600x900 view give left 240.
            if (this.scaleType == 2) {
                width = r - l;
                int height = b - t;
                int parentWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
                int leftMargin = 0;
                topMargin = 0 + height;
                if (height > width) {
                    leftMargin = (parentWidth - width) / 2;
                }

                super.layout(leftMargin, 0, leftMargin + width, topMargin);
            } else {
                // Other scale types ignore l and t and centre within a square of the larger side:
                // width 1080 and height 608 give top (1080-608)/2 = 236 and bounds 0, 236, 1080,
                // 844.
                width = r - l;
                int height = b - t;
                t = 0;
                if (width > height) {
                    t = (width - height) / 2;
                }

                topMargin = t + height;
                l = 0;
                if (height > width) {
                    l = (height - width) / 2;
                }

                super.layout(l, t, l + width, topMargin);
            }
        }
    }

    /**
     * After the normal measure, one side is shrunk to match videoWidthHeightRatio with a 1%
     * tolerance and set directly. scaleType 1 always derives height from width; otherwise a wider
     * video shrinks height and a taller one shrinks width. Example: a 1080x1080 view and ratio
     * 1.78 give delta 0.78 and height 1080/1.78 = 606.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!this.needReLayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            if (this.videoWidthHeightRatio != 0.0F) {
                float viewRatio = (float) width / (float) height;
                float deltaRatio = this.videoWidthHeightRatio / viewRatio - 1.0F;
                if (this.scaleType == 1 || deltaRatio > 0.01F) {
                    height = (int) ((float) width / this.videoWidthHeightRatio);
                } else if (deltaRatio < -0.01F) {
                    width = (int) ((float) height * this.videoWidthHeightRatio);
                }
            }

            this.setMeasuredDimension(width, height);
        }
    }

    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        // With keepSurface and a stored texture, the new texture is swapped for the stored one and
        // no created event is sent, so the holder's existing Surface stays in use; otherwise the
        // holder takes the new texture and each callback gets surfaceCreated.
        if (this.keepSurface && this.surfaceHolder.surfaceTexture != null) {
            this.setSurfaceTexture(this.surfaceHolder.surfaceTexture);
        } else {
            this.surfaceHolder.updateSurfaceTexture(surface);
            this.dispatchCallbacks(new Action1<SurfaceHolder.Callback>() {
                public void call(SurfaceHolder.Callback callback) {
                    callback.surfaceCreated(VideoSurfaceView.this.surfaceHolder);
                }
            });
        }

    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps TextureView from releasing the texture, which keepSurface needs
        // for reuse; the true branch lets it be released after surfaceDestroyed reaches the
        // callbacks.
        if (this.keepSurface) {
            return false;
        } else {
            this.surfaceHolder.updateSurfaceTexture(surface);
            this.dispatchCallbacks(new Action1<SurfaceHolder.Callback>() {
                public void call(SurfaceHolder.Callback callback) {
                    callback.surfaceDestroyed(VideoSurfaceView.this.surfaceHolder);
                }
            });
            return true;
        }
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
        // Size changes reach callbacks, with format -1, only when keepSurface is off.
        if (!this.keepSurface) {
            this.surfaceHolder.updateSurfaceTexture(surface);
            this.dispatchCallbacks(new Action1<SurfaceHolder.Callback>() {
                public void call(SurfaceHolder.Callback callback) {
                    callback.surfaceChanged(VideoSurfaceView.this.surfaceHolder, -1, width, height);
                }
            });
        }

    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        this.surfaceHolder.updateSurfaceTexture(surface);
    }

    public void setKeepSurface(boolean keepSurface) {
        this.keepSurface = keepSurface;
    }

    /**
     * Neither this nor setKeepSurface requests a layout; the new value applies at the next pass or
     * callback.
     */
    public void setNeedReLayout(boolean b) {
        this.needReLayout = b;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        this.requestLayout();
    }

    public void setVideoWidthHeightRatio(float widthHeightRatio) {
        // Only a changed ratio triggers a new layout pass.
        if (this.videoWidthHeightRatio != widthHeightRatio) {
            this.videoWidthHeightRatio = widthHeightRatio;
            this.requestLayout();
        }
    }
}
