/*
 * Extends a SeekBar with a marker drawable placed at a fractional position along its width,
 * re-placed on resize and on position change. By default the marker is 2dp wide and keeps its
 * vertical bounds. After enLargeSingPoint with a drawable, it is 4dp wide, grown to at least 4dp
 * tall, and moved just left of the view when its x is not positive. Both render methods act only
 * while pointDrawable is set.
 */
package com.tortavio.widget;

import com.obtara.module.ktv.R;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.obtara.common.sdk.utils.UiUtils;

public class TipSeekBar extends AppCompatSeekBar {
    private Drawable pointDrawable;
    /**
     * Fraction of the width where the marker's left edge goes: 0.25 on a 400px bar gives x 100.
     */
    private float position;
    private boolean isShowLargeTips=false;

    public TipSeekBar(Context context) {
        this(context, null);
    }

    public TipSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs,R.attr.seekBarStyle);
    }

    public TipSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPointDrawable();
    }

    private void initPointDrawable() {
        Drawable drawable = getProgressDrawable();
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
        }
    }
    public void enLargeSingPoint(@DrawableRes int drawableId){
        isShowLargeTips = true;
        pointDrawable = null;
        // Swaps the progress drawable and clears the marker before reading the new layers again.
        setProgressDrawable(getResources().getDrawable(drawableId));
        initPointDrawable();
    }

    public void enLargeSingPoint(){
    }

    public float getPosition() {
        return position;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(isShowLargeTips){
            renderLargeTipPoint();
        }else{
            renderTipPoint();
        }
    }

    public void renderLargeTipPoint() {
        if (pointDrawable != null) {
            // Full level, so a clip-style drawable shows completely.
            pointDrawable.setLevel(10000);
            int width = UiUtils.dpToPx(4);
            int height = UiUtils.dpToPx(4);
            int left = (int) (getWidth() * position);
            if(left > 0) {
                Rect bounds = pointDrawable.getBounds();
                // Grows the marker evenly: a height of 2 against 4 adds 1 above and 1 below. An
                // odd gap loses a pixel to integer division, so 3 adds nothing.
                if(bounds.height() < height){
                    int extra = (height-bounds.height())/2;
                    bounds.top -= extra;
                    bounds.bottom += extra;
                }
                pointDrawable.setBounds(left, bounds.top, left + width, bounds.bottom);
            }else{
                Rect bounds = pointDrawable.getBounds();
                // At position 0 the marker sits just off the left edge, so it does not show at the
                // start of the bar.
                bounds.left = -width;
                bounds.right = 0;
                pointDrawable.setBounds(bounds);
            }
        }
    }
    public void renderTipPoint() {
        if (pointDrawable != null) {
            pointDrawable.setLevel(10000);
            int left = (int) (getWidth() * position);
            Rect bounds = pointDrawable.getBounds();
            pointDrawable.setBounds(left, bounds.top, (int) (left + getResources().getDimension(R.dimen.dimen_2_dip)), bounds.bottom);
        }
    }

    public void setPosition(float position) {
        // An unchanged value skips re-rendering.
        if (this.position != position) {
            this.position = position;
            if(isShowLargeTips){
                renderLargeTipPoint();
            }else{
                renderTipPoint();
            }
        }
    }
}
