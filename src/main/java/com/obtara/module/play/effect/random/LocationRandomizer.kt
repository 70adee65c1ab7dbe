/*
 * Picks random spawn coordinates one axis at a time. An axis with no maximum always returns its
 * minimum; otherwise it returns a uniform value between the minimum and the maximum, taken from
 * the shared Random.
 */
package com.obtara.module.play.effect.random

import java.util.Random

class LocationRandomizer(private val random: Random) {
    var minX = 0f
    var maxX: Float? = null

    var minY = 0f
    var maxY: Float? = null

    fun nextX(): Float {
        // Copying the property to a local lets the null check smart-cast the mutable property.
        val maxX = this.maxX
        return if (maxX == null) {
            minX
        } else {
            minX + random.nextFloat() * (maxX - minX)
        }
    }

    fun nextY(): Float {
        val maxY = this.maxY
        return if (maxY == null) {
            minY
        } else {
            minY + random.nextFloat() * (maxY - minY)
        }
    }

    fun setX(minX: Float, maxX: Float?) {
        this.minX = minX
        this.maxX = maxX
    }

    fun setY(minY: Float, maxY: Float?) {
        this.minY = minY
        this.maxY = maxY
    }
}
