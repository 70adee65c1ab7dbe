/*
 * Draws a bitmap-based sliding switch on top of CheckBox and keeps its own checked flag, separate
 * from the parent's. initAttributes decodes the track and thumb images, scales them to a 46:28 dp
 * shape and works out how far the thumb can travel. On touch, the thumb follows the finger. A
 * short, still tap posts a click that animates to the opposite state, while a drag animates toward
 * whichever side the thumb's centre has passed. The animation steps through a Handler every 16 ms
 * until it reaches an end; setChecked is then posted 10 ms later, which snaps the thumb into place
 * and notifies both listeners.
 */
package com.obtara.common.res;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;

import com.obtara.common.sdk.utils.UiUtils;

public class UISwitchButton extends CheckBox {

    /**
     * AnimationRunnable checks this before each step; clearing it ends the frame loop.
     */
    private boolean animating;
    /**
     * Thumb x in pixels during an animation. Each frame moves it by the velocity and then copies
     * it into thumbX.
     */
    private float animPosition;
    /**
     * Alpha for the drawing layer: 255 when enabled, 85 when disabled.
     */
    private int alpha = 255;
    /**
     * Animation speed in pixels per second, set to 350 dp per second scaled by screen density.
     */
    private float animSpeed;
    /**
     * Signed animSpeed. A positive value moves the thumb right toward checked; a negative value
     * moves it left toward unchecked.
     */
    private float animVelocity;
    private float bitmapHeight;
    private float bitmapWidth;
    /**
     * Starts true. isChecked, setChecked, drawing and accessibility all read this field instead of
     * the CheckBox state.
     */
    private boolean checked = true;
    private Bitmap backgroundBitmap;
    private RectF bounds;
    private Bitmap checkedBitmap;
    private ClickRunnable clickTask;
    private int clickTimeout;
    /**
     * The thumb's resting position at ACTION_DOWN, used as the base for drag offsets.
     */
    private float downThumbX;
    private float maxThumbX;
    private float minThumbX;
    /**
     * True when the dragged thumb's centre is past the track's midpoint. On release it picks the
     * direction of the animation.
     */
    private boolean moved;
    private Paint paint;
    private OnCheckedChangeListener listener;
    private OnCheckedChangeListener widgetListener;
    /**
     * Set while listeners are being called, so a listener calling setChecked does not start
     * another round of callbacks.
     */
    private boolean notifying;
    private float thumbWidth;
    private float thumbX;
    private Bitmap thumbBitmap;
    private Bitmap thumbNormalBitmap;
    private Bitmap thumbPressedBitmap;
    private Bitmap uncheckedBitmap;
    private float touchDownX;
    private float touchDownY;
    private int touchSlop;

    /**
     * Field initializers run after the CheckBox constructor, so getContext is already available
     * here. The 46x28 dp ratio shapes every scaled bitmap.
     */
    private final int baseWidth = UiUtils.dpToPx(getContext(), 46.0f);
    private final int baseHeight = UiUtils.dpToPx(getContext(), 28.0f);

