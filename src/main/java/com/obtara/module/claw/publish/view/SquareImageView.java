/*
 * An image view that measures itself with its width constraint standing in for its height
 * constraint, so the height follows the width.
 */
package com.obtara.module.claw.publish.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    /**
     * For example, an exact width spec of 300 px is also used as the height spec, which gives a
     * 300 by 300 view.
     */
    @Override
    protected void onMeasure(int i, int i2) {
        // the width spec is used for both dimensions to keep the view square
        super.onMeasure(i, i);
    }

    public SquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
