/*
 * Draws x and y independently and uniformly from [min, max); a null max makes that axis return its
 * minimum every time. setRange replaces both bounds, while setMin replaces only the lower one.
 */
package com.obtara.module.play.support.effect.random

import java.util.Random

internal class RandomRangePair(
        private val random: Random
) {
    fun nextX(): Float {
        return maxX?.let {
            // Example: min 2 and max 5 give 2 + r·3, which lies within [2, 5).
            random.nextFloat().times(it - minX).plus(minX)
        } ?: minX
    }

    fun nextY(): Float {
        return maxY?.let {
            random.nextFloat().times(it - minY).plus(minY)
        } ?: minY
    }

    fun setRangeX(minValue: Float, maxValue: Float?) {
        minX = minValue
        maxX = maxValue
    }

    fun setRangeY(minValue: Float, maxValue: Float?) {
        minY = minValue
        maxY = maxValue
    }

    fun setMinX(minValue: Float) {
        minX = minValue
    }

    fun setMinY(minValue: Float) {
        minY = minValue
    }

    private var minX = 0f
    private var maxX: Float? = null
    private var minY = 0f
    private var maxY: Float? = null
}
