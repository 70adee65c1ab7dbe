/*
 * Draws a volume meter of eleven vertical ticks whose heights rise from 10dp to 20dp, highlighting
 * the tick at the current level. It takes no touch input: the level changes only through setLevel,
 * stepLevel or state restore, and only stepLevel notifies the OnLevelChangeListener and redraws.
 * onMeasure picks a size, onSizeChanged turns it into one bound rectangle per tick, and onDraw
 * paints those rectangles with the selected or unselected drawable. The level is saved in
 * SavedState so it survives recreation.
 */
package com.tortavio.record.view;

import com.obtara.module.ktv.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;


public class SingleLineSeekBar extends View {

	/**
	 * Tick heights in dp, one for each level from index 0 to 10.
	 */
	private static final int[] levelValues = { 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
	private static final int levelCount = levelValues.length;
	/**
	 * Index 5: the middle of the eleven ticks and the starting level.
	 */
	private static final int centerIndex = (levelCount - 1) / 2;

	/**
	 * Equals 0, the caller-side value that setLevel maps onto the center index 5.
	 */
	public static final int defaultLevel = centerIndex-5;

	/**
	 * Internal tick index from 0 to 10, not the offset value that setLevel takes.
	 */
	private int level;
	/**
	 * Gap between neighbouring ticks in pixels, derived in onSizeChanged.
	 */
	private float stepWidth;
	private OnLevelChangeListener levelListener;

	private float thumbWidth;
	private float[] tickHeights = new float[levelCount];

	private Drawable normalLine;
	private Drawable selectedLine;
	private Rect[] tickBounds;
	/**
	 * Horizontal inset on each side: half the amount by which the button drawable's width exceeds
	 * a tick's width, rounded up.
	 */
	private int tickOffset;


	private void initDrawables(Context context) {

		level = centerIndex;

		// The button drawable is loaded only to read its width for tickOffset.
		Drawable button = getButtonDrawable();
		normalLine = getUncheckedDrawable();
		selectedLine = getCheckedDrawable();

		// Every tick is as wide as the unselected drawable.
		thumbWidth = normalLine.getIntrinsicWidth();

		int d = button.getIntrinsicWidth();
		tickOffset = (int) Math.ceil((d - thumbWidth) / 2);

		tickBounds = new Rect[levelCount];

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		for (int i = 0; i < levelCount; i++) {
			int k;
			// Since levelCount equals the array length, i is always below it and k equals i, so
			// tick i gets 10 + i dp.
			if (i < levelValues.length) {
				k = i % levelValues.length;
			} else {
				k = (levelValues.length - 1) - (i % levelValues.length);
			}
			int tickHeight = levelValues[k];
			// Converted to pixels once here; at density 2.0 the tick at index 3 is 26px tall.
			tickHeights[i] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tickHeight, metrics);
		}

	}

	/**
	 * 未选中的图标
     */
	private Drawable getUncheckedDrawable() {
		return getResources().getDrawable(R.drawable.song_recod_volume_uncheck);
	}

	/**
	 * 选中的图标
     */
	private Drawable getCheckedDrawable() {
		return getResources().getDrawable(R.drawable.song_recod_volume_check);
	}

	private Drawable getButtonDrawable() {

		return getResources().getDrawable(R.drawable.playback_player_control_button);
	}

	public SingleLineSeekBar(Context context) {
		super(context);
		initDrawables(context);
	}

