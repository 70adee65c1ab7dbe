/*
 * Frame layout that caps its measured width at a configurable maximum and leaves narrower
 * measurements as they are.
 */
package com.obtara.common.res.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MaxWidthLinearLayout extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Integer.MAX_VALUE means no cap; setmMaxWidth only stores the value, so a new cap applies
     * from the next measure pass.
     */
    private int maxWidth = Integer.MAX_VALUE;

    public MaxWidthLinearLayout(Context context) {
        super(context);
    }

    public MaxWidthLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxWidthLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getmMaxWidth() {
        return maxWidth;
    }

    public void setmMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 8427, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Measures once normally. Only if the result is wider than the cap does it measure again
        // with an EXACTLY spec of maxWidth, so the children are laid out at that width; for
        // example, a width of 500 measured with a cap of 300 ends at 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int temWidth = getMeasuredWidth();
        //不能超过最大宽度
        if (temWidth > maxWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
