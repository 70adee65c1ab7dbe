/*
 * Draws an icon bitmap centred above a span of lyric text, and switches between plain and tinted
 * drawing when the span is marked active. The bitmap is decoded once in the constructor. Its
 * height plus the inherited bottom margin becomes the span's total height, which is also pushed to
 * a ClawPlaySingLrcView host. draw renders both the text and the icon, while drawWithOffset uses a
 * width supplied by the caller and renders only the icon.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.util.STHumanActionCommon;

public class ExpressionIconDrawable extends RoundRectSpan {

    private final String TAG = ExpressionIconDrawable.class.getSimpleName();
    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private STHumanActionCommon.STMobileExpression expression;

    public ExpressionIconDrawable(STHumanActionCommon.STMobileExpression expression, View host) {
        // The quarter factor goes to offsetFactor; expression is set only after the delegated
        // constructor has run, so it is null while that constructor executes.
        this(expression.getResourceId(), 0.25f, host);
        this.expression = expression;
    }

    @Override
    protected void updateTotalHeight() {
        totalHeight = bitmapHeight + bottomMargin;
        if (hostView instanceof ClawPlaySingLrcView) {
            ((ClawPlaySingLrcView) hostView).setTopDistance(totalHeight);
        }
    }

    public STHumanActionCommon.STMobileExpression getExpression() {
        return expression;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull final Paint paint) {
        // Centres the bitmap on the span: with measuredWidth 100, x 20 and a 40-pixel bitmap,
        // offsetX is 50 + 20 - 20 = 50.
        float offsetX = measuredWidth / 2 + x - bitmapWidth / 2;
        textPaint.setTextSize(paint.getTextSize());

        if (active) {
            canvas.drawText(text, start, end, x, y, textPaint);
        } else {
            canvas.drawText(text, start, end, x, y, paint);
        }

        if (active) {
            bgPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        } else {
            bgPaint.setColorFilter(null);
        }
        // The icon's bottom edge sits bottomMargin above the span's top.
        canvas.drawBitmap(bitmap, offsetX, top - bottomMargin - bitmapHeight, bgPaint);
    }

    @Override
    public void stopAnimation() {

    }

    @Override
    public void drawWithOffset(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                               int top, int y, int bottom, @NonNull final Paint paint, int measuredWidth) {
        // Same centring as draw but with the caller's width, and the icon rests directly on top
        // with no margin.
        float offsetX = x + measuredWidth / 2 - bitmapWidth / 2;
        if (active) {
            bgPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        } else {
            bgPaint.setColorFilter(null);
        }
        canvas.drawBitmap(bitmap, offsetX, top - bitmapHeight, bgPaint);
    }

    /**
     * Keeps red and alpha, and scales green to 0.917 and blue to 0.156 of their values; applied to
     * the icon only while active.
     */
    ColorMatrix colorMatrix = new ColorMatrix(new float[]{
            1, 0, 0, 0, 0,
            0, 0.917f, 0, 0, 0,
            0, 0, 0.156f, 0, 0,
            0, 0, 0, 1, 0
    });

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // postInvalidate makes the host redraw with the new tint and may be called off the UI
        // thread.
        hostView.postInvalidate();
    }

    public ExpressionIconDrawable(int bgResId, float heightMargin, View hostView) {
        bitmap = BitmapFactory
            .decodeResource(ArmsUtils.getContext().getResources(), bgResId);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        offsetFactor = heightMargin;
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // hostView must be set before updateTotalHeight, which reads it to report the height.
        this.hostView = hostView;
        setColor(ResourceUtils.getColor3(R.color.public_color_ffeb28));
        updateTotalHeight();
    }
}
