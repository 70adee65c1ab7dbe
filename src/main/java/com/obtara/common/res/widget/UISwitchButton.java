/*
 * A CheckBox subclass that draws its own switch from bitmaps: a track showing the on or off image
 * and a square thumb that slides across it. It keeps its own checked flag and listeners instead of
 * CheckBox's, and setChecked is where state changes and listeners are notified. During a touch the
 * thumb follows the finger; on release, a tap toggles and a drag settles toward the nearer side,
 * both through animateTo. animateTo moves the thumb in 16 ms steps through a Handler until it
 * reaches an end, then calls setChecked 10 ms later.
 */
package com.obtara.common.res.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.widget.CompoundButton;

import com.obtara.common.res.R;
import com.obtara.common.sdk.utils.UiUtils;

/**
 * 自定义开关
 */
public class UISwitchButton extends CheckBox {

	public UISwitchButton(Context context) {
		this(context, null);
	}

	/**
	 * These constructors chain into the three-argument one, which is where field initializers and
	 * bitmap setup run.
	 */
	public UISwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	private int alpha = 255;
	/**
	 * Starts as true, so a switch that is never given a state is drawn on.
	 */
	private boolean checked = true;
	private float thumbX;
	private float thumbWidth;
	private float minThumbX;
	private float maxThumbX;
	private float viewWidth;
	private float viewHeight;
	private RectF trackRect;

	private Bitmap backBitmap;
	private Bitmap thumbBitmap;
	private Bitmap thumbNormal;
	private Bitmap thumbPressed;
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Paint paint;

	private int clickTimeout;
	private int touchSlop;
	private float touchDownX;
	private float touchDownY;
	private float pressStartX;
	/**
	 * Set during a drag when the thumb's centre passes the track's centre; it decides which side a
	 * released drag settles on.
	 */
	private boolean passedMidpoint;
	private PerformClickRunnable pendingClick;

	private boolean animating;
	/**
	 * Thumb speed in pixels per second: 350 dp converted to pixels.
	 */
	private float swipeDistance;
	private float animPosition;
	private float animVelocity;

	/**
	 * Default track size of 46 × 28 dp, which also fixes the aspect ratio applied to sizes taken
	 * from attributes.
	 */
	private final int defaultWidth = UiUtils.dpToPx(getContext(),46);
	private final int defaultHeight = UiUtils.dpToPx(getContext(),28);

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing inside a layer with alpha lets setEnabled dim the track and thumb together,
		// using 85 of 255 when disabled.
		canvas.saveLayerAlpha(trackRect, alpha, Canvas.ALL_SAVE_FLAG);

		canvas.drawBitmap(backBitmap, 0, 0, paint);
		canvas.drawBitmap(thumbBitmap, thumbX, 0, paint);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's constraints; the measured size is always the scaled track bitmap's.
		setMeasuredDimension((int) viewWidth, (int) viewHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
		final float dx = Math.abs(x - touchDownX);
		final float dy = Math.abs(y - touchDownY);

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				ViewParent parent = getParent();
				if (parent != null) {
					// Stops a scrolling parent from taking over the gesture while the thumb is
					// being dragged.
					parent.requestDisallowInterceptTouchEvent(true);
				}
				touchDownX = x;
				touchDownY = y;
				thumbBitmap = thumbPressed;
				// The drag is measured from the end that matches the current state, not from the
				// current thumbX.
				pressStartX = checked ? maxThumbX : minThumbX;
				break;
			case MotionEvent.ACTION_MOVE:
				final long eventTime = ev.getEventTime() - ev.getDownTime();
				thumbX = pressStartX + ev.getX() - touchDownX;
				if (thumbX >= maxThumbX) {
					thumbX = maxThumbX;
				}
				if (thumbX <= minThumbX) {
					thumbX = minThumbX;
				}
				// Compares the thumb's left edge with the position that would centre it on the
				// track.
				passedMidpoint = thumbX > viewWidth / 2 - thumbWidth / 2;
				break;
			case MotionEvent.ACTION_UP:
				thumbBitmap = thumbNormal;
				final long time = ev.getEventTime() - ev.getDownTime();
				// A tap moves less than touchSlop on both axes and ends within tap time plus
				// pressed-state time. It toggles through performClick, which is posted to run
				// after this event, or called directly if posting fails. Any other release settles
				// toward the side passedMidpoint chose.
				if (dy < touchSlop && dx < touchSlop && time < clickTimeout) {
					if (pendingClick == null) {
						pendingClick = new PerformClickRunnable();
					}
					if (!post(pendingClick)) {
						performClick();
						break;
					} else {
						break;
					}
				}
				animateTo(passedMidpoint);
				break;
		}

