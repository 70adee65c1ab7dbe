package com.obtara.common.res.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Sends every image setter (bitmap, drawable and resource) through a RoundDrawable built with the
 * view's current border colour, border width and circle flag. A drawable that is not a
 * BitmapDrawable is first drawn into a bitmap. Changes to the border or the circle flag affect
 * only images set after the change.
 */
public class RoundImageView extends ImageView {


    /**
     * 边框颜色
     */
    private int borderColor;
    /**
     * 边框宽度
     */
    private int borderWidth;
    /**
     * 是否是圆
     */
    private boolean circle;

    /**
     * Loads the resource and takes the same path as a drawable.
     */
    public void setRoundResource(int resid, int borderColor, int borderWidth, boolean circle) {
        setRoundDrawable(getResources().getDrawable(resid), borderColor, borderWidth, circle);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
     * IllegalArgumentException for text it cannot parse.
     */
    public void setBorderColor(String color) {
        this.borderColor = Color.parseColor(color);
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    /**
     * The overrides make every standard setter wrap its image with the stored border settings.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setRoundBitmap(bitmap, borderColor, borderWidth, circle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        setRoundDrawable(drawable, borderColor, borderWidth, circle);
    }

    @Override
    public void setImageResource(int resid) {
        setRoundResource(resid, borderColor, borderWidth, circle);
    }

    public void setRoundDrawable(Drawable drawable, int borderColor, int borderWidth, boolean circle) {
        // A null drawable still gives a RoundDrawable, built around a null bitmap.
        setRoundBitmap(drawable != null ? toBitmap(drawable) : null, borderColor, borderWidth, circle);
    }

    public void setRoundBitmap(Bitmap bitmap, int borderColor, int borderWidth, boolean circle) {
        RoundDrawable drawable = new RoundDrawable(bitmap, borderColor, borderWidth, circle);
        // Calls the superclass method so the overridden setImageDrawable is not entered, which
        // would wrap the image a second time.
        super.setImageDrawable(drawable);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable != null && !(drawable instanceof BitmapDrawable)) {
            // A vector, shape or colour drawable is drawn into a bitmap; one without a size of its
            // own (a colour) gets a single pixel, which RoundDrawable stretches over its bounds.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }
        // A BitmapDrawable gives up its own bitmap, with no drawing step.
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    protected RoundImageView() {
        super(null);
    }
}
