/*
 * Draws a glowing capsule, made of two half-disc caps joined by a rectangle, filled with gradients
 * that run from an animated colour out to transparent. startRipple stores the ripple radius and
 * colour, then runs an 800 ms animator from 1.0 down to 0.01. Each frame turns that value into the
 * alpha of animColor and invalidates the view, and onDraw then draws the vertical or horizontal
 * shape depending on orientation. onSizeChanged insets the drawn area by the ripple radius on
 * every side and is the only place that inset is computed. A radius set after layout therefore
 * changes the gradient stops but not the inset until the next size change.
 */
package com.obtara.module.play.mvp.playsing.widget.chrodbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.obtara.module.play.R;

public class ChordRippleView extends View {
    private static final String TAG = ChordRippleView.class.getSimpleName();
    // paints
    private Paint startCapPaint;
    private Paint rectPaint;
    private Paint endCapPaint;

    // 动画值
    private float currentRadius;

    // extra params
    private float viewWidth;
    private float viewHeight;
    private float maxRadius;
    private float offsetX;
    private float offsetY;

    private float originX; //半圆顶点x
    private float originY; //半圆顶点y
    private float rectHeight;//整体水波高度
    private float diameter;//半圆的直径

    /**
     * The rectangle the whole capsule fills; updateBounds rebuilds it from the origin, diameter
     * and rectHeight.
     */
    private RectF bounds;

    private ValueAnimator animator;
    private @ColorInt
    int mainColor;
    private @ColorInt
    int animColor;

    // gradient params
    private final int[] gradientColors = new int[3];
    /**
     * These start values are overwritten on every draw, and one array is shared by both caps and
     * the rectangle.
     */
    private final float[] gradientStops = new float[]{0.0F, 0.3F, 1.0F};

    // orientation of the ChordRippleView, 0 for vertical, 1 for horizontal
    private int orientation = 0;

    public ChordRippleView(Context context) {
        this(context, null);
    }

    /**
     * In vertical mode the full inset width is the cap diameter, while the horizontal drawing uses
     * rectHeight instead.
     */
    private void resetLayout() {
        diameter = viewWidth;
        rectHeight = viewHeight;
        originX = offsetX;
        originY = offsetY;

        updateBounds();
    }

