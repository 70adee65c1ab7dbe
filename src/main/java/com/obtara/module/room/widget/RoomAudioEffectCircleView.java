/*
 * A round button view. It fills a coloured circle when selected. Otherwise it draws a faint disc
 * with a ring, then text or a bitmap centred on top. In auto-mix mode the ring first fills as an
 * arc driven by PitchCorrectionProcessor's progress, repolled every 50 ms. Once that reaches 1,
 * the ring repeats ripple pulses through self-scheduled invalidations and runs the completion
 * listener once. Setters only store state; the next onDraw uses it.
 */
package com.obtara.module.room.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.recording.pitchcorrection.PitchCorrectionProcessor;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.DimenUtil;
import com.obtara.module.room.R;

public class RoomAudioEffectCircleView extends View {

	private Paint paint;
	private float circleRadius;
	private String text;
	private float textSize;
	/**
	 * A colour resource id resolved at draw time, not a colour value. The value 0 means no circle
	 * is drawn at all.
	 */
	private int bgColor;
	private int textColor;
	/**
	 * When true and the view is not selected, the text takes the background colour instead of
	 * textColor.
	 */
	private boolean textColorAlignBg;
	private Bitmap bitmap;
	private boolean animEnabled = true;
	/**
	 * Set in onMeasure and read only by the ripple drawing. Ripples grow from innerRadius out to
	 * outerRadius.
	 */
	private float outerRadius;
	private float innerRadius;
	private boolean selected;
	/**
	 * A value of 0 means no pulse cycle is running. The next drawAutoMixPulse call starts a cycle
	 * lasting 1500 ms.
	 */
	private long animStartTime;
	/**
	 * Incremented after each finished cycle. Every second cycle is followed by a 2000 ms pause.
	 */
	private int pulseCount;
	private long animEndTime;
	private float strokeWidth;
	/**
	 * Built on first use from the view size at that moment, then reused.
	 */
	private RectF arcBounds;
	private boolean autoMix;
	private Runnable autoMixCompleteListener;
	private AudioEffectStyleEnum audioEffectStyleEnum;

	public RoomAudioEffectCircleView(Context context) {
		this(context, null);
	}

