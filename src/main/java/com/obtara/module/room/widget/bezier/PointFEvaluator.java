/*
 * TypeEvaluator that hands each fraction, with the animator's start and end values and one stored
 * control point, to BezierUtil.quadraticBezier.
 */
package com.obtara.module.room.widget.bezier;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.obtara.module.room.util.BezierUtil;

public class PointFEvaluator implements TypeEvaluator<PointF> {
    private PointF point;

    public PointFEvaluator(PointF point) {
        this.point = point;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        return BezierUtil.quadraticBezier(fraction, startValue, point, endValue);
    }
}
