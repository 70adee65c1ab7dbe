/*
 * A SeekBar that marks a fractional position along its width using a pointer layer, found by id in
 * a layered progress drawable. Both setPosition and size changes re-place the pointer, since its
 * left edge is the view width times the position.
 */
package com.obtara.module.play.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;

public class TipSeekBar extends SeekBar {
    private Drawable pointerDrawable;
    /**
     * Chooses layoutPointerFull over layoutPointerSimple; it starts false and no method here
     * changes it.
     */
    private boolean useFullLayout = false;
    private float position;

    public TipSeekBar(Context context) {
        this(context, null);
    }

    public TipSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public TipSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findPointerDrawable();
    }

    private void findPointerDrawable() {
        Drawable drawable = getProgressDrawable();
        LayerDrawable layerDrawable = null;
        if (drawable instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) drawable;
        }

        if (layerDrawable != null) {
            // Stays null if the progress drawable is not layered or lacks this layer, and then
            // both layout methods do nothing.
            pointerDrawable = layerDrawable.findDrawableByLayerId(R.id.tip_pointer);
        }
    }

    public void layoutPointerFull() {
        if (pointerDrawable != null) {
            // 10000 is the top Drawable level, so a level-driven layer draws in full instead of
            // following the seek progress.
            pointerDrawable.setLevel(10000);
            int pointerWidth = UiUtils.dpToPx(4);
            int pointerHeight = UiUtils.dpToPx(4);
            int pointerLeft = (int) (getWidth() * position);
            // With width 400 and position 0.25 the pointer spans x 100 to 104. A left edge of 0 or
            // less, including position 0, parks the pointer just off the left edge, out of view.
            if (pointerLeft > 0) {
                Rect rect = pointerDrawable.getBounds();
                if (rect.height() < pointerHeight) {
                    // Widens a thin pointer equally up and down: a 2 px height against 8 px gives
                    // offset 3 and a new height of 8.
                    int offset = (pointerHeight - rect.height()) / 2;
                    rect.top = rect.top - offset;
                    rect.bottom = rect.bottom + offset;
                }
                pointerDrawable.setBounds(pointerLeft, rect.top, pointerWidth + pointerLeft, rect.bottom);
            } else {
                Rect rect = pointerDrawable.getBounds();
                rect.left = -pointerWidth;
                rect.right = 0;
                pointerDrawable.setBounds(rect);
            }
        }
    }

    public void layoutPointerSimple() {
        if (pointerDrawable != null) {
            pointerDrawable.setLevel(10000);
            int pointerLeft = (int) (getWidth() * position);
            Rect rect = pointerDrawable.getBounds();
            // Keeps the current top and bottom and applies a width of dimen_2_dip; at position 0
            // the pointer sits flush with the left edge.
            pointerDrawable.setBounds(pointerLeft, rect.top, (int) (pointerLeft + getResources().getDimension(R.dimen.dimen_2_dip)), rect.bottom);
        }
    }

    public float getPosition() {
        return position;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout getWidth is 0, so a position set earlier lands at x 0; this call
        // re-applies it at the real width.
        if (useFullLayout) {
            layoutPointerFull();
        } else {
            layoutPointerSimple();
        }
    }

    public void setPosition(float position) {
        if (this.position != position) {
            this.position = position;
            if (useFullLayout) {
                layoutPointerFull();
            } else {
                layoutPointerSimple();
            }

        }
    }

}
