/*
 * Draws a read-only row of eleven bars whose heights step from 10 to 20 dip, with one bar in the
 * selected style marking the current level. initResources loads the drawables and converts the
 * heights to pixels. onSizeChanged spreads the bars evenly into bottom-aligned rectangles, and
 * onDraw paints them, dimming all of them to 40% opacity when the view is disabled. Touches are
 * ignored: the level moves only through setLevel, resetLevel and stepLevel, and only stepLevel
 * notifies the listener. The level survives state save and restore unless ignoreRestore is called
 * first.
 */
package com.obtara.module.room.mvp.ui.view;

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

import com.obtara.module.room.R;

/**
 * 音量调节条，共11格
 *
 */

public class SingleLineSeekBar extends View {

    private Drawable normalLine; // 未选中
    private Drawable selectedLine; // 已选中
    private float[] positions; // 每格音量条高度
    /**
     * Filled by onSizeChanged; onDraw reads every entry, so it needs a size to have been set.
     */
    private Rect[] thumbRects;
    /**
     * The space between neighbouring bars, derived from the available width in onSizeChanged.
     */
    private float gap;
    private float itemWidth;
    /**
     * Half of how much wider the thumb drawable is than a bar, kept free at each side.
     */
    private int insetX;

    /**
     * A one-shot flag set by ignoreRestore and cleared by the next restore.
     */
    private boolean skipRestore = false;
    /**
     * An internal index from 0 to 10; MID_INDEX, which is 5, is the middle bar.
     */
    private int currentLevel = MID_INDEX;
    private static final int[] LEVEL_SIZES = {10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20}; // 单位dip
    private static final int LEVEL_COUNT = LEVEL_SIZES.length; // 11 格
    private static final int MID_INDEX = (LEVEL_COUNT - 1) / 2; // 中间
    /**
     * Evaluates to 0, the lowest internal index.
     */
    public static final int MIN_LEVEL = MID_INDEX - 5;

