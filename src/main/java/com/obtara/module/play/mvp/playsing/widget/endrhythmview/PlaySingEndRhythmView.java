/*
 * Draws a pill-shaped button: an accent-coloured fill, a white border and edge glow whose opacity
 * fades, and a white dot where it was touched. A touch down, when the view is enabled and not in
 * playback, records the point, notifies the listener, shows the border at full opacity and shrinks
 * the view to 0.96. Release or cancel then runs two 300 ms animators that fade the border, glow
 * and dot and scale the view back to 1. onSizeChanged must run before anything is drawn, because
 * it builds the geometry; if a ripple container was set first, it also rebuilds a ChordRippleView
 * sized larger than this view. triggerRipple plays the same fade from code, centred on the view.
 */
package com.obtara.module.play.mvp.playsing.widget.endrhythmview;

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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordRippleView;

public class PlaySingEndRhythmView extends View {
    private static final String TAG = PlaySingEndRhythmView.class.getSimpleName();

    /* 绘制相关 */

    /*底色*/
    private Paint fillPaint;
    /*边*/
    private Paint strokePaint;
    /*光圈*/
    private Paint radialPaint;

    /* 按钮主题色 */
    @ColorInt
    private int accentColor;
    /* 临时存储当前canvas的颜色 */
    @ColorInt
    private int currentColor;
    /* 当前白色颜色 */
    @ColorInt
    private int baseColor;

    //形状相关
    private float cornerRadius = 24.0f;
    private RectF bounds;
    private RectF drawBounds;
    private Path roundRectPath;

    private ValueAnimator alphaAnimator;
    private ObjectAnimator scaleAnimator;
    private float strokeWidth;
    private float rectWidth;
    private float rectHeight;
    private float rectLeft;
    private float rectTop;
    /**
     * Scaled by the fade animator, from rippleRadius down to 1% of it.
     */
    private float currentRadius;//自定义radius
    /**
     * 15dp converted to pixels; it also pads the ripple view by 4 times this value in each
     * dimension.
     */
    private int rippleRadius;//自定义

    private float viewWidth;
    private float viewHeight;
    /**
     * onSizeChanged always sets both offsets to 0, so the rect starts at the view's origin.
     */
    private float offsetX;
    private float offsetY;

    /**
     * While true, a touch down is ignored; triggerRipple does not check this flag.
     */
    private boolean playBack = false;

    private FrameLayout rippleContainer;
    private ChordRippleView rippleView;

    /* 点击点 */
    private int touchColor;
    private Paint touchPaint;
    /**
     * While both stay -1 no dot is drawn; once set by a touch or by triggerRipple they are not
     * reset.
     */
    private float touchX = -1;
    private float touchY = -1;
    /**
     * Dot radius is 10dp, drawn in touchColor, which fades with the animator.
     */
    private void drawTouchCircle(Canvas canvas) {
        if (touchX != -1 && touchY != -1) {
            touchPaint.setColor(touchColor);
            canvas.drawCircle(touchX,touchY, UiUtils.dpToPxFloat(10),touchPaint);
        }
    }

