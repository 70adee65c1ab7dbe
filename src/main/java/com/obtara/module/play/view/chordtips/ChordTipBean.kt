/*
 * Holds one chord tip's label, color, timing, start position, speed and baseline, built by
 * ChordTipParser and consumed by ChordTipRenderSystem.
 */
package com.obtara.module.play.view.chordtips

data class ChordTipBean(val isEnd: Boolean,
        val linePos: Int,
        val chordName: String,
        val chordIndex: Int,
        val color: Int,
        val standardTs: Int,
        val xAxisPosition: Float,
        val yAxisPosition: Float,
        val speed: Float,
        val baseLineRawY: Float,
        val payLoad: Any)
