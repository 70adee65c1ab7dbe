/*
 * Shows a picture fitted to the view and lets pinch and drag gestures from TouchGestureDetector
 * zoom and pan it. The displayed matrix is baseMatrix, the fit computed by fit, followed by
 * userMatrix, the gesture transform; apply recombines the two after either changes. A new drawable
 * resets userMatrix and refits, while a size change refits but keeps the user's zoom.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView the user can pinch to zoom (1x to 3x) and drag, driven by TouchGestureDetector.
 * The picture starts fitted to the view.
 */
public class PhotoView extends AppCompatImageView implements OnGestureListener {

    private static final float MAX_SCALE = 3f;

    private final TouchGestureDetector detector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new TouchGestureDetector(context, this);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Reads only the user matrix, so 1 means the fitted size; that matrix holds only uniform
     * scales and translations, so its x scale is the zoom.
     */
    public float getScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can set a drawable from attributes before this class's fields
        // are initialised, so userMatrix may still be null here.
        if (userMatrix == null) {
            return;
        }
        userMatrix.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Fits the picture in the view, centred, keeping its proportions. */
    private void fit() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // Example: a 2000x1000 picture in a 1000x1600 view scales by min(0.5, 1.6) = 0.5 to
        // 1000x500, then moves down 550 to centre it.
        float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        baseMatrix.setScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f,
                (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is called before super so it sees every event, even when super handles it.
        boolean handled = detector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Panning works only while zoomed in beyond the fit.
        if (getScale() > 1f) {
            userMatrix.postTranslate(dx, dy);
            apply();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float target = getScale() * scaleFactor;
        // Pinching below 1x drops all zoom and pan back to the fit; a step that would pass 3x is
        // ignored, e.g. 2.5 times 1.4 = 3.5 leaves the zoom at 2.5.
        if (target < 1f) {
            userMatrix.reset();
        } else if (target <= MAX_SCALE) {
            userMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        }
        apply();
    }
}