    private void initAnimators() {
        // The fade stops at 0.01 rather than 0: blendAlpha turns 0.01 into alpha (int) 2.55 = 2,
        // so a barely visible border remains.
        alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.01f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Example: at value 0.5 with rippleRadius 45px, currentRadius is 22.5 and the
                // colours get alpha 127.
                currentRadius = rippleRadius * value;
                currentColor = blendAlpha(value, baseColor);
                touchColor = blendAlpha(value,getResources().getColor(R.color.public_white));
                invalidate();
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }
        });
        // The repeat count stays at its default of zero, so each start plays once.
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setDuration(300);

        // Runs from 0.96, the scale set by onPress, back to full size.
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 0.96f, 1.0f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 0.96f, 1.0f);
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, holder1, holder2);
        scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimator.setDuration(300);
    }

    private void initRippleSize() {
        rippleRadius = (int) UiUtils.dpToPxFloat(15);
        baseColor = getResources().getColor(R.color.public_white);
        // The border and glow start fully transparent, so they are invisible until the first
        // press.
        currentColor = blendAlpha(0f, baseColor);
    }

    private void initPaints() {
        touchColor = getResources().getColor(R.color.public_white);
        accentColor = getResources().getColor(R.color.public_FF2B64);
        /* 底色 */
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(accentColor);
        fillPaint.setStyle(Paint.Style.FILL);

        /* 边 */
        strokeWidth = UiUtils.dpToPxFloat(2);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        //添加光圈两边边框颜色
        strokePaint.setColor(getResources().getColor(R.color.public_white));

        // middlePaint and rightCornerPaint are declared further down but are set up here with the
        // other paints.
        middlePaint = new Paint();
        middlePaint.setAntiAlias(true);
        middlePaint.setColor(getResources().getColor(R.color.public_white));
        middlePaint.setStyle(Paint.Style.FILL);

        /* 光圈 */
        radialPaint = new Paint();
        radialPaint.setAntiAlias(true);
        radialPaint.setColor(getResources().getColor(R.color.public_white));
        radialPaint.setStyle(Paint.Style.FILL);

        rightCornerPaint = new Paint();
        rightCornerPaint.setAntiAlias(true);
        rightCornerPaint.setColor(getResources().getColor(R.color.public_white));
        rightCornerPaint.setStyle(Paint.Style.FILL);

        touchPaint = new Paint();
        touchPaint.setColor(touchColor);
        touchPaint.setStrokeWidth(10);
        touchPaint.setAntiAlias(true);
        touchPaint.setStyle(Paint.Style.FILL);
    }

    private void updateBounds() {
        rectWidth = viewWidth;
        rectHeight = viewHeight;
        rectLeft = offsetX;
        rectTop = offsetY;
        // Half the height makes both ends semicircles; for example, a 60px tall view gets a 30px
        // radius.
        cornerRadius = rectHeight / 2f;
        updateRoundRectPath();
    }

    private void updateRoundRectPath() {
        bounds = new RectF(rectLeft, rectTop, rectLeft + rectWidth, rectTop + rectHeight);
        // A separate copy that drawRipple uses for the inset border rect.
        drawBounds = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
        roundRectPath = new Path();
        roundRectPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    private void cancelAnimators() {
        // end() jumps to the final values (alpha about 0.01, scale 1) instead of leaving the view
        // frozen mid-fade.
        if (alphaAnimator.isRunning()) {
            alphaAnimator.end();
        }
        if (scaleAnimator.isRunning()) {
            scaleAnimator.end();
        }
    }

    private void startAnimators() {
        // Ending first means each start replays from full opacity and a scale of 0.96.
        cancelAnimators();
        alphaAnimator.start();
        scaleAnimator.start();
        invalidate();
    }

    public PlaySingEndRhythmView(@NonNull Context context) {
        this(context, null);
    }

    public PlaySingEndRhythmView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaySingEndRhythmView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Paints come first, then size and colours, then animators; the animator listener reads
        // rippleRadius and baseColor only when it runs.
        initPaints();
        initRippleSize();
        initAnimators();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null checks cover a detach before the animators exist; ending stops updates and
        // invalidates on a detached view.
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.end();
        }
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until the first onSizeChanged there is no geometry to draw.
        if (bounds == null) {
            return;
        }
        canvas.save();
        // Order matters: the fill goes underneath, the border and glow over it, and the dot on
        // top.
        drawBackground(canvas);
        drawRipple(canvas);
        drawTouchCircle(canvas);
        canvas.restore();
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawRoundRect(bounds, bounds.height(), bounds.height(), fillPaint);
    }

    private final int[] gradientColors = new int[3];
    private final float[] gradientPositions = new float[3];

    private void drawRipple(Canvas canvas) {
        //绘制边框
        strokePaint.setColor(currentColor);
        // The stroke is centred on its path, so insetting by half its width keeps it inside
        // bounds; a 6px stroke gives a 3px inset.
        RectF strokeBounds = new RectF(drawBounds);
        strokeBounds.left = strokeBounds.left + strokeWidth / 2f;
        strokeBounds.top = strokeBounds.top + strokeWidth / 2f;
        strokeBounds.right = strokeBounds.right - strokeWidth / 2f;
        strokeBounds.bottom = strokeBounds.bottom - strokeWidth / 2f;
        canvas.drawRoundRect(strokeBounds, rectWidth, rectWidth, strokePaint);

        // On API 25 and below only the border is drawn, without the gradient glow.
        if (Build.VERSION.SDK_INT <= 25) {
            return;
        }
        //设置颜色渐变
        gradientColors[0] = 0;
        gradientColors[1] = 0;
        gradientColors[2] = currentColor;
        gradientPositions[0] = 0;
        gradientPositions[1] = 0.7f;
        gradientPositions[2] = 1;

        radialPaint.setColor(currentColor);
        // Example: with a height of 60 the cap radius is 30, centred at (left+30, top+30).
        float radialRadius = rectHeight / 2f;
        radialPaint.setShader(new RadialGradient(rectLeft + radialRadius, rectTop + radialRadius, radialRadius,
                gradientColors, gradientPositions, Shader.TileMode.CLAMP));
        // Starting at 90° and sweeping 180° clockwise covers the left half circle.
        canvas.drawArc(rectLeft, rectTop, rectLeft + rectHeight, rectTop + rectHeight, 90f, 180f, true, radialPaint);
        middlePaint.setColor(currentColor);
        // The gradient runs from the vertical centre (stop 0) to the top edge (stop 1); MIRROR
        // reflects it below the centre, so both long edges glow.
        middlePaint.setShader(new LinearGradient(0, rectTop + radialRadius, 0, rectTop,
                gradientColors, gradientPositions, Shader.TileMode.MIRROR));

        // This fills the straight section between the two end caps.
        canvas.drawRect(bounds.left + radialRadius, bounds.top, bounds.right - radialRadius, bounds.bottom, middlePaint);

        rightCornerPaint.setColor(currentColor);
        rightCornerPaint.setShader(new RadialGradient(bounds.right - radialRadius, rectTop + radialRadius, radialRadius,
                gradientColors, gradientPositions, Shader.TileMode.CLAMP));

        // Sweeping -180° from 90° goes counter-clockwise through 0°, giving the right half circle.
        canvas.drawArc(bounds.right - rectHeight, rectTop, bounds.right, bounds.bottom, 90f, -180f, true, rightCornerPaint);
    }

    private Paint middlePaint;
    private Paint rightCornerPaint;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The geometry and the ripple view are rebuilt on every resize.
        viewWidth = w;
        viewHeight = h;
        offsetX = 0;
        offsetY = 0;
        updateBounds();
        if (rippleContainer != null) {
            setupRippleView(rippleContainer, w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN is consumed only when the press is allowed; if it is not consumed,
                // this view generally receives no UP for that gesture.
                if (isEnabled() && !playBack) {
                    touchX = event.getX();
                    touchY = event.getY();
                    onPress();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both a release and a cancel start the fade and the scale-back.
                startAnimators();
                break;
        }
        return false;
    }

    private OnDownClickListener onDownClickListener;

    public void setOnDownClickListener(OnDownClickListener onDownClickListener) {
        this.onDownClickListener = onDownClickListener;
    }

    public void setPlayBack(boolean playBack) {
        this.playBack = playBack;
    }

    private void onPress() {
        // Ends any fade first, so its last updates cannot overwrite the full opacity set below.
        cancelAnimators();
        if (onDownClickListener != null) {
            onDownClickListener.onDown(this);
        }
        // Alpha 255 on white; the 0.96 scale matches the start value of scaleAnimator.
        currentColor = blendAlpha(1f, baseColor);
        setScaleX(0.96f);
        setScaleY(0.96f);
        invalidate();
    }

    /**
     * A press from code: it ignores playBack, places the dot at the centre, and goes straight to
     * the fade without calling onPress.
     */
    public void triggerRipple() {
        if (!isEnabled()) {
            return;
        }

        if (onDownClickListener != null) {
            onDownClickListener.onDown(this);
        }

        // Since the offsets are 0, this is the view's centre; before the first layout both values
        // are 0.
        touchX = rectWidth/2;
        touchY = rectHeight/2;

        startAnimators();
    }

    public void setRippleContainer(FrameLayout rippleContainer) {
        this.rippleContainer = rippleContainer;
    }

    /**
     * Clamps value to 0..1 and replaces the colour's alpha byte with 255*value. For example,
     * 0xFFFFFFFF with 0.5 gives alpha 127, which is 0x7FFFFFFF.
     */
    private int blendAlpha(float value, int color) {
        value = Math.min(1.0f, value);
        value = Math.max(0.0f, value);

        int colorWithoutAlpha = color & 0x00FFFFFF;
        int newAlpha = colorWithoutAlpha;
        int alpha = (int) (255 * value);
        alpha = Math.min(255, alpha);
        alpha = Math.max(0, alpha);
        // Adding works because the alpha bits and the RGB bits never overlap.
        newAlpha += (alpha << 24);

        return newAlpha;
    }

    /**
     * 开始涟漪
     */
    public void startRipple() {
        // Does nothing until setupRippleView has run, which needs a container set before a size
        // change.
        if (rippleView != null) {
            rippleView.startRipple(rippleRadius, accentColor);
        }
    }

    private void setupRippleView(FrameLayout rippleContainer, float w, float h) {
        // Clears every child of the container, not only an earlier ripple view.
        rippleContainer.removeAllViews();
        rippleView = new ChordRippleView(getContext());
        rippleView.setRippleParams(rippleRadius, accentColor);
        rippleView.setOrientation(1);
        // Adds 2*rippleRadius on each side: a 200x60 view with a 45px radius gets a 380x240 ripple
        // view, centred in the container.
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams((int) (w + rippleRadius * 4), (int) (h +
                rippleRadius * 4));
        layoutParam.gravity = Gravity.CENTER;
        rippleView.setLayoutParams(layoutParam);
        rippleContainer.addView(rippleView);
    }

    /**
     * Called on each allowed touch down and on each triggerRipple, before the visuals update.
     */
    public interface OnDownClickListener {
        void onDown(PlaySingEndRhythmView view);
    }
}
