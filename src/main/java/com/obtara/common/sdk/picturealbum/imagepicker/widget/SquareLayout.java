/*
 * A RelativeLayout that lays itself and its children out as a square whose side is taken from the
 * width its parent offers. The height the parent offers is measured but does not affect the
 * result.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 正方形布局（宽度决定高度）
 */
public class SquareLayout extends RelativeLayout {
	public static ChangeQuickRedirect changeQuickRedirect;

	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int i) {
		super(context, attrs, i);
	}


	/**
	 * 重写 onMeasure 方法，将测得的宽度同时用作宽和高的 MeasureSpec，以此实现 正方形 的布局效果。
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// If a patch handles the call, this method sets no measured size at all.
		if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 9946, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// 默认测量，根据父布局传入的 widthMeasureSpec，heightMeasureSpec 计算出当前的 宽/高。
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		// getDefaultSize with a minimum of 0 yields the spec size for EXACTLY and AT_MOST but 0
		// for UNSPECIFIED, so an unbounded width gives a 0 by 0 square. For example, with a width
		// spec of EXACTLY 360 and a height spec of AT_MOST 1000, the width is 360. super.onMeasure
		// then measures the children in an exact 360 by 360 box, and that result replaces the
		// provisional size set above.
		int measuredWidth = getMeasuredWidth();
		getMeasuredHeight();
		// 设置宽高相等，都以测得的宽度作为精确值重新测量。
		super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY));
	}

}
