/*
 * Holds a size in dp and a mass that must not be zero, and converts the size to pixels using the
 * system display density.
 */
package com.obtara.module.play.physics

import android.content.res.Resources

data class Size(val sizeInDp: Int, val mass: Float = 5f) {
    init {
        if (mass == 0f)
            throw IllegalArgumentException("mass=$mass must be != 0")
    }

    fun toPx(): Float {
        return (1f * sizeInDp * Resources.getSystem().displayMetrics.density)
    }
}