    private View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate() {

        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(host, event);
        }

        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // Reports this class's own checked field, which setChecked updates without calling the
            // CheckBox implementation.
            info.setChecked(checked);
        }
    };
    /**
     * Runs the Runnable carried by messages whose what is 1000; postRunnable sends these.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                Runnable r = (Runnable) msg.obj;
                if (r != null) {
                    r.run();
                }
            }
        }
    };

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            // Errors here are swallowed and may leave bitmaps null and sizes at zero; the null
            // checks in onDraw skip any missing bitmap.
            initAttributes(context, attrs);
        } catch (Exception e) {
            // initialization failures are ignored
        }
        setAccessibilityDelegate(accessibilityDelegate);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        Resources res = context.getResources();
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        int actualWidth = attr.getDimensionPixelSize(R.styleable.SwitchButton_bmWidth, 0);
        int actualHeight = attr.getDimensionPixelSize(R.styleable.SwitchButton_bmHeight, 0);
        int normalResId = R.drawable.switch_btn_bg_gray;
        if (attr.hasValue(R.styleable.SwitchButton_normalbg)) {
            normalResId = attr.getResourceId(R.styleable.SwitchButton_normalbg, normalResId);
        }
        int checkedResId = R.drawable.switch_btn_bg_blue;
        if (attr.hasValue(R.styleable.SwitchButton_checkedbg)) {
            checkedResId = attr.getResourceId(R.styleable.SwitchButton_checkedbg, checkedResId);
        }
        attr.recycle();
        int bmHeight;
        int bmWidth;
        // A zero or missing value on either axis falls back to the base size.
        if (actualWidth <= 0 || actualHeight <= 0) {
            //如果宽高值有一个不合法
            bmWidth = baseWidth;
            bmHeight = baseHeight;
        } else {
            //图片大小宽高都合法
            final float baseRatio = (float) baseWidth / baseHeight;
            final float actualRatio = (float) actualWidth / actualHeight;

            // Fits the largest 46:28 rectangle inside the requested size: a request that is too
            // wide keeps its height, one that is too tall keeps its width. Example: with a base of
            // 92x56 px, a 100x100 request gives 100x60, because 100 / 1.643 truncates to 60.
            if (actualRatio > baseRatio) {
                bmWidth = (int) (baseRatio * actualHeight);
                bmHeight = actualHeight;
            } else if (actualRatio < baseRatio) {
                bmWidth = actualWidth;
                bmHeight = (int) (actualWidth / baseRatio);
            } else {
                bmWidth = actualWidth;
                bmHeight = actualHeight;
            }
        }
        // A release counts as a tap only if it comes within the tap timeout plus the pressed-state
        // duration after the down event.
        clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        uncheckedBitmap = BitmapFactory.decodeResource(res, normalResId);
        checkedBitmap = BitmapFactory.decodeResource(res, checkedResId);
        thumbNormalBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_normal);
        thumbPressedBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_pressed);

        checkedBitmap = Bitmap.createScaledBitmap(checkedBitmap, bmWidth, bmHeight, true);
        uncheckedBitmap = Bitmap.createScaledBitmap(uncheckedBitmap, bmWidth, bmHeight, true);
        // Thumb images are squares with bmHeight on each side, so the thumb fills the track's
        // height.
        thumbNormalBitmap = Bitmap.createScaledBitmap(thumbNormalBitmap, bmHeight, bmHeight, true);
        thumbPressedBitmap = Bitmap.createScaledBitmap(thumbPressedBitmap, bmHeight, bmHeight, true);

        thumbBitmap = thumbNormalBitmap;
        backgroundBitmap = checked ? checkedBitmap : uncheckedBitmap;

        bitmapWidth = checkedBitmap.getWidth();
        bitmapHeight = checkedBitmap.getHeight();
        thumbWidth = thumbNormalBitmap.getWidth();
        minThumbX = 0.0f;
        // The thumb travels from the left edge until its right edge meets the track's right edge.
        // A 100 px track with a 60 px thumb gives a range of 0 to 40.
        maxThumbX = bitmapWidth - thumbWidth;
        thumbX = checked ? maxThumbX : minThumbX;
        final float density = res.getDisplayMetrics().density;
        //可以滑动的距离x/s
        animSpeed = (int) (350 * density + 0.5f);
        // bounds covers the scaled track and limits the alpha layer in onDraw.
        bounds = new RectF(0, 0, bitmapWidth, bitmapHeight);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Track and thumb are drawn into one offscreen layer at the current alpha, so the disabled
        // state fades both together.
        canvas.saveLayerAlpha(bounds, alpha, Canvas.ALL_SAVE_FLAG);
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        }
        if (thumbBitmap != null) {
            canvas.drawBitmap(thumbBitmap, thumbX, 0, paint);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes only from the bitmaps; the measure specs from the parent are ignored.
        setMeasuredDimension((int) bitmapWidth, (int) bitmapHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops parents such as scrolling containers from taking the gesture while the
                    // thumb is being dragged.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                touchDownX = event.getX();
                touchDownY = event.getY();
                thumbBitmap = thumbPressedBitmap;
                // Drag offsets start from the resting position for the current state, not from the
                // thumb's drawn x.
                downThumbX = checked ? maxThumbX : minThumbX;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final long currentTime = event.getEventTime();
                final long downTime = event.getDownTime();

                // The thumb follows the finger's displacement, clamped to the travel range.
                // Example: at rest at 0 with a maximum of 40, a 25 px drag to the right gives
                // thumbX 25.
                thumbX = downThumbX + event.getX() - touchDownX;
                if (thumbX >= maxThumbX) {
                    thumbX = maxThumbX;
                }
                if (thumbX <= minThumbX) {
                    thumbX = minThumbX;
                }
                //判断是否越过半轴
                moved = (thumbX > bitmapWidth / 2.0f - thumbWidth / 2.0f);
                break;
            }
            case MotionEvent.ACTION_UP: {
                //更改滑动按钮的图
                thumbBitmap = thumbNormalBitmap;

                final float deltaY = Math.abs(event.getY() - touchDownY);
                final float deltaX = Math.abs(event.getX() - touchDownX);
                final float delay = event.getEventTime() - event.getDownTime();
                //运行点击事件
                if (deltaY < touchSlop && deltaX < touchSlop && delay < clickTimeout) {
                    if (clickTask == null) {
                        clickTask = new ClickRunnable();
                    }
                    if (!post(clickTask)) {
                        performClick();
                    }
                }
                //开始执行动画
                else {
                    // Covers drags and slow presses. moved is set only on ACTION_MOVE, so a slow
                    // press with no movement reuses the value from the last drag.
                    startAnimation(moved);
                }
                break;
            }
            default: {
                break;
            }
        }

        invalidate();

        // Returning false while disabled means the view receives no later events of the gesture.
        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // Starts animating toward the opposite state; checked changes only when the animation
        // reaches an end.
        startAnimation(!checked);
        return true;
    }

    @Override
    public void setChecked(boolean flag) {
        // Setting the same value does nothing, so no listener fires.
        if (checked != flag) {
            checked = flag;
            thumbX = checked ? maxThumbX : minThumbX;
            backgroundBitmap = checked ? checkedBitmap : uncheckedBitmap;
            invalidate();

            // A listener that calls setChecked while being notified still updates the state and
            // redraws, but returns here without notifying again.
            if (notifying) {
                return;
            }

            notifying = true;
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
            if (widgetListener != null) {
                widgetListener.onCheckedChanged(this, checked);
            }
            notifying = false;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // 85 out of 255 draws the switch at one third opacity.
        alpha = enabled ? 255 : 85;
        super.setEnabled(enabled);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Kept apart from the CheckBox listener field, so only this class's setChecked notifies
        // it.
        this.listener = listener;
    }

    /**
     * Called after the public listener on every state change.
     */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        widgetListener = listener;
    }

    @Override
    public void toggle() {
        // toggle changes the state at once, without the slide animation.
        setChecked(!checked);
    }

    private void animationStep() {
        // Each step advances by the velocity over a 16 ms frame; at 700 px/s that is 700 * 16 /
        // 1000 = 11.2 px.
        animPosition = animPosition + ((animVelocity * 16) / 1000);

        //animPosition <= 0
        if (animPosition <= minThumbX) {
            // Reaching either end stops the loop, pins the position and schedules the state
            // change; setChecked then snaps thumbX to the same end.
            stopAnimation();
            animPosition = minThumbX;
            setCheckedDelayed(false);
        }
        //animPosition >= 1
        else if (animPosition >= maxThumbX) {
            stopAnimation();
            animPosition = maxThumbX;
            setCheckedDelayed(true);
        }

        thumbX = animPosition;
        invalidate();
    }

    private void setCheckedDelayed(final boolean checked) {
        // setChecked runs 10 ms later through the view's message queue, after this step has set
        // the final thumbX and invalidated.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setChecked(checked);
            }
        }, 10);
    }

    /**
     * The animation starts from the thumb's drawn x, so a release partway through a drag continues
     * from where the finger left it. The first step runs immediately on the caller's thread.
     */
    private void startAnimation(boolean velocity) {
        animating = true;
        animVelocity = velocity ? animSpeed : -animSpeed;
        animPosition = thumbX;
        new AnimationRunnable().run();
    }

    private void stopAnimation() {
        animating = false;
    }

    public void postRunnable(Runnable r) {
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = r;
        // Schedules r about 16 ms later, roughly one 60 Hz frame, through the private handler.
        handler.sendMessageDelayed(msg, 16);
    }

    private final class AnimationRunnable implements Runnable {
        @Override
        public void run() {
            // stopAnimation runs inside animationStep, so the step that reaches an end still
            // reposts once, and this check ends the loop on the next run.
            if (!animating) {
                return;
            }
            animationStep();
            postRunnable(this);
        }
    }

    /**
     * One instance is created on the first tap and reused for every later tap.
     */
    private class ClickRunnable implements Runnable {
        @Override
        public void run() {
            performClick();
        }
    }


}
