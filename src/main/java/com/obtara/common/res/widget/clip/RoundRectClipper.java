/*
 * Clips a canvas to a rounded rectangle, keeping one path that is rebuilt only when the rectangle
 * or radius changes between calls.
 */
package com.obtara.common.res.widget.clip;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 圆角裁剪
 */
@Deprecated
public class RoundRectClipper implements ClipShape {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Path path;

    private RectF lastRect;

    private float lastRadius;

    public RoundRectClipper() {
        path = new Path();
    }

    @Override
    public void clip(Canvas canvas, RectF rect, float radius) {
        // When the Robust patch proxy reports the call as supported, the patched code has handled
        // it and this body is skipped.
        if (PatchProxy.proxy(new Object[]{canvas, rect, new Float(radius)}, this, changeQuickRedirect, false, 8471,
                new Class[]{Canvas.class, RectF.class, float.class}, void.class).isSupported) {
            return;
        }
        // The rectangle is compared by reference, so changing the same RectF in place keeps the
        // old path.
        if (lastRect != rect || lastRadius != radius) {
            lastRect = rect;
            lastRadius = radius;
            path.reset();
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // The clip is applied on every call, whether the path was rebuilt or reused.
        canvas.clipPath(path);
    }
}
