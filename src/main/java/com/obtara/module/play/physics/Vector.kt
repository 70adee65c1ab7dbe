/*
 * Mutable 2D vector whose add, scale and divide change x and y in place.
 */
package com.obtara.module.play.physics

data class Vector(var x: Float = 0f, var y: Float = 0f) {
    fun add(v: Vector) {
        x += v.x
        y += v.y
    }

    fun scale(f: Float) {
        x *= f
        y *= f
    }

    fun divide(f: Float) {
        x /= f
        y /= f
    }
}
