/*
 * Makes the image view square by measuring the width the parent allows and reusing it as the
 * height.
 */
package com.obtara.module.claw.found.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

open class SquareImageView : AppCompatImageView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize gives the spec size for EXACTLY or AT_MOST and 0 for UNSPECIFIED, so an
        // unspecified width yields a 0 by 0 view.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec))
        val childWidthSize = measuredWidth
        val childHeightSize = childWidthSize
        // For example, width EXACTLY 300 with height AT_MOST 500 ends as 300 by 300, and the
        // offered height is dropped.
        val childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY)
        val childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(childHeightSize, View.MeasureSpec.EXACTLY)
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec)
    }

}
