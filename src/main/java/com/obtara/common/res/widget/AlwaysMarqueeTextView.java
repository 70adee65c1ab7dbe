/*
 * A text view that reports itself as focused at all times, so focus-dependent TextView behaviour
 * such as marquee scrolling runs without the view holding input focus.
 */
package com.obtara.common.res.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可以使文字一直都滚动(不需要获取焦点)
 */
public class AlwaysMarqueeTextView extends AppCompatTextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
