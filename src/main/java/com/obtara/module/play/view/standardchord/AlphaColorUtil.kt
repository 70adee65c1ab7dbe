/*
 * Returns baseColor with its alpha byte replaced by alpha, scaled and clamped to 0..255.
 */
package com.obtara.module.play.view.standardchord

fun withAlpha(alpha: Float, baseColor: Int): Int {
    val a = Math.min(255, Math.max(0, (alpha * 255).toInt())) shl 24
    val rgb = 0x00ffffff and baseColor
    return a + rgb
}