    public SingleLineSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    private void initResources(Context context) {
        Drawable thumbDrawable = loadThumbDrawable();
        normalLine = loadUncheckedDrawable();
        selectedLine = loadSelectedDrawable();
        positions = new float[LEVEL_COUNT];
        itemWidth = normalLine.getIntrinsicWidth();
        // For example, a 30 px thumb and a 6 px bar give ceil(12) = 12 px; an odd difference
        // rounds up.
        insetX = (int) Math.ceil((thumbDrawable.getIntrinsicWidth() - itemWidth) / 2);
        thumbRects = new Rect[LEVEL_COUNT];

        DisplayMetrics dm = getResources().getDisplayMetrics();
        for (int i = 0; i < LEVEL_COUNT; ++i) {
            // LEVEL_COUNT equals LEVEL_SIZES.length, so i is always below the length and index is
            // simply i.
            int index = (i < LEVEL_SIZES.length) ? (i % LEVEL_SIZES.length) : (LEVEL_SIZES.length - 1 - (i % LEVEL_SIZES.length));
            int size = LEVEL_SIZES[index];
            // For example, bar 3 is 13 dip, which is 39 px at density 3.
            positions[i] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, dm);
        }

    }

    private Drawable loadUncheckedDrawable() {
        return this.getResources().getDrawable(R.drawable.song_recod_volume_uncheck);
    }

    private Drawable loadSelectedDrawable() {
        return getResources().getDrawable(R.drawable.song_recod_volume_check);
    }

    private Drawable loadThumbDrawable() {
        return this.getResources().getDrawable(R.drawable.playback_player_control_button);
    }


    public void resetLevel() {
        // invalidate lets the middle bar redraw as selected; the listener is not told.
        currentLevel = MID_INDEX;
        invalidate();
    }

    /**
     * Returns the internal index 0–10, not the offset value that setLevel accepts.
     */
    public int getLevel() {
        return currentLevel;
    }

    public void setLevel(int level) {
        // Maps an offset of -5 to 5 onto index 0 to 10, so -2 becomes 3. Nothing here clamps the
        // value or redraws, so callers must stay in range and the change shows on the next draw.
        currentLevel = level + 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int len = LEVEL_COUNT;
        int mid = (len - 1) / 2;
        // 可用时完全不透明，否则透明度为0.4
        int alpha = isEnabled() ? 255 : Math.round(255 * 0.4f);

        // Disabled bars draw at alpha round(255 × 0.4) = 102. setAlpha changes the shared
        // drawables, so each bar sets it again before drawing.
        for (int i = 0; i < len; i++) {
            Rect curRect = thumbRects[i];

            // 选中
            if (i == currentLevel) {
                selectedLine.setAlpha(alpha);
                selectedLine.setBounds(curRect);
                selectedLine.draw(canvas);
            } else {//非选中
                normalLine.setAlpha(alpha);
                normalLine.setBounds(curRect);
                normalLine.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Without an exact size, the width fits 11 bars and 10 bar-width gaps (itemWidth × 21).
        // The height is positions[LEVEL_COUNT - 1], the tallest bar.
        int width = (widthMode != MeasureSpec.EXACTLY) ? (int) Math.ceil(itemWidth * (LEVEL_COUNT * 2 - 1)) : widthSize;
        int height = (heightMode != MeasureSpec.EXACTLY) ? (int) Math.ceil(positions[LEVEL_COUNT - 1]) : heightSize;
        setMeasuredDimension(width, height);

    }

    public void ignoreRestore() {
        skipRestore = true;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state of another type goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState) state;
            // When ignoreRestore was called, only the superclass state is restored and the current
            // level is kept. The flag is then reset, so later restores apply the level again.
            if (skipRestore) {
                super.onRestoreInstanceState(ss.getSuperState());
                skipRestore = false;
            } else {
                super.onRestoreInstanceState(ss.getSuperState());
                currentLevel = ss.savedLevel;
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Saves the internal index, which restore assigns back directly.
        ss.savedLevel = currentLevel;

        return ss;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For example, with w 200 and insetX 10 the bars share 180 px.
        int width = w - insetX * 2;
        int len = LEVEL_COUNT;
        // Eleven bars leave ten gaps. With itemWidth 6, gap = (180 − 66) / 10 = 11.4.
        gap = (width - len * itemWidth) / (len - 1);

        for (int i = 0; i < len; i++) {
            // 左边
            int ll = clampPosition(i * (itemWidth + gap), width);
            // The top sits positions[i] above the bottom edge. The bottom, h + positions[i],
            // clamps to h, so each bar is bottom-aligned at its own height.
            int lt = clampPosition(h - positions[i], h);

            // 右边
            int rl = clampPosition((i * (itemWidth + gap) + itemWidth), width);
            int rt = clampPosition(h + positions[i], h);

            // Continuing the example, bar 1 runs from 17.4 to 23.4, rounded to 17 and 23, then
            // shifted by insetX to 27–33 px.
            thumbRects[i] = new Rect(ll + insetX, lt, rl + insetX, rt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes no touch, so the bar cannot be dragged.
        return false;
    }

    public void setOnSeekBarChangeListener(OnLevelChangeListener l) {
        listener = l;
    }

    public Drawable getmNormalLine() {
        return normalLine;
    }

    public void setmNormalLine(Drawable mNormalLine) {
        // Replaces the unselected drawable used by onDraw; itemWidth and the bar rectangles stay
        // as computed from the drawable loaded at construction.
        this.normalLine = mNormalLine;
    }

    // 保存当前格位
    public static class SavedState extends BaseSavedState {
        /**
         * The level at save time, written after the superclass state and read back in the same
         * order.
         */
        int savedLevel;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            savedLevel = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The superclass state goes first, then the level, matching the read order in the
            // Parcel constructor.
            super.writeToParcel(out, flags);
            out.writeInt(savedLevel);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public SingleLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public SingleLineSeekBar(Context context) {
        super(context);
        initResources(context);
    }

    private int clampPosition(float pos, int max) {
        // Adding 0.5 and truncating rounds non-negative values half up. Negative values clamp to 0
        // and values above max clamp to max; for example, 17.4 becomes 17 and 23.5 becomes 24.
        int res = (int) (pos + 0.5f);
        res = Math.max(res, 0);
        res = Math.min(res, max);
        return res;
    }

    public void stepLevel(boolean isUp) {
        if (isUp) {
            // At index 10 going up, or 0 going down, the method returns without notifying or
            // redrawing.
            if (currentLevel >= LEVEL_COUNT - 1) {
                return;
            }
            currentLevel++;
        } else {
            if (currentLevel <= 0) {
                return;
            }
            currentLevel--;
        }
        if (listener != null) {
            // The listener receives the internal index 0–10.
            listener.onLevelChanged(currentLevel);
        }

        invalidate();
    }

    public interface OnLevelChangeListener {

        void onLevelChanged(int level);
    }

    /**
     * Set through setOnSeekBarChangeListener; it stays null until then, and stepLevel checks for
     * that.
     */
    private OnLevelChangeListener listener;
}
