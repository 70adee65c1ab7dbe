/*
 * A FrameLayout that, when rounding is enabled, clips its children's drawing to a rounded
 * rectangle covering the whole view. The radius defaults to a dimension resource and can be
 * overridden by an XML attribute or the setter. Rounding is turned on by the XML flag or by
 * enableRoundCorner.
 */
package com.obtara.common.res.widget.roundlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.common.res.R;
import com.obtara.common.res.widget.clip.ClipShape;
import com.obtara.common.res.widget.clip.RoundRectClip;

/**
 * 描述：圆角控件
 */
@Deprecated
public class RoundFrameLayout extends FrameLayout {

    private boolean roundCornerEnabled;
    private ClipShape cornerDrawer = new RoundRectClip();
    private float cornerRadius;
    private RectF cornerRect;


    public RoundFrameLayout(@NonNull Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }


    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // The resource radius is loaded first so the XML attribute only replaces it when the
        // layout actually sets one.
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.corner_radius);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.public_RoundFrameLayout, defStyleAttr, 0);
        // Without this attribute the field keeps its default false, so no clipping happens.
        if (typedArray.hasValue(R.styleable.public_RoundFrameLayout_public_roundCornerEnable)) roundCornerEnabled = typedArray.getBoolean(R.styleable.public_RoundFrameLayout_public_roundCornerEnable, false);
        if (typedArray.hasValue(R.styleable.public_RoundFrameLayout_public_cornerRadius))
            cornerRadius = typedArray.getDimension(R.styleable.public_RoundFrameLayout_public_cornerRadius, cornerRadius);

        typedArray.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (roundCornerEnabled) {
            // The rect is created on the first rounded draw and then reused. Only right and bottom
            // change with the size because left and top stay at 0.
            if (cornerRect == null) {
                cornerRect = new RectF(0, 0, getWidth(), getHeight());
            } else {
                cornerRect.right = getWidth();
                cornerRect.bottom = getHeight();
            }
            // Clipping must come before super.dispatchDraw so the children are drawn inside the
            // rounded shape.
            cornerDrawer.clip(canvas, cornerRect, cornerRadius);
        }
        super.dispatchDraw(canvas);
    }

    public void enableRoundCorner() {
        roundCornerEnabled = true;
        invalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        // This does not invalidate, so the new radius appears only on the next redraw.
        this.cornerRadius = cornerRadius;
    }
}
