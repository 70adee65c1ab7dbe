/*
 * Text span for a lyric view that draws its text and an expression icon above it, centred on the
 * span. The constructors decode the drawable once, store its pixel size and set up two
 * anti-aliased paints. They then pass the vertical room the icon needs (margin plus icon height)
 * to the target view when that view is a ClawPlaySingLrcView. setHighlighted changes the text
 * paint and a colour-matrix filter on the icon, then asks the view to redraw. draw renders text
 * and icon, while drawWithOffset centres only the icon over a width the caller gives.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.util.STHumanActionCommon;

/**
 * 表情图标 Span
 */

public class ExpressionIconSpan extends BaseExpressionSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String tagName = ExpressionIconSpan.class.getSimpleName();

    // 高亮时图标使用的颜色矩阵
    ColorMatrix grayMatrix = new ColorMatrix(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.917F, 0.0F, 0.0F, 0.0F, 0.0F,
            0.0F, 0.156F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});

    private Bitmap iconBitmap;
    private int iconWidth;
    private int iconHeight;
    /**
     * Stays null when the span is built straight from a drawable id.
     */
    private STHumanActionCommon.STMobileExpression expression; // 当前表情的类型

    /**
     * Uses a width ratio of 0.25; the expression field is set only after the chained constructor
     * has finished, so it is still null while updateTopDistance runs.
     */
    public ExpressionIconSpan(STHumanActionCommon.STMobileExpression expression, View view) {
        this(expression.getResourceId(), 0.25f, view);
        this.expression = expression;
    }

    public ExpressionIconSpan(int drawableId, float widthRatio, View view) {
        Context context = ArmsUtils.getContext();
        Resources res = context.getResources();
        // Uses the application context from ArmsUtils rather than the view's context, and decodes
        // once, so every draw reuses this bitmap.
        iconBitmap = BitmapFactory.decodeResource(res, drawableId);
        // 图片原始宽高
        iconWidth = iconBitmap.getWidth();
        iconHeight = iconBitmap.getHeight();

        this.widthRatio = widthRatio;
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        highlightTextPaint = new Paint();
        highlightTextPaint.setAntiAlias(true);
        targetView = view;

        setHighlightColor(ResourceUtils.getColor(R.color.public_color_ffeb28));
        updateTopDistance();
    }

    @Override
    public void updateTopDistance() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23629, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Reserves room above the line for the icon plus its gap, so the lyric view can keep the
        // icon inside its bounds.
        topDistance = iconMargin + iconHeight;
        if (targetView instanceof ClawPlaySingLrcView) {
            ((ClawPlaySingLrcView) targetView).setTopDistance(topDistance);
        }
    }

    @Override
    public void clearState() {
    }

    public STHumanActionCommon.STMobileExpression getExpression() {
        return expression;
    }

    @Override
    public void setHighlighted(boolean isHighlighted) {
        // The boolean is boxed as a Byte (1 or 0) for the patch hook, while the declared parameter
        // type stays Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{new Byte(isHighlighted ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 23630, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setHighlighted(isHighlighted);
        // postInvalidate may be called from a thread other than the UI thread, so highlight
        // changes are safe from timer or callback threads.
        targetView.postInvalidate();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 23631, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE).isSupported) {
            return;
        }
        // Centres the icon on the span, with integer halving of the icon width; e.g. x=100,
        // spanWidth=80, iconWidth=41 gives startX = 100 + 40 - 20 = 120.
        float padding = spanWidth / 2;
        float startX = x + padding - iconWidth / 2;

        // Keeps the highlight text the same size as the normal lyric text, since only the passed
        // paint carries the current size.
        highlightTextPaint.setTextSize(paint.getTextSize());

        if (highlighted) {
            canvas.drawText(text, start, end, x, y, highlightTextPaint);
        } else {
            canvas.drawText(text, start, end, x, y, paint);
        }

        if (highlighted) {
            // Per the ColorMatrix row layout, red and alpha are kept while green is scaled by
            // 0.917 and blue by 0.156.
            iconPaint.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
        } else {
            iconPaint.setColorFilter(null);
        }
        // The bitmap's bottom edge sits iconMargin above the line top, which matches the space
        // reported in updateTopDistance.
        canvas.drawBitmap(iconBitmap, startX, top - iconMargin - iconHeight, iconPaint);
    }

    @Override
    public void drawWithOffset(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint, int width) {
        if (PatchProxy.proxy(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint, new Integer(width)}, this, changeQuickRedirect, false, 23632, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The centring uses the width the caller gives, not spanWidth, and width / 2 is integer
        // division; e.g. width 41 gives a padding of 20.
        float padding = width / 2;
        //图片
        float startX = x + padding - iconWidth / 2;
        if (highlighted) {
            iconPaint.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
        } else {
            iconPaint.setColorFilter(null);
        }
        // Unlike draw, no text is painted here and there is no iconMargin gap, so the icon's
        // bottom touches top.
        canvas.drawBitmap(iconBitmap, startX, top - iconHeight, iconPaint);
    }
}
