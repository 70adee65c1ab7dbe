/*
 * Animates a three-stage voice indicator from stacked small, middle and large images, revealing
 * them one stage at a time about every 350 ms while playing. startAnim creates a background
 * HandlerThread on which FrameTicker and AnimHandler hand control back and forth: the ticker
 * advances frameIndex and sends the previous index, and the handler forwards it to uiHandler,
 * sleeps, then re-posts the ticker while playing is set. uiHandler changes image visibility on the
 * thread that built the view. stopAnim or detaching from the window clears pending work on both
 * handlers and quits the thread.
 */
package com.obtara.module.im.message.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.im.R;

public class ChatVoiceAnimView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView largeImageView;
    private ImageView middleImageView;
    private ImageView smallImageView;
    private Drawable largeDrawable;
    private Drawable middleDrawable;
    private Drawable smallDrawable;

    /**
     * Current stage, cycling 0, 1, 2; it is written by the caller of startAnim/stopAnim and by
     * FrameTicker on the animation thread.
     */
    private int frameIndex;

    private HandlerThread animThread;
    private AnimHandler animHandler;
    private FrameTicker frameTicker;
    /**
     * True while animThread and animHandler exist; stopThread dereferences both, so it is only
     * reached when this flag is set.
     */
    private boolean animating = false;
    /**
     * Checked by FrameTicker and AnimHandler before each hop, so clearing it ends the loop after
     * the current frame.
     */
    private boolean playing = false;
    // Shows the frame for the given index on the main thread.
    private Handler uiHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 18464, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // Each stage adds one image: 0 shows only the small one, 1 adds the middle, 2 adds the
            // large; any other value is ignored.
            switch (msg.what) {
                case 0:
                    ChatVoiceAnimView.this.smallImageView.setVisibility(View.VISIBLE);
                    ChatVoiceAnimView.this.middleImageView.setVisibility(View.INVISIBLE);
                    ChatVoiceAnimView.this.largeImageView.setVisibility(View.INVISIBLE);
                    return;
                case 1:
                    ChatVoiceAnimView.this.smallImageView.setVisibility(View.VISIBLE);
                    ChatVoiceAnimView.this.middleImageView.setVisibility(View.VISIBLE);
                    ChatVoiceAnimView.this.largeImageView.setVisibility(View.INVISIBLE);
                    return;
                case 2:
                    ChatVoiceAnimView.this.smallImageView.setVisibility(View.VISIBLE);
                    ChatVoiceAnimView.this.middleImageView.setVisibility(View.VISIBLE);
                    ChatVoiceAnimView.this.largeImageView.setVisibility(View.VISIBLE);
                    return;
                default:
                    return;
            }
        }
    };

    public ChatVoiceAnimView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public ChatVoiceAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ChatVoiceAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        // When the patch proxy reports the call as supported, the body is skipped; the same guard
        // opens every non-trivial method here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18460, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Quitting the looper thread here keeps it from outliving the view once it leaves the
        // window.
        if (this.animating) {
            stopThread();
        }
    }

    public void setLargeDrawable(Drawable largeDrawable) {
        // Only the field changes; the ImageView created during construction keeps the drawable it
        // was given then.
        this.largeDrawable = largeDrawable;
    }

    public void setMiddleDrawable(Drawable middleDrawable) {
        this.middleDrawable = middleDrawable;
    }

    public void setSmallDrawable(Drawable smallDrawable) {
        this.smallDrawable = smallDrawable;
    }

    private synchronized void startThread() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18459, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A fresh thread and handler are made on every start, because stopThread quits the
        // previous looper and it cannot be reused.
        this.animThread = new HandlerThread("anim_thread");
        this.animThread.start();
        this.animHandler = new AnimHandler(this.animThread.getLooper());
        this.animating = true;
    }

    private synchronized void stopThread() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18458, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dropping queued tickers and frame messages before quitting keeps a late frame from
        // changing visibility after the stop.
        this.animHandler.removeCallbacksAndMessages(null);
        this.uiHandler.removeCallbacksAndMessages(null);
        this.animThread.quit();
        this.animating = false;
        this.playing = false;
    }

    public synchronized void startAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18462, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Calling startAnim while already running reuses the existing thread and just restarts
        // from stage 0.
        if (!this.animating) {
            startThread();
        }
        // All images are hidden first, so the first frame, stage 0, visibly starts from the small
        // image alone.
        this.largeImageView.setVisibility(View.INVISIBLE);
        this.middleImageView.setVisibility(View.INVISIBLE);
        this.smallImageView.setVisibility(View.INVISIBLE);
        this.frameIndex = 0;
        this.playing = true;
        // Starts the cycle: with frameIndex 0 the ticker sends 0 and moves to 1, the handler shows
        // the small image, sleeps 350 ms and posts the ticker, which sends 1 and moves to 2, then
        // 2 and back to 0, so a full cycle takes about 1050 ms.
        this.animHandler.post(this.frameTicker);
    }

    public synchronized void stopAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18463, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Leaves the indicator at rest with all three images shown, matching stage 2.
        this.largeImageView.setVisibility(View.VISIBLE);
        this.middleImageView.setVisibility(View.VISIBLE);
        this.smallImageView.setVisibility(View.VISIBLE);
        this.frameIndex = 2;
        this.playing = false;
        if (this.animating) {
            stopThread();
        }
    }

    /**
     * With no attributes, for example when created from code, all three drawables stay null and
     * the images start empty.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 18457, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.im_ChatVoiceItemView);
            ta.getInt(R.styleable.im_ChatVoiceItemView_location, 0);
            ta.getDimensionPixelSize(R.styleable.im_ChatVoiceItemView_space, 0);
            this.largeDrawable = ta.getDrawable(R.styleable.im_ChatVoiceItemView_largeImage);
            this.middleDrawable = ta.getDrawable(R.styleable.im_ChatVoiceItemView_middleImage);
            this.smallDrawable = ta.getDrawable(R.styleable.im_ChatVoiceItemView_smallImage);
            // The TypedArray must be recycled once read; the drawables are already held in fields.
            ta.recycle();
        }
        // Image views are built here, after the drawables are read, so they pick up the XML
        // drawables.
        initImageViews(context);
        // Created in every constructor because startAnim and AnimHandler post this single shared
        // instance.
        this.frameTicker = new FrameTicker();
    }

    private void initImageViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 18461, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.largeImageView = new ImageView(context);
        this.largeImageView.setImageDrawable(this.largeDrawable);
        this.middleImageView = new ImageView(context);
        this.middleImageView.setImageDrawable(this.middleDrawable);
        this.smallImageView = new ImageView(context);
        this.smallImageView.setImageDrawable(this.smallDrawable);

        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParams3 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // FrameLayout draws later children on top, so the large image lies above the middle, which
        // lies above the small, all anchored at the top-left.
        addView(this.smallImageView, layoutParams1);
        addView(this.middleImageView, layoutParams2);
        addView(this.largeImageView, layoutParams3);
    }

    /**
     * Synchronized with startAnim and stopAnim, so it reads the flag they last set.
     */
    public synchronized boolean isPlaying() {
        return this.playing;
    }

    // Runs on the animation thread: shows a frame, waits, then schedules the next one.
    public class AnimHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AnimHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 18465, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // The stage index travels in msg.what, so the main-thread switch decides which images
            // are visible.
            ChatVoiceAnimView.this.uiHandler.sendEmptyMessage(msg.what);
            try {
                // Blocking the animation thread sets the frame interval; an interrupt just
                // shortens this wait.
                Thread.sleep(350);
            } catch (InterruptedException e) {
            }
            // Re-posting only while playing is set is what stops the loop after stopAnim clears
            // the flag.
            if (ChatVoiceAnimView.this.playing) {
                ChatVoiceAnimView.this.animHandler.post(ChatVoiceAnimView.this.frameTicker);
            }
        }
    }

    // Advances the frame index (0 -> 1 -> 2 -> 0) and sends the current one.
    public class FrameTicker implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private FrameTicker() {
        }

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18466, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The stage is sent before the advance, so the value shown is the one held on entry.
            int last = ChatVoiceAnimView.this.frameIndex;
            if (ChatVoiceAnimView.this.frameIndex == 0) {
                ChatVoiceAnimView.this.frameIndex++;
            } else if (ChatVoiceAnimView.this.frameIndex == 1) {
                ChatVoiceAnimView.this.frameIndex++;
            } else if (ChatVoiceAnimView.this.frameIndex == 2) {
                ChatVoiceAnimView.this.frameIndex = 0;
            }
            // A ticker that runs after stopAnim still advances the index but sends no frame.
            if (ChatVoiceAnimView.this.playing) {
                ChatVoiceAnimView.this.animHandler.sendEmptyMessage(last);
            }
        }
    }
}
