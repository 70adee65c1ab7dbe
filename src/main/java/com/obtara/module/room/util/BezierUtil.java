/*
 * Computes a point on a quadratic Bezier curve into a new PointF.
 */
package com.obtara.module.room.util;

import android.graphics.PointF;

public class BezierUtil {

    /**
     * Evaluates (1-t)^2 p0 + 2t(1-t) p1 + t^2 p2 per axis. For example, t=0.5 with p0 (0,0), p1
     * (1,2) and p2 (2,0) gives (1,1).
     */
    public static PointF quadraticBezier(float t, PointF p0, PointF p1, PointF p2) {
        PointF point = new PointF();
        float temp = 1 - t;
        point.x = temp * temp * p0.x + 2 * t * temp * p1.x + t * t * p2.x;
        point.y = temp * temp * p0.y + 2 * t * temp * p1.y + t * t * p2.y;
        return point;
    }
}
