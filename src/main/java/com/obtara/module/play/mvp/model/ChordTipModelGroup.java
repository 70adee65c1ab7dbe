/*
 * Bundles up to three chord tips (upper, center and lower) and draws a rounded translucent
 * background that spans them. The center tip supplies the start time used for equality, the
 * vertical movement and the background colour, so setCenterTip must be called before
 * getStartTimeValue, draw, or getStartTime when no upper or lower tip is set. The group paints
 * only its background, not the tips.
 */
package com.obtara.module.play.mvp.model;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;

public class ChordTipModelGroup extends ChordTipModel {

    private ChordTipModel upperTip;

    private ChordTipModel centerTip;

    private ChordTipModel lowerTip;

    /**
     * Background width in pixels, read from resources; half of it sets the horizontal extent, the
     * padding above and below, and the corner radius.
     */
    private int bgWidth = ResourceUtils.getDimensionPixelSize(R.dimen.play_chord_tips_bg_width);

    public ChordTipModelGroup() {
        // The inherited default constructor creates no paint, so the group builds its own here;
        // its colour is set later in setCenterTip.
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setUpperTip(ChordTipModel upperTip) {
        this.upperTip = upperTip;
    }

    public void setCenterTip(ChordTipModel centerTip) {
        this.centerTip = centerTip;
        // The background colour is the center tip's colour at 20% alpha; centerTip must not be
        // null here.
        paint.setColor(ColorUtils.withAlpha(0.2F,centerTip.getDrawColor()));
    }

    public void setLowerTip(ChordTipModel lowerTip) {
        this.lowerTip = lowerTip;
    }

    @Override
    public long getStartTimeValue() {
        return centerTip.getStartTimeValue();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj == null){
            return false;
        }
        if(!(obj instanceof ChordTipModelGroup)){
            return false;
        }

        ChordTipModelGroup group = (ChordTipModelGroup)obj;
        // Two groups are equal when their center, lower and upper tips match pairwise under
        // ValidationUtils.isEqual; the group's own inherited fields are not compared.
        boolean equal = ValidationUtils.isEqual(this.centerTip,group.centerTip)
                && ValidationUtils.isEqual(this.lowerTip,group.lowerTip)
                && ValidationUtils.isEqual(this.upperTip,group.upperTip);

        return equal;
    }

    @Override
    public void updateY(long duration, float speed) {
        // Only the center tip is moved; the upper and lower tips keep whatever y they already had,
        // and draw reads that y for the background top.
        if(centerTip != null){
            centerTip.updateY(duration,speed);
        }
    }

    @Override
    public long getStartTime() {
        // Prefers the upper tip's start time, then the lower's, and falls back to the center's
        // only when both are absent.
        if(upperTip != null){
            return upperTip.getStartTime();
        }

        if(lowerTip != null){
            return lowerTip.getStartTime();
        }

        return centerTip.getStartTime();
    }

    @Override
    public void draw(Canvas canvas) {
        // With neither an upper nor a lower tip there is nothing to span, so no background is
        // drawn.
        if(upperTip == null && lowerTip == null){
            return;
        }

        //和弦提示的背景区域
        float left = centerTip.getX() - bgWidth / 2;
        // The top comes from the upper tip's y minus half the width, otherwise from the lower tip's
        // y minus half. With bgWidth 40 and a center y of 500, the bottom is 520.
        float top = upperTip != null ? (upperTip.getY() - bgWidth / 2) : (lowerTip.getY() - bgWidth / 2);
        float bottom = centerTip.getY() + bgWidth / 2;
        // The rectangle runs from centerX - bgWidth/2 to centerX + bgWidth/2, with both corner
        // radii bgWidth/2, which rounds the ends fully; the halves use integer division before
        // conversion to float.
        canvas.drawRoundRect(left,top,centerTip.getX() + bgWidth / 2,bottom,bgWidth / 2,bgWidth / 2,paint);
    }

    @Override
    public String toString() {
        return "ChordTipModelGroup{" +
                "mChordTipModels=" +
                '}'+"\n";
    }
}
