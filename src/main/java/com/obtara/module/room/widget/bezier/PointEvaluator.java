/*
 * Moves a PointF along a quadratic Bezier curve: for each animation fraction, evaluate passes the
 * start and end points, plus the control point fixed at construction, to
 * BezierUtil.quadraticBezier.
 */
package com.obtara.module.room.widget.bezier;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.obtara.module.room.util.BezierUtil;

/**
 * 自定义二阶估值器
 */
public class PointEvaluator implements TypeEvaluator {

    private PointF controlPoint;//控制点

    public PointEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    /**
     * 二阶函数
     *
     * @param fraction   0-1的小数
     * @param startValue 起始点
     * @param endValue   终点
     */
    public PointF interpolate(float fraction, PointF startValue, PointF endValue) {
        return BezierUtil.quadraticBezier(fraction, startValue, controlPoint, endValue);
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // These casts throw ClassCastException if the animator supplies values that are not
        // PointF.
        return interpolate(fraction, (PointF) startValue, (PointF) endValue);
    }
}
