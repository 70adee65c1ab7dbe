/*
 * Wraps one bitmap in a BitmapShader on bitmapPaint, so draw fills a shape instead of copying the
 * image. onBoundsChange stretches the shader to the current bounds without keeping the aspect
 * ratio. draw picks a circle or a rectangle by the circle flag and strokes the border over the
 * picture. A null bitmap draws only the border and reports no intrinsic size.
 */
package com.obtara.common.res.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * RoundImageView's picture: the bitmap scaled over the bounds, as a circle (the largest that fits)
 * or as the whole rectangle, with a border of the given colour and width on its edge.
 */
class RoundDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int borderWidth;
    private final boolean circle;

    RoundDrawable(Bitmap bitmap, int borderColor, int borderWidth, boolean circle) {
        this.bitmap = bitmap;
        this.borderWidth = borderWidth;
        this.circle = circle;
        if (bitmap != null) {
            // CLAMP repeats edge pixels, but the bounds-filling matrix keeps every shape drawn
            // here inside the image.
            bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            // FILL scales x and y separately; e.g. a 200x100 bitmap in 100x100 bounds is squeezed
            // to half its width.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(bounds), Matrix.ScaleToFit.FILL);
            bitmapPaint.getShader().setLocalMatrix(matrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        RectF area = new RectF(getBounds());
        if (circle) {
            // Half the shorter side; e.g. 120x80 bounds give a centred radius of 40, so the ends
            // of the stretched picture are cut off.
            float radius = Math.min(area.width(), area.height()) / 2f;
            if (bitmap != null) {
                canvas.drawCircle(area.centerX(), area.centerY(), radius, bitmapPaint);
            }
            if (borderWidth > 0) {
                // A stroke is centred on its path, so pulling the radius in by half the width
                // keeps the whole border inside the circle; e.g. radius 40 and width 4 put the
                // path at 38 and the ink from 36 to 40.
                canvas.drawCircle(area.centerX(), area.centerY(), radius - borderWidth / 2f, borderPaint);
            }
        } else {
            if (bitmap != null) {
                canvas.drawRect(area, bitmapPaint);
            }
            if (borderWidth > 0) {
                // the border is drawn inside the bounds
                RectF edge = new RectF(area);
                // E.g. width 6 insets each side by 3, so the stroke's outer edge lies on the
                // bounds.
                edge.inset(borderWidth / 2f, borderWidth / 2f);
                canvas.drawRect(edge, borderPaint);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 means no intrinsic size, so the drawable takes whatever bounds it is given.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the picture is filtered; the border keeps its colour.
        bitmapPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent, which covers the uncovered corners around the circle and any alpha
        // set.
        return PixelFormat.TRANSLUCENT;
    }
}
