/*
 * Draws a circular outline with a filled rounded square inside it, and animates the square while
 * the view is in its loading state. setStatus starts or ends a 300 ms animator, whose update
 * listener shrinks the square and its corner radius by writing the shared currentSize and
 * currentCorner fields. onDraw then paints the circle and the square from those fields.
 * onSizeChanged must run before any drawing, because it sets the centre, the radius and the size
 * and corner ranges that the animator reads. Each method first asks PatchProxy whether a patch
 * handles the call, and returns at once if it does.
 */
package com.obtara.module.play.mvp.playsing.widget.recyclerviewselect;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.module.play.R;

public class MusicalStartView extends View {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = MusicalStartView.class.getSimpleName();

	private Paint strokePaint, fillPaint;
	@ColorInt
	private int strokeColor, fillColor;
	private float strokeWidth;

	private float width;
	private float centerX, centerY, radius;
	private RectF rect;
	private float maxSize, minSize, maxCorner, minCorner;
	private float currentSize, currentCorner;
	private ValueAnimator animator;

	private int status = 0;

	public MusicalStartView(@NonNull Context context) {
		this(context, null);
	}

	public MusicalStartView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MusicalStartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
		setupAnimator();
	}

	private void initPaints() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24020, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		strokeColor = getResources().getColor(R.color.public_white);
		fillColor = getResources().getColor(R.color.play_rv_select_on);

		strokeWidth = DeviceUtils2.dipToPx(4);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		// Both paints start at alpha 0x66, the same value dim() sets, so a new view looks dimmed
		// until brighten() is called.
		strokePaint.setAlpha(0x66);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAlpha(0x66);
	}

	public void dim() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24022, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		strokePaint.setAlpha(0x66);
		fillPaint.setAlpha(0x66);
		invalidate();
	}

	public void brighten() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24021, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		strokePaint.setAlpha(0xff);
		fillPaint.setAlpha(0xff);
		invalidate();
	}

	private void setupAnimator() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24023, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// The listener maps the animated fraction onto the size and corner ranges. At 0.01 the
		// square is almost at maxSize, and at 1 it reaches minSize.
		animator = ValueAnimator.ofFloat(0.01f, 1);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 24027, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
					return;
				}
				float animatedValue = (float) animation.getAnimatedValue();
				// Worked example in dp at fraction 0.5: size = 68 - (68 - 27.2) * 0.5 = 47.6, and
				// the corner in the next line = 68 - (68 - 4) * 0.5 = 36.
				currentSize = maxSize - (maxSize - minSize) * animatedValue;
				currentCorner = maxCorner - (maxCorner - minCorner) * animatedValue;
				invalidate();
			}
		});
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setDuration(300);
	}

	/**
	 * A size of zero produces an empty rectangle, so only the circle shows until the animator
	 * updates the sizes again.
	 */
	private void resetSizes() {
		currentSize = 0;
		currentCorner = 0;
	}

	public int getStatus() {
		return status;
	}

	//0 常规 1 加载中 2 显示被选中
	public void setStatus(int status) {
		if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 24018, new Class[]{int.class}, Void.TYPE).isSupported) {
			return;
		}
		this.status = status;
		switch (status) {
			case 0:
				// end() moves the animator to its final value and fires one last update.
				// resetSizes must therefore come after it, or the square would stay drawn at its
				// smallest size.
				animator.end();
				resetSizes();
				break;
			case 1:
				// start() begins again from 0.01, so each call to status 1 replays the shrink from
				// nearly full size.
				animator.start();
				break;
			case 2:
				animator.end();
				resetSizes();
				break;
		}
		invalidate();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 24019, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		width = w;
		// w / 2 is integer division before the result becomes a float. For example, w = 101 gives
		// centerX = 50.
		centerX = w / 2;
		centerY = h / 2;
		// Half the stroke width is taken off because the stroke is centred on the circle's path.
		// This keeps the outline inside the view's horizontal bounds.
		radius = centerX - strokeWidth / 2;
		maxSize = DeviceUtils2.dipToPx(68);
		// The smallest square is 40% of 68 dp, which is 27.2 dp. The corner radius runs from 68 dp
		// down to 4 dp.
		minSize = DeviceUtils2.dipToPx(68) * 0.4f;
		maxCorner = DeviceUtils2.dipToPx(68);
		minCorner = DeviceUtils2.dipToPx(4);
		// Because the sizes are reset here, a resize during loading hides the square until the
		// animator's next update.
		resetSizes();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 24024, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onDraw(canvas);
		// The circle is drawn first so that the filled square is painted on top of it.
		drawCircle(canvas);
		drawRoundedRect(canvas);
	}

	private void drawRoundedRect(Canvas canvas) {
		if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 24026, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
			return;
		}
		// The square is centred on half the view's width. Both left and top are derived from
		// width.
		float left = (width - currentSize) / 2;
		float top = (width - currentSize) / 2;
		float right = left + currentSize;
		float bottom = top + currentSize;
		rect = new RectF(left, top, right, bottom);
		canvas.drawRoundRect(rect, currentCorner, currentCorner, fillPaint);
	}

	private void drawCircle(Canvas canvas) {
		if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 24025, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
			return;
		}
		canvas.drawCircle(centerX, centerY, radius, strokePaint);
	}

}