	public RoomAudioEffectCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		textSize = ArmsUtils.sp2px(ArmsUtils.getContext(), 15);
		textColor = getResources().getColor(R.color.public_white);
		strokeWidth = DimenUtil.dp2px(getContext(), 1);
		circleRadius = ArmsUtils.getContext().getResources().getDimension(R.dimen.dimen_30_dip);
	}

	/**
	 * Places the baseline so the font's top-to-bottom box is centred vertically. For example, with
	 * height 60, top -20 and bottom 5: offset = 55, (55-20)/2 = 17, and the baseline is 17+20 =
	 * 37.
	 */
	private void drawCenteredText(TextPaint paint, Canvas canvas) {
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		int measuredHeight = this.getMeasuredHeight();
		int offset = measuredHeight - fontMetricsInt.bottom;
		int distance = (offset + fontMetricsInt.top) / 2 - fontMetricsInt.top;
		canvas.drawText(text, (getWidth() / 2) - (paint.measureText(text) / 2), distance, paint);
	}

	public AudioEffectStyleEnum getAudioEffectStyleEnum() {
		return audioEffectStyleEnum;
	}

	public String getText() {
		return text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (bgColor != 0) {
			paint.setAntiAlias(true);
			paint.setColor(getResources().getColor(bgColor));
			paint.setStrokeWidth(strokeWidth);
			if (!isEnabled()) {
				// Alpha 76 (about 30%) dims the circle and text while the view is disabled.
				paint.setAlpha(76);
			}

			// These are the top-left corner of the circle's bounding square, not its centre.
			int cx = getWidth() / 2 - ((int) circleRadius);
			int cy = getHeight() / 2 - ((int) circleRadius);
			if (selected) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(cx + circleRadius, cy + circleRadius, circleRadius, paint);
			} else {
				paint.setStyle(Paint.Style.FILL);
				// The radius is inset by half the stroke so the ring drawn later stays inside
				// circleRadius.
				paint.setAlpha(26);
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius - strokeWidth / 2, paint);

				paint.setStyle(Paint.Style.STROKE);
				float vaProgress;
				// The arc starts at 12 o'clock (-90°) and sweeps clockwise. A progress of 0.25
				// sweeps 90°. The view redraws every 50 ms until progress reaches 1.
				if (autoMix && (vaProgress = PitchCorrectionProcessor.getInstatnce().getAutoMixVaProgress()) < 1) {
					if (arcBounds == null) {
						arcBounds = new RectF(cx, cy, getWidth() / 2 + circleRadius, getHeight() / 2 + circleRadius);
					}
					paint.setAlpha(76);
					canvas.drawArc(arcBounds, -90, 360 * vaProgress, false, paint);
					postInvalidateDelayed(50);
				} else if (autoMix && animEnabled) {
					int delay = drawAutoMixPulse(canvas);
					paint.setAlpha(250);
					canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius - strokeWidth / 2, paint);
					postInvalidateDelayed(delay);
					if (autoMixCompleteListener != null) {
						autoMixCompleteListener.run();
						autoMixCompleteListener = null;
					}
				} else {
					paint.setAlpha(250);
					canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius - strokeWidth / 2, paint);
				}
			}
		}

		if (!TextUtils.isEmpty(text)) {
			TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			if (textColorAlignBg && !selected) {
				paint.setColor(getResources().getColor(bgColor));
			} else {
				paint.setColor(textColor);
			}
			paint.setTextSize(textSize);
			if (!isEnabled()) {
				paint.setAlpha(76);
			}
			// Exactly four characters are split into two lines of two. Any other length is drawn
			// on one centred line.
			if (text.length() == 4) {
				drawTwoLineText(paint, canvas, 2, 2);
			} else {
				drawCenteredText(paint, canvas);
			}
		} else if (bitmap != null) {
			// A recycled bitmap is skipped, because drawing it would throw.
			if (!bitmap.isRecycled()) {
				canvas.drawBitmap(bitmap, (this.getWidth() - bitmap.getWidth()) / 2, (this.getHeight() - bitmap.getHeight()) / 2, paint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The ripple's outer edge reaches 10 dp beyond the measured half-width.
		outerRadius = getMeasuredWidth() / 2 + DimenUtil.dp2px(getContext(), 10);
		innerRadius = circleRadius - strokeWidth / 2;
	}

	public void setAudioEffectStyleEnum(AudioEffectStyleEnum audioEffectStyleEnum) {
		this.audioEffectStyleEnum = audioEffectStyleEnum;
	}

	public void setAutoMix(boolean autoMix) {
		this.autoMix = autoMix;
	}

	public void setBgColor(int colorId) {
		bgColor = colorId;
	}

	/**
	 * Decodes on the calling thread, then requests a redraw.
	 */
	public void setDrawable(int resId) {
		this.bitmap = BitmapFactory.decodeResource(getResources(), resId);
		postInvalidate();
	}

	public void setOnAutoMixCompleteListener(Runnable autoMixCompleteListener) {
		this.autoMixCompleteListener = autoMixCompleteListener;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		postInvalidate();
	}

	/**
	 * Unlike setText(String), this does not request a redraw.
	 */
	public void setText(int strId) {
		text = getResources().getString(strId);
	}

	public void setText(String text) {
		this.text = text;
		postInvalidate();
	}

	public void setTextColorAlignBg(boolean textColorAlignBg) {
		this.textColorAlignBg = textColorAlignBg;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		postInvalidate();
	}

	/**
	 * The first line's baseline sits a little above centre. The second line's baseline lands about
	 * one font height lower. For height 60, top -20 and bottom 5, the baselines are 30-5 = 25 and
	 * 30-2+20 = 48.
	 */
	private void drawTwoLineText(TextPaint paint, Canvas canvas, int splitIndex1, int splitIndex2) {
		Rect textBounds = new Rect();

		String text1 = text.substring(0, splitIndex1);
		String text2 = text.substring(splitIndex2);

		paint.getTextBounds(text1, 0, text1.length(), textBounds);
		Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		int distance1 = this.getMeasuredHeight() / 2 - fontMetricsInt.bottom;  // 两个文字的baseline
		int distance2 = this.getMeasuredHeight() / 2 - fontMetricsInt.bottom / 2 - fontMetricsInt.top;

		canvas.drawText(text1, (getWidth() / 2) - (paint.measureText(text1) / 2), distance1, paint);
		canvas.drawText(text2, (getWidth() / 2) - (paint.measureText(text2) / 2), distance2, paint);
	}

	/* 绘制调整人声时需要的水波纹圆 */
	private int drawAutoMixPulse(Canvas canvas) {
		// One cycle draws up to three ripples, each starting 250 ms after the last and lasting
		// 1000 ms. The last ripple ends at 1500 ms, the cycle's end. At 600 ms, for example,
		// ripples aged 600, 350 and 100 ms are drawn. The return value is the delay before the
		// next frame: 20 ms normally, or 2000 ms after every second finished cycle.
		long now = System.currentTimeMillis();
		int delay = 20;
		if (animStartTime == 0) {
			animStartTime = now;
			animEndTime = now + 1000 + 500;
		} else if (now > animEndTime) {
			animStartTime = 0;
			pulseCount++;
			delay = pulseCount % 2 == 0 ? 2000 : delay;
			return delay;
		}

		// The now > animStartTime check stops ripples that have not started yet. At 300 ms, for
		// example, only the ripples aged 300 and 50 ms are drawn.
		for (int i = 0; now > animStartTime && i < 3; ++i) {
			long tmp = now - animStartTime;
			int radiusDiffMills;
			if ((radiusDiffMills = (int) tmp) < 1000) {
				drawRippleFrame(canvas, outerRadius, innerRadius, radiusDiffMills);
			}
			now -= 250;
		}
		return delay;
	}

	private void drawRippleFrame(Canvas canvas, float outerRadius, float innerRadius, int radiusDiffMills) {
		// As percent goes from 0 to 1, alpha fades from 255 to 0 while the radius grows linearly.
		// At 500 ms, alpha is 127 and the radius is midway.
		float percent = radiusDiffMills / 1000.f;
		paint.setAlpha((int) (255 * (1 - percent)));
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius + (outerRadius - innerRadius) * percent, paint);
	}

}
