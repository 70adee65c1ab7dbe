package com.obtara.module.room.widget;

import com.obtara.module.room.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;


/**
 * Draws a ring centred on the origin after onDraw translates the canvas; progress 0 is at 12
 * o'clock and grows clockwise.
 */
public class HoloCircularProgressBar extends View {
    private static final String TAG = HoloCircularProgressBar.class.getSimpleName();
    private final RectF circleBounds = new RectF();
    private Paint backgroundPaint = new Paint();
    private int gravity = Gravity.CENTER;
    private int gravityX = 0;
    private int gravityY = 0;
    private float offsetX = 0;
    private float offsetY = 0;
    private boolean initializing = true;
    private boolean markerEnabled = false;
    private float markerProgress = 0.0f;
    private Paint markerPaint;
    private int progressBackgroundColor;
    private boolean overflow = false;
    private int progressColor;
    private float progress = 0.3f;
    private Paint progressPaint;
    private float radius;
    private int strokeWidth = 10;
    private Paint thumbPaint = new Paint();
    /**
     * Whether or not the progress thumb is visible.
     */
    private boolean thumbEnabled = true;
    private float thumbX;
    private float thumbY;
    private int thumbColor;
    private int thumbRadius = 20;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.RoomCircularProgressBarStyle);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoomHoloCircularProgressBar, defStyle, 0);

        if (a != null) {
            try {
                setProgressColor(a.getColor(R.styleable.RoomHoloCircularProgressBar_room_progress_color,
                        0xff00ffff));
                setThumbColor(a.getColor(R.styleable.RoomHoloCircularProgressBar_room_thumb_color, 0xff00ffff));
                setProgressBackgroundColor(a
                        .getColor(R.styleable.RoomHoloCircularProgressBar_room_progress_background_color,
                                0xff00ff00));
                setProgress(a.getFloat(R.styleable.RoomHoloCircularProgressBar_room_progress, 0));
                // setMarkerProgress forces markerEnabled on, so the visibility attribute must be
                // applied after it.
                setMarkerProgress(a.getFloat(R.styleable.RoomHoloCircularProgressBar_room_marker_progress, 0.0f));
                setWheelSize((int) a.getDimension(R.styleable.RoomHoloCircularProgressBar_room_stroke_width, 10));
                setThumbEnabled(a.getBoolean(R.styleable.RoomHoloCircularProgressBar_room_thumb_visible, true));
                setMarkerEnabled(a.getBoolean(R.styleable.RoomHoloCircularProgressBar_room_marker_visible, true));

                gravity = a.getInt(R.styleable.RoomHoloCircularProgressBar_android_gravity, Gravity.CENTER);
            } finally {
                a.recycle();
            }
        }

        // Set after the attributes are read so it follows the styled stroke width (10 gives 20).
        // The paints are then rebuilt so thumbPaint picks up this radius.
        thumbRadius = strokeWidth * 2;

        initBackgroundPaint();
        initMarkerPaint();
        initProgressPaint();
        initThumbPaint();

        initializing = false;
    }

    /**
     * w and h are the unused space around the square; gravityX and gravityY shift the centre
     * within it.
     */
    @SuppressLint("NewApi")
    private void applyGravity(int w, int h) {
        int layoutDirection = 0;
        int absoluteGravity = gravity;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layoutDirection = getLayoutDirection();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Resolves relative START/END gravity to LEFT/RIGHT for the current layout direction.
            absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
        }

        // Calculate gravityX according to specified horizontal alignment
        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                gravityX = 0;
                break;
            case Gravity.RIGHT:
                gravityX = w;
                break;
            case Gravity.CENTER_HORIZONTAL:
            default:
                gravityX = w / 2;
        }

        // Calculate gravityY according to specified vertical alignment
        switch (absoluteGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                gravityY = 0;
                break;
            case Gravity.BOTTOM:
                gravityY = h;
                break;
            case Gravity.CENTER_VERTICAL:
            default:
                gravityY = h / 2;
        }
    }

    private float getCurrentRotation() {
        return 360.0f * progress;
    }

    private float getMarkerRotation() {
        return 360.0f * markerProgress;
    }

    public int getCircleStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Get the progress of the marker between 0.0 and 1.0.
     *
     * @return value between 0 and 1.0
     */
    public float getMarkerProgress() {
        return markerProgress;
    }

    /**
     * Get the progress of the wheel as a percentage.
     *
     * @return float between 0.0 and 1.0
     */
    public float getProgress() {
        return progress;
    }

    /**
     * Return the color of the progress bar
     *
     * @return int of the color that will be returned
     */
    public int getProgressColor() {
        return progressColor;
    }

    /**
     * Get whether or not the marker is enabled.
     *
     * @return Boolean flag.
     */
    public boolean isMarkerEnabled() {
        return markerEnabled;
    }

    /**
     * Get whether or not the thumb is enabled.
     *
     * @return Boolean flag.
     */
    public boolean isThumbEnabled() {
        return thumbEnabled;
    }

    /**
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {

        canvas.translate(offsetX, offsetY);

        float currentRotation = getCurrentRotation();

        if (!overflow) {
            // Background arc from 12 o'clock sweeping counter-clockwise over the unfilled part:
            // progress 0.25 gives a -270° sweep. It is skipped on overflow because the progress
            // arc covers the full circle.
            canvas.drawArc(circleBounds, 270, -(360 - currentRotation), false, backgroundPaint);
        }
        canvas.drawArc(circleBounds, 270, overflow ? 360 : currentRotation, false, progressPaint);

        if (markerEnabled) {
            float markerRotation = getMarkerRotation();
            canvas.save();
            // The thumb point lies at angle 0 (3 o'clock), so 90° is subtracted to start at 12
            // o'clock.
            canvas.rotate(markerRotation - 90);
            // A radial tick centred on the ring. With thumbRadius 20 the integer half is 10, so
            // the tick runs ±14 px around the ring.
            canvas.drawLine((float) (thumbX + (thumbRadius / 2) * 1.4), thumbY,
                    (float) (thumbX - (thumbRadius / 2) * 1.4), thumbY, markerPaint);
            canvas.restore();
        }

        if (isThumbEnabled()) {
            canvas.save();
            canvas.rotate(currentRotation - 90);
            canvas.rotate(45, thumbX, thumbY);
            canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
            canvas.restore();
        }
    }

    private void initBackgroundPaint() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(progressBackgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setAntiAlias(true);
        invalidate();
    }

    private void initMarkerPaint() {
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(progressBackgroundColor);
        markerPaint.setStyle(Paint.Style.STROKE);
        // Half the wheel stroke, using integer division.
        markerPaint.setStrokeWidth(strokeWidth / 2);
        markerPaint.setAntiAlias(true);
        invalidate();
    }

    private void initProgressPaint() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        invalidate();
    }

    private void initThumbPaint() {
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // With FILL_AND_STROKE the visible circle reaches thumbRadius plus half the stroke: 20
        // draws out to 30 px.
        thumbPaint.setStrokeWidth(thumbRadius);
        invalidate();
    }

    /**
     * Either measured width or hight whichever is smallest as we need to display a square
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);

        int chosenDimension = Math.min(width, height);

        int chosenWidth;
        int chosenHeight;

        // A spec of 0 is UNSPECIFIED with size 0. The other side is then used for both dimensions,
        // and no gravity offset is applied.
        if (heightMeasureSpec == 0) {
            chosenWidth = width;
            chosenHeight = width;
            applyGravity(0, 0);
        } else if (widthMeasureSpec == 0) {
            chosenWidth = height;
            chosenHeight = height;
            applyGravity(0, 0);
        } else {
            // Produces a square of the smaller side, with the leftover space handed to gravity.
            // For example, 400×300 becomes 300×300 with applyGravity(100, 0); centred, that gives
            // gravityX 50.
            chosenWidth = Math.min(width, chosenDimension);
            chosenHeight = Math.min(height, chosenDimension);
            applyGravity(width - chosenWidth, height - chosenHeight);
        }

        setMeasuredDimension(chosenWidth, chosenHeight);

        // Leaves room for whichever decoration sticks out farthest, plus 0.5 px, minus both
        // horizontal paddings. Width 300 with the thumb at radius 20 and no padding gives 119.5.
        radius = (chosenWidth * 0.5f) - (isThumbEnabled() ? thumbRadius + thumbPaint.getStrokeWidth() / 2.0f
                : isMarkerEnabled() ? strokeWidth * 1.4f : strokeWidth / 2.0f) - 0.5f - getPaddingLeft()
                - getPaddingRight();
        circleBounds.set(-radius, -radius, radius, radius);

        // cos 0 = 1 and sin 0 = 0, so this is the point (radius, 0); onDraw rotates it into place.
        thumbX = (float) (radius * Math.cos(0));
        thumbY = (float) (radius * Math.sin(0));

        offsetX = (chosenWidth * 0.5f) + gravityX;
        offsetY = (chosenHeight * 0.5f) + gravityY;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle built by onSaveInstanceState is expected; its keys must match the ones
        // written there. Paints are rebuilt only for colours that changed.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Fetch the values from the Bundle
            setProgress(bundle.getFloat("room_progress"));
            // This forces markerEnabled on; the saved flag is applied afterwards and wins.
            setMarkerProgress(bundle.getFloat("room_marker_progress"));

            int progressColor = bundle.getInt("room_progress_color");
            if (progressColor != this.progressColor) {
                this.progressColor = progressColor;
                initProgressPaint();
            }

            int thumbColor = bundle.getInt("room_thumb_color");
            if (thumbColor != this.thumbColor) {
                this.thumbColor = thumbColor;
                initThumbPaint();
            }

            int progressBackgroundColor = bundle.getInt("room_progress_background_color");
            if (progressBackgroundColor != this.progressBackgroundColor) {
                this.progressBackgroundColor = progressBackgroundColor;
                initBackgroundPaint();
            }

            thumbEnabled = bundle.getBoolean("room_thumb_visible");
            markerEnabled = bundle.getBoolean("room_marker_visible");

            // Restore the state of super class
            super.onRestoreInstanceState(bundle.getParcelable("saved_state"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested under its own key so it can be handed back on restore.
        bundle.putParcelable("saved_state", super.onSaveInstanceState());
        bundle.putFloat("room_progress", progress);
        bundle.putFloat("room_marker_progress", markerProgress);
        bundle.putInt("room_progress_color", progressColor);
        bundle.putInt("room_thumb_color", thumbColor);
        bundle.putInt("room_progress_background_color", progressBackgroundColor);
        bundle.putBoolean("room_thumb_visible", thumbEnabled);
        bundle.putBoolean("room_marker_visible", markerEnabled);
        return bundle;
    }

    /**
     * Enable or disable the progress marker.
     *
     * @param enabled Boolean flag.
     */
    public void setMarkerEnabled(boolean enabled) {
        markerEnabled = enabled;
    }

    /**
     * Set the progress of the marker. You can use this if you would like to display the previous
     * progress of the wheel. The progress should be a float between 0.0 and 1.0.
     * <p/>
     * If a value is set and markerEnabled is false, markerEnabled value will be set to true.
     *
     * @param value between 0.0 and 1.0
     */
    public void setMarkerProgress(float value) {
        markerEnabled = true;
        markerProgress = value;
    }

    /**
     * Set the progress of the wheel as a percentage. The progress should be a float between 0.0 and
     * 1.0. For convenience we allow values like 1.3 and 2.0 that will be translated to 30% and
     * 100%.
     * <p/>
     * If the value is the same of current value no action will be taken.
     *
     * @param value between 0.0 and 1.0 or > 1.0
     */
    public void setProgress(float value) {
        // Exact float comparison. The field starts at 0.3, so an attribute value of 0 still passes
        // this check and is applied.
        if (value == progress) {
            return;
        }

        // Exactly 1.0 is a full ring without overflow. Above 1.0 the whole part is dropped and
        // overflow is set: 1.3 gives progress 0.3 with overflow, and 2.0 gives 0.0 with overflow.
        // With overflow a full ring is drawn and the fraction only places the thumb and marker. A
        // negative value keeps its sign under %.
        if (value == 1.0f) {
            overflow = false;
            progress = 1.0f;
        } else {
            overflow = value >= 1.0f;
            progress = value % 1.0f;
        }

        // During construction the attribute setters run before the paints exist, so invalidation
        // is skipped.
        if (!initializing) {
            invalidate();
        }
    }

    /**
     * Set the background color of the progress.
     *
     * @param color The new background color.
     */
    public void setProgressBackgroundColor(int color) {
        progressBackgroundColor = color;
        // The marker shares the background colour.
        initMarkerPaint();
        initBackgroundPaint();
    }

    /**
     * Set the progress color of the wheel.
     *
     * @param color The new progress color.
     */
    public void setProgressColor(int color) {
        progressColor = color;
        initProgressPaint();
    }

    /**
     * Set the thumb color of the wheel.
     *
     * @param color The new thumb color.
     */
    public void setThumbColor(int color) {
        thumbColor = color;
        initThumbPaint();
    }

    /**
     * Sets the visibility of the progress thumb.
     *
     * @param enabled Visible thumb is true.
     */
    public void setThumbEnabled(boolean enabled) {
        thumbEnabled = enabled;
    }

    /**
     * Set the stroke width of the wheel.
     *
     * @param value stroke width in pixels
     */
    public void setWheelSize(int value) {
        // The paints are rebuilt, but thumbRadius is derived only in the constructor. radius and
        // circleBounds change only on the next onMeasure.
        strokeWidth = value;
        initBackgroundPaint();
        initMarkerPaint();
        initProgressPaint();
        initThumbPaint();
    }

}
