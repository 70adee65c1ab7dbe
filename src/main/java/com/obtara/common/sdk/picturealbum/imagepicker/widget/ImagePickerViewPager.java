/*
 * A ViewPager whose touch handling catches any IllegalArgumentException thrown by the base class
 * and prints it instead of letting it propagate. The event that failed is then treated as neither
 * consumed nor intercepted.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 图片选择器视图ViewPager
 */

public class ImagePickerViewPager extends ViewPager {
	public static ChangeQuickRedirect changeQuickRedirect;

	public ImagePickerViewPager(Context context) {
		super(context);
	}

	public ImagePickerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When PatchProxy reports isSupported, its boxed Boolean is returned; otherwise the normal
		// ViewPager handling runs inside the try.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9932, new Class[]{MotionEvent.class}, Boolean.TYPE);
		if (!result.isSupported) {
			try {
				return super.onTouchEvent(event);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else {
			return ((Boolean) result.result).booleanValue();
		}
		// Reached only after the exception was caught; false tells the framework that this event
		// was not consumed.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9933, new Class[]{MotionEvent.class}, Boolean.TYPE);
		if (!result.isSupported) {
			try {
				return super.onInterceptTouchEvent(event);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else {
			return ((Boolean) result.result).booleanValue();
		}
		// Reached only after a caught exception; false leaves the event for the child views
		// instead of letting the pager take it.
		return false;
	}
}
