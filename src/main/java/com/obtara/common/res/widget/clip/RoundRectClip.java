/*
 * Clips a canvas to a rounded rectangle, using scale as the corner radius on both axes and caching
 * the built path between calls.
 */
package com.obtara.common.res.widget.clip;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

@Deprecated
public class RoundRectClip implements ClipShape {

    private Path path = new Path();
    private RectF lastRect;
    private float radius;

    @Override
    public void clip(Canvas canvas, RectF clipRegion, float scale) {
        // The region is compared by reference, so changing the same RectF in place keeps the old
        // path.
        if (lastRect != clipRegion || this.radius != scale) {
            lastRect = clipRegion;
            this.radius = scale;
            path.reset();
            path.addRoundRect(clipRegion, scale, scale, Path.Direction.CW);
        }
        canvas.clipPath(path);
    }

}
