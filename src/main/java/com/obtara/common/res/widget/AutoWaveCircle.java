/*
 * Draws a fixed ring of internalRadius at the centre plus up to three fading rings that grow out
 * to maxRadius, animated by onDraw posting its own next frame. animOffset is the shared clock:
 * onDraw turns it into a growing drawOffset, drawWaves spaces the rings 200 units apart on it, and
 * onDraw then steps it down by 20 and picks a 20 ms or 3 s delay.
 */
package com.obtara.common.res.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obtara.common.res.R;
import com.obtara.common.sdk.utils.UiUtils;

/**
 * 自增长的圆圈
 */
public class AutoWaveCircle extends View {

    private float internalRadius;
    private float maxRadius;
    private int defaultColor;
    private float animDuration; //动画持续时间
    private float animOffset; //动画漂移偏移量
    private int strokeWidth;
    private Paint paint;

    public AutoWaveCircle(Context context) {
        this(context, null);
    }

    public AutoWaveCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoWaveCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoWaveCircle);
        internalRadius = a.getDimensionPixelSize(R.styleable.AutoWaveCircle_circle_internal_radius, UiUtils.dpToPx(context, 50.0F));
        maxRadius = a.getDimensionPixelSize(R.styleable.AutoWaveCircle_circle_anim_max_radius, UiUtils.dpToPx(context, 75.0F));
        // A maximum at or inside the inner ring leaves no room to grow, so it falls back to 1.5
        // times the inner radius, e.g. 50 px inner and 40 px max give 75 px.
        if (maxRadius <= internalRadius) {
            maxRadius = internalRadius * 1.5f;
        }

        defaultColor = a.getColor(R.styleable.AutoWaveCircle_circle_color, Color.parseColor("#FFFF5046"));
        animDuration = a.getInt(R.styleable.AutoWaveCircle_anim_duration, 1000);
        animOffset = animDuration;

        strokeWidth = (int) UiUtils.dpToPxRaw(context, 1.5f);
        a.recycle();

        paint = new Paint();
        initPaint();
    }

    private void initPaint() {
        paint.setColor(defaultColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * specify the anim range.
     */
    private void setMaxRadius(int size) {
        maxRadius = size >> 1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // setColor also resets alpha, so this undoes the alpha the last wave of the previous frame
        // left on the shared paint before the inner ring is drawn.
        initPaint();

        float cx = getWidth() >> 1;
        float cy = getHeight() >> 1;
        float orignalRadius = internalRadius;
        canvas.drawCircle(cx, cy, orignalRadius, paint);

        float drawOffset = animDuration - animOffset;
        drawWaves(canvas, drawOffset);

        // With the default 1000, the third wave (drawOffset - 400) reaches percent 1 when
        // animOffset is -400; the next step to -420 ends the cycle, resets the clock and pauses 3
        // s.
        animOffset -= 20;
        if (animOffset < -400) {
            animOffset = animDuration;
            postInvalidateDelayed(3000);
        } else {
            postInvalidateDelayed(20);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = measureDimension(widthMeasureSpec);
        int h = measureDimension(heightMeasureSpec);
        if (w > h) {
            w = h;
        }
        // The smaller side sets a square; if it cannot hold 2 * maxRadius, maxRadius becomes half
        // of it, e.g. 120 px gives 60.
        if (w < maxRadius * 2) {
            setMaxRadius(w);
        }
        setMeasuredDimension(w, w);
    }

    private int measureDimension(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST://如果是wrap_content,我们将传过来的size设置为我们最大的大小即可
                //当前控件最大可用值不应大于总可用值
                result = specSize;
                // wrap_content asks for the full animation diameter capped by the offered size,
                // e.g. maxRadius 75 and AT_MOST 400 give 150.
                result = (int) maxRadius * 2 <= result ? (int) maxRadius * 2 : result;
                break;
        }
        return result;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        paint.setColor(defaultColor);
        invalidate();
    }

    private void drawWaves(Canvas canvas, float drawOffset) {
        // On the frame right after a reset the clock equals animDuration, so only the inner ring
        // is drawn.
        if (animOffset == animDuration) {
            return;
        }
        for (int i = 0; i < 3; drawOffset -= 200, i++) {
            // Each wave maps its offset to a fraction of the way out; at drawOffset 500 with
            // duration 1000 the waves sit at 0.5, 0.3 and 0.1, with alpha 127, 178 and 229.
            float percent = drawOffset / animDuration;
            if (percent > 1 || percent < 0) {
                continue;
            }

            float deltaRadius = maxRadius - internalRadius;
            float drawRadius = internalRadius + percent * deltaRadius;
            int drawAlpha = (int) (255 * (1 - percent));

            paint.setAlpha(drawAlpha);
            canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, drawRadius, paint);
        }
    }

}
