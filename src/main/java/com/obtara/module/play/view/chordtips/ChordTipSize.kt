/*
 * Radius and tail length of a chord tip, passed in pixels.
 */
package com.obtara.module.play.view.chordtips

data class ChordTipSize(
        val radius: Float,
        val tailLength: Float
)
