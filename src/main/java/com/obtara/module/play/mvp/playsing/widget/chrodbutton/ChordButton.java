/*
 * Draws a capsule-shaped chord button: a filled rounded shape with the chord name centred, a
 * border and gradient glow whose alpha follows a fade, grey overlays for disabled and guide
 * states, and a dot at the touch point clipped to the shape. A touch down calls the listener,
 * shows the glow at full alpha and shrinks the view to 0.95. Release or cancel then runs two 500
 * ms animators that fade the glow to near zero and scale back to 1. onDraw reads bounds and
 * clipPath, which are built from the size given to onSizeChanged. attachRipple places a separate
 * ChordRippleView in an outside FrameLayout, and startRipple drives it.
 */
package com.obtara.module.play.mvp.playsing.widget.chrodbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;

/**
 * 功能id: chord button view
 * 功能描述: 范例引导时的和弦按钮UI
 */

public class ChordButton extends View {
    private static final String TAG = ChordButton.class.getSimpleName();
    private boolean playBack = false;

    /**
     * Shared by the three gradient shaders in drawBody, which overwrites every entry on each draw
     * with transparent, transparent, fillColor.
     */
    private final int gradientColors[] = new int[3];
    private Path clipPath;
    /**
     * drawBody overwrites these stops to 0, 0.7 and 1 before any shader uses them, so the initial
     * values are never drawn.
     */
    private final float gradientStops[] = new float[]{0f, 0.3f, 1f};
    private float radius;
    /**
     * 15 dp in pixels; sizes the padding of the attached ripple view and is passed to
     * ChordRippleView.
     */
    private int maxRadius;
    @ColorInt
    private int baseColor;
    @ColorInt
    private int fillColor;
    private int rippleColor;
    private ValueAnimator colorAnimator;
    private ObjectAnimator scaleAnimator;
    private float textSize;
    private float strokeWidth;
    /**
     * -1 in either coordinate means no press has happened yet, and drawRipple draws nothing.
     */
    private float touchX = -1;
    private float touchY = -1;
    private float left, top;
    private float height, width;
    private float offsetX, offsetY;
    private float viewWidth, viewHeight;

    @ColorInt
    private int chordColor;
    @ColorInt
    private int noteColor;

    /**
     * Shown until setChordInfo supplies the real name.
     */
    private String chordName = "Am";
    private RectF bounds;
    private RectF innerBounds;


    /**
     * Read only together with guideMode: in guide mode a light button gets no overlay, a dark one
     * the 50% overlay, and any other the 80% overlay.
     */
    private boolean light = false;
    private boolean dark = false;

    private Paint chordPaint;
    private Paint notePaint;
    private Paint textPaint;
    private Paint strokePaint;
    private Paint borderPaint;
    private Paint rippleColorPaint;
    private Paint disabledPaint;
    private Paint topCapPaint;
    private Paint bodyPaint;
    private Paint bottomCapPaint;

    private boolean guideMode = false;
    private Paint guideOverlayPaint;

    private ChordRippleView chordRippleView;
    private OnChordClickListener mChordClickListener;
    private ChordInfo mChordInfo;

    public ChordButton(@NonNull Context context) {
        this(context, null);
    }

