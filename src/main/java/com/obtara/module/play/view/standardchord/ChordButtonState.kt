/*
 * Holds the display state of one chord button: its line, colour index, name, colour, start time,
 * horizontal position, index and an arbitrary payload, all fixed at construction. Equality and
 * hashing cover every field, so two instances match only when all nine agree.
 */
package com.obtara.module.play.view.standardchord

class ChordButtonState(val isEnd: Boolean,
                       val linePos: Int, val mainColorIndex: Int,
                       val chordName: String,
                       val color: Int,
                       val standardTs: Int,
                       val xAxisPosition: Float,
                       val chordIndex: Int,
                       val payLoad: Any
) {
    /**
     * The Float position is compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0,
     * which matches Float.hashCode below. payLoad uses its own equals, so a bare Any() equals only
     * itself.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChordButtonState) return false

        if (isEnd != other.isEnd) return false
        if (linePos != other.linePos) return false
        if (mainColorIndex != other.mainColorIndex) return false
        if (chordName != other.chordName) return false
        if (color != other.color) return false
        if (standardTs != other.standardTs) return false
        if (xAxisPosition.compareTo(other.xAxisPosition) != 0) return false
        if (chordIndex != other.chordIndex) return false
        if (payLoad != other.payLoad) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals, using 31 as the multiplier.
     */
    override fun hashCode(): Int {
        var result = if (isEnd) 1 else 0
        result = 31 * result + linePos
        result = 31 * result + mainColorIndex
        result = 31 * result + chordName.hashCode()
        result = 31 * result + color
        result = 31 * result + standardTs
        result = 31 * result + xAxisPosition.hashCode()
        result = 31 * result + chordIndex
        result = 31 * result + payLoad.hashCode()
        return result
    }

    override fun toString(): String {
        return "SdPlaySingBtnBean(isEnd=$isEnd, linePos=$linePos, mainColorIndex=$mainColorIndex, chordName=$chordName, color=$color, standardTs=$standardTs, xAxisPosition=$xAxisPosition, chordIndex=$chordIndex, payLoad=$payLoad)"
    }

}
