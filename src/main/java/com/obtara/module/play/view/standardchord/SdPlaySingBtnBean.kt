/*
 * Describes one chord button: its line, chord name and color, start time, x position and end flag.
 */
package com.obtara.module.play.view.standardchord

data class SdPlaySingBtnBean(
        val isEnd: Boolean,
        val linePos: Int,
        val mainColorIndex: Int,
        val chordName: String,
        val color: Int,
        val standardTs: Int,
        val xAxisPosition: Float,
        val chordIndex: Int,
        private val payLoad: Any,
)
