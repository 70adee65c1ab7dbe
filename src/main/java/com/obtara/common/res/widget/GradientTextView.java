/*
 * TextView that paints its text with a two-colour linear gradient and can draw a pill-shaped
 * gradient outline around itself. The colours and the border flag come from XML attributes,
 * falling back to claw_blue and claw_sub_purple. onDraw puts the text gradient on the shared paint
 * before the base draw, then may draw the border with that same paint, which swaps in its own
 * shader and stroke style.
 */
package com.obtara.common.res.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.obtara.common.res.R;

/**
 * 带渐变的 TextView。可设置渐变色，边框
 */

public class GradientTextView extends AppCompatTextView {

    private int mStartColor;
    private int mEndColor;
    private boolean mIsShowBorder;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs, defStyleAttr);
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.public_GradientTextView);
        mStartColor = ta.getColor(R.styleable.public_GradientTextView_public_start_color, getResources().getColor(R.color.claw_blue));
        mEndColor = ta.getColor(R.styleable.public_GradientTextView_public_end_color, getResources().getColor(R.color.claw_sub_purple));
        mIsShowBorder = ta.getBoolean(R.styleable.public_GradientTextView_public_show_border, false);
    }

    private Shader getTextGradient() {
        int width = getWidth();
        int height = getHeight();

        Rect rect = new Rect();
        TextPaint paint = getPaint();
        paint.getTextBounds(getText().toString(), 0, getText().length(), rect);
        // This centres a box the size of the text bounds in the view; e.g. width 200 and text
        // width 120 give 40, so the gradient runs from x 40 to 160, diagonally to the box's
        // bottom-right corner.
        int paddingHorizontal = (width - rect.width()) / 2;
        int paddingVertical = (height - rect.height()) / 2;

        return new LinearGradient(paddingHorizontal, paddingVertical, getWidth() - paddingHorizontal,
                getHeight() - paddingVertical, mStartColor, mEndColor, Shader.TileMode.CLAMP);
    }

    private void drawBorder(Canvas canvas) {
        // 获取 TextPaint，并设置线性渐变渲染器
        TextPaint paint = getPaint();
        // This gradient spans the whole view rather than the text box.
        paint.setShader(new LinearGradient(
                0,
                0,
                getWidth(),
                getHeight(),
                mStartColor,
                mEndColor,
                Shader.TileMode.CLAMP));

        paint.setStyle(Paint.Style.STROKE); // 空心效果
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics()); // 单位 dp
        paint.setStrokeWidth(strokeWidth);
        // Insetting by half the stroke keeps the whole 1dp line inside the view bounds; a radius
        // of half the height turns the ends into semicircles.
        float inset = strokeWidth / 2;

        canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, getHeight() / 2, getHeight() / 2, getPaint());
        // The style goes back to FILL, but the border shader stays on the paint until the next
        // onDraw replaces it.
        paint.setStyle(Paint.Style.FILL); // 还原填充效果
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This has to run before super.onDraw, which draws the text with this paint.
        getPaint().setShader(getTextGradient());

        super.onDraw(canvas);
        if (mIsShowBorder) {
            drawBorder(canvas);
        }
    }
}
