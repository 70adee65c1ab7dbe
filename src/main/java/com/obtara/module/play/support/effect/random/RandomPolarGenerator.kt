/*
 * Draws random points in polar form: a radius and an angle in radians are each taken uniformly
 * between a minimum and an optional maximum, then turned into x and y with cos and sin. When a
 * maximum is null, the minimum is returned every time. Scale factors are drawn separately around
 * baseScale.
 */
package com.obtara.module.play.support.effect.random

import com.obtara.module.play.physics.Vector
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

internal class RandomPolarGenerator(
        private val random: Random
) {

    fun setMinAngle(value: Double) {
        minAngle = value
    }

    fun nextAngle(): Double {
        return maxAngle?.let {
            random.nextDouble().times(it - minAngle).plus(minAngle)
        } ?: minAngle
    }

    fun nextScale(): Float {
        // r lies in [-1, 1), so with baseScale 1 and jitter 0.2 the result falls in [0.8, 1.2).
        val r = (random.nextFloat() * 2 - 1)
        return baseScale + baseScale * jitter * r
    }

    fun nextRadius(): Float {
        return maxRadius?.let {
            random.nextFloat().times(it - minRadius).plus(minRadius)
        } ?: minRadius
    }

    fun nextPoint(): Vector {
        val radius = nextRadius()
        val angle = nextAngle()
        return Vector(
                x = radius.times(cos(angle).toFloat()),
                y = radius.times(sin(angle).toFloat())
        )
    }

    fun setMaxAngle(value: Double?) {
        maxAngle = value
    }

    fun setMinRadius(value: Float) {
        minRadius = if (value < 0) 0f else value
    }

    fun setMaxRadius(value: Float?) {
        // Negative maxima clamp to 0, while null stays null and fixes the radius at its minimum.
        maxRadius = if (value != null && value < 0) 0f else value
    }

    private var drift = -1F
    fun getDrift(): Float {
        return drift
    }

    // 最大角度，最小角度
    // 180° 等于 π. 弧度
    private var minAngle = 0.0
    private var maxAngle: Double? = null
    //最大半径，最小半径
    private var minRadius = 0f
    private var maxRadius: Float? = null

    // 大小调整系数
    private var baseScale = 1F
    // 调整范围
    private var jitter = 0.2F
}
