/*
 * A rounded pad that turns touches into one of three effects, hit, left-to-right slide or
 * right-to-left slide. Each effect restarts the inherited bounce, loads and plays a matching
 * Lottie animation from assets, and reports its event name to a TriggerEventListener. gestureFlags
 * holds bits for which gestures count (1 hit, 2 left-right, 4 right-left) and is set by
 * setGestureMode; touches go through a GestureDetectorCompat whose listener checks those bits.
 * dispatchEvent plays an effect from its event name through the same methods, so the listener is
 * called then too.
 */
package com.obtara.module.play.mvp.playsing.widget.scaleframelayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.lottie.PrefixedAssetImageLoader;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;

public class HitSlideFrameLayout extends ScaleFrameLayout {

    private static final String TAG3 = HitSlideFrameLayout.class.getSimpleName();

    /**
     * Created with the base folder "lottie/hit_slide/"; each play method gives it a subfolder
     * before loading that effect's composition.
     */
    private PrefixedAssetImageLoader assetDelegate;
    private ImageView instrumentIcon;
    private LottieAnimationView lottieView;

    private TriggerEventListener triggerListener;

    /**
     * Built in a field initializer, which runs after the base constructor has set the context.
     */
    private GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new SlideGestureListener());
    /**
     * Bits are combined with OR; for example hit plus both slides would be 1 | 2 | 4 = 7.
     */
    private int gestureFlags; // 支持的手势Flags 1 hit 2 left-right 4 right-left
    private Drawable iconDrawable;

    public HitSlideFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public HitSlideFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HitSlideFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_guitar_hit_slide, this, true);
        instrumentIcon = findViewById(R.id.img_instrument_icon);
        lottieView = findViewById(R.id.lav);
        lottieView.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        lottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Lottie asks this delegate for its images, so the folder set in each play method picks
        // which images load.
        assetDelegate = new PrefixedAssetImageLoader("lottie/hit_slide/");
        lottieView.setImageAssetDelegate(assetDelegate);

        // Enabled and disabled get different backgrounds here, but updateIcon replaces this with
        // an empty StateListDrawable once setGestureMode gets a mode above 0.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled},
                getResources().getDrawable(R.drawable.play_bg_solid_white_alpha_10_corners_16));
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled},
                getResources().getDrawable(R.drawable.play_bg_solid_black_alpha_80_corner_16));
        setBackground(stateListDrawable);
    }

    /**
     * Steps run in order: restart the bounce, rewind, set the image folder, load the composition,
     * then play, so the images come from hit/. The listener gets "specialHit" and a null rhythm.
     */
    private void playHit() {
        if (scaleAnimator.isRunning()) {
            scaleAnimator.end();
        }
        scaleAnimator.start();
        lottieView.setProgress(0f);
        assetDelegate.setFolder("hit/");
        // Reads and parses the JSON asset on the calling thread on every hit.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(getContext(), "lottie/hit_slide/hit/data.json");
        lottieView.setComposition(composition);
        lottieView.setVisibility(VISIBLE);
        lottieView.playAnimation();
        if (triggerListener != null) {
            triggerListener.onTrigger(this, "specialHit", null);
        }
    }

    /**
     * Same sequence as playHit, using the left-right folder and the "specialLeftRight" name.
     */
    private void playSlideLeftRight() {
        if (scaleAnimator.isRunning()) {
            scaleAnimator.end();
        }
        scaleAnimator.start();
        lottieView.setProgress(0f);
        assetDelegate.setFolder("slide/left-right/");
        LottieComposition composition = LottieComposition.Factory.fromFileSync(getContext(), "lottie/hit_slide/slide/left-right/data.json");
        lottieView.setComposition(composition);
        lottieView.setVisibility(VISIBLE);
        lottieView.playAnimation();
        if (triggerListener != null) {
            triggerListener.onTrigger(this, "specialLeftRight", null);
        }
    }

    /**
     * Same sequence as playHit, using the right-left folder and the "specialRightLeft" name.
     */
    private void playSlideRightLeft() {
        if (scaleAnimator.isRunning()) {
            scaleAnimator.end();
        }
        scaleAnimator.start();
        lottieView.setProgress(0f);
        assetDelegate.setFolder("slide/right-left/");
        LottieComposition composition = LottieComposition.Factory.fromFileSync(getContext(), "lottie/hit_slide/slide/right-left/data.json");
        lottieView.setComposition(composition);
        lottieView.setVisibility(VISIBLE);
        lottieView.playAnimation();
        if (triggerListener != null) {
            triggerListener.onTrigger(this, "specialRightLeft", null);
        }
    }

    /**
     * Both branches set a 40dp radius and clear the background; with the hit bit the beat icon is
     * fitted inside, otherwise the slide icon is cropped to fill.
     */
    private void updateIcon() {
        if ((gestureFlags & 1) != 0) {
            radius = (int) UiUtils.dpToPxFloat(40);
            setBackground(new StateListDrawable());
            instrumentIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iconDrawable = getResources().getDrawable(R.drawable.icon_guitar_beat_bg);
        } else {
            radius = (int) UiUtils.dpToPxFloat(40);
            setBackground(new StateListDrawable());
            iconDrawable = getResources().getDrawable(R.drawable.icon_slide_bg);
            instrumentIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        instrumentIcon.setImageDrawable(iconDrawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In playback no event reaches the detector; the enabled check is done inside the gesture
        // listener.
        if (playBack) {
            return false;
        }
        // The result comes from the listener: onDown returns true when enabled, which keeps the
        // rest of the gesture coming here so flings can be seen.
        return gestureDetector.onTouchEvent(event);
    }

    public void setTriggerEventListener(TriggerEventListener triggerListener) {
        this.triggerListener = triggerListener;
    }

    /**
     * Names other than the three effects are ignored; a null name throws NullPointerException, as
     * a switch on a String does.
     */
    public void dispatchEvent(String event) {
        switch (event) {
            case "specialHit": playHit(); break;
            case "specialLeftRight": playSlideLeftRight(); break;
            case "specialRightLeft": playSlideRightLeft(); break;
            default: break;
        }
    }

    /**
     * Keeps hit and slide exclusive: for example flags 7 become 1.
     */
    private void clearSlideFlags() {
        // 支持 hit 时不支持 slide
        if ((gestureFlags & 1) != 0) {
            gestureFlags &= ~2;
            gestureFlags &= ~4;
        }
    }

    private void clearFlags() {
        // AND with 0 zeroes every bit.
        gestureFlags &= 0;
    }

    /**
     * For example mode 1 gives flags 1 and the beat icon, and mode 2 gives flags 6 and the slide
     * icon, both enabled.
     */
    public void setGestureMode(int mode) {
        // 0 不支持任何手势 1 支持hit 2 支持slide
        clearFlags();
        // Mode 0 or below disables the button and keeps the old icon. Modes above 0
        // re-enable it. Modes above 2 leave no flags but still get the slide icon.
        if (mode <= 0) {
            setEnabled(false); // 不支持任何手势的话，不响应任何touchEvent
            return;
        } else if (mode == 1) {
            gestureFlags |= 1;
        } else if (mode == 2) {
            gestureFlags |= 2;
            gestureFlags |= 4;
        }

        setEnabled(true);
        clearSlideFlags();
        updateIcon();
    }

    /**
     * A hit fires on touch down, not on release, while slides wait for a fling.
     */
    public class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            CLog.d(TAG3, "onDown: X = " + e.getX() + ", Y = " + e.getY());
            if (!isEnabled()) {
                return false;
            }
            // Returns true even without the hit bit, so a slide-only pad still gets the fling.
            if ((gestureFlags & 1) != 0) {
                playHit();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!isEnabled()) {
                return false;
            }
            CLog.d(TAG3, "onFling: ----- velocityX = " + velocityX + "， velocityY = " + velocityY);
            // Velocities are in pixels per second: velocityX 2500 with velocityY 1000 counts as a
            // rightward slide, but with velocityY 3500 it counts as neither.
            if (velocityX > 0 && Math.abs(velocityX) >= 2000 && Math.abs(velocityY) < 3000) {
                CLog.d(TAG3, "onFling: 触发右滑");
                if ((gestureFlags & 2) != 0) {
                    playSlideLeftRight();
                }
            } else if (velocityX < 0 && Math.abs(velocityX) >= 2000 && Math.abs(velocityY) < 3000) {
                CLog.d(TAG3, "onFling: 触发左滑");
                if ((gestureFlags & 4) != 0) {
                    playSlideRightLeft();
                }
            }
            // The default onFling returns false, so the result does not depend on whether a slide
            // played.
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * The calls shown here always pass null for newRhythm.
     */
    public interface TriggerEventListener {
        /**
         * 触发节奏
         * @param view 要修改的按钮
         * @param event 触发的事件
         * @param newRhythm 要修改成的节奏
         */
        void onTrigger(View view, String event, InstrumentConfig2.RhythmConfig newRhythm);
    }

}