		invalidate();
		// The gesture is consumed only while the view is enabled.
		return isEnabled();
	}

	@Override
	public boolean performClick() {
		// The state does not change here; it changes when the animation reaches an end.
		animateTo(!checked);
		return true;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Only a real change moves the thumb, swaps the track image and notifies listeners. The
		// notifying flag stops a setChecked call made by a listener from notifying again, although
		// that nested call still changes the state.
		if (this.checked != checked) {
			this.checked = checked;
			thumbX = checked ? maxThumbX : minThumbX;
			backBitmap = checked ? onBitmap : offBitmap;
			invalidate();
			if (!notifying) {
				notifying = true;
				if (this.checkedListener != null)
					this.checkedListener.onCheckedChanged(this, this.checked);
				if (this.widgetCheckedListener != null)
					this.widgetCheckedListener.onCheckedChanged(this, this.checked);
				notifying = false;
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		alpha = enabled ? 255 : 85;
		super.setEnabled(enabled);
	}

	private boolean notifying;
	private CompoundButton.OnCheckedChangeListener checkedListener;

	@Override
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		this.checkedListener = listener;
	}

	private CompoundButton.OnCheckedChangeListener widgetCheckedListener;

	/**
	 * Package-private second listener, notified after the public one.
	 */
	void setOnCheckedChangeWidgetListener(CompoundButton.OnCheckedChangeListener listener) {
		this.widgetCheckedListener = listener;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		try {
			initAttributes(context, attrs);
		} catch (Exception e) {
			// 初始化失败时忽略
		}
		setAccessibilityDelegate(accessibilityDelegate);
	}

	/**
	 * Reads sizes and track images from the SwitchButton attributes, falling back to the white and
	 * green track drawables. It then scales the tracks to bmWidth × bmHeight and each thumb to a
	 * bmHeight square.
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		paint = new Paint();
		paint.setColor(0xffffffff);

		Resources res = context.getResources();
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);

		int bmWidth = arr.getDimensionPixelSize(R.styleable.SwitchButton_bmWidth, 0);
		int bmHeight = arr.getDimensionPixelSize(R.styleable.SwitchButton_bmHeight, 0);

		int normalbgId = arr.hasValue(R.styleable.SwitchButton_normalbg) ?
				arr.getResourceId(R.styleable.SwitchButton_normalbg, R.drawable.switch_btn_bg_white) : R.drawable.switch_btn_bg_white;
		int checkedbgId = arr.hasValue(R.styleable.SwitchButton_checkedbg) ?
				arr.getResourceId(R.styleable.SwitchButton_checkedbg, R.drawable.switch_btn_bg_green) : R.drawable.switch_btn_bg_green;

		arr.recycle();

		// Missing or non-positive sizes use the defaults; otherwise the longer side is trimmed to
		// keep the 46:28 ratio. For 100 × 40 px, the ratio 2.5 exceeds about 1.643, so the width
		// becomes (int)(40 × 1.643) = 65.
		if ((bmWidth <= 0) || (bmHeight <= 0)) {
			bmWidth = defaultWidth;
			bmHeight = defaultHeight;
		} else {
			float bgRatio = defaultWidth / (float) defaultHeight;
			float bmRatio = bmWidth / (float) bmHeight;
			if (bmRatio > bgRatio) {
				bmWidth = (int) (bmHeight * bgRatio);
			} else if (bmRatio < bgRatio) {
				bmHeight = (int) (bmWidth / bgRatio);
			}
		}

		clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		offBitmap = BitmapFactory.decodeResource(res, normalbgId);
		onBitmap = BitmapFactory.decodeResource(res, checkedbgId);
		thumbNormal = BitmapFactory.decodeResource(res, R.drawable.switch_btn_normal);
		thumbPressed = BitmapFactory.decodeResource(res, R.drawable.switch_btn_pressed);

		onBitmap = Bitmap.createScaledBitmap(onBitmap, bmWidth, bmHeight, true);
		offBitmap = Bitmap.createScaledBitmap(offBitmap, bmWidth, bmHeight, true);
		thumbNormal = Bitmap.createScaledBitmap(thumbNormal, bmHeight, bmHeight, true);
		thumbPressed = Bitmap.createScaledBitmap(thumbPressed, bmHeight, bmHeight, true);

		thumbBitmap = thumbNormal;
		backBitmap = checked ? onBitmap : offBitmap;

		viewWidth = onBitmap.getWidth();
		viewHeight = onBitmap.getHeight();
		thumbWidth = thumbNormal.getWidth();
		minThumbX = 0f;
		// The thumb's left edge ranges from 0 to the track width minus the thumb width.
		maxThumbX = viewWidth - thumbWidth;
		thumbX = checked ? maxThumbX : 0;

		float density = res.getDisplayMetrics().density;
		// At density 2 this is 700 px/s, so each 16 ms step moves the thumb 11.2 px.
		swipeDistance = (int) (350f * density + 0.5f);
		trackRect = new RectF(0, 0, viewWidth, viewHeight);
	}

	/**
	 * Posts itself again each frame while animating; the first run after stopAnimation returns
	 * without posting.
	 */
	private final class SwitchAnimator implements Runnable {
		@Override
		public void run() {
			if (!animating) {
				return;
			}
			stepAnimation();
			postFrame(this);
		}
	}

	private class PerformClickRunnable implements Runnable {
		@Override
		public void run() {
			performClick();
		}
	}

	private void stopAnimation() {
		animating = false;
	}

	/**
	 * Starts from the current thumb position, runs the first step at once, and continues through
	 * postFrame.
	 */
	private void animateTo(boolean state) {
		animating = true;
		animVelocity = state ? swipeDistance : -swipeDistance;
		animPosition = thumbX;

		SwitchAnimator animator = new SwitchAnimator();
		animator.run();
	}

	private void setCheckedDelayed(final boolean checked) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setChecked(checked);
			}
		}, 10);
	}

	/**
	 * Advances one 16 ms frame. On reaching either end it clamps the position, stops the animation
	 * and schedules the matching setChecked.
	 */
	private void stepAnimation() {
		animPosition += ((animVelocity * 16) / 1000);

		if (animPosition <= minThumbX) {
			stopAnimation();
			animPosition = minThumbX;
			setCheckedDelayed(false);
		} else if (animPosition >= maxThumbX) {
			stopAnimation();
			animPosition = maxThumbX;
			setCheckedDelayed(true);
		}
		thumbX = animPosition;
		invalidate();
	}

	/**
	 * Runs the Runnable carried by a message whose what is 1000, which is how postFrame delivers
	 * each frame.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000) {
				if (msg.obj != null) {
					Runnable task = (Runnable) msg.obj;
					task.run();
				}
			}
		}
	};

	public void postFrame(Runnable animator) {
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = animator;
		handler.sendMessageDelayed(msg, 16);
	}

	/**
	 * Reports this class's own checked flag, because setChecked here never calls the CheckBox
	 * implementation.
	 */
	private View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate() {
		@Override
		public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
			super.onInitializeAccessibilityEvent(host, event);
		}

		@Override
		public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
			super.onInitializeAccessibilityNodeInfo(host, info);
			info.setChecked(checked);
		}
	};

}