    public ChordButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChordButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Colours and paints come first, then radius and base colour, then the animators, whose
        // update listener reads maxRadius and baseColor only when it runs.
        initPaints();
        initDefaults();
        initAnimators();
    }

    private void initDefaults() {
        maxRadius = (int) UiUtils.dpToPxFloat(15);
        baseColor = 0xFFFFFFFF;
        // Alpha 0 over white (0x00FFFFFF), so the border and glow are invisible until the first
        // press.
        fillColor = blendColor(0f, baseColor);

    }

    private void initAnimators() {

        // Progress runs from 1 to 0.01 and is used as an alpha fraction; for example progress 0.5
        // gives alpha (int)127.5 = 127, so fillColor becomes 0x7FFFFFFF.
        colorAnimator = ValueAnimator.ofFloat(1f, 0.01f);
        colorAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (float) animation.getAnimatedValue();
                        radius = maxRadius * progress;
                        fillColor = blendColor(progress, baseColor);
                        // The touch dot fades on the same curve, starting from opaque white.
                        rippleColor = blendColor(progress, getResources().getColor(R.color.public_white));
                        invalidate();
                    }
                });
        colorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        // Repeat count stays at its default of 0, so each start runs one pass and the repeat mode
        // has no effect.
        colorAnimator.setRepeatMode(ValueAnimator.RESTART);
        colorAnimator.setDuration(500);

        // Grows from the 0.95 set in onPressDown back to full size.
        PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat("scaleX", 0.95f, 1f);
        PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat("scaleY", 0.95f, 1f);
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, xHolder, yHolder);
        scaleAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleAnimator.setDuration(500);
    }

    private void initPaints() {
        rippleColor = getResources().getColor(R.color.public_white);
        chordColor = getResources().getColor(R.color.play_chord_color_1);
        noteColor = getResources().getColor(R.color.play_chord_note_color_1);
        // Zero marks the text size as not yet fitted; drawContent runs fitTextSize while it stays
        // zero, so fitting happens once per view.
        textSize = 0f;

        chordPaint = new Paint();
        chordPaint.setAntiAlias(true);
        chordPaint.setColor(chordColor);
        chordPaint.setStyle(Paint.Style.FILL);

        notePaint = new Paint();
        notePaint.setAntiAlias(true);
        notePaint.setColor(noteColor);
        notePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.public_white_alpha_60));
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(15);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(getResources().getColor(R.color.public_white));

        // Also used in drawBody to inset the border by half its width.
        strokeWidth = UiUtils.dpToPxFloat(2);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(getResources().getColor(R.color.public_white));

        rippleColorPaint = new Paint();
        rippleColorPaint.setColor(rippleColor);
        rippleColorPaint.setStrokeWidth(10);
        rippleColorPaint.setAntiAlias(true);
        rippleColorPaint.setStyle(Paint.Style.FILL);

        disabledPaint = new Paint();
        disabledPaint.setColor(getResources().getColor(R.color.public_black_alpha_80));
        disabledPaint.setStrokeWidth(10);
        disabledPaint.setAntiAlias(true);
        disabledPaint.setStyle(Paint.Style.FILL);

        guideOverlayPaint = new Paint();
        guideOverlayPaint.setColor(getResources().getColor(R.color.public_black_alpha_50));
        guideOverlayPaint.setStrokeWidth(10);
        guideOverlayPaint.setAntiAlias(true);
        guideOverlayPaint.setStyle(Paint.Style.FILL);

        bodyPaint = new Paint();
        bodyPaint.setAntiAlias(true);
        bodyPaint.setColor(getResources().getColor(R.color.public_white));
        bodyPaint.setStyle(Paint.Style.FILL);

        topCapPaint = new Paint();
        topCapPaint.setAntiAlias(true);
        topCapPaint.setColor(getResources().getColor(R.color.public_white));
        topCapPaint.setStyle(Paint.Style.FILL);

        bottomCapPaint = new Paint();
        bottomCapPaint.setAntiAlias(true);
        bottomCapPaint.setColor(getResources().getColor(R.color.public_white));
        bottomCapPaint.setStyle(Paint.Style.FILL);

        float rippleCircleSize = UiUtils.dpToPxFloat(8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        this.viewWidth = width;
        this.viewHeight = height;
        // Offsets are always zero, so bounds start at the view's own origin.
        this.offsetX = 0;
        this.offsetY = 0;
        applySize();
    }

    private void applySize() {
        width = viewWidth;
        height = viewHeight;
        left = offsetX;
        top = offsetY;
        updateRects();
    }

    private void updateRects() {
        // Both rects cover the whole view; drawBody copies innerBounds before insetting it.
        bounds = new RectF(left, top, left + width, top + this.height);
        innerBounds = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
        // clipPath = path around the outside of the chord
        clipPath = new Path();
        // A corner radius equal to the full width is more than half the width; the graphics
        // library scales such radii down, which gives fully round ends.
        clipPath.addRoundRect(bounds, width, width, Path.Direction.CW);
    }

    private void cancelAnimators() {
        // end() jumps to the final values (alpha (int)(0.01*255) = 2, scale 1), so a new animation
        // starts from a settled state instead of mid-fade.
        if (colorAnimator.isRunning()) colorAnimator.end();
        if (scaleAnimator.isRunning()) scaleAnimator.end();
    }

    private void startPressAnimation() {
        // Restarting both animators from their start values makes each release replay the full
        // fade and grow.
        cancelAnimators();

        colorAnimator.start();
        scaleAnimator.start();

        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the animators so they no longer update the view after it leaves the window.
        if (colorAnimator != null && colorAnimator.isRunning()) {
            colorAnimator.end();
        }
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.end();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on down means this gesture's later up or cancel events are not
                // delivered to this view, so a rejected press starts no fade.
                if (!isEnabled() || playBack) return false;
                touchX = event.getX();
                touchY = event.getY();

                onPressDown();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Move events are ignored; release and cancel both start the fade.
                startPressAnimation();
                break;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: fill and text, then border and glow, then the disabled and guide overlays
        // over them, then the clipped dot on top.
        drawContent(canvas);

        drawBody(canvas);

        drawDisabledOverlay(canvas);

        drawGuideOverlay(canvas);

        canvas.save();
        // Clipping keeps a dot near an edge from spilling outside the capsule.
        canvas.clipPath(clipPath);
        drawRipple(canvas);
        canvas.restore();
    }

    private void drawContent(Canvas canvas) {
        canvas.drawRoundRect(bounds, bounds.width(), bounds.width(), chordPaint);
        if (textSize == 0f) {
            fitTextSize();
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;
        // Centres the font's top-to-bottom box on centerY; with top -40 and bottom 10 the box is
        // 50 high, fontYPos is 15, and the box spans centerY-25 to centerY+25.
        float fontYPos = fontHeight / 2 - fm.bottom;
        float textY = bounds.centerY() + fontYPos;

        canvas.drawText(chordName, bounds.centerX(), textY, textPaint);
    }

    /**
     * Binary search between 16 sp and 6 sp for a size whose measured name fits within width minus
     * 6 sp, stopping once the range is at most 0.5 px. The result is the last midpoint tried, not
     * always the largest fitting size; a very narrow view converges near 6 sp. It reads the width
     * field, so it depends on applySize having run.
     */
    private void fitTextSize() {
        float hi = UiUtils.spToPx(16);
        float lo = UiUtils.spToPx(6);
        float internalPadding = UiUtils.spToPx(6);
        float finalSize = hi;
        float maxWidth = width - internalPadding;
        float threshold = 0.5f;
        while ((hi - lo) > threshold) {
            float size = (hi + lo) / 2;
            textPaint.setTextSize(size);
            finalSize = size;

            if (textPaint.measureText(chordName) >= maxWidth) {
                hi = size;
            } else if (textPaint.measureText(chordName) < maxWidth) {
                lo = size;
            }
        }
        textSize = finalSize;
    }

    private void drawRipple(Canvas canvas) {
        // Draws the ripple effect across the chord
        if (touchX != -1 && touchY != -1) {
            rippleColorPaint.setColor(rippleColor);
            canvas.drawCircle(touchX, touchY, UiUtils.dpToPxFloat(10), rippleColorPaint);
        }
    }

    private void drawDisabledOverlay(Canvas canvas) {
        // && binds tighter than ||: the 80% overlay covers a disabled button, or a guide-mode
        // button that is neither dark nor light.
        if (!isEnabled() || guideMode && !dark && !light) {
            canvas.drawRoundRect(bounds, bounds.width(), bounds.width(), disabledPaint);
        }
    }

    private void drawGuideOverlay(Canvas canvas) {
        // A dark button in guide mode gets the lighter 50% overlay, unless it is also marked
        // light.
        if (guideMode && dark && !light) {
            canvas.drawRoundRect(bounds, bounds.width(), bounds.width(), guideOverlayPaint);
        }
    }

    private void drawBody(Canvas canvas) {
        // The border takes fillColor, so it fades with the animator.
        borderPaint.setColor(fillColor);
        RectF newBounds = new RectF(innerBounds);

        // Insetting by half the stroke keeps the stroke, which is centred on the path, inside the
        // view.
        newBounds.left += strokeWidth / 2f;
        newBounds.top += strokeWidth / 2f;
        newBounds.right -= strokeWidth / 2f;
        newBounds.bottom -= strokeWidth / 2f;
        canvas.drawRoundRect(newBounds, width, width, borderPaint);

        // 低版本系统只绘制边框，不绘制渐变填充
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return;
        }

        int bottomRadiusDecrease = 0;
        gradientColors[0] = 0;
        gradientColors[1] = 0;
        gradientColors[2] = fillColor;
        gradientStops[0] = 0;
        gradientStops[1] = 0.7f;
        gradientStops[2] = 1.0f;

        // Both caps are semicircles of diameter equal to the width; the middle rect fills the
        // height left between them.
        float semiCircleDiameter = width;
        float semiCircleRadius = semiCircleDiameter / 2;

        // Create clip radial gradient for top-half
        topCapPaint.setColor(fillColor);
        // Centred on the top cap with radius r, so the cap is transparent up to 70% of the radius
        // and ramps to fillColor at the rim, giving an edge glow.
        topCapPaint.setShader(new RadialGradient(
                left + semiCircleRadius,
                top + semiCircleRadius,
                semiCircleRadius,
                gradientColors, gradientStops, Shader.TileMode.CLAMP));

        // Draw top-half
        canvas.drawArc(
                left,
                top,
                left + width,
                top + semiCircleDiameter,
                0,
                -180,
                true,
                topCapPaint
        );

        // Create middle body
        bodyPaint.setColor(fillColor);
        // The gradient runs horizontally from the centre line to the left edge; MIRROR reflects it
        // past the centre, so the right edge also glows.
        bodyPaint.setShader(new LinearGradient(
                left + semiCircleRadius,
                0,
                left,
                0,
                gradientColors,
                gradientStops,
                Shader.TileMode.MIRROR
        ));
        canvas.drawRect(
                bounds.left,
                bounds.top + semiCircleRadius,
                bounds.right,
                bounds.bottom - semiCircleRadius,
                bodyPaint
        );

        //Create clip radial gradient for bottom-half
        bottomCapPaint.setColor(fillColor);
        bottomCapPaint.setShader(new RadialGradient(
                left + semiCircleRadius,
                top + height - semiCircleRadius,
                semiCircleRadius,
                gradientColors,
                gradientStops,
                Shader.TileMode.CLAMP
        ));

        // The oval spans the bottom width pixels of the view, and a sweep of +180 draws its lower
        // half.
        canvas.drawArc(
                left,
                top - bottomRadiusDecrease + height - width,
                left + width,
                top + height,
                0,
                180,
                true,
                bottomCapPaint
        );
    }

    /**
     * Each call makes a new ripple view and replaces the held reference. The ripple view is
     * 2*maxRadius larger on every side and is centred on the button. For example, with density 1,
     * width 52, height 100, left 30 and maxRadius 15, it is 112 by 160 with leftMargin 0, and it
     * is centred vertically in the container.
     */
    public void attachRipple(FrameLayout container, float width, float height, float left) {
        chordRippleView = new ChordRippleView(getContext());
        chordRippleView.setRippleParams(maxRadius, chordColor);
        int rippleLayoutW = (int) (width + maxRadius * 4);
        int rippleLayoutH = (int) (height + maxRadius * 4);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                rippleLayoutW, rippleLayoutH
        );
        params.leftMargin = (int) (left - (rippleLayoutW - width) / 2);
        params.topMargin = (container.getHeight() - rippleLayoutH) / 2;
        chordRippleView.setLayoutParams(params);
        container.addView(chordRippleView);
    }

    public void startRipple() {
        // Does nothing until attachRipple has run.
        if (chordRippleView != null) chordRippleView.startRipple(maxRadius, chordColor);
    }

    public void setChordOnClickListener(OnChordClickListener listener) {
        mChordClickListener = listener;
    }

    /**
     * info is dereferenced, so it must not be null.
     */
    public void setChordInfo(ChordInfo info) {
        mChordInfo = info;
        chordColor = info.getMainColor();
        chordName = info.getNoteText();
        noteColor = info.getNoteBgColor();
        chordPaint.setColor(chordColor);
        notePaint.setColor(noteColor);
        invalidate();
    }

    /**
     * A programmatic press: calls the listener, puts the dot at the view centre and plays the
     * release fade. Unlike a touch, it ignores playBack.
     */
    public void triggerChordClick(ViewGroup parent) {
        if (!isEnabled()) return;
        if (mChordClickListener != null) {
            mChordClickListener.onChordClick(this, mChordInfo);
        }

        // Uses the view's own coordinates, as touch events do, since the offsets are zero.
        touchX = width / 2;
        touchY = height / 2;
        startPressAnimation();
    }

    public void setGuideMode(boolean guideMode) {
        this.guideMode = guideMode;
        invalidate();
    }

    public void setDark(boolean dark) {
        this.dark = dark;
        invalidate();
    }

    public void setLight(boolean light) {
        this.light = light;
        invalidate();
    }

    /**
     * While true, touch downs are rejected.
     */
    public void setPlayBack(boolean playBack) {
        this.playBack = playBack;
    }

    /**
     * Replaces the alpha of a color.
     *
     * @param percentage alpha as a fraction from 0 to 1
     * @param startColor the color whose RGB part is kept
     * @return the color with the new alpha
     */
    private int blendColor(float percentage, int startColor) {
        // Clamped to 0..255; 0.5 gives 127 and 0.01 gives 2.
        int alpha = Math.min(0xFF, Math.max(0, (int) (percentage * 0xFF)));
        // The low 24 bits are masked, so the addition acts as a bitwise OR of alpha and RGB.
        return (alpha << 24) + (startColor & 0xFFFFFF);
    }

    /**
     * The listener fires on press down, not on release; full alpha and the 0.95 scale apply at
     * once, and the release animation undoes them.
     */
    private void onPressDown() {
        cancelAnimators();
        if (mChordClickListener != null) {
            mChordClickListener.onChordClick(this, mChordInfo);
        }
        rippleColor = blendColor(1f, getResources().getColor(R.color.public_white));
        fillColor = blendColor(1f, baseColor);
        setScaleX(0.95f);
        setScaleY(0.95f);
        invalidate();
    }


    public interface OnChordClickListener {
        void onChordClick(ChordButton button, ChordInfo bean);
    }
}
