/*
 * Horizontal layout whose width is forced to one fifth of the screen width plus an extra dimension
 * resource, with children drawn through a vertical translation. The translation comes from
 * getTranslateY, which currently yields zero, so children draw unshifted.
 */
package com.obtara.module.room.gift.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.room.R;

public class MatrixTranslateLayout extends LinearLayout
{
	/**
	 * Kept so onMeasure can read screen width and resources.
	 */
	private Context context;
	public MatrixTranslateLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context=context;
		ArmsUtils.getScreenWidth(context);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Save and restore bracket the translation so it affects only this view's children.
		canvas.save();

		float transLateY = getTranslateY();
		Matrix matrix = canvas.getMatrix();
		// setTranslate replaces the copied matrix's contents, so only the translation is
		// concatenated.
		matrix.setTranslate(0, transLateY);
		canvas.concat(matrix);
		super.dispatchDraw(canvas);

		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//宽度固定为(屏幕宽度+附加宽度)的五分之一
		int count=5;
		// For example, a 1080 px screen and a 20 px addition give exactly 220 px; the division
		// result is truncated by the int cast, and the parent's width spec is ignored.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((ArmsUtils.getScreenWidth(context)+context.getResources().getDimension(R.dimen.room_gift_list_width_add))/count), MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private float getTranslateY()
	{
		return 0F;
	}
}
