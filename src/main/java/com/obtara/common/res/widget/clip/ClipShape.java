/*
 * Clips a canvas to a shape fitted to a region and sized by a scale.
 */
package com.obtara.common.res.widget.clip;

import android.graphics.Canvas;
import android.graphics.RectF;

@Deprecated
public interface ClipShape {
    void clip(Canvas canvas, RectF clipRegion, float scale);
}
