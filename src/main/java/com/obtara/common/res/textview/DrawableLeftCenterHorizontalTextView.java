/*
 * Draws a text view whose left compound drawable and text are shifted right together toward the
 * horizontal center, by translating the canvas before the normal text view drawing. onDraw works
 * out the shift from the text width, the drawable width and the drawable padding. A flag, on by
 * default and changed through setDrawbleLeftInCenter, turns the shift on or off and triggers a
 * redraw. Each method first asks the Robust patch proxy and returns early when a patch handles the
 * call.
 */
package com.obtara.common.res.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DrawableLeftCenterHorizontalTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean drawbleLeftInCenter = true;
    public DrawableLeftCenterHorizontalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableLeftCenterHorizontalTextView(Context context) {
        super(context);
    }

    public DrawableLeftCenterHorizontalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 7951, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        Drawable left = getCompoundDrawables()[0];
        if (left != null && drawbleLeftInCenter) {
            float textWidth = getPaint().measureText(getText().toString()); // 文本的宽度
            int drawablePadding = getCompoundDrawablePadding(); // 图片与文本的间距
            int drawableWidth = left.getIntrinsicWidth(); // 图片的宽度
            // Empty text uses only the drawable width; otherwise the drawable and padding are
            // counted twice, e.g. text 100, drawable 20, padding 4 gives 148.
            float bodyWidth = textWidth==0?drawableWidth: textWidth + drawableWidth * 2 + drawablePadding*2; // 最终的宽度
            // With a view width of 300 and a body width of 148, the shift is (300 - 148) / 2 = 76.
            float centerX = (getWidth() - bodyWidth) / 2;
            // If the content is wider than the view, the shift is clamped to 0 so nothing moves
            // left.
            if (centerX<=0){
                centerX = 0;
            }
            canvas.translate(centerX, 0);
        }
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 7953, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // A press or release forces a redraw, so onDraw runs again and applies the shift again.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    public void setDrawbleLeftInCenter(boolean drawbleLeftInCenter) {
        if (PatchProxy.proxy(new Object[]{new Byte(drawbleLeftInCenter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7952, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.drawbleLeftInCenter = drawbleLeftInCenter;
        // Redraws so the next onDraw applies the new flag.
        invalidate();
    }
}