	public SingleLineSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawables(context);
	}

	public SingleLineSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrawables(context);
	}

	/**
	 * Returns the internal index 0–10, so getLevel after setLevel(0) gives 5.
	 */
	public int getLevel() {
		return level;
	}

	/**
	 *
	 * @param level default level is 0,so level should add 5
     */
	public void setLevel(int level) {
		// Shifts the caller's -5..5 range to 0..10; a value outside -5..5 leaves no tick
		// highlighted, and no redraw or listener call follows.
		this.level = level+5;
	}

	private int toPixel(float value, int size) {
		// Rounds to the nearest pixel and clamps the result to [0, size].
		return Math.min(Math.max((int) (value + 0.5f), 0), size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int sc = (levelCount - 1) / 2;
		// A disabled bar draws every tick at 40% opacity, which is alpha 102.
		int alpha = isEnabled() ? 255 : Math.round(255 * 0.4f);

		for (int i = 0; i < levelCount; i++) {

			Rect bound = tickBounds[i];

			if (i == level) {
				selectedLine.setAlpha(alpha);
				selectedLine.setBounds(bound);
				selectedLine.draw(canvas);
			} else {
				normalLine.setAlpha(alpha);
				normalLine.setBounds(bound);
				normalLine.draw(canvas);
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false ignores all touches, so the level cannot be dragged.
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int thisWidth;
		int thisHeight;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY) {
			thisWidth = widthSize;
		} else {
			// The wrap width leaves room for eleven ticks plus ten gaps, each gap as wide as a
			// tick.
			thisWidth = (int) Math.ceil(thumbWidth * (levelCount * 2 - 1));
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			thisHeight = heightSize;
		} else {
			// The wrap height is the last tick, the tallest (20dp).
			thisHeight = (int) Math.ceil(tickHeights[levelCount - 1]);
		}

		setMeasuredDimension(thisWidth, thisHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The usable row excludes tickOffset on both sides, and the offset is added back to each
		// rectangle.
		w -= tickOffset * 2;
		// Example: a 250px view with tickOffset 10 and 10px-wide ticks leaves 230px, so the gap is
		// (230 - 110) / 10 = 12; tick 3 spans 66 to 76 and is drawn at 76 to 86.
		stepWidth = (w - levelCount * thumbWidth) / (levelCount - 1);
		for (int i = 0; i < levelCount; i++) {
			int left = toPixel((i * (thumbWidth + stepWidth)), w);
			// Ticks are bottom-aligned: each rectangle ends at h and rises by its own height,
			// clamped at 0 if it is taller than the view.
			int top = toPixel(h - tickHeights[i], h);
			int right = toPixel((i * (thumbWidth + stepWidth) + thumbWidth), w);
			int bottom = toPixel(h - tickHeights[i] + tickHeights[i], h);
			tickBounds[i] = new Rect(tickOffset + left, top, tickOffset + right, bottom);

		}
	}


	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		// Only the level is persisted; the listener is not.
		ss.level = level;
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Any other state type goes straight to the base class, and the level stays as it is.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
		} else {
			SavedState ss = (SavedState) state;
			super.onRestoreInstanceState(ss.getSuperState());
			level = ss.level;
		}
	}


	public void stepLevel(boolean stepUpOrDown) {
		if (stepUpOrDown) {
			// Stepping stops at 0 and 10; a step past either end returns without notifying or
			// redrawing.
			if (level < levelCount - 1) {
				level++;
			} else {
				return;
			}
		} else {
			if (level > 0) {
				level--;
			} else {
				return;
			}
		}
		if (levelListener != null) {
			// The listener receives the internal 0–10 index.
			levelListener.onLevelChanged(level);
		}
		invalidate();
	}

	public void setOnSeekBarChangeListener(OnLevelChangeListener l) {
		levelListener = l;
	}


	public static class SavedState extends BaseSavedState {
		int level;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);

			// Read after the base state, in the same order that writeToParcel writes it.
			level = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);

			out.writeInt(level);
		}

		public static final Creator<SavedState> CREATOR = new Creator<SingleLineSeekBar.SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	public interface OnLevelChangeListener {
		void onLevelChanged(int level);
	}

	public void setmNormalLine(Drawable drawable){
		// Replaces the unselected drawable for later draws; thumbWidth and the tick bounds keep
		// the size taken from the original drawable, and no redraw is requested.
		this.normalLine = drawable;
	}

	public Drawable getmNormalLine(){
		return normalLine;
	}
}
