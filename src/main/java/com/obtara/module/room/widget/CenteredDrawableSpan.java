/*
 * Draws a drawable inline in text, centred vertically on its line, and widens the font metrics so
 * the line is tall enough to hold it. getSize reserves the width and height, and draw then paints
 * the drawable in that space.
 */
package com.obtara.module.room.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class CenteredDrawableSpan extends DynamicDrawableSpan {

	Drawable drawable;
	/**
	 * A weak reference, so a cleared entry is simply fetched again from getDrawable on the next
	 * call.
	 */
	private WeakReference<Drawable> cachedDrawable;

	public CenteredDrawableSpan(Drawable drawable) {
		super(DynamicDrawableSpan.ALIGN_CENTER);
		this.drawable = drawable;
	}

	/**
	 * Returns the cached drawable if it is still reachable. Otherwise it re-reads getDrawable and
	 * caches that result.
	 */
	private Drawable resolveDrawable() {
		Drawable drawable = null;
		if (cachedDrawable != null) {
			drawable = cachedDrawable.get();
		}
		if (drawable == null) {
			drawable = getDrawable();
			cachedDrawable = new WeakReference<>(drawable);
		}
		return drawable;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = resolveDrawable();
		canvas.save();
		// Shifts the drawable down by half the free space. For example, top=0, bottom=40 and a
		// bounds bottom of 20 give (40-20)/2+0 = 10.
		int transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public Drawable getDrawable() {
		return drawable;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable mDrawable = resolveDrawable();
		Rect rect = mDrawable.getBounds();

		if (fm != null) {
			int bDamask = rect.bottom - rect.top;
			int fontEm = fm.bottom - fm.top;

			if (bDamask > fontEm && fontEm != 0) {
				// The font's line grows by the difference, split above and below the baseline.
				int fmEm = bDamask - fontEm;
				fm.top = (fm.ascent = fm.top - fmEm / 2);
				fm.bottom = (fm.descent = fm.bottom + (fmEm - fmEm / 2));
			} else {
				// Runs when the drawable is no taller than the font, or when the metrics are all
				// zero. The drawable then sits on the baseline with nothing below it.
				fm.ascent = -rect.bottom;
				fm.descent = 0;
				fm.top = fm.ascent;
				fm.bottom = 0;
			}
		}
		// The width taken is the bounds' right edge, so the drawable needs setBounds before
		// layout.
		return rect.right;
	}
}
