/*
 * Banner indicator that paints one rounded bar per page in a row, the current page in the selected
 * colour and width and the others in the normal ones. All sizes and colours come from the
 * inherited config; onMeasure sizes the view to exactly the row onDraw paints, and
 * getIndicatorView pins it to the banner's top edge when attached to the banner.
 */
package com.obtara.common.res.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.youth.banner.indicator.BaseIndicator;

/**
 * 自定义banner指示器
 */
public class BannerIndicator extends BaseIndicator {

    public RectF mIndicatorRect = new RectF();

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public View getIndicatorView() {
        if (config.isAttachToBanner()) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gravity 0, 1 and 2 put it top-start, top-centre and top-end; any other value keeps
            // the default gravity of the new params.
            switch (config.getGravity()) {
                case 0:
                    lp.gravity = Gravity.TOP | Gravity.START;
                    break;
                case 1:
                    lp.gravity = Gravity.TOP | Gravity.CENTER;
                    break;
                case 2:
                    lp.gravity = Gravity.TOP | Gravity.END;
                    break;
            }
            lp.leftMargin = config.getMargins().leftMargin;
            lp.rightMargin = config.getMargins().rightMargin;
            lp.topMargin = config.getMargins().topMargin;
            lp.bottomMargin = config.getMargins().bottomMargin;
            setLayoutParams(lp);
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        // With one page or none nothing is drawn.
        if(count<=1) return;
        float left = 0;
        for (int index = 0; index < count; index++) {
            mPaint.setColor(config.getCurrentPosition() == index ? config.getSelectedColor() : config.getNormalColor());

            // Bars run left to right with indicatorSpace between them; e.g. 3 pages, normal 10,
            // selected 20, space 5 and current 1 give bars at 0-10, 15-35 and 40-50.
            int currentW = config.getCurrentPosition() == index ? config.getSelectedWidth() : config.getNormalWidth();
            mIndicatorRect.set(left, 0, left + currentW, config.getHeight());
            left += currentW + config.getIndicatorSpace();
            canvas.drawRoundRect(mIndicatorRect, config.getRadius(), config.getRadius(), mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        if(count<=1) return;
        int space = config.getIndicatorSpace();
        int spaceTotalWidth = space * (count - 1);
        int normalTotalWidth = config.getNormalWidth() * (count - 1);

        // Only one bar is selected, so the width is count - 1 normal bars and gaps plus one
        // selected bar; the example above gives 20 + 10 + 20 = 50.
        setMeasuredDimension(normalTotalWidth + spaceTotalWidth + config.getSelectedWidth(), config.getHeight());
    }


}
