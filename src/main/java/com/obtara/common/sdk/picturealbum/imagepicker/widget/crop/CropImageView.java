/*
 * Lets the user move and zoom a picture behind a centred crop frame. Every matrix passed to
 * setImageMatrix is enlarged so the picture covers the frame, and zoom is capped at maxScale.
 * onDraw darkens everything outside the frame and can draw a thirds grid. getInfo maps the frame
 * back through the inverse image matrix into picture pixels, and getCropBitmap cuts that rectangle
 * out. setAspectRatio lays out the frame again and resets the picture; onSizeChanged recomputes
 * the frame before the superclass reacts to the new size.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.obtara.common.sdk.picturealbum.imagepicker.widget.photoview.PhotoView;

/**
 * Picture the user moves and zooms under a crop frame of a set aspect ratio (0:0 = the whole
 * view); the crop is the part of the picture inside the frame.
 */
public class CropImageView extends PhotoView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private int aspectX;
    private int aspectY;
    private float maxScale;
    private boolean rotateEnable;
    private boolean showTouchLine;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB colour: alpha 0x99 (153 of 255) over black, so the mask dims rather than hides the
        // picture.
        maskPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        // Before layout the width and height are 0, so the frame is empty until onSizeChanged lays
        // it out again.
        layoutFrame(getWidth(), getHeight());
        reset();
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setRotateEnable(boolean rotateEnable) {
        this.rotateEnable = rotateEnable;
    }

    public void setCanShowTouchLine(boolean showTouchLine) {
        this.showTouchLine = showTouchLine;
    }

    /** Back to the picture fitted in the view, without zoom or move. */
    public void reset() {
        setImageDrawable(getDrawable());
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // maxScale of 0 or less means no cap. Otherwise a zoom step that would pass the cap is
        // dropped, not clamped: at scale 2.5 a factor of 1.5 would give 3.75, which is over a cap
        // of 3, so nothing happens.
        if (maxScale <= 0 || getScale() * scaleFactor <= maxScale) {
            super.onScale(scaleFactor, focusX, focusY);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The frame is updated before the superclass call, so any setImageMatrix made during it
        // already reads the new frame.
        layoutFrame(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /** The picture as fitted in the view, enlarged about the frame's centre so that it covers the frame. */
    @Override
    public void setImageMatrix(Matrix matrix) {
        Drawable d = getDrawable();
        Matrix cover = new Matrix(matrix);
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            // For example, in a 1000x800 view with a 1:1 frame of 720x720 and a 2000x1000 picture:
            // fit = min(0.5, 0.8) = 0.5 and covering = max(0.36, 0.72) = 0.72. The matrix is then
            // scaled by 1.44 about the frame centre.
            float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            float covering = Math.max(frame.width() / d.getIntrinsicWidth(), frame.height() / d.getIntrinsicHeight());
            if (covering > fit) {
                cover.postScale(covering / fit, covering / fit, frame.centerX(), frame.centerY());
            }
        }
        super.setImageMatrix(cover);
    }

    private void layoutFrame(int w, int h) {
        // The frame takes 90% of the view. Without a positive ratio it keeps both 90% sides; with
        // one, the width is used first and shrunk only if the height would overflow. For example,
        // a 1000x800 view at 16:9 gives 900x506.25 at (50, 146.875).
        float fw = w * 0.9f;
        float fh = h * 0.9f;
        if (aspectX > 0 && aspectY > 0) {
            fh = fw * aspectY / aspectX;
            if (fh > h * 0.9f) {
                fh = h * 0.9f;
                fw = fh * aspectX / aspectY;
            }
        }
        frame.set((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path outside = new Path();
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // The opposite directions make the frame a hole under the default winding fill, so only
        // the area outside the frame is darkened.
        outside.addRect(frame, Path.Direction.CCW);
        canvas.drawPath(outside, maskPaint);
        canvas.drawRect(frame, linePaint);
        if (showTouchLine) {
            // i = 1 and 2 draw two vertical and two horizontal lines at thirds of the frame.
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3f;
                float y = frame.top + frame.height() * i / 3f;
                canvas.drawLine(x, frame.top, x, frame.bottom, linePaint);
                canvas.drawLine(frame.left, y, frame.right, y, linePaint);
            }
        }
    }

    /** The frame in picture pixels (restore info of a crop); empty without a picture. */
    public RectF getInfo() {
        Drawable d = getDrawable();
        RectF src = new RectF(frame);
        if (d == null) {
            return new RectF();
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapRect(src);
        // Clipped to the picture's bounds; when the frame covers none of the picture, the result
        // is empty.
        if (!src.intersect(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight())) {
            src.setEmpty();
        }
        return src;
    }

    /** The part of the picture inside the frame, at the picture's resolution; null without one. */
    public Bitmap getCropBitmap() {
        Drawable d = getDrawable();
        RectF src = getInfo();
        // A crop smaller than one pixel on either side returns null.
        if (d == null || src.width() < 1 || src.height() < 1) {
            return null;
        }
        Bitmap picture;
        if (d instanceof BitmapDrawable) {
            picture = ((BitmapDrawable) d).getBitmap();
        } else {
            // A drawable that is not a bitmap is first drawn into a new ARGB_8888 bitmap at its
            // intrinsic size.
            picture = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            d.draw(new Canvas(picture));
        }
        int left = Math.round(src.left);
        int top = Math.round(src.top);
        // Width and height are capped so that rounding never reaches past the bitmap's edge. For
        // example, left 10.4 and width 989.8 on a 1000-pixel picture give left 10 and width
        // min(990, 990) = 990.
        return Bitmap.createBitmap(picture, left, top, Math.min(Math.round(src.width()), picture.getWidth() - left),
                Math.min(Math.round(src.height()), picture.getHeight() - top));
    }
}
