/*
 * Wraps ViewPager's touch handling so that an IllegalArgumentException from the base class is
 * printed and swallowed, just as ImagePickerViewPager does. After such a failure the event is
 * reported as not consumed and not intercepted, so the gesture goes on without the pager acting on
 * it.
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
 * 捕获触摸事件中 IllegalArgumentException 的 ViewPager
 */

public class ViewPagerFixed extends ViewPager {
	public static ChangeQuickRedirect changeQuickRedirect;

	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A result with isSupported set returns the patch's Boolean; otherwise the base ViewPager
		// handling runs inside the try.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9947, new Class[]{MotionEvent.class}, Boolean.TYPE);
		if (!result.isSupported) {
			try {
				return super.onTouchEvent(event);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else {
			return ((Boolean) result.result).booleanValue();
		}
		// Only a caught exception reaches this point; false reports the event as unhandled.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9948, new Class[]{MotionEvent.class}, Boolean.TYPE);
		if (!result.isSupported) {
			try {
				return super.onInterceptTouchEvent(event);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else {
			return ((Boolean) result.result).booleanValue();
		}
		// Only a caught exception reaches this point; false means the pager does not steal the
		// event from its children.
		return false;
	}
}