    private void updateBounds() {
        bounds = new RectF(originX, originY, originX + diameter, originY + rectHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An orientation other than 0 or 1 draws nothing.
        if (orientation == 0) {
            drawVertical(canvas);
        } else if (orientation == 1) {
            drawHorizontal(canvas);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: w 200, h 600 and maxRadius 20 give an inset area of 160 by 560 starting at (20,
        // 20), so bounds become (20, 20, 180, 580).
        viewWidth = w - 2 * maxRadius;
        viewHeight = h - 2 * maxRadius;
        offsetX = 1.0F * maxRadius;
        offsetY = 1.0F * maxRadius;
        resetLayout();
    }

    /**
     * @param orientation 方向（0：垂直，1：水平）
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public ChordRippleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        // mainColor starts transparent and animColor starts at 0, so nothing is visible until a
        // colour is given and the animator produces a frame.
        mainColor = getResources().getColor(R.color.public_color_transparent);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStrokeWidth(10.0F);
        rectPaint.setColor(mainColor);
        rectPaint.setStyle(Paint.Style.FILL);

        startCapPaint = new Paint();
        startCapPaint.setAntiAlias(true);
        startCapPaint.setStrokeWidth(10.0F);
        startCapPaint.setColor(mainColor);
        startCapPaint.setStyle(Paint.Style.FILL);

        endCapPaint = new Paint();
        endCapPaint.setAntiAlias(true);
        endCapPaint.setStrokeWidth(10.0F);
        endCapPaint.setColor(mainColor);
        endCapPaint.setStyle(Paint.Style.FILL);
    }

    public ChordRippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        setupAnimator();
    }

    // 垂直和水平逻辑相似
    private void drawVertical(Canvas canvas) {
        // diameter is still 0 before the first onSizeChanged; returning here keeps a
        // RadialGradient from being built with radius 0, which Android rejects.
        if (diameter == 0) return;

        // Scaling the view itself to 95% around its pivot shrinks the whole drawing on every
        // frame.
        setScaleX(0.95F);
        setScaleY(0.95F);

        gradientColors[0] = animColor;
        gradientColors[1] = animColor;
        gradientColors[2] = 0x0;

        gradientStops[0] = 0.0F;
        // Example: maxRadius 20 and viewWidth 160 give 1 - 40/160 = 0.75, so the colour stays
        // solid to 75% of the radius and then fades to transparent at the edge.
        gradientStops[1] = 1.0F - (maxRadius * 2) / viewWidth; // 纠正gradientStops[1]和gradientStops[2]在maxRadius较大时的位移
        gradientStops[2] = 1.0F;

        // START drawing the START cap
        final float farEnoughRadius = diameter / 2;


        // The cap radius is half the width, and the radial gradient is centred on the centre of
        // the top cap's bounding square.
        startCapPaint.setColor(animColor);
        startCapPaint.setShader(new RadialGradient(originX + farEnoughRadius, originY + farEnoughRadius, farEnoughRadius, gradientColors,
                gradientStops, Shader.TileMode.CLAMP));

        //在这里画上边的半圆
        //左顶点x，左顶点y，右顶点x，右顶点y，开始角度（0表示从x轴开始），绘制角度（正数为顺时针，负数为逆时针），是否画半径，paint
        canvas.drawArc(originX, originY, originX + diameter, originY + diameter, 0.0F, -180.0F,
                true, startCapPaint);
        // END drawing START cap

        // START drawing the center light sword
        /**
         * x0 渐变开始点x
         * y0 渐变开始点y
         * x1 渐变终点x
         * y1 渐变终点y
         * int[] colors, 渐变的颜色数组
         * float[] positions, 颜色坐标数组 gradientStops
         */
        rectPaint.setColor(animColor);
        // The gradient runs from the centre line out to the left edge, and MIRROR repeats it
        // reversed on the right half, so both sides fade outward the same way.
        rectPaint.setShader(new LinearGradient(originX + farEnoughRadius, 0.0F, originX, 0.0F, gradientColors,
                gradientStops, Shader.TileMode.MIRROR));
        // The rectangle spans from the centre of one cap to the centre of the other, extended by
        // 0.2 px at each end so it overlaps the caps slightly.
        canvas.drawRect(bounds.left, bounds.top + farEnoughRadius - 0.2F, bounds.right, bounds.bottom - farEnoughRadius + 0.2F,
                rectPaint);
        // END drawing the center light sword

        // START drawing the END cap
        endCapPaint.setColor(animColor);
        // The bottom cap's gradient centre sits one radius above the bottom; an arc from 0
        // sweeping +180 degrees clockwise covers the lower half.
        endCapPaint.setShader(new RadialGradient(originX + farEnoughRadius, originY + rectHeight - farEnoughRadius, farEnoughRadius,
                gradientColors, gradientStops, Shader.TileMode.CLAMP));
        canvas.drawArc(originX, originY + rectHeight - diameter, originX + diameter, originY + rectHeight, 0.0F,
                180.0F, true, endCapPaint);
        // END drawing the END cap
    }

    // 最前面的两位十六进制数字代表alpha值，不透明时alpha值为255, 完全透明时alpha值为0
    private int blendAlpha(float alpha, int color) {
        // Clamps alpha to 0 to 255 and puts it in the top byte in place of the colour's own alpha;
        // for example, 0.5 gives 127, so 0xFF336699 becomes 0x7F336699.
        return (Math.min(255, Math.max(0, (int) (255 * alpha))) << 24) + (color & 0x00ffffff);
    }

    private void drawHorizontal(Canvas canvas) {
        // Horizontally, rectHeight plays the part of the cap diameter and the gradient stops are
        // scaled by viewHeight.
        if (rectHeight == 0) return;

        setScaleX(0.95F);
        setScaleY(0.95F);
        gradientColors[0] = animColor;
        gradientColors[1] = animColor;
        gradientColors[2] = 0x0;

        gradientStops[0] = 0.0F;
        gradientStops[1] = 1.0F - (maxRadius * 2) / viewHeight;  // 纠正gradientStops[1]和gradientStops[2]在maxRadius较大时的位移
        gradientStops[2] = 1.0F;

        // START drawing the START cap
        final float farEnoughRadius = rectHeight / 2;

        // The left cap is an arc from 90 degrees (the bottom) sweeping 180 degrees clockwise
        // through the left side to the top.
        startCapPaint.setColor(animColor);
        startCapPaint.setShader(new RadialGradient(originX + farEnoughRadius, originY + farEnoughRadius, farEnoughRadius, gradientColors, gradientStops, Shader.TileMode.CLAMP));

        //绘制左半圆
        canvas.drawArc(originX, originY, originX + rectHeight, originY + rectHeight, 90.0F, 180.0F, true, startCapPaint);
        // END drawing the START cap

        // START drawing the center light sword
        rectPaint.setColor(animColor);
        // The vertical gradient runs from the centre line up to the top edge and is mirrored below
        // it.
        rectPaint.setShader(new LinearGradient(0.0F, originY + farEnoughRadius, 0.0F, originY, gradientColors, gradientStops, Shader.TileMode.MIRROR));
        // The rectangle spans between the two cap centres, extended by 0.13 px at each end so it
        // overlaps the caps slightly.
        canvas.drawRect(bounds.left + farEnoughRadius - 0.13F, bounds.top, bounds.right - farEnoughRadius + 0.13F, bounds.bottom, rectPaint);
        // END drawing the center light sword

        // START drawing the END cap  //绘制右半圆
        endCapPaint.setColor(animColor);
        endCapPaint.setShader(new RadialGradient(bounds.right - farEnoughRadius, originY + farEnoughRadius, farEnoughRadius, gradientColors, gradientStops, Shader.TileMode.CLAMP));
        // Going from 90 degrees anticlockwise through 0 draws the right half-disc.
        canvas.drawArc(bounds.right - rectHeight, originY, bounds.right, bounds.bottom, 90.0F, -180.0F, true, endCapPaint);
        // END drawing the END cap
    }

    private void setupAnimator() {
        // The animated value doubles as the alpha factor: 1.0 is fully opaque and 0.01 ends at
        // alpha 2 after blendAlpha truncates.
        animator = ValueAnimator.ofFloat(1.0F, 0.01F);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentProgress = ((Float) animation.getAnimatedValue());
                currentRadius = currentProgress * maxRadius;
                // The alpha is recomputed from the stored mainColor on every frame, so a colour
                // change through setRippleParams shows up on the next frame.
                animColor = blendAlpha(currentProgress, mainColor);
                invalidate();
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        // The repeat count stays at its default of 0, so each start plays the fade once.
        animator.setRepeatMode(ValueAnimator.RESTART);

        animator.setDuration(800L);
    }


    /**
     * 开始水波动画
     *
     * @param rippleRadius 水波半径
     * @param colour       水波颜色
     */
    public void startRipple(float rippleRadius, @ColorInt int colour) {
        this.maxRadius = rippleRadius;
        this.mainColor = colour;
        // end() jumps a running fade to its final value before start() begins again at full
        // opacity, so repeated calls restart the glow instead of being ignored.
        if (animator.isRunning()) {
            animator.end();
        }
        animator.start();
    }

    /**
     * 记录水波信息，但并不开始动画
     *
     * @param rippleRadius 水波半径
     * @param colour       水波颜色
     */
    public void setRippleParams(float rippleRadius, @ColorInt int colour) {
        // The values are only stored: the colour is used by the next animator frame, and the
        // radius by the next gradient stops and the next onSizeChanged inset.
        this.maxRadius = rippleRadius;
        this.mainColor = colour;
    }
}
