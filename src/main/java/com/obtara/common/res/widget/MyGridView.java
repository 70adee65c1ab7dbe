/*
 * Replaces the parent's height constraint with its own spec while passing the width spec through
 * unchanged.
 */
package com.obtara.common.res.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * GridView whose height is measured with AT_MOST and a very large size, so that all rows are laid out.
 */

public class MyGridView extends GridView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the redirect hook reports the call as supported, no measurement happens here.
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 8428, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in the remaining
        // 30; shifting Integer.MAX_VALUE right by two keeps it inside those bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
